/*
 * Shows one user's profile page: a header with avatar, nickname, sex, VIP badge, follow and fan
 * counts and labels, and below it a two-column grid of that user's posts loaded page by page. Each
 * server call builds a signed JSON body, posts it with OkHttpUtils, and hands the outcome to
 * mHandler as a Message whose what code is even on failure and the next odd number, with the raw
 * response, on success. Loading runs header first: postHttpUser1 fetches the profile, and only its
 * success case calls postHttpUser2 for the post list, so page, endid and listHezu are shared by
 * both steps. EventBus events from other screens drive deletes, likes, follow changes, sharing and
 * reloads; the activity registers in onCreate and unregisters in onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.example.pictureview.ImagePagerActivity;
import com.example.pictureview.PictureConfig;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.QiuZuResult;
import com.braritec.gdzf.view.httpresult.TopicRoommateBean;
import com.braritec.gdzf.view.httpresult.UserResult1;
import com.braritec.gdzf.view.user.adapter.PersonPageAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessagJubao;
import com.braritec.gdzf.view.user.message.MessageRefreshPersonInfo;
import com.braritec.gdzf.view.user.message.MsgAddRemarkBack;
import com.braritec.gdzf.view.user.message.MsgConditionRefresh;
import com.braritec.gdzf.view.user.message.MsgDeleteSelfNew;
import com.braritec.gdzf.view.user.message.MsgDianZan;
import com.braritec.gdzf.view.user.message.MsgFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MsgFoucsNotify;
import com.braritec.gdzf.view.user.message.MsgGoodDetailRefresh;
import com.braritec.gdzf.view.user.message.MsgOkOrNoBack;
import com.braritec.gdzf.view.user.message.MsgShareBack;
import com.braritec.gdzf.view.user.message.MsgShareContent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 */
public class PersonMainPageActivity extends BaseActivity {

    /**
     * Header views are filled by handler case 1; imageVip follows the VIP flag and imageSex is
     * only set when the sex value is "1" or "2".
     */
    ImageView imageBack, imageSex,imageVip;
    /**
     * Shown in place of the grid whenever listHezu is empty after a post-list reply or failure
     * (cases 4 and 5).
     */
    TextView tvNull;
    /**
     * Carries both pull-to-refresh and load-more; handler cases 0, 2, 3, 4, 5 and the failing
     * branch of case 1 stop both of its indicators.
     */
    SmartRefreshLayout refresh;

    RecyclerView recyclerView;
    RoundedImageView imageHead;
    TextView tvNick,tvFoucs,tvFensi,tvLab,tvGuanzhu,tvChat;
    LinearLayout llFocus,llFensi;
    TextView tvEdit;
    /**
     * Grid adapter built over listHezu in initView; item taps come back through its OnItemClick
     * with an index into listHezu.
     */
    PersonPageAdpter_hezu adpterHezu;
    /**
     * id is the profile owner's key from the intent extra "id", compared with the logged-in UKey
     * to detect the own page and sent in the profile, post-list and follow requests. talk_id stays
     * empty until case 1 succeeds, which keeps the chat button inert. foucsId and foucsType hold
     * the target and action of the last MsgFocusOpenOrClose so case 9 can match its reply.
     */
    String id = "",talk_id="",foucsId="",foucsType="";
    /**
     * Follow state from the profile reply: 0 hides the follow button, 1 shows "+关注" and a tap
     * sends type "1", 2 shows "已关注" and a tap sends type "2".
     */
    int focus_mark=0;
    SmartRefreshLayout refresh2;

    /**
     * page is the 1-based post-list page sent by postHttpUser2; full reloads reset it to 1,
     * load-more adds one, and case 5 then overwrites it with the page the server reports.
     */
    int page = 1;
    /**
     * Empty for the first page; after each list reply it holds the reply's total as text and is
     * sent back with the next page request.
     */
    String endid = "";
    /**
     * Index into list taken from the last MsgDianZan; cases 11 and 13 update the entry at this
     * index after checking it is below list.size(). The avatar viewer also receives it as its
     * start index.
     */
    int position = 0;
    /**
     * Like state requested by the last MsgDianZan: true leads to a like request, false to a
     * cancel.
     */
    boolean zan = false;

    /**
     * Entries whose focus, like, share and remark counts are edited by cases 9, 11 and 13 and by
     * the shareBack and addRemark subscribers; it is separate from listHezu, which feeds the grid.
     */
    List<TopicRoommateBean.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Cleared and refilled from each successful profile reply, then joined into tvLab.
     */
    List<String> listLabs = new ArrayList<>();
    /**
     * strHead and strNick come from the profile reply and go to ChatActivity; uid is the server's
     * id sent as to_uid; deleteId is kept between the delete request and its reply so case 7 knows
     * which item to drop.
     */
    String strHead="",strNick="",strTime="",deleteId="",uid="";
    boolean vip_mark=false;

    /**
     * headUrl is the relative avatar path from the profile reply.
     */
    String headUrl ="";
    /**
     * Holds at most one full URL, AppValue.APP_URL plus headUrl, or nothing when the server gives
     * no avatar, in which case tapping the avatar does nothing.
     */
    ArrayList<String> headList =new ArrayList<>();
    /**
     * Created with the activity; the chat click only checks it before showing the chat-unavailable
     * toast.
     */
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    /**
     * Builds the views, reads the profile id, adapts the buttons for the user's own page, wires
     * the follow, chat and edit taps, then starts the header load and registers for EventBus
     * events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_main_page);
        initView();
        // Read after initView; the click listeners set up there only run later, so they see this
        // value.
        id = getIntent().getStringExtra("id");
        // Viewing one's own profile: the logged-in key equals the profile id, so follow and chat
        // are hidden and the edit entry is shown instead.
        if(AccountManager.INSTANCE.getUKey().equals(id)){
            tvGuanzhu.setVisibility(View.GONE);
            tvChat.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
        }
        tvGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out: opens LoginActivity directly and sends no request.
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(PersonMainPageActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // focus_mark 0 sends nothing. The reply lands in case 3, which reloads the whole
                // profile, so focus_mark and the button text come back from the server rather than
                // being flipped here.
                if(focus_mark ==1) {
                    postHttpFocus(id, "1");
                }else if(focus_mark ==2){
                    postHttpFocus(id, "2");
                }
            }
        });
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All checks sit inside this gate, so a tap rejected by ClickUtils.isClickAllowed
                // does nothing at all.
                if(ClickUtils.isClickAllowed()) {

                    if (!AccountManager.INSTANCE.isLogin()) {
                        Toast.makeText(PersonMainPageActivity.this, "请先登入", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PersonMainPageActivity.this, LoginActivity.class);
                        // Unlike the follow button, the chat path starts login through
                        // AppManager.startActivityAfterLogin after a toast.
                        AppManager.startActivityAfterLogin(PersonMainPageActivity.this, intent);
                        return;
                    }

                    // talk_id is only filled in by case 1, so a tap before the profile has loaded
                    // is ignored without feedback.
                    if(TextUtils.isEmpty(talk_id)){
                        return;
                    }

                    // Chat needs a connected EMClient; otherwise a toast is shown and no screen
                    // opens.
                    if (!EMClient.getInstance().isConnected()) {
                        if (okOrNoDialog != null)
                            Toast.makeText(PersonMainPageActivity.this, "当前聊天不可用，请重新登录后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Blocks opening a chat with the user's own chat id, with a toast.
                    if(talk_id.equals(AccountManager.INSTANCE.getTalkID())){
                        Toast.makeText(PersonMainPageActivity.this, "自己跟自己聊天？", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The extras carry the other party's chat id, server id, avatar and nickname
                    // from the profile reply and the current user's from AccountManager; talk_id
                    // is sent under three keys.
                    Intent intent = new Intent(PersonMainPageActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", 1);//与单个人会话
                    intent.putExtra("userId", talk_id);//method为单聊，必填，对方user_id
                    intent.putExtra("to_uid", uid);//对方的uid
                    intent.putExtra("to_user_id", talk_id);
                    intent.putExtra("to_headportrait", strHead);//method为单聊，必填，对方头像
                    intent.putExtra("to_username", strNick);//method为单聊，必填，对方用户名// 用户名
                    intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());  // 我的头像
                    intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());  // 我的用户名昵称个
                    intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());  // 我的user_id
                    intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());  // 我的uid
                    intent.putExtra("he_talk_id",  talk_id);  // 对方的user_id
                    intent.putExtra("he_head_image",  strHead);
                    intent.putExtra("nick",  strNick);
                    startActivity(intent);
                }


            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑资料
                Intent intent = new Intent(PersonMainPageActivity.this, SettingPersonActivity_hezu.class);
                // Editing goes through startActivityAfterLogin; when a MessageRefreshPersonInfo
                // event arrives, headRefresh reloads this page.
                AppManager.startActivityAfterLogin(PersonMainPageActivity.this, intent);
            }
        });
        // The spinner is shown before the first request. Each reply path hides it again.
        showProgress();
        // The post list is not requested here; it follows from case 1 once the profile reply
        // succeeds.
        postHttpUser1();
        // Registered after the first request is sent; that request's result arrives through
        // mHandler, not EventBus.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds every view, sets up the two-column post grid and its adapter over listHezu, and wires
     * back, refresh, load-more, avatar viewer and the follow and fan counts.
     */
    private void initView() {
        imageBack = findViewById(R.id.image_back_person_main_page);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageSex = findViewById(R.id.image_sex_person_main_page);
        imageVip = findViewById(R.id.image_vip_head_person_main_page);
        tvNull = findViewById(R.id.tv_null_person_main_page);
        refresh = findViewById(R.id.refesh_person_main_page);
        imageHead = findViewById(R.id.image_head_person_main_page);
        tvNick = findViewById(R.id.tv_nick_person_main_page);
        tvFoucs = findViewById(R.id.tv_foucs_person_main_page);
        tvFensi = findViewById(R.id.tv_fensi_person_main_page);
        tvLab = findViewById(R.id.tv_lab_person_main_page);
        tvGuanzhu = findViewById(R.id.tv_guanzhu_person_main_page);
        tvChat = findViewById(R.id.tv_chat_person_main_page);
        llFocus = findViewById(R.id.ll_focus_person_main_page);
        llFensi = findViewById(R.id.ll_fensi_person_main_page);
        tvEdit = findViewById(R.id.tv_edit_info_person_main_page);
        recyclerView = findViewById(R.id.recycle_person_main_page);

        // Two staggered columns, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is given listHezu; that list is only cleared, appended to or trimmed in
        // place and never reassigned, with notifyDataSetChanged after appends and removals.
        adpterHezu = new PersonPageAdpter_hezu(this,listHezu);
        recyclerView.setAdapter(adpterHezu);
        adpterHezu.setOnItemClick(new PersonPageAdpter_hezu.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Opens the tapped post by the id of its listHezu entry, always with type "2".
                Intent intent = new Intent(PersonMainPageActivity.this, RoomDetailActivity_Hezu.class);
                intent.putExtra("id", listHezu.get(position).getId());
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over: page 1, no endid and an empty listHezu, then
                // reloads header and first page.
                page = 1;
                endid = "";
                listHezu.clear();
                postHttpUser1();
            }
        });


        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more bumps page and goes through postHttpUser1 again, so the header is
                // re-fetched and its success sends postHttpUser2 with the new page. Example: after
                // a first reply with total 20, page 2 is requested with endid "20" and case 5
                // appends the result.
                page = page + 1;
                postHttpUser1();
            }
        });
        imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isClickAllowed()) {
                    // No avatar URL was stored by case 1, so there is nothing to show.
                    if(headList.size()==0) return;
                    // The viewer receives headList, the shared position field as start index, the
                    // "pictureviewer" download folder, downloads on, and bg_null as placeholder.
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(headList)//健全url地址的图片
                            .setPosition(position)//点击了第几个图片
                            .setDownloadPath("pictureviewer")
                            .needDownload(true)//是否支持图片下载
                            .setPlacrHolder(R.mipmap.bg_null)//加载为空时的默认图片
                            .build();
                    ImagePagerActivity.startActivity(PersonMainPageActivity.this, config);
                }
            }
        });
        llFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isClickAllowed()){
                    // Only on the user's own page does the follow count open FoucsActivity_hezu;
                    // on anyone else's page the tap has no effect.
                    if (AccountManager.INSTANCE.getUKey().equals(id)) {
                        Intent intent = new Intent(PersonMainPageActivity.this, FoucsActivity_hezu.class);
                        intent.putExtra("id", id);
                        AppManager.startActivityAfterLogin(PersonMainPageActivity.this, intent);
                    }
                }

            }
        });
        llFensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isClickAllowed()) {
                    // Same own-page rule for the fan count, which opens FensiActivity_hezu.
                    if (AccountManager.INSTANCE.getUKey().equals(id)) {
                        Intent intent = new Intent(PersonMainPageActivity.this, FensiActivity_hezu.class);
                        intent.putExtra("id", id);
                        AppManager.startActivityAfterLogin(PersonMainPageActivity.this, intent);
                    }
                }
            }
        });
    }


    /**
     * Returns ActionBarStyle.NONE for this screen.
     */
    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Handles every network result on the thread that created it, the main thread as the activity
     * is built. Each request method posts an even what on failure and the next odd number with the
     * response string in obj on success: 0/1 profile, 2/3 follow button, 4/5 post list, 6/7
     * delete, 8/9 follow from events, 10/11 like, 12/13 cancel like, 14/15 share record, 16/17
     * share callback.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Profile request failed: stop the indicators and the spinner; the header and grid
                // keep whatever they showed before.
                case 0: {
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                }
                break;
                case 1://对方个人信息
                {
                    // checkJson vets the raw string before parsing; if it fails or the code is not
                    // 1, control falls to the shared tail that stops the indicators and spinner.
                    if (AppManager.checkJson(PersonMainPageActivity.this, msg.obj.toString())) {
                        UserResult1 result = gson.fromJson(msg.obj.toString(), UserResult1.class);

                        if (result.getCode() == 1) {
                            // Returns from handleMessage before touching any view once the
                            // activity is destroyed; nothing is stored and the indicators are left
                            // as they are.
                            if (AppManager.isDestroy(PersonMainPageActivity.this)) return;
                            // talk_id and uid are kept for the chat button.
                            talk_id = result.getData().getTalk_id();
                            uid = result.getData().getId();
                            tvNick.setText(result.getData().getNickname());
                            strHead = result.getData().getHeader_img();
                            strNick = result.getData().getNickname();
                            vip_mark = result.getData().isVip_mark();
                            if(vip_mark){
                                imageVip.setVisibility(View.VISIBLE);
                            }else{
                                imageVip.setVisibility(View.GONE);
                            }

                            // headList is rebuilt on every reply, so it never holds more than the
                            // current avatar.
                            headUrl = result.getData().getHeader_img();
                            headList.clear();
                            if(!TextUtils.isEmpty(headUrl)){
                                headList.add(AppValue.APP_URL+headUrl);
                            }

                            // Glide loads the avatar with AppManager's shared request options,
                            // checked again for a destroyed activity first.
                            if (!AppManager.isDestroy(PersonMainPageActivity.this)) {
                                Glide.with(PersonMainPageActivity.this)
                                        .load(AppValue.APP_URL + result.getData().getHeader_img())
                                        .apply(AppManager.requestOptions)
                                        .into(imageHead);
                            }
                            String sex = result.getData().getSex();
                            // "1" and "2" pick the two sex icons; any other value leaves the icon
                            // as it was.
                            if (sex.equals("1")) {
                                imageSex.setImageResource(R.mipmap.nan2);
                            } else if (sex.equals("2")) {
                                imageSex.setImageResource(R.mipmap.nv2);
                            }

                            // Concatenating with "" turns the numeric counts into text for
                            // setText.
                            tvFoucs.setText("" + result.getData().getFocus_num());
                            tvFensi.setText("" + result.getData().getFans_num());

                            // Labels are replaced, not merged, so a reload shows only the server's
                            // current set.
                            listLabs.clear();
                            listLabs.addAll(result.getData().getLabels());
                            if(listLabs.size()==0){
                                tvLab.setVisibility(View.GONE);
                            }else{
                                String str = "";
                                // Joins the labels with "、". Example: ["A","B","C"] gives "A",
                                // then "A、B", then "A、B、C", shown as "标签：A、B、C".
                                for(int i=0;i<listLabs.size();i++){
                                    if(i==0){
                                        str = listLabs.get(0);
                                    }else
                                        str = str+"、"+listLabs.get(i);
                                }
                                tvLab.setText("标签："+str);
                            }
                            // talk_mark 0 hides chat; any other value leaves its visibility alone,
                            // so on the own page it stays hidden from onCreate.
                            if(result.getData().getTalk_mark()==0){
                                tvChat.setVisibility(View.GONE);
                            }

                            // Stored for the follow button's click handler, which picks the
                            // request type from it.
                            focus_mark = result.getData().getFocus_mark();
                            if(focus_mark==0){
                                tvGuanzhu.setVisibility(View.GONE);
                            }else if(focus_mark==1){
                                tvGuanzhu.setText("+关注");
                            }else if(focus_mark==2){
                                tvGuanzhu.setText("已关注");
                            }

                            // Success chains into the post-list request and breaks without
                            // stopping the indicators or spinner; case 4 or 5 does that when the
                            // list result arrives.
                            postHttpUser2();
                            break;
                        }
                    }
                    // Reached only when checkJson fails or the code is not 1.
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();


                }
                break;
                case 2://关注/取关
                {
                    // Follow-button request failed: only the indicators and spinner are stopped.
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                }
                break;
                case 3:
                {
                    // Follow-button reply: on code 1 paging is reset and the whole page reloads,
                    // so follow state and counts are read back from the server.
                    BaseResult result = gson.fromJson(msg.obj.toString(),BaseResult.class);
                    if(result.getCode()==1){
                        showProgress();
                        page = 1;
                        endid = "";
                        listHezu.clear();
                        postHttpUser1();
                    }
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                }
                break;
                case 4://详情
                {
                    // Post-list request failed: stop the indicators and show tvNull only if no
                    // items are held yet; an existing grid stays visible.
                    refresh.finishRefresh();
                    refresh.finishLoadMore();

                    if(listHezu.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                }
                break;
                case 5://详情
                {

                    // Post-list reply: result items are appended to listHezu, and a null result
                    // leaves the list, page and endid unchanged.
                    if(AppManager.checkJson(PersonMainPageActivity.this,msg.obj.toString())){
                        QiuZuResult result = gson.fromJson(msg.obj.toString(),QiuZuResult.class);
                        if(result.getData().getResult()!=null){
                            listHezu.addAll(result.getData().getResult());
                            adpterHezu.notifyDataSetChanged();

                            // endid becomes the total as text and page is taken from the server.
                            // Example: total 37, page 2 gives endid "37" and page 2, replacing the
                            // locally bumped value.
                            endid = result.getData().getTotal()+"";
                            page = result.getData().getPage();
                        }
                    }

                    refresh.finishRefresh();
                    refresh.finishLoadMore();

                    // Empty-state switch: tvNull when listHezu is empty, the grid otherwise.
                    if(listHezu.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                }
                break;
                case 6:
                {
                    // Delete request failed: only the spinner is hidden.
                    hideProgress();
                }
                break;
                case 7:
                {
                    // Delete reply: on code 1 a toast is shown and the first listHezu item whose
                    // id, converted with String.valueOf, equals deleteId is removed; for example
                    // id 105 matches deleteId "105". Later duplicates stay because of the break.
                    BaseResult result = gson.fromJson(msg.obj.toString(),BaseResult.class);
                    if(result.getCode()==1){
                        Toast.makeText(PersonMainPageActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                        for(int i=0;i<listHezu.size();i++){
                            if(String.valueOf(listHezu.get(i).getId()).equals(deleteId)){
                                listHezu.remove(i);
                                adpterHezu.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    hideProgress();
                }
                break;
                case 8:
                {
                    // Event-driven follow request failed: only the spinner is hidden.
                    hideProgress();
                }
                break;
                case 9:
                {
                    // Event-driven follow reply: on code 1, each list entry whose uid equals
                    // foucsId gets its focus value and a MsgFoucsNotify is posted; the header's
                    // focus_mark and button text change only when such an entry is found.
                    BaseResult result = gson.fromJson(msg.obj.toString(),BaseResult.class);
                    if(result.getCode()==1){
                        Toast.makeText(PersonMainPageActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        for(int i=0;i<list.size();i++){
                            if(foucsId.equals(list.get(i).getUid())){

                                MsgFoucsNotify back = new MsgFoucsNotify();
                                back.setUid(foucsId);
                                // foucsType "1" marks the entry followed (focus 2, notify type 1,
                                // "已关注"); "2" marks it unfollowed (focus 1, notify type 0, "+关注").
                                if(foucsType.equals("1")){
                                    //close=2已经关注
                                    list.get(i).setFocus(2);
                                    back.setType(1);
                                    focus_mark=2;
                                    tvGuanzhu.setText("已关注");

                                }else if(foucsType.equals("2")){
                                    //close=1已取消关注
                                    list.get(i).setFocus(1);
                                    back.setType(0);
                                    focus_mark=1;
                                    tvGuanzhu.setText("+关注");
                                }
                                // One MsgFoucsNotify per matching entry, carrying foucsId and the
                                // new type.
                                EventBus.getDefault().post(back);
                            }
                        }
                    }

                    hideProgress();
                }
                break;
                case 10://赞
                    // Like request failed: only the spinner is hidden.
                    hideProgress();
                    break;
                case 11: {

                    // Like reply: the server message is toasted whatever the code. On code 1 with
                    // position inside list, the entry is marked liked and its text count is parsed
                    // and raised by one, "7" becoming "8".
                    BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(PersonMainPageActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result.getCode() == 1 && position < list.size()) {
                        list.get(position).setGood_mark(1);
                        int good = Integer.parseInt(list.get(position).getGood());
                        good = good + 1;
                        list.get(position).setGood("" + good);

                    }
                    hideProgress();
                }
                break;
                case 12://取消赞
                    // Cancel-like request failed: only the spinner is hidden.
                    hideProgress();
                    break;
                case 13: {
                    // Cancel-like reply, the mirror of case 11: on code 1 the entry is marked not
                    // liked and its count drops by one, "8" becoming "7".
                    BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(PersonMainPageActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result.getCode() == 1 && position < list.size()) {

                        list.get(position).setGood_mark(0);

                        int good = Integer.parseInt(list.get(position).getGood());
                        good = good - 1;
                        list.get(position).setGood("" + good);
                    }
                    hideProgress();
                }
                break;
                case 14:
                    // Share-record request failed: only the spinner is hidden.
                    hideProgress();
                    break;
                case 15: {
                    //分享
                    try {
                        // Share-record reply read with org.json: code is compared as the string
                        // "1"; on success data is stored and postHttpShare2 sends it as id,
                        // otherwise the server's msg is toasted. A JSONException is printed and
                        // the spinner is still hidden.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String code = json.getString("code");
                        String msgs = json.getString("msg");
                        if (code.equals("1")) {
                            data = json.getString("data");

                            postHttpShare2();
                        } else {
                            Toast.makeText(PersonMainPageActivity.this, msgs, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    hideProgress();
                }
                break;
                case 16:
                    // Share callback request failed: only the spinner is hidden.
                    hideProgress();
                    break;
                case 17: {
                    // Share callback reply: a toast only when the JSON passes checkJson and the
                    // code is 1.
                    if (AppManager.checkJson(PersonMainPageActivity.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (result.getCode() == 1) {
                            Toast.makeText(PersonMainPageActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    hideProgress();
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * Opens SuggestActivity when an MsgOkOrNoBack arrives with kind "personChat"; other kinds are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatErr(MsgOkOrNoBack back){
        if(back.getKind().equals("personChat")){
            startActivity(new Intent(PersonMainPageActivity.this,SuggestActivity.class));
        }
    }

    /**
     * Subscribes to MessagJubao and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void juBao(MessagJubao jubao){}

    /**
     * Copied from the last MsgShareContent; shareId is later sent by postHttpShare1 once a share
     * succeeds.
     */
    String shareId="",shareTitle="",shareContent="",shareImageUrl="";
    /**
     * Opens the share panel for a post: a web link of AppValue.APP_SHARE2 plus shareId with the
     * event's title and description, offered for WEIXIN and WEIXIN_CIRCLE, with shareListener
     * receiving the outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(MsgShareContent shares){
        shareId = shares.getShareId();
        shareContent = shares.getShareContent();
        shareImageUrl = shares.getShareImageUrl();
        shareTitle = shares.getShareTitle();

        UMImage image;
        // With no image URL the app logo drawable is the thumbnail; otherwise AppValue.APP_URL
        // plus the relative path.
        if(TextUtils.isEmpty(shareImageUrl)){
            image = new UMImage(this, R.drawable.logo);
        }else{
            image = new UMImage(this, AppValue.APP_URL+shareImageUrl);
        }

        UMWeb web = new UMWeb(AppValue.APP_SHARE2+shareId);
        web.setTitle(shareTitle);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(shareContent);//描述
        new ShareAction(PersonMainPageActivity.this).withText("")
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(shareListener).open();
    }

    /**
     * Only type "3" events are handled; the id is stored before the request so case 7 can find the
     * item when the reply comes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNew(MsgDeleteSelfNew mdsn){
        if(mdsn.getType().equals("3")) {
            deleteId = mdsn.getId();
            postHttpDelete(deleteId);
        }
    }

    /**
     * A second MessagJubao subscriber, also empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jubao(MessagJubao jubao){
    }

    /**
     * For type "3", raises the share count of the first list entry whose id equals the event's id,
     * "3" becoming "4". The local id hides the profile id field here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareBack(MsgShareBack back){
        String type= back.getType();
        String id = back.getId();
        if(type.equals("3")){
            for(int i=0;i<list.size();i++){
                if(id.equals(list.get(i).getId())){
                    int share = Integer.parseInt(list.get(i).getShare());
                    share = share+1;
                    list.get(i).setShare(""+share);
                    break;
                }
            }
        }
    }

    /**
     * For kind "3", stores the target and action, then sends the follow request whose reply case 9
     * matches by foucsId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOrNo(MsgFocusOpenOrClose close){
        if (close.getKind().equals("3")){
            foucsId = close.getAid();
            foucsType = close.getType();
            postFocusOpenOrClose(foucsType,foucsId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgConditionRefresh refresh) {
        // This resets page, endid and listHezu before reloading, so the reply replaces the current
        // items.
        page = 1;
        endid = "";
        listHezu.clear();
        postHttpUser1();//重新刷新列表
    }

    /**
     * For type "3" and a position inside list, raises that entry's remark count, "2" becoming "3";
     * the local position hides the field of the same name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addRemark(MsgAddRemarkBack back){
        int position = back.getPosition();
        if(back.getType().equals("3") && position < list.size()){
            int mark = Integer.parseInt(list.get(position).getMarks());
            mark = mark+1;
            list.get(position).setMarks(""+mark);
        }
    }

    /**
     * For type "3", stores position and the wanted like state so cases 11 and 13 know which entry
     * to update, then sends a like or cancel request, both with type "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MsgDianZan zan) {

        if (zan.getType().equals("3")) {

            position = zan.getPostion();
            this.zan = zan.isZan();

            // Sent as "remark_id" by the like request and as "id" by the cancel request.
            String remark_id = zan.getRemark_id();

            if (this.zan) {//未赞
                postHttpZan("1",remark_id);

            } else {//已赞
                postHttpCancleZan("1",remark_id);
            }
        }

    }



    /**
     * On MessageRefreshPersonInfo, resets paging and reloads header and posts, the same as
     * pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void headRefresh(MessageRefreshPersonInfo info){
        page = 1;
        endid = "";
        listHezu.clear();
        postHttpUser1();
    }

    /**
     * Unregisters before posting MsgGoodDetailRefresh, so this activity is no longer a subscriber
     * when that event goes out.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        MsgGoodDetailRefresh refresh = new MsgGoodDetailRefresh();
        EventBus.getDefault().post(refresh);
    }

    /**
     * Requests the profile of id; errors go to case 0 and replies to case 1, whose success then
     * asks for the post list.
     */
    public void postHttpUser1(){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature covers only the request fields put in so far. Example: rawString "r",
        // nonce "aB3dE9", timestamp "1700000000" give
        // "rawString=r&nonce=aB3dE9&timestamp=1700000000", which HMACSHA1 then signs. Every
        // request method in this class builds its body in this same order.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // nonce and timestamp are made fresh on every call, so two identical bodies still carry
        // different signatures.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signValue = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+timestamp;
        String signture = HMACSHA1.encryptSHA1(signValue);

        try {
            // The signature and its inputs are added after signing, so they are not part of
            // rawString.
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        String jsonString = jsonObject.toString();
        // token and ukey are read from AccountManager at send time, so a login change applies to
        // the next request.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/getUserInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Message.obtain takes a message from the pool; what selects the handler
                        // case.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                })
        ;
    }

    //详情
    public void postHttpUser2(){

        // Requests one page of the user's posts with id, page and endid read at call time, so
        // callers set them first: full reloads reset them, load-more bumps page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("page", page);
            jsonObject.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signValue = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+timestamp;
        String signture = HMACSHA1.encryptSHA1(signValue);

        try {
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        String jsonString = jsonObject.toString();
        // Errors go to case 4 and replies to case 5, which appends to listHezu.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/getUserNews")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                })
        ;
    }

    //关注
    public void postHttpFocus(String id,String type) {

        // Called only by the follow button with the profile id; the parameter hides the field of
        // the same name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("aid", id);//关注：1，取消：2
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signValue = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signValue);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        String jsonString = jsonObject.toString();
        // Replies go to case 3, which reloads the whole page, and errors to case 2.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                })
        ;
    }

    //删除
    public void postHttpDelete(String id) {

        // Deletes a post by deleteId; errors go to case 6 and replies to case 7, which removes the
        // matching listHezu item.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // If rawString comes back empty, the "rawString=" part is left out and only
        // "nonce=...&timestamp=..." is signed. Only the delete and the two like requests do this;
        // the other requests always sign with the rawString prefix.
        String signValue = (TextUtils.isEmpty(rawString) ?
                "nonce=" + nonce + "&timestamp=" + timestamp :
                "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        String signture = HMACSHA1.encryptSHA1(signValue);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        String jsonString = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/delSelfNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message message = Message.obtain();
                        message.what = 7;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                })
        ;
    }

    //关注  action=2:取关；1：关注
    public void postFocusOpenOrClose(String action,String aid) {

        // Same endpoint and body keys as postHttpFocus, but results go to cases 8 and 9, which
        // update list and the button locally instead of reloading.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", action);
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signValue = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signValue);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        String jsonString = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 8;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message message = Message.obtain();
                        message.what = 9;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                })
        ;
    }


    //赞
    public void postHttpZan(String type,String remarkId) {

        // Like request with keys remark_id and type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("remark_id", remarkId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signValue = (TextUtils.isEmpty(rawString) ?
                "nonce=" + nonce + "&timestamp=" + timestamp :
                "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        String signture = HMACSHA1.encryptSHA1(signValue);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        String jsonString = jsonObject.toString();
        // Errors go to case 10 and replies to case 11.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/addRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 10;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message message = Message.obtain();
                        message.what = 11;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                })
        ;
    }

    //取消赞
    public void postHttpCancleZan(String type,String id) {

        // Cancel request: the remark id is sent under the key "id".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signValue = (TextUtils.isEmpty(rawString) ?
                "nonce=" + nonce + "&timestamp=" + timestamp :
                "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        String signture = HMACSHA1.encryptSHA1(signValue);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        String jsonString = jsonObject.toString();
        // Errors go to case 12 and replies to case 13.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/cancelRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 12;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message message = Message.obtain();
                        message.what = 13;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                })
        ;
    }



    //分享
    public void postHttpShare1() {

        // Records a completed share with shareId and the shareType set by shareListener.onStart;
        // called only from onResult.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", shareId);
            jsonObject.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signValue = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signValue);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        String jsonString = jsonObject.toString();
        // Errors go to case 14 and replies to case 15, which chains postHttpShare2 on success.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/shareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 14;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message message = Message.obtain();
                        message.what = 15;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                })
        ;
    }

    //Api/Social/callShareSocialNew
    public void postHttpShare2() {

        // Second share step: id is the data value case 15 took from the first reply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", data);
            jsonObject.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signValue = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signValue);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        String jsonString = jsonObject.toString();
        // Errors go to case 16 and replies to case 17.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/callShareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 16;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message message = Message.obtain();
                        message.what = 17;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                })
        ;
    }

    /**
     * Shared parser for the handler's reply bodies; the request methods create their own Gson for
     * signing.
     */
    Gson gson = new Gson();
    /**
     * shareType is set by shareListener.onStart and sent by both share requests; data holds the
     * first share reply's data for postHttpShare2.
     */
    String shareType="",data="";

    /**
     * Backs the grid adapter; filled by case 5, trimmed by case 7, cleared by full reloads.
     */
    ArrayList<QiuZuResult.DataBean.ResultBean> listHezu = new ArrayList<>();
    /**
     * Share outcome: onStart picks the share type, onResult records the share through
     * postHttpShare1 → case 15 → postHttpShare2 → case 17, and error or cancel only toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            if (platform.toString().equals("WEIXIN")) {
                // WEIXIN and QQ give "1", WEIXIN_CIRCLE and QZONE give "2"; any other platform
                // leaves the previous shareType.
                shareType = "1";
            }  if(platform.toString().equals("WEIXIN_CIRCLE")){
                shareType = "2";
            }if(platform.toString().equals("QQ")){
                shareType = "1";
            } if(platform.toString().equals("QZONE")){
                shareType = "2";
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a successful share is recorded.
            postHttpShare1();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
            String msg = t.getMessage();
            // The throwable's message is appended to the failure toast.
            Toast.makeText(PersonMainPageActivity.this, "分享失败" + msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancelled share sends no request.
            Toast.makeText(PersonMainPageActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
}
