/*
 * Shows a user's points centre: the points balance, a seven-day sign-in strip and a list of
 * point-earning tasks, all filled from one server reply. onCreate binds the views, shows a
 * progress indicator and calls postSignDetail. postSign and postSignDetail send signed JSON POSTs
 * through OkHttpUtils and pass each result to mHandler as a Message whose what code names the
 * outcome. The handler parses replies with Gson on the main thread and writes shared fields such
 * as sign_mark, signDay and pointStandardBean, which the click listeners read later. A successful
 * sign-in bumps signDay locally, redraws the strip, reloads the whole centre and posts
 * MsgRefreshMine on EventBus.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.DotsProgressBar;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.JifenCentreResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgRefreshMine;
import com.braritec.gdzf.view.user.message.MsgSelectMainPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
 * Task buttons keep their finished state in View.isSelected(): the handler sets it and the click
 * listeners read it, so the views themselves are the only record of which tasks are done.
 */
public class MyJifenActivity_hezu extends BaseActivity {

    /**
     * The seven sign-in day labels, put into listDay in day order by initView. setQiandao changes
     * their visibility and background, and the pointCenter reply writes each day's "+points" text
     * into them.
     */
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
    TextView tvQiandao;//签到
    TextView tvJifen;//积分数
    TextView tvDayLogin;//登陆
    /**
     * Task rows: each tvNr is the tappable action whose selected flag marks a finished task, and
     * each tvNd is its reward description, filled from pointStandardBean.
     */
    TextView tv1r, tv1d, tv2r, tv2d, tv3r, tv3d, tv4r, tv4d, tv5r, tv5d, tv6r, tv6d, tv7r, tv7d, tv8r, tv8d, tv9r, tv9d;//任务
    ImageView imageBack;
    /**
     * Holds the same seven labels as tv1 to tv7, indexed 0 to 6, so entry i of the server's point
     * array lands on day i+1.
     */
    List<TextView> listDay = new ArrayList<>();
    /**
     * Replaced wholesale by the server's sign_point_array on each pointCenter reply, and read only
     * right after that replacement.
     */
    List<Integer> listDayFen = new ArrayList<>();
    LinearLayout llJifen;
    SmartRefreshLayout refreshLayout;
    /**
     * Reward table from the last successful pointCenter reply, kept after the reward texts are set
     * from it.
     */
    JifenCentreResult.DataBean.PointStandardBean pointStandardBean;
    TextView tvGuize;
    DotsProgressBar dotsProgressBar;

    int numSign = 0;
    /**
     * Server flag for today's sign-in. tvQiandao's listener checks it to choose between a toast
     * and postSign, and only a pointCenter reply changes it.
     */
    boolean sign_mark = false;
    /**
     * Copied from true_name_mark in the reply, in step with tv1r's selected state.
     */
    boolean true_name = false;
    /**
     * noSignDay is the server's no_sign_day. signDay is the position drawn in the strip: noSignDay
     * plus one once today is signed, and it is also incremented locally right after a successful
     * sign-in.
     */
    int noSignDay = 0;
    int signDay = 0;

    /**
     * Parser shared by mHandler; postSign and postSignDetail each build their own local Gson
     * instead.
     */
    Gson gson = new Gson();

    /**
     * Progress labels for the daily tasks that are capped, each showing a count out of 5.
     */
    TextView tvSpreadCondition, tvRemark, tvShareCondition, tvShareHouse, tvShareGood;

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it binds to the main looper and every case below runs on the UI thread, where views may be
     * changed.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The what codes are 0 for a failed sign-in, 1 for a sign-in reply, 2 for a failed
            // centre load and 3 for a centre reply; every path ends with hideProgress.
            switch (msg.what) {
                // A network failure in postSign only dismisses the spinner, and no message is
                // shown to the user.
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // A body is parsed only if AppManager.checkJson accepts it, and only code 1
                    // counts as a signed day; any other code just hides the spinner.
                    if (AppManager.checkJson(MyJifenActivity_hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {
                            // sign_mark is not set here. The postSignDetail call below fetches the
                            // server state, and its reply sets sign_mark and redraws the strip
                            // again from no_sign_day. For example, signDay 2 becomes 3 and the
                            // strip moves before the reload lands.
                            signDay++;
                            setQiandao(signDay);
                            postSignDetail();
                            Toast.makeText(MyJifenActivity_hezu.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();

                            // Tells other screens over EventBus that the user's data changed.
                            MsgRefreshMine msgRefreshMine = new MsgRefreshMine();
                            EventBus.getDefault().post(msgRefreshMine);
                        }
                    }

                    hideProgress();
                    break;
                // Stops both refresh animations so a pull-to-refresh does not spin forever, and
                // dismisses the spinner shown in onCreate.
                case 2:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(MyJifenActivity_hezu.this, msg.obj.toString())) {
                        JifenCentreResult jifenCentreResult = gson.fromJson(msg.obj.toString(), JifenCentreResult.class);
                        if (jifenCentreResult.getCode() == 1) {
                            tvJifen.setText(jifenCentreResult.getData().getPoint());
                            sign_mark = jifenCentreResult.getData().isSign_mark();
                            noSignDay = jifenCentreResult.getData().getNo_sign_day();
                            // Worked example: no_sign_day 3 with sign_mark true gives signDay 4,
                            // so setQiandao(4) marks day 4 as reached and day 5 as next. With
                            // sign_mark false, signDay stays 3.
                            signDay = noSignDay;
                            if (sign_mark) {
                                tvQiandao.setText("已签到");
                                signDay = noSignDay + 1;
                                setQiandao(signDay);
                                tvDayLogin.setText("当前周期内，已经连续登陆" + (signDay) + "天");
                            } else {
                                tvQiandao.setText("签到领积分");
                                setQiandao(signDay);
                                tvDayLogin.setText("当前周期内，已经连续登陆" + (signDay) + "天");
                            }

                            // Each server value becomes "+N" on the matching day label. For
                            // example, an array [5, 10] writes "+5" on day 1 and "+10" on day 2
                            // and leaves the other labels unchanged.
                            listDayFen = jifenCentreResult.getData().getSign_point_array();
                            int dayListSize = listDayFen.size();
                            for (int i = 0; i < dayListSize; i++) {
                                listDay.get(i).setText("+" + String.valueOf(listDayFen.get(i)));
                            }

                            pointStandardBean = jifenCentreResult.getData().getPoint_standard();
                            // The reward amounts come from the server, but the daily caps inside
                            // these strings are fixed text.
                            tv1d.setText("奖励积分" + pointStandardBean.getTrue_name());
                            tv2d.setText("奖励积分" + pointStandardBean.getGood_deal());
                            tv3d.setText("奖励积分" + pointStandardBean.getRelease_house());
                            tv4d.setText("奖励积分" + pointStandardBean.getRelease_new() + ",每日最多可得100分");
                            tv5d.setText("奖励积分" + pointStandardBean.getRemark_new() + "，每日最多可得50分");
                            tv6d.setText("奖励积分" + pointStandardBean.getShare_house() + "，每日最多可得50分");
                            tv7d.setText("奖励积分" + pointStandardBean.getHouse_deal());
                            tv8d.setText("奖励积分" + pointStandardBean.getShare_new() + "，每日最多可得50分");
                            tv9d.setText("奖励积分" + pointStandardBean.getShare_good() + "，每日最多可得50分");

                            // The counts arrive as strings and are converted with Integer.parseInt
                            // here, which expects plain decimal text.
                            int postStatus = Integer.parseInt(jifenCentreResult.getData().getSocial_news_num());
                            int replyStatus = Integer.parseInt(jifenCentreResult.getData().getRemark_num());
                            int houseStatus = Integer.parseInt(jifenCentreResult.getData().getShare_house_num());
                            int goodsStatus = Integer.parseInt(jifenCentreResult.getData().getShare_good_num());
                            int feedStatus = Integer.parseInt(jifenCentreResult.getData().getShare_social_news_num());

                            // Each count is capped for display. Below 5 it shows n/5 and clears
                            // the button's selected flag; 5 or more shows 5/5 and selects it. For
                            // example, 7 posts gives "5/5", and a tap on tv4r then only shows a
                            // toast. feedStatus drives tv8r and goodsStatus drives tv9r.
                            if (postStatus < 5) {
                                tvSpreadCondition.setText("发布一条动态（" + postStatus + "/5）");
                                tv4r.setSelected(false);
                            } else {
                                tvSpreadCondition.setText("发布一条动态（5/5）");
                                tv4r.setSelected(true);
                            }
                            if (replyStatus < 5) {
                                tvRemark.setText("评论一条动态（" + replyStatus + "/5）");
                                tv5r.setSelected(false);
                            } else {
                                tvRemark.setText("评论一条动态（5/5）");
                                tv5r.setSelected(true);
                            }
                            if (houseStatus < 5) {
                                tvShareHouse.setText("分享房源（" + houseStatus + "/5）");
                                tv6r.setSelected(false);
                            } else {
                                tvShareHouse.setText("分享房源（5/5）");
                                tv6r.setSelected(true);
                            }
                            if (feedStatus < 5) {
                                tvShareCondition.setText("分享动态（" + feedStatus + "/5）");
                                tv8r.setSelected(false);
                            } else {
                                tvShareCondition.setText("分享动态（5/5）");
                                tv8r.setSelected(true);
                            }
                            if (goodsStatus < 5) {
                                tvShareGood.setText("分享商品（" + goodsStatus + "/5）");
                                tv9r.setSelected(false);
                            } else {
                                tvShareGood.setText("分享商品（5/5）");
                                tv9r.setSelected(true);
                            }

                            // tv1r's selected flag records identity status, and its click listener
                            // reads that flag rather than true_name.
                            true_name = jifenCentreResult.getData().isTrue_name_mark();
                            if (true_name) {
                                tv1r.setText("已认证");
                                tv1r.setSelected(true);
                            } else {
                                tv1r.setText("去认证");
                                tv1r.setSelected(false);
                            }

                        }
                    }
                    // Ends whichever refresh animation started this load and the spinner from
                    // onCreate; this runs even when the body was rejected or the code was not 1.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jifen);
        // initView must run first, because setQiandao and the handler use the views it binds.
        initView();
        // Draws the empty strip before any data arrives: label 1 is shown as next and label 2 is
        // removed.
        setQiandao(0);

        // setQiandao(0) set the bar's flag to true and, for day 0, did not move it. These calls
        // change the flag to false and place the bar at position 0.
        dotsProgressBar =
                (DotsProgressBar) findViewById(R.id.dots_progress_bar_one);
        dotsProgressBar.setSet(false);
        dotsProgressBar.startToPosition(0);

        // The handler dismisses this spinner in case 2 or case 3 when the pointCenter request
        // finishes.
        showProgress();
        postSignDetail();
    }

    /**
     * Binds every view and attaches the click and refresh listeners. The listeners read fields the
     * handler fills, so taps before the first reply see the defaults: sign_mark false and no task
     * selected.
     */
    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back_jifen);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_my_jifen);

        llJifen = (LinearLayout) findViewById(R.id.ll_jifen_my_jifen);
        tvJifen = (TextView) findViewById(R.id.tv_jifen_my_jifen);
        tvQiandao = (TextView) findViewById(R.id.tv_qiandao_my_jifen);
        tv1 = (TextView) findViewById(R.id.tv1_qiandao_jifen);
        tv2 = (TextView) findViewById(R.id.tv2_qiandao_jifen);
        tv3 = (TextView) findViewById(R.id.tv3_qiandao_jifen);
        tv4 = (TextView) findViewById(R.id.tv4_qiandao_jifen);
        tv5 = (TextView) findViewById(R.id.tv5_qiandao_jifen);
        tv6 = (TextView) findViewById(R.id.tv6_qiandao_jifen);
        tv7 = (TextView) findViewById(R.id.tv7_qiandao_jifen);
        // Order matters here: listDay index i must be the label for day i+1.
        listDay.add(tv1);
        listDay.add(tv2);
        listDay.add(tv3);
        listDay.add(tv4);
        listDay.add(tv5);
        listDay.add(tv6);
        listDay.add(tv7);
        tvGuize = (TextView) findViewById(R.id.tv_guize_jifen);
        tvDayLogin = (TextView) findViewById(R.id.tv_day_login_my_jifen);
        tv1r = (TextView) findViewById(R.id.tv1_renwu_jifen);
        tv2r = (TextView) findViewById(R.id.tv2_renwu_jifen);
        tv3r = (TextView) findViewById(R.id.tv3_renwu_jifen);
        tv4r = (TextView) findViewById(R.id.tv4_renwu_jifen);
        tv5r = (TextView) findViewById(R.id.tv5_renwu_jifen);
        tv6r = (TextView) findViewById(R.id.tv6_renwu_jifen);
        tv7r = (TextView) findViewById(R.id.tv7_renwu_jifen);
        tv8r = (TextView) findViewById(R.id.tv8_renwu_jifen);
        tv9r = (TextView) findViewById(R.id.tv9_renwu_jifen);
        tv1d = (TextView) findViewById(R.id.tv1_dec_my_jifen);
        tv2d = (TextView) findViewById(R.id.tv2_dec_my_jifen);
        tv3d = (TextView) findViewById(R.id.tv3_dec_my_jifen);
        tv4d = (TextView) findViewById(R.id.tv4_dec_my_jifen);
        tv5d = (TextView) findViewById(R.id.tv5_dec_my_jifen);
        tv6d = (TextView) findViewById(R.id.tv6_dec_my_jifen);
        tv7d = (TextView) findViewById(R.id.tv7_dec_my_jifen);
        tv8d = (TextView) findViewById(R.id.tv8_dec_my_jifen);
        tv9d = (TextView) findViewById(R.id.tv9_dec_my_jifen);

        tvSpreadCondition = (TextView) findViewById(R.id.tv_spread_condition_my_jifen);
        tvRemark = (TextView) findViewById(R.id.tv_remard_my_jifen);
        tvShareCondition = (TextView) findViewById(R.id.tv_share_condition_my_jifen);
        tvShareGood = (TextView) findViewById(R.id.tv_share_good_my_jifen);
        tvShareHouse = (TextView) findViewById(R.id.tv_share_house_my_jifen);

        // Identity task: if it is selected the user is already certified, so only a toast is
        // shown; otherwise PersonCheckActivity is opened through
        // AppManager.startActivityAfterLogin.
        tv1r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv1r.isSelected()) {
                    Toast.makeText(MyJifenActivity_hezu.this, "已认证", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MyJifenActivity_hezu.this, PersonCheckActivity.class);
                    AppManager.startActivityAfterLogin(MyJifenActivity_hezu.this, intent);
                }
            }
        });

        // Posts MsgSelectMainPage with position 3 and closes this screen, with no completion
        // check, since the handler never sets tv2r's selected flag.
        tv2r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                msgSelectMainPage.setPosition(3);
                EventBus.getDefault().post(msgSelectMainPage);
                finish();
            }
        });

        // tv3r and tv7r work this way with position 0, also without a completion check.
        tv3r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                msgSelectMainPage.setPosition(0);
                EventBus.getDefault().post(msgSelectMainPage);
                finish();
            }
        });

        // The capped tasks tv4r, tv5r, tv6r and tv8r show a toast once the handler has marked them
        // 5/5; otherwise they post position 0 and close.
        tv4r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv4r.isSelected()) {
                    Toast.makeText(MyJifenActivity_hezu.this, "已完成", Toast.LENGTH_SHORT).show();
                } else {
                    MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                    msgSelectMainPage.setPosition(0);
                    EventBus.getDefault().post(msgSelectMainPage);
                    finish();
                }
            }
        });
        tv5r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv5r.isSelected()) {
                    Toast.makeText(MyJifenActivity_hezu.this, "已完成", Toast.LENGTH_SHORT).show();
                } else {
                    MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                    msgSelectMainPage.setPosition(0);
                    EventBus.getDefault().post(msgSelectMainPage);
                    finish();
                }
            }
        });
        tv6r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv6r.isSelected()) {
                    Toast.makeText(MyJifenActivity_hezu.this, "已完成", Toast.LENGTH_SHORT).show();
                } else {
                    MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                    msgSelectMainPage.setPosition(0);
                    EventBus.getDefault().post(msgSelectMainPage);
                    finish();
                }
            }
        });
        tv7r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                msgSelectMainPage.setPosition(0);
                EventBus.getDefault().post(msgSelectMainPage);
                finish();
            }
        });

        tv8r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv8r.isSelected()) {
                    Toast.makeText(MyJifenActivity_hezu.this, "已完成", Toast.LENGTH_SHORT).show();
                } else {
                    MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                    msgSelectMainPage.setPosition(0);
                    EventBus.getDefault().post(msgSelectMainPage);
                    finish();
                }
            }
        });

        // Same pattern as the other capped tasks, but it sends position 3.
        tv9r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv9r.isSelected()) {
                    Toast.makeText(MyJifenActivity_hezu.this, "已完成", Toast.LENGTH_SHORT).show();
                } else {
                    MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                    msgSelectMainPage.setPosition(3);
                    EventBus.getDefault().post(msgSelectMainPage);
                    finish();
                }
            }
        });

        // Tapping the balance opens MyJifenListActivity_hezu on top of this screen without
        // finishing it.
        llJifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyJifenActivity_hezu.this, MyJifenListActivity_hezu.class);
                startActivity(intent);
            }
        });

        // sign_mark reflects the last pointCenter reply, so this choice follows the server's view
        // of today's sign-in.
        tvQiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sign_mark) {
                    Toast.makeText(MyJifenActivity_hezu.this, "已签到", Toast.LENGTH_SHORT).show();
                } else {
                    postSign();
                }
            }
        });
        tvGuize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MyJifenActivity_hezu.this, "规则制定中，敬请期待", Toast.LENGTH_SHORT).show();
            }
        });

        // Pull-to-refresh reloads without the spinner; handler case 2 or case 3 ends the
        // animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                postSignDetail();
            }
        });
    }

    /**
     * 0-7 共8个显示
     */
    private void setQiandao(int day) {
        // The bar is looked up on every call, so this also works when onCreate calls it before
        // assigning the field itself.
        dotsProgressBar =
                (DotsProgressBar) findViewById(R.id.dots_progress_bar_one);
        dotsProgressBar.setSet(true);
        // Day 0 leaves the bar where it is; day n moves it to zero-based position n-1, so day 4
        // goes to position 3.
        if (day != 0) {
            dotsProgressBar.startToPosition(day - 1);
        }

        // For day n from 1 to 6, labels before n become INVISIBLE and keep their space, label n
        // gets qiandao1 and label n+1 gets qiandao2; labels after n+1 are left as they are. Day 7
        // marks only label 7, and any value outside 0 to 7 matches no case.
        switch (day) {
            case 0:
                // Day 0 shows only label 1 with qiandao2 and removes label 2 with GONE.
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                tv1.setBackground(getResources().getDrawable(R.mipmap.qiandao2));
                break;
            case 1:
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);

                tv1.setBackground(getResources().getDrawable(R.mipmap.qiandao1));
                tv2.setBackground(getResources().getDrawable(R.mipmap.qiandao2));
                break;
            case 2:
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);

                tv2.setBackground(getResources().getDrawable(R.mipmap.qiandao1));
                tv3.setBackground(getResources().getDrawable(R.mipmap.qiandao2));
                break;
            case 3:
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.VISIBLE);

                tv3.setBackground(getResources().getDrawable(R.mipmap.qiandao1));
                tv4.setBackground(getResources().getDrawable(R.mipmap.qiandao2));
                break;
            case 4:
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv4.setVisibility(View.VISIBLE);
                tv5.setVisibility(View.VISIBLE);

                tv4.setBackground(getResources().getDrawable(R.mipmap.qiandao1));
                tv5.setBackground(getResources().getDrawable(R.mipmap.qiandao2));
                break;
            case 5:
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv4.setVisibility(View.INVISIBLE);
                tv5.setVisibility(View.VISIBLE);
                tv6.setVisibility(View.VISIBLE);

                tv5.setBackground(getResources().getDrawable(R.mipmap.qiandao1));
                tv6.setBackground(getResources().getDrawable(R.mipmap.qiandao2));
                break;
            case 6:
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv4.setVisibility(View.INVISIBLE);
                tv5.setVisibility(View.INVISIBLE);
                tv6.setVisibility(View.VISIBLE);
                tv7.setVisibility(View.VISIBLE);

                tv6.setBackground(getResources().getDrawable(R.mipmap.qiandao1));
                tv7.setBackground(getResources().getDrawable(R.mipmap.qiandao2));
                break;
            case 7:
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv4.setVisibility(View.INVISIBLE);
                tv5.setVisibility(View.INVISIBLE);
                tv6.setVisibility(View.INVISIBLE);
                tv7.setVisibility(View.VISIBLE);

                tv7.setBackground(getResources().getDrawable(R.mipmap.qiandao1));
                break;
        }
    }

    /**
     * No action bar is used; back navigation comes from imageBack, which calls finish().
     */
    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * 签到
     */
    public void postSign() {

        // The handler dismisses this spinner in case 0 or case 1.
        showProgress();

        // rawString is taken from this object while it is still empty, so the signed text does not
        // include the four fields added below.
        JSONObject jsonObject = new JSONObject();
        Gson gson = new Gson();
        String rawString = gson.toJson(jsonObject);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        // Each request gets a fresh nonce and timestamp; both are sent in the body and both are
        // part of the hashed text.
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        // The text to hash has the form rawString=<r>&nonce=<n>&timestamp=<t>, with the keys in
        // this fixed order.
        String signture = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;

        signture = HMACSHA1.encryptSHA1(signture);
        // The catch only prints the stack trace, and the request is then sent with whatever fields
        // were added.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();

        String editURL = AppValue.APP_URL + "Api/Member/signName";

        // The headers carry client details and the logged-in user's token and ukey from
        // AccountManager; the body is the signed JSON.
        OkHttpUtils.postString()
                .url(editURL)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    // A failure maps to what 0, and a success maps to what 1 with the raw body in
                    // obj; the handler does all parsing on the main thread.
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

    /**
     * 积分中心
     */

    public void postSignDetail() {
        // Uses the same signing steps as postSign but shows no spinner here, because onCreate
        // shows its own and pull-to-refresh and sign-in have their own feedback.
        JSONObject jsonObject = new JSONObject();
        Gson gson = new Gson();
        String rawString = gson.toJson(jsonObject);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String signture = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;

        signture = HMACSHA1.encryptSHA1(signture);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();

        String editURL = AppValue.APP_URL + "Api/Member/pointCenter";

        OkHttpUtils.postString()
                .url(editURL)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    // A failure maps to what 2, and a success maps to what 3 with the body; the
                    // handler ends the refresh animations in both cases.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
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
