/*
 * Lets the user pick up to five personal tags from grouped system tags and save them.
 * postHttpGetLabs loads the grouped full list into listLabs, which MyLabAdpter_hezu shows in a
 * RecyclerView, and the user's current tags into listSelfLabs, which tagAdapter shows as chips in
 * a TagFlexboxLayout. Tapping an item toggles its checked flag and adds or removes the chip with
 * the same id. A chip's close icon unchecks matching items and removes the chip. Saving joins the
 * chip ids into labels and posts them through postHttpSetLabs. Both requests report to one
 * mHandler: what 0 and 1 for loading, 2 and 3 for saving.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.tagflexboxlayout.TagFlexboxAdapter;
import com.braritec.gdzf.customview.tagflexboxlayout.TagFlexboxLayout;
import com.braritec.gdzf.customview.tagflexboxlayout.TagView;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.MyLabsResult;
import com.braritec.gdzf.view.user.adapter.MyLabAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgSetLabSuccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:我的标签
 */

public class MyLabActivity_hezu extends BaseActivity {

    ImageView imageBack;
    TagFlexboxLayout flowLayout;
    TextView tvNum,tvNote,tvOk;
    RecyclerView recyclerView;
    MyLabAdpter_hezu adpter;
    /**
     * Each group carries its own select flag and an item list, and each item has a checked flag;
     * getSelectNum counts checked items across all groups.
     */
    List<MyLabsResult.DataBean.FullBean> listLabs = new ArrayList<>();
    /**
     * Backs tagAdapter's chips; its size is the count shown in tvNum.
     */
    List<MyLabsResult.DataBean.SelfBean> listSelfLabs = new ArrayList<>();
    TagFlexboxAdapter<MyLabsResult.DataBean.SelfBean> tagAdapter;

    /**
     * Caps the number of checked items. The toast shown at the limit also says 5.
     */
    int maxNum = 5;
    /**
     * Comma-joined tag ids sent by postHttpSetLabs. It is rebuilt on each save click.
     */
    String labels = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lab);

        // initView creates tagAdapter before the request starts, so handleMessage's
        // tagAdapter.notifyDataChanged has an adapter to call.
        initView();
        postHttpGetLabs();

    }

    private void initView() {
        imageBack = findViewById(R.id.image_back_my_lab);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        flowLayout = findViewById(R.id.flow_layout_my_lab);
        tvNum = findViewById(R.id.tv_num_my_lab);
        tvNote = findViewById(R.id.tv_note_my_lab);
        tvOk = findViewById(R.id.tv_save_my_lab);
        recyclerView = findViewById(R.id.recycle_my_lab);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new MyLabAdpter_hezu(this, listLabs);
        recyclerView.setAdapter(adpter);
        adpter.setOnLabItemClickListner(new MyLabAdpter_hezu.OnLabItemClickListner() {
            @Override
            public void onLabItemCllickLisnter(int groupPositon) {
                if(listLabs.get(groupPositon).isSelect()){
                    listLabs.get(groupPositon).setSelect(false);
                }else{
                    listLabs.get(groupPositon).setSelect(true);
                }
                adpter.notifyDataSetChanged();
            }
        });
        adpter.setOnLabClickListner(new MyLabAdpter_hezu.OnLabClickListner() {
            @Override
            public void onLabClickListner(int groupPosition, int itemPosition) {
                // selectNum is counted before this tap changes anything. If it is already above
                // maxNum, the tap changes no flags and only tvNum is refreshed.
                int selectNum = getSelectNum();
                if(selectNum <= maxNum){
                    // Unchecking clears the item's flag and removes the first chip with the same
                    // id. The break stops after that single removal, so the loop never reads past
                    // the shortened list.
                    if(listLabs.get(groupPosition).getItem().get(itemPosition).isChecked()){ //已经被选中
                        listLabs.get(groupPosition).getItem().get(itemPosition).setChecked(false);
                        String id = listLabs.get(groupPosition).getItem().get(itemPosition).getId();
                        int size = listSelfLabs.size();
                        for (int i = 0; i < size; i++) {
                            if(id.equals(listSelfLabs.get(i).getId())){
                                listSelfLabs.remove(i);
                                tagAdapter.notifyDataChanged();
                                break;
                            }
                        }
                    }else{  //未选中
                        // With exactly maxNum items checked, a new check is refused with a toast.
                        // Example: 5 are checked and tapping a sixth leaves every flag and chip
                        // unchanged.
                        if(selectNum == maxNum){
                            Toast.makeText(MyLabActivity_hezu.this,"最多可选5个标签",Toast.LENGTH_SHORT).show();
                        }else{
                            listLabs.get(groupPosition).getItem().get(itemPosition).setChecked(true);
                            // The chip entry is a new SelfBean built from the item's id and name.
                            // Adding one always hides the note and shows the chip area.
                            MyLabsResult.DataBean.SelfBean selfBean = new MyLabsResult.DataBean.SelfBean();
                            selfBean.setId(listLabs.get(groupPosition).getItem().get(itemPosition).getId());
                            selfBean.setName(listLabs.get(groupPosition).getItem().get(itemPosition).getName());
                            listSelfLabs.add(selfBean);
                            tagAdapter.notifyDataChanged();
                            tvNote.setVisibility(View.GONE);
                            flowLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    adpter.notifyDataSetChanged();
                }
                // tvNum is updated from listSelfLabs after every item tap, including refused ones.
                int size = listSelfLabs.size();
                tvNum.setText("" + size);
            }
        });

        // getView inflates one chip per listSelfLabs entry, and its close listener captures that
        // chip's position.
        tagAdapter = new TagFlexboxAdapter<MyLabsResult.DataBean.SelfBean>(listSelfLabs) {
            @Override
            public View getView(TagView parent, MyLabsResult.DataBean.SelfBean data, int position) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(MyLabActivity_hezu.this).inflate(R.layout.tv_my_lab,parent,false);
                TextView tvContent = layout.findViewById(R.id.tv_content_my_lab);
                ImageView image = layout.findViewById(R.id.image_close_my_lab);
                tvContent.setText(listSelfLabs.get(position).getName());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing a chip unchecks every item in every group whose id matches, then
                        // removes the chip at the captured position and updates the count.
                        String id = listSelfLabs.get(position).getId();
                        for (int i = 0; i < listLabs.size(); i++) {
                            for (int j = 0; j < listLabs.get(i).getItem().size(); j++) {
                                if (id.equals(listLabs.get(i).getItem().get(j).getId())) {
                                    listLabs.get(i).getItem().get(j).setChecked(false);
                                }
                            }
                        }
                        adpter.notifyDataSetChanged();
                        listSelfLabs.remove(position);
                        tagAdapter.notifyDataChanged();
                        int size = listSelfLabs.size();
                        tvNum.setText("" + size);
                    }
                });
                return layout;
            }
        };

        flowLayout.setAdapter(tagAdapter);
        flowLayout.setOnCheckChangeListener(new TagFlexboxLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChange(boolean isCheck, int pos) {

            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = listSelfLabs.size();
                // labels is cleared first. The first id replaces labels and later ids are
                // appended after a comma. With no tags the loop does not run and labels stays
                // empty.
                labels = "";
                for (int i = 0; i < size; i++) {
                    if(i == 0){
                        labels = listSelfLabs.get(0).getId();
                    }else{
                        labels += ( "," + listSelfLabs.get(i).getId() );
                    }
                }

                // labels is built before the call because postHttpSetLabs reads the field.
                // Example: chips with ids "3" and "8" send "3,8".
                postHttpSetLabs();
            }
        });
    }

    /**
     * 获取已经选中的标签总数量
     */
    public int getSelectNum(){
        // The count is nested across groups: groups with 2 and 1 checked items give 3. An empty
        // listLabs gives 0.
        int num = 0;
        int fullSize = listLabs.size();
        for (int i = 0; i < fullSize; i++) {
            int itemSize = listLabs.get(i).getItem().size();
            for (int j = 0; j < itemSize; j++) {
                boolean checked = listLabs.get(i).getItem().get(j).isChecked();
                if(checked){
                    num++;
                }
            }
        }

        return num;
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * 获取自己的标签和系统标签
     */
    public void postHttpGetLabs(){

        // Shown here and hidden by mHandler for what 0 and 1.
        showProgress();
        // This request has no data fields, so only the four signature fields are sent. They are
        // signed the same way as in the other requests.
        JSONObject object = new JSONObject();

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String s = "rawString=" + rawString + "&" + "nonce=" + nonce + "&" + "timestamp=" + timeStamp;
        String signature = HMACSHA1.encryptSHA1(s);
        try {
            object.put("signture", signature);
            object.put("timestamp", timeStamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String json = object.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getPersonLabel")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });

    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //失败
                    hideProgress();
                    break;
                case 1: //成功
                    // The lists are appended to, not replaced. postHttpGetLabs is called only from
                    // onCreate, so they start empty.
                    if (AppManager.checkJson(MyLabActivity_hezu.this,msg.obj.toString())){
                        MyLabsResult result = gson.fromJson(msg.obj.toString(),MyLabsResult.class);
                        if (result.getCode() == 1){
                            listLabs.addAll(result.getData().getFull());
                            // The self list may be absent and is checked for null; the full list
                            // is added without a check.
                            if(result.getData().getSelf() != null){
                                listSelfLabs.addAll(result.getData().getSelf());
                            }
                            adpter.notifyDataSetChanged();
                            int size = listSelfLabs.size();
                            tagAdapter.notifyDataChanged();
                            // tvNum is set only when there is at least one chip. With none, the
                            // note replaces the chip area and tvNum keeps its layout text.
                            if(size == 0){
                                tvNote.setVisibility(View.VISIBLE);
                                flowLayout.setVisibility(View.GONE);
                            }else{
                                tvNote.setVisibility(View.GONE);
                                flowLayout.setVisibility(View.VISIBLE);
                                tvNum.setText("" + size);
                            }
                        }
                    }
                    hideProgress();
                    break;

                case 2: //失败
                    hideProgress();
                    break;
                case 3: //成功
                    // The save response is parsed without checkJson. A JsonSyntaxException leaves
                    // result null, and then the only effect is hiding the progress dialog.
                    BaseResult result = null;
                    try {
                        result = gson.fromJson(msg.obj.toString(),BaseResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if(result != null && result.getCode() == 1){
                        Toast.makeText(MyLabActivity_hezu.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                        // On success, MsgSetLabSuccess is posted on the default EventBus for
                        // subscribers outside this screen, and the activity finishes.
                        MsgSetLabSuccess msgSetLabSuccess = new MsgSetLabSuccess();
                        EventBus.getDefault().post(msgSetLabSuccess);
                        finish();
                    }
                    // Still reached after finish, because finish does not stop this method; the
                    // dialog is hidden on every save outcome.
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 给用户设置标签
     */
    public void postHttpSetLabs(){

        showProgress();
        // The body holds only labels, which is included in the signed rawString. It is an empty
        // string when no chips were present at save time.
        JSONObject object = new JSONObject();
        try {
            object.put("labels", labels);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String s = "rawString=" + rawString + "&" + "nonce=" + nonce + "&" + "timestamp=" + timeStamp;
        String signature = HMACSHA1.encryptSHA1(s);
        try {
            object.put("signture", signature);
            object.put("timestamp", timeStamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String json = object.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/setPersonLabel")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Save outcomes use what 2 and 3 so mHandler can tell them apart from load
                        // outcomes.
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });

    }

}
