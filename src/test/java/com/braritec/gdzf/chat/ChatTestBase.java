/*
 * Provides the shared helpers the chat and community tests use to build data and drive screens.
 * user() makes an account through AccountArea, names it and opens its chat account. logIn() copies
 * that user's token, ukey, talk id and nickname into AccountManager and swaps the EMClient
 * session, so screens started later act as that user. The screen helpers start activities with
 * Robolectric and host fragments in a bare FragmentActivity. The list helpers read rows by
 * measuring and laying out a RecyclerView. Each tap() first lets a second of main-looper time
 * pass, then clicks, then idles so the click's posted work runs before the caller asserts.
 */
package com.braritec.gdzf.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.ChatArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the chat, notice and push tests: users, a room, screens, taps, lists. */
abstract class ChatTestBase extends AppTestBase {

    static final String TENANT = "13800005555";
    static final String LANDLORD = "13800006666";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static JsonObject user(String phone, String nickname) {
        // Every user gets the same password. The nickname is set on the returned row before the
        // chat account is opened from it.
        JsonObject user = AccountArea.addUser(phone, "abc12345");
        user.addProperty("nickname", nickname);
        ChatArea.openChatAccount(user);
        return user;
    }

    /** Logs the app in as the user, and into the chat server as the login screens do. */
    static JsonObject logIn(JsonObject user) {
        AccountManager.INSTANCE.login(user.get("token").getAsString());
        AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
        AccountManager.INSTANCE.loginTalkID(talkId(user));
        AccountManager.INSTANCE.loginNickName(user.get("nickname").getAsString());  // as the mine tab keeps it
        // logout(false) first drops any previous user's chat session. The chat password is "pw"
        // plus the talk id, and a failed login reports through an AssertionError from the
        // callback.
        EMClient.getInstance().logout(false);
        EMClient.getInstance().login(talkId(user), "pw" + talkId(user), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return user;
    }

    static String talkId(JsonObject user) {
        // A row without "talk_id" makes get() return null, so getAsString throws a
        // NullPointerException.
        return user.get("talk_id").getAsString();
    }

    static String id(JsonObject row) {
        // Used on whatever Store.insert returned, so rows are identified by the "id" Store gave
        // them.
        return row.get("id").getAsString();
    }

    /** A listed room of the owner, as the publish screens store it. */
    static JsonObject room(JsonObject owner, String name, String price) {
        JsonObject room = new JsonObject();
        String[][] fields = {{"type", "1"}, {"rent_type", "1"}, {"name", name}, {"address", "科技路1号"}, {"cid", "1"},
                {"aid", "11"}, {"local_name", "高新区"}, {"hot_id", "111"}, {"title", "软件园"}, {"longitude", "108.90"},
                {"latitude", "34.20"}, {"area", "90"}, {"room", "3"}, {"parlour", "1"}, {"toilet", "1"},
                {"height_level", "2"}, {"height_num", "12"}, {"decoration_level", "3"}, {"deposit", "1500"},
                {"price", price}, {"vprice_set", "0"}, {"vip_price", ""}, {"house_desc", "南北通透"},
                {"supporting_facility", "1,2"}, {"phone", "13912345678"}, {"check_status", "2"},
                {"banner", "{\"music\":\"\",\"images\":[{\"images_url\":\"uploads/1.jpg\"}]}"},
                {"roommates", "[{\"switch\":\"1\",\"room_order\":\"1\",\"room_area\":\"20\",\"room_price\":\"" + price
                        + "\",\"room_vip\":\"\",\"switch_off\":\"\",\"exist_contract\":\"0\"}]"},
                {"video", ""}, {"video_cut", ""}};
        // All values are strings. The price goes both into "price" and into the single roommates
        // entry's room_price, so the detail screen's price text equals the given price.
        room.addProperty("uid", id(owner));
        for (String[] f : fields) {
            room.addProperty(f[0], f[1]);
        }
        return Store.insert("rooms", room);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(app(), screen);
    }

    /** Shows the fragment in a bare activity, as a tab would. */
    static <F extends Fragment> F show(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when show() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Taps the view after a second has passed (the app ignores taps closer than half a second). */
    static void tap(View root, int id) {
        // The idle runs first so each tap comes at least a second after anything before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(id).performClick();
        // This idle runs click handlers' posted work before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int count(View root, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        // A list with no adapter yet counts as 0 rows, so waits polling count() do not throw
        // before the first load.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static int count(Activity a, int recyclerId) {
        return count(a.getWindow().getDecorView(), recyclerId);
    }

    /** Lays the list out and returns its row at position (as on screen). */
    static View row(View root, int recyclerId, int position) {
        RecyclerView r = (RecyclerView) root.findViewById(recyclerId);
        // The list is measured 720 px wide and up to 4000 px tall, so rows are laid out even off a
        // real screen. getChildAt(position) matches the adapter position only while the list is
        // unscrolled and the row fits within those 4000 px.
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
        return r.getChildAt(position);
    }

    static View row(Activity a, int recyclerId, int position) {
        return row(a.getWindow().getDecorView(), recyclerId, position);
    }

    /** The texts of a row (or any view), in order, joined by "|". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Only visible TextViews with text count, each ending the walk as a leaf. Empty ones add
        // nothing, and a non-empty pair such as name and message gives "name|message". Visibility
        // is checked per TextView, so a hidden ViewGroup's children are still walked.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() == 0 ? "" : "|").append(((TextView) v).getText());
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
