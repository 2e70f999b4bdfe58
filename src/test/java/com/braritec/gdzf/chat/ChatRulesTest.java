/*
 * Checks the guards and side branches behind the chat, notice, push and update flows. These cover
 * a chat with no partner, blank text, one's own room, and a dropped chat connection. They also
 * cover other users' notices, empty push tokens and payloads, and cancelling an update. Tests seed
 * Store and EMClient through ChatTestBase and drive screens as ChatJobsTest does. Most assertions
 * check that nothing happened: no started activity, no sent message, no read mark. The last three
 * tests cover lifecycle and timing races in the interactions list and end on waits, passing when
 * the expected rows are there and nothing throws.
 */
package com.braritec.gdzf.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.hw_push.MyNotifyReceiver;
import com.braritec.gdzf.hw_push.MyPushReceiver;
import com.braritec.gdzf.main.fragment.MessageFragment_Hezu;
import com.braritec.gdzf.stub.ChatArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.dialog.UpdateDialog;
import com.braritec.gdzf.view.user.activity.NoteActivity;
import com.braritec.gdzf.view.user.activity.NoteDetailActivity;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.braritec.gdzf.view.user.fragment.MessageFragment3;
import com.braritec.gdzf.view.user.message.MessageUpdate;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and branches the chat, notice, push and update jobs rest on. */
public class ChatRulesTest extends ChatTestBase {

    @Test
    public void chatNeedsSomeoneToTalkToAConnectionAndText() {
        JsonObject landlord = user(LANDLORD, "房东王");
        JsonObject room = room(landlord, "阳光小区", "2000");
        JsonObject tenant = logIn(user(TENANT, "租客李"));
        // no one to talk to: the screen closes
        assertTrue(start(ChatActivity.class, intent(ChatActivity.class)).isFinishing());
        // empty text is not sent
        ChatActivity chat = start(ChatActivity.class, intent(ChatActivity.class).putExtra("he_talk_id", talkId(landlord)));
        // Text of only spaces counts as empty. Nothing reaches the list, and nothing reaches the
        // EMClient conversation either.
        type(chat, R.id.et_content_chat, "   ");
        tap(chat, R.id.tv_send_chat);
        assertEquals(0, count(chat, R.id.recycle_chat));
        // Opening the chat with "he_talk_id" is enough to create the landlord's conversation,
        // which is why get() here finds it, yet it holds zero messages.
        assertEquals(0, EMClient.getInstance().chatManager().getAllConversations().get(talkId(landlord)).getAllMsgCount());

        // one's own room: no chat with oneself
        logIn(landlord);
        RoomDetail2Activity own = start(RoomDetail2Activity.class, intent(RoomDetail2Activity.class).putExtra("id", id(room)));
        waitFor(() -> "2000".equals(text(own, R.id.tv_price_room_detail2)));
        tap(own, R.id.tv_chat_room_detail2);
        // When the room's owner taps chat, a toast appears and no activity starts.
        assertEquals("自己跟自己聊天？", toast());
        assertNull(shadowOf(own).getNextStartedActivity());

        // not connected to the chat server: an error report is offered instead of the chat
        logIn(tenant);
        // logout(true) ends only the EMClient session. The app login stays, so the chat button
        // takes its not-connected branch.
        EMClient.getInstance().logout(true);
        RoomDetail2Activity detail = start(RoomDetail2Activity.class, intent(RoomDetail2Activity.class).putExtra("id", id(room)));
        waitFor(() -> "2000".equals(text(detail, R.id.tv_price_room_detail2)));
        tap(detail, R.id.tv_chat_room_detail2);
        // Idling lets the offered dialog fragment's commit run, so findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment offered = detail.getSupportFragmentManager().findFragmentByTag("roomChat");
        // The offer is a fragment tagged "roomChat". Its "content" argument holds the error
        // question, and no chat screen starts.
        assertEquals("聊天出错啦，立即告诉我们？", offered.getArguments().getString("content"));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // logged out of the chat, the messages tab lists no chats
        View page = show(new MessageFragment_Hezu()).getView();
        // With no EMClient session, the messages tab shows its empty view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_null_message_hezu).getVisibility());
    }

    @Test
    public void noticesArePagedOnlyTheUsersAndDeletedFromTheList() {
        // not logged in: the list stays empty
        NoteActivity none = start(NoteActivity.class, intent(NoteActivity.class));
        // Without a login, the list never fills, so the empty view is what shows.
        waitFor(() -> none.findViewById(R.id.tv_null_note).getVisibility() == View.VISIBLE);

        JsonObject me = logIn(user(TENANT, "租客李"));
        JsonObject other = user(LANDLORD, "房东王");
        ChatArea.addNotice(id(other), "别人的通知", "不给我看");
        // One notice goes to the other user, then eleven to the logged-in user, numbered 1 to 11.
        for (int i = 1; i <= 11; i++) {
            ChatArea.addNotice(id(me), "通知" + i, "内容" + i);
        }
        NoteActivity list = start(NoteActivity.class, intent(NoteActivity.class));
        // Pages hold ten rows. The first page stops at 10, and pulling up brings the remaining
        // two: the eleven own notices plus the one row the list already holds make 12. The other
        // user's notice is never counted.
        waitFor(() -> count(list, R.id.recycle_note) == 10);
        pullUp(list.findViewById(R.id.refresh_note));
        waitFor(() -> count(list, R.id.recycle_note) == 12);
        // "通知1", the first added, ends the list, so notices run newest first after the row the
        // list starts with.
        assertEquals("通知1", text(row(list, R.id.recycle_note, 11), R.id.tv_name_item_note));
        tap(row(list, R.id.recycle_note, 0), R.id.tv_delete_item_note);
        // Deleting drops the row at once, 12 to 11, without waiting for a reload.
        assertEquals(11, count(list, R.id.recycle_note));

        // someone else's notice is not shown (nor marked read)
        JsonObject theirs = Store.find("notices", "to_uid", id(other));
        // A notice of another user is opened directly by its id.
        NoteDetailActivity detail = start(NoteDetailActivity.class, intent(NoteDetailActivity.class).putExtra("id", id(theirs)));
        // Nothing shows to wait for, so the test waits a fixed 500 ms. It then checks that the
        // title stays empty and the row's is_read stays "0".
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("", text(detail, R.id.tv_title_note_detail));
        assertEquals("0", theirs.get("is_read").getAsString());
    }

    @Test
    public void pushReceiversKeepTheTokenAndOpenTheChatThePushNames() {
        MyPushReceiver hms = new MyPushReceiver();
        hms.onReceive(app(), new Intent().putExtra("token", "hw-token-1"));
        // The "token" extra is copied into the static AppValue.Hw_token.
        assertEquals("hw-token-1", AppValue.Hw_token);
        hms.onReceive(app(), new Intent().putExtra("token", ""));
        // An empty token leaves the stored one unchanged.
        assertEquals("hw-token-1", AppValue.Hw_token);
        // a pass-through message is only logged by the HMS receiver
        hms.onReceive(app(), new Intent().putExtra("msg", "{}"));
        // A "msg" extra alone starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // an opened notification opens the chat with the user it names
        hms.onReceive(app(), new Intent().putExtra("event", "NOTIFICATION_OPENED").putExtra("userId", "gd9"));
        // A NOTIFICATION_OPENED event opens ChatActivity, passing on the event's "userId" extra.
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("gd9", chat.getStringExtra("userId"));

        // the Umeng channel: an empty message opens nothing; an opened notification opens the chat screen
        MyNotifyReceiver umeng = new MyNotifyReceiver();
        // onPushMsg returns false for an empty byte array and starts nothing.
        assertFalse(umeng.onPushMsg(app(), new byte[0], new Bundle()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        umeng.onReceive(app(), new Intent().putExtra("event", "NOTIFICATION_OPENED"));
        // Even with no "userId", an opened notification starts ChatActivity.
        assertEquals(ChatActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Counts the updates taken in UpdateDialog. */
    public static class Updates {
        /**
         * Incremented once for each MessageUpdate posted while registered.
         */
        int taken;

        @Subscribe
        public void on(MessageUpdate update) {
            taken++;
        }
    }

    @Test
    public void updateDialogTakesOrLeavesTheUpdate() {
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        try {
            // A bare FragmentActivity hosts each dialog, so no app screen adds its own dialogs.
            android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric
                    .buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
            // Cancel is tried first, then OK, each on a fresh dialog. Both show the notes, cannot
            // be cancelled, and dismiss themselves on the tap.
            for (int id : new int[]{R.id.tv_update_cancel, R.id.tv_update_ok}) {
                UpdateDialog dialog = new UpdateDialog();
                Bundle args = new Bundle();
                args.putString("content", "修复问题");
                dialog.setArguments(args);
                dialog.show(host.getSupportFragmentManager(), "update");
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("修复问题", text(dialog.getView(), R.id.tv_update_info));
                assertFalse(dialog.isCancelable());
                tap(dialog.getView(), id);
                assertFalse(dialog.isAdded());
            }
            // Only OK posts a MessageUpdate, so the two passes leave a count of 1.
            assertEquals(1, updates.taken);
        } finally {
            EventBus.getDefault().unregister(updates);
        }
    }

    @Test
    public void theUmengChannelsOpenedNotificationOpensTheChatWithTheUserItNames() {
        new MyNotifyReceiver().onReceive(app(), new Intent().putExtra("event", "NOTIFICATION_OPENED").putExtra("userId", "gd9"));
        assertEquals("gd9", shadowOf(app()).getNextStartedActivity().getStringExtra("userId"));
    }

    /** Logs the tenant in, with one interaction from the landlord on the tenant's post. */
    private void logInWithAnInteractionOnMyPost() {
        JsonObject me = logIn(user(TENANT, "租客李"));
        JsonObject post = new JsonObject();
        post.addProperty("uid", id(me));
        post.addProperty("content", "今天搬家");
        // The interaction below points at this post through "newid", so an answer to it can find
        // the post.
        Store.insert("social_news", post);
        JsonObject mark = new JsonObject();
        String[][] fields = {{"to_uid", id(me)}, {"uid", id(user(LANDLORD, "房东王"))}, {"newid", id(post)}, {"type", "0"},
                {"first_label", "1"}, {"second_label", "3"}, {"nums", "5"}, {"time", "1600000000"}};
        for (String[] f : fields) {
            mark.addProperty(f[0], f[1]);
        }
        Store.insert("interactions", mark);
    }

    @Test
    public void anInteractionGivenBackAfterComingBackToTheListIsSent() {
        logInWithAnInteractionOnMyPost();
        // The controller is kept, not just its activity, so the test can drive the host's
        // lifecycle afterwards.
        org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> host =
                org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
        MessageFragment3 list = new MessageFragment3();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        waitFor(() -> count(list.getView(), R.id.recycle_message3) == 1);
        host.pause().stop().restart().start().resume();   // the app sent to the background and back
        // The reply button opens a child dialog tagged "da". Its OK button sends the answer, and
        // the answer is stored as a second interactions row.
        tap(row(list.getView(), R.id.recycle_message3, 0), R.id.tv_huifu_item_message3);
        tap(((android.support.v4.app.DialogFragment) list.getChildFragmentManager().findFragmentByTag("da")).getView(),
                R.id.tv_ok_dialog_dalian);
        // Two rows show the answer was sent even after the host had been stopped and restarted.
        waitFor(() -> Store.table("interactions").size() == 2);
    }

    @Test
    public void anInteractionAnsweredAfterTheListIsLeftDoesNotCrash() {
        logInWithAnInteractionOnMyPost();
        MessageFragment3 list = show(new MessageFragment3());
        waitFor(() -> count(list.getView(), R.id.recycle_message3) == 1);
        tap(row(list.getView(), R.id.recycle_message3, 0), R.id.tv_huifu_item_message3);
        View sure = ((android.support.v4.app.DialogFragment) list.getChildFragmentManager().findFragmentByTag("da")).getView();
        // A second of looper time passes before a direct performClick. This leaves nothing queued
        // between the click and the removal below, as tap() would.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        sure.findViewById(R.id.tv_ok_dialog_dalian).performClick();
        // the list leaves its host before the server answers
        list.getFragmentManager().beginTransaction().remove(list).commitNow();
        waitFor(() -> Store.table("interactions").size() == 2);
        // A fixed real-time wait lets the answer reach the detached list. The test passes if
        // handling it does not throw.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);   // the answer arrives at the left list
    }

    @Test
    public void scrollingTheInteractionsWhileAPullReloadsThemDoesNotCrash() {
        JsonObject me = logIn(user(TENANT, "租客李"));
        JsonObject other = user(LANDLORD, "房东王");
        // Ten interactions, so the reload answers with a full list of 10 again.
        for (int i = 0; i < 10; i++) {
            JsonObject mark = new JsonObject();
            String[][] fields = {{"to_uid", id(me)}, {"uid", id(other)}, {"newid", "7"}, {"type", "0"}, {"first_label", "1"},
                    {"second_label", "3"}, {"nums", "5"}, {"time", "1600000000"}, {"content", "今天搬家" + i}};
            for (String[] f : fields) {
                mark.addProperty(f[0], f[1]);
            }
            Store.insert("interactions", mark);
        }
        View page = show(new MessageFragment3()).getView();
        waitFor(() -> count(page, R.id.recycle_message3) == 10);
        View refresh = page.findViewById(R.id.refresh_message3);
        // The refresh layout is laid out at 720 by 400 so that the touch points below fall inside
        // it.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 720, 400);
        long t = android.os.SystemClock.uptimeMillis();
        // The gesture goes down at y 50, then makes ten moves of 30 px each (80, 110 ... 350),
        // then lifts at 350. This 300 px downward drag starts a pull reload.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 360, 50, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 360, 50 + 30 * i, 0));
        }
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 360, 350, 0));
        // The list scrolls while the reload is still pending. The wait then needs the reloaded
        // list back at 10 rows without a crash.
        page.findViewById(R.id.recycle_message3).scrollBy(0, 2000);   // before the reload answers
        waitFor(() -> count(page, R.id.recycle_message3) == 10);
    }
}
