/*
 * Shared setup for the points tests. Members are created through AccountArea and logged in through
 * AccountManager; JSON is posted to the server at StubServer.baseUrl(), and rows are read back
 * from Store. Screens and dialogs are started under Robolectric, with the main looper driven by
 * hand. Every screen opened through start is kept in OPEN and torn down after each test, and an
 * EventBus collector registered before each test records every posted message for last to search.
 * The app's click throttle is reset before each test, so a tap from an earlier test cannot swallow
 * the first tap.
 */
package com.braritec.gdzf.points;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.stub.StubServer;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the points tests: members with points and money, screens, dialogs, taps, the server's replies. */
abstract class PointsTestBase extends AppTestBase {

    /**
     * Controllers of every activity opened through start; static so closeScreens can tear down
     * whatever a test left open, and cleared after each test.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    /** The EventBus messages posted during the test (of the types a test asks for). */
    final List<Object> posted = new ArrayList<>();
    /**
     * One collector per test instance, filling posted; it is registered in freshStart and
     * unregistered in closeScreens, so messages from one test do not reach another.
     */
    private final Collector collector = new Collector(posted);

    /** Takes every message posted on the EventBus. */
    public static class Collector {
        private final List<Object> events;

        Collector(List<Object> events) {
            this.events = events;
        }

        /**
         * Subscribing to Object receives messages of every type, since EventBus by default also
         * delivers to handlers of a message's supertypes; the handler runs on the posting thread.
         */
        @Subscribe
        public void on(Object message) {
            events.add(message);
        }
    }

    @Before
    public void freshStart() throws ReflectiveOperationException {
        // lastClickTime is static (it is set with a null target); zeroing it keeps this test's
        // first tap from being measured against an earlier test's last tap.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        EventBus.getDefault().register(collector);
    }

    @After
    public void closeScreens() {
        EventBus.getDefault().unregister(collector);
        for (ActivityController<?> c : OPEN) {
            try {
                // Screens a test already finished may throw on these lifecycle steps; those are
                // skipped so the rest still close.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        OPEN.clear();
    }

    static JsonObject member(String phone, String nickname, int points, String money) {
        // Every member gets the same password. Points are stored as text, so 1200 becomes "1200",
        // and money is kept as given, such as "10.00".
        JsonObject user = AccountArea.addUser(phone, "abc12345");
        user.addProperty("nickname", nickname);
        user.addProperty("point", String.valueOf(points));
        user.addProperty("money", money);
        return user;
    }

    static JsonObject logIn(JsonObject user) {
        // The screens read the token, ukey and talk_id from AccountManager, while call sends only
        // the token.
        AccountManager.INSTANCE.login(user.get("token").getAsString());
        AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
        AccountManager.INSTANCE.loginTalkID(user.get("talk_id").getAsString());
        return user;
    }

    /** Posts the JSON body to the server's replacement as the user and returns its reply. */
    static JsonObject call(JsonObject user, String path, String... keyValues) {
        JsonObject body = new JsonObject();
        // Arguments are read as key, value pairs; an odd trailing key has no value and is dropped,
        // so ("id", "3", "x") sends only id.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.addProperty(keyValues[i], keyValues[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // A null user sends no token header, which is how tests ask as a logged-out client.
            if (user != null) {
                c.setRequestProperty("token", user.get("token").getAsString());
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter reads the whole body as one token. An error status makes
            // getInputStream throw, and any such failure becomes an AssertionError below, failing
            // the test.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    static String msg(JsonObject reply) {
        return reply.get("msg").getAsString();
    }

    static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    static String str(JsonObject row, String key) {
        return row.get(key).getAsString();
    }

    /** The user's row as the server keeps it now. */
    static JsonObject fresh(JsonObject user) {
        return Store.find("users", "id", id(user));
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start, post-create, resume and becoming visible,
        // so its views exist on return.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** The activity the given one started last, started in turn. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing started", next);
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        // Starting from the fired intent keeps its extras, so the next screen sees what the app
        // passed.
        return start(screen, next);
    }

    /** Shows the dialog with the arguments over a bare activity and returns its view. */
    static View dialog(DialogFragment dialog, Bundle args) {
        FragmentActivity host = start(FragmentActivity.class);
        dialog.setArguments(args);
        // show only queues a fragment transaction; idle commits it, so getView is not null.
        dialog.show(host.getSupportFragmentManager(), "dialog");
        idle();
        return dialog.getView();
    }

    static View shownDialog(FragmentActivity a, String tag) {
        // Runs pending work first, so a dialog shown by the last tap is already in the fragment
        // manager.
        idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        org.junit.Assert.assertNotNull("no dialog " + tag, d);
        return d.getView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view after a second has passed (the app ignores taps closer than half a second). */
    static void tap(View view) {
        // Advancing the main looper's clock by a second also runs anything due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Runs what the click posted before the test reads the screen.
        idle();
    }

    static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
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

    static int count(Activity a, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(recyclerId)).getAdapter();
        // A list with no adapter yet counts as empty.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Drags a finger down from the top of the list on the screen and lets go, as a user pulls it. */
    static void pullDown(Activity a, int listId) {
        View screen = a.getWindow().getDecorView();
        // A 720 by 1440 layout gives the list a real position on screen to touch.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1440);
        int[] at = new int[2];
        a.findViewById(listId).getLocationInWindow(at);
        // The drag starts 100 pixels in and 10 pixels down from the list's corner, then moves 60
        // pixels ten times, 600 in all, before lifting.
        float x = at[0] + 100;
        float y = at[1] + 10;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + 60 * i, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 600, 0));
    }

    /** Lays the list out and returns its row at position (as on screen). */
    static View row(Activity a, int recyclerId, int position) {
        RecyclerView r = a.findViewById(recyclerId);
        // An exact width of 720 and a height of up to 4000 let many rows lay out. getChildAt
        // matches a position only while the list is unscrolled, and returns null past the rows
        // laid out.
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
        return r.getChildAt(position);
    }

    @SuppressWarnings("unchecked")
    <T> T last(Class<T> type) {
        // Searched from the newest message, so a later message of the type wins; null when none
        // was posted.
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (type.isInstance(posted.get(i))) {
                return (T) posted.get(i);
            }
        }
        return null;
    }
}
