/*
 * Checks, mostly by posting straight to StubServer through call, the refusal messages and state
 * changes of contract signing, confirming, adjusting, renewing, paying, bank cards, withdrawals
 * and deposits. It then drives three screens under Robolectric for display and error cases. Each
 * test builds its own users, rooms and contracts with the ContractsTestBase helpers. It then edits
 * those JsonObjects in place (status, contact_status, money) to move a contract between states
 * without calling the endpoints, so the assertions rely on the server reading the same objects
 * Store holds. Answers are read through code and msg, and code 1 is what each accepted step is
 * expected to return.
 */
package com.braritec.gdzf.contracts;

import android.os.Looper;

import com.braritec.gdzf.R;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.HetongListActivity_Shixiao;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.XuqianActivity_hezu;
import com.braritec.gdzf.view.user.activity.YajinWithdrawActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the contract and money jobs rest on, asked of the server's replacement directly or shown by a screen. */
public class ContractRulesTest extends ContractsTestBase {

    /**
     * Reads the refusal text of an answer; if the answer has no msg, get returns null and this
     * throws a NullPointerException.
     */
    static String msg(JsonObject answer) {
        return answer.get("msg").getAsString();
    }

    @Test
    public void signingConfirmingGivingUpAndCheckingRules() throws Exception {
        JsonObject landlord = user(LANDLORD, "王房东");
        JsonObject tenant = user(TENANT, "李租客");
        JsonObject room = room(landlord);
        String hid = id(room);

        // Without a user no token header is sent, and the answer is expected to carry code 2
        // rather than a message.
        assertEquals(2, code(call("Api/House/createContract", null, "id", hid, "expire_time", "12")));
        assertEquals("不能签约自己的房源", msg(call("Api/House/createContract", landlord, "id", hid, "expire_time", "12")));
        // A term of 61 months is refused, while 12 is accepted on the next call.
        assertEquals("请选择合同期限", msg(call("Api/House/createContract", tenant, "id", hid, "expire_time", "61")));
        assertEquals(1, code(call("Api/House/createContract", tenant, "id", hid, "expire_time", "12", "rent_type", "0")));
        // The same tenant is turned away on a second signing even with a different term of 6.
        assertEquals("您已签约该房源，请在我的合同中查看",
                msg(call("Api/House/createContract", tenant, "id", hid, "expire_time", "6")));
        // The row the accepted signing created is found by the tenant's uid, and later steps edit
        // this same object.
        JsonObject c = Store.find("contracts", "uid", id(tenant));
        String cid = id(c);

        // Order matters: checking is refused until the landlord confirms, and the same check
        // passes once that confirm is done.
        assertEquals("房东尚未确认该合同", msg(call("Api/Member/checkContract", tenant, "id", cid)));
        // A tenant asking to confirm gets the same message as for a missing contract.
        assertEquals("合同不存在", msg(call("Api/Member/confirmContract", tenant, "id", cid, "agree", "1")));
        assertEquals(1, code(call("Api/Member/confirmContract", landlord, "id", cid, "agree", "1")));
        // Once handled, a second answer is refused, even a refusal with agree 0.
        assertEquals("该合同已处理", msg(call("Api/Member/confirmContract", landlord, "id", cid, "agree", "0")));
        assertEquals(1, code(call("Api/Member/checkContract", tenant, "id", cid)));

        JsonObject other = user("13800009999", "赵租客");                 // the room is let once paid
        // Status 3 is written straight onto the stored contract, skipping the payment endpoints.
        c.addProperty("status", "3");
        assertEquals("该房源已出租", msg(call("Api/House/createContract", other, "id", hid, "expire_time", "12")));
        // Giving up is refused once the contract has status 3.
        assertEquals("合同已生效或已失效，无法放弃", msg(call("Api/Member/giveUpContract", tenant, "id", cid)));
        room.addProperty("contact_status", "1");                          // taken off the list
        // With contact_status 1, preparing a contract is answered as if the room did not exist.
        assertEquals("房源不存在或已下架", msg(call("Api/House/prepareContract", other, "id", hid)));
    }

    @Test
    public void adjustingRenewingAndPayingRules() throws Exception {
        JsonObject landlord = user(LANDLORD, "王房东");
        JsonObject tenant = user(TENANT, "李租客");
        // Status 1 is the pending state this test starts from, starting now and running 12 months.
        JsonObject pending = contract(room(landlord), tenant, "1", now(), 12);
        String id = id(pending);

        // deposit_type 4 with date_num 1 breaks the rule in the message that this payment type
        // needs at least a year.
        assertEquals("年交押一情况下租期不得低于一年", msg(call("Api/Member/adjustContract", landlord, "id", id,
                "deposit_type", "4", "price", "1800", "deposit", "1800", "date_num", "1")));
        // Only the owner may adjust; the tenant gets the missing-contract message.
        assertEquals("合同不存在", msg(call("Api/Member/adjustContract", tenant, "id", id,
                "deposit_type", "1", "price", "1800", "deposit", "1800", "date_num", "2")));
        // The accepted adjustment rewrites the stored contract, so expire_time is read back from
        // the same object: date_num 4 is expected to give 24.
        assertEquals(1, code(call("Api/Member/adjustContract", landlord, "id", id,
                "deposit_type", "2", "price", "1800", "deposit", "1800", "date_num", "4")));
        assertEquals("24", str(pending, "expire_time"));
        assertEquals("0", str(pending, "update_mark"));                    // not confirmed yet: nothing to accept
        // A pending contract can neither be paid nor renewed.
        assertEquals("合同当前状态无法支付", msg(call("Api/House/weChatPayRentHouse", tenant, "id", id, "coupon_id", "0")));
        assertEquals("合同未生效，无法续签", msg(call("Api/House/confirmContinueContract", tenant, "id", id, "expire_time", "6")));

        pending.addProperty("status", "2");                                // confirmed: 交三押一 asks three months and the deposit
        // The data of the answer is the order itself, with type 1 for this rent payment.
        JsonObject order = call("Api/House/aLiPayRentHouse", tenant, "id", id, "coupon_id", "0").getAsJsonObject("data");
        assertEquals("1", str(order, "type"));
        // Three months at the adjusted price plus the adjusted deposit: 3 × 1800 + 1800 = 7200.00,
        // found by the order number.
        assertEquals("7200.00", str(Store.find("pay_orders", "out_trade_no", str(order, "order_num")), "money"));
        // Nothing has paid the order, so the query reports it unpaid.
        assertEquals("订单未支付", msg(call("Api/House/aLiPayOrderQuery", tenant, "out_request_no", str(order, "order_num"))));

        pending.addProperty("status", "3");
        assertEquals(1, code(call("Api/House/confirmContinueContract", tenant, "id", id, "expire_time", "6")));
        // A second renewal is refused while the first is still open, whatever its term.
        assertEquals("已有续签申请在处理中", msg(call("Api/House/confirmContinueContract", tenant, "id", id, "expire_time", "3")));
        String renewal = id(Store.find("contract_renewals", "cid", id));
        // The landlord refuses the renewal with status 0, which is stored on the renewal row.
        assertEquals(1, code(call("Api/House/dealContinueContract", landlord, "id", renewal, "status", "0")));
        assertEquals("0", str(Store.find("contract_renewals", "id", renewal), "status"));
        // With the only renewal refused, there is nothing to pay for.
        assertEquals("没有待支付的续签", msg(call("Api/House/weChatPayContinueHouse", tenant, "id", id, "coupon_id", "0")));
    }

    @Test
    public void walletAndBankCardRules() throws Exception {
        JsonObject me = user(TENANT, "李租客");
        // The balance is set on the user object directly.
        me.addProperty("money", "300.00");
        assertEquals("银行卡号不正确", msg(call("Api/Member/identifyBank", me, "card_num", "1234", "phone", "13800008888")));
        assertEquals("请输入正确手机号码", msg(call("Api/Member/identifyBank", me, "card_num", "6222021234567890123", "phone", "123")));
        // The number with spaces is accepted, and the next call with the same digits unspaced is
        // refused as already bound.
        assertEquals(1, code(call("Api/Member/identifyBank", me, "card_num", "6222 0212 3456 7890 123", "phone", "13800008888")));
        assertEquals("该银行卡已绑定", msg(call("Api/Member/identifyBank", me, "card_num", "6222021234567890123", "phone", "13800008888")));
        JsonObject unchecked = com.braritec.gdzf.stub.AccountArea.addUser("13800001111", "abc12345");   // no real-name check
        assertEquals("请先完成实名认证", msg(call("Api/Member/identifyBank", unchecked, "card_num", "6222021234567890123", "phone", "13800001111")));
        String card = id(Store.find("bank_cards", "uid", id(me)));
        // Another user deleting this card is told it does not exist.
        assertEquals("银行卡不存在", msg(call("Api/Member/delBankcard", unchecked, "id", card)));

        // rent received in the last five days can't be taken out yet
        JsonObject income = new JsonObject();
        income.addProperty("uid", id(me));
        income.addProperty("kind", "income");
        income.addProperty("rent", "1");
        income.addProperty("money", "200.00");
        // create_time is in seconds like now(), one DAY back, so well inside the held period.
        income.addProperty("create_time", String.valueOf(now() - DAY));
        Store.insert("money_logs", income);
        JsonObject wallet = call("Api/Member/money", me).getAsJsonObject("data");
        assertEquals("300.00", str(wallet, "total_money"));
        // The held rent is left out of what can be withdrawn: 300 − 200 = 100.
        assertEquals("100.00", str(wallet, "free_money"));
        // 150 is more than the 100 that is free.
        assertEquals("可提现余额不足", msg(call("Api/Member/getMoney", me, "id", card, "money", "150")));
        assertEquals("提现金额不能为0", msg(call("Api/Member/getMoney", me, "id", card, "money", "0")));
        // The unchecked user names a card that is not theirs and is asked to choose one.
        assertEquals("请选择银行卡", msg(call("Api/Member/getMoney", unchecked, "id", card, "money", "10")));
        // Exactly the free 100 is accepted.
        assertEquals(1, code(call("Api/Member/getMoney", me, "id", card, "money", "100")));
        // The withdrawal comes off the user object's balance: 300 − 100 = 200.
        assertEquals("200.00", str(me, "money"));
    }

    @Test
    public void depositRules() throws Exception {
        JsonObject landlord = user(LANDLORD, "王房东");
        JsonObject tenant = user(TENANT, "李租客");
        // Started 30 days ago for 12 months, so the term has not run out.
        JsonObject running = deposit(contract(room(landlord), tenant, "3", now() - 30 * DAY, 12));
        assertEquals("合同期限未到，暂不能提取押金", msg(call("Api/Member/getDeposit", tenant, "id", id(running))));

        // Started 400 days ago for 12 months, so the term is over.
        JsonObject over = deposit(contract(room(landlord), tenant, "3", now() - 400 * DAY, 12));
        // The landlord cannot settle before the tenant has applied.
        assertEquals("租客尚未申请退还押金", msg(call("Api/Member/dealDeposit", landlord, "id", id(over), "sub_money", "0")));
        assertEquals(1, code(call("Api/Member/getDeposit", tenant, "id", id(over))));
        // Keeping 2500 is more than the 2000 deposit.
        assertEquals("扣款金额不能超过押金", msg(call("Api/Member/dealDeposit", landlord, "id", id(over), "sub_money", "2500", "reason", "x")));
        // Keeping any amount needs a reason.
        assertEquals("请填写扣款原因", msg(call("Api/Member/dealDeposit", landlord, "id", id(over), "sub_money", "500")));
        assertEquals(1, code(call("Api/Member/dealDeposit", landlord, "id", id(over), "sub_money", "500", "reason", "家具损坏")));
        // The tenant refuses the deduction with status 0.
        assertEquals(1, code(call("Api/Member/dealSecondDeposit", tenant, "id", id(over), "status", "0")));
        assertEquals("4", str(over, "apply_status"));                      // refused: frozen for customer service
        // Nothing reaches the tenant while the deposit is frozen.
        assertEquals("0.00", str(tenant, "money"));

        JsonObject full = deposit(contract(room(landlord), tenant, "4", now() - 400 * DAY, 12));
        // Only the application matters here; its answer is not checked.
        call("Api/Member/getDeposit", tenant, "id", id(full));
        assertEquals("押金已全额退还", msg(call("Api/Member/dealDeposit", landlord, "id", id(full), "sub_money", "0")));
        // The tenant had 0.00 after the refused settlement above, so the whole 2000 deposit lands.
        assertEquals("2000.00", str(tenant, "money"));
    }

    @Test
    public void aLapsedFlatShowsItsArea() {
        JsonObject landlord = user(LANDLORD, "王房东");
        // Logged in because the screen loads the current user's contracts.
        JsonObject tenant = logIn(user(TENANT, "李租客"));
        contract(room(landlord), tenant, "0", now(), 12);                   // given up: listed as lapsed
        HetongListActivity_Shixiao lapsed = start(HetongListActivity_Shixiao.class,
                intent(HetongListActivity_Shixiao.class).putExtra("isFangdong", false));
        waitFor(() -> count(lapsed, R.id.recycle_hetong_shixiao) == 1);
        // The 90 comes from room()'s area, shown with ㎡.
        assertEquals("90㎡", text(row(lapsed, R.id.recycle_hetong_shixiao, 0), R.id.tv_mianji_item_hetong_fangdong));
    }

    @Test
    public void aLandlordsRefusedRenewalConfirmShowsWhyAndKeepsTheScreen() {
        JsonObject landlord = logIn(user(LANDLORD, "王房东"));
        // A running contract of 30 days whose renewal the landlord is asked to confirm.
        JsonObject c = contract(room(landlord), user(TENANT, "李租客"), "3", now() - 30 * DAY, 12);
        XuqianActivity_hezu renew = start(XuqianActivity_hezu.class, intent(XuqianActivity_hezu.class)
                .putExtra("id", id(c)).putExtra("isFangdon", true));
        // Waits for the loaded tenant name so the tap acts on loaded data.
        waitFor(() -> text(renew, R.id.tv_fangke_xuqian).equals("李租客"));
        tap(renew, R.id.tv_xuqian_xuqian);
        waitFor(() -> "该合同已处理".equals(toast()));
        // The refusal is shown as a toast and the screen stays open.
        assertFalse(renew.isFinishing());
    }

    @Test
    public void aRefusedCardListStillHidesTheSpinner() {
        AccountManager.INSTANCE.logout();                                   // the cards are asked for logged out
        YajinWithdrawActivity withdraw = start(YajinWithdrawActivity.class, intent(YajinWithdrawActivity.class));
        // Opening logged out sends the user to LoginActivity.
        waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
        // Runs every task left on the main looper, so a progress fragment still showing would be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(withdraw.getSupportFragmentManager().findFragmentByTag("progress"));
    }
}
