package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.Bean.FocusListBean;
import com.braritec.gdzf.view.Bean.LiuyanListBean;
import com.braritec.gdzf.view.Bean.LiuyanListBean_hezu;
import com.braritec.gdzf.view.Bean.MarkInfoBean;
import com.braritec.gdzf.view.Bean.MessageListBean;
import com.braritec.gdzf.view.Bean.OrderLiuyanResult;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.Bean.VideoPicUrlBean;
import com.braritec.gdzf.view.dialog.GetContactDialog_hezu;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.CollectResult;
import com.braritec.gdzf.view.httpresult.GetPhoneNumResult;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter2_hezu;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter_hezu;
import com.braritec.gdzf.view.user.dialog.RoomIsNullDialog_hezu;
import com.braritec.gdzf.view.user.message.MsgConditionRefresh;
import com.braritec.gdzf.view.user.message.MsgRoomUpDownDeleteSuccess;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room detail screen for shared rentals. Every network reply reaches the UI through mHandler,
 * keyed by msg.what, so views and lists are only touched on the main thread.
 */
public class RoomDetailActivity_Hezu extends BaseActivity {

    LiuyanAdpter2_hezu adpter2_hezu;
    LiuyanAdpter_hezu adpter_hezu;
    SmartRefreshLayout refreshLayout;
    TextView tvGuanzhu;
    TextView tvLiuyanNull;
    TextView tvSelect;
    TextView tvZan;

    private List<String> bannerList = new ArrayList<>();

    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();

    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();
    List<VideoPicUrlBean> listDetail = new ArrayList<>();

    List<PeitaoBean> listPeitao = new ArrayList<>();
    List<FocusListBean> listFoucus = new ArrayList<>();

    String type = "1";
    String rent_type = "";

    //1房源详情，2求租详情
    String cardType = "1";

    //信息发布人ID
    String uid = "";

    /**
     * Id of the message the user asked to delete. Case 19 uses it to find the entry to remove once
     * the server confirms.
     */
    String deleteId = "";

    //点赞的Id
    String zanId = "";
    //自己是否点赞
    boolean isZan = false;

    List<MessageListBean> listLiuyan = new ArrayList<>();
    //跳转下一页的id
    String endid = "";

    //跳转下一页的page
    int page = 1;

    List<LiuyanListBean.DataBean.ResultBean> list = new ArrayList<>();

    List<MarkInfoBean> listLYan = new ArrayList<>();
    List<MarkInfoBean> listLYan2 = new ArrayList<>();

    ArrayList<RoommateBean> listHeZu = new ArrayList<>();

    RoomIsNullDialog_hezu roomIsNullDialogHezu = new RoomIsNullDialog_hezu();
    GetContactDialog_hezu getContactDialogHezu = new GetContactDialog_hezu();
    NoteDialog noteDialog = new NoteDialog();
    /**
     * Only case 15 writes this field. The `data` locals in cases 1 and 5 shadow it and never
     * change it.
     */
    String data = "";

    boolean isFoucs = false;

    Gson gson = new Gson();

    /**
     * An anonymous Handler keeps a reference to the activity. Messages that arrive after finish()
     * still run against its views and dialogs.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Network failure on the detail load. The error dialog is the only way out,
                // because pressing OK closes the whole screen rather than retrying.
                case 0:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    if (noteDialog != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", "网络请求失败，请检查网络连接设置，稍后重试！");
                        noteDialog.setArguments(bundle);
                        // showNow commits at once, so the OK listener is set on a dialog that is
                        // already added.
                        noteDialog.showNow(getSupportFragmentManager(), "connect");
                        noteDialog.setOnOkListener(new NoteDialog.OnOkListener() {
                            @Override
                            public void onOkListener() {
                                finish();
                            }
                        });

                    }
                    break;
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        String data = jsonObject.getString("data");
                        if (code.equals("1")) {
                            // An empty "data" object means the listing no longer exists. The
                            // dialog shows the server's message. Returning here also skips the
                            // refresh and progress calls at the end of this case.
                            if (data.equals("{}")) {
                                if (roomIsNullDialogHezu != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", msg1);
                                    roomIsNullDialogHezu.setArguments(bundle);
                                    roomIsNullDialogHezu.show(getSupportFragmentManager(), "isnull");
                                }
                                return;
                            } else {
                                // Every list is cleared before the response is parsed. Without
                                // this, a pull-to-refresh or a like-triggered reload would append
                                // a second copy of each image, facility and roommate.
                                listBanner.clear();
                                listBanner1.clear();
                                bannerList.clear();
                                listDetail.clear();
                                listLiuyan.clear();
                                listFoucus.clear();
                                listLYan.clear();
                                listHeZu.clear();
                                listPeitao.clear();

                                JSONObject jsonObject1 = new JSONObject(data);
                                // getString throws if "uid" is absent. The catch then skips
                                // setZhuzhaiInfo, but the refresh still finishes below.
                                uid = jsonObject1.getString("uid");


                                // Both values are forced to "1", so the residential branch below
                                // always runs. The only thing that stops it is the activity
                                // already being destroyed.
                                type = "1";
                                rent_type = "1";
                                if (type.equals("1")) {
                                    // A reply can land after the user has left. The guard stops
                                    // the views of a destroyed activity from being filled.
                                    if (!isDestroy(RoomDetailActivity_Hezu.this)) {

                                        // The full response string is passed, not just the "data"
                                        // object.
                                        setZhuzhaiInfo(msg.obj.toString());
                                    }
                                }

                                if (listLiuyan.size() == 0) {
                                    tvLiuyanNull.setVisibility(View.GONE);
                                } else {
                                    tvLiuyanNull.setVisibility(View.GONE);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2:
                    hideProgress();

                    break;
                case 3:
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        CollectResult collectResult = gson.fromJson(msg.obj.toString(), CollectResult.class);
                        ToastUtils.showToast(RoomDetailActivity_Hezu.this, collectResult.getMsg());

                        if (collectResult.getData().getMark() == 1) {
                            // setCompoundDrawables draws using the drawable's own bounds. Without
                            // setBounds the icon would have zero size and not show. A mark of 1
                            // means collected and 0 means not. Any other value leaves the icon
                            // unchanged.
                            Drawable drawable = getResources().getDrawable(R.mipmap.shoucang1_hezu);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSelect.setCompoundDrawables(null, drawable, null, null);
                        } else if (collectResult.getData().getMark() == 0) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.shoucang0_hezu);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSelect.setCompoundDrawables(null, drawable, null, null);
                        }

                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 5:
                    //这里是求租
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        String data = jsonObject.getString("data");
                        if (code.equals("1")) {
                            if (data.equals("{}")) {

                                if (roomIsNullDialogHezu != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", msg1);
                                    roomIsNullDialogHezu.setArguments(bundle);
                                    roomIsNullDialogHezu.show(getSupportFragmentManager(), "isnull");
                                }
                                return;

                            } else {

                                listBanner.clear();
                                listBanner1.clear();
                                bannerList.clear();
                                listDetail.clear();
                                listLiuyan.clear();
                                listFoucus.clear();
                                listLYan.clear();
                                listHeZu.clear();
                                listPeitao.clear();

                                setQiuzuInfo(msg.obj.toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 10:
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 11:
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        OrderLiuyanResult orderLiuyanResult = gson.fromJson(msg.obj.toString(), OrderLiuyanResult.class);
                        ToastUtils.showToast(RoomDetailActivity_Hezu.this, orderLiuyanResult.getMsg());

                    }
                    hideProgress();
                    break;
                case 12:
                    hideProgress();
                    break;
                case 13:
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        GetPhoneNumResult getPhoneNumResult = gson.fromJson(msg.obj.toString(), GetPhoneNumResult.class);
                        if (getPhoneNumResult.getCode() == 1) {
                            String phone = getPhoneNumResult.getData().getPhone();
                            // The dialog is only shown when it is not already on screen. A second
                            // show() of the same fragment instance while it is still added would
                            // fail.
                            if (getContactDialogHezu != null && !getContactDialogHezu.isVisible()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phone);
                                bundle.putString("name", "");
                                getContactDialogHezu.setArguments(bundle);
                                getContactDialogHezu.show(getSupportFragmentManager(), "222");
                            }
                        } else {
                            ToastUtils.showToast(RoomDetailActivity_Hezu.this, getPhoneNumResult.getMsg());
                        }
                    }
                    hideProgress();
                    break;
                case 14:
                    hideProgress();
                    break;
                case 15:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        // The share payload is stored in the field before postHttpShare2 runs. On
                        // a non-1 code nothing is stored and no second call is made.
                        if (code.equals("1")) {
                            data = jsonObject.getString("data");


                            postHttpShare2();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                case 16:
                    hideProgress();
                    break;
                case 17:
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {
                            // The share is counted in analytics only when the server reports
                            // success.
                            MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "room_detail_share_times");
                            Toast.makeText(RoomDetailActivity_Hezu.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    hideProgress();
                    break;
                case 18:
                    hideProgress();
                    break;
                case 19:
                    BaseResult baseResult19 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(RoomDetailActivity_Hezu.this, baseResult19.getMsg(), Toast.LENGTH_SHORT).show();
                    if (baseResult19.getCode() == 1) {
                        // The size is read once before the loop. Breaking right after remove()
                        // keeps i from running past the shortened list. Only the first entry with
                        // a matching id is removed from each list.
                        int size = listLYan.size();
                        for (int i = 0; i < size; i++) {
                            if (listLYan.get(i).getId().equals(deleteId)) {
                                listLYan.remove(i);
                                break;
                            }
                        }
                        int size2 = listLYan2.size();
                        for (int i = 0; i < size2; i++) {
                            if (listLYan2.get(i).getId().equals(deleteId)) {
                                listLYan2.remove(i);
                                break;
                            }
                        }
                        // Both adapters are refreshed because the deleted message may appear in
                        // either list.
                        if (adpter_hezu != null) {
                            adpter_hezu.notifyDataSetChanged();
                        }

                        if (adpter2_hezu != null) {
                            adpter2_hezu.notifyDataSetChanged();
                        }

                    }
                    hideProgress();
                    break;
                case 20:
                    // The empty-state text here is based on `list`, not on listLYan.
                    if (list.size() == 0) {
                        tvLiuyanNull.setVisibility(View.VISIBLE);
                    } else {
                        tvLiuyanNull.setVisibility(View.GONE);
                    }
                    hideProgress();
                    break;
                case 21:
                    //留言列表
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        LiuyanListBean_hezu liuyanListBeanHezu = gson.fromJson(msg.obj.toString(), LiuyanListBean_hezu.class);
                        if (liuyanListBeanHezu.getCode() == 1) {
                            //添加
                            listLYan.addAll(liuyanListBeanHezu.getData().getMark_info());
                            endid = liuyanListBeanHezu.getData().getEndid() + "";

                            // An endid of 0 is stored as an empty string. For example, a last page
                            // returning endid 0 leaves endid "", while endid 57 is kept as "57".
                            if (endid.equals("0")) {
                                endid = "";
                            }

                            // The next page number comes from the server rather than being
                            // incremented locally.
                            page = liuyanListBeanHezu.getData().getPage();

                        }
                        adpter_hezu.notifyDataSetChanged();

                    }

                    // The empty hint is checked after every load, success or not, so it reflects
                    // whatever has been gathered so far.
                    if (listLYan.size() == 0) {
                        tvLiuyanNull.setVisibility(View.VISIBLE);
                    } else {
                        tvLiuyanNull.setVisibility(View.GONE);
                    }
                    hideProgress();
                    break;
                case 22:
                    hideProgress();
                    break;
                case 23:
                    hideProgress();
                    break;
                case 24:
                    hideProgress();
                    break;
                case 25://点赞
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {

                            // The loops do not break, so every entry carrying zanId is marked
                            // liked. The count is a numeric string; for example, "4" becomes "5".
                            int size = listLYan.size();
                            for (int i = 0; i < size; i++) {
                                if (listLYan.get(i).getId().equals(zanId)) {

                                    listLYan.get(i).setChecked(1);

                                    int parseInt = Integer.parseInt(listLYan.get(i).getGood()) + 1;


                                    listLYan.get(i).setGood(String.valueOf(parseInt));


                                }
                            }


                            // The same message can sit in both lists, so each list is updated
                            // separately to keep the two views in step.
                            int size2 = listLYan2.size();
                            for (int i = 0; i < size2; i++) {
                                if (listLYan2.get(i).getId().equals(zanId)) {


                                    listLYan2.get(i).setChecked(1);

                                    int parseInt = Integer.parseInt(listLYan2.get(i).getGood()) + 1;


                                    listLYan2.get(i).setGood(String.valueOf(parseInt));


                                }
                            }

                            if (adpter_hezu != null) {
                                adpter_hezu.notifyDataSetChanged();
                            }


                            if (adpter2_hezu != null) {
                                adpter2_hezu.notifyDataSetChanged();
                            }


                        }
                    }
                    hideProgress();
                    break;
                case 26:
                    hideProgress();
                    break;
                case 27://取消点赞
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {
                            int size = listLYan.size();
                            for (int i = 0; i < size; i++) {
                                if (listLYan.get(i).getId().equals(zanId)) {


                                    listLYan.get(i).setChecked(0);
                                    // The count never drops below zero. For example, "3" becomes
                                    // "2", while "0" stays "0" even though checked is still reset
                                    // to 0.
                                    int parseInt = Integer.parseInt(listLYan.get(i).getGood());
                                    if (parseInt >= 1) {
                                        parseInt--;
                                        listLYan.get(i).setGood(String.valueOf(parseInt));
                                    }


                                }
                            }


                            int size2 = listLYan2.size();
                            for (int i = 0; i < size2; i++) {
                                if (listLYan2.get(i).getId().equals(zanId)) {

                                    listLYan2.get(i).setChecked(0);

                                    int parseInt = Integer.parseInt(listLYan2.get(i).getGood());
                                    if (parseInt >= 1) {
                                        parseInt--;
                                        listLYan2.get(i).setGood(String.valueOf(parseInt));
                                    }


                                }
                            }

                            if (adpter_hezu != null) {
                                adpter_hezu.notifyDataSetChanged();
                            }


                            if (adpter2_hezu != null) {
                                adpter2_hezu.notifyDataSetChanged();
                            }

                        }
                    }
                    hideProgress();
                    break;
                case 28:
                    hideProgress();
                    break;
                case 29://房源点赞
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        // The local like state is set first, then the detail is reloaded so the
                        // server's like count replaces the old one. A cardType other than "1" or
                        // "2" updates the button but reloads nothing.
                        tvZan.setSelected(true);
                        isZan = true;
                        if (cardType.equals("1")) {
                            postHttpHomeDetail(true, true);
                        } else if (cardType.equals("2")) {
                            postHttpQiuzuDetail(true, true);
                        }

                    }

                    break;
                case 30:
                    hideProgress();
                    break;
                case 31://房源取消点赞
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        // This mirrors case 29. The reload clears and refills the lists through
                        // case 1 or case 5.
                        tvZan.setSelected(false);
                        isZan = false;
                        if (cardType.equals("1")) {
                            postHttpHomeDetail(true, true);
                        } else if (cardType.equals("2")) {
                            postHttpQiuzuDetail(true, true);
                        }

                    }
                    break;
                case 32:
                    hideProgress();
                    break;
                case 33://关注/取消关注
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(RoomDetailActivity_Hezu.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        if (baseResult.getCode() == 1) {
                            // The label flips the local flag only on success. It assumes the
                            // request toggled the state from whatever isFoucs held before.
                            if (isFoucs) {
                                tvGuanzhu.setText("关注");
                                isFoucs = false;

                            } else {
                                tvGuanzhu.setText("已关注");
                                isFoucs = true;
                            }
                        }

                    }
                    hideProgress();
                    break;
                case 34:
                    hideProgress();
                    break;
                case 35://删除房源
                    // Parsed without checkJson. The screen closes only on code 1. Any other code
                    // leaves it open with no toast.
                    BaseResult baseResult35 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult35.getCode() == 1) {
                        Toast.makeText(RoomDetailActivity_Hezu.this, baseResult35.getMsg(), Toast.LENGTH_SHORT).show();
                        MsgRoomUpDownDeleteSuccess msgRoomUpDownDeleteSuccess = new MsgRoomUpDownDeleteSuccess();
                        // The event is posted before finish(), so other subscribed screens are
                        // told about the removal.
                        EventBus.getDefault().post(msgRoomUpDownDeleteSuccess);
                        finish();
                    }
                    hideProgress();
                    break;
                case 36:
                    hideProgress();
                    break;
                case 37:
                    // On success the toast shows fixed text, not the server message. A refresh
                    // event is posted and the screen closes.
                    BaseResult baseResult37 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult37.getCode() == 1) {
                        Toast.makeText(RoomDetailActivity_Hezu.this, "删除成功", Toast.LENGTH_SHORT).show();
                        MsgConditionRefresh msgConditionRefresh = new MsgConditionRefresh();
                        EventBus.getDefault().post(msgConditionRefresh);
                        finish();
                    }
                    hideProgress();
                    break;
            }
        }
    };
}
