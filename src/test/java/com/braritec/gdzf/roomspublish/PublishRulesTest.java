/*
 * Checks the rules for publishing rooms, certifying records and managing rooms, both through
 * Robolectric screens and through direct posts to the stub server. Most tests first log the app in
 * with `landlord()`. Screen tests fill fields with `type`, press buttons with `tap`, and read the
 * latest toast. Server tests post key/value pairs with `call` and read `code` or `msg` from the
 * JSON answer. Both kinds check their effects on the shared `Store` tables. The row objects taken
 * from `Store` are read again after later calls, so the checks rely on the stub changing those
 * rows in place.
 */
package com.braritec.gdzf.roomspublish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.braritec.gdzf.R;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.CertifyRoomSourceActivity;
import com.braritec.gdzf.view.user.activity.PutInActivity_hezu;
import com.braritec.gdzf.view.user.activity.SpreadRoom_hezu;
import com.braritec.gdzf.view.user.activity.SpreadRoomResourceActivity2_2;
import com.braritec.gdzf.view.user.activity.UploadRoomActivity;
import com.braritec.gdzf.view.user.dialog.DeleteRoomDialog2;
import com.braritec.gdzf.view.user.message.MessageDeleteRoomSure;
import com.braritec.gdzf.view.user.message.MessageVedioBack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths that publishing, certifying and managing rooms rest on. */
public class PublishRulesTest extends PublishTestBase {

    /**
     * Returns a flat key/value array describing a complete house that `Api/House/addHouse`
     * accepts, with the `extra` pairs applied on top. `extra` must hold an even number of strings.
     * An odd count makes `all[i + 1]` run past the end of the array and throw.
     */
    private static String[] room(String... extra) {
        String[] base = {"type", "1", "pid", "610000", "cid", "610100", "aid", "610113", "hotid", "", "name", "阳光小区",
                "address", "长安路1号", "coordinate", "108.9,34.2", "room", "3", "parlour", "1", "toilet", "1", "area", "90",
                "height_level", "2", "height_num", "6", "deposit_set", "0", "phone", "13912345678", "rent_type", "0", "price", "3000",
                "images", "[{\"images_url\":\"uploads/1.jpg\"}]"};
        // Base pairs come first and extra pairs last, so the merge loop meets each override after
        // the default it replaces.
        String[] all = new String[base.length + extra.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(extra, 0, all, base.length, extra.length);
        // later keys win: drop earlier pairs with the same key
        JsonObject o = new JsonObject();
        // `addProperty` on an existing key replaces the value, but the key keeps its first
        // position. For example, `room("price", "")` yields a single `price` pair, still in the
        // base position, whose value is now empty.
        for (int i = 0; i < all.length; i += 2) {
            o.addProperty(all[i], all[i + 1]);
        }
        List<String> out = new ArrayList<>();
        // Iterates in the `JsonObject` key order, so the output has one pair per distinct key, and
        // keys that appear only in `extra` (such as `roommates`) come after all base keys.
        for (String k : o.keySet()) {
            out.add(k);
            out.add(o.get(k).getAsString());
        }
        return out.toArray(new String[0]);
    }

    /**
     * Reads the server's message text. An answer without a `msg` key would throw here instead of
     * failing an assertion.
     */
    private static String msg(JsonObject answer) {
        return answer.get("msg").getAsString();
    }

    @Test
    public void publishFormRefusesAShortPhoneNoPictureOrVideoAndAMissingLayout() {
        // The order of the toasts shows the order of the form's checks: phone number first, then
        // picture or video, then layout. Each press is rejected at the first rule it breaks.
        landlord();
        SpreadRoomResourceActivity2_2 a = start(SpreadRoomResourceActivity2_2.class, intent(SpreadRoomResourceActivity2_2.class)
                .putExtra("type", "1").putExtra("pid", "610000").putExtra("cid", "610100").putExtra("aid", "610113")
                .putExtra("hotid", "1").putExtra("name", "阳光小区").putExtra("address", "长安路1号").putExtra("coordinate", ""));
        View v = decor(a);
        type(v, R.id.et_jiage_spread, "2500");
        type(v, R.id.et_yajin_spread, "2500");
        type(v, R.id.et_mianji_spread, "80");
        // A seven-digit number fails the phone check even though the price, deposit and area
        // fields are filled.
        type(v, R.id.et_phone_spread, "1391234");
        tap(a, R.id.tv_next_spread_room2);
        assertEquals("请输入正确手机号码", toast());
        type(v, R.id.et_phone_spread, "13912345678");
        tap(a, R.id.tv_next_spread_room2);
        assertEquals("请上传视频图片", toast());
        // a video alone is enough to go on
        MessageVedioBack clip = new MessageVedioBack();
        // The video is handed over as an event on the default bus, so no upload runs. With the
        // video set, the next press moves on to the layout check.
        clip.setVideo("uploads/room.mp4");
        clip.setVideo_id("7");
        clip.setVideoLocateUrl("");
        EventBus.getDefault().post(clip);
        tap(a, R.id.tv_next_spread_room2);
        assertEquals("请选择户型", toast());
        // Every press was refused before anything reached the server, so nothing was stored.
        assertTrue(Store.table("rooms").isEmpty());
    }

    /** A video picked for a shared room is taken off the grid again by its delete mark. */
    @Test
    public void sharedRoomVideoIsDeletedFromThePictureGrid() throws Exception {
        landlord();
        SpreadRoom_hezu a = start(SpreadRoom_hezu.class, intent(SpreadRoom_hezu.class));
        // A one-byte file is enough: only its `Uri` goes back to the screen, and the content is
        // never checked.
        File clip = new File(a.getCacheDir(), "room.mp4");
        Files.write(clip.toPath(), new byte[]{0});
        tap(row(decor(a), R.id.recycle_spread_pic, 0), R.id.grid_image_add);
        // Replies to the exact intent the screen started for a result, so `receiveResult` is
        // matched to the screen's own request.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // Lets the work the result posted to the main looper run before the grid is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The grid goes from two rows after the pick to one after the delete mark in row 0 is
        // tapped, so that row is the one holding the video.
        assertEquals(2, count(decor(a), R.id.recycle_spread_pic));
        tap(row(decor(a), R.id.recycle_spread_pic, 0), R.id.grid_image_del);
        assertEquals(1, count(decor(a), R.id.recycle_spread_pic));
    }

    @Test
    public void serverChecksWhatAPublishedRoomNeeds() throws Exception {
        String t = token(landlord());
        // With no token the server answers code 2 before checking any field.
        assertEquals(2, call("Api/House/addHouse", null, room()).get("code").getAsInt());
        assertEquals("请输入价格", msg(call("Api/House/addHouse", t, room("price", ""))));
        // Type `9` is rejected with the room-type message even though every other field is valid.
        assertEquals("请选择房源类型", msg(call("Api/House/addHouse", t, room("type", "9"))));
        assertEquals("请上传视频图片", msg(call("Api/House/addHouse", t, room("images", "[]"))));
        // A shared let (`rent_type` 1) with a single room is refused for having fewer than two
        // rooms.
        assertEquals("合租至少有两个室", msg(call("Api/House/addHouse", t, room("rent_type", "1",
                "roommates", "[{\"room_order\":\"1\",\"switch\":\"1\",\"room_price\":\"900\",\"room_area\":\"12\"}]"))));
        // Room 1 is open with an empty price while room 2 is closed, so the price-and-area check
        // on open rooms fails.
        assertEquals("请填写房间价格和面积", msg(call("Api/House/addHouse", t, room("rent_type", "1",
                "roommates", "[{\"room_order\":\"1\",\"switch\":\"1\",\"room_price\":\"\",\"room_area\":\"12\"},"
                        + "{\"room_order\":\"2\",\"switch\":\"0\",\"switch_off\":\"1\"}]"))));
        assertTrue(Store.table("rooms").isEmpty());

        // a shared let is listed at its cheapest open room; putting a closed room up opens it at its price
        assertEquals(1, call("Api/House/addHouse", t, room("rent_type", "1",
                "roommates", "[{\"room_order\":\"1\",\"switch\":\"1\",\"room_price\":\"1200\",\"room_area\":\"15\"},"
                        + "{\"room_order\":\"2\",\"switch\":\"0\",\"switch_off\":\"1\"}]")).get("code").getAsInt());
        JsonObject shared = Store.table("rooms").get(0);
        assertEquals("1200", str(shared, "price"));
        // Opening room 2 at 900 makes it the cheapest open room, so the house price falls from
        // 1200 to 900. The assertion reads the same `shared` object fetched before this call.
        assertEquals(1, call("Api/House/reFreshHouse", t, "id", id(shared), "room_order", "2", "price", "900",
                "area", "10").get("code").getAsInt());
        assertEquals("900", str(shared, "price"));
        assertTrue(str(shared, "roommates").contains("\"room_order\":\"2\",\"switch\":\"1\""));

        // the edit form always gets a readable banner, and only the owner may load or change the room
        JsonObject edit = call("Api/House/getEditHouseContent", t, "id", id(shared)).getAsJsonObject("data");
        // The banner arrives as a string holding JSON text, and it must parse as an object, not an
        // array or empty string.
        assertTrue(JsonParser.parseString(edit.getAsJsonObject("part_info").get("banner").getAsString()).isJsonObject());
        // The second account gets a token but is not logged into the app. Its edit fails with
        // "房源不存在" rather than a permission message, so the server looks rooms up by owner.
        String other = token(AccountArea.addUser(OTHER, "abc12345"));
        assertEquals("房源不存在", msg(call("Api/House/editHouse", other, "id", id(shared), "price", "1")));
    }

    @Test
    public void editFormShowsTheStoredRoomAndSavesTheChange() throws Exception {
        String t = token(landlord());
        // Type 3 with `decoration_level` 3 and a description gives the edit form known values to
        // show. `room()` already supplies one image.
        assertEquals(1, call("Api/House/addHouse", t, room("type", "3", "price", "4200", "deposit_set", "1", "deposit", "4200",
                "decoration_level", "3", "house_desc", "拎包入住")).get("code").getAsInt());
        JsonObject stored = Store.table("rooms").get(0);
        // `isChange` with an `id` makes the publish screen load the stored room instead of
        // starting empty. The load is asynchronous, so the next line waits for the price field.
        SpreadRoomResourceActivity2_2 a = start(SpreadRoomResourceActivity2_2.class, intent(SpreadRoomResourceActivity2_2.class)
                .putExtra("isChange", true).putExtra("id", id(stored)).putExtra("type", "3"));
        View v = decor(a);
        waitFor(() -> "4200".equals(text(v, R.id.et_jiage_spread)));
        // Stored level 3 is shown as "精装", which shows the form maps the code to a label.
        assertEquals("精装", text(v, R.id.tv_zhuangxiu_spread));
        assertEquals("拎包入住", text(v, R.id.tv_miaoshu_spread));
        // The single image from `room()` is counted as "(图片1张)".
        assertEquals("(图片1张)", text(v, R.id.tv_pic_num_spread));
        type(v, R.id.et_jiage_spread, "3900");
        tap(a, R.id.tv_next_spread_room2);
        // The screen finishes only after the server accepts the change, so the stored price can be
        // checked right after.
        waitFor(a::isFinishing);
        assertEquals("3900", str(stored, "price"));
        assertEquals("修改成功", toast());
    }

    @Test
    public void putUpFormNeedsAPriceAndParkingSendsNoDeposit() {
        JsonObject user = landlord();
        // The row is inserted directly, with no layout fields. `contact_status` 1 is there to show
        // that putting the room up resets it.
        JsonObject lot = new JsonObject();
        lot.addProperty("uid", id(user));
        lot.addProperty("type", "7");
        lot.addProperty("contact_status", "1");
        // `id(lot)` later reads the id from this same object, so `Store.insert` sets the id on the
        // object passed in.
        Store.insert("rooms", lot);
        UploadRoomActivity a = start(UploadRoomActivity.class, intent(UploadRoomActivity.class)
                .putExtra("id", id(lot)).putExtra("type", "7").putExtra("name", "地下车位"));
        View v = decor(a);
        // For type 7 the deposit row is hidden, so the request can carry no deposit.
        assertEquals(View.GONE, v.findViewById(R.id.ll_yajin_upload_room).getVisibility());
        tap(a, R.id.tv_ok_upload_room);
        assertEquals("请输入价格", toast());
        type(v, R.id.et_price_upload_room, "300");
        type(v, R.id.et_mianji_upload_room, "12");
        tap(a, R.id.tv_ok_upload_room);
        waitFor(a::isFinishing);
        assertEquals("300", str(lot, "price"));
        // A successful put-up sets `contact_status` from 1 to 0.
        assertEquals("0", str(lot, "contact_status"));
    }

    @Test
    public void certificationNeedsAPictureAndARecordPublishesOneRoom() throws Exception {
        JsonObject user = landlord();
        String t = token(user);
        JsonObject hot = hotArea("小寨");
        // `rec` lists the certification fields in fixed positions. The next lines overwrite two of
        // them by index.
        String[] rec = {"type", "1", "pid", "610000", "cid", "610100", "aid", "610113", "hotid", id(hot), "area", "90",
                "neighbourhood", "曲江花园", "address", "雁塔南路9号", "floor_first", "3", "floor_second", "18",
                "coordinate", "108.96,34.20", "ac_id", "", "ac_url", ""};
        assertEquals("请上传房产证照片", msg(call("Api/Member/approveHouse", t, rec)));
        // The last element is the value of `ac_url`. Filling it clears the photo check, so the
        // floor rule is reached next.
        rec[rec.length - 1] = "uploads/card.jpg";
        // Index 17 holds the value of `floor_first`. Setting it to 20, above `floor_second` 18,
        // triggers the floor error.
        rec[17] = "20";
        assertEquals("请选择正确的楼层", msg(call("Api/Member/approveHouse", t, rec)));

        JsonObject record = record(user, hot);
        // Each label list is comma-joined. `furniture_label` and `house_label` are empty so that
        // only "1,2" and "9" add up to the facility string asserted below.
        String[] news = {"bid", id(record), "part_type", "0", "price_mark", "1", "price", "2600", "deposit", "2600",
                "deposit_type", "2", "room_bed", "2", "room_parlour", "1", "room_toilet", "1", "see_time", "1",
                "decoration_level", "3", "contact_phone", "13912345678", "facilities_label", "1,2", "electrical_label", "9",
                "furniture_label", "", "house_label", "", "ac_url", "uploads/a.jpg,uploads/b.jpg"};
        // The record row is changed in place. Status 3 is refused, and status 2, the value
        // `record()` stores, lets the room be published.
        record.addProperty("status", "3");
        assertEquals("房源备案未通过审核", msg(call("Api/Member/realesHouseNews", t, news)));
        record.addProperty("status", "2");
        assertEquals(1, call("Api/Member/realesHouseNews", t, news).get("code").getAsInt());
        JsonObject room = Store.table("rooms").get(0);
        // The server stores a newly published room with `check_status` 2.
        assertEquals("2", str(room, "check_status"));
        assertEquals("1,2,9", str(room, "supporting_facility"));
        // `list_image` is the first entry of the comma-separated `ac_url`.
        assertEquals("uploads/a.jpg", str(room, "list_image"));
        // Only one room may be published from a record, so a second attempt with the same `bid` is
        // refused.
        assertEquals("该房源已发布", msg(call("Api/Member/realesHouseNews", t, news)));
        // its edit form reads the price after a currency sign and the layout as text
        JsonObject content = call("Api/Member/getHouseNewsContent", t, "id", id(room)).getAsJsonObject("data");
        // `price` comes back prefixed with "¥". `house_format` is built from 2 bedrooms, 1 living
        // room and 1 bathroom. `deposit_type` 2 reads "交三押一".
        assertEquals("¥2600", content.get("price").getAsString());
        assertEquals("2室1厅1卫", content.get("house_format").getAsString());
        assertEquals("交三押一", content.get("deposit_type").getAsString());

        // A record cannot be deleted while a room published from it still exists. Deleting the
        // room first lets the record go, which leaves both tables empty.
        assertEquals("请先删除由该备案发布的房源", msg(call("Api/Member/delBaseHouseInfo", t, "id", id(record))));
        assertEquals(1, call("Api/Member/deleteNew", t, "id", id(room)).get("code").getAsInt());
        assertEquals(1, call("Api/Member/delBaseHouseInfo", t, "id", id(record)).get("code").getAsInt());
        assertTrue(Store.table("rooms").isEmpty() && Store.table("base_houses").isEmpty());
    }

    @Test
    public void recordIsDeletedFromTheListThroughTheDialog() {
        JsonObject user = landlord();
        record(user, hotArea("小寨"));
        CertifyRoomSourceActivity a = start(CertifyRoomSourceActivity.class, intent(CertifyRoomSourceActivity.class));
        // The list loads asynchronously, so the wait ends once its one row is bound.
        waitFor(() -> count(decor(a), R.id.recycle_certify_room) == 1);
        row(decor(a), R.id.recycle_certify_room, 0).findViewById(R.id.tv_delete_item_room_resource).performClick();
        // The confirm dialog opens after the click is handled, so its button is waited for before
        // it is tapped.
        waitFor(() -> inDialog(R.id.tv_abandon_ok) != null);
        tapInDialog(R.id.tv_abandon_ok);
        waitFor(() -> Store.table("base_houses").isEmpty());
        // After the deletion the list shows its empty view, so the screen reloads once the dialog
        // confirms.
        waitFor(() -> decor(a).findViewById(R.id.tv_null_certify_room).getVisibility() == View.VISIBLE);
    }

    @Test
    public void remarksNeedARoomAndRepliesNameTheWriter() throws Exception {
        JsonObject user = landlord();
        // An unknown house id is reported as taken down, not as missing.
        assertEquals("该房源已下架", msg(call("Api/Partner/addRemark", token(user), "hid", "999", "parent_id", "0", "content", "好")));
        // A row with only an owner counts as an existing house for remarks.
        JsonObject shared = new JsonObject();
        shared.addProperty("uid", id(user));
        Store.insert("rooms", shared);
        PutInActivity_hezu a = start(PutInActivity_hezu.class, intent(PutInActivity_hezu.class)
                .putExtra("id", id(shared)).putExtra("parent_id", "0").putExtra("type", "1"));
        type(decor(a), R.id.et_putin, "采光很好");
        tap(a, R.id.tv_send_putin);
        waitFor(() -> Store.table("room_remarks").size() == 1);
        JsonObject first = Store.table("room_remarks").get(0);
        assertEquals("采光很好", str(first, "content"));
        String other = token(AccountArea.addUser(OTHER, "abc12345"));
        // Replying with `parent_id` set to the first remark's id stores, as `call_name`, the
        // nickname of the user who wrote that remark.
        assertEquals(1, call("Api/Partner/addRemark", other, "hid", id(shared), "parent_id", id(first), "content", "同意")
                .get("code").getAsInt());
        assertEquals(str(user, "nickname"), str(Store.table("room_remarks").get(1), "call_name"));
    }

    @Test
    public void rewardNeedsAnAddressForGoodsAndIsClaimedOnce() throws Exception {
        String t = token(landlord());
        // Type 2 is refused without an address. The same request as type 1 succeeds without one.
        assertEquals("请输入地址", msg(call("Api/Task/getReward", t, "type", "2", "mid", "7", "name", "王五", "phone", "13912345678")));
        assertEquals(1, call("Api/Task/getReward", t, "type", "1", "mid", "7", "name", "王五", "phone", "13912345678")
                .get("code").getAsInt());
        // A second claim of the same reward (`mid` 7) is refused even though the first claim was
        // type 1.
        assertEquals("您已领取过该奖励", msg(call("Api/Task/getReward", t, "type", "1", "mid", "7", "name", "王五",
                "phone", "13912345678")));
    }

    @Test
    public void deleteDialogHandsOnItsRoom() {
        Sure sure = new Sure();
        EventBus.getDefault().register(sure);
        try {
            // A bare `FragmentActivity` hosts the dialog, so nothing but the dialog can post the
            // event.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DeleteRoomDialog2 dialog = new DeleteRoomDialog2();
            Bundle args = new Bundle();
            args.putString("id", "42");
            dialog.setArguments(args);
            dialog.show(host.getSupportFragmentManager(), "delete");
            // Sleeps 300 ms and then drains the main looper so the dialog is showing before its
            // button is looked up.
            settle();
            tapInDialog(R.id.tv_abandon_ok);
            assertEquals(1, sure.ids.size());
            assertEquals("42", sure.ids.get(0));
        } finally {
            // The subscriber is removed in `finally` so it cannot collect events in later tests
            // that share the default bus, even when an assertion fails.
            EventBus.getDefault().unregister(sure);
        }
    }

    /** Catches the delete confirmations. */
    public static class Sure {
        final List<String> ids = new ArrayList<>();

        @Subscribe
        public void on(MessageDeleteRoomSure m) {
            ids.add(m.getId());
        }
    }
}
