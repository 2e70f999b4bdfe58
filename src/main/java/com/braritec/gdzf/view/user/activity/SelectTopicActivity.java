/*
 * Lets the user pick a topic: it loads topic categories from the server, shows the selected
 * category's topics in a list under a tab strip, and searches topics as the user types. Each of
 * the three requests (getTopic, searchLikeTopic, addSelfDefineTopic) adds a nonce, a timestamp and
 * a signature from HMACSHA1.encryptSHA1 to its JSON body. Its callbacks post a Message to
 * mHandler, which parses the reply with Gson and updates the shared lists and adapters. A pick
 * from the category list, a search hit or a newly added topic is sent out as an EventBus event and
 * the activity finishes; EventBus is registered at the end of onCreate and unregistered in
 * onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.SlideFragmentPagerAdapter;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.AddTopicResult;
import com.braritec.gdzf.view.httpresult.SearchTopicResult;
import com.braritec.gdzf.view.httpresult.TopicsResult;
import com.braritec.gdzf.view.user.adapter.SelectTopicAdpter;
import com.braritec.gdzf.view.user.adapter.SelectTopicAdpter2;
import com.braritec.gdzf.view.user.adapter.SelectTopicKindAdpter;
import com.braritec.gdzf.view.user.dialog.AddTopicDialog;
import com.braritec.gdzf.view.user.fragment.HomeFragment1;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddTopicBack;
import com.braritec.gdzf.view.user.message.MessageTopciSelectBack;
import com.braritec.gdzf.view.user.message.MessageTopicKindBack;
import com.braritec.gdzf.view.user.message.MessageTopicSelectBack;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the base activity's showProgress/hideProgress around requests; every handler branch ends in
 * hideProgress, so the spinner from onCreate or postHttpAddTopic is cleared whether a call
 * succeeds or fails.
 */
public class SelectTopicActivity extends BaseActivity {
    TextView tvCancle, tv1, tv2, tv3, tvSelf,tvNull;
    EditText etSearch;
    ImageView imageClose,imageBack;
    RecyclerView recyclerView;//话题列表
    RecyclerView recycleSearch;//搜索时候
    RecyclerView recycleTopic;//话题分类
    /**
     * Renders list, the topics of the chosen category; a row click posts MessageTopicSelectBack.
     */
    SelectTopicAdpter2 adpter;
    /**
     * Renders listSearch; a row whose id is "-1" is the add-topic placeholder built in handler
     * case 1.
     */
    SelectTopicAdpter adpterSearch;
    SelectTopicKindAdpter kindAdpter;
    /**
     * Topics currently on screen, replaced in place with clear/addAll on tab select, category
     * event or tv1–tv3 click, each time followed by notifyDataSetChanged on adpter.
     */
    List<TopicsResult.DataBean.ChildBean> list = new ArrayList<>();
    /**
     * Sources copied into list by the tv1, tv2 and tv3 click handlers respectively.
     */
    List<TopicsResult.DataBean.ChildBean> list1 = new ArrayList<>();
    List<TopicsResult.DataBean.ChildBean> list2 = new ArrayList<>();
    List<TopicsResult.DataBean.ChildBean> list3 = new ArrayList<>();
    /**
     * Rows of the latest search reply, plus the placeholder row when that reply is empty.
     */
    List<SearchTopicResult.DataBean> listSearch = new ArrayList<>();
    /**
     * Set from the trimmed search text in afterTextChanged and sent as the "topic" field by
     * postHttpSearch and postHttpAddTopic.
     */
    String topic = "";//输入的话题
    String topic_id = "";//选择的话题对应的id

    /**
     * Created once with the activity; tvSelf shows it under the tag "add".
     */
    AddTopicDialog addTopicDialog = new AddTopicDialog();

    /**
     * Categories from getTopic; each entry carries its child topics, a type matched against
     * MessageTopicKindBack, and a select flag that setFalse resets.
     */
    List<TopicsResult.DataBean> listKind = new ArrayList<>();





    /**--------------Tab按钮-------------*/
    private String[] titles1;
    /**
     * Pages the per-category fragments; its adapter and tab binding are set in handler case 3, not
     * in onCreate.
     */
    private ViewPager viewPager;


    /**
     * Rebuilt in case 3 with one HomeFragment1 per category, index-aligned with titles1 and
     * listKind so tab i maps to listKind.get(i).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private List<String> titles = new ArrayList<>();



    /**------------end----------------*/
    Gson gson = new Gson();
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the activity and handleMessage runs there and can touch views; codes are 0/1
     * search failure/reply, 2/3 topics failure/reply, 4/5 add failure/reply.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The search box is reread at handling time: if the user cleared it while the
                    // request was in flight, afterTextChanged has already hidden recycleSearch and
                    // this stale reply is dropped instead of reopening the list.
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())
                            && AppManager.checkJson(SelectTopicActivity.this, msg.obj.toString())) {
                        SearchTopicResult result = gson.fromJson(msg.obj.toString(), SearchTopicResult.class);
                        listSearch.clear();
                        listSearch.addAll(result.getData());
                        // An empty reply becomes one placeholder row with id "-1" offering to add
                        // the typed text; e.g. typing "cats" with no hits shows a single row
                        // ending in "cats", and tapping it calls postHttpAddTopic.
                        if (listSearch.size() == 0) {
                            SearchTopicResult.DataBean bean = new SearchTopicResult.DataBean();
                            bean.setTitle("点击添加话题：" + etSearch.getText().toString().trim());
                            bean.setId("-1");
                            listSearch.add(bean);
                            recycleSearch.setVisibility(View.VISIBLE);
                        } else {
                            recycleSearch.setVisibility(View.VISIBLE);
                        }
                        adpterSearch.notifyDataSetChanged();
                    }
                    hideProgress();
                    break;
                case 2:
                    // Shows tvNull in place of the list when list has no rows, otherwise the list.
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(SelectTopicActivity.this, msg.obj.toString())) {
                        TopicsResult result = gson.fromJson(msg.obj.toString(), TopicsResult.class);
                        // Only a code of 1 with at least one category fills the screen; otherwise
                        // the lists stay as they were and the empty check below decides what is
                        // visible.
                        if (result.getCode() == 1 && !result.getData().isEmpty()) {
                            listKind.addAll(result.getData());
                            kindAdpter.notifyDataSetChanged();
                            // The tab strip and pager are rebuilt from listKind: for three
                            // categories, titles1 gets their three type_name values and fragments
                            // three HomeFragment1 pages, tab i standing for listKind.get(i).
                            int size = listKind.size();
                            titles1=new String[size];
                            fragments.clear();
                            for (int i = 0; i < size; i++) {
                                fragments.add(new HomeFragment1());
                                titles1[i]=listKind.get(i).getType_name();
                            }
                            // The tab layout is given the pager and fragments before the pager
                            // receives its adapter; tab 0 is then marked current.
                            tabLayout.setViewPager(viewPager, titles1, SelectTopicActivity.this, fragments);
                            viewPager.setAdapter(new SlideFragmentPagerAdapter(getSupportFragmentManager(),fragments));
                            tabLayout.setCurrentTab(0);
                            // Selecting tab i swaps list to the children of listKind.get(i);
                            // reselecting a tab does nothing.
                            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                                @Override
                                public void onTabSelect(int i) {
                                    list.clear();
                                    list.addAll(listKind.get(i).getChild());
                                    adpter.notifyDataSetChanged();
                                }

                                @Override
                                public void onTabReselect(int i) {

                                }
                            });
                            //默认为第一个
                            list.addAll(result.getData().get(0).getChild());
                            // The first category of this reply fills list, matching tab 0 set as
                            // current above.
                            adpter.notifyDataSetChanged();
                        }
                    }
                    // Runs whether or not the reply was accepted, so a rejected reply still ends
                    // on tvNull when nothing is loaded.
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    if (AppManager.checkJson(SelectTopicActivity.this, msg.obj.toString())) {
                        AddTopicResult result = gson.fromJson(msg.obj.toString(), AddTopicResult.class);
                        // On code 1 the server's tid becomes topic_id and the box's trimmed text
                        // the topic name; both are posted as MessageTopicSelectBack, the same
                        // event type a category-list click posts, and the screen closes. Any other
                        // code leaves the screen open.
                        if (result.getCode() == 1) {
                            topic_id = result.getData().getTid();
                            topic = etSearch.getText().toString().trim();
                            MessageTopicSelectBack back=new MessageTopicSelectBack();
                            back.setTopic_id(topic_id);
                            back.setTopic(topic);
                            EventBus.getDefault().post(back);
                            finish();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Binds views, wires both lists to their adapters and all click and text listeners, then shows
     * progress, starts the topics request and registers with EventBus; the progress is hidden by
     * handler case 2 or 3.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_topic);
        tvCancle = (TextView) findViewById(R.id.tv_cancle_select_topic);
        tv1 = (TextView) findViewById(R.id.tv1_select_topic);
        tv2 = (TextView) findViewById(R.id.tv2_select_topic);
        tv3 = (TextView) findViewById(R.id.tv3_select_topic);
        tvSelf = (TextView) findViewById(R.id.tv4_select_topic);
        imageClose = (ImageView) findViewById(R.id.imnage_close_select_topic);
        imageBack = (ImageView) findViewById(R.id.back_select_topic);
        etSearch = (EditText) findViewById(R.id.et_select_topic);
        recyclerView = (RecyclerView) findViewById(R.id.recylce_selcet_topic);
        recycleSearch = (RecyclerView) findViewById(R.id.recycle_topics);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recycleSearch.setLayoutManager(new LinearLayoutManager(this));
        tvNull = (TextView) findViewById(R.id.tv_null_select_topic);
        // Adapters are built around list and listSearch, which the rest of the class changes in
        // place before each notifyDataSetChanged.
        adpter = new SelectTopicAdpter2(this, list);
        adpterSearch = new SelectTopicAdpter(this, listSearch);
        recyclerView.setAdapter(adpter);
        recycleSearch.setAdapter(adpterSearch);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout_topic);
        viewPager = (ViewPager) findViewById(R.id.viewpager_topic);
        // Tapping a row of the category list posts that topic's id and title and closes the
        // screen.
        adpter.setOnItemClick(new SelectTopicAdpter2.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                MessageTopicSelectBack back=new MessageTopicSelectBack();
                back.setTopic_id(list.get(position).getId());
                back.setTopic(list.get(position).getTitle());
                EventBus.getDefault().post(back);
                finish();
            }
        });
        recycleTopic = (RecyclerView) findViewById(R.id.recycle_topic_kind_select_topic);
        // Categories scroll sideways in recycleTopic, backed by listKind through kindAdpter.
        LinearLayoutManager manager = new LinearLayoutManager(SelectTopicActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recycleTopic.setLayoutManager(manager);
        kindAdpter = new SelectTopicKindAdpter(this, listKind);
        recycleTopic.setAdapter(kindAdpter);

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }


        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // Each edit that leaves non-blank text starts a new search with the trimmed text;
            // blank text hides the result list. Clearing the box from code (imageClose, tvCancle)
            // also passes through here.
            @Override
            public void afterTextChanged(Editable s) {
                topic = s.toString().trim();
                if (!TextUtils.isEmpty(topic)) {
                    postHttpSearch();
                } else {
                    recycleSearch.setVisibility(View.GONE);
                }
            }
        });

        adpterSearch.setOnItemClick(new SelectTopicAdpter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // The "-1" id marks the placeholder from case 1; any other row is a real hit,
                // posted as MessageTopciSelectBack with its id and title before the screen closes.
                if (listSearch.get(position).getId().equals("-1")) {
                    postHttpAddTopic();
                } else {
                    MessageTopciSelectBack back=new MessageTopciSelectBack();
                    back.setId(listSearch.get(position).getId());
                    back.setTopic(listSearch.get(position).getTitle());
                    EventBus.getDefault().post(back);
                    finish();
                }

            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // With search results showing, Cancel closes the keyboard, hides imageBack, clears the box
        // and hides the results, leaving the screen open; with no results showing it closes the
        // screen.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordS.closeKeybord(etSearch, SelectTopicActivity.this);
                if (recycleSearch.getVisibility() == View.VISIBLE) {
                    imageBack.setVisibility(View.GONE);

                    etSearch.setText("");
                    recycleSearch.setVisibility(View.GONE);
                } else {
                    SelectTopicActivity.this.finish();
                }
            }
        });

        // tv1, tv2 and tv3 act as a three-way choice: the tapped one is selected, the other two
        // cleared, and list is refilled from list1, list2 or list3 with tvNull shown when it comes
        // out empty.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setSelected(true);
                tv2.setSelected(false);
                tv3.setSelected(false);
                list.clear();
                list.addAll(list1);
                adpter.notifyDataSetChanged();
                if (list.size() == 0) {
                    tvNull.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setSelected(false);
                tv2.setSelected(true);
                tv3.setSelected(false);
                list.clear();
                list.addAll(list2);
                adpter.notifyDataSetChanged();
                if (list.size() == 0) {
                    tvNull.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setSelected(false);
                tv2.setSelected(false);
                tv3.setSelected(true);
                list.clear();
                list.addAll(list3);
                adpter.notifyDataSetChanged();
                if (list.size() == 0) {
                    tvNull.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the add-topic dialog under the tag "add".
        tvSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addTopicDialog != null) {
                    addTopicDialog.show(getSupportFragmentManager(), "add");
                }
            }
        });
        // The topics request answers into case 2 or 3, which hide this progress.
        showProgress();
        postHttpTopics();
        EventBus.getDefault().register(this);
    }
    /**
     * On MessageAddTopicBack the category and topic lists are emptied and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTopic(MessageAddTopicBack back){
        back.getId();
        back.getTopic();
        listKind.clear();
        list.clear();
        SelectTopicActivity.this.finish();

    }

    /**
     * Finds categories whose type equals the event's topicKind; for a match, setFalse resets all
     * flags, that entry is flagged, and list is reloaded with its children. With several matches
     * each one redoes this, so the last match stays selected and shown; with none, nothing
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTopicKind(MessageTopicKindBack back){
        String topicKind = back.getTopicKind();
        int size = listKind.size();
        for (int i = 0; i < size; i++) {
            if (topicKind.equals(listKind.get(i).getType())) {
                setFalse();
                listKind.get(i).setSelect(true);
                kindAdpter.notifyDataSetChanged();
                list.clear();
                list.addAll(listKind.get(i).getChild());
                adpter.notifyDataSetChanged();
            }
        }


    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
    /**
     * Unregisters the subscriber registered at the end of onCreate so EventBus stops delivering to
     * this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the select flag on every category; getTopicKind calls it before flagging the chosen
     * one, so at most one stays selected.
     */
    public void setFalse() {
        int size = listKind.size();
        for (int i = 0; i < size; i++) {
            listKind.get(i).setSelect(false);
        }
    }
    /**
     * 搜索话题
     */
    public void postHttpSearch() {
        // The payload holds only the current topic text.
        JSONObject data = new JSONObject();
        try {
            data.put("topic", topic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signed string is derived from data before the signature fields are added, so
        // signture, timestamp, nonce and rawString are not part of what is signed; rawString is
        // also sent in the body.
        String signString = SignUtils.getAscOrderStringByJson(new Gson().toJson(data));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp = TimeUtils.getStamp10();
        // The signature text is "nonce=N&timestamp=T" when signString is empty, otherwise
        // "rawString=S&nonce=N&timestamp=T". N is a 6-character random string and T is the stamp
        // from getStamp10. For S "x", N "abcdef" and T "t", the text is
        // "rawString=x&nonce=abcdef&timestamp=t".
        String signture = HMACSHA1.encryptSHA1(TextUtils.isEmpty(signString) ? "nonce=" + nonce + "&timestamp=" + stamp : "rawString=" + signString + "&nonce=" + nonce + "&timestamp=" + stamp);
        try {
            data.put("signture", signture);
            data.put("timestamp", stamp);
            data.put("nonce", nonce);
            data.put("rawString", signString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = data.toString();


        // POSTs the JSON body with locale, version, platform and app headers plus token and ukey
        // from AccountManager; the callbacks only forward the outcome to mHandler as what 0
        // (failure) or 1 (reply, raw text in obj).
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/searchLikeTopic")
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
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String result, int i) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = result;
                        mHandler.sendMessage(message);

                    }
                });

    }

    /**
     * 选择话题
     */
    public void postHttpTopics() {
        // Sends no fields of its own: data is empty when signString is derived, and the same four
        // signing fields are then added.
        JSONObject data = new JSONObject();
        String signString = SignUtils.getAscOrderStringByJson(new Gson().toJson(data));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1(TextUtils.isEmpty(signString) ? "nonce=" + nonce + "&timestamp=" + stamp : "rawString=" + signString + "&nonce=" + nonce + "&timestamp=" + stamp);
        try {
            data.put("signture", signture);
            data.put("timestamp", stamp);
            data.put("nonce", nonce);
            data.put("rawString", signString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = data.toString();


        // A failure posts what 2 and a reply posts what 3 with the raw text in obj, both handled
        // by mHandler.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/getTopic")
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
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String result, int i) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = result;
                        mHandler.sendMessage(message);

                    }
                });

    }


    /**
     * 添加话题
     */
    public void postHttpAddTopic() {
        // Shows progress before sending; case 4 or 5 hides it.
        showProgress();
        JSONObject data = new JSONObject();
        try {
            // Sends topic as last set by afterTextChanged, the trimmed content of the search box.
            data.put("topic", topic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signString = SignUtils.getAscOrderStringByJson(new Gson().toJson(data));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1(TextUtils.isEmpty(signString) ? "nonce=" + nonce + "&timestamp=" + stamp : "rawString=" + signString + "&nonce=" + nonce + "&timestamp=" + stamp);
        try {
            data.put("signture", signture);
            data.put("timestamp", stamp);
            data.put("nonce", nonce);
            data.put("rawString", signString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = data.toString();


        // A failure posts what 4; a reply posts what 5, where code 1 closes the screen with the
        // new topic.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/addSelfDefineTopic")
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
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String result, int i) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = result;
                        mHandler.sendMessage(message);

                    }
                });

    }


}
