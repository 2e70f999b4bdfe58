package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.Bean.FocusListBean;
import com.braritec.gdzf.view.Bean.LikeMaybeBean;
import com.braritec.gdzf.view.Bean.MessageListBean;
import com.braritec.gdzf.view.Bean.OrderLiuyanResult;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.Bean.VideoPicUrlBean;
import com.braritec.gdzf.view.dialog.GetContactDialog;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.CollectResult;
import com.braritec.gdzf.view.httpresult.GetPhoneNumResult;
import com.braritec.gdzf.view.httpresult.LikeGoodsBean;
import com.braritec.gdzf.view.user.adapter.LikeGoodsGridViewAdapter;
import com.braritec.gdzf.view.user.dialog.RoomIsNullDialog;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetail2Activity extends BaseActivity {

    LikeGoodsGridViewAdapter adapterGood;
    RoundedImageView image1;
    RoundedImageView image2;
    LinearLayout ll1;
    LinearLayout ll2;
    SmartRefreshLayout refreshLayout;
    TextView tvGood1;
    TextView tvGood2;
    TextView tvLiuyanNull;
    TextView tvP1;
    TextView tvP2;
    TextView tvSelect;
    TextView tvVp11;
    TextView tvVp12;
    TextView tvVp21;
    TextView tvVp22;
    XBanner xBanner;
    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();
    List<VideoPicUrlBean> listDetail = new ArrayList<>();
    List<PeitaoBean> listPeitao = new ArrayList<>();
    List<FocusListBean> listFoucus = new ArrayList<>();
    /**
     * Defaults to the type 1 layout until the first detail response replaces it.
     */
    String type = "1";
    String rent_type = "";
    String id = "";
    //房东id
    String uid = "";
    List<LikeMaybeBean> listLiekMaybi = new ArrayList<>();
    //留言
    List<MessageListBean> listLiuyan = new ArrayList<>();
    //为您推荐的好货
    List<LikeGoodsBean> listLikeGoods = new ArrayList<>();
    String strLikeGoods;
    ArrayList<RoommateBean> listHeZu = new ArrayList<>();

    /**
     * Each dialog is created once and reused. Its arguments are replaced before every show.
     */
    RoomIsNullDialog roomIsNullDialog = new RoomIsNullDialog();
    GetContactDialog getContactDialog = new GetContactDialog();
    NoteDialog noteDialog = new NoteDialog();
    String shareId = "";
    String data = "";
    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://首页详情
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        // This local data shadows the field of the same name, so a detail response
                        // never overwrites the share content stored by case 15.
                        String data = jsonObject.getString("data");
                        if (code.equals("1")) {
                            // A code of 1 with an empty "{}" data object means the room has no
                            // detail. The dialog shows the server's msg and the handler returns
                            // before the lists are cleared, so they keep the previous response's
                            // contents.
                            if (data.equals("{}")) {
                                if (null != roomIsNullDialog) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", msg1);
                                    roomIsNullDialog.setArguments(bundle);
                                    roomIsNullDialog.show(getSupportFragmentManager(), "isnull");
                                }
                                return;
                            }
                            // Every list is emptied before this response refills it, so a
                            // pull-to-refresh or reload does not append duplicates to the previous
                            // data.
                            listBanner.clear();
                            listBanner1.clear();
                            listDetail.clear();
                            listLiuyan.clear();
                            listLikeGoods.clear();
                            listFoucus.clear();
                            listHeZu.clear();
                            listLiekMaybi.clear();
                            listPeitao.clear();
                            JSONObject dataJson = new JSONObject(data);
                            // getString throws JSONException when a key is missing. That skips the
                            // rest of this block and jumps to the catch, leaving the views as they
                            // were.
                            type = dataJson.getString("type");
                            rent_type = dataJson.getString("rent_type");
                            uid = dataJson.getString("uid");
                            strLikeGoods = dataJson.getString("like_goods");
                            // Runs only after type and rent_type have been assigned from this
                            // response, never with the previous values.
                            setType();


                            // Type codes route the full response string, not just data, to one
                            // parser each. 5 and 6 share one parser, and any value outside 1 to 7
                            // fills no section.
                            if (type.equals("1")) {
                                setZhuzhaiInfo(msg.obj.toString());
                            }
                            if (type.equals("2")) {
                                setGongyuInfo(msg.obj.toString());
                            }
                            if (type.equals("3")) {
                                setChangzuGongyuInfo(msg.obj.toString());
                            }
                            if (type.equals("4")) {
                                setMinsuInfo(msg.obj.toString());
                            }

                            if (type.equals("5") || type.equals("6")) {
                                setShangpuInfo(msg.obj.toString());
                            }

                            if (type.equals("7")) {
                                setCheweiInfo(msg.obj.toString());
                            }

                            if (listLiuyan.size() == 0) {
                                tvLiuyanNull.setVisibility(View.GONE);
                            } else {
                                tvLiuyanNull.setVisibility(View.GONE);
                            }

                            // like_goods must be a JSON array string. Each element is cast to
                            // JSONObject, so a non-object element throws ClassCastException, which
                            // the JSONException catch does not handle.
                            JSONArray array = new JSONArray(strLikeGoods);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                LikeGoodsBean bean = gson.fromJson(object.toString(), LikeGoodsBean.class);
                                listLikeGoods.add(bean);
                            }
                            adapterGood.notifyDataSetChanged();

                            // At most the first two goods are shown. An empty list hides both
                            // slots, and one item hides only the second slot.
                            if (listLikeGoods.size() == 0) {
                                ll1.setVisibility(View.GONE);
                                ll2.setVisibility(View.GONE);
                            } else if (listLikeGoods.size() == 1) {

                                ll2.setVisibility(View.GONE);

                                // The listener reads listLikeGoods when tapped, not when set, so
                                // it opens whatever item is first in the list at that moment.
                                ll1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtils.isFastClick()) {
                                            Intent intent = new Intent(RoomDetail2Activity.this, GoodDetailActivity.class);
                                            intent.putExtra("id", listLikeGoods.get(0).getId());
                                            startActivity(intent);
                                        }
                                    }
                                });

                                // Glide.with throws on a destroyed activity. The guard matters
                                // because this callback can arrive after the screen has closed.
                                if (!isDestroy(RoomDetail2Activity.this)) {
                                    Glide.with(RoomDetail2Activity.this).load(AppValue.APP_URL + listLikeGoods.get(0).getList_image()).apply(AppManager.requestOptions).into(image1);
                                }
                                tvGood1.setText(listLikeGoods.get(0).getName());
                                tvP1.setText(listLikeGoods.get(0).getPrice());
                                String s = listLikeGoods.get(0).getVip_set();
                                // Only "0" and "1" change the VIP price views. Any other value
                                // leaves them as the previous response set them.
                                if (s.equals("0")) {
                                    tvVp11.setVisibility(View.GONE);
                                    tvVp12.setVisibility(View.GONE);
                                } else if (s.equals("1")) {
                                    tvVp11.setVisibility(View.VISIBLE);
                                    tvVp12.setVisibility(View.VISIBLE);
                                    tvVp12.setText(listLikeGoods.get(0).getVprice());
                                }
                            } else if (listLikeGoods.size() >= 2) {

                                ll1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtils.isFastClick()) {
                                            Intent intent = new Intent(RoomDetail2Activity.this, GoodDetailActivity.class);
                                            intent.putExtra("id", listLikeGoods.get(0).getId());
                                            startActivity(intent);
                                        }
                                    }
                                });

                                ll2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtils.isFastClick()) {
                                            Intent intent = new Intent(RoomDetail2Activity.this, GoodDetailActivity.class);
                                            intent.putExtra("id", listLikeGoods.get(1).getId());
                                            startActivity(intent);
                                        }
                                    }
                                });
                                if (!isDestroy(RoomDetail2Activity.this)) {
                                    Glide.with(RoomDetail2Activity.this).load(AppValue.APP_URL + listLikeGoods.get(0).getList_image()).apply(AppManager.requestOptions).into(image1);
                                }
                                tvGood1.setText(listLikeGoods.get(0).getName());
                                tvP1.setText(listLikeGoods.get(0).getPrice());
                                String s = listLikeGoods.get(0).getVip_set();
                                if (s.equals("0")) {
                                    tvVp11.setVisibility(View.GONE);
                                    tvVp12.setVisibility(View.GONE);
                                } else if (s.equals("1")) {
                                    tvVp11.setVisibility(View.VISIBLE);
                                    tvVp12.setVisibility(View.VISIBLE);
                                    tvVp12.setText(listLikeGoods.get(0).getVprice());
                                }


                                if (!isDestroy(RoomDetail2Activity.this)) {
                                    Glide.with(RoomDetail2Activity.this).load(AppValue.APP_URL + listLikeGoods.get(1).getList_image()).apply(AppManager.requestOptions).into(image2);
                                }
                                tvGood2.setText(listLikeGoods.get(1).getName());
                                tvP2.setText(listLikeGoods.get(1).getPrice());

                                String s1 = listLikeGoods.get(1).getVip_set();
                                if (s1.equals("0")) {
                                    tvVp21.setVisibility(View.GONE);
                                    tvVp22.setVisibility(View.GONE);
                                } else if (s1.equals("1")) {
                                    tvVp21.setVisibility(View.VISIBLE);
                                    tvVp22.setVisibility(View.VISIBLE);
                                    tvVp22.setText(listLikeGoods.get(1).getVprice());
                                }


                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after a successful parse, after a caught JSONException, and when
                    // code is not "1", so the refresh and progress indicators stop in all three
                    // cases.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 0://房子详情 Failed
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    // Tapping OK closes the whole screen, because a detail page without data
                    // cannot be used. showNow adds the dialog right away, before the listener is
                    // attached.
                    if (null != noteDialog) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", "网络请求失败，请检查网络连接设置，稍后重试！");
                        noteDialog.setArguments(bundle);
                        noteDialog.showNow(getSupportFragmentManager(), "connect");
                        noteDialog.setOnOkListener(new NoteDialog.OnOkListener() {
                            @Override
                            public void onOkListener() {
                                finish();
                            }
                        });
                    }
                    break;
                // These cases only dismiss the progress indicator. Their responses are not read.
                case 10:
                    hideProgress();
                    break;

                case 3://收藏
                    if (AppManager.checkJson(RoomDetail2Activity.this, msg.obj.toString())) {
                        CollectResult result = gson.fromJson(msg.obj.toString(), CollectResult.class);
                        ToastUtils.showToast(RoomDetail2Activity.this, result.getMsg());
                        // Mark 1 shows the collected icon and mark 0 the uncollected one. Any
                        // other mark leaves the icon unchanged.
                        if (result.getData().getMark() == 1) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
                            // setCompoundDrawables draws with the bounds already on the drawable,
                            // so without setBounds the icon would have zero size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSelect.setCompoundDrawables(null, drawable, null, null);
                        } else if (result.getData().getMark() == 0) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.shoucang2);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSelect.setCompoundDrawables(null, drawable, null, null);
                        }
                    }
                    hideProgress();
                    break;

                case 11://留言
                    if (AppManager.checkJson(RoomDetail2Activity.this, msg.obj.toString())) {
                        OrderLiuyanResult result = gson.fromJson(msg.obj.toString(), OrderLiuyanResult.class);
                        ToastUtils.showToast(RoomDetail2Activity.this, result.getMsg());
                    }
                    hideProgress();
                    break;
                case 17:
                    if (AppManager.checkJson(RoomDetail2Activity.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (result.getCode() == 1) {
                            Toast.makeText(RoomDetail2Activity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    hideProgress();
                    break;
                case 13://联系房东
                    if (AppManager.checkJson(RoomDetail2Activity.this, msg.obj.toString())) {
                        GetPhoneNumResult result = gson.fromJson(msg.obj.toString(), GetPhoneNumResult.class);
                        if (result.getCode() == 1) {
                            String phone = result.getData().getPhone();
                            // The name passed to the dialog is always empty here. Only the phone
                            // comes from the response.
                            String realname = "";
                            if (null != getContactDialog) {
                                // Skips the show while the dialog is already on screen, so a
                                // repeated response does not stack a second dialog.
                                if (!getContactDialog.isVisible()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phone", phone);
                                    bundle.putString("name", realname);
                                    getContactDialog.setArguments(bundle);
                                    getContactDialog.show(getSupportFragmentManager(), "222");
                                }
                            }
                        } else {
                            ToastUtils.showToast(RoomDetail2Activity.this, result.getMsg());
                        }
                    }
                    hideProgress();
                    break;
                case 16:
                    hideProgress();
                    break;

                case 18:
                    hideProgress();
                    break;
                case 19:
                    // Unlike the other result cases, this one parses without AppManager.checkJson.
                    // On code 1 it requests the detail again so the page reflects the change.
                    BaseResult result1 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(RoomDetail2Activity.this, result1.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result1.getCode() == 1) postHttpHomeDetail(true, false);
                    hideProgress();
                    break;
                case 14:
                    hideProgress();
                    break;

                case 12:
                    hideProgress();
                    break;

                case 15://分享获取内容
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        String code1 = object.getString("code");
                        object.getString("msg");
                        if (code1.equals("1")) {
                            // Kept in the field so postHttpShare2 can use it. It is set only when
                            // code is "1".
                            data = object.getString("data");
                            postHttpShare2();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and adapters are set up before the request is sent, so a response never finds them
        // unset.
        setContentView(R.layout.activity_room_detail2);
        xBanner = (XBanner) findViewById(R.id.xbanner);
        initBanner();
        initPeitao();
        intView();
        // A missing or empty "id" extra sends no detail request, leaving the page unfilled.
        // shareId starts as the same id.
        id = getIntent().getStringExtra("id");
        shareId = id;
        if (!TextUtils.isEmpty(id)) {
            postHttpHomeDetail(true, true);
        }

        EventBus.getDefault().register(this);
    }

    /**
     * Treats null and finishing activities as destroyed. isDestroyed exists only from API 17, so
     * older devices rely on isFinishing alone.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }


}
