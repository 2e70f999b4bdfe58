/*
 * Runs the points features end to end through their screens: daily sign-in and its dialog, the
 * points record list, exchanging points for money, tasks that are taken, done and rewarded,
 * posting and buying points orders, changing an order, sending an interaction and ordering a VIP
 * membership. Each test makes and logs in a member through PointsTestBase, starts or follows
 * screens, types and taps by view id, and waits for texts, list counts, toasts or dialog tags to
 * change. Results are then checked against the stub server's Store tables and freshly read member
 * records, so a screen that shows the right number but saves the wrong one still fails. Some steps
 * call the API directly to set up state, such as an order that already exists or a task already
 * taken.
 */
package com.braritec.gdzf.points;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braritec.gdzf.R;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.BuyAndSellActivity;
import com.braritec.gdzf.view.user.activity.BuyGuoDongActivity;
import com.braritec.gdzf.view.user.activity.ExchangeActivity;
import com.braritec.gdzf.view.user.activity.GuoDongShouYiActivity;
import com.braritec.gdzf.view.user.activity.HuodongDetail_jingjirenActivity;
import com.braritec.gdzf.view.user.activity.HuodongFinishActivity;
import com.braritec.gdzf.view.user.activity.HuodongGetActivity;
import com.braritec.gdzf.view.user.activity.HuodongGoingActivity;
import com.braritec.gdzf.view.user.activity.HuodongRewardActivity;
import com.braritec.gdzf.view.user.activity.HuodongRoomAgentActivity;
import com.braritec.gdzf.view.user.activity.JiFen2Activity;
import com.braritec.gdzf.view.user.activity.JiaoYiActivity;
import com.braritec.gdzf.view.user.activity.MyHuiyuanActivity_hezu;
import com.braritec.gdzf.view.user.activity.MyJifenListActivity_hezu;
import com.braritec.gdzf.view.user.activity.PayActivity;
import com.braritec.gdzf.view.user.activity.PutInPersonInfoActivity;
import com.braritec.gdzf.view.user.activity.RewardDetailActivity;
import com.braritec.gdzf.view.user.activity.SpreadJiaoyiActivity;
import com.braritec.gdzf.view.user.dialog.KuangTianDialog2;
import com.braritec.gdzf.view.user.dialog.MakeSure_KuangtianDialog2;
import com.braritec.gdzf.view.user.message.MessageDog2;
import com.braritec.gdzf.view.user.message.MessageSureKunagtian_focus2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per points job, driven through the points screens against the server's replacement. */
public class PointsJobsTest extends PointsTestBase {

    /**
     * Signing in raises 1500 to 1505, so it is worth 5 points and adds one record. Exchanging 1000
     * points shows 10.0, a rate of 100 points per unit of money; the balance then falls to 505 and
     * the server's money goes from 0.00 to 10.00.
     */
    @Test
    public void signInGivesPointsThatListAndExchangeForMoney() {
        JsonObject me = logIn(member("13800001111", "小明", 1500, "0.00"));
        JiFen2Activity centre = start(JiFen2Activity.class);
        waitFor(() -> "1500".equals(text(centre, R.id.tv_guodong_jifen2)));
        assertEquals("去签到", text(centre, R.id.tv1_renwu_jifen2));

        tap(centre, R.id.tv1_renwu_jifen2);
        View sign = shownDialog(centre, "day");
        tap(sign, R.id.image_sign_sign_dialog);
        waitFor(() -> "当前周期内，已经连续登录1天".equals(text(sign, R.id.tv_note_sign_dialog)));
        waitFor(() -> "1505".equals(text(centre, R.id.tv_guodong_jifen2)));
        assertEquals("已签到", text(centre, R.id.tv1_renwu_jifen2));

        MyJifenListActivity_hezu records = start(MyJifenListActivity_hezu.class);
        waitFor(() -> count(records, R.id.recycle_jifen_list) == 1);

        ExchangeActivity exchange = start(ExchangeActivity.class);
        waitFor(() -> "1505".equals(text(exchange, R.id.tv_point_exchange)));
        type(exchange, R.id.et_num_change, "1000");
        assertEquals("10.0", text(exchange, R.id.tv_total_money_exchange));
        tap(exchange, R.id.tv_ok_exchange);
        waitFor(() -> "505".equals(text(exchange, R.id.tv_point_exchange)));
        assertEquals("10.00", str(fresh(me), "money"));
    }

    /**
     * The dialog tagged "day" must have an opaque background and a visible close image. Tapping
     * that image must remove the fragment from the manager.
     */
    @Test
    public void signInDialogCoversThePageAndCloses() {
        logIn(member("13800001111", "小明", 0, "0.00"));
        JiFen2Activity centre = start(JiFen2Activity.class);
        waitFor(() -> "去签到".equals(text(centre, R.id.tv1_renwu_jifen2)));
        tap(centre, R.id.tv1_renwu_jifen2);
        View sign = shownDialog(centre, "day");
        assertTrue("the page doesn't show through", sign.getBackground() != null
                && sign.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        assertNotNull("the close control shows", ((android.widget.ImageView) sign.findViewById(R.id.image_close_sign_dialog)).getDrawable());
        tap(sign, R.id.image_close_sign_dialog);
        assertEquals(null, centre.getSupportFragmentManager().findFragmentByTag("day"));
    }

    /**
     * The button must have a height above 0 and a visible rectangle on a 360 by 720 dp screen, and
     * tapping it must open the order-posting screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void pointsCentresPostOrderButtonStandsOnTheScreen() {
        logIn(member("13800001111", "小明", 1500, "0.00"));
        JiFen2Activity centre = start(JiFen2Activity.class);
        waitFor(() -> "1500".equals(text(centre, R.id.tv_guodong_jifen2)));
        View post = centre.findViewById(R.id.btn_spread_jifen2);
        assertTrue("the post-order button stands on the screen", post.getHeight() > 0
                && post.getGlobalVisibleRect(new android.graphics.Rect()));
        tap(post);
        follow(centre, SpreadJiaoyiActivity.class);
    }

    /**
     * Two tasks are listed at first. Taking task 1 through the API, not through the screen, leaves
     * one, and only the pull-down refresh shows that change.
     */
    @Test
    public void pullingTheEventsListRefreshesIt() {
        JsonObject me = logIn(member("13800001111", "小明", 0, "0.00"));
        HuodongGetActivity get = start(HuodongGetActivity.class);
        waitFor(() -> count(get, R.id.recycle_huodong_get) == 2);
        assertEquals(1, code(call(me, "Api/Task/takeTask", "tid", "1")));
        pullDown(get, R.id.recycle_huodong_get);
        waitFor(() -> count(get, R.id.recycle_huodong_get) == 1);
    }

    /**
     * Taking the first task moves it to the ongoing list. Three referrals then finish it, after
     * which it shows once among finished tasks and its reward can be claimed with a name, a phone
     * number and an address.
     */
    @Test
    public void anEventIsTakenDoneAndItsRewardClaimed() {
        logIn(member("13800001111", "小明", 0, "0.00"));
        HuodongGetActivity get = start(HuodongGetActivity.class);
        waitFor(() -> count(get, R.id.recycle_huodong_get) == 2);
        tap(row(get, R.id.recycle_huodong_get, 0), R.id.tv_status_item_huodong_get);
        waitFor(() -> "领取成功".equals(toast()));

        HuodongGoingActivity going = start(HuodongGoingActivity.class);
        waitFor(() -> count(going, R.id.recycle_huodong_going) == 1);
        tap(row(going, R.id.recycle_huodong_going, 0), R.id.ll_item_huodong_going);
        HuodongDetail_jingjirenActivity detail = follow(going, HuodongDetail_jingjirenActivity.class);
        tap(detail, R.id.tv_join_huodong);
        HuodongRoomAgentActivity agent = follow(detail, HuodongRoomAgentActivity.class);
        // substring(10) keeps the last digit of each 11-digit number, so the customers' names end
        // in 1, 2 and 3.
        for (String phone : new String[]{"13900000001", "13900000002", "13900000003"}) {
            type(agent, R.id.et_name_agent, "客户" + phone.substring(10));
            type(agent, R.id.et_phone_agent, phone);
            type(agent, R.id.et_content_agent, "两居室整租");
            // Each submission must add exactly one task_agents row and show the success toast.
            // before is read on every pass, so the check stays relative to the previous
            // submission.
            int before = Store.table("task_agents").size();
            tap(agent, R.id.tv_ok_agent);
            waitFor(() -> Store.table("task_agents").size() == before + 1 && "提交成功".equals(toast()));
        }

        HuodongFinishActivity finished = start(HuodongFinishActivity.class);
        waitFor(() -> count(finished, R.id.recycle_huodong_finish) == 1);
        tap(row(finished, R.id.recycle_huodong_finish, 0), R.id.tv_status_item_huodong_finish);
        View how = shownDialog(finished, "reward");
        // The first tap chooses the delivery option in the reward dialog and the second confirms
        // it, which leads to the claim form.
        tap(how, R.id.tv_post_get_reward);
        tap(how, R.id.tv_ok_get_reward);
        PutInPersonInfoActivity claim = follow(finished, PutInPersonInfoActivity.class);
        type(claim, R.id.et_name_put_in, "小明");
        type(claim, R.id.et_phone_put_in, "13800001111");
        type(claim, R.id.et_address_put_in, "北京市海淀区1号");
        tap(claim, R.id.tv_ok_put_in);
        waitFor(() -> Store.table("reward_claims").size() == 1);

        HuodongRewardActivity rewards = start(HuodongRewardActivity.class);
        waitFor(() -> count(rewards, R.id.recycle_huodong_reward) == 1);
        tap(row(rewards, R.id.recycle_huodong_reward, 0), R.id.ll_item_huodong_reward);
        RewardDetailActivity reward = follow(rewards, RewardDetailActivity.class);
        // The detail screen must show what the claim saved: the reward title, the delivery type
        // and the address typed above.
        waitFor(() -> "50元话费".equals(text(reward, R.id.tv_title_reward_detail)));
        assertEquals("邮寄", text(reward, R.id.tv_type_reward_detail));
        assertEquals("北京市海淀区1号", text(reward, R.id.tv_address_reward_detail));
    }

    @Test
    public void pointsAreOfferedBoughtAndShowInTheRecords() {
        // The seller starts with 1000 points and no money, and the screen is opened with a rate of
        // 100 and those 1000 points as extras.
        JsonObject seller = logIn(member("13800001111", "卖家", 1000, "0.00"));
        Intent offer = new Intent(RuntimeEnvironment.getApplication(), SpreadJiaoyiActivity.class)
                .putExtra("rate", "100").putExtra("jifen", "1000");
        SpreadJiaoyiActivity spread = start(SpreadJiaoyiActivity.class, offer);
        waitFor(() -> "0.00".equals(text(spread, R.id.tv_yue_spread_jiaoyi)));
        type(spread, R.id.et1_spread_jiaoyi, "12");
        type(spread, R.id.et2_spread_jiaoyi, "0.35");
        assertEquals("4.20", text(spread, R.id.tv_total_spread_jiaoyi));   // 12 x 0.35 under 购买, not cut to 4.19
        // Switching to the sell side, an order of 300 points at 0.5 comes to 300 × 0.5 = 150.00.
        tap(spread, R.id.tv_sell_spread_jiaoyi);
        type(spread, R.id.et1_spread_jiaoyi, "300");
        type(spread, R.id.et2_spread_jiaoyi, "0.5");
        assertEquals("150.00", text(spread, R.id.tv_total_spread_jiaoyi));
        tap(spread, R.id.tv_ok_spread_jiaoyi);
        // The code sheet is first shut through its text control to check it can be dismissed, and
        // the order is then confirmed again.
        tapWords(shownDialog(spread, "code"), "关闭");
        idle();
        assertNull(spread.getSupportFragmentManager().findFragmentByTag("code"));
        tap(spread, R.id.tv_ok_spread_jiaoyi);
        View code = shownDialog(spread, "code");
        tap(code, R.id.tv_get_code_jiaoyi);
        waitFor(() -> "验证码发送成功，请注意查收".equals(toast()));
        // Typing the six-digit code places the order with no further tap. The 300 points offered
        // are taken from the seller, leaving 1000 − 300 = 700.
        type(code, R.id.verificationcodeview, "123456");
        waitFor(() -> "挂单成功".equals(toast()));
        assertEquals("700", str(fresh(seller), "point"));

        // Logging a second member in switches the app to the buyer, who has 500.00 and no points.
        JsonObject buyer = logIn(member("13800002222", "买家", 0, "500.00"));
        JiaoYiActivity board = start(JiaoYiActivity.class);
        waitFor(() -> count(board, R.id.rv_jiaoyi) == 1);
        tapWords(board.findViewById(R.id.rv_jiaoyi), "卖家");
        BuyGuoDongActivity buy = follow(board, BuyGuoDongActivity.class);
        waitFor(() -> "卖家".equals(text(buy, R.id.tv_name_gua_dan_info)));
        assertEquals("150.00", text(buy, R.id.tv_total_gua_dan_info));
        tap(buy, R.id.ll_ok_buy_guodong);
        // Cancelling the buy sheet must remove it without buying anything.
        tapWords(shownDialog(buy, "buy"), "取消");
        idle();
        assertNull(buy.getSupportFragmentManager().findFragmentByTag("buy"));
        tap(buy, R.id.ll_ok_buy_guodong);
        tap(shownDialog(buy, "buy"), R.id.tv_ok_pay_guodong);      // pay from the wallet
        waitFor(buy::isFinishing);
        // The trade moves 300 points to the buyer and 150.00 from the buyer to the seller: 500.00
        // − 150.00 = 350.00 for the buyer and 0.00 + 150.00 for the seller.
        assertEquals("300", str(fresh(buyer), "point"));
        assertEquals("350.00", str(fresh(buyer), "money"));
        assertEquals("150.00", str(fresh(seller), "money"));

        GuoDongShouYiActivity earnings = start(GuoDongShouYiActivity.class);
        waitFor(() -> "300".equals(text(earnings, R.id.tv_num_shouyi)) && count(earnings, R.id.rv_shouyi) == 1);

        // Logging the seller back in lets their own order list show the filled order's status.
        logIn(seller);
        BuyAndSellActivity mine = start(BuyAndSellActivity.class);
        waitFor(() -> count(mine, R.id.rv_buy_sell) == 1);
        assertEquals("已成交", text(row(mine, R.id.rv_buy_sell, 0), R.id.tv_status_item_buy_sell));
    }

    /**
     * The code is requested and the sheet closed at once. The test then waits one second of
     * wall-clock time so the server's reply arrives after the sheet is gone, and the sheet must
     * stay removed without an exception.
     */
    @Test
    public void closingTheCodeSheetBeforeTheCodeIsSentDoesNotCrash() {
        logIn(member("13800001111", "卖家", 1000, "0.00"));
        SpreadJiaoyiActivity spread = start(SpreadJiaoyiActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SpreadJiaoyiActivity.class).putExtra("rate", "100").putExtra("jifen", "1000"));
        waitFor(() -> "0.00".equals(text(spread, R.id.tv_yue_spread_jiaoyi)));
        tap(spread, R.id.tv_sell_spread_jiaoyi);
        type(spread, R.id.et1_spread_jiaoyi, "300");
        type(spread, R.id.et2_spread_jiaoyi, "0.5");
        tap(spread, R.id.tv_ok_spread_jiaoyi);
        View code = shownDialog(spread, "code");
        code.findViewById(R.id.tv_get_code_jiaoyi).performClick();
        code.findViewById(R.id.ll_out_get_jiaoyi_code).performClick();     // closed before the server answers
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(spread.getSupportFragmentManager().findFragmentByTag("code"));
    }

    /**
     * The order is made through the API: a code is requested, then a type 2 order of 50 points at
     * 0.5 is placed with that code. Clearing the price in the change dialog must be refused with
     * the 0.01 minimum toast.
     */
    @Test
    public void aChangedOrderWithItsPriceClearedIsNotSent() {
        JsonObject seller = logIn(member("13800001111", "卖家", 100, "0.00"));
        call(seller, "Api/Member/sendPointCode");
        assertEquals(1, code(call(seller, "Api/Member/addPointOrder", "type", "2", "number", "50", "price", "0.5", "code", "123456")));
        BuyAndSellActivity mine = start(BuyAndSellActivity.class);
        waitFor(() -> count(mine, R.id.rv_buy_sell) == 1);
        tap(row(mine, R.id.rv_buy_sell, 0), R.id.tv_change_item_buy_sell);
        View change = shownDialog(mine, "change");
        type(change, R.id.et_price_change, "");
        tap(change, R.id.tv_ok_change);
        assertEquals("单价不能低于0.01", toast());
    }

    /**
     * A news post owned by the member is put straight into social_news, and its id is passed to
     * both dialogs as newid.
     */
    @Test
    public void aPickedInteractionIsSentAndVipIsOrderedUnpaid() {
        JsonObject me = logIn(member("13800001111", "小明", 0, "0.00"));
        JsonObject post = new JsonObject();
        post.addProperty("uid", id(me));
        post.addProperty("content", "新家");
        post.addProperty("ctime", "1700000000");
        Store.insert("social_news", post);

        Bundle pick = new Bundle();
        pick.putString("type", "0");
        pick.putString("newid", id(post));
        pick.putString("pid", "0");
        View picker = dialog(new KuangTianDialog2(), pick);
        // Two choices and a confirm in the picker dialog must post MessageSureKunagtian_focus2.
        tap(picker, R.id.image3_dialog_kuangtian);
        tap(picker, R.id.tv2_dialog_kuangtian);
        tap(picker, R.id.tv_ok_dialog_kuangtian);
        assertNotNull(last(MessageSureKunagtian_focus2.class));

        Bundle sure = new Bundle();
        sure.putString("type", "0");
        sure.putString("newid", id(post));
        sure.putString("pid", "0");
        sure.putString("first_label", "3");
        sure.putString("second_label", "2");
        sure.putString("nums", "2");
        // The confirm dialog builds its sentence from the labels and nums; with nums 2 the count 2
        // appears before the question mark. Confirming posts MessageDog2 and stores exactly one
        // interaction.
        View confirm = dialog(new MakeSure_KuangtianDialog2(), sure);
        assertEquals("温柔的正反打对方脸2下?", text(confirm, R.id.tv_content_tian_dialog));
        tap(confirm, R.id.tv_ok_dialog_sure_kuangtian);
        waitFor(() -> last(MessageDog2.class) != null);
        assertEquals(1, Store.table("interactions").size());

        // Tapping the VIP button makes an order and starts PayActivity with isVip true and that
        // order's number in "data". The order's status stays "0", so nothing has been paid yet.
        MyHuiyuanActivity_hezu vip = start(MyHuiyuanActivity_hezu.class);
        assertEquals("立即开通", text(vip, R.id.tv_pay_my_huiyuan));
        tap(vip, R.id.tv_pay_my_huiyuan);
        waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent pay = shadowOf(vip).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isVip", false));
        assertEquals(str(Store.table("vip_orders").get(0), "order_num"), pay.getStringExtra("data"));
        assertEquals("0", str(Store.table("vip_orders").get(0), "status"));
    }
}
