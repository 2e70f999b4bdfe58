/*
 * Drives the chat, notice, interaction, push, web page and update flows end to end through the
 * app's screens under Robolectric. Each test first seeds users and rows through Store and ChatArea
 * and logs one user in. It then starts activities or shows fragments and taps and types through
 * the ChatTestBase helpers. To follow each hop, it takes the intent the previous screen started
 * and starts that intent itself. Assertions read both the rendered views and, where a screen
 * writes back, the Store rows. Two tests register subscribers on the default EventBus, and both
 * unregister them in a finally block so later tests receive no stray events.
 */
package com.braritec.gdzf.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.hw_push.MyNotifyReceiver;
import com.braritec.gdzf.main.activity.MainActivity;
import com.braritec.gdzf.main.activity.Splash2Activity;
import com.braritec.gdzf.main.fragment.MessageFragment_Hezu;
import com.braritec.gdzf.stub.ChatArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.dialog.ShareDialog;
import com.braritec.gdzf.view.dialog.UpdateDialog_hezu;
import com.braritec.gdzf.view.user.activity.NoteActivity_hezu;
import com.braritec.gdzf.view.user.activity.NoteDetailActivity_hezu;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.braritec.gdzf.view.user.activity.SettingActivity;
import com.braritec.gdzf.view.user.fragment.MessageFragment3;
import com.braritec.gdzf.view.user.message.MsgShare;
import com.braritec.gdzf.view.webview.WebViewActivity2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per chat, notice, push, web and update job, through the app's screens. */
public class ChatJobsTest extends ChatTestBase {

    @Test
    public void chatWithTheLandlordFromTheRoomAndTheLandlordSeesItUnread() {
        JsonObject landlord = user(LANDLORD, "房东王");
        JsonObject room = room(landlord, "阳光小区", "2000");
        JsonObject tenant = logIn(user(TENANT, "租客李"));
        // The room detail screen finds the room by the row id passed as the "id" extra. Waiting
        // for the price text shows that its load has answered before the chat button is tapped.
        RoomDetail2Activity detail = start(RoomDetail2Activity.class, intent(RoomDetail2Activity.class).putExtra("id", id(room)));
        waitFor(() -> "2000".equals(text(detail, R.id.tv_price_room_detail2)));
        tap(detail, R.id.tv_chat_room_detail2);
        // The chat button only starts an intent. The test checks that the intent names the
        // landlord by the landlord's chat talk id, not by the app user id.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(talkId(landlord), open.getStringExtra("userId"));

        // Starting ChatActivity with that very intent carries the "userId" extra across. One send
        // adds one row to the chat list and empties the input box.
        ChatActivity chat = start(ChatActivity.class, open);
        type(chat, R.id.et_content_chat, "房子还在吗？");
        tap(chat, R.id.tv_send_chat);
        assertEquals(1, count(chat, R.id.recycle_chat));
        assertEquals("房子还在吗？", texts(row(chat, R.id.recycle_chat, 0)));
        assertEquals("", text(chat, R.id.et_content_chat));

        // the landlord's messages tab lists the chat with one unread message; opening it reads it
        logIn(landlord);
        // By this point the login has switched both AppManager's account and the EMClient session
        // to the landlord, so this tab reads the landlord's conversations.
        MessageFragment_Hezu tab = show(new MessageFragment_Hezu());
        View page = tab.getView();
        // The list fills asynchronously, so the test waits for the single conversation before
        // reading its row.
        waitFor(() -> count(page, R.id.recycle_chat_message_hezu) == 1);
        View line = row(page, R.id.recycle_chat_message_hezu, 0);
        assertEquals("租客李", text(line, R.id.tv_name_chat_message_hezu));
        assertEquals("房子还在吗？", text(line, R.id.tv_content_chat_message_hezu));
        // The tenant's one message has not yet been read on the landlord's side, so the row's
        // unread badge shows "1".
        assertEquals("1", text(line, R.id.tv_unread_chat_message_hezu));
        line.performClick();
        ChatActivity reply = start(ChatActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
        // texts() joins every visible text of the row with "|". Checking only the ending lets
        // other texts in the row, placed before the message, vary.
        assertTrue(texts(row(reply, R.id.recycle_chat, 0)).endsWith("房子还在吗？"));
        assertEquals("租客李", text(reply, R.id.tv_title_chat));
        type(reply, R.id.et_content_chat, "在的");
        tap(reply, R.id.tv_send_chat);
        assertEquals(2, count(reply, R.id.recycle_chat));
        // Calling onResume by hand makes the tab reload as it would on return from the chat. The
        // row then previews the landlord's reply, and the badge is gone because the conversation
        // was opened.
        tab.onResume();
        assertEquals("在的", text(row(page, R.id.recycle_chat_message_hezu, 0), R.id.tv_content_chat_message_hezu));
        assertEquals(View.GONE, row(page, R.id.recycle_chat_message_hezu, 0)
                .findViewById(R.id.tv_unread_chat_message_hezu).getVisibility());
    }

    @Test
    public void noticeListOpensANoticeAndReadsIt() {
        JsonObject me = logIn(user(TENANT, "租客李"));
        JsonObject notice = ChatArea.addNotice(id(me), "房源审核通过", "您发布的阳光小区已通过审核。");
        NoteActivity_hezu list = start(NoteActivity_hezu.class, intent(NoteActivity_hezu.class));
        // The test expects the list to hold a "欢迎加入" notice at row 0 before the added one, so two
        // rows means the added notice sits at row 1.
        waitFor(() -> count(list, R.id.recycle_note) == 2);
        assertEquals("欢迎加入", text(row(list, R.id.recycle_note, 0), R.id.tv_name_item_note));
        tap(row(list, R.id.recycle_note, 1), R.id.ll_item_note);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The list hands the detail screen the notice's Store id as the "id" extra.
        assertEquals(id(notice), open.getStringExtra("id"));
        NoteDetailActivity_hezu detail = start(NoteDetailActivity_hezu.class, open);
        waitFor(() -> "房源审核通过".equals(text(detail, R.id.tv_title_note_detail)));
        assertEquals("您发布的阳光小区已通过审核。", text(detail, R.id.tv_content_note_detail));
        // Opening the detail writes is_read "1" back to the notice row, which is why the row is
        // looked up again in Store rather than read from the local object.
        assertEquals("1", Store.find("notices", "id", id(notice)).get("is_read").getAsString());
    }

    @Test
    public void interactionListShowsWhatOthersGaveAndWhatWasGivenBack() {
        JsonObject me = logIn(user(TENANT, "租客李"));
        JsonObject other = user(LANDLORD, "房东王");
        JsonObject mark = new JsonObject();
        // Every field is stored as a string, as rows come back from the server. first_label,
        // second_label and nums together pick the sentence the row shows.
        String[][] fields = {{"to_uid", id(me)}, {"uid", id(other)}, {"newid", "7"}, {"type", "0"}, {"first_label", "1"},
                {"second_label", "3"}, {"nums", "5"}, {"time", "1600000000"}, {"images", ""}, {"video_cut", ""},
                {"content", "今天搬家"}};
        for (String[] f : fields) {
            mark.addProperty(f[0], f[1]);
        }
        // Each entry in "replies" is something given back. Its labels and count are rendered as a
        // second line inside the row's nested list.
        JsonArray replies = new JsonArray();
        JsonObject back = new JsonObject();
        back.addProperty("type", "1");
        back.addProperty("first_label", "2");
        back.addProperty("second_label", "1");
        back.addProperty("nums", "3");
        replies.add(back);
        mark.add("replies", replies);
        Store.insert("interactions", mark);

        View page = show(new MessageFragment3()).getView();
        waitFor(() -> count(page, R.id.recycle_message3) == 1);
        View line = row(page, R.id.recycle_message3, 0);
        assertEquals("房东王", text(line, R.id.tv_name_item_message3));
        // With first_label 1, second_label 3 and nums 5, the row reads as the phrase that contains
        // 5.
        assertEquals("狠狠的打你左脸5下", text(line, R.id.tv_liuyan_item_message3));
        assertEquals("回打", text(line, R.id.tv_huifu_item_message3));
        assertEquals("今天搬家", text(line, R.id.tv_content2_item_message3));
        // The reply (labels 2 and 1, nums 3) renders as two TextViews, the replier's name with a
        // colon and the phrase with 3, joined here by "|".
        assertEquals("租客李：|跪着温柔的回舔对方3次", texts(row(line, R.id.recycle_item_message3, 0)));
    }

    @Test
    public void pushThroughTheUmengChannelOpensTheScreenItNames() {
        JsonObject me = logIn(user(TENANT, "租客李"));
        JsonObject notice = ChatArea.addNotice(id(me), "合同已签署", "您的租房合同已生效。");
        // The receiver reads the "msg" extra as bytes of JSON. body.activity names the screen
        // class and extra.id names the notice to open.
        String body = "{\"body\":{\"activity\":\"" + NoteDetailActivity_hezu.class.getName() + "\"},\"extra\":{\"id\":\""
                + id(notice) + "\"}}";
        new MyNotifyReceiver().onReceive(app(), new Intent().putExtra("msg", body.getBytes()));

        Intent launch = shadowOf(app()).getNextStartedActivity();
        // The receiver first launches the splash screen, not the screen the message names.
        assertEquals(Splash2Activity.class.getName(), launch.getComponent().getClassName());
        Splash2Activity splash = start(Splash2Activity.class, launch);
        // Tapping tv_time_splash moves straight on to MainActivity without waiting.
        tap(splash, R.id.tv_time_splash);
        MainActivity main = start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        Intent named = null;
        // MainActivity may start several intents. The loop drains them all and keeps one whose
        // action equals the named class's name, so the target is found by action, not by
        // component.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (NoteDetailActivity_hezu.class.getName().equals(next.getAction())) {
                named = next;
            }
        }
        assertEquals(id(notice), named.getStringExtra("id"));
        NoteDetailActivity_hezu detail = start(NoteDetailActivity_hezu.class,
                named.setClassName(app(), app().getPackageManager().resolveActivity(named, 0).activityInfo.name));
        waitFor(() -> "合同已签署".equals(text(detail, R.id.tv_title_note_detail)));
    }

    /** Collects the share choices posted by ShareDialog. */
    public static class Shares {
        /**
         * Share types in the order the dialog posted them.
         */
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(MsgShare share) {
            types.add(share.getType());
        }
    }

    @Test
    public void webPageLoadsAndShareOffersWeChat() {
        WebViewActivity2 web = start(WebViewActivity2.class, intent(WebViewActivity2.class));
        WebView view = web.findViewById(R.id.webView_banner);
        // Without a "url" extra, the screen loads the privacy page under AppValue.APP_URL.
        assertEquals(AppValue.APP_URL + "Home/Index/privateProtocal", shadowOf(view).getLastLoadedUrl());
        WebViewActivity2 asset = start(WebViewActivity2.class,
                intent(WebViewActivity2.class).putExtra("url", "file:///android_asset/vip.html"));
        assertEquals("file:///android_asset/vip.html", shadowOf((WebView) asset.findViewById(R.id.webView_banner)).getLastLoadedUrl());
        // The back arrow finishes the activity.
        tap(asset, R.id.image_back_web);
        assertTrue(asset.isFinishing());

        Shares shares = new Shares();
        // The subscriber is registered before the dialog exists so that it cannot miss the post.
        EventBus.getDefault().register(shares);
        try {
            ShareDialog share = new ShareDialog();
            share.show(web.getSupportFragmentManager(), "share");
            // Idling the main looper lets the dialog create its view before it is tapped.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            tap(share.getView(), R.id.tv_weixin2_hezu_more);
            // The WeChat choice posts exactly one MsgShare of type "2", and the dialog then
            // dismisses itself.
            assertEquals("[2]", shares.types.toString());
            assertFalse(share.isAdded());
        } finally {
            EventBus.getDefault().unregister(shares);
        }
    }

    @Test
    public void updateDialogShowsTheNotesAndDownloadsTheNewVersion() throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("version", "9.0.0");
        version.addProperty("force", "2");
        version.addProperty("update_note", "1. 新增聊天");
        // saveFile returns the link the download will fetch, so the bytes "APK" are what the
        // downloaded file must hold.
        version.addProperty("app_link", Store.saveFile("APK".getBytes(), "gdzf.apk"));
        Store.insert("versions", version);
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class).putExtra("isUpdate", "1"));
        tap(settings, R.id.ll_version_name_setting);
        // Waiting for any dialog shows that the version row, opened with isUpdate "1", answered
        // with a dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // A second update dialog is shown directly, given the notes as its "content" argument.
        UpdateDialog_hezu update = new UpdateDialog_hezu();
        Bundle args = new Bundle();
        args.putString("content", "1. 新增聊天");
        update.setArguments(args);
        update.show(settings.getSupportFragmentManager(), "update");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1. 新增聊天", text(update.getView(), R.id.tv_update_info));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        tap(update.getView(), R.id.tv_update_ok);
        // OK does not download at once. It first raises an AlertDialog titled "版本升级", and only
        // that dialog's positive button starts the download.
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本升级", shadowOf(ask).getTitle().toString());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> toast() != null && toast().startsWith("下载完成"));
        // The toast is "下载完成" followed by the file path. substring(5) skips those four characters
        // and one more, leaving the path, whose file must hold the saved bytes.
        assertEquals("APK", new String(java.nio.file.Files.readAllBytes(new File(toast().substring(5)).toPath())));
        assertFalse(update.isAdded());
    }
}
