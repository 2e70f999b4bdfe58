/*
 * Checks the rules the room screens rest on: a landlord acting on his own room, the collect
 * toggle, an empty booking message, each booking status on the detail button, a closed room, a
 * failed load-more, the search fragment's stacked filters and cached list, and screens torn down
 * or scrolled while a request is still pending. Like RoomsJobsTest, it seeds Store, opens a screen
 * and polls with waitFor, and it reuses RoomsJobsTest.listed and booking. The test that points
 * AppValue.APP_URL at an unreachable address restores it in finally.
 */
package com.braritec.gdzf.roomsbrowse;

import android.view.View;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.main.fragment.SmartHouseFragment;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.MyYuyueActivity;
import com.braritec.gdzf.view.user.activity.OrderToLookRoomActivity;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the room jobs rest on: own rooms, toggles, empty input, booking states, gone rooms. */
public class RoomsRulesTest extends RoomsTestBase {

    /**
     * Waits until the price text is non-empty, so taps on the returned screen act on a loaded
     * room.
     */
    private RoomDetail2Activity detail(JsonObject room) {
        RoomDetail2Activity a = start(RoomDetail2Activity.class, intent(RoomDetail2Activity.class).putExtra("id", id(room)));
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_price_room_detail2).length() > 0);
        return a;
    }

    @Test
    public void theLandlordCanNeitherCollectNorBookHisOwnRoom() {
        JsonObject landlord = logIn(user(LANDLORD));
        RoomDetail2Activity a = detail(room(landlord, "阳光小区", "2000"));
        tap(a, R.id.tv_select_room_detail2);
        // Both refusals are asserted right after each tap without polling; afterward the collects
        // table must be empty and no screen started.
        assertEquals("您不能收藏自己房源", toast());
        tap(a, R.id.tv_yuyue_room_detail2);
        assertEquals("不能预约自己房源", toast());
        assertTrue(Store.table("collects").isEmpty());
        assertNull(started(a));
    }

    @Test
    public void collectingAgainTakesTheRoomOutOfTheCollection() {
        JsonObject room = room(user(LANDLORD), "阳光小区", "2000");
        logIn(user(TENANT));
        RoomDetail2Activity a = detail(room);
        tap(a, R.id.tv_select_room_detail2);
        waitFor(() -> "收藏成功".equals(toast()));
        // A second tap on the same button removes the row the first tap added, leaving collects
        // empty again.
        tap(a, R.id.tv_select_room_detail2);
        waitFor(() -> "已取消收藏".equals(toast()));
        assertTrue(Store.table("collects").isEmpty());
    }

    @Test
    public void aBookingNeedsAMessageAndASecondTapRemindsTheLandlord() {
        JsonObject room = room(user(LANDLORD), "阳光小区", "2000");
        logIn(user(TENANT));
        RoomDetail2Activity a = detail(room);
        tap(a, R.id.tv_yuyue_room_detail2);
        OrderToLookRoomActivity order = start(OrderToLookRoomActivity.class, started(a));
        // With no message typed, OK only shows the prompt and writes no appoints row.
        tap(order, R.id.tv_ok_look_room2);
        assertEquals("请输入留言内容", toast());
        assertTrue(Store.table("appoints").isEmpty());

        // A status-1 booking is seeded for the tenant, found by phone; a fresh detail screen then
        // shows 提醒房东, and tapping it marks the row with a reminded field.
        RoomsJobsTest.booking(room, Store.find("users", "phone", TENANT), "1");
        RoomDetail2Activity again = detail(room);
        waitFor(() -> "提醒房东".equals(text(again.getWindow().getDecorView(), R.id.tv_yuyue_room_detail2)));
        tap(again, R.id.tv_yuyue_room_detail2);
        waitFor(() -> Store.table("appoints").get(0).has("reminded"));
    }

    @Test
    public void aRefusedBookingShowsAsRefused() {
        JsonObject room = room(user(LANDLORD), "阳光小区", "2000");
        JsonObject tenant = logIn(user(TENANT));
        // Status 0 must label the booking button 已拒绝.
        RoomsJobsTest.booking(room, tenant, "0");
        RoomDetail2Activity a = detail(room);
        waitFor(() -> "已拒绝".equals(text(a.getWindow().getDecorView(), R.id.tv_yuyue_room_detail2)));
    }

    @Test
    public void aClosedRoomShowsTheRoomIsGoneDialog() {
        JsonObject room = room(user(LANDLORD), "阳光小区", "2000");
        // contact_status set to 1 makes the screen show the dialog tagged isnull and leave the
        // price empty.
        room.addProperty("contact_status", "1");
        logIn(user(TENANT));
        RoomDetail2Activity a = start(RoomDetail2Activity.class, intent(RoomDetail2Activity.class).putExtra("id", id(room)));
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("isnull") != null);
        View v = a.getWindow().getDecorView();
        assertEquals("", text(v, R.id.tv_price_room_detail2));
    }

    @Test
    public void aFailedLoadMoreOfMyBookingsIsAskedForAgain() {
        JsonObject room = room(user(LANDLORD), "阳光小区", "2000");
        JsonObject tenant = logIn(user(TENANT));
        // Eleven bookings: a first page of 10, with the 11th left for load-more.
        for (int i = 0; i < 11; i++) {
            RoomsJobsTest.booking(room, tenant, "1");
        }
        MyYuyueActivity a = start(MyYuyueActivity.class, intent(MyYuyueActivity.class));
        View v = a.getWindow().getDecorView();
        waitFor(() -> count(v, R.id.recycle_my_yuyue) == 10);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_my_yuyue);
        String url = AppValue.APP_URL;
        AppValue.APP_URL = "http://127.0.0.1:9/";   // the server out of reach
        try {
            pull(refresh, false);
            // The failed request must settle before APP_URL is restored, or the retry could race
            // with it.
            waitFor(() -> !refresh.isLoading());
        } finally {
            AppValue.APP_URL = url;
        }
        // The retry with the real URL must still fetch the 11th row, so the failure must not end
        // paging.
        pull(refresh, false);
        waitFor(() -> count(v, R.id.recycle_my_yuyue) == 11);
    }

    @Test
    public void theAreaPriceAndRoomMenusNarrowTheList() {
        JsonObject landlord = user(LANDLORD);
        JsonObject a = room(landlord, "阳光小区", "1500");
        // Room a has 2 rooms at 1500 and room b has 3 rooms at 2500, in different areas of the
        // same city.
        place(a, "610113", "雁塔区", "9001", "小寨", "2");
        JsonObject b = room(landlord, "钟楼公寓", "2500");
        place(b, "610103", "碑林区", "9002", "钟楼", "3");
        located();
        city("西安市", "610100");
        SmartHouseFragment page = show(new SmartHouseFragment());
        View v = page.getView();
        // The refresh pull waits until CITY_ID has taken the city, so the reload is for that city.
        waitFor(() -> "610100".equals(AppValue.CITY_ID));
        pull(v.findViewById(R.id.refresh2_smarthouse), true);
        waitFor(() -> RoomsJobsTest.listed(page) == 2);

        withText(v, "区域").performClick();
        pick(v, R.id.list_level_one_multi_menus, 1);
        pick(v, R.id.list_level_two_multi_menus, 1);
        waitFor(() -> RoomsJobsTest.listed(page) == 1);

        // Picking index 0 in both menu levels must bring back both rooms.
        pick(v, R.id.list_level_one_multi_menus, 0);
        pick(v, R.id.list_level_two_multi_menus, 0);
        waitFor(() -> RoomsJobsTest.listed(page) == 2);
        withText(v, "租金").performClick();
        v.findViewById(R.id.tv6_price_menu).performClick();
        // The rent band keeps one of the two prices, 1500 and 2500.
        waitFor(() -> RoomsJobsTest.listed(page) == 1);

        withText(v, "户型").performClick();
        pickText(v, "二室");
        // Filters stack, so the room-count pick must also match the room the rent band left; here
        // none does, giving 0.
        waitFor(() -> RoomsJobsTest.listed(page) == 0);
    }

    @Test
    public void aResetTypeStaysUnpickedWhenTheRentKindIsPicked() {
        JsonObject landlord = user(LANDLORD);
        place(room(landlord, "阳光小区", "1500"), "610113", "雁塔区", "9001", "小寨", "2");   // 住宅, 合租
        JsonObject flat = room(landlord, "钟楼公寓", "2500");
        place(flat, "610103", "碑林区", "9002", "钟楼", "3");
        flat.addProperty("type", "2");   // 公寓, 合租
        located();
        city("西安市", "610100");
        SmartHouseFragment page = show(new SmartHouseFragment());
        View v = page.getView();
        waitFor(() -> "610100".equals(AppValue.CITY_ID));
        pull(v.findViewById(R.id.refresh2_smarthouse), true);
        waitFor(() -> RoomsJobsTest.listed(page) == 2);

        withText(v, "筛选").performClick();
        withText(v, "民宿").performClick();
        v.findViewById(R.id.tv_reset_select_menu).performClick();   // by id: 重置, 合租 and 确定 show elsewhere too
        // tv_zu2 picks the rent kind after the reset, and the 民宿 choice made before the reset must
        // not come back.
        v.findViewById(R.id.tv_zu2).performClick();
        v.findViewById(R.id.tv_ok_select_menu).performClick();
        waitFor(() -> RoomsJobsTest.listed(page) > 0);
        // Waits for any rows first, then requires exactly 2, so a list still narrowed by a stale
        // type fails.
        assertEquals(2, RoomsJobsTest.listed(page));   // no type since the reset: not narrowed to 住宅
    }

    @Test
    public void aLaterStartReplacesTheCachedListInsteadOfAddingToIt() {
        JsonObject landlord = user(LANDLORD);
        place(room(landlord, "阳光小区", "1500"), "610113", "雁塔区", "9001", "小寨", "2");
        located();
        city("西安市", "610100");
        SmartHouseFragment first = show(new SmartHouseFragment());
        waitFor(() -> "610100".equals(AppValue.CITY_ID));
        pull(first.getView().findViewById(R.id.refresh2_smarthouse), true);
        waitFor(() -> RoomsJobsTest.listed(first) == 1);
        // The second room is added only after the first fragment has loaded and cached its
        // one-room list.
        place(room(landlord, "钟楼公寓", "2500"), "610103", "碑林区", "9002", "钟楼", "3");
        SmartHouseFragment later = show(new SmartHouseFragment());   // the cached page, then the server's
        // Cached 1 plus fresh 2 would make 3 if appended, so exactly 2 proves the server's list
        // replaced the cache.
        waitFor(() -> RoomsJobsTest.listed(later) == 2);
    }

    /** Puts the room into an area and hot area of 西安 with that many rooms. */
    private static void place(JsonObject room, String aid, String area, String hot, String title, String rooms) {
        // The city id is fixed to the one passed to city() in these tests, so only area, hot area
        // and room count differ.
        room.addProperty("cid", "610100");
        room.addProperty("aid", aid);
        room.addProperty("local_name", area);
        room.addProperty("hot_id", hot);
        room.addProperty("title", title);
        room.addProperty("room", rooms);
    }

    @Test
    public void leavingMyBookingsBeforeABookingsMessageArrivesShowsNothing() {
        JsonObject landlord = user(LANDLORD);
        RoomsJobsTest.booking(room(landlord, "阳光小区", "2000"), user(TENANT), "1");
        logIn(landlord);
        // ActivityController is used so the screen can be paused, stopped and destroyed right
        // after the tap instead of staying up.
        org.robolectric.android.controller.ActivityController<MyYuyueActivity> mine = org.robolectric.Robolectric.buildActivity(
                MyYuyueActivity.class, intent(MyYuyueActivity.class).putExtra("isFangdong", true)).setup();
        View v = mine.get().getWindow().getDecorView();
        waitFor(() -> count(v, R.id.recycle_my_yuyue) == 1);
        tap(row(row(v.findViewById(R.id.recycle_my_yuyue), 0).findViewById(R.id.recycel_item_my_yuyue), 0),
                R.id.tv_liuyan_item_my_yuyue2);
        mine.pause().stop().destroy();   // left before the message arrives
        long answered = System.currentTimeMillis() + 1000;
        // Waiting one second gives the pending message reply time to arrive after the screen is
        // gone; the test passes if no failure surfaces in that time.
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void scrollingMyBookingsWhileAPullReloadsThemDoesNotCrash() {
        JsonObject room = room(user(LANDLORD), "阳光小区", "2000");
        JsonObject tenant = logIn(user(TENANT));
        // Ten bookings fill one page, so the reload answers with the same count.
        for (int i = 0; i < 10; i++) {
            RoomsJobsTest.booking(room, tenant, "1");
        }
        MyYuyueActivity a = start(MyYuyueActivity.class, intent(MyYuyueActivity.class));
        View v = a.getWindow().getDecorView();
        waitFor(() -> count(v, R.id.recycle_my_yuyue) == 10);
        pull(a.findViewById(R.id.refresh_my_yuyue), true);
        v.findViewById(R.id.recycle_my_yuyue).scrollBy(0, 4000);   // before the reload answers
        // The same 10 rows must come back after the reload, with no crash from the scroll made
        // while it was pending.
        waitFor(() -> count(v, R.id.recycle_my_yuyue) == 10);
    }
}
