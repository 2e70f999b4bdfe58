/*
 * Shows a paged, filterable list of roommate posts inside a drop-down filter menu, with
 * pull-to-refresh, load-more and the last first page restored from SharedPreferences before the
 * network reply arrives. Every server call builds a JSON body, signs it with a nonce and
 * timestamp, posts it, and hands the reply to mHandler as a message whose what code names the call
 * and its outcome; mHandler then changes the shared list and refreshes the adapter on the
 * handler's thread. EventBus subscribers react to likes, comments, follows, reports, shares and
 * deletions made here or on other screens. Several calls store their target (position, deleteId,
 * foucsId, shareId) in fields before sending, and mHandler reads those fields when the reply
 * arrives. Sharing is a chain: the share listener sets shareType, a finished share calls
 * postHttpShare1, and its reply feeds postHttpShare2, whose reply raises the share count.
 */
package com.braritec.gdzf.view.user.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldetia.dropdownmenu.DropDownMenu;
import com.zaldetia.dropdownmenu.view.SingleMenuView;
import com.zaldetia.dropdownmenu.view.TabClickListener;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.Bean.TopicRoommateBean;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.adapter.TopicsMateAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessagJubao;
import com.braritec.gdzf.view.user.message.MessageAddRemarkBack;
import com.braritec.gdzf.view.user.message.MessageCloseDropMenu;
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
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls setContentView, findViewById, showProgress and hideProgress, which are not declared in
 * this class and so come from BaseFragment or its parents; all real setup runs in onCreated, not
 * in the lazy hooks.
 */
public class Fragment_find_mate1 extends BaseFragment {


    /**
     * Holds the three filter popups as its tabs and contentView, with the refresh layout and list,
     * as its body.
     */
    private DropDownMenu mDropDownMenu;
    /**
     * Set to this at the start of initDropDownMenu and used there only to reach the context for
     * the popup views.
     */
    private Fragment_find_mate1 instance;
    /**
     * Tab titles; index i names the popup at index i of popupViews, so both must keep the same
     * order.
     */
    private String headers[];
    private SingleMenuView singleMenuView1;
    private SingleMenuView singleMenuView2;
    private SingleMenuView singleMenuView3;
    private View contentView;
    private RecyclerView recyclerView;
    private TopicsMateAdpter adapter;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    /**
     * Cleared at the top of initDropDownMenu so that running it again does not append a second set
     * of popups after the first.
     */
    private List<View> popupViews = new ArrayList<>();
    /**
     * Set together with mToPosition when smoothMoveToPosition is asked for an item past the last
     * visible child.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    String id;
    /**
     * Page number sent with each list request; onLoadMore raises it only around the send, and a
     * successful reply overwrites it with the page the server reports.
     */
    int page = 1;
    /**
     * Sent back to the server as endid; it is filled from the reply's total value and reset to
     * empty on every fresh load, so a first-page request always sends an empty endid.
     */
    String endid = "";
    /**
     * Remembers which post a delete request is for, because the reply handled in mHandler carries
     * no id and the row is found by matching this value.
     */
    String deleteId = "";
    /**
     * With foucsType, keeps the target user and action of the last follow request so mHandler can
     * update every row of that user once the reply arrives.
     */
    String foucsId = "";
    String foucsType = "";
    /**
     * Filter codes from the three menus; an empty value means no filter, and postHttpRoommate
     * leaves that key out of the body entirely.
     */
    String sex = "";
    String find_type = "";
    String order_way = "";
    String latitude = "";
    String longitude = "";
    /**
     * List index of the row whose like or unlike request is in flight; mHandler updates that row
     * when the reply comes, so a second like before the first reply retargets it.
     */
    int position = 0;
    boolean zan = false;
    /**
     * Same list instance the adapter was built with, so every add, remove or field change here
     * must be followed by notifyDataSetChanged for the screen to match.
     */
    List<TopicRoommateBean.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * One dialog instance reused for every delete prompt; its arguments are replaced before each
     * show.
     */
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    /**
     * The share fields are filled when a row's share button is pressed and read later by the share
     * listener and both share requests.
     */
    String shareId = "";
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";
    String shareType = "";
    /**
     * Id returned in the data field of the first share reply; postHttpShare2 sends it as its id.
     */
    String data = "";
    /**
     * When true, the next successful list reply replaces the list and the cache. It is cleared
     * once a live reply is applied; the cached page keeps it, so the live first page replaces it.
     */
    boolean isFresh = true;
    /**
     * Raw JSON text of the last saved list reply, or empty when nothing has been saved under the
     * cache key yet.
     */
    String strCache;
    Gson gson = new Gson();

    /**
     * Builds the menu first because refreshLayout and adapter are only found and created inside
     * initDropDownMenu; the refresh and load-more listeners set below replace the empty
     * placeholders installed there.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_find_mate1);
        initDropDownMenu();
        initListener();
        // Resets paging and sets isFresh so the reply replaces the rows; the old rows are not
        // cleared here and stay visible until the reply is applied.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                page = 1;
                endid = "";
                isFresh = true;
                postHttpRoommate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout1) {
                // With no rows there is nothing to page past, so the load-more spinner is stopped
                // without sending a request.
                if (list.size() == 0) {
                    refreshLayout1.finishLoadMore();
                    return;
                }
                // Bumped for the request and put back after it, so a failed request skips no page.
                // On success the handler overwrites page with the value the server returns.
                page++;
                // Marks the reply as a continuation, so mHandler appends it instead of clearing
                // the list and rewriting the cache.
                isFresh = false;
                postHttpRoommate();
                page--;
            }
        });
        // Shows the last saved first page at once, before the network reply arrives. It is sent
        // through mHandler as code 1, so it is parsed like a live response (arg1 1 marks it as the
        // cache), then the live request follows.
        strCache = getActivity().getSharedPreferences("cacheFind", Context.MODE_PRIVATE).getString("cache", "");
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = 1;
        message.obj = strCache;
        // Queued before the live request is sent; the live reply is posted to the same handler
        // later, so the cached page is normally drawn first and then replaced.
        mHandler.sendMessage(message);
        postHttpRoommate();
        // Registered once here and unregistered in onDestroy; all subscribers below run on the
        // main thread.
        EventBus.getDefault().register(this);

    }

    //定位成功 重新请求
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locateSucess(MessageLocateSucess locateSucess) {
        // Clears the rows at once so the reply fills an empty list; postHttpRoommate reads the
        // location from AppValue only when the order filter is distance.
        page = 1;
        endid = "";
        list.clear();
        adapter.notifyDataSetChanged();
        postHttpRoommate();
    }

    //关闭下拉菜单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeMenu(MessageCloseDropMenu closeDropMenu) {
        // Lets other screens close the open filter popup by posting this event.
        mDropDownMenu.closeMenu();
    }

    //点赞 或取消点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageDianZan messageDianZan) {
        // Only events of type 11 belong to this list; the row index and the like flag are stored
        // for mHandler, which changes that row only after the server confirms.
        if (messageDianZan.getType().equals("11")) {
            position = messageDianZan.getPostion();
            zan = messageDianZan.isZan();
            String id = messageDianZan.getRemark_id();
            if (zan) {
                postHttpZan("1", id);
            } else {
                postHttpCancleZan("1", id);
            }

        }
    }

    //点赞更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanBack(MessageDianZanBack messageDianZan) {
        // Applies a like change reported by another screen without a server call; good must hold a
        // decimal integer string, e.g. "5" becomes "6" on a like and "4" on an unlike.
        if (messageDianZan.getType().equals("11")) {
            int postion = messageDianZan.getPosition();
            if (messageDianZan.isZan()) {
                list.get(postion).setGood_mark(1);
                int good = Integer.parseInt(list.get(postion).getGood());
                list.get(postion).setGood("" + (good + 1));
                adapter.notifyDataSetChanged();
            } else {
                list.get(postion).setGood_mark(0);
                int good = Integer.parseInt(list.get(postion).getGood());
                list.get(postion).setGood("" + (good - 1));
                adapter.notifyDataSetChanged();
            }
        }
    }

    //评论数 更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mark(MessageAddRemarkBack addRemarkBack) {
        // Accepts types 1 and 11 and raises the comment count of the row at the event's position,
        // e.g. marks "2" becomes "3".
        String type = addRemarkBack.getType();
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1") || type.equals("11")) {
                int position = addRemarkBack.getPosition();
                int marks = Integer.parseInt(list.get(position).getMarks());
                list.get(position).setMarks("" + (marks + 1));
                adapter.notifyDataSetChanged();
            }
        }
    }

    //删除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteDialog(MessageDeleteCondition message) {
        // Only type 1 opens the prompt; the dialog is tagged with kind delete_condition_1 and the
        // post id, and deleteNew2 acts on a MessageOkOrNoBack carrying that same kind.
        if (message.getType().equals("1")) {
            if (okOrNoDialog != null) {
                Bundle bundle = new Bundle();
                bundle.putString("kind", "delete_condition_1");
                bundle.putString("content", "确定删除吗？");
                bundle.putString("id", message.getDeleteId());
                okOrNoDialog.setArguments(bundle);
                okOrNoDialog.show(getChildFragmentManager(), "delete");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNew2(MessageOkOrNoBack back) {
        // Sends the delete after confirmation; the id is kept in deleteId so the reply handler can
        // find and remove the row.
        if (back.getKind().equals("delete_condition_1")) {
            deleteId = back.getId();
            postHttpDelete(deleteId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNew(MessageDeleteSelfNew self) {
        // Second route to a delete for type 1 events that sends the request straight away, without
        // showing the confirmation dialog.
        if (self.getType().equals("1")) {
            deleteId = self.getId();
            postHttpDelete(deleteId);
        }
    }

    //关注 或取消关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOrNo(MessageFocusOpenOrClose message) {
        // Only kind 1 is handled here; author id and action type are stored before sending so case
        // 9 of mHandler can apply them to the rows.
        String s = message.getKind();
        if (s.equals("1")) {
            foucsId = message.getAid();
            foucsType = message.getType();
            postFocusOpenOrClose(foucsType, foucsId);
        }
    }

    //关注 更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusNotify(MessageFoucsNotify message) {
        // Walks the whole list because one author may have several posts, and each matching row
        // gets the new follow state; case 9 of mHandler posts this same event, so this method also
        // runs after a follow made here.
        String uid = message.getUid();
        int type = message.getType();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (uid.equals(list.get(i).getUid())) {
                list.get(i).setFocus(type);
            }
        }
        adapter.notifyDataSetChanged();

    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageSpreadSuccess success) {
        // Same reset as a location change: rows cleared, paging reset, first page requested again.
        page = 1;
        endid = "";
        list.clear();
        adapter.notifyDataSetChanged();
        postHttpRoommate();
    }

    //举报 更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jubao(MessagJubao messagJubao) {
        // Marks the row as reported only when both the kind and the type of the event are 1.
        String type = messagJubao.getKind();
        String relayType = messagJubao.getType();
        int postion = messagJubao.getPosition();
        if (type.equals("1") && relayType.equals("1")) {
            list.get(postion).setReport(1);
            adapter.notifyDataSetChanged();
        }

    }

    //分享
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareBack(MessageShareBack messageShareBack) {
        // Finds the first row with the shared post id and raises its share count by one, e.g. "7"
        // becomes "8"; other posts with no match leave the list unchanged.
        String type = messageShareBack.getType();
        String id = messageShareBack.getId();
        if (type.equals("1")) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (id.equals(list.get(i).getId())) {
                    int sharePost = Integer.parseInt(list.get(i).getShare()) + 1;
                    list.get(i).setShare("" + sharePost);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lazy-load, visibility and immersion hooks required by BaseFragment are left empty; loading
     * starts in onCreated instead.
     */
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
    public void initImmersionBar() {

    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreated; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, so any player tracked by NiceVideoPlayerManager gets its release
        // call whenever the fragment leaves the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Must run before initListener, which needs the three menu views, and before onCreated
     * attaches the real refresh listeners, since refreshLayout is only looked up here.
     */
    private void initDropDownMenu() {
        instance = this;
        popupViews.clear();
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu_find_mate1);
        headers = new String[]{"性别", "状态", "排序"};
        String timeArr1[] = new String[]{"不限", "男", "女"};
        // Each popup's labels are indexed by position, and initListener maps those positions to
        // request codes, so reordering a label array changes the filter sent.
        singleMenuView1 = new SingleMenuView(instance.getContext(), timeArr1);
        popupViews.add(singleMenuView1);

        String dataArr1[] = new String[]{"不限", "有房", "无房"};
        singleMenuView2 = new SingleMenuView(instance.getContext(), dataArr1);
        popupViews.add(singleMenuView2);
        String typeArr1[] = new String[]{"默认", "按时间", "按距离"};
        singleMenuView3 = new SingleMenuView(instance.getContext(), typeArr1);
        popupViews.add(singleMenuView3);


        // Inflated with no parent because DropDownMenu receives it later as its body view.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.content_view1, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle_smartHouse);
        refreshLayout = contentView.findViewById(R.id.refresh_smarthouse);
        tvNull = (TextView) contentView.findViewById(R.id.tv_null_smartHouse);

        refreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnablePureScrollMode(false);//是否启用纯滚动模式
        refreshLayout.setEnableNestedScroll(false);//是否启用嵌套滚动
        recyclerView.setNestedScrollingEnabled(true);
        // Placeholder listeners; onCreated sets new ones on the same layout right after this
        // method returns.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is handed the field list itself, so later changes to list reach the screen
        // after each notifyDataSetChanged.
        adapter = new TopicsMateAdpter(getContext(), list);
        recyclerView.setAdapter(adapter);
        adapter.setClickHuifu(new TopicsMateAdpter.clickHuifu() {
            @Override
            public void onClickHuifu(int postion, String id, String pId) {

            }
        });
        adapter.setOnShareClick(new TopicsMateAdpter.OnShareClick() {
            @Override
            public void onShareClick(int position) {
                //网页分享
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                } else if (Build.VERSION.SDK_INT >= 23) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(getActivity(), mPermissionList, 123);
                }
                // position is the adapter index, which matches the index in list because the
                // adapter was built on that list.
                shareId = list.get(position).getId();
                String images = list.get(position).getImages();
                // images holds a JSON string parsed into BannerBean and its first image becomes
                // the thumbnail; a post with no images falls back to the video cover path.
                if (!TextUtils.isEmpty(images)) {
                    BannerBean imageList = gson.fromJson(images, BannerBean.class);
                    shareImageUrl = imageList.getImages().get(0).getImages_url();
                } else {
                    shareImageUrl = list.get(position).getVideo_cut();//视频封面地址
                }
                shareContent = list.get(position).getContent();
                shareTitle = list.get(position).getNickname() + " 的动态";
                UMImage imageurl;
                // An empty image path uses the bundled logo; otherwise the stored path is relative
                // and is prefixed with APP_URL.
                if (TextUtils.isEmpty(shareImageUrl)) {
                    imageurl = new UMImage(getContext(), R.drawable.logo);//资源文件
                } else {
                    imageurl = new UMImage(getContext(), AppValue.APP_URL + shareImageUrl);//网络图片
                }
                // The shared link is APP_SHARE2 followed by the post id.
                UMWeb web = new UMWeb(AppValue.APP_SHARE2 + shareId);
                web.setTitle(shareTitle);//标题
                web.setThumb(imageurl);  //缩略图
                web.setDescription(shareContent);//描述
                // Opens a share panel with two targets; shareListener then sets shareType at start
                // and, on success, begins the two-step share report to the server.
                new ShareAction(getActivity())
                        .withText("")
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .open();
            }
        });
        // Tab titles and popup views are matched by index, so headers and popupViews must stay the
        // same length and order.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        mDropDownMenu.setOnTabClickListener(new TabClickListener() {
            @Override
            public void onTabClick() {

            }
        });

    }

    /**
     * Each popup maps the chosen position to a filter code, then clears the rows, resets paging,
     * shows progress, reloads and closes the menu; position 0 clears the filter so the key is left
     * out of the request.
     */
    private void initListener() {
        singleMenuView1.setOnSelectListener(new SingleMenuView.OnSelectListener() {
            @Override
            public void getValue(int position, String showText) {
                // Example: picking the third label, position 2, sets sex to "2", which
                // postHttpRoommate sends as the sex field.
                if (position == 0) {
                    sex = "";
                } else if (position == 1) {
                    sex = "1";//男
                } else if (position == 2) {
                    sex = "2";//女
                }
                list.clear();
                page = 1;
                endid = "";
                adapter.notifyDataSetChanged();
                showProgress();
                postHttpRoommate();
                mDropDownMenu.closeMenu();
            }
        });
        singleMenuView2.setOnSelectListener(new SingleMenuView.OnSelectListener() {
            @Override
            public void getValue(int position, String showText) {
                if (position == 0) {
                    find_type = "";
                } else if (position == 1) {
                    find_type = "1";//有房
                } else if (position == 2) {
                    find_type = "0";//无房
                }
                list.clear();
                page = 1;
                endid = "";
                adapter.notifyDataSetChanged();
                showProgress();
                postHttpRoommate();
                mDropDownMenu.closeMenu();
            }
        });

        // Position 2 selects code "1", the only order value that makes postHttpRoommate add the
        // latitude and longitude fields.
        singleMenuView3.setOnSelectListener(new SingleMenuView.OnSelectListener() {
            @Override
            public void getValue(int position, String showText) {
                if (position == 0) {
                    order_way = "";
                } else if (position == 1) {
                    order_way = "0";//按时间
                } else if (position == 2) {
                    order_way = "1";//按距离
                }

                list.clear();
                page = 1;
                endid = "";
                adapter.notifyDataSetChanged();
                showProgress();
                postHttpRoommate();
                mDropDownMenu.closeMenu();
            }
        });

    }


    /**
     * Picks a scroll method from where item n lies relative to the visible children; with items 3
     * to 8 visible, n 1 scrolls back to it, n 5 scrolls by the top of child 2 so item 5 reaches
     * the top, and n 12 scrolls toward it and records it.
     */
    public void smoothMoveToPosition(int n) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (n < firstItem) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // Converts the adapter position into a child index, since getChildAt counts only the
            // attached views starting from the first visible one.
            int movePosition = n - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(n);
            mShouldScroll = true;
            mToPosition = n;
        }
    }

    /**
     * Builds the list request from page, endid and the three filters, signs it, and posts the
     * reply to mHandler as code 1 or the failure as code 0.
     */
    public void postHttpRoommate() {
        final JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("endid", endid);
            if (!TextUtils.isEmpty(sex)) {
                json.put("sex", sex);
            }
            if (!TextUtils.isEmpty(find_type)) {
                json.put("find_type", find_type);
            }
            // Order code "0" is sent alone; "1" also sends AppValue's latitude and longitude; any
            // other value adds no order field.
            if (!TextUtils.isEmpty(order_way)) {
                if (order_way.equals("0")) {
                    json.put("order_way", order_way);
                }
                if (order_way.equals("1")) {
                    json.put("order_way", order_way);
                    json.put("latitude", AppValue.latitude);
                    json.put("longitude", AppValue.longitude);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The string made from the body by SignUtils is both what the signature covers and what is
        // sent back in the rawString field.
        String postString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json)); //获取字典序的JSON

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature;
        // An empty body string is signed as nonce and timestamp only; otherwise rawString comes
        // first, then nonce, then timestamp, so the order of the concatenation must not change.
        if (TextUtils.isEmpty(postString)) {
            signature = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);//注意 字符拼接规则.key的字典序
        } else {
            signature = HMACSHA1.encryptSHA1("rawString=" + postString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }
        try {
            // Signature fields are added after signing, so they are not part of the signed string;
            // the key names, including signture, are what the body carries.
            json.put("signture", signature);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", postString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        // Every request in this class sends the same language, version and platform headers plus
        // the token and ukey held by AccountManager.
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Index/getRoommateLists")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure message carries no obj; code 0 only stops the spinners and
                        // shows the empty state when there are no rows.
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

    /**
     * Created with no Looper argument, so it handles messages on the looper of the thread that
     * constructs the fragment; each request pairs an error code with a success code: 0 and 1 list,
     * 2 and 3 like, 4 and 5 unlike, 6 and 7 delete, 8 and 9 follow, 14 and 15 first share step, 16
     * and 17 second share step.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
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
                    // Rows change only when AppManager.checkJson accepts the text and the parsed
                    // code is 1; the spinners and empty-state update below run either way.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        TopicRoommateBean bean = gson.fromJson(msg.obj.toString(), TopicRoommateBean.class);
                        if (bean.getCode() == 1) {
                            if (isFresh) {
                                // A fresh reply is saved as the new cache and replaces the rows
                                // instead of being appended.
                                SharedPreferences sp = getActivity().getSharedPreferences("cacheFind", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("cache", msg.obj.toString());
                                editor.apply();
                                list.clear();
                                // Example: the cached page arrives with arg1 1, so isFresh stays
                                // true; the live first page then arrives with arg1 0, replaces the
                                // cached rows, rewrites the cache and sets isFresh to false.
                                isFresh = msg.arg1 == 1;
                            }
                            // New rows are appended, then page and endid are overwritten by the
                            // reply, so the next load-more builds on the server's values rather
                            // than on the local count.
                            list.addAll(bean.getData().getResult());
                            page = bean.getData().getPage();
                            endid = bean.getData().getTotal();
                        }
                    }
                    // Runs whether or not the reply was usable, so the refresh and load-more
                    // spinners always stop.
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Swaps the list for the empty-state text when no rows remain, and back again
                    // when there are rows.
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
                    // The server message is shown as a toast whatever its code; only code 1 marks
                    // the stored row as liked, raises its count by one and tells other screens to
                    // refresh.
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(getContext(), baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                    if (baseResult.getCode() == 1) {
                        list.get(position).setGood_mark(1);
                        int good = Integer.parseInt(list.get(position).getGood());
                        list.get(position).setGood("" + (good + 1));
                        MessageConditionRefresh conditionRefresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(conditionRefresh);
                    }
                    adapter.notifyDataSetChanged();
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // Mirror of the like reply: on code 1 the stored row is unmarked and its count
                    // lowered by one, e.g. "3" becomes "2".
                    BaseResult baseResult1 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(getContext(), baseResult1.getMsg(), Toast.LENGTH_SHORT).show();
                    if (baseResult1.getCode() == 1) {
                        list.get(position).setGood_mark(0);
                        int good = Integer.parseInt(list.get(position).getGood());
                        list.get(position).setGood("" + (good - 1));
                    }
                    adapter.notifyDataSetChanged();
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    break;
                case 7:
                    // On code 1 the first row whose id equals deleteId is removed, the loop
                    // stopping right after so the shrinking list is not walked further, and other
                    // screens are told to refresh.
                    BaseResult baseResult2 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult2.getCode() == 1) {
                        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            if (list.get(i).getId().equals(deleteId)) {
                                list.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        MessageConditionRefresh conditionRefresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(conditionRefresh);
                    }
                    hideProgress();
                    break;
                case 8:
                    hideProgress();
                    break;
                case 9:
                    // On code 1 every row by foucsId gets the new follow state; action type "1"
                    // sets it to 1 and type "2" sets it to 0.
                    BaseResult baseResult3 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult3.getCode() == 1) {
                        Toast.makeText(getContext(), baseResult3.getMsg(), Toast.LENGTH_SHORT).show();
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            if (foucsId.equals(list.get(i).getUid())) {
                                MessageFoucsNotify notify = new MessageFoucsNotify();
                                notify.setUid(foucsId);
                                if (foucsType.equals("1")) {
                                    list.get(i).setFocus(1);
                                    notify.setType(1);
                                } else if (foucsType.equals("2")) {
                                    list.get(i).setFocus(0);
                                    notify.setType(0);
                                }
                                // Posted once for each matching row; focusNotify in this fragment
                                // receives it as well as any other subscribed screens.
                                EventBus.getDefault().post(notify);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        MessageConditionRefresh conditionRefresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(conditionRefresh);
                    }
                    hideProgress();
                    break;
                case 14:
                    hideProgress();
                    break;
                case 15:
                    //网页分享
                    JSONObject jsonObject;
                    try {
                        // First share step reply: the code is read as a string, and on "1" the
                        // returned data is stored and the second step is sent straight away; any
                        // other code shows the server message.
                        jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String detailsMsg = jsonObject.getString("msg");
                        if (code.equals("1")) {
                            data = jsonObject.getString("data");
                            postHttpShare2();
                        } else {
                            Toast.makeText(getContext(), detailsMsg, Toast.LENGTH_SHORT).show();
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
                    // Second share step reply: on code 1 the first row whose id equals shareId has
                    // its share count raised by one, e.g. "0" becomes "1".
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        BaseResult baseResult4 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult4.getCode() == 1) {
                            Toast.makeText(getContext(), baseResult4.getMsg(), Toast.LENGTH_SHORT).show();
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                if (shareId.equals(list.get(i).getId())) {
                                    int sharePost = Integer.parseInt(list.get(i).getShare()) + 1;
                                    list.get(i).setShare("" + sharePost);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Like request for one comment or post id; type 1 is what zan sends, and the reply comes back
     * as code 3, or code 2 on failure.
     */
    public void postHttpZan(String type, String remarkId) {
        final JSONObject json = new JSONObject();
        try {
            json.put("remark_id", remarkId);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json)); //获取字典序的JSON

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature;
        if (TextUtils.isEmpty(postString)) {
            signature = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);//注意 字符拼接规则.key的字典序
        } else {
            signature = HMACSHA1.encryptSHA1("rawString=" + postString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }
        try {
            json.put("signture", signature);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", postString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/addRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Unlike request; the id goes under the key id rather than remark_id, and the reply comes back
     * as code 5, or 4 on failure.
     */
    public void postHttpCancleZan(String type, String id) {
        final JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json)); //获取字典序的JSON

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature;
        if (TextUtils.isEmpty(postString)) {
            signature = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);//注意 字符拼接规则.key的字典序
        } else {
            signature = HMACSHA1.encryptSHA1("rawString=" + postString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }
        try {
            json.put("signture", signature);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", postString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/cancelRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Deletes the post with the given id; the reply carries no id, so case 7 relies on deleteId
     * having been set before this call.
     */
    public void postHttpDelete(String id) {
        final JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json)); //获取字典序的JSON

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature;
        if (TextUtils.isEmpty(postString)) {
            signature = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);//注意 字符拼接规则.key的字典序
        } else {
            signature = HMACSHA1.encryptSHA1("rawString=" + postString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }
        try {
            json.put("signture", signature);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", postString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/delSelfNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 7;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Follow or unfollow request; unlike the list and like calls, it always signs the rawString
     * form with no check for an empty body string.
     */
    public void postFocusOpenOrClose(String type, String aid) {
        final JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json)); //获取字典序的JSON

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature;
        signature = HMACSHA1.encryptSHA1("rawString=" + postString + "&nonce=" + nonce + "&timestamp=" + timestamp);

        try {
            json.put("signture", signature);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", postString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 8;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 9;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * First share step: reports shareId and shareType, both of which must already be set by the
     * share click and the listener's onStart; the reply returns as code 15.
     */
    public void postHttpShare1() {
        final JSONObject json = new JSONObject();
        try {
            json.put("id", shareId);
            json.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json)); //获取字典序的JSON

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature;
        signature = HMACSHA1.encryptSHA1("rawString=" + postString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            json.put("signture", signature);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", postString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/shareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 14;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 15;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Second share step: sends the id returned by the first step in data, with the same shareType;
     * the reply returns as code 17.
     */
    public void postHttpShare2() {
        final JSONObject json = new JSONObject();
        try {
            json.put("id", data);
            json.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json)); //获取字典序的JSON

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature;
        signature = HMACSHA1.encryptSHA1("rawString=" + postString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            json.put("signture", signature);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", postString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/callShareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 16;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 17;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * onStart maps the four listed SHARE_MEDIA names to type "1" or "2"; any other target leaves
     * shareType at its previous value.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (share_media.toString().equals("WEIXIN")) {
                shareType = "1";
            }
            if (share_media.toString().equals("WEIXIN_CIRCLE")) {
                shareType = "2";
            }
            if (share_media.toString().equals("QQ")) {
                shareType = "1";
            }
            if (share_media.toString().equals("QZONE")) {
                shareType = "2";
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // A finished share starts the two-step report to the server; canceled or failed shares
            // send nothing.
            postHttpShare1();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The failure toast appends the throwable's message to the fixed text.
            String s = throwable.getMessage();
            Toast.makeText(getContext(), "分享失败" + s, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getContext(), "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
}
