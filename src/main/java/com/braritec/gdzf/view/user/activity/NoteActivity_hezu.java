/*
 * Shows the signed-in user's notices as a paged list that supports pull-to-refresh and load-more.
 * Each load sends a signed JSON POST carrying the current page and endid. The network callbacks
 * forward the result as a Message to mHandler, which updates the shared list and the adapter, and
 * shows the placeholder text when the list is empty. The fields page, prevPage and endid carry the
 * paging state between requests, and prevPage is what lets a failed load undo its page change.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.NoteResult;
import com.braritec.gdzf.view.user.adapter.NoteAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

//通知界面
public class NoteActivity_hezu extends BaseActivity {

	ImageView imageBack;
	/**
	 * The adapter is built around this same list instance, so every add, remove or clear here must
	 * be followed by a notify call for the view to match.
	 */
	List<NoteResult.DataBean.ResultBean> list = new ArrayList<>();
	RecyclerView recyclerView;
	NoteAdpter_hezu adpter;
	TextView tvNull;
	/**
	 * page is the page being requested, and prevPage is its value before the latest request; e.g.
	 * load-more from page 2 sets prevPage=2 and page=3, and a failure puts page back to 2.
	 */
	int page = 1;//页数
	int prevPage = 1;
	/**
	 * Sent with every request; refresh resets it to empty, and each successful load replaces it
	 * with the response's total.
	 */
	String endid = "";//最后一个id
	SmartRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		imageBack = (ImageView) findViewById(R.id.image_back_note);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_note);
		tvNull = (TextView) findViewById(R.id.tv_null_note);
		recyclerView = (RecyclerView) findViewById(R.id.recycle_note);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adpter = new NoteAdpter_hezu(this, list);
		recyclerView.setAdapter(adpter);
		adpter.setOnDeleteClick(new NoteAdpter_hezu.OnDeleteClick() {
			@Override
			public void onDeleteClick(int pos) {
				// The removal is only local; nothing in this screen tells the server, so a refresh
				// brings the item back if the server still lists it.
				list.remove(pos);
				adpter.notifyDataSetChanged();
			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Clearing the list before requesting makes the first page replace the old rows
				// instead of being appended after them.
				page = 1;
				prevPage = page;
				endid = "";
				list.clear();
				adpter.notifyDataSetChanged();
				postHttpNote();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				prevPage = page;
				page++;
				postHttpNote();
			}
		});
		// The progress indicator shown here is hidden by mHandler on both the error and the
		// response path.
		showProgress();
		postHttpNote();
	}

	@NotNull
	@Override
	public ActionBarStyle setActionBarStyle() {
		return ActionBarStyle.NONE;
	}

	//用户通知列表
	public void postHttpNote() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("endid", endid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// rawString is taken before the signing fields are added, so the signature covers only
		// page and endid.
		String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
		String random = TextUtils.getRandString(6);
		String timestamp = TimeUtils.getStamp10();
		String signString = "";
		// An empty rawString drops its part, giving nonce=<random>&timestamp=<stamp> instead of
		// rawString=<rawString>&nonce=<random>&timestamp=<stamp>.
		if (android.text.TextUtils.isEmpty(rawString)) {
			signString = "nonce=" + random + "&timestamp=" + timestamp;
		} else {
			signString = "rawString=" + rawString + "&nonce=" + random + "&timestamp=" + timestamp;
		}
		// The nonce and timestamp that went into the signature are posted with it, together with
		// rawString; the key name "signture" is spelled as it is here.
		String signs = HMACSHA1.encryptSHA1(signString);
		try {
			jsonObject.put("signture", signs);
			jsonObject.put("timestamp", timestamp);
			jsonObject.put("nonce", random);
			jsonObject.put("rawString", rawString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = jsonObject.toString();
		OkHttpUtils
				.postString()
				.url(AppValue.APP_URL + "Api/Member/noticelog")
				.addHeader("Accept-Language", "zh")
				.addHeader("Version", "2.2.8")
				.addHeader("Platform", "android")
				.addHeader("app-cate", "2")
				.addHeader("token", AccountManager.INSTANCE.getToken())
				.addHeader("ukey", AccountManager.INSTANCE.getUKey())
				.content(data)
				.mediaType(MediaType.parse("application/json;charset=utf-8"))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Both callbacks only post a Message, so every change to fields and views
						// happens in mHandler.handleMessage on the handler's thread.
						Message message = Message.obtain();
						message.what = 0;
						mHandler.sendMessage(message);
					}

					@Override
					public void onResponse(String response, int id) {
						Message message = Message.obtain();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}
				});
	}

	Gson gson = new Gson();
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// On failure page is rolled back, so the next load-more asks for the same page
					// again.
					page = prevPage;
					refreshLayout.finishLoadMore();
					refreshLayout.finishRefresh();
					if (list.size() == 0) {
						tvNull.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					} else {
						tvNull.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
					}
					hideProgress();
					break;
				case 1:
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						String code = jsonObject.getString("code");
						String msgs = jsonObject.getString("msg");
						// Only code "1" changes the list; any other code or a parse failure leaves
						// it as it was and restores page.
						if (code.equals("1")) {
							NoteResult result = gson.fromJson(msg.obj.toString(), NoteResult.class);
							// The server's page number overrides the local increment, so paging
							// follows what the server reports.
							page = result.getData().getPage();
							endid = result.getData().getTotal();
							list.addAll(result.getData().getResult());
							adpter.notifyDataSetChanged();
						} else {
							page = prevPage;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						page = prevPage;
					}
					// Both finish calls run every time because the same handler serves refresh,
					// load-more and the first load.
					refreshLayout.finishLoadMore();
					refreshLayout.finishRefresh();
					if (list.size() == 0) {
						tvNull.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					} else {
						tvNull.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
					}
					hideProgress();
					break;
			}
		}
	};

}
