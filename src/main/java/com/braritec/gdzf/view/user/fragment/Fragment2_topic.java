/*
 * Shows a paged, pull-to-refresh list of posts for one topic and keeps it in step with EventBus
 * messages from other screens. Both requests are signed JSON POSTs, and their callbacks go through
 * mHandler, keyed by msg.what, so list and view changes happen on the handler's thread. The page,
 * endid and list fields are shared state: every refresh path resets them before calling
 * postMateAll, and each successful result appends to list and takes page and endid from the
 * response. The separate dataList of Data items is cleared on refresh and checked after a focus
 * request, but it is not what the adapter shows.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.customview.ImageWatcher.Data;
import com.braritec.gdzf.customview.ImageWatcher.DecorationLayout;
import com.braritec.gdzf.customview.ImageWatcher.GlideSimpleLoader;
import com.braritec.gdzf.customview.ImageWatcher.MessagePicturesLayout;
import com.braritec.gdzf.customview.ImageWatcher.Utils;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.FocusResult;
import com.braritec.gdzf.view.httpresult.TopicResult;
import com.braritec.gdzf.view.user.adapter.TopicsAdpter3;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCanRefresh;
import com.braritec.gdzf.view.user.message.MessageCloseImageWatcher2;
import com.braritec.gdzf.view.user.message.MessageDeleteHistoryRefresh;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageLoadMoreTopic;
import com.braritec.gdzf.view.user.message.MessageLoadMoreTopicBack;
import com.braritec.gdzf.view.user.message.MessageLogin;
import com.braritec.gdzf.view.user.message.MessageLogout;
import com.braritec.gdzf.view.user.message.MessageRefreshTopic;
import com.braritec.gdzf.view.user.message.MessageRefresh_FindMate;
import com.braritec.gdzf.view.user.message.MessageScrollToTop;
import com.braritec.gdzf.view.user.message.MessageSpreadSuccess;
import com.braritec.gdzf.view.user.message.MessageTopicDeleteBack;
import com.braritec.gdzf.view.user.message.MessageTopicShareBack;
import com.braritec.gdzf.view.user.message.MessageZanBack;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives thumbnail taps from picture layouts, through MessagePicturesLayout.Callback, and
 * opens them in a full-screen image viewer.
 */
public class Fragment2_topic extends BaseFragment implements MessagePicturesLayout.Callback {
    /**
     * Built in onCreated with the decoration layer as its overlay; onThumbPictureClick and the
     * close message both use it.
     */
    private ImageWatcherHelper iwHelper;

    /**
     * Overlay drawn on top of the image viewer; it is registered as the viewer's page-change
     * listener, so it follows the page being shown.
     */
    private DecorationLayout layDecoration;

    /**
     * Backed by the list field, so any change to list needs a notifyDataSetChanged call before it
     * shows on screen.
     */
    private TopicsAdpter3 adapter;
    /**
     * Holds Data items from initData; the refresh paths clear it, the focus result updates it and
     * the delete-history message removes from it.
     */
    List<Data> dataList = new ArrayList<>();
    /**
     * The two strings go into the arguments Bundle under the keys "topics" and "topic_id", which
     * onCreated reads back, so they survive the fragment being recreated.
     */
    public static Fragment2_topic newInstance(String topic, String topic_id){
        Bundle bundle=new Bundle();
        bundle.putString("topics",topic);
        bundle.putString("topic_id",topic_id);
        Fragment2_topic f=new Fragment2_topic();
        f.setArguments(bundle);
        return f;
    }

    @SuppressLint("RestrictedApi")
            @Override
            public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The views looked up below must exist in this layout; findViewById returns null for an id
        // the layout lacks.
        setContentView(R.layout.fragment2_find_mate);

        refreshLayout=(SmartRefreshLayout)findViewById(R.id.refresh_mate1);//刷新
        tvNull=(TextView)findViewById(R.id.tv_null_mate1);

        // The decoration layer must exist before the helper is built, because setOtherView and
        // addOnPageChangeListener both take it.
        layDecoration = new DecorationLayout(getContext());
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(getContext()))
                .setErrorImageRes(R.mipmap.error_picture)
                .setOtherView(layDecoration)
                .addOnPageChangeListener(layDecoration);
        layDecoration.attachImageWatcher(iwHelper);
        recyclerView = (RecyclerView) getView().findViewById(R.id.v_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(true);

        refreshLayout.setEnableOverScrollDrag(false);//禁止越界拖动

        refreshLayout.setEnableNestedScroll(false);//禁止嵌套滚动

        // The adapter holds the same list instance that the handler and subscribers change in
        // place, so that list must never be reassigned.
        adapter=new TopicsAdpter3(getContext(),list);
        recyclerView.setAdapter(adapter);


        // On each scroll-state change, posts a MessageCanRefresh tagged "topic" so that other
        // components can tell whether pulling to refresh should be allowed at that moment.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A new message is sent on every state change; a state other than 0, 1 or 2 posts
                // the message without calling setCanRefresh.
                MessageCanRefresh m=new MessageCanRefresh();
                m.setType("topic");

                if(newState==0){//SCROLL_STATE_IDLE	0：The RecyclerView is not currently scrolling.
                    m.setCanRefresh(true);
                }else if(newState==1){//SCROLL_STATE_DRAGGING	1：The RecyclerView is currently being dragged by outside input such as user touch input.
                    m.setCanRefresh(true);
                }else if(newState==2){//SCROLL_STATE_SETTLING	2：The RecyclerView is currently animating to a final position while not under outside control.
                    m.setCanRefresh(false);
                }

                EventBus.getDefault().post(m);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The arguments are read before the first postMateAll call further down, because topic_id
        // is part of that request's body.
        Bundle bundle=getArguments();
        topics=bundle.getString("topics");
        topic_id=bundle.getString("topic_id");

        // A pull-down resets paging to page 1 with an empty endid and empties both lists before
        // the request, so the results that come back replace the old rows rather than adding to
        // them.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                page = 1;
                endid="";
                dataList.clear();
                list.clear();
                dataList.clear();
                MessageRefresh_FindMate m=new MessageRefresh_FindMate();
                EventBus.getDefault().post(m);
                postMateAll();
            }
        });

        // postMateAll writes the page value into the JSON before it returns, so a load-more from
        // page 1 sends page 2 and page goes straight back to 1; the response later sets page to
        // the value the server sends.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is incremented for the request and put back after it.
                page++;
                // Only dataList is cleared here; list keeps its rows, so the next page's results
                // are added after them.
                dataList.clear();
                postMateAll();
                page--;
            }
        });


        //加载数据
        postMateAll();

        // Registering happens after the first request is sent; the result still arrives later
        // through the handler, and every subscriber below acts on list or the views, which exist
        // by this point.
        EventBus.getDefault().register(this);
    }

    RecyclerView recyclerView;
    TextView tvNull;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has lost its context, every queued result is dropped.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                case 0://topic list error
                    // A failed list request still posts MessageLoadMoreTopicBack and stops both
                    // spinners, so no refresh or load-more indicator stays running.
                    MessageLoadMoreTopicBack m0 = new MessageLoadMoreTopicBack();
                    EventBus.getDefault().post(m0);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;

                case 1://topic list result
                    MessageLoadMoreTopicBack m1 = new MessageLoadMoreTopicBack();
                    EventBus.getDefault().post(m1);
                    refreshLayout.finishLoadMore();
                    // checkJson gets the context and the raw response; parsing only goes ahead
                    // when it returns true.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {

                        Gson gson=new Gson();
                        TopicResult topicResult = gson.fromJson(msg.obj.toString(), TopicResult.class);

                        if (topicResult.getCode() == 1) {//成功
                            // New rows are appended, so on a refresh the list must already have
                            // been cleared before the request went out.
                            list.addAll(topicResult.getData().getResult());
                            // If the list holds exactly one post, a null is added after it, so one
                            // result becomes two entries; this is why every loop over list below
                            // checks for null before reading an entry.
                            if (list.size() == 1) {//只有一条数据时补一条空数据
                                list.add(null);
                            }

                            // The page counter is taken from the response; a page string that is
                            // not a number makes Integer.valueOf throw NumberFormatException.
                            page=Integer.valueOf(topicResult.getData().getPage());
                            // The response's total field becomes the endid sent with the next
                            // request.
                            endid = topicResult.getData().getTotal();
                            adapter.notifyDataSetChanged();

                        }
                    }
                    // The empty-state view and load-more are set from whatever list holds now,
                    // even when the response failed the check or the code was not 1.
                    if (list.size() != 0) {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);//有数据可以加载更多
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);//无数据禁止加载更多
                    }

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;



                case 2://focus error
                    hideProgress();
                    break;

                case 3://focus result

                    // The result is parsed and, when its code is 1, its message is shown; the
                    // dataList update below runs either way.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {

                        Gson gson=new Gson();
                        FocusResult result = gson.fromJson(msg.obj.toString(), FocusResult.class);

                        if (result.getCode() == 1) {
                            Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    //修改相关数据
                    int size=dataList.size();
                    // Uses the type and aid fields last written by focusOpenOrClose, not the
                    // arguments given to postFocusOpenOrClose; type "1" marks matching entries as
                    // followed ("1") and type "2" marks them as not followed ("0").
                    for(int i=0;i<size;i++){
                        if(dataList.get(i).getUid().equals(aid)){
                            if(type.equals("1")){//关注
                                dataList.get(i).setFocus("1");
                            }else if(type.equals("2")){//取消关注
                                dataList.get(i).setFocus("0");
                            }
                        }
                    }

                    hideProgress();
                    break;


                // Codes 111 and 222 only show a toast for the outcome of saving a picture to the
                // gallery.
                case 111:
                    Toast.makeText(getContext(),"图片已保存到相册",Toast.LENGTH_SHORT).show();
                    break;

                case 222:
                    Toast.makeText(getContext(),"图片保存失败",Toast.LENGTH_SHORT).show();
                    break;


                default:
                    break;
            }
        }
    };
    /**
     * Read from the "topics" argument in onCreated.
     */
    String topics = "";
    /**
     * The adapter's data; after a single result it can end with a null entry.
     */
    List<TopicResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Page number sent with each request; after a successful response it holds the server's page
     * value.
     */
    int page = 1;
    /**
     * Value sent as endid; empty after any reset, then set from the last response's total.
     */
    String endid = "";
    /**
     * Taken from the arguments and sent with every list request.
     */
    String topic_id="";

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // NONE means this fragment gets no action bar from the base class.
        return ActionBarStyle.NONE;
    }

    @Override
    public void onThumbPictureClick(ImageView imageView, SparseArray<ImageView> imageArray, List<Uri> mUrlList) {
        // Shows the tapped image, with the other thumbnails and URIs of the same post, then fits
        // the overlay to the window's insets.
        iwHelper.show(imageView, imageArray, mUrlList);
        fitsSystemWindow(getActivity(), layDecoration);
    }

    /**
     * If the first child of the activity's content view fits system windows, its padding is copied
     * onto the target so the overlay lines up with the rest of the screen; otherwise insets are
     * requested for the target.
     */
    private void fitsSystemWindow(Activity activity, View target) {
        boolean fitSystemWindows = false;
        View parent = activity.findViewById(android.R.id.content);
        if (parent instanceof ViewGroup) {
            View child = ((ViewGroup) parent).getChildAt(0);
            if (child != null && ViewCompat.getFitsSystemWindows(child)) {
                target.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
                fitSystemWindows = true;
            }
        }
        if (!fitSystemWindows) {
            ViewCompat.requestApplyInsets(target);
        }
    }




    @Override
    public void initImmersionBar() {
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    /** 初始化演示数据 */
    public void initData() {
        // Fills dataList with 30 sample entries that all share the same avatar, text and time, and
        // vary only in nickname and pictures.
        for (int i = 0; i < 30; i++) {
            Data d = new Data();
            d.setAvatar("http://photos.example/avatar.jpg");
            d.setNickname("昵称" + i);
            d.setCreateTime("昨天 11:21");
            d.setContent("今天你老帅了！");
            List<Uri> list = new ArrayList<>();
            List<Uri> listThumb = new ArrayList<>();
            // Entry i gets i % 10 images; for example, i = 7 gets 7 and i = 12 gets 2.
            for (int j = 0; j < i % 10; j++) {
                list.add(Uri.parse("http://img.sccnn.com/bimg/339/23280.jpg"));
                listThumb.add(Uri.parse("http://img.sccnn.com/bimg/339/23280.jpg"));
                // When i % 5 == 0, each pass adds a second URI; i = 5, 15 and 25 make 5 passes and
                // so get 10 entries, while i = 0, 10 and 20 make no passes and get none.
                if (i % 5 == 0) {
                    list.add(Uri.parse("http://tv.sohu.com/upload/swf/20181031/PlayerShell.swf?rewriteType=5&id=128822191&topBar=1&shareBtn=1&likeBtn=1&topBarFull=1&topBarNor=1&sogouBtn=0"));
                    listThumb.add(Uri.parse("http://tv.sohu.com/upload/swf/20181031/PlayerShell.swf?rewriteType=5&id=128822191&topBar=1&shareBtn=1&likeBtn=1&topBarFull=1&topBarNor=1&sogouBtn=0"));
                }
            }
            d.setPictureList(list);
            d.setPictureThumbList(listThumb);
            dataList.add(d);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageZanBack m) {
        // Updates the like state and count of the post with this id, then redraws the list.
        String id=m.getId();
        boolean zan=m.isZan();
        int size=list.size();
        for(int i=0;i<size;i++){
            if(list.get(i)!=null &&list.get(i).getId().equals(id)){

                // The like count is stored as a string; a value that is not a number makes
                // parseInt throw NumberFormatException.
                int num_Blowup=Integer.parseInt(list.get(i).getGood());

                if(zan){//true点赞
                    list.get(i).setGood_mark(1);
                    num_Blowup++;
                    list.get(i).setGood(num_Blowup+"");

                }else{//false取消点赞
                    list.get(i).setGood_mark(0);
                    // The count never drops below zero: unliking at "0" stays "0", while liking at
                    // "3" gives "4".
                    if(num_Blowup>0) {
                        num_Blowup--;
                    }
                    list.get(i).setGood(num_Blowup+"");
                }
            }
        }
        adapter.notifyDataSetChanged();

    }





    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageTopicDeleteBack m) {
        String id=m.getId();

        int size=list.size();
        // Removes only the first post with a matching id; the break stops the loop right after the
        // removal, so it never runs with the old size against the shorter list.
        for(int i=0;i<size;i++){
            if(list.get(i)!=null &&list.get(i).getId().equals(id)){
                list.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(MessageTopicShareBack m) {
        String id=m.getId();

        int size=list.size();
        for(int i=0;i<size;i++) {

            if (list.get(i) != null && id.equals(list.get(i).getId())) {
                // Adds one to the share count of the first matching post, for example "9" to "10",
                // and redraws only when a match was found.
                int num_Share = Integer.parseInt(list.get(i).getShare());
                num_Share++;
                list.get(i).setShare(num_Share + "");
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollTop(MessageScrollToTop mainActivity) {
        // Acts only on messages of type "topic" with index 1, and only when the list is not empty.
        if(mainActivity.getType().equals("topic")){
            if(mainActivity.getIndex()==1){
                if(list.size()!=0){
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MessageCloseImageWatcher2 mainActivity) {
        // Lets the image viewer handle a back press first, then the video player manager.
        if (iwHelper != null) iwHelper.handleBackPressed();
        if (NiceVideoPlayerManager.instance().onBackPressd())return;

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageSpreadSuccess m) {
        page=1;
        endid="";
        dataList.clear();
        list.clear();
        MessageRefresh_FindMate m1=new MessageRefresh_FindMate();
        EventBus.getDefault().post(m1);
        postMateAll();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing the video player on stop means no video keeps playing once the fragment leaves
        // the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and dropping queued handler messages keeps events and queued network
        // results from touching views after destroy; a result that arrives later is ignored in
        // handleMessage once the fragment has no context.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }



    String type;//关注还是取关
    String aid;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MessageFocusOpenOrClose m) {
        // type and aid are stored in fields because the focus result in handleMessage reads them
        // later.
        type = m.getType();
        aid = m.getAid();

        int size=list.size();
        for(int i=0;i<size;i++){
            // Puts aid first in equals so that an entry with no uid does not throw; type "1" sets
            // focus to 1 and type "2" sets it to 0, and any other type leaves entries as they are.
            if(list.get(i)!=null &&aid.equals(list.get(i).getUid())){
                if(type.equals("1")){//关注
                    list.get(i).setFocus(1);
                }
                if(type.equals("2")){//取消关注
                    list.get(i).setFocus(0);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginRefresh(MessageLogin m) {
        // Logging in resets paging, empties both lists, announces the refresh and reloads from
        // page 1, because the request headers carry the account's token and ukey.
        page=1;
        endid="";
        dataList.clear();
        list.clear();
        dataList.clear();
        MessageRefresh_FindMate m1=new MessageRefresh_FindMate();
        EventBus.getDefault().post(m1);
        postMateAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutRefresh(MessageLogout m) {
        page=1;
        endid="";
        dataList.clear();
        list.clear();
        dataList.clear();
        MessageRefresh_FindMate m1=new MessageRefresh_FindMate();
        EventBus.getDefault().post(m1);
        postMateAll();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageRefreshTopic m) {
        // Only position 1 triggers this reset and reload; unlike the other refresh paths it posts
        // no MessageRefresh_FindMate.
        if(m.getPosition()==1){
            page=1;
            endid="";
            dataList.clear();
            list.clear();
            postMateAll();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(MessageLoadMoreTopic m) {
        if(m.getPosition()==1){
            // Same increment, request and decrement as the load-more listener, and only for
            // position 1.
            page++;
            postMateAll();
            page--;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageDeleteHistoryRefresh m) {
        // Removes the first Data entry with this id from dataList and stops, so the loop does not
        // go on past the shortened list; list and the adapter are not touched.
        String deleteId=m.getDeleteId();

        int size=dataList.size();
        for(int i=0;i<size;i++){
            if(dataList.get(i).getId().equals(deleteId)){
                dataList.remove(i);
                break;
            }
        }
    }

    SmartRefreshLayout refreshLayout;
    public void postMateAll() {
        // page, endid, type "1" and topic_id are the fields that get signed; the signature fields
        // are added only after the signature has been computed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page + "");
            jsonObject.put("endid", endid + "");
            jsonObject.put("type",  "1");
            jsonObject.put("topic_id", topic_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fields are turned into a string in ascending order, so the same field values always
        // give the same signed text.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text is "rawString=<sorted fields>&nonce=<6 random chars>&timestamp=<stamp>".
        // The same nonce and timestamp are sent in the body so the signature can be checked
        // against them.
        String raw = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(raw);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String sendJsonString = jsonObject.toString();
        // The token and ukey headers are read from AccountManager on every call, so each request
        // uses the current login.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/getTopicsNewLists")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(sendJsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            // A failure sends code 0 with no payload, so the handler only stops spinners.
            @Override
            public void onError(Call call, Exception e, int id) {
                Message m = Message.obtain();
                m.what = 0;
                mHandler.sendMessage(m);
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw response body goes to the handler as msg.obj under code 1; parsing it
                // and updating the list happen there.
                Message m = Message.obtain();
                m.what = 1;
                m.obj = response;
                mHandler.sendMessage(m);
            }
        });
    }

    public void postFocusOpenOrClose(String type1, String aid1) {//关注还是取关
        // The progress indicator stays up until the handler receives code 2 or 3, both of which
        // call hideProgress.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type1);
            jsonObject.put("aid", aid1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed in the same way as postMateAll, here over the fields type and aid.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String raw = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(raw);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String sendJsonString = jsonObject.toString();
        // Errors are sent as code 2 and responses as code 3; the handler updates dataList from the
        // type and aid fields, not from type1 and aid1.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(sendJsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message m = Message.obtain();
                m.what = 2;
                mHandler.sendMessage(m);
            }

            @Override
            public void onResponse(String response, int id) {
                Message m = Message.obtain();
                m.what = 3;
                m.obj = response;
                mHandler.sendMessage(m);
            }
        });
    }

}
