/*
 * Each test drives one room-publishing job through the app's real screens: it types into fields,
 * taps rows, closes picker dialogs and posts on the default EventBus the messages other screens
 * would send back, then checks the rows saved in Store tables or what a later screen shows. Waits
 * go through waitFor wherever the screen's work lands after the tap rather than during it. The
 * EventBus and the AppValue city and coordinate fields are static and outlive a test, so tests
 * that change them undo it in finally blocks.
 */
package com.braritec.gdzf.roomspublish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.DevicePlace;
import com.braritec.gdzf.R;
import com.braritec.gdzf.main.activity.MainActivity;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.stub.StubServer;
import com.braritec.gdzf.view.Bean.BaiduAddressBean;
import com.braritec.gdzf.view.user.activity.CertifyRoomSourceActivity;
import com.braritec.gdzf.view.user.activity.ChoosePicActivity_hezu;
import com.braritec.gdzf.view.user.activity.PersonCertifyActivity_hezu;
import com.braritec.gdzf.view.user.activity.RoomCertifyActivity;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.braritec.gdzf.view.user.activity.RoomListActivity_hezu;
import com.braritec.gdzf.view.user.activity.SelectRoomActivity;
import com.braritec.gdzf.view.user.activity.SelectAddressActivity_hezu;
import com.braritec.gdzf.view.user.activity.SpreadRoomNeed_hezu;
import com.braritec.gdzf.view.user.activity.SpreadRoom_hezu;
import com.braritec.gdzf.view.user.activity.SpreadRoomResourceActivity2_2;
import com.braritec.gdzf.view.user.activity.UploadRoomActivity;
import com.braritec.gdzf.view.user.message.MessageEditPicBack;
import com.braritec.gdzf.view.user.message.MessageSelectRoomBack;
import com.braritec.gdzf.view.user.message.MsgRoomCard;
import com.braritec.gdzf.view.user.message.MsgWantLabs;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per room-publishing job, driven through the app's screens. */
public class PublishJobsTest extends PublishTestBase {

    /** Publish a room: the form of the second publish step, its pickers and facilities; the room then shows in its detail. */
    @Test
    public void publishedRoomShowsInItsDetail() throws Exception {
        JsonObject landlord = landlord();
        // The hot area's row id goes in as the hotid extra, yet the stored title below must read
        // 小寨, so the screen has to resolve the name from that id.
        JsonObject hot = hotArea("小寨");
        // No extra carries a district name; the stored local_name 雁塔区 can only come from the aid
        // code 610113.
        SpreadRoomResourceActivity2_2 a = start(SpreadRoomResourceActivity2_2.class, intent(SpreadRoomResourceActivity2_2.class)
                .putExtra("type", "1").putExtra("pid", "610000").putExtra("cid", "610100").putExtra("aid", "610113")
                .putExtra("hotid", id(hot)).putExtra("name", "阳光小区").putExtra("address", "长安路1号")
                .putExtra("coordinate", "108.95,34.22"));
        View v = decor(a);
        type(v, R.id.et_mianji_spread, "80");
        type(v, R.id.et_jiage_spread, "2500");
        type(v, R.id.et_yajin_spread, "2500");
        type(v, R.id.et_phone_spread, "13912345678");
        // Both pickers are closed with 确定 without choosing anything, so their preselected entries
        // are taken, which is why the texts read 1室0厅0卫 and 低/1层.
        tap(a, R.id.ll_huxing_spread);
        tapInDialog(R.id.tv_finish);
        tap(a, R.id.ll_louceng_spread);
        tapInDialog(R.id.tv_finish);
        assertEquals("1室0厅0卫", text(v, R.id.tv_huxing_spread));
        assertEquals("低/1层", text(v, R.id.tv_louceng_spread));

        // facilities: the labels come from the server; 电梯 (first) and 电视 (sixth) are ticked
        waitFor(() -> {
            // The tap sits inside the wait because the facility labels come from the server; until
            // they arrive no popup shows, so each pass taps again.
            tap(a, R.id.ll_peitao_spread);
            return popup() != null && popup().isShowing();
        });
        PopupWindow p = popup();
        ListView labels = find(p.getContentView(), ListView.class);
        // List positions 0 and 5 are ticked, but the stored value is "1,9", so what is saved are
        // the labels' server ids, not positions plus one: position 0 maps to id 1 and position 5
        // to id 9.
        labels.setItemChecked(0, true);
        labels.setItemChecked(5, true);
        ((ViewGroup) ((ViewGroup) p.getContentView()).getChildAt(0)).getChildAt(2).performClick();
        // The chosen labels are joined with a full-width comma, in list order.
        assertEquals("电梯，电视", text(v, R.id.tv_peitao_sread));

        // pictures: the picture screen hands back the uploaded pictures
        String picture = Store.saveFile(new byte[]{1, 2, 3}, "room.jpg").substring(StubServer.baseUrl().length());
        // The picture's path is the saved file's URL with StubServer.baseUrl() cut off, so it is
        // relative, like the uploads/... paths the rooms hold.
        MessageEditPicBack pictures = new MessageEditPicBack();
        pictures.setImages(new JSONArray().put(new JSONObject().put("images_url", picture)));
        // The screen counts the images in the posted message, giving 已选择图片1张 for this one-entry
        // array.
        EventBus.getDefault().post(pictures);
        assertEquals("已选择图片1张", text(v, R.id.tv_tupian_spread));

        tap(a, R.id.tv_next_spread_room2);
        // The save happens after the tap returns, so the test waits for the row instead of reading
        // the table at once.
        waitFor(() -> Store.table("rooms").size() == 1);
        JsonObject room = Store.table("rooms").get(0);
        assertEquals(id(landlord), str(room, "uid"));
        assertEquals("2500", str(room, "price"));
        assertEquals("1,9", str(room, "supporting_facility"));
        assertEquals("小寨", str(room, "title"));
        assertEquals("雁塔区", str(room, "local_name"));
        // With one picture, list_image is expected to be that picture's relative path.
        assertEquals(picture, str(room, "list_image"));
        // The screen closes itself once the save succeeds; a failed save would leave it open and
        // the wait would not end.
        waitFor(a::isFinishing);

        // The detail screen is opened by the stored row's id, so its price and address can only
        // come from that row.
        RoomDetail2Activity d = start(RoomDetail2Activity.class, intent(RoomDetail2Activity.class).putExtra("id", id(room)));
        // The price is filled in after the screen starts, so the test waits for it before reading
        // the address.
        waitFor(() -> "2500".equals(text(decor(d), R.id.tv_price_room_detail2)));
        assertEquals("长安路1号", text(decor(d), R.id.tv_address_room_detail2));
    }

    /** Post a room wanted: place (hot area of the city the home tab located), budget, wishes and words. */
    @Test
    public void roomWantedPostIsStored() throws Exception {
        JsonObject user = landlord();
        hotArea("小寨");
        // The home tab builds its city from this place; the finally block below clears the
        // AppValue fields it fills, since they are static and would reach later tests.
        DevicePlace.set("34.22,108.95,陕西省,西安市");
        Robolectric.buildActivity(MainActivity.class).setup();
        try {
            SpreadRoomNeed_hezu a = start(SpreadRoomNeed_hezu.class, intent(SpreadRoomNeed_hezu.class));
            View v = decor(a);
            tap(a, R.id.ll_address_room_need);
            // The hot areas of the located city load after the tap, so the dialog is awaited
            // before its default is taken.
            waitFor(() -> dialogShows("小寨"));
            tapInDialog(R.id.tv_finish);
            assertEquals("小寨", text(v, R.id.tv_address_room_need));
            tap(a, R.id.ll_yusuan_room_need);
            tapInDialog(R.id.tv_finish);
            // The wishes screen hands its picks back as this comma-separated label message.
            EventBus.getDefault().post(wishes("整租,近地铁"));
            type(v, R.id.et_content_qiuzu, "求租小寨附近一室");
            tap(a, R.id.tv_spread_qiuzu);
            waitFor(() -> Store.table("roommate_news").size() == 1);
        } finally {
            AppValue.CITY_PROVINCE = "";
            AppValue.CITY_NAME = "";
            AppValue.longitude = "";
            AppValue.latitude = "";
        }
        JsonObject post = Store.table("roommate_news").get(0);
        assertEquals(id(user), str(post, "uid"));
        assertEquals("求租小寨附近一室", str(post, "content"));
        // Only containment is checked, because house_wanted holds more than the hot area's name.
        assertTrue(str(post, "house_wanted").contains("小寨"));
    }

    /** A room wanted without words asks for them, and the waiting spinner goes away. */
    @Test
    public void roomWantedWithoutWordsAsksForThem() {
        landlord();
        SpreadRoomNeed_hezu a = start(SpreadRoomNeed_hezu.class, intent(SpreadRoomNeed_hezu.class));
        tap(a, R.id.tv_spread_qiuzu);
        // With no words typed the screen refuses with this toast.
        assertEquals("请填写求租信息", toast());
        // No fragment tagged "progress" may remain, so a spinner shown for the attempt must also
        // be dismissed.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("progress"));
    }

    /** The 小区 is chosen in the place search of 小区名称: the words typed are offered as a place and taken. */
    @Test
    public void xiaoquIsChosenInThePlaceSearch() throws Exception {
        landlord();
        hotArea("小寨");
        DevicePlace.set("34.22,108.95,陕西省,西安市");
        Robolectric.buildActivity(MainActivity.class).setup();
        try {
            SpreadRoom_hezu a = start(SpreadRoom_hezu.class, intent(SpreadRoom_hezu.class));
            // 确定 on the region picker keeps its preselected region; the hot area picker then
            // offers that city's areas.
            tap(a, R.id.ll_address_room_detail2);
            tapInDialog(R.id.btnSubmit);
            tap(a, R.id.ll_hot_room_detail2);
            waitFor(() -> dialogShows("小寨"));
            tapInDialog(R.id.tv_finish);
            tap(a, R.id.ll_xiaoqu_room_detail2);
            // The search screen is started with the very intent the form launched, so whatever
            // extras the form passes reach it.
            SelectAddressActivity_hezu search = start(SelectAddressActivity_hezu.class, shadowOf(a).getNextStartedActivity());
            type(decor(search), R.id.et_select_address, "曲江花园");
            // The typed words must come back as exactly one offered place before its row is
            // tapped.
            waitFor(() -> count(decor(search), R.id.recycle_search_select_address) == 1);
            tap(row(decor(search), R.id.recycle_search_select_address, 0), R.id.ll_item_search_home);
            // The picked place lands in the form's 小区 field even though the search is a separate
            // activity.
            assertEquals("曲江花园", text(decor(a), R.id.et_xiaoqu_room_detail2));
        } finally {
            AppValue.CITY_PROVINCE = "";
            AppValue.CITY_NAME = "";
            AppValue.longitude = "";
            AppValue.latitude = "";
        }
    }

    /**
     * Picking 2室 gives two room rows; the first is marked 自住, the second's rent dialog must show
     * its hint and typed rent on one line, and the number pad must sit below the deposit field. At
     * xhdpi the 360dp by 720dp screen is 720 by 1440 pixels.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void sharedRoomsRentRowsShowAndOneIsSelfOccupied() {
        landlord();
        SpreadRoom_hezu a = start(SpreadRoom_hezu.class, intent(SpreadRoom_hezu.class));
        tap(a, R.id.ll_huxing_spread);                          // the type, in the picker's columns: 2室, 确定
        ListView rooms = (ListView) inDialog(R.id.options1);
        // Position 1 of the first column is 2室; position 0 is 1室, the entry that closing the
        // picker at once would keep.
        rooms.performItemClick(rooms.getAdapter().getView(1, null, rooms), 1, 1);
        assertEquals("确定", text(inDialog(R.id.tv_finish).getRootView(), R.id.tv_finish));
        tapInDialog(R.id.tv_finish);
        assertEquals("2室0厅0卫", text(decor(a), R.id.tv_huxing_spread));
        settle();
        android.support.v7.widget.RecyclerView rows = a.findViewById(R.id.recycle_ciwo_spread);
        // One row per room of the chosen type: 2室 gives two.
        assertEquals(2, count(decor(a), R.id.recycle_ciwo_spread));
        // A missing holder becomes null so that the next assert fails with its message instead of
        // throwing.
        View first = rows.findViewHolderForAdapterPosition(0) == null ? null : rows.findViewHolderForAdapterPosition(0).itemView;
        // getGlobalVisibleRect returns true only if some part of the row lies on screen.
        assertTrue("the first room's rent row shows", first != null && first.getGlobalVisibleRect(new android.graphics.Rect()));
        tap(first, R.id.tv_zizhu_item_ciwo);
        assertTrue(first.findViewById(R.id.tv_zizhu_item_ciwo).isSelected());

        // the second room's rent dialog shows the rent typed into it
        tapWords(rows.findViewHolderForAdapterPosition(1).itemView, "出租");
        android.widget.EditText rent = (android.widget.EditText) inDialog(R.id.et_add_price_ciwo_dialog);
        rent.setText("1500");
        settle();
        // Each hint character is counted as one text size wide: a six-character hint at a 28-pixel
        // text size needs at least 168 pixels between the compound paddings.
        assertTrue("the hint and the typed rent show on one line", rent.getWidth() - rent.getCompoundPaddingLeft()
                - rent.getCompoundPaddingRight() >= rent.getHint().length() * rent.getTextSize());
        // The dialog is cancelled, so the typed rent is not kept.
        tapInDialog(R.id.tv_cancle_add_price_mianji_dialog);

        // the number pad types the deposit below the field, not over it
        tapWords(decor(a), "无押金");
        settle();
        int[] field = new int[2], pad = new int[2];
        a.findViewById(R.id.et_yajin_room_hezu).getLocationOnScreen(field);
        a.findViewById(R.id.ll_keyborad).getLocationOnScreen(pad);
        // The field's bottom edge, its top plus its height, must not pass the pad's top edge.
        assertTrue("the deposit field stands above the pad", field[1] + a.findViewById(R.id.et_yajin_room_hezu).getHeight() <= pad[1]);
    }

    /** A room's pick mark, tapped on, stays on after the rows are drawn again. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void sharedRoomPickedStaysPicked() {
        landlord();
        SpreadRoom_hezu a = start(SpreadRoom_hezu.class, intent(SpreadRoom_hezu.class));
        tap(a, R.id.ll_huxing_spread);                          // 2室, 确定
        ListView rooms = (ListView) inDialog(R.id.options1);
        rooms.performItemClick(rooms.getAdapter().getView(1, null, rooms), 1, 1);
        tapInDialog(R.id.tv_finish);
        settle();
        android.support.v7.widget.RecyclerView rows = a.findViewById(R.id.recycle_ciwo_spread);
        // The mark sits in the first room's row; settle() then lets the rows be drawn again before
        // the check.
        tap(rows.findViewHolderForAdapterPosition(0).itemView, R.id.image_select_ciwo_item);
        settle();
        // The holder is looked up afresh, since the rows may have been rebound.
        assertTrue(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_select_ciwo_item).isSelected());
    }

    /** Certify a room (the record form with its pickers), see it certified in the list; the person's real-name facts. */
    @Test
    public void certifiedRoomShowsInTheRecordsAndThePersonCertificateShows() {
        JsonObject user = landlord();
        user.addProperty("name", "王五");
        user.addProperty("id_card", "610113199001011234");
        // Sex 1 is expected to show as 男 on the person screen.
        user.addProperty("sex", 1);
        RoomCertifyActivity a = start(RoomCertifyActivity.class, intent(RoomCertifyActivity.class));
        View v = decor(a);
        tap(a, R.id.ll_province);
        waitFor(() -> {
            // Each pass taps the picker's refresh until the region list, read in the background,
            // shows 北京市.
            tapInDialog(R.id.tv_add); // the picker's refresh: the region list is read in the background
            return dialogShows("北京市");
        });
        // Province, city and area are each closed on their preselected entry; the area that
        // results is 朝阳区.
        tapInDialog(R.id.tv_finish);
        tap(a, R.id.ll_city);
        tapInDialog(R.id.tv_finish);
        tap(a, R.id.ll_area);
        tapInDialog(R.id.tv_finish);
        assertEquals("朝阳区", text(v, R.id.tv_area));
        tap(a, R.id.ll_hot);
        // The hot areas of the chosen area load later, so 中心商圈 is awaited before taking it.
        waitFor(() -> dialogShows("中心商圈"));
        tapInDialog(R.id.tv_finish);
        type(v, R.id.et_xiaoqu, "望京花园");
        type(v, R.id.et_detail_address, "望京街1号");
        type(v, R.id.et_pingmi, "88");
        tap(a, R.id.ll_level_certify_room);
        tapInDialog(R.id.tv_finish);
        tap(a, R.id.ll_room_type);
        tapInDialog(R.id.tv_finish);
        BaiduAddressBean place = new BaiduAddressBean();
        place.setAddress("望京街1号");
        place.setLongitude("116.48");
        place.setLatitude("39.99");
        // The map pick reaches the form as this posted place, carrying address and coordinates.
        EventBus.getDefault().post(place);
        MsgRoomCard card = new MsgRoomCard();
        card.setAc_id("");
        card.setAc_url("uploads/card.jpg");
        // The card picture arrives as a posted message: an empty ac_id with the uploaded picture's
        // path.
        EventBus.getDefault().post(card);
        tap(a, R.id.tv_ok_room_certify);
        waitFor(() -> Store.table("base_houses").size() == 1);
        // A freshly certified record is saved with status "2".
        assertEquals("2", str(Store.table("base_houses").get(0), "status"));

        CertifyRoomSourceActivity list = start(CertifyRoomSourceActivity.class, intent(CertifyRoomSourceActivity.class));
        waitFor(() -> count(decor(list), R.id.recycle_certify_room) == 1);
        View row = row(decor(list), R.id.recycle_certify_room, 0);
        assertEquals("望京花园", text(row, R.id.tv_name_item_room_resource));
        // The record was never published as a room, so its row reads 未发布.
        assertEquals("未发布", text(row, R.id.tv_status_item_room_resource));

        PersonCertifyActivity_hezu person = start(PersonCertifyActivity_hezu.class, intent(PersonCertifyActivity_hezu.class));
        waitFor(() -> "王五".equals(text(decor(person), R.id.tv_name_person_certify)));
        assertEquals("男", text(decor(person), R.id.tv_sex_person_certify));
        assertEquals("610113199001011234", text(decor(person), R.id.tv_num_person_certify));
    }

    /** A record's edit form: a new room type picked is what the record keeps. */
    @Test
    public void recordEditedToAnotherRoomTypeKeepsIt() {
        // A saved record for the landlord in hot area 小寨; opening the form with its id makes the
        // form an edit.
        JsonObject record = record(landlord(), hotArea("小寨"));
        RoomCertifyActivity a = start(RoomCertifyActivity.class, intent(RoomCertifyActivity.class).putExtra("id", id(record)));
        // Both the loaded type and the hot area picker, which opens by itself, must show before
        // the form is touched.
        waitFor(() -> "住宅".equals(text(decor(a), R.id.tv_room_type)) && dialogShows("小寨"));
        tapInDialog(R.id.iv_cancel);                            // the record's hot area picker opens by itself
        tap(a, R.id.ll_room_type);
        tapWords(inDialog(R.id.tv_finish).getRootView(), "公寓");
        tapInDialog(R.id.tv_finish);
        tap(a, R.id.tv_ok_room_certify);
        // str reads the record object itself, so the wait ends only if the saved change reaches
        // that same row object.
        waitFor(() -> "2".equals(str(record, "type")));
    }

    /** My rooms: 认证 on a room's row, a picture of its property card uploaded, and the row shows it certified. */
    @Test
    public void roomCertifiedFromMyRoomsShowsCertified() throws Exception {
        publishedRoom();
        RoomListActivity_hezu rooms = start(RoomListActivity_hezu.class, intent(RoomListActivity_hezu.class));
        waitFor(() -> count(decor(rooms), R.id.recycle_room_list) == 1);
        assertEquals("未认证", text(row(decor(rooms), R.id.recycle_room_list, 0), R.id.tv_status_item_room_list));
        // 认证 opens the picture screen, which the test then starts from the intent the list
        // launched.
        tap(row(decor(rooms), R.id.recycle_room_list, 0), R.id.tv_renzheng_item_room_list);
        ChoosePicActivity_hezu pic = start(ChoosePicActivity_hezu.class, shadowOf(rooms).getNextStartedActivity());
        // The picture tap starts an activity for a result; receiveResult below answers it with the
        // copied file.
        tap(pic, R.id.image_content_choose_pic);
        File card = new File(pic.getCacheDir(), "card.png");
        // The card must be a real image file in the app's cache dir, hence a copy of a media file.
        Files.copy(new File("steps/media/room.png").toPath(), card.toPath());
        shadowOf(pic).receiveResult(shadowOf(pic).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(card)));
        // The row is read again each pass, since the list redraws it after the upload.
        waitFor(() -> "已认证".equals(text(row(decor(rooms), R.id.recycle_room_list, 0), R.id.tv_status_item_room_list)));
        assertEquals("2", str(Store.table("rooms").get(0), "check_status"));
    }

    /** My rooms: 上架 on a closed room asks to let it again; it is put up with a new price, then picked from the landlord's rooms. */
    @Test
    public void closedRoomIsPutUpAgainAndPickedFromMyRooms() throws Exception {
        JsonObject room = publishedRoom();
        // contact_status "1" marks the room closed; it is set straight on the saved row.
        room.addProperty("contact_status", "1");
        RoomListActivity_hezu rooms = start(RoomListActivity_hezu.class, intent(RoomListActivity_hezu.class));
        waitFor(() -> count(decor(rooms), R.id.recycle_room_list) == 1);
        tapWords(row(decor(rooms), R.id.recycle_room_list, 0), "上架");     // asks to let it again
        settle();
        assertTrue(dialogShows("去出租"));

        UploadRoomActivity up = start(UploadRoomActivity.class, intent(UploadRoomActivity.class)
                .putExtra("id", id(room)).putExtra("name", "阳光公寓").putExtra("type", "2"));
        View u = decor(up);
        type(u, R.id.et_price_upload_room, "1900");
        type(u, R.id.et_mianji_upload_room, "42");
        type(u, R.id.et_yajin_upload_room, "1900");
        tap(up, R.id.tv_ok_upload_room);
        waitFor(up::isFinishing);
        // Putting the room up again sets contact_status back to "0" and stores the new price.
        assertEquals("0", str(room, "contact_status"));
        assertEquals("1900", str(room, "price"));

        Picked catcher = new Picked();
        // The list is taken out so the lambda below can read it.
        List<MessageSelectRoomBack> picked = catcher.got;
        EventBus.getDefault().register(catcher);
        try {
            SelectRoomActivity s = start(SelectRoomActivity.class, intent(SelectRoomActivity.class));
            waitFor(() -> count(decor(s), R.id.recycle_select_room) == 1);
            // The click goes to the row's inner view that carries the click handler, not to the
            // row itself.
            row(decor(s), R.id.recycle_select_room, 0).findViewById(R.id.ll_item_my_colect).performClick();
            waitFor(() -> picked.size() == 1);
            assertEquals(id(room), picked.get(0).getRoomInfo().getId());
            assertTrue(s.isFinishing());
        } finally {
            // The bus is shared by all tests; unregistering keeps the catcher from gathering later
            // tests' rooms.
            EventBus.getDefault().unregister(catcher);
        }
    }

    /** My rooms: 下架 and 确定 close the cheaper room of a shared flat, which leaves the flat at the open room's price. */
    @Test
    public void closingTheCheaperRoomOfASharedFlatByItsWordShowsTheOpenRoomsPrice() throws Exception {
        // A shared flat with two open rooms, at 1650 and 1850; code 1 means the call succeeded.
        assertEquals(1, call("Api/House/addHouse", token(landlord()), "type", "1", "rent_type", "1", "pid", "610000",
                "cid", "610100", "aid", "610113", "name", "天河公寓",
                "room", "2", "area", "60", "phone", "13912345678", "images", "[{\"images_url\":\"uploads/1.jpg\"}]",
                "roommates", "[{\"room_order\":\"1\",\"switch\":\"1\",\"room_price\":\"1650\",\"room_area\":\"18\"},"
                        + "{\"room_order\":\"2\",\"switch\":\"1\",\"room_price\":\"1850\",\"room_area\":\"20\"}]")
                .get("code").getAsInt());
        RoomListActivity_hezu rooms = start(RoomListActivity_hezu.class, intent(RoomListActivity_hezu.class));
        waitFor(() -> count(decor(rooms), R.id.recycle_room_list) == 1);
        // A shared flat's row shows the lowest price among its open rooms: 1650 of 1650 and 1850.
        assertEquals("1650", text(row(decor(rooms), R.id.recycle_room_list, 0), R.id.tv_price_item_room_list));
        // The flat's row holds its own list of rooms; its row 0 is the 1650 room.
        tapWords(row(row(decor(rooms), R.id.recycle_room_list, 0), R.id.recycle_item_room_list, 0), "下架");
        settle();
        // 下架 opens a dialog fragment tagged "close", and its 确定 does the closing.
        tapWords(((android.support.v4.app.DialogFragment) rooms.getSupportFragmentManager().findFragmentByTag("close")).getView(), "确定");
        waitFor(() -> "已关闭".equals(toast()));
        // A new list screen reloads from the server; the old one could still show the previous
        // price.
        RoomListActivity_hezu again = start(RoomListActivity_hezu.class, intent(RoomListActivity_hezu.class));
        waitFor(() -> count(decor(again), R.id.recycle_room_list) == 1);
        // With the 1650 room closed, 1850 is the only open price left.
        assertEquals("1850", text(row(decor(again), R.id.recycle_room_list, 0), R.id.tv_price_item_room_list));
    }

    /** A whole room the landlord (logged in) published, as the publish form sends it. */
    private JsonObject publishedRoom() throws Exception {
        JsonObject landlord = landlord();
        assertEquals(1, call("Api/House/addHouse", token(landlord), "type", "2", "pid", "610000", "cid", "610100",
                "aid", "610113", "hotid", id(hotArea("小寨")), "name", "阳光公寓", "address", "长安路2号", "coordinate", "108.9,34.2",
                "room", "1", "parlour", "1", "toilet", "1", "area", "40", "rent_type", "0", "height_level", "2", "height_num", "6",
                "price", "1800", "deposit_set", "0", "phone", "13912345678", "images", "[{\"images_url\":\"uploads/1.jpg\"}]")
                .get("code").getAsInt());
        // The row added by the call above; the caller's tests rely on it being the first row of
        // rooms.
        return Store.table("rooms").get(0);
    }

    /** Catches the room SelectRoomActivity hands back. */
    public static class Picked {
        /**
         * Filled on the bus's delivery thread and read by the test's wait.
         */
        final List<MessageSelectRoomBack> got = new ArrayList<>();

        @Subscribe
        public void on(MessageSelectRoomBack m) {
            got.add(m);
        }
    }

    /**
     * Builds the message the wishes screen posts, with its labels as one comma-separated string.
     */
    private static MsgWantLabs wishes(String labels) {
        MsgWantLabs m = new MsgWantLabs();
        m.setWantLabs(labels);
        return m;
    }
}
