/*
 * Runs a community feed screen: a paged list of posts, a row of hot-topic tags, and a topic search
 * box whose hits can open an existing topic or create a new one. Each server call builds a JSON
 * body, signs it with a nonce and timestamp, posts it, and passes the reply to the single mHandler
 * as a numbered message. An even number reports a failed call and the next odd number applies that
 * call's reply. Event-bus subscribers start likes, deletes, follows and reports and store pending
 * values (position, deleteId, foucsId, foucsType) in fields that the matching handler case reads
 * once the reply arrives. onCreated wires every view the handler touches and registers for bus
 * events, and onDestroy unregisters.
 */
package com.braritec.gdzf.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.customview.CustomGridView;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.httpresult.AddTopicResult;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.SearchTopicResult;
import com.braritec.gdzf.view.httpresult.TopicBean;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.SpreadConditionActivity;
import com.braritec.gdzf.view.user.activity.Topic3Activity;
import com.braritec.gdzf.view.user.activity.TopicActivity;
import com.braritec.gdzf.view.user.adapter.SelectTopicAdpter;
import com.braritec.gdzf.view.user.adapter.TopicsAdpter;
import com.braritec.gdzf.view.user.adapter.TopicsGridViewAdapter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessagJubao;
import com.braritec.gdzf.view.user.message.MessageAddRemarkBack;
import com.braritec.gdzf.view.user.message.MessageCloseCloseKeybord;
import com.braritec.gdzf.view.user.message.MessageConditionRefresh;
import com.braritec.gdzf.view.user.message.MessageDeleteCondition;
import com.braritec.gdzf.view.user.message.MessageDeleteSelfNew;
import com.braritec.gdzf.view.user.message.MessageDianZan;
import com.braritec.gdzf.view.user.message.MessageDianZanBack;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageFoucsNotify;
import com.braritec.gdzf.view.user.message.MessageLocateSucess;
import com.braritec.gdzf.view.user.message.MessageOkOrNoBack;
import com.braritec.gdzf.view.user.message.MessageShareBack;
import com.braritec.gdzf.view.user.message.MessageSpreadSuccess;
import com.braritec.gdzf.view.user.message.MessageTopicDeleteBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class ShequFragment_Hz extends BaseFragment {
    /**
     * refreshLayout wraps the post list; its refresh and load-more callbacks drive paging, and
     * every list reply, good or failed, stops both of its spinners.
     */
    SmartRefreshLayout refreshLayout,refreshLayout2;
    TextView tvNull;
    TextView tvSpread;
    EditText etSearch;
    /**
     * Drop-down list of search hits under the search box, shown or hidden by clicks on the box, by
     * edits to its text and by search replies.
     */
    RecyclerView recycleSearch;
    CustomGridView gridView;
    View viewGrid;
    RecyclerView recyclerView;
    /**
     * Adapter over list; each change to list in this class is followed by notifyDataSetChanged so
     * the rows redraw.
     */
    TopicsAdpter adpter;
    TopicsGridViewAdapter gridViewAdapter;
    TagFlowLayout tagFlowLayout;
    LayoutInflater mInflater;
    /**
     * Rebuilt from listLab on every successful list reply and set on tagFlowLayout.
     */
    TagAdapter<String> tagAdapter;
    private boolean mShouldScroll;
    private int mToPosition;
    SelectTopicAdpter adpterSearch;
    /**
     * JSON of the last fresh list reply, read from the "cacheTopic" preferences when the screen is
     * created.
     */
    String strCache;
    String id;
    ImageView imageSpread;
    /**
     * Feed rows. A fresh load clears and refills it, a load-more appends to it, and the bus
     * handlers index it with positions carried by their events, so those positions refer to the
     * list as it stood when the event was posted.
     */
    List<TopicBean.DataBean.ResultBean.InfoBean> list = new ArrayList<>();
    /**
     * Hot topics from the latest successful list reply, replaced in full on each one; tag
     * positions in tagFlowLayout index this list.
     */
    List<TopicBean.DataBean.ResultBean.HotTopicBean> listTopic = new ArrayList<>();
    /**
     * Row of the pending like or unlike, set by zan() and read by handler cases 3 and 5 when the
     * reply comes back.
     */
    int position = 0;
    boolean zan = false;
    /**
     * Topic text to create, taken from the search box just before postHttpAddTopic and passed on
     * to TopicActivity in case 19.
     */
    String topic = "";
    String topic_id = "";
    /**
     * Id of the post being deleted, kept so case 7 can find and remove its row after the server
     * confirms.
     */
    String deleteId = "";
    /**
     * Target uid and follow type ("1" or "2") of the pending follow request, read by case 9 to
     * update rows and notify other listeners.
     */
    String foucsId="";
    String foucsType="";
    /**
     * Search hits from the latest matching search reply; when the server returns none it holds one
     * placeholder row with id "-1".
     */
    List<SearchTopicResult.DataBean> listSearch = new ArrayList<>();
    /**
     * Returning false opts this fragment out of the base class immersion bar, so initImmersionBar
     * below has nothing to set up.
     */
    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }

    /**
     * Builds the whole screen in one pass: views and adapters first, then listeners, then a replay
     * of the cached list, then the first network load and the bus registration. mHandler is a
     * field initialised at construction, so it already exists when the cache replay and the first
     * request post to it here.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_find_mate2);
        refreshLayout = findViewById(R.id.refresh_find_mate2);
        //搜索框相关控件
        tvSpread=findViewById(R.id.tv_spread);
        etSearch=findViewById(R.id.et_search_mate2);
        recycleSearch=findViewById(R.id.recycle_topic_search_mate2);
        recycleSearch.setNestedScrollingEnabled(true);
        recycleSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        // The search adapter shares listSearch with case 11, which refills that same list in
        // place.
        adpterSearch=new SelectTopicAdpter(getContext(),listSearch);
        recycleSearch.setAdapter(adpterSearch);
        // A tap on the "-1" placeholder creates a topic named after the trimmed search text; any
        // other hit opens TopicActivity with that hit's title and id.
        adpterSearch.setOnItemClick(new SelectTopicAdpter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                if(listSearch.get(position).getId().equals("-1")) {
                    // topic must be read before the box is cleared below, or the create request
                    // would carry an empty name.
                    topic = etSearch.getText().toString().trim();
                    postHttpAddTopic();
                }else{
                    Intent intent = new Intent(getContext(), TopicActivity.class);
                    intent.putExtra("topic", listSearch.get(position).getTitle());
                    intent.putExtra("id", listSearch.get(position).getId());
                    startActivity(intent);
                }
                // Clearing the text fires afterTextChanged with empty text, which also hides the
                // drop-down; the next line hides it directly as well.
                etSearch.setText("");
                recycleSearch.setVisibility(View.GONE);
            }

        });
        // Opens the screen for posting a new item; the refresh subscriber reloads the list when a
        // MessageSpreadSuccess event is posted.
        tvSpread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SpreadConditionActivity.class);
                startActivity(intent);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit sends a search, so typing "abc" sends three requests. Case
                // 11 only rebuilds the result list from a reply whose search text still matches
                // the current text.
                if(!TextUtils.isEmpty(s.toString())){
                    postHttpSearch(s.toString());
                }else{
                    recycleSearch.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the box toggles the drop-down between GONE and VISIBLE; an INVISIBLE list is
        // left as it is.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recycleSearch.getVisibility()==View.GONE) recycleSearch.setVisibility(View.VISIBLE);
                else if(recycleSearch.getVisibility()==View.VISIBLE) recycleSearch.setVisibility(View.GONE);
            }
        });


        tvNull=findViewById(R.id.tv_null_find_mate2);
        //用grid来做热门话题列表
        gridView=findViewById(R.id.grid_topics);
        viewGrid=findViewById(R.id.view_grid_mate2);
        recyclerView=findViewById(R.id.recycle_find_mate2);
        // Nested scrolling is off for the feed list but on for the search drop-down above.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adpter=new TopicsAdpter(getContext(),list);
        recyclerView.setAdapter(adpter);
        // Share flow: check login, ask for permissions, collect the post's share data into fields,
        // then open the share panel with shareListener, which reports the share to the server.
        adpter.setOnShareClick(new TopicsAdpter.OnShareClick() {
            @Override
            public void onShareClick(int position) {
                // A guest is sent to LoginActivity and nothing is shared.
                if(!AccountManager.INSTANCE.isLogin()){
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                //权限判断
                else if (Build.VERSION.SDK_INT >= 23) {
                    //请求权限
                    String[] mPermissionList = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.SET_DEBUG_APP,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS};

                    // requestPermissions returns at once; the share below goes on without waiting
                    // for the user's answer.
                    ActivityCompat.requestPermissions(getActivity(), mPermissionList, 123);
                }
                // These share fields outlive this click, because shareListener and the two report
                // requests read them after the share panel closes.
                shareId=list.get(position).getId();
                String images=list.get(position).getImages();
                // images holds JSON that is parsed into BannerBean and its first image is used, so
                // a non-empty value must list at least one image; a post with no images falls back
                // to its video_cut frame.
                if(!TextUtils.isEmpty(images)){
                    BannerBean bannerBean=gson.fromJson(images,BannerBean.class);
                    shareImageUrl=bannerBean.getImages().get(0).getImages_url();
                }else{
                    shareImageUrl= list.get(position).getVideo_cut();
                }
                shareContent=list.get(position).getContent();
                shareTitle=list.get(position).getNickname()+" "+"的动态";
                UMImage image;
                // With no picture at all the app logo is the thumbnail; otherwise the relative
                // path is prefixed with AppValue.APP_URL.
                if (TextUtils.isEmpty(shareImageUrl)) {
                    image = new UMImage(getContext(), R.drawable.logo);
                } else {
                    image = new UMImage(getContext(), AppValue.APP_URL + shareImageUrl);
                }
                // The shared link is AppValue.APP_SHARE2 followed by the post id, with the
                // nickname line as title and the post text as description.
                UMWeb web = new UMWeb(AppValue.APP_SHARE2+shareId);
                web.setTitle(shareTitle);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(shareContent);//描述
                // The panel offers only the two WEIXIN targets; the outcome goes to shareListener.
                ShareAction shareAction=new ShareAction(getActivity());
                shareAction.withText("")
                        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web).setCallback(shareListener).open();
            }
        });
        gridViewAdapter=new TopicsGridViewAdapter(getContext(),listTopic);
        gridView.setAdapter(gridViewAdapter);
        // Pull-to-refresh starts over: page 1, no endid, and isFresh so the reply replaces the
        // rows and rewrites the cache.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page=1;
                endid="";
                isFresh=true;
                postHttpNew();

            }
        });
        // Load-more asks for the next page and clears isFresh so the reply is appended and the
        // cache is left alone. If the request fails, case 0 steps page back.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                isFresh=false;
                postHttpNew();
            }
        });
        // Replays the cached JSON of the last fresh load through the same what=1 path before the
        // network request, so the list can show earlier content at once. sendMessage only queues
        // the message. It is handled on a later pass of the looper, after mInflater and
        // tagFlowLayout below have been assigned. isFresh is still true here, so handling the
        // cache clears the list and writes the same string back to the cache. An empty cache (the
        // first start) is no reply and is not replayed.
        SharedPreferences preferences=getActivity().getSharedPreferences("cacheTopic",0);
        strCache=preferences.getString("cache","");
        if(!TextUtils.isEmpty(strCache)){
            Message message=Message.obtain();
            message.what=1;
            message.obj=strCache;
            mHandler.sendMessage(message);
        }
        // The tag adapter built in case 1 inflates tag views with mInflater into tagFlowLayout, so
        // both must be set before a list reply is handled.
        mInflater = LayoutInflater.from(getContext());
        tagFlowLayout=findViewById(R.id.flow_layout_shequ);
        // First network load, with page 1 and an empty endid from the field defaults; its reply
        // overwrites whatever the cache replay showed.
        postHttpNew();
        // Paired with the unregister in onDestroy; every @Subscribe method below receives events
        // only between these two calls.
        EventBus.getDefault().register(this);
    }

    /**
     * Reloads the feed from page 1 after a location update, emptying the visible list at once
     * instead of waiting for the reply.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void locateSucess(MessageLocateSucess messageLocateSucess){
        page=1;
        endid="";
        list.clear();
        adpter.notifyDataSetChanged();
        postHttpNew();
    }
    /**
     * Only like events of type "12" are handled here. The row position is saved for cases 3 and 5,
     * and a true flag sends a like while false sends an unlike, both with type "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageDianZan messageDianZan){
        if(messageDianZan.getType().equals("12")){
            position=messageDianZan.getPostion();
            zan=messageDianZan.isZan();
            String id=messageDianZan.getRemark_id();
            String type=messageDianZan.getType();
            if(zan){
                postHttpZan("1",id);
            }else{
                postHttpCancleZan("1",id);
            }
        }

    }

    /**
     * Applies a like result posted on the bus for type "12" straight to the row at the event's
     * position: mark 1 and count plus one, or mark 0 and count minus one. getGood must hold an
     * integer string, since Integer.parseInt throws on anything else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanBack(MessageDianZanBack messageDianZanBack){
        if(messageDianZanBack.getType().equals("12")){
            int position=messageDianZanBack.getPosition();
            if(messageDianZanBack.isZan()){
                list.get(position).setGood_mark(1);
                int good =Integer.parseInt(list.get(position).getGood());
                list.get(position).setGood((good+1)+"");
                adpter.notifyDataSetChanged();
            }else{
                list.get(position).setGood_mark(0);
                int good =Integer.parseInt(list.get(position).getGood());
                list.get(position).setGood((good-1)+"");
                adpter.notifyDataSetChanged();
            }
        }

    }
    /**
     * Raises the comment count of the row at the event's position by one for types "2" and "12";
     * an empty or null type, or any other type, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mark(MessageAddRemarkBack messageAddRemarkBack){
        String type=messageAddRemarkBack.getType();
        if(TextUtils.isEmpty(type)||(!type.equals("2")&&!type.equals("12")))return;
        int position=messageAddRemarkBack.getPosition();
        int mark=Integer.parseInt(list.get(position).getMarks());
        list.get(position).setMarks((mark+1)+"");
        adpter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation before deleting a type "2" post. The dialog gets kind
     * "delete_condition_2" and the post id; its answer comes back as a MessageOkOrNoBack with that
     * kind, handled by deleteNew2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteDialog(MessageDeleteCondition messageDeleteCondition){
        if(!messageDeleteCondition.getType().equals("2"))return;
        if (okOrNoDialog != null) {
            Bundle savedInstanceState = new Bundle();
            savedInstanceState.putString("kind", "delete_condition_2");
            savedInstanceState.putString("content", "确定删除吗？");
            savedInstanceState.putString("id",messageDeleteCondition.getDeleteId());
            okOrNoDialog.setArguments(savedInstanceState);
            okOrNoDialog.show(getChildFragmentManager(), "delete");
        }
    }

    /**
     * Confirmed delete from the dialog above; the id is stored in deleteId so case 7 can remove
     * the matching row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNew2(MessageOkOrNoBack messageOkOrNoBack){
        if(!messageOkOrNoBack.getKind().equals("delete_condition_2"))return;
        deleteId=messageOkOrNoBack.getId();
        postHttpDelete(deleteId);
    }
    /**
     * Deletes without a dialog when a type "2" MessageDeleteSelfNew is posted, with the same
     * deleteId hand-off to case 7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNew(MessageDeleteSelfNew messageDeleteSelfNew){
        if(!messageDeleteSelfNew.getType().equals("2"))return;
        deleteId=messageDeleteSelfNew.getId();
        postHttpDelete(deleteId);
    }
    /**
     * Starts a follow or unfollow for kind "2"; the type and target uid are stored so case 9 can
     * apply the result to every row by that user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOrNo(MessageFocusOpenOrClose messageFocusOpenOrClose){
        if(!messageFocusOpenOrClose.getKind().equals("2"))return;
        foucsId=messageFocusOpenOrClose.getAid();
        foucsType=messageFocusOpenOrClose.getType();
        postFocusOpenOrClose(foucsType,foucsId);
    }
    /**
     * Sets the follow state on every row whose uid matches, whoever posted the event; case 9 posts
     * this event too, so this fragment also receives its own follow result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusNotify(MessageFoucsNotify messageFoucsNotify){
        String uid=messageFoucsNotify.getUid();
        int type=messageFoucsNotify.getType();
        int t=list.size();
        for(int i=0;i<t;i++){
            if(uid.equals(list.get(i).getUid())){
                list.get(i).setFocus(type);
            }
        }
        adpter.notifyDataSetChanged();
    }
    /**
     * Reloads from page 1 after a new post is published, clearing the rows first just as
     * locateSucess does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageSpreadSuccess messageSpreadSuccess){
        page=1;
        endid="";
        list.clear();
        adpter.notifyDataSetChanged();
        postHttpNew();
    }

    /**
     * Marks the row at the event's position as reported, only for kind "2" with type "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jubao(MessagJubao messagJubao){
        String kind=messagJubao.getKind();
        String type=messagJubao.getType();
        int position=messagJubao.getPosition();
        if(!kind.equals("2"))return;
        if(type.equals("1")){
            list.get(position).setReport(1);
            adpter.notifyDataSetChanged();
        }
    }
    /**
     * Raises the share count of the first row whose id matches, for type "2" only; a missing id
     * still triggers a redraw but changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareBack(MessageShareBack messageShareBack){
        String type=messageShareBack.getType();
        String id=messageShareBack.getId();
        if(!type.equals("2"))return;
        int t=list.size();
        for(int i=0;i<t;i++){
            if(id.equals(list.get(i).getId())){
                int share=Integer.parseInt(list.get(i).getShare())+1;
                list.get(i).setShare(share+"");
                break;
            }
        }
        adpter.notifyDataSetChanged();
    }

    /**
     * Hides the soft keyboard for the search box when any part of the app posts this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closetKeybord(MessageCloseCloseKeybord messageCloseCloseKeybord){
        KeybordS.closeKeybord(etSearch,getContext());
    }
    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Unregisters from the bus so no event reaches this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Releases the shared video player whenever the fragment stops, so playback does not go on in
     * the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
    /**
     * RecyclerView 移动到当前位置，
     *
     * @param n       要跳转的位置
     */
    public void smoothMoveToPosition( int n) {
        // Compares n with the first and last attached children. Example with items 5 to 9 on
        // screen: n=3 scrolls with smoothScrollToPosition; n=7 gives movePosition 2 and scrolls by
        // the top offset of child 2, which brings item 7 to the top; n=12 uses
        // smoothScrollToPosition and records the target in mShouldScroll and mToPosition.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (n < firstItem) {
            // 第一种可能:跳转位置在第一个可见项之前
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = n - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            recyclerView.smoothScrollToPosition(n);
            mShouldScroll = true;
            mToPosition = n;
        }
    }
    /**
     * One Gson instance parses every reply in mHandler; the request builders create their own
     * instances.
     */
    Gson gson=new Gson();
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the fragment, and all list, adapter and view updates from network replies run in
     * handleMessage on that looper.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // Message numbers pair up by request: 0/1 list, 2/3 like, 4/5 unlike, 6/7 delete, 8/9
        // follow, 10/11 search, 14/15 share report, 16/17 share confirm, 18/19 create topic. In
        // every pair the even case only ends the call, and its odd case applies the reply.
        @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The list request failed. A failed load-more gives back its page step. Both
                    // spinners are stopped and the empty-state text is shown when no rows are loaded.
                    if (!isFresh && page > 1) page--;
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
                    // A reply can arrive after the fragment has left its activity; then the rest
                    // of this case is skipped, including stopping the spinners.
                    if (getActivity() == null) break;
                    //动态列表及热门话题的数据
                    if(AppManager.checkJson(getContext(),msg.obj.toString())) {
                        TopicBean topicBean = gson.fromJson(msg.obj.toString(), TopicBean.class);
                        // Only code 1 changes the data; any other code, or a reply that fails
                        // checkJson, leaves the rows as they were but still runs the spinner and
                        // empty-state updates below.
                        if (topicBean.getCode() == 1) {
                            //缓存当前请求到的数据.
                            if (isFresh) {
                                // Only a fresh load is cached and replaces the rows, so the cache
                                // always holds a first page; a load-more reply is appended and not
                                // cached.
                                SharedPreferences preferences = getActivity().getSharedPreferences("cacheTopic", 0);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("cache", msg.obj.toString());
                                editor.apply();
                                list.clear();
                            }
                            list.addAll(topicBean.getData().getResult().getInfo());
                            // Hot topics and their tag titles are replaced on every successful
                            // reply, load-more included.
                            listTopic.clear();
                            listTopic.addAll(topicBean.getData().getResult().getHot_topic());
                            int t = listTopic.size();
                            listLab.clear();
                            for (int i = 0; i < t; i++) {
                                listLab.add(listTopic.get(i).getTitle());
                            }
                            // A new adapter is built per reply over listLab; a tap on tag i opens
                            // Topic3Activity with title and topic_id from listTopic entry i, which
                            // lines up because listLab was just filled from listTopic in the same
                            // order.
                            tagAdapter = new TagAdapter<String>(listLab) {
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.tv_topics3, tagFlowLayout, false);
                                    TextView textView = (TextView) linearLayout.findViewById(R.id.tv_item_tv3);
                                    textView.setText(s);
                                    return linearLayout;
                                }

                                @Override
                                public void onSelected(int position, View view) {
                                    super.onSelected(position, view);
                                    Intent intent = new Intent(getContext(), Topic3Activity.class);
                                    intent.putExtra("topic", listTopic.get(position).getTitle());
                                    intent.putExtra("id", listTopic.get(position).getTopic_id());
                                    startActivity(intent);
                                }

                                @Override
                                public void unSelected(int position, View view) {
                                    super.unSelected(position, view);
                                }
                            };
                            tagFlowLayout.setAdapter(tagAdapter);
                            // The server's page number replaces the local one, and endid takes the
                            // reply's total. Example: a refresh sends page 1; if the reply says
                            // page 1, the next load-more sends page 2.
                            page = topicBean.getData().getPage();
                            endid=topicBean.getData().getTotal();
                            adpter.notifyDataSetChanged();

                        }
                    }
                    // Runs for every list reply, good or not: both spinners stop, and the empty
                    // text replaces the list when no rows remain.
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
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // Like confirmed: the row saved in position gets mark 1 and its count plus
                    // one, and MessageConditionRefresh lets other screens reload.
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult.getCode() == 1) {
                        Toast.makeText(getContext(), "对方已收到你的喜欢", Toast.LENGTH_SHORT).show();
                        list.get(position).setGood_mark(1);
                        int good = Integer.parseInt(list.get(position).getGood());
                        list.get(position).setGood("" + (good + 1));
                        adpter.notifyDataSetChanged();
                        MessageConditionRefresh messageConditionRefresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(messageConditionRefresh);
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // Unlike confirmed: the same row gets mark 0 and its count minus one, followed
                    // by the same refresh broadcast.
                    BaseResult baseResult2 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult2.getCode() == 1) {
                        list.get(position).setGood_mark(0);
                        int good = Integer.parseInt(list.get(position).getGood());
                        list.get(position).setGood("" + (good - 1));
                        adpter.notifyDataSetChanged();
                        MessageConditionRefresh messageConditionRefresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(messageConditionRefresh);
                    }
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    break;
                case 7:
                    // Delete confirmed: the first row whose id equals deleteId is removed, then
                    // MessageTopicDeleteBack carries that id to other listeners, followed by a
                    // general MessageConditionRefresh.
                    BaseResult baseResult3 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult3.getCode() == 1) {
                        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        int t3 = list.size();
                        for (int i = 0; i < t3; i++) {
                            if (list.get(i).getId().equals(deleteId)) {
                                list.remove(i);
                                break;
                            }
                        }
                        adpter.notifyDataSetChanged();
                        MessageTopicDeleteBack messageTopicDeleteBack=new MessageTopicDeleteBack();
                        messageTopicDeleteBack.setId(deleteId);
                        EventBus.getDefault().post(messageTopicDeleteBack);
                        MessageConditionRefresh messageConditionRefresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(messageConditionRefresh);
                    }
                    hideProgress();
                    break;
                case 8:
                    hideProgress();
                    break;
                case 9:
                    // Follow confirmed: every row by foucsId gets focus 1 for type "1" or 0 for
                    // type "2", and one MessageFoucsNotify is posted per matching row. Any other
                    // type leaves the rows unchanged and posts the notify without a type.
                    BaseResult baseResult4 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult4.getCode() == 1) {
                        Toast.makeText(getContext(), baseResult4.getMsg(), Toast.LENGTH_SHORT).show();
                        int t2 = list.size();
                        for (int i = 0; i < t2; i++) {
                            if (foucsId.equals(list.get(i).getUid())) {
                                MessageFoucsNotify messageFoucsNotify = new MessageFoucsNotify();
                                messageFoucsNotify.setUid(foucsId);
                                if (foucsType.equals("1")) {
                                    list.get(i).setFocus(1);
                                    messageFoucsNotify.setType(1);

                                } else if (foucsType.equals("2")) {
                                    list.get(i).setFocus(0);
                                    messageFoucsNotify.setType(0);
                                }
                                EventBus.getDefault().post(messageFoucsNotify);
                            }
                        }
                        adpter.notifyDataSetChanged();
                        MessageConditionRefresh messageConditionRefresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(messageConditionRefresh);
                    }
                    hideProgress();
                    break;
                case 10:
                    hideProgress();
                    break;
                case 11:
                    // A reply is used only when its search text equals the box's current text and
                    // it passes checkJson; otherwise the hits and the drop-down are left as they
                    // were.
                    if(msg.getData().getString("topic", "").equals(etSearch.getText().toString())
                            && AppManager.checkJson(getContext(),msg.obj.toString())) {
                        SearchTopicResult searchTopicResult = gson.fromJson(msg.obj.toString(), SearchTopicResult.class);
                        listSearch.clear();
                        listSearch.addAll(searchTopicResult.getData());
                        adpterSearch.notifyDataSetChanged();
                        // No hits yields a single "-1" placeholder titled with the trimmed search
                        // text; tapping it in onItemClick creates that topic. The drop-down is
                        // shown either way.
                        if (listSearch.size() == 0) {
                            SearchTopicResult.DataBean dataBean = new SearchTopicResult.DataBean();
                            dataBean.setId("-1");
                            dataBean.setTitle("点击创建话题：" + etSearch.getText().toString().trim());
                            listSearch.add(dataBean);
                            recycleSearch.setVisibility(View.VISIBLE);
                        } else {
                            recycleSearch.setVisibility(View.VISIBLE);
                        }
                    }
                    hideProgress();
                    break;
                case 14:
                    hideProgress();
                    break;
                case 15:
                    try {
                        // Share report reply: the code is read as a string and compared with "1".
                        // On success the data string is kept in the data field and the confirm
                        // request is sent; otherwise the server message is shown. A reply without
                        // code, msg or data throws JSONException, which is printed, and no confirm
                        // request is sent.
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        String code=jsonObject.getString("code");
                        String msg1=jsonObject.getString("msg");
                        if(code.equals("1")) {
                            data=jsonObject.getString("data");
                            postHttpShare2();
                        }else{
                            Toast.makeText(getContext(),msg1,Toast.LENGTH_SHORT).show();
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
                    // Share confirmed: the server message is shown and the first row whose id
                    // equals shareId gets its share count raised by one.
                    if(AppManager.checkJson(getContext(),msg.obj.toString())) {
                        BaseResult baseResult5=gson.fromJson(msg.obj.toString(),BaseResult.class);
                        if(baseResult5.getCode()==1){
                            Toast.makeText(getContext(),baseResult5.getMsg(),Toast.LENGTH_SHORT).show();
                            int t5=list.size();
                            for(int i=0;i<t5;i++){
                                if(shareId.equals(list.get(i).getId())){
                                    int share=Integer.parseInt(list.get(i).getShare())+1;
                                    list.get(i).setShare(share+"");
                                    adpter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                    hideProgress();
                    break;
                case 18:
                    hideProgress();
                    break;
                case 19:
                    // The server message is always shown. On code 1 TopicActivity opens with the
                    // typed topic and the new tid; otherwise a second failure toast follows. The
                    // search box is cleared in both cases.
                    if(AppManager.checkJson(getContext(),msg.obj.toString())) {
                        AddTopicResult addTopicResult = gson.fromJson(msg.obj.toString(), AddTopicResult.class);
                        Toast.makeText(getContext(), addTopicResult.getMsg(), Toast.LENGTH_SHORT).show();
                        if (addTopicResult.getCode() == 1) {
                            topic_id = addTopicResult.getData().getTid();
                            Intent intent = new Intent(getContext(), TopicActivity.class);
                            intent.putExtra("topic", topic);
                            intent.putExtra("id", topic_id);
                            startActivity(intent);
                        }else{
                            Toast.makeText(getContext(),"创建话题失败，请稍后重试",Toast.LENGTH_SHORT).show();
                        }
                        etSearch.setText("");
                    }

                    hideProgress();
                    break;
            }
        }
    };

    /**
     * True when the next list reply should replace the rows and rewrite the cache; the refresh
     * listener sets it and load-more clears it. It starts true, so the cached replay and the first
     * load both count as fresh.
     */
    boolean isFresh = true;

    /**
     * Requests one page of posts using the current page and endid. The reply goes to case 1 and a
     * failure to case 0; no progress dialog is shown for this call.
     */
    public void postHttpNew() {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 排序
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        // 生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 生成时间戳
        String timestamp = TimeUtils.getStamp10();
        // 签名
        String signString;
        // When rawString is empty, the signed text drops the rawString part and becomes
        // "nonce=...&timestamp=...". Otherwise it is "rawString=...&nonce=...&timestamp=...".
        if (TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        // The signature covers only signString; the four signing fields are added to the same
        // object afterwards, so the body carries the original fields plus the exact inputs the
        // signature was made from.
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        // Every request in this class sends the same header set, with token and ukey read from
        // AccountManager at call time. The callbacks do no UI work themselves; they only pass the
        // outcome on to mHandler.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Index/getNewLists")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String s, int i) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = s;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Paging state for postHttpNew. Listeners and subscribers reset or advance page, and each
     * successful reply overwrites both fields with the server's values.
     */
    int page=1;
    String endid="";
    /**
     * Likes an item: the body carries remark_id and type. The reply goes to case 3, which updates
     * the row saved in position.
     */
    public void postHttpZan(String type, String remark_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("remark_id", remark_id);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 排序
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        // 生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 生成时间戳
        String timestamp = TimeUtils.getStamp10();
        // 签名
        String signString;
        if (TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/addRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message message = Message.obtain();
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String s, int i) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = s;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Removes a like. Unlike the like request, the body names the item with the key "id"; the
     * reply goes to case 5.
     */
    public void postHttpCancleZan(String type, String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 排序
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        // 生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 生成时间戳
        String timestamp = TimeUtils.getStamp10();
        // 签名
        String signString;
        if (TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/cancelRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message message = Message.obtain();
                message.what = 4;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String s, int i) {
                Message message = Message.obtain();
                message.what = 5;
                message.obj = s;
                mHandler.sendMessage(message);
            }
        });
    }


    /**
     * Deletes a post by id; case 7 removes the row whose id equals deleteId, so callers set
     * deleteId first.
     */
    public void postHttpDelete(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 排序
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        // 生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 生成时间戳
        String timestamp = TimeUtils.getStamp10();
        // 签名
        String signString;
        if (TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/delSelfNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message message = Message.obtain();
                message.what = 6;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String s, int i) {
                Message message = Message.obtain();
                message.what = 7;
                message.obj = s;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Follows or unfollows user aid; type "1" and "2" are the two cases handled in case 9.
     */
    public void postFocusOpenOrClose(String type, String aid) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 排序
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        // 生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 生成时间戳
        String timestamp = TimeUtils.getStamp10();
        // 签名
        String signString;
        // This request always signs the "rawString=...&nonce=...&timestamp=..." form, with no
        // empty-rawString branch.
        signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message message = Message.obtain();
                message.what = 8;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String s, int i) {
                Message message = Message.obtain();
                message.what = 9;
                message.obj = s;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Sends one search per call and counts it as analytics events, adding the keyword when it is
     * not empty. topic is final so the reply callback can attach it to the message, which case 11
     * compares with the box's current text.
     */
    public void postHttpSearch(final String topic) {
        MobclickAgent.onEvent(getContext(), "search_times");
        if(!TextUtils.isEmpty(topic))MobclickAgent.onEvent(getContext(),"search_key_word",topic);
        JSONObject object = new JSONObject();
        try {
            object.put("topic", topic);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 排序
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        // 生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 生成时间戳
        String timestamp = TimeUtils.getStamp10();
        // 签名
        String signString;
        if (TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/searchLikeTopic")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message message = Message.obtain();
                message.what = 10;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String s, int i) {
                Message message = Message.obtain();
                message.what = 11;
                message.obj = s;
                // getData creates the message's Bundle if it has none, so the search text always
                // travels with the reply.
                message.getData().putString("topic", topic);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Share state filled by the share click and by shareListener.onStart, then read by the two
     * report requests and by case 17.
     */
    String shareId="";
    String shareTitle="";
    String shareContent="";
    String shareImageUrl="";
    String shareType="";
    /**
     * Id returned by the share report in case 15; postHttpShare2 sends it back as the confirm id.
     */
    String data="";

    /**
     * onStart sets shareType before the report chain starts, and onResult starts that chain.
     * Errors and cancels only show a toast, so the share count stays as it was.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // WEIXIN and QQ give type "1", WEIXIN_CIRCLE and QZONE give "2"; any other platform
            // leaves the previous shareType in place.
            if(share_media.toString().equals("WEIXIN"))shareType="1";
            if(share_media.toString().equals("WEIXIN_CIRCLE"))shareType="2";
            if(share_media.toString().equals("QQ"))shareType="1";
            if(share_media.toString().equals("QZONE"))shareType="2";
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            postHttpShare1();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            String msg = throwable.getMessage();
            Toast.makeText(getContext(), "分享失败" + msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getContext(), "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * First step of the share report, sending the shared post id and the platform type. A reply
     * with code "1" in case 15 stores its data string and sends postHttpShare2.
     */
    public void postHttpShare1() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", shareId);
            object.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 排序
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        // 生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 生成时间戳
        String timestamp = TimeUtils.getStamp10();
        // 签名
        String signString;
        signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/shareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message message = Message.obtain();
                message.what = 14;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String s, int i) {
                Message message = Message.obtain();
                message.what = 15;
                message.obj = s;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Second step of the share report. The "id" put here reads the data field filled in case 15,
     * because the local variable of the same name is declared only further down; its reply raises
     * the row's share count in case 17.
     */
    public void postHttpShare2() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", data);
            object.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 排序
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        // 生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 生成时间戳
        String timestamp = TimeUtils.getStamp10();
        // 签名
        String signString;
        signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/callShareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message message = Message.obtain();
                message.what = 16;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String s, int i) {
                Message message = Message.obtain();
                message.what = 17;
                message.obj = s;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Creates the topic held in the topic field; it is the only request here that opens the
     * progress dialog, which cases 18 and 19 close.
     */
    public void postHttpAddTopic() {
        showProgress();
        JSONObject object = new JSONObject();
        try {
            object.put("topic", topic);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 排序
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        // 生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 生成时间戳
        String timestamp = TimeUtils.getStamp10();
        // 签名
        String signString;
        if (TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/addSelfDefineTopic")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message message = Message.obtain();
                message.what = 18;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String s, int i) {
                Message message = Message.obtain();
                message.what = 19;
                message.obj = s;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Titles of listTopic in the same order, rebuilt in case 1, so tag position i always maps to
     * listTopic entry i.
     */
    List<String> listLab=new ArrayList<>();
    /**
     * One dialog instance is reused for every delete confirmation; deleteDialog replaces its
     * arguments before each show.
     */
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
}
