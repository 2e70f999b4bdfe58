/*
 * Drives the points, events, trading and membership features end to end. Tests seed rows straight
 * into Store, then act through the server API with call or through real screens started under
 * Robolectric. They check replies, stored rows, shown text, toasts and started activities. The
 * helpers signedYesterday and order write rows the server later reads, so they must run before the
 * screen or call that relies on them. Screens act as whoever AccountManager holds, so most tests
 * call logIn first; the expired-login tests log out instead and catch the app's redirect on the
 * dialog's host activity.
 */
package com.braritec.gdzf.points;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.braritec.gdzf.R;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.BuyAndSellActivity;
import com.braritec.gdzf.view.user.activity.GuoDongShouYiActivity;
import com.braritec.gdzf.view.user.activity.HuodongDetail_FocusActivity;
import com.braritec.gdzf.view.user.activity.HuodongFinishActivity;
import com.braritec.gdzf.view.user.activity.HuodongProgressActivity;
import com.braritec.gdzf.view.user.activity.JiFen2Activity;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.MyHuiyuanActivity_hezu;
import com.braritec.gdzf.view.user.activity.MyJifenActivity_hezu;
import com.braritec.gdzf.view.user.activity.ZhuliListActivity;
import com.braritec.gdzf.view.user.dialog.MakeSure_DaLianDialog;
import com.braritec.gdzf.view.user.dialog.MakeSure_DaLianDialog2;
import com.braritec.gdzf.view.user.dialog.MakeSure_KuangtianDialog;
import com.braritec.gdzf.view.user.dialog.MakeSure_KuangtianDialog2;
import com.braritec.gdzf.view.user.dialog.VipDialog_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.braritec.gdzf.view.user.message.MsgVip;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the points, events and trading jobs rest on: limits, refusals and what is held or given back. */
public class PointsRulesTest extends PointsTestBase {

    /**
     * Stores a sign-in row dated yesterday as an epoch-day number, so the streak of seq days ends
     * yesterday; seq 3 makes today the fourth day.
     */
    private static void signedYesterday(JsonObject user, int seq) {
        JsonObject s = new JsonObject();
        s.addProperty("uid", id(user));
        s.addProperty("day", String.valueOf(java.time.LocalDate.now().toEpochDay() - 1));
        s.addProperty("seq", String.valueOf(seq));
        Store.insert("point_signs", s);
    }

    /**
     * Inserts an open order (status 1) directly, so none of the API's checks or holds apply.
     * total_price is num times price to two places in Locale.ROOT, so the separator is a dot; for
     * example, 20 at 0.5 gives 10.00.
     */
    private static JsonObject order(JsonObject user, String type, int num, String price) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", id(user));
        o.addProperty("type", type);
        o.addProperty("point_num", String.valueOf(num));
        o.addProperty("point_price", price);
        o.addProperty("total_price", String.format(java.util.Locale.ROOT, "%.2f", num * Double.parseDouble(price)));
        o.addProperty("status", "1");
        o.addProperty("create_time", "1700000000");
        return Store.insert("point_orders", o);
    }

    @Test
    public void signingInFollowsTheWeekAndOnlyOnceADay() {
        JsonObject me = logIn(member("13800001111", "小明", 0, "0.00"));
        // Yesterday closed a three-day streak, which the page must report before anything is
        // tapped.
        signedYesterday(me, 3);
        for (int i = 0; i < 5; i++) {                                               // today's five posts
            JsonObject post = new JsonObject();
            post.addProperty("uid", id(me));
            Store.insert("social_news", post);
        }
        MyJifenActivity_hezu mine = start(MyJifenActivity_hezu.class);
        waitFor(() -> "当前周期内，已经连续登陆3天".equals(text(mine, R.id.tv_day_login_my_jifen)));
        // Signing in from the page must raise the points from 0 to 20 and mark the button as
        // signed.
        tap(mine, R.id.tv_qiandao_my_jifen);
        waitFor(() -> "20".equals(text(mine, R.id.tv_jifen_my_jifen)));          // the 4th day of the week
        assertEquals("已签到", text(mine, R.id.tv_qiandao_my_jifen));
        assertEquals("发布一条动态（5/5）", text(mine, R.id.tv_spread_condition_my_jifen));
        tap(mine, R.id.tv4_renwu_jifen);                                            // the post task is done for today
        assertEquals("已完成", toast());
        assertFalse(mine.isFinishing());
        // A second sign-in on the same day is refused by the server, even though the first went
        // through the page.
        assertEquals("今日已签到", msg(call(me, "Api/Member/signName")));

        JsonObject other = member("13800002222", "小红", 0, "0.00");
        signedYesterday(other, 7);                                                  // a full week starts over
        assertEquals(1, code(call(other, "Api/Member/signName")));
        // With seq 7 the streak restarts at day one, which pays 5 points against day four's 20.
        assertEquals("5", str(fresh(other), "point"));
        // Without a token the server answers code 2 rather than 1.
        assertEquals(2, code(call(null, "Api/Member/signName")));
    }

    @Test
    public void exchangingNeedsAThousandPointsAndEnoughOfThem() {
        // Checked in order: 999 is below the minimum, 1300 is above the balance, then all 1200
        // points become 12.00 money, that is 100 points per unit, leaving 0 points.
        JsonObject me = member("13800001111", "小明", 1200, "0.00");
        assertEquals("兑换个数不能少于1000", msg(call(me, "Api/Member/exchangePoint", "number", "999")));
        assertEquals("积分不足", msg(call(me, "Api/Member/exchangePoint", "number", "1300")));
        assertEquals(1, code(call(me, "Api/Member/exchangePoint", "number", "1200")));
        assertEquals("0", str(fresh(me), "point"));
        assertEquals("12.00", str(fresh(me), "money"));
    }

    @Test
    public void ordersHoldWhatTheyOfferAndTradesCheckTheirSides() {
        JsonObject seller = member("13800001111", "卖家", 100, "0.00");
        JsonObject buyer = member("13800002222", "买家", 0, "10.00");
        // Has the server issue a code; after that, 000000 is refused and 123456 is accepted.
        call(seller, "Api/Member/sendPointCode");
        assertEquals("验证码错误", msg(call(seller, "Api/Member/addPointOrder", "type", "2", "number", "50", "price", "1", "code", "000000")));
        assertEquals("积分不足", msg(call(seller, "Api/Member/addPointOrder", "type", "2", "number", "500", "price", "1", "code", "123456")));
        // A type 2 order of 50 holds the seller's points at once, so 100 drops to 50.
        assertEquals(1, code(call(seller, "Api/Member/addPointOrder", "type", "2", "number", "50", "price", "1", "code", "123456")));
        assertEquals("50", str(fresh(seller), "point"));
        JsonObject sell = Store.find("point_orders", "uid", id(seller));
        // The code spent by the successful order is refused the next time.
        assertEquals("验证码错误", msg(call(seller, "Api/Member/addPointOrder", "type", "2", "number", "1", "price", "1", "code", "123456")));

        // Both refusals come before anything moves: trading with oneself, then a buyer with 10.00
        // against the 50 × 1 = 50 the order costs.
        assertEquals("不能和自己交易", msg(call(seller, "Api/Member/buyPoint", "id", id(sell), "type", "1")));
        assertEquals("余额不足，请先充值", msg(call(buyer, "Api/Member/buyPoint", "id", id(sell), "type", "1")));
        JsonObject alipay = call(buyer, "Api/Member/buyPoint", "id", id(sell), "type", "2");    // the payment stand-in: unpaid
        assertEquals("1", alipay.getAsJsonObject("data").get("type").getAsString());
        // Choosing the outside payment only records a pay_orders row with status 0; the order
        // itself stays open.
        assertEquals("0", str(Store.find("pay_orders", "kind", "point"), "status"));
        assertEquals("1", str(sell, "status"));
        // The recharge request succeeds but credits nothing while unpaid, so the balance stays
        // 10.00.
        assertEquals(1, code(call(buyer, "Api/Member/rechargeMoneyByWechat", "money", "100", "app_type", "1")));
        assertEquals("10.00", str(fresh(buyer), "money"));

        // Editing to 80 holds 30 more on top of the 50 already held, taking the seller from 50 to
        // 20; asking for 200 would need 150 more than the 20 left.
        assertEquals("修改成功", msg(call(seller, "Api/Member/editOrder", "id", id(sell), "number", "80", "price", "0.5")));
        assertEquals("20", str(fresh(seller), "point"));
        assertEquals("积分不足", msg(call(seller, "Api/Member/editOrder", "id", id(sell), "number", "200", "price", "0.5")));

        logIn(seller);
        BuyAndSellActivity mine = start(BuyAndSellActivity.class);
        waitFor(() -> count(mine, R.id.rv_buy_sell) == 1);
        // Cancelling goes through the row's cancel button and then the confirm dialog tagged
        // cancle.
        tap(row(mine, R.id.rv_buy_sell, 0), R.id.tv_cancle_item_buy_sell);
        tap(shownDialog(mine, "cancle"), R.id.tv_ok_jiaoyi);
        waitFor(() -> "撤单成功".equals(toast()));
        long reloaded = System.currentTimeMillis() + 1000;     // the list reloads once after the cancel
        waitFor(() -> System.currentTimeMillis() > reloaded);
        // After the one reload, the cancelled order still shows as a row, and its 80 held points
        // come back, returning the seller to 100.
        assertEquals(1, count(mine, R.id.rv_buy_sell));
        assertEquals("100", str(fresh(seller), "point"));
        // A cancelled order turns buyers away.
        assertEquals("该挂单已结束", msg(call(buyer, "Api/Member/buyPoint", "id", id(sell), "type", "1")));

        JsonObject wanted = order(buyer, "1", 20, "0.5");      // the buyer's money is held by then
        // Selling 20 points into the buyer's order at 0.5 takes the seller from 100 to 80 and pays
        // 20 × 0.5 = 10.00.
        assertEquals(1, code(call(seller, "Api/Member/sellPoint", "id", id(wanted))));
        assertEquals("80", str(fresh(seller), "point"));
        assertEquals("10.00", str(fresh(seller), "money"));
        GuoDongShouYiActivity records = start(GuoDongShouYiActivity.class);
        // The earnings page first lists nothing while showing the balance of 80; the out side then
        // lists the one sale as -20.
        waitFor(() -> count(records, R.id.rv_shouyi) == 0 && "80".equals(text(records, R.id.tv_num_shouyi)));
        tap(records, R.id.tv_out_shouyi);
        waitFor(() -> count(records, R.id.rv_shouyi) == 1);
        assertEquals("-20", text(row(records, R.id.rv_shouyi, 0), R.id.tv_num_item_jifen_list));
    }

    @Test
    public void tenCommentsTodayFinishTheCommentTask() {
        JsonObject me = logIn(member("13800001111", "小明", 0, "0.00"));
        // Ten comments of kind 2 by this user meet the count of 10, so the counter reads 10/10 and
        // the task shows as done.
        for (int i = 0; i < 10; i++) {
            JsonObject remark = new JsonObject();
            remark.addProperty("uid", id(me));
            remark.addProperty("kind", "2");
            Store.insert("room_remarks", remark);
        }
        JiFen2Activity centre = start(JiFen2Activity.class);
        waitFor(() -> "评论一条动态（10/10）".equals(text(centre, R.id.tv_remard_jifen2)));
        assertEquals("已完成", text(centre, R.id.tv6_renwu_jifen2));
    }

    @Test
    public void loadingMoreEarningsAddsTheNextPageOnceAndKeepsItAcrossTabs() {
        JsonObject me = logIn(member("13800001111", "小明", 0, "0.00"));
        // Twelve entries with distinct times 1700000010 to 1700000021 ("17000000" plus i); the
        // first page shows 10 of them.
        for (int i = 10; i < 22; i++) {
            JsonObject log = new JsonObject();
            log.addProperty("uid", id(me));
            log.addProperty("dir", "1");
            log.addProperty("type", "1");
            log.addProperty("num", "5");
            log.addProperty("time", "17000000" + i);
            Store.insert("point_logs", log);
        }
        GuoDongShouYiActivity records = start(GuoDongShouYiActivity.class);
        waitFor(() -> count(records, R.id.rv_shouyi) == 10);
        pullUp(records.findViewById(R.id.refresh_shouyi));
        waitFor(() -> count(records, R.id.rv_shouyi) > 10);
        // Exactly 12: the second page adds the remaining 2 and is not appended twice.
        assertEquals(12, count(records, R.id.rv_shouyi));
        // Switching to the other side and back must not drop the loaded second page.
        tap(records, R.id.tv_out_shouyi);
        tap(records, R.id.tv_in_shouyi);
        assertEquals(12, count(records, R.id.rv_shouyi));
    }

    @Test
    public void theFollowEventCountsHelpersBeforeItCanBeHandedIn() {
        JsonObject me = logIn(member("13800001111", "小明", 0, "0.00"));
        HuodongDetail_FocusActivity focus = start(HuodongDetail_FocusActivity.class);
        // The page shows a six-character code, which must match the one the server hands this
        // user.
        waitFor(() -> text(focus, R.id.tv_code_inter_action).length() == 6);
        assertEquals(text(focus, R.id.tv_code_inter_action),
                call(me, "Api/Task/getFocusCode").getAsJsonObject("data").get("code").getAsString());

        // Taking task 2 works once; a second take is refused.
        assertEquals(1, code(call(me, "Api/Task/takeTask", "tid", "2")));
        assertEquals("您已领取该任务", msg(call(me, "Api/Task/takeTask", "tid", "2")));
        // Three helpers give 60%, and five give 100% further down, so the task counts 3 of 5.
        for (int i = 1; i <= 3; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("uid", id(me));
            h.addProperty("tid", "2");
            h.addProperty("nickname", "好友" + i);
            h.addProperty("time", "170000000" + i);
            Store.insert("task_helps", h);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HuodongProgressActivity.class).putExtra("id", "2");
        HuodongProgressActivity progress = start(HuodongProgressActivity.class, open);
        waitFor(() -> "60%".equals(text(progress, R.id.tv_progress_huodong)));
        // Below 100% the hand-in button is not clickable, and the server refuses the hand-in as
        // well.
        assertFalse(progress.findViewById(R.id.tv_ok_huodong_progress).isClickable());
        assertEquals("任务未完成", msg(call(me, "Api/Task/submitTask", "tid", "2")));

        for (int i = 4; i <= 5; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("uid", id(me));
            h.addProperty("tid", "2");
            h.addProperty("nickname", "好友" + i);
            h.addProperty("time", "170000000" + i);
            Store.insert("task_helps", h);
        }
        // A new progress screen is started so it loads all five helpers afresh.
        HuodongProgressActivity done = start(HuodongProgressActivity.class, open);
        waitFor(() -> "100%".equals(text(done, R.id.tv_progress_huodong)));
        tap(done, R.id.tv_ok_huodong_progress);
        waitFor(() -> "提交成功".equals(toast()));
        // The image fires the helper list, which follow starts from the screen's own intent.
        tap(done, R.id.image_huodong_progress);
        ZhuliListActivity helpers = follow(done, ZhuliListActivity.class);
        waitFor(() -> count(helpers, R.id.recycle_zhuli_list) == 5);

        JsonObject claim = new JsonObject();               // as Api/Task/getReward keeps it
        claim.addProperty("uid", id(me));
        // The claim points at the user's task_members row for task 2, found by its tid.
        claim.addProperty("mid", id(Store.find("task_members", "tid", "2")));
        Store.insert("reward_claims", claim);
        HuodongFinishActivity finished = start(HuodongFinishActivity.class);
        waitFor(() -> count(finished, R.id.recycle_huodong_finish) == 1);
        tap(row(finished, R.id.recycle_huodong_finish, 0), R.id.tv_status_item_huodong_finish);
        assertEquals(null, finished.getSupportFragmentManager().findFragmentByTag("reward"));   // claimed already
        // The claim belongs to the first member, so another member asking about it is told it does
        // not exist.
        JsonObject stranger = member("13800002222", "小红", 0, "0.00");
        assertEquals("奖励不存在", msg(call(stranger, "Api/Task/rewardMoreinfo", "id", id(claim))));
    }

    @Test
    public void vipIsBoughtOnceAndOnlyWhenLoggedIn() {
        // Logging out after the page has started shows that the pay button checks login when
        // tapped and opens LoginActivity.
        MyHuiyuanActivity_hezu page = start(MyHuiyuanActivity_hezu.class);
        AccountManager.INSTANCE.logout();
        tap(page, R.id.tv_pay_my_huiyuan);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        JsonObject me = logIn(member("13800001111", "小明", 0, "0.00"));
        // The user object is marked vip; the tap then toasts and creates no vip_orders row.
        me.addProperty("vip", true);
        tap(page, R.id.tv_pay_my_huiyuan);
        waitFor(() -> "您已是会员".equals(toast()));
        assertEquals(0, Store.table("vip_orders").size());

        Bundle note = new Bundle();
        note.putString("content", "开通会员享受优惠");
        // Cancelling the VIP note dialog must post a MsgVip whose isOk is false.
        View dialog = dialog(new VipDialog_hezu(), note);
        tap(dialog, R.id.tv_cancle_note_dialog);
        MsgVip answer = last(MsgVip.class);
        assertNotNull(answer);
        assertFalse(answer.isOk());
    }

    /** Confirms an interaction in the dialog and closes it at once, before the answer comes; returns its host. */
    private static FragmentActivity confirmThenClose(DialogFragment sure, int ok, int cancel) {
        Bundle args = new Bundle();
        args.putString("type", "0");
        args.putString("newid", "1");
        args.putString("pid", "0");
        args.putString("first_label", "3");
        args.putString("second_label", "2");
        args.putString("nums", "2");
        View dialog = dialog(sure, args);
        // The host is read before the taps, because a fragment that has been dismissed may no
        // longer return its activity.
        FragmentActivity host = sure.getActivity();
        // Both clicks land in the same instant through performClick, so the cancel closes the
        // dialog before any reply is handled.
        dialog.findViewById(ok).performClick();
        dialog.findViewById(cancel).performClick();
        return host;
    }

    @Test
    public void anExpiredLoginAnsweredAfterTheSlapConfirmClosedStillSendsToLogIn() {
        // With nobody logged in, the reply lands after the dialog is gone, and its host must still
        // be sent to LoginActivity with the expired-login toast.
        AccountManager.INSTANCE.logout();
        FragmentActivity host = confirmThenClose(new MakeSure_DaLianDialog(),
                R.id.tv_ok_dialog_sure_dalian, R.id.tv_cancle_dialog_sure_dalian);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录过期，请重新登录", toast());
    }

    @Test
    public void anExpiredLoginAnsweredAfterTheSweetConfirmClosedStillSendsToLogIn() {
        // The same check as above, for MakeSure_KuangtianDialog2 and its own buttons.
        AccountManager.INSTANCE.logout();
        FragmentActivity host = confirmThenClose(new MakeSure_KuangtianDialog2(),
                R.id.tv_ok_dialog_sure_kuangtian, R.id.tv_cancle_dialog_sure_kuangtian);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录过期，请重新登录", toast());
    }

    /** Confirms an interaction in the dialog, then its screen is made anew (a turn) before the answer comes; returns the old host. */
    private static FragmentActivity confirmThenTurn(DialogFragment sure, int ok) {
        Bundle args = new Bundle();
        args.putString("type", "1");
        args.putString("newid", "1");
        args.putString("pid", "0");
        args.putString("first_label", "2");
        args.putString("second_label", "1");
        args.putString("nums", "3");
        // Built here rather than through start, so the test holds the controller and can recreate
        // the screen.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        sure.setArguments(args);
        sure.show(host.getSupportFragmentManager(), "dialog");
        idle();
        // show and idle come first so the dialog's view exists before the confirm click.
        sure.getView().findViewById(ok).performClick();
        // recreate destroys the screen and builds a new one, so the reply comes back after its
        // sender is gone; host still refers to the old instance.
        screen.recreate();
        return host;
    }

    @Test
    public void anExpiredLoginAnsweredAfterTheSlapConfirmsScreenTurnedStillSendsToLogIn() {
        AccountManager.INSTANCE.logout();
        FragmentActivity host = confirmThenTurn(new MakeSure_DaLianDialog2(), R.id.tv_ok_dialog_sure_dalian);
        // The redirect is awaited on the old host, then idle runs anything still posted before the
        // intent is read.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录过期，请重新登录", toast());
    }

    @Test
    public void anExpiredLoginAnsweredAfterTheSweetConfirmsScreenTurnedStillSendsToLogIn() {
        AccountManager.INSTANCE.logout();
        // The same check after a recreate, for MakeSure_KuangtianDialog.
        FragmentActivity host = confirmThenTurn(new MakeSure_KuangtianDialog(), R.id.tv_ok_dialog_sure_kuangtian);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录过期，请重新登录", toast());
    }

    @Test
    public void aSlapConfirmedWithTwoQuickTapsIsSentOnce() throws InterruptedException {
        logIn(member("13800003333", "小刚", 0, "0.00"));
        JsonObject post = new JsonObject();
        // The post belongs to another member and its id goes into the dialog, so one confirmed
        // interaction writes one interactions row.
        post.addProperty("uid", id(member("13800004444", "小丽", 0, "0.00")));
        post.addProperty("content", "今天搬家");
        Store.insert("social_news", post);
        Bundle args = new Bundle();
        args.putString("type", "0");
        args.putString("newid", id(post));
        args.putString("pid", "0");
        args.putString("first_label", "1");
        args.putString("second_label", "2");
        args.putString("nums", "2");
        View ok = dialog(new MakeSure_DaLianDialog(), args).findViewById(R.id.tv_ok_dialog_sure_dalian);
        for (int i = 0; i < 2; i++) {                                               // two quick taps of a finger
            long t = SystemClock.uptimeMillis();
            // Real touch events, a down and then an up 50 ms later, pass through the view's own
            // click handling, with no one-second wait between the two taps as tap would add.
            ok.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            ok.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
            idle();
        }
        waitFor(() -> last(MessageMateRefresh.class) != null);
        // Half a second of real time lets any second request land before the rows are counted.
        Thread.sleep(500);
        idle();
        assertEquals(1, Store.table("interactions").size());
    }
}
