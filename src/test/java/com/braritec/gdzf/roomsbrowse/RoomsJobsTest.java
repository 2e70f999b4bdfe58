/*
 * Drives each room-browsing screen end to end under Robolectric. Every test seeds users, rooms,
 * bookings or collections into Store, opens a fragment or activity, and polls with waitFor until
 * the list or text on screen reaches the expected state. Some tests then read rows back out of
 * Store, such as the collects, room_messages and appoints rows that taps write. Two static helpers
 * are shared with RoomsRulesTest: listed counts the search fragment's private list, and booking
 * inserts an appoints row. AppValue's city fields are global, so the test that moves the device to
 * another city clears them in a finally block.
 */
package com.braritec.gdzf.roomsbrowse;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.DevicePlace;
import com.braritec.gdzf.R;
import com.braritec.gdzf.main.fragment.HomeFragment_Hezu;
import com.braritec.gdzf.main.fragment.SmartHouseFragment;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.LiuyanActivity_hezu;
import com.braritec.gdzf.view.user.activity.MyCollectActivity_hezu;
import com.braritec.gdzf.view.user.activity.MyYuyueActivity;
import com.braritec.gdzf.view.user.activity.MyZuFangActivity;
import com.braritec.gdzf.view.user.activity.OrderToLookRoomActivity;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.braritec.gdzf.view.user.activity.RoomAndTopicActivity;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;
import com.braritec.gdzf.view.user.fragment.HomeFragment1_hezu;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One test per room-browsing job, driven through the app's screens. */
public class RoomsJobsTest extends RoomsTestBase {

    @Test
    public void homeListShowsTheStoredRoomsAndLoadsTheNextPage() {
        JsonObject landlord = user(LANDLORD);
        // Twelve rooms is two more than the ten rows expected on a first page: the first load
        // shows 10, and a load-more adds the remaining 2 for 12.
        for (int i = 1; i <= 12; i++) {
            room(landlord, "阳光小区" + i, String.valueOf(1000 + i));
        }
        located();
        View page = show(new HomeFragment1_hezu()).getView();
        waitFor(() -> count(page, R.id.recycle1_home_hezu) == 10);
        // The pull with false is followed by a wait for 12 rows, so it is the load-more of the
        // second page.
        pull(page.findViewById(R.id.refresh1_home_hezu), false);
        waitFor(() -> count(page, R.id.recycle1_home_hezu) == 12);
        // The pull with true reloads from the first page, so the count drops from 12 back to 10
        // instead of staying at 12.
        pull(page.findViewById(R.id.refresh1_home_hezu), true);
        waitFor(() -> count(page, R.id.recycle1_home_hezu) == 10);
    }

    @Test
    public void homeListRowsShowTheFloorLevelAndHeight() {
        room(user(LANDLORD), "阳光小区", "1500");   // height_level 2 (中) of height_num 12
        located();
        View page = show(new HomeFragment1_hezu()).getView();
        waitFor(() -> count(page, R.id.recycle1_home_hezu) == 1);
        // The single room is row 0, and its floor cell joins the level label and the total floor
        // count.
        assertEquals("中/12层", text(row(page.findViewById(R.id.recycle1_home_hezu), 0), R.id.tv_louceng_item_smarthous));
    }

    @Test
    public void aPlacesRoomsLoadTheNextPageAndTheLoadingEnds() {
        JsonObject landlord = user(LANDLORD);
        for (int i = 1; i <= 12; i++) {
            room(landlord, "阳光小区" + i, String.valueOf(1000 + i));
        }
        // The place is given only through the address, lon and lat extras, and this test does not
        // call located() before the room list loads.
        RoomAndTopicActivity place = start(RoomAndTopicActivity.class, intent(RoomAndTopicActivity.class)
                .putExtra("address", "科技路1号").putExtra("lon", "108.90").putExtra("lat", "34.20"));
        View page = place.getWindow().getDecorView();
        waitFor(() -> count(page, R.id.recycle_fragment_room) == 10);
        SmartRefreshLayout refresh = place.findViewById(R.id.refresh_topic);
        pull(refresh, false);
        waitFor(() -> count(page, R.id.recycle_fragment_room) == 12);
        // Waiting for isLoading to turn false checks that the load-more ends, not only that the
        // two extra rows arrived.
        waitFor(() -> !refresh.isLoading());
    }

    @Test
    public void homeFilterLeavesTheMatchingRoom() {
        JsonObject landlord = user(LANDLORD);
        // Setting room to 1 on this room is what the 一室 pick must match, so of the two rows only
        // this one should stay.
        room(landlord, "阳光小区", "1500").addProperty("room", "1");
        room(landlord, "绿地世纪城", "2500");
        located();
        View page = show(new HomeFragment_Hezu()).getView();
        waitFor(() -> count(page, R.id.recycle1_home_hezu) == 2);
        withText(page, "户型").performClick();
        pickText(page, "一室");
        waitFor(() -> count(page, R.id.recycle1_home_hezu) == 1);
    }

    @Test
    public void homeListsTheDevicesCityAndItsAreaMenuNarrowsToAnArea() throws Exception {
        JsonObject landlord = user(LANDLORD);
        // Four rooms in three city ids; two of them share city 440100 but differ in area and hot
        // area.
        in(room(landlord, "天河公寓", "1500"), "440100", "440106", "1", "体育西路");
        in(room(landlord, "越秀公寓", "1600"), "440100", "440104", "2", "北京路");
        in(room(landlord, "南山公寓", "1700"), "440300", "440305", "3", "科技园");
        in(room(landlord, "西湖公寓", "1800"), "330100", "330106", "4", "文三路");
        DevicePlace.set(DevicePlace.GUANGZHOU);
        View page = show(new HomeFragment_Hezu()).getView();
        // Two rows are expected for the device's place, matching the two rooms that share city id
        // 440100.
        waitFor(() -> count(page, R.id.recycle1_home_hezu) == 2);
        withText(page, "区域").performClick();
        pickText(page, "天河区");
        // pickText returns a boolean and is polled, because the hot-area entry appears only after
        // the area is picked; afterward the one room tagged 体育西路 remains.
        waitFor(() -> pickText(page, "体育西路"));
        waitFor(() -> count(page, R.id.recycle1_home_hezu) == 1);

        // moved to a city without areas in the app: its home tab no longer keeps to 广州's rooms
        try {
            // Coordinates, province and city in one comma string; with all 4 rooms listed, the
            // home tab no longer filters by city.
            DevicePlace.set("30.27,120.15,浙江省,杭州市");
            View moved = show(new HomeFragment_Hezu()).getView();
            waitFor(() -> count(moved, R.id.recycle1_home_hezu) == 4);
        } finally {
            AppValue.CITY_PROVINCE = "";
            AppValue.CITY_NAME = "";
            AppValue.CITY_ID = "";
        }
    }

    /** Puts the room into that city, area and hot area (its id and title). */
    private static void in(JsonObject room, String cid, String aid, String hotId, String title) {
        room.addProperty("cid", cid);
        room.addProperty("aid", aid);
        room.addProperty("hot_id", hotId);
        room.addProperty("title", title);
    }

    @Test
    public void searchShowsOnlyTheRoomsWithTheWords() {
        JsonObject landlord = user(LANDLORD);
        room(landlord, "阳光小区", "1500");
        room(landlord, "绿地世纪城", "2500");
        located();
        SmartHouseFragment page = show(new SmartHouseFragment());
        EditText search = (EditText) page.getView().findViewById(R.id.et_search_my_search);
        search.setText("绿地");
        // The search runs on the IME search action rather than on each keystroke; 绿地 matches one
        // of the two community names.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> listed(page) == 1);
        // Clearing the text, with no further action, must bring back both rooms, so an empty query
        // lists everything.
        search.setText("");
        waitFor(() -> listed(page) == 2);
    }

    @Test
    public void roomDetailShowsTheRoomAndCollectsIt() {
        JsonObject room = room(user(LANDLORD), "阳光小区", "2000");
        logIn(user(TENANT));
        // The screen loads the room by its id extra, and the price reaching 2000 marks the load as
        // done before the name and address are checked.
        RoomDetail2Activity a = start(RoomDetail2Activity.class, intent(RoomDetail2Activity.class).putExtra("id", id(room)));
        View v = a.getWindow().getDecorView();
        waitFor(() -> "2000".equals(text(v, R.id.tv_price_room_detail2)));
        assertEquals("阳光小区 - 房间1 - 20m²", text(v, R.id.tv_name_room_detail2));
        assertEquals("科技路1号", text(v, R.id.tv_address_room_detail2));
        // The collect tap, made as the logged-in tenant, must write exactly one collects row for
        // this room's hid.
        tap(a, R.id.tv_select_room_detail2);
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(1, Store.where("collects", "hid", id(room)).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void sharedRoomDetailShowsItsPicturesAndBothRooms() {
        JsonObject room = room(user(LANDLORD), "阳光小区", "2000");
        // roommates is a JSON array stored as a string, one object per shared room: orders 1 and
        // 2, areas 20 and 15, prices 2000 and 1500, neither with a contract.
        room.addProperty("roommates", "[{\"switch\":\"1\",\"room_order\":\"1\",\"room_area\":\"20\",\"room_price\":\"2000\","
                + "\"room_vip\":\"\",\"switch_off\":\"\",\"exist_contract\":\"0\"},{\"switch\":\"1\",\"room_order\":\"2\","
                + "\"room_area\":\"15\",\"room_price\":\"1500\",\"room_vip\":\"\",\"switch_off\":\"\",\"exist_contract\":\"0\"}]");
        RoomDetailActivity_Hezu a = start(RoomDetailActivity_Hezu.class,
                intent(RoomDetailActivity_Hezu.class).putExtra("id", id(room)).putExtra("type", "1"));
        View v = a.getWindow().getDecorView();
        android.widget.GridView rooms = v.findViewById(R.id.gridview_room_detail2);
        // Waits for both the community name and two grid cells, so the layout checks below run on
        // a filled page.
        waitFor(() -> "阳光小区".equals(text(v, R.id.tv_xiaoqu_room_detail_hezu)) && rooms.getChildCount() == 2);
        assertTrue("the pictures get room", v.findViewById(R.id.banner_room_detail_hezu).getHeight() > 0);
        // getGlobalVisibleRect returns false when the second cell lies wholly off the 360x720dp
        // screen set by @Config.
        assertTrue("the second room shows", rooms.getChildAt(1).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void roomDetailGoodsComeFromTheShopAndOpen() {
        JsonObject room = room(user(LANDLORD), "阳光小区", "2000");
        RoomDetail2Activity a = start(RoomDetail2Activity.class, intent(RoomDetail2Activity.class).putExtra("id", id(room)));
        View v = a.getWindow().getDecorView();
        // No good is seeded in this test, so the good shown comes from the shop data; the test
        // waits for its name to appear.
        waitFor(() -> !text(v, R.id.tv_name_good_detail1).isEmpty());
        // The good's name on screen is looked up in the goods table to get the id the next intent
        // must carry.
        JsonObject good = Store.find("goods", "name", text(v, R.id.tv_name_good_detail1));
        tap(a, R.id.ll_good_detail1);
        // started returns the intent the tap fired, whose target and id extra are then checked.
        Intent next = started(a);
        assertEquals(GoodDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id(good), next.getStringExtra("id"));
    }

    @Test
    public void sharedRoomDetailCollectsAndShowsTheAgreedLandlordsPhone() {
        JsonObject landlord = user(LANDLORD);
        JsonObject room = room(landlord, "阳光小区", "2000");
        JsonObject tenant = logIn(user(TENANT));
        // A booking with status 2 exists before the screen opens; the test expects the landlord's
        // phone in the contact dialog afterward.
        booking(room, tenant, "2");
        RoomDetailActivity_Hezu a = start(RoomDetailActivity_Hezu.class,
                intent(RoomDetailActivity_Hezu.class).putExtra("id", id(room)).putExtra("type", "1"));
        View v = a.getWindow().getDecorView();
        waitFor(() -> "阳光小区".equals(text(v, R.id.tv_xiaoqu_room_detail_hezu)));
        assertEquals("房东王", text(v, R.id.tv_name_room_detail_hezu));
        tap(a, R.id.tv_select_room_detail2);
        waitFor(() -> Store.where("collects", "hid", id(room)).size() == 1);
        tap(a, R.id.tv_yuyue_room_detail2);
        // The contact dialog is found by its fragment tag 222 and read only after it is attached.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("222") != null);
        DialogFragment contact = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("222");
        assertEquals("13912345678", text(contact.getView(), R.id.tv_phone_get_contact_hezu));
    }

    @Test
    public void messagesLeftOnARoomAreListed() {
        JsonObject room = room(user(LANDLORD), "阳光小区", "2000");
        logIn(user(TENANT));
        LiuyanActivity_hezu a = start(LiuyanActivity_hezu.class, intent(LiuyanActivity_hezu.class).putExtra("id", id(room)));
        View v = a.getWindow().getDecorView();
        type(v, R.id.et_content_liuyan, "还能看房吗？");
        tap(a, R.id.tv_send_liuyan);
        waitFor(() -> count(v, R.id.recycle_liuyan) == 1);
        // The stored message is the first room_messages row for this hid, and its content must
        // match the typed text exactly.
        assertEquals("还能看房吗？", Store.where("room_messages", "hid", id(room)).get(0).get("content").getAsString());
    }

    @Test
    public void aBookedViewingReachesTheLandlordWhoAgrees() {
        JsonObject landlord = user(LANDLORD);
        JsonObject room = room(landlord, "阳光小区", "2000");
        logIn(user(TENANT));
        RoomDetail2Activity detail = start(RoomDetail2Activity.class, intent(RoomDetail2Activity.class).putExtra("id", id(room)));
        // The button reading 预约看房 means no booking exists yet; waiting for the price too ensures
        // the tap hits a loaded page.
        waitFor(() -> "预约看房".equals(text(detail.getWindow().getDecorView(), R.id.tv_yuyue_room_detail2))
                && "2000".equals(text(detail.getWindow().getDecorView(), R.id.tv_price_room_detail2)));
        tap(detail, R.id.tv_yuyue_room_detail2);
        // Robolectric records the started intent instead of launching it, so the order screen is
        // started by hand from that intent.
        OrderToLookRoomActivity order = start(OrderToLookRoomActivity.class, started(detail));
        type(order.getWindow().getDecorView(), R.id.et_liuyan_order_look, "周六下午看房");
        tap(order, R.id.tv_ok_look_room2);
        // The order screen finishing shows the booking was sent; the new appoints row starts at
        // status 1.
        waitFor(order::isFinishing);
        JsonObject booking = Store.where("appoints", "hid", id(room)).get(0);
        assertEquals("1", booking.get("status").getAsString());

        logIn(landlord);
        // With isFangdong true the screen lists bookings on the landlord's side, so the test logs
        // in as the landlord first.
        MyYuyueActivity mine = start(MyYuyueActivity.class, intent(MyYuyueActivity.class).putExtra("isFangdong", true));
        View v = mine.getWindow().getDecorView();
        waitFor(() -> count(v, R.id.recycle_my_yuyue) == 1);
        // Each outer row holds its own nested list; the booking is child 0 of the first row's
        // recycel_item_my_yuyue.
        View child = row(row(v.findViewById(R.id.recycle_my_yuyue), 0).findViewById(R.id.recycel_item_my_yuyue), 0);
        tap(child, R.id.tv_liuyan_item_my_yuyue2);
        waitFor(() -> mine.getSupportFragmentManager().findFragmentByTag("liuyan") != null);
        View dialog = ((DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("liuyan")).getView();
        assertEquals("周六下午看房", text(dialog, R.id.tv_content_liuyan_dialog));
        tap(dialog, R.id.tv_ok_address_dialog);
        // The test keeps polling the booking object it read earlier, so it relies on Store handing
        // back the live row that the agree step changes to 2.
        waitFor(() -> "2".equals(booking.get("status").getAsString()));
    }

    @Test
    public void myCollectionsAndMyRentalsListTheirRooms() {
        JsonObject landlord = user(LANDLORD);
        JsonObject collected = room(landlord, "阳光小区", "2000");
        JsonObject rented = room(landlord, "绿地世纪城", "3000");
        JsonObject tenant = logIn(user(TENANT));
        // The collection and the contract are inserted directly into Store, each linking the
        // tenant's uid to one room's hid.
        JsonObject c = new JsonObject();
        c.addProperty("uid", id(tenant));
        c.addProperty("hid", id(collected));
        Store.insert("collects", c);
        JsonObject contract = new JsonObject();
        contract.addProperty("uid", id(tenant));
        contract.addProperty("hid", id(rented));
        Store.insert("contracts", contract);

        MyCollectActivity_hezu collects = start(MyCollectActivity_hezu.class, intent(MyCollectActivity_hezu.class));
        waitFor(() -> count(collects.getWindow().getDecorView(), R.id.recycle_my_collect) == 1);
        MyZuFangActivity rentals = start(MyZuFangActivity.class, intent(MyZuFangActivity.class));
        View v = rentals.getWindow().getDecorView();
        waitFor(() -> count(v, R.id.recycle_my_zufang) == 1);
        // Only the contracted room shows under rentals, so the collected room must not leak into
        // that list.
        assertEquals("绿地世纪城", text(row(v.findViewById(R.id.recycle_my_zufang), 0), R.id.tv1_item_my_zufang));
        assertNotNull(v);
    }

    /** Rooms in the search fragment's list. */
    static int listed(SmartHouseFragment page) {
        try {
            java.lang.reflect.Field f = SmartHouseFragment.class.getDeclaredField("list");
            f.setAccessible(true);
            // This counts the fragment's data list rather than laid-out rows, so it still holds
            // when the list is off screen.
            return ((java.util.List<?>) f.get(page)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A booking of the room by the tenant with the given status. */
    static JsonObject booking(JsonObject room, JsonObject tenant, String status) {
        JsonObject b = new JsonObject();
        b.addProperty("hid", id(room));
        b.addProperty("uid", id(tenant));
        // owner copies the room's uid, so the room must already have been created for a user.
        b.addProperty("owner", room.get("uid").getAsString());
        b.addProperty("content", "想看房");
        // Callers pass status 0, 1 or 2; the tests show 0 as 已拒绝, 1 as a pending booking that can
        // be reminded, and 2 as agreed.
        b.addProperty("status", status);
        b.addProperty("version_num", "1");
        b.addProperty("create_time", "1700000000");
        return Store.insert("appoints", b);
    }
}
