/*
 * Runs the contract flows end to end through the app's screens under Robolectric. Each test seeds
 * users, rooms and contracts, either straight into Store or through call to the stubbed endpoints.
 * It then opens a screen with start, or follows an activity the screen started with next, and taps
 * through the flow. Finally it checks both the screen's text and the rows Store holds afterwards.
 * Whoever logIn last set decides which side a screen shows, so tests that switch between tenant
 * and landlord log in again before starting the next screen. Anything that appears only after
 * loading is awaited with waitFor rather than asserted at once.
 */
package com.braritec.gdzf.contracts;

import android.content.Intent;

import com.braritec.gdzf.R;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.user.activity.AdjustContractActivity_hezu;
import com.braritec.gdzf.view.user.activity.ContactActivity2;
import com.braritec.gdzf.view.user.activity.ContractContentActivity;
import com.braritec.gdzf.view.user.activity.HetongDetailActivity;
import com.braritec.gdzf.view.user.activity.HetongListActivity_Fangdong_hezu;
import com.braritec.gdzf.view.user.activity.HetongListActivity_Shixiao_hezu;
import com.braritec.gdzf.view.user.activity.MyHeTongActivity_hezu;
import com.braritec.gdzf.view.user.activity.PayActivity;
import com.braritec.gdzf.view.user.activity.PayActivity_fangke_hezu;
import com.braritec.gdzf.view.user.activity.QuanZufangActivity_hezu;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;
import com.braritec.gdzf.view.user.activity.XuqianActivity_hezu;
import com.braritec.gdzf.view.user.activity.SignActivity_hezu;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contract jobs, through the app's screens: sign, read, list, confirm, give up, check, renew, adjust. */
public class ContractJobsTest extends ContractsTestBase {

    @Test
    public void tenantSignsAContractThatBothSidesThenList() {
        // The tenant is logged in, so the signing screen fills the tenant field from the session
        // and the landlord field from the room's owner.
        JsonObject landlord = user(LANDLORD, "王房东");
        JsonObject room = room(landlord);
        JsonObject tenant = logIn(user(TENANT, "李租客"));

        // The RoomInfo extra gives the signing screen the room's id and terms; its price of "2000"
        // reappears in the deposit field formatted to two decimals as "2000.00".
        RoomInfo info = new RoomInfo();
        info.setId(id(room));
        info.setType("1");
        info.setHezu("0");
        info.setName("曲江花园");
        info.setRenzheng("2");
        info.setPrice("2000");
        info.setVipSet("0");
        SignActivity_hezu sign = start(SignActivity_hezu.class, intent(SignActivity_hezu.class).putExtra("roomInfo", info));
        // The landlord's name arrives after the screen loads, so the test waits for it before
        // reading any other field.
        waitFor(() -> text(sign, R.id.tv_fangdong_sign).equals("王房东"));
        assertEquals("李租客", text(sign, R.id.tv_zufangzhe_sign));
        assertEquals("2000.00", text(sign, R.id.tv_yajin_sign));

        // The term must be picked before submitting; tv_finish confirms the picker's first entry.
        tap(sign, R.id.ll_time_contract_sign);      // the term picker: 1 to 60 months
        tapInDialog(R.id.tv_finish);                // takes the first, 1 month
        assertEquals("1月", text(sign, R.id.tv_time_contract_sign));
        tap(sign, R.id.tv_submit_sign);
        // Submitting closes the screen; the toast is read only after that, so it is the submit's
        // own message.
        waitFor(sign::isFinishing);
        assertEquals("合同已提交，等待房东确认", toast());
        // The new contract is looked up by the tenant's uid. Its status "1" is the value the
        // confirmation test later expects to change to "2".
        JsonObject c = Store.find("contracts", "uid", id(tenant));
        assertEquals("1", str(c, "status"));

        // With isFangdong false, the list screen shows the logged-in tenant's contract together
        // with its state text and contract number.
        HetongListActivity_Fangdong_hezu mine = start(HetongListActivity_Fangdong_hezu.class,
                intent(HetongListActivity_Fangdong_hezu.class).putExtra("isFangdong", false));
        waitFor(() -> count(mine, R.id.recycle_hetong_fangdong) == 1);
        assertTrue(shows(row(mine, R.id.recycle_hetong_fangdong, 0), "待确认"));
        assertTrue(shows(row(mine, R.id.recycle_hetong_fangdong, 0), str(c, "contract_num")));

        // Logging in as the landlord and passing isFangdong true lists the same contract from the
        // other side, showing the tenant's nickname.
        logIn(landlord);
        HetongListActivity_Fangdong_hezu theirs = start(HetongListActivity_Fangdong_hezu.class,
                intent(HetongListActivity_Fangdong_hezu.class).putExtra("isFangdong", true));
        waitFor(() -> count(theirs, R.id.recycle_hetong_fangdong) == 1);
        assertTrue(shows(row(theirs, R.id.recycle_hetong_fangdong, 0), "李租客"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void twoContractsRoomsStandOnOneScreen() throws Exception {
        JsonObject landlord = logIn(user(LANDLORD, "王房东"));
        JsonObject tenant = user(TENANT, "李租客");
        // The image is read from a path relative to the working directory. Only the part from
        // "uploads/" on is stored, so ".../files/uploads/room.png" becomes "uploads/room.png". If
        // saveFile's result lacked "uploads/", indexOf would give -1 and substring would throw.
        String picture = Store.saveFile(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("steps/media/room.png")), "room.png");
        for (int i = 0; i < 2; i++) {
            JsonObject room = room(landlord);
            room.addProperty("list_image", picture.substring(picture.indexOf("uploads/")));
            // Each of the two rooms gets one contract of status "2", begun ten days ago, for 12.
            contract(room, tenant, "2", now() - 10 * DAY, 12);
        }
        HetongListActivity_Fangdong_hezu theirs = start(HetongListActivity_Fangdong_hezu.class,
                intent(HetongListActivity_Fangdong_hezu.class).putExtra("isFangdong", true));
        android.support.v7.widget.RecyclerView list = theirs.findViewById(R.id.recycle_hetong_fangdong);
        // Waiting for the first row's drawable means the pictures have loaded before the second
        // row's position is judged.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && ((android.widget.ImageView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.image_room_item_hetong_fangdong)).getDrawable() != null);   // its picture came
        // the second room is laid out, and shows within the screen
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null
                && list.findViewHolderForAdapterPosition(1).itemView.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void publishedSharedRoomShowsItsOpenRoomThenItsContractOnceSigned() throws Exception {
        // The flat lists three rooms: room 1 open at 1200, room 2 switched off, and room 3 open at
        // 1500.
        call("Api/House/addHouse", user(LANDLORD, "王房东"), "type", "1", "rent_type", "1", "cid", "610100", "aid", "610113",
                "name", "曲江花园", "phone", "13912345678", "area", "60", "room", "2", "parlour", "1", "toilet", "1",
                "images", "[{\"images_url\":\"uploads/1.jpg\"}]", "roommates", "[{\"room_order\":\"1\",\"switch\":\"1\","
                        + "\"room_price\":\"1200\",\"room_area\":\"15\"},{\"room_order\":\"2\",\"switch\":\"0\",\"switch_off\":\"0\"},"
                        + "{\"room_order\":\"3\",\"switch\":\"1\",\"room_price\":\"1500\",\"room_area\":\"20\"}]");
        // get(0) relies on the just-published flat being the first row of the rooms table. The
        // intent is built before the tenant logs in so the same one can be reused to reopen the
        // screen.
        Intent open = intent(RoomDetailActivity_Hezu.class).putExtra("id", id(Store.table("rooms").get(0))).putExtra("type", "1");
        logIn(user(TENANT, "李租客"));
        RoomDetailActivity_Hezu detail = start(RoomDetailActivity_Hezu.class, open);
        // The screen opens on the first open room, room 1, at 1200.
        waitFor(() -> "待租".equals(text(detail, R.id.tv_status_hezu_room_detail)));
        assertEquals("1200", text(detail, R.id.tv_price_hezu_room_detail));
        tapWords(decor(detail), "次卧3");                                   // the other open room, at 1500
        waitFor(() -> "1500".equals(text(detail, R.id.tv_price_hezu_room_detail)));
        tap(detail, R.id.tv_qianyue_room_detail_hezu);
        // Tapping sign starts SignActivity_hezu, which next picks up from the detail screen.
        SignActivity_hezu sign = next(detail, SignActivity_hezu.class);
        waitFor(() -> text(sign, R.id.tv_fangdong_sign).equals("王房东"));
        assertEquals("1500", text(sign, R.id.tv_price_sign));                // the picked room's rent, not the flat's lowest
        tap(sign, R.id.ll_time_contract_sign);
        tapInDialog(R.id.tv_finish);
        tap(sign, R.id.tv_submit_sign);
        waitFor(sign::isFinishing);
        // Reopening the same intent after signing checks that room 3's button now changes to the
        // view-contract text, while the flat's status text stays the same.
        RoomDetailActivity_Hezu again = start(RoomDetailActivity_Hezu.class, open);
        waitFor(() -> "待租".equals(text(again, R.id.tv_status_hezu_room_detail)));
        tapWords(decor(again), "次卧3");
        waitFor(() -> "查看合同".equals(text(again, R.id.tv_qianyue_room_detail_hezu)));
    }

    @Test
    public void anotherTenantMaySignTheSharedRoomThatATenantSigned() throws Exception {
        call("Api/House/addHouse", user(LANDLORD, "王房东"), "type", "1", "rent_type", "1", "cid", "610100", "aid", "610113",
                "name", "曲江花园", "phone", "13912345678", "area", "60", "room", "2", "parlour", "1", "toilet", "1",
                "images", "[{\"images_url\":\"uploads/1.jpg\"}]", "roommates", "[{\"room_order\":\"1\",\"switch\":\"1\","
                        + "\"room_price\":\"1200\",\"room_area\":\"15\"},{\"room_order\":\"2\",\"switch\":\"0\",\"switch_off\":\"0\"}]");
        String hid = id(Store.table("rooms").get(0));
        // A first tenant creates a contract for room 1 through the endpoint; code 1 is the success
        // value asserted.
        assertEquals(1, code(call("Api/House/createContract", user(TENANT, "李租客"), "id", hid, "rent_type", "1", "room_order", "1", "expire_time", "12")));
        // A third user logs in and still sees the room for rent with the sign button, so another
        // tenant's unconfirmed contract does not close the room.
        logIn(user("13800009999", "张租客"));
        RoomDetailActivity_Hezu detail = start(RoomDetailActivity_Hezu.class,
                intent(RoomDetailActivity_Hezu.class).putExtra("id", hid).putExtra("type", "1"));
        waitFor(() -> "待租".equals(text(detail, R.id.tv_status_hezu_room_detail)));
        assertEquals("马上签约", text(detail, R.id.tv_qianyue_room_detail_hezu));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void landlordConfirmsTenantReadsChecksAndPaysUnpaid() throws Exception {
        JsonObject landlord = logIn(user(LANDLORD, "王房东"));
        JsonObject tenant = user(TENANT, "李租客");
        // The contract is seeded with status "1", the value a freshly signed contract holds, and
        // its room carries a 4:3 picture.
        JsonObject c = contract(pictured(room(landlord)), tenant, "1", now(), 12);

        HetongListActivity_Fangdong_hezu contracts = start(HetongListActivity_Fangdong_hezu.class,
                intent(HetongListActivity_Fangdong_hezu.class).putExtra("isFangdong", true));
        waitFor(() -> count(contracts, R.id.recycle_hetong_fangdong) == 1);
        tapWords(row(contracts, R.id.recycle_hetong_fangdong, 0), "李租客");   // the row, by its words
        HetongDetailActivity detail = next(contracts, HetongDetailActivity.class);
        // Requiring the picture to be more than 100 px tall makes sure the screen has reached its
        // full height. Only then can the confirm button's position be judged; on a shorter,
        // picture-less layout the check could pass by mistake.
        waitFor(() -> text(detail, R.id.tv_fangke_continue_hetong_detail).equals("李租客")
                && detail.findViewById(R.id.image_room_continue_hetong_detail).getHeight() > 100);   // laid out with the picture
        assertEquals("12月", text(detail, R.id.tv_qixian_continue_hetong_detail));
        assertTrue("同意 lies below the screen", withinScreen(detail.findViewById(R.id.tv_ok_continue_hetong_detail)));
        tapWords(decor(detail), "同意");
        // Confirming changes the stored status from "1" to "2".
        waitFor(() -> "2".equals(str(Store.find("contracts", "id", id(c)), "status")));

        logIn(tenant);
        // With action "chakan", ContactActivity2 finishes itself and starts
        // ContractContentActivity, which shows the contract number and both parties' names.
        ContactActivity2 open = start(ContactActivity2.class, intent(ContactActivity2.class)
                .putExtra("id", id(c)).putExtra("kind", "fangke").putExtra("action", "chakan").putExtra("status", "3"));
        waitFor(open::isFinishing);
        ContractContentActivity paper = next(open, ContractContentActivity.class);
        assertEquals(str(c, "contract_num"), text(paper, R.id.tv_id_num_contract_content));
        assertEquals("王房东", text(paper, R.id.tv_jia_contract_content));
        assertEquals("李租客", text(paper, R.id.tv_yi_contract_content));

        // The tenant's own list now shows the confirmed state on the contract's single row.
        MyHeTongActivity_hezu list = start(MyHeTongActivity_hezu.class, intent(MyHeTongActivity_hezu.class));
        waitFor(() -> count(list, R.id.recycle_my_hetong1) == 1);
        android.view.View row = row(list, R.id.recycle_my_hetong1, 0);
        assertEquals("已确认", text(row, R.id.tv2_my_contract1));
        tap(row, R.id.tv7_my_contract1);                       // 支付: checks the contract first
        waitFor(() -> "合同已确认，请支付租金和押金".equals(toast()));
        PayActivity pay = next(list, PayActivity.class);
        tap(pay, R.id.tv_ok_pay);                              // WeChat Pay, the default
        waitFor(() -> "微信支付不可用，订单未支付".equals(toast()));
        // Choosing the default method leaves a pay order in status "0" and the contract still at
        // "2", so a failed payment changes neither.
        JsonObject order = Store.find("pay_orders", "cid", id(c));
        assertEquals("4000.00", str(order, "money"));           // a month's rent and the deposit
        assertEquals("0", str(order, "status"));
        assertEquals("2", str(Store.find("contracts", "id", id(c)), "status"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void theRentPaymentShowsItsTotalAndGoToPayOnTheScreen() throws Exception {
        JsonObject landlord = user(LANDLORD, "王房东");
        JsonObject tenant = logIn(user(TENANT, "李租客"));
        // The contract is seeded at status "2" with the tenant logged in, so the pay screen is the
        // tenant's.
        JsonObject c = contract(pictured(room(landlord)), tenant, "2", now(), 12);
        // A coupon row for the tenant with cost 500 is the one entry the coupon list should show.
        JsonObject coupon = new JsonObject();
        coupon.addProperty("uid", id(tenant));
        coupon.addProperty("cost", "500");
        Store.insert("coupons", coupon);
        PayActivity_fangke_hezu pay = start(PayActivity_fangke_hezu.class, intent(PayActivity_fangke_hezu.class).putExtra("id", id(c)));
        // As in the confirm test, the wait for both the total and a picture taller than 100 px
        // makes sure the layout is complete before the pay button's position is checked.
        waitFor(() -> !text(pay, R.id.tv_total_price_pay_detail).isEmpty()
                && pay.findViewById(R.id.image_room_pay_detail).getHeight() > 100);   // laid out with the picture
        assertTrue("去支付 lies below the screen", withinScreen(pay.findViewById(R.id.tv_go_to_pay_detail)));
        tap(pay, R.id.ll_zufangquan_pay_detail);               // a 500 coupon off the month's rent of 2000
        QuanZufangActivity_hezu coupons = next(pay, QuanZufangActivity_hezu.class);
        waitFor(() -> count(coupons, R.id.recycle_zufangquan) == 1);
        tap(row(coupons, R.id.recycle_zufangquan, 0), R.id.ll_item_zufangquan);
        tap(coupons, R.id.tv_ok_zufangquan);
        // 2000 rent minus the 500 coupon plus the 2000 deposit gives 3500, which this screen shows
        // with one decimal.
        assertEquals("3500.0", text(pay, R.id.tv_total_price_pay_detail));   // the deposit of 2000 stays
        tapWords(decor(pay), "去支付");
        next(pay, PayActivity.class);
    }

    /** The room's own picture, 4:3 (1200x900), as the publish form uploads it. */
    private static JsonObject pictured(JsonObject room) throws Exception {
        // The relative path is resolved against the working directory; if the file is missing,
        // readAllBytes throws an IOException, hence throws Exception.
        String picture = Store.saveFile(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("steps/media/room-4x3.png")), "room.png");
        room.addProperty("list_image", picture.substring(picture.indexOf("uploads/")));
        return room;
    }

    /** The whole view shows within the window, where a finger reaches it (not squeezed to nothing, nor cut). */
    private static boolean withinScreen(android.view.View v) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect is false when no part shows. Matching heights rules out clipping: a
        // 120 px view with 40 px past the window's edge shows only 80 px and fails.
        return v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight();
    }

    @Test
    public void tenantGivesUpAContractWhichThenShowsAsLapsed() {
        JsonObject landlord = user(LANDLORD, "王房东");
        JsonObject tenant = logIn(user(TENANT, "李租客"));
        // Seeded with status "1", so the tenant's row shows the awaiting state, whose give-up
        // button is tapped next.
        JsonObject c = contract(room(landlord), tenant, "1", now(), 12);

        MyHeTongActivity_hezu list = start(MyHeTongActivity_hezu.class, intent(MyHeTongActivity_hezu.class));
        waitFor(() -> count(list, R.id.recycle_my_hetong1) == 1);
        assertEquals("待确认", text(row(list, R.id.recycle_my_hetong1, 0), R.id.tv2_my_contract1));
        tap(row(list, R.id.recycle_my_hetong1, 0), R.id.tv8_my_contract1);   // 放弃
        // Giving up asks for confirmation in a dialog; only after tv_ok_dialog does the stored
        // status become "0".
        tapInDialog(R.id.tv_ok_dialog);
        waitFor(() -> "0".equals(str(Store.find("contracts", "id", id(c)), "status")));
        // The row stays in the list with its state text changed, rather than disappearing.
        waitFor(() -> count(list, R.id.recycle_my_hetong1) == 1
                && "失效".equals(text(row(list, R.id.recycle_my_hetong1, 0), R.id.tv2_my_contract1)));

        // The lapsed-contracts screen for the tenant side then lists the same contract.
        HetongListActivity_Shixiao_hezu lapsed = start(HetongListActivity_Shixiao_hezu.class,
                intent(HetongListActivity_Shixiao_hezu.class).putExtra("isFangdong", false));
        waitFor(() -> count(lapsed, R.id.recycle_hetong_shixiao) == 1);
        assertTrue(shows(row(lapsed, R.id.recycle_hetong_shixiao, 0), "无效"));
    }

    @Test
    public void tenantAsksToRenewAndLandlordAgrees() {
        JsonObject landlord = user(LANDLORD, "王房东");
        JsonObject tenant = logIn(user(TENANT, "李租客"));
        // A contract of status "3" begun 30 days ago with a term of 12 is the one to renew.
        JsonObject c = contract(room(landlord), tenant, "3", now() - 30 * DAY, 12);

        XuqianActivity_hezu renew = start(XuqianActivity_hezu.class, intent(XuqianActivity_hezu.class)
                .putExtra("id", id(c)).putExtra("isFangdon", false));
        waitFor(() -> text(renew, R.id.tv_fangdong_xuqian).equals("王房东"));
        tap(renew, R.id.ll_qixian_xuqian);
        tapInDialog(R.id.tv_finish);
        tap(renew, R.id.tv_xuqian_xuqian);
        waitFor(renew::isFinishing);
        assertEquals("续签申请已提交，等待房东处理", toast());
        JsonObject renewal = Store.find("contract_renewals", "cid", id(c));
        // The picker's first entry, 1, is saved as the renewal's expire_time in a
        // contract_renewals row keyed by the contract's id.
        assertEquals("1", str(renewal, "expire_time"));

        logIn(landlord);
        HetongDetailActivity detail = start(HetongDetailActivity.class, intent(HetongDetailActivity.class)
                .putExtra("id", id(c)).putExtra("isFangdong", true).putExtra("status", "3"));
        // With isFangdong true and status "3", the landlord's detail screen shows the
        // renewal-handling text; confirming sets the renewal's status to "2".
        waitFor(() -> text(detail, R.id.tv_xuqian_continue_hetong_detail).equals("续签处理"));
        tap(detail, R.id.tv_ok_continue_hetong_detail);
        waitFor(() -> "2".equals(str(Store.find("contract_renewals", "cid", id(c)), "status")));
    }

    @Test
    public void homestayRenewalIsCountedInDays() {
        JsonObject landlord = user(LANDLORD, "王房东");
        JsonObject tenant = logIn(user(TENANT, "李租客"));
        JsonObject room = room(landlord);
        // The room's type is set to "4" before the contract is made from it; the renewal picker
        // then counts the term in days, so its default reads "1天" rather than months.
        room.addProperty("type", "4");
        JsonObject c = contract(room, tenant, "3", now() - 5 * DAY, 30);   // 30 days

        XuqianActivity_hezu renew = start(XuqianActivity_hezu.class, intent(XuqianActivity_hezu.class)
                .putExtra("id", id(c)).putExtra("isFangdon", false));
        waitFor(() -> text(renew, R.id.tv_fangdong_xuqian).equals("王房东"));
        assertEquals("1天", text(renew, R.id.tv_qixian_xuqian));
    }

    @Test
    public void landlordAdjustsAConfirmedContractAndTheTenantAcceptsTheUpdateBeforePaying() {
        JsonObject landlord = logIn(user(LANDLORD, "王房东"));
        JsonObject tenant = user(TENANT, "李租客");
        // A confirmed contract of status "2", adjusted by the logged-in landlord.
        JsonObject c = contract(room(landlord), tenant, "2", now(), 12);

        AdjustContractActivity_hezu adjust = start(AdjustContractActivity_hezu.class,
                intent(AdjustContractActivity_hezu.class).putExtra("id", id(c)));
        // The adjust screen loads the contract's term and deposit type before the rent is edited.
        waitFor(() -> text(adjust, R.id.tv_zuqi_adjust).equals("一年"));
        assertEquals("交一押一", text(adjust, R.id.tv_yajinleixing_adjust));
        type(decor(adjust), R.id.et_zujin_adjust, "1800");
        tap(adjust, R.id.tv_ok_adjust);
        waitFor(adjust::isFinishing);
        assertEquals("合同已调整", toast());
        // The typed 1800 is stored on the contract as deal_money, formatted with two decimals.
        assertEquals("1800.00", str(Store.find("contracts", "id", id(c)), "deal_money"));

        logIn(tenant);
        // The tenant opens payment for the adjusted contract; tapping pay first surfaces the
        // pending update.
        PayActivity pay = start(PayActivity.class, intent(PayActivity.class).putExtra("id", id(c)));
        tap(pay, R.id.tv_ok_pay);
        // getShownDialogs also keeps dismissed dialogs, so the wait requires a dialog that is
        // still showing, has a window, and contains tv_update, together with update_mark "1".
        waitFor(() -> "1".equals(str(Store.find("contracts", "id", id(c)), "update_mark"))
                && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                        && d.getWindow() != null && d.getWindow().getDecorView().findViewById(R.id.tv_update) != null));
        // Accepting the update clears update_mark to "0" and closes the pay screen.
        tapInDialog(R.id.tv_update);
        waitFor(pay::isFinishing);
        assertEquals("0", str(Store.find("contracts", "id", id(c)), "update_mark"));
    }
}
