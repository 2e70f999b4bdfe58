/*
 * Shows one notice's title, time and content, fetched by the "id" extra of the launching intent.
 * The request is signed in the same way as the notice list: rawString, a 6-character nonce and a
 * 10-digit timestamp are signed with HMACSHA1, and all of them are posted. The callbacks hand the
 * result to mHandler. After a successful display, mHandler posts a MsgReadOrNo event with noteRead
 * set to true through EventBus, so subscribers can mark the notice as read.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.NoteDetailResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgReadOrNo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

//通知详情界面
public class NoteDetailActivity_hezu extends BaseActivity {

	ImageView imageBack;
	TextView tvTitle;
	TextView tvTime;
	TextView tvContent;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_detail);
		imageBack = (ImageView) findViewById(R.id.image_back_note_detail);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTime = (TextView) findViewById(R.id.tv_time_note_detail);
		tvTitle = (TextView) findViewById(R.id.tv_title_note_detail);
		tvContent = (TextView) findViewById(R.id.tv_content_note_detail);
		id = getIntent().getStringExtra("id");
		// Without an id no request is made, and the text views keep whatever the layout gives
		// them.
		if (!TextUtils.isEmpty(id)) {
			postHttpNoteDetail();
		}
	}

	@NotNull
	@Override
	public ActionBarStyle setActionBarStyle() {
		return ActionBarStyle.NONE;
	}

	//用户通知详情
	public void postHttpNoteDetail() {
		JSONObject jsonObject = new JSONObject();
		try {
			// id is the only request field, so it is all that rawString and the signature cover.
			jsonObject.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
		String random = com.braritec.gdzf.utils.TextUtils.getRandString(6);
		String timestamp = TimeUtils.getStamp10();
		String signString = "";
		// Same signing string as the list screen: the rawString part is left out when it is
		// empty.
		if (TextUtils.isEmpty(rawString)) {
			signString = "nonce=" + random + "&timestamp=" + timestamp;
		} else {
			signString = "rawString=" + rawString + "&nonce=" + random + "&timestamp=" + timestamp;
		}
		// The signature comes from signString, and the same nonce and timestamp are posted beside
		// it so the request carries the values that were signed.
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
				.url(AppValue.APP_URL + "Api/Member/moreNoticelog")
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
						// Failures send no payload; the handler only hides progress and leaves the
						// views unchanged.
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
					// An error changes no view and sends no read event, so the notice is not
					// reported as read.
					hideProgress();
					break;
				case 1:
					// The body is parsed only when AppManager.checkJson accepts it for this
					// activity.
					if (AppManager.checkJson(NoteDetailActivity_hezu.this, msg.obj.toString())) {
						NoteDetailResult result = gson.fromJson(msg.obj.toString(), NoteDetailResult.class);
						// Here code is compared as an int taken from the parsed result, while the
						// list screen reads it as the string "1".
						if (result.getCode() == 1) {
							tvTitle.setText(result.getData().getTitle());
							// Appending "000" turns a 10-digit seconds value such as 1600000000
							// into the 13-digit millisecond form 1600000000000 before it is
							// formatted.
							tvTime.setText(TimeUtils.stampToDate(result.getData().getTime() + "000"));
							tvContent.setText(result.getData().getContent());
							// The read event is posted only after a code-1 response has filled the
							// views, so a failed or rejected load leaves the read state untouched.
							MsgReadOrNo no = new MsgReadOrNo();
							no.setNoteRead(true);
							EventBus.getDefault().post(no);
						}
					}
					hideProgress();
					break;
			}
		}

	};

}
