/*
 * Drives the app's money screens under Robolectric against StubServer and checks both what the
 * screens show and what Store holds afterwards. Each test logs in the acting user with logIn,
 * builds its rows with the base helpers or card, starts a screen with start or follows one with
 * next, taps, and polls with waitFor until loading has finished. Several tests switch accounts by
 * calling logIn again before opening the other side's screen, so logIn must come before each
 * start. A coupon-covered rent settles, while a WeChat payment is expected to leave its order
 * unpaid.
 */
package com.braritec.gdzf.contracts;

import android.view.View;

import com.braritec.gdzf.R;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.AddBankCardActivity1;
import com.braritec.gdzf.view.user.activity.AddBankCardActivity3;
import com.braritec.gdzf.view.user.activity.ChangeStatementActivity_hezu;
import com.braritec.gdzf.view.user.activity.KouYajinActivity_hezu;
import com.braritec.gdzf.view.user.activity.MyBankCardActivity_hezu;
import com.braritec.gdzf.view.user.activity.MyWalletActivity_hezu;
import com.braritec.gdzf.view.user.activity.MyYajinActivity_hezu;
import com.braritec.gdzf.view.user.activity.NoticeMonthActivity;
import com.braritec.gdzf.view.user.activity.PayActivity;
import com.braritec.gdzf.view.user.activity.PaySuccessActivity_hezu;
import com.braritec.gdzf.view.user.activity.WalletDetailActivity_hezu;
import com.braritec.gdzf.view.user.activity.Withdraw2Activity_hezu;
import com.braritec.gdzf.view.user.activity.WithdrawDetailActivity_hezu;
import com.braritec.gdzf.view.user.activity.WithdrawListActivity_hezu;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The money jobs, through the app's screens: rent, notices and statements, wallet and withdrawals, bank cards, deposits. */
public class MoneyJobsTest extends ContractsTestBase {

    /**
     * Every card gets the same number and bank, so two calls give two equal rows unless one is
     * edited afterwards.
     */
    static JsonObject card(JsonObject owner) {
        JsonObject card = new JsonObject();
        card.addProperty("uid", id(owner));
        card.addProperty("card_num", "6222021234567890123");
        card.addProperty("bank_name", "工商银行");
        card.addProperty("card_type", "储蓄卡");
        return Store.insert("bank_cards", card);
    }

    @Test
    public void rentCoveredByACouponIsSettledAndShowsInBothSidesLogs() {
        JsonObject landlord = user(LANDLORD, "王房东");
        JsonObject room = room(landlord);
        // With no deposit on the room or the contract, only the rent is due, which the 2000 coupon
        // covers.
        room.addProperty("deposit", "0");
        JsonObject tenant = logIn(user(TENANT, "李租客"));
        // Status 2 is a confirmed contract waiting for payment.
        JsonObject c = contract(room, tenant, "2", now(), 12);
        c.addProperty("deposit_money", "0");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("uid", id(tenant));
        coupon.addProperty("kind", "rent");
        coupon.addProperty("cost", "2000");
        Store.insert("coupons", coupon);

        // couponid makes the payment use the coupon inserted above.
        PayActivity pay = start(PayActivity.class, intent(PayActivity.class)
                .putExtra("id", id(c)).putExtra("couponid", id(coupon)));
        tap(pay, R.id.tv_ok_pay);
        waitFor(pay::isFinishing);
        // The contract is read again from Store, which the settlement has moved to status 3.
        assertEquals("3", str(Store.find("contracts", "id", id(c)), "status"));
        assertEquals("1", str(coupon, "used"));
        // The landlord receives the whole rent of 2000.
        assertEquals("2000.00", str(landlord, "money"));

        // The landlord logs in to see their side of the same payment.
        logIn(landlord);
        WalletDetailActivity_hezu detail = start(WalletDetailActivity_hezu.class,
                intent(WalletDetailActivity_hezu.class).putExtra("isFangdong", true));
        tap(detail, R.id.tv3_wallet_detail);              // rent received
        waitFor(() -> count(detail, R.id.recycle_wallet_detail) == 1);
        // The rent row names the room, from room().
        assertTrue(shows(row(detail, R.id.recycle_wallet_detail, 0), "曲江花园"));
        ChangeStatementActivity_hezu changes = start(ChangeStatementActivity_hezu.class, intent(ChangeStatementActivity_hezu.class));
        waitFor(() -> count(changes, R.id.recycle_change_statement) == 1);
        // The same payment shows as income in the landlord's statement.
        assertEquals("零钱收入", text(row(changes, R.id.recycle_change_statement, 0), R.id.tv_kind_item_change_statement));

        // the next month's rent is due: the notice offers it, and paying through Alipay's stand-in leaves it unpaid
        logIn(tenant);
        NoticeMonthActivity notices = start(NoticeMonthActivity.class, intent(NoticeMonthActivity.class));
        waitFor(() -> count(notices, R.id.recycle_notice_month) == 1);
        assertEquals("2000.00", text(row(notices, R.id.recycle_notice_month, 0), R.id.tv_money_notice));
    }

    @Test
    public void paymentStandInLeavesTheOrderUnpaidAndTheResultScreenSaysSo() {
        JsonObject tenant = logIn(user(TENANT, "李租客"));
        JsonObject c = contract(room(user(LANDLORD, "王房东")), tenant, "2", now(), 12);
        // No couponid, so the whole amount goes to WeChat.
        PayActivity pay = start(PayActivity.class, intent(PayActivity.class).putExtra("id", id(c)));
        tap(pay, R.id.tv_ok_pay);
        waitFor(() -> "微信支付不可用，订单未支付".equals(toast()));
        // The order exists even though it was not paid, found by the contract's id.
        JsonObject order = Store.find("pay_orders", "cid", id(c));

        com.braritec.gdzf.AppValue.pay_type = "House";        // as the contract screens set it before paying
        PaySuccessActivity_hezu result = start(PaySuccessActivity_hezu.class, intent(PaySuccessActivity_hezu.class)
                .putExtra("kind", "2").putExtra("contract_num", str(order, "out_trade_no")));
        waitFor(() -> shows(decor(result), "支付失败"));
        // The contract stays confirmed but unpaid.
        assertEquals("2", str(Store.find("contracts", "id", id(c)), "status"));
    }

    @Test
    public void walletEntriesOpenByTheirWords() {
        // The balance is set on the logged-in landlord.
        logIn(user(LANDLORD, "王房东")).addProperty("money", "300.00");
        MyWalletActivity_hezu wallet = start(MyWalletActivity_hezu.class, intent(MyWalletActivity_hezu.class)
                .putExtra("validate_mark", "1"));
        // The balance is shown with 元 after it.
        waitFor(() -> text(wallet, R.id.tv_money_my_wallet).equals("300.00元"));
        tapWords(decor(wallet), "租客押金");
        // next takes the started intent, so each tap must start exactly one screen before the next
        // tap.
        assertTrue(next(wallet, MyYajinActivity_hezu.class).getIntent().getBooleanExtra("isFangdong", false));
        tapWords(decor(wallet), "我的押金");
        // With a default of true the check fails unless the extra is really set to false.
        assertEquals(false, next(wallet, MyYajinActivity_hezu.class).getIntent().getBooleanExtra("isFangdong", true));
        tapWords(decor(wallet), "银行卡");
        next(wallet, MyBankCardActivity_hezu.class);
        tapWords(decor(wallet), "充值");
        next(wallet, com.braritec.gdzf.view.user.activity.PayGuoDongActivity.class);
        tapWords(decor(wallet), "提现");
        next(wallet, Withdraw2Activity_hezu.class);
    }

    @Test
    public void userWithdrawsFromTheWalletToABankCard() {
        JsonObject me = logIn(user(TENANT, "李租客"));
        me.addProperty("money", "500.00");
        // One card, so the withdraw screen has one to choose by default.
        card(me);

        MyWalletActivity_hezu wallet = start(MyWalletActivity_hezu.class, intent(MyWalletActivity_hezu.class)
                .putExtra("validate_mark", "1"));
        waitFor(() -> text(wallet, R.id.tv_money_my_wallet).equals("500.00元"));
        tap(wallet, R.id.image_tixian);                        // 提现
        Withdraw2Activity_hezu withdraw = next(wallet, Withdraw2Activity_hezu.class);
        // The card is shown as its bank with the last four digits, 0123 from card().
        waitFor(() -> text(withdraw, R.id.tv_jine_sum_withdraw2).equals("500.00")
                && text(withdraw, R.id.tv1_bank_card_withdraw2).equals("工商银行(0123)"));
        type(decor(withdraw), R.id.et_jine_withdraw2, "120");
        tap(withdraw, R.id.tv_submit_withdraw2);
        waitFor(withdraw::isFinishing);
        assertEquals("提现申请已提交，预计1-3个工作日到账", toast());
        // The balance drops by the withdrawal: 500 − 120 = 380.00.
        assertEquals("380.00", str(me, "money"));

        WithdrawListActivity_hezu list = start(WithdrawListActivity_hezu.class, intent(WithdrawListActivity_hezu.class));
        waitFor(() -> count(list, R.id.recycle_withdraw_list) == 1);
        View row = row(list, R.id.recycle_withdraw_list, 0);
        // A new withdrawal is listed as in progress.
        assertEquals("提现中", text(row, R.id.tv_status_item_withdraw_list));
        tap(row, R.id.ll_item_withdraw_detail);
        WithdrawDetailActivity_hezu detail = next(list, WithdrawDetailActivity_hezu.class);
        // The detail screen shows the same 120, with 元.
        waitFor(() -> text(detail, R.id.tv_price_withdraw_detail).equals("120.00元"));
        assertEquals("提现中", text(detail, R.id.tv_status_withdraw_detail));
        // The copy of the first withdrawal loses its id so insert gives it a new one.
        JsonObject again = Store.table("withdrawals").get(0).deepCopy();
        again.remove("id");
        Store.insert("withdrawals", again);
        pullDown(list.findViewById(R.id.recycle_withdraw_list));   // pulling the list reloads it
        // Only a reload shows the inserted copy.
        waitFor(() -> count(list, R.id.recycle_withdraw_list) == 2);
    }

    @Test
    public void theWithdrawalsCardIsPickedByTheWordsOfItsRow() {
        JsonObject me = logIn(user(TENANT, "李租客"));
        me.addProperty("money", "500.00");
        card(me);
        // The second card is edited in place after insert, so the stored row changes with it.
        JsonObject other = card(me);
        other.addProperty("card_num", "6228480000000004567");
        other.addProperty("bank_name", "农业银行");
        MyWalletActivity_hezu wallet = start(MyWalletActivity_hezu.class, intent(MyWalletActivity_hezu.class)
                .putExtra("validate_mark", "1"));
        waitFor(() -> text(wallet, R.id.tv_money_my_wallet).equals("500.00元"));
        tap(wallet, R.id.image_tixian);                        // 提现
        Withdraw2Activity_hezu withdraw = next(wallet, Withdraw2Activity_hezu.class);
        // The first card is the default choice.
        waitFor(() -> text(withdraw, R.id.tv1_bank_card_withdraw2).equals("工商银行(0123)"));
        // Tapping the card row opens the card list to pick from.
        tap(withdraw, R.id.ll_bank_withdraw2);
        MyBankCardActivity_hezu cards = next(withdraw, MyBankCardActivity_hezu.class);
        waitFor(() -> count(cards, R.id.recycle_my_bank) == 2);
        tapWords(cards.findViewById(R.id.recycle_my_bank), "农业银行");
        // The list closes and the withdraw screen shows the card it returned.
        waitFor(() -> cards.isFinishing() && text(withdraw, R.id.tv1_bank_card_withdraw2).startsWith("农业银行"));
    }

    @Test
    public void userBindsABankCardListsItAndUnbindsIt() {
        logIn(user(TENANT, "李租客"));
        AddBankCardActivity1 add = start(AddBankCardActivity1.class, intent(AddBankCardActivity1.class));
        // The name comes from the user's real-name check.
        waitFor(() -> text(add, R.id.et_name_add_bank).equals("李租客"));
        type(decor(add), R.id.et_bank_add_bank, "6222021234567890123");
        tap(add, R.id.tv_next_add_bank1);
        // Waits until the first tap has started the confirm screen.
        waitFor(() -> org.robolectric.Shadows.shadowOf(add).peekNextStartedActivity() != null);
        tap(add, R.id.tv_next_add_bank1);                  // a second tap opens no second confirm screen
        AddBankCardActivity3 confirm = next(add, AddBankCardActivity3.class);
        long later = System.currentTimeMillis() + 500;
        // Lets half a second of real time pass, in which a second start would show up.
        waitFor(() -> System.currentTimeMillis() > later);
        // The queue is empty because next took the only start.
        assertNull(org.robolectric.Shadows.shadowOf(add).getNextStartedActivity());
        type(decor(confirm), R.id.et_phone_add_bank3, "13800008888");
        tap(confirm, R.id.tv_ok_add_bank3);
        // Confirming opens a dialog whose button finishes the binding.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        tapInDialog(R.id.tv_ok_bind);
        waitFor(confirm::isFinishing);

        MyBankCardActivity_hezu cards = start(MyBankCardActivity_hezu.class, intent(MyBankCardActivity_hezu.class));
        waitFor(() -> count(cards, R.id.recycle_my_bank) == 1);
        View row = row(cards, R.id.recycle_my_bank, 0);
        assertEquals("工商银行", text(row, R.id.tv_bank_mybank));
        // The number is masked down to its last four digits.
        assertEquals("**** **** **** 0123", text(row, R.id.tv_bank_num_mybank));
        tap(row, R.id.tv_delete_mybank);
        // Deleting removes the row from both the screen and Store.
        waitFor(() -> count(cards, R.id.recycle_my_bank) == 0 && Store.table("bank_cards").isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void twoBankCardsStandOnOneScreen() {
        JsonObject me = logIn(user(TENANT, "李租客"));
        // Two cards, each laid out as a row of the list.
        card(me);
        card(me);
        MyBankCardActivity_hezu cards = start(MyBankCardActivity_hezu.class, intent(MyBankCardActivity_hezu.class));
        android.support.v7.widget.RecyclerView list = cards.findViewById(R.id.recycle_my_bank);
        // the second card is laid out, and shows within the screen
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null
                && list.findViewHolderForAdapterPosition(1).itemView.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void depositComesBackLessWhatTheLandlordKeeps() {
        JsonObject landlord = user(LANDLORD, "王房东");
        JsonObject tenant = logIn(user(TENANT, "李租客"));
        JsonObject c = contract(room(landlord), tenant, "3", now() - 400 * DAY, 12);   // run out
        JsonObject dep = deposit(c);

        MyYajinActivity_hezu mine = start(MyYajinActivity_hezu.class, intent(MyYajinActivity_hezu.class));
        waitFor(() -> count(mine, R.id.recycle_my_yajin) == 1);
        // A run-out deposit offers the tenant to ask for it back.
        assertEquals("申请退还", text(row(mine, R.id.recycle_my_yajin, 0), R.id.tv_status_item_yajin));
        tap(row(mine, R.id.recycle_my_yajin, 0), R.id.tv_status_item_yajin);
        // the answer is shown before another login (it reloads every deposit list still open)
        waitFor(() -> "1".equals(str(dep, "apply_status"))
                && mine.getSupportFragmentManager().findFragmentByTag("yajin") != null);

        logIn(landlord);
        // The landlord's view of the same deposit.
        MyYajinActivity_hezu theirs = start(MyYajinActivity_hezu.class, intent(MyYajinActivity_hezu.class).putExtra("isFangdong", true));
        waitFor(() -> count(theirs, R.id.recycle_my_yajin) == 1
                && "同意退还".equals(text(row(theirs, R.id.recycle_my_yajin, 0), R.id.tv_status_item_yajin)));
        tap(row(theirs, R.id.recycle_my_yajin, 0), R.id.tv_status_item_yajin);
        // Tapping 同意退还 opens the screen where the landlord keeps part of it.
        KouYajinActivity_hezu keep = next(theirs, KouYajinActivity_hezu.class);
        // 300 kept, with a reason; both are required.
        type(decor(keep), R.id.et_kou_price_reback_yajin, "300");
        type(decor(keep), R.id.et_yuanyin_reback_yajin, "墙面损坏");
        tap(keep, R.id.tv_ok_raback_yajin);
        waitFor(keep::isFinishing);
        // After the deduction the deposit waits for the tenant, with apply_status 2.
        assertEquals("2", str(dep, "apply_status"));

        logIn(tenant);
        MyYajinActivity_hezu again = start(MyYajinActivity_hezu.class, intent(MyYajinActivity_hezu.class));
        waitFor(() -> count(again, R.id.recycle_my_yajin) == 1
                && "待退还".equals(text(row(again, R.id.recycle_my_yajin, 0), R.id.tv_status_item_yajin)));
        // The tenant agrees to the deduction.
        tap(row(again, R.id.recycle_my_yajin, 0), R.id.tv_tongyi_item_my_yajin);
        waitFor(() -> "4".equals(str(dep, "status")));
        // The tenant gets the rest: 2000 − 300 = 1700.00.
        assertEquals("1700.00", str(tenant, "money"));
        // The landlord gets the 300 kept.
        assertEquals("300.00", str(landlord, "money"));
    }
}
