/*
 * Shared base of the contract and money tests. Static builders put users, rooms, contracts and
 * deposits into Store and return the live JsonObjects. call posts JSON to StubServer over HTTP
 * with the user's token, and the view helpers start activities with Robolectric, tap with the main
 * looper advanced, and read texts, toasts, dialogs and RecyclerView rows. Times are Unix seconds
 * from now(). Builders chain: room needs an owner from user, contract needs a room and a tenant,
 * and deposit needs a contract.
 */
package com.braritec.gdzf.contracts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.stub.StubServer;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the contract and money tests: users, rooms and contracts on the server's replacement, screens, taps. */
abstract class ContractsTestBase extends AppTestBase {

    /**
     * The two phone numbers the tests give the landlord and tenant accounts.
     */
    static final String LANDLORD = "13800007777";
    static final String TENANT = "13800008888";
    /**
     * Seconds in a day, 24 × 3600 = 86400, in the same unit as now().
     */
    static final long DAY = 24 * 3600;

    /**
     * The app's tap guard (ClickUtils) keeps the time of the last tap in a static field, while
     * the clock starts again with each test: a tap of one test would refuse the next test's taps.
     */
    @org.junit.Before
    public void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = com.braritec.gdzf.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        // The field is private, so reflection has to open it before writing.
        last.setAccessible(true);
        // null as the target because the field is static; 0 puts the last tap far in the past.
        last.setLong(null, 0L);
    }

    /** An account with a passed real-name check. */
    static JsonObject user(String phone, String name) {
        // Every account gets the same password.
        JsonObject u = AccountArea.addUser(phone, "abc12345");
        // validate_mark 1 is what the tests rely on for a passed real-name check.
        u.addProperty("validate_mark", "1");
        u.addProperty("name", name);
        u.addProperty("id_card", "610113199001011234");
        return u;
    }

    static JsonObject logIn(JsonObject user) {
        // Both the token and the ukey of the account are handed to AccountManager, so it holds
        // this user's login.
        AccountManager.INSTANCE.login(user.get("token").getAsString());
        AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
        return user;
    }

    /** A listed whole flat of the landlord: 2000 a month, deposit 2000 (交一押一). */
    static JsonObject room(JsonObject owner) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", id(owner));
        r.addProperty("type", "1");
        r.addProperty("rent_type", "0");
        r.addProperty("name", "曲江花园");
        r.addProperty("address", "雁塔南路9号");
        r.addProperty("local_name", "雁塔区");
        r.addProperty("title", "曲江");
        r.addProperty("area", "90");
        r.addProperty("room", "3");
        r.addProperty("parlour", "2");
        r.addProperty("toilet", "1");
        r.addProperty("height_level", "2");
        r.addProperty("height_num", "18");
        r.addProperty("price", "2000");
        r.addProperty("vprice_set", "0");
        r.addProperty("vip_price", "");
        r.addProperty("deposit", "2000");
        r.addProperty("deposit_type", "交一押一");
        r.addProperty("check_status", "2");
        r.addProperty("list_image", "uploads/room.jpg");
        r.addProperty("ctime", "1700000000");
        // The row as inserted is returned, so callers keep and edit the stored object.
        return Store.insert("rooms", r);
    }

    /** A contract of the tenant for the room, in the given status, starting at start and running months. */
    static JsonObject contract(JsonObject room, JsonObject tenant, String status, long start, int months) {
        JsonObject c = new JsonObject();
        c.addProperty("hid", id(room));
        c.addProperty("uid", id(tenant));
        // The owner is copied from the room's uid, so a contract always belongs to the room's
        // landlord.
        c.addProperty("owner", str(room, "uid"));
        c.addProperty("status", status);
        c.addProperty("rent_type", "0");
        c.addProperty("room_order", "");
        c.addProperty("start_time", String.valueOf(start));
        // expire_time holds a number of months, not a time.
        c.addProperty("expire_time", String.valueOf(months));
        c.addProperty("deal_money", "2000");
        c.addProperty("deposit_money", "2000.00");
        c.addProperty("deposit_type", "1");
        c.addProperty("owner_name", "王房东");
        c.addProperty("use_name", "李租客");
        c.addProperty("create_time", String.valueOf(start));
        // paid_until equal to the start means no month is paid yet.
        c.addProperty("paid_until", String.valueOf(start));
        Store.insert("contracts", c);
        // insert writes id into c itself, which the number needs: id 1 gives HT100001.
        c.addProperty("contract_num", "HT" + (100000 + c.get("id").getAsInt()));
        return c;
    }

    /** The deposit a paid contract holds. */
    static JsonObject deposit(JsonObject c) {
        JsonObject d = new JsonObject();
        d.addProperty("cid", id(c));
        d.addProperty("uid", str(c, "uid"));
        d.addProperty("owner", str(c, "owner"));
        d.addProperty("money", "2000.00");
        d.addProperty("status", "1");
        d.addProperty("apply_status", "");
        // The deposit dates from the contract's start.
        d.addProperty("create_time", str(c, "start_time"));
        return Store.insert("deposits", d);
    }

    static long now() {
        // Whole seconds, as the rows store their times.
        return System.currentTimeMillis() / 1000;
    }

    /** Asks the server's replacement directly as the user, returns its answer. */
    static JsonObject call(String path, JsonObject user, String... keysAndValues) throws Exception {
        JsonObject body = new JsonObject();
        // The varargs are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        // A null user sends no token, which the server answers as logged out.
        if (user != null) {
            c.setRequestProperty("token", user.get("token").getAsString());
        }
        // Closing the stream finishes the request body before the answer is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an HTTP error status, so only answers with a
        // success status get parsed.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                all.write(buf, 0, n);
            }
            // The whole body is decoded as UTF-8 and must be a JSON object.
            return JsonParser.parseString(new String(all.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static int code(JsonObject answer) {
        return answer.get("code").getAsInt();
    }

    static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    static String str(JsonObject row, String key) {
        // A missing row, key or JSON null all give "", so assertions compare against text instead
        // of throwing.
        return row != null && row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /** A finger on the list pulling down to the bottom of the list's parent and letting go. */
    static void pullDown(View list) {
        View root = (View) list.getParent();
        // Starts 5 px below the list's top and ends 5 px above the parent's bottom, in the middle
        // of the list's width.
        float x = list.getLeft() + list.getWidth() / 2f, from = list.getTop() + 5, to = root.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each a tenth of the way: with from 5 and to 995, the fifth
            // move is at 5 + 990 × 5 / 10 = 500.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        // Released 120 ms after the press, after the last move.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so it is shown before the
        // test touches it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the view after a second has passed (the app ignores taps closer than half a second). */
    static void tap(View root, int id) {
        // idleFor moves the looper's clock forward as well as running the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(id).performClick();
        // Runs what the click posted, so its effects are visible on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(decor(a), id);
    }

    /** Taps the view with the id in the showing dialog shown last that has it (a picker's 完成, a dialog's button). */
    static void tapInDialog(int id) {
        // A one-element array lets the lambda hand out the view it found.
        View[] found = new View[1];
        waitFor(() -> (found[0] = inShownDialog(id)) != null);
        // 600 ms passes the half-second tap guard before clicking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        found[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View inShownDialog(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, so the one shown last wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // Dismissed dialogs and ones without a window are skipped.
            View v = d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(decor(a), id);
    }

    static String toast() {
        // The text of the latest toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static int count(Activity a, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) decor(a).findViewById(recyclerId)).getAdapter();
        // Before the screen sets an adapter the list counts as empty.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays the list out and returns its row at position (as on screen). */
    static View row(Activity a, int recyclerId, int position) {
        RecyclerView r = decor(a).findViewById(recyclerId);
        // 720 px exactly wide and at most 6000 px tall, so rows are laid out without a real
        // window.
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
        // getChildAt counts laid-out children only, so this returns null when the position is not
        // laid out.
        return r.getChildAt(position);
    }

    /** The activity the screen started last (as Android would start it), built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // followed only once.
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails with the intent that did start, or null when none did.
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + started);
        }
        return start(screen, started);
    }

    /** True when some view under root shows the text. */
    static boolean shows(View v, String text) {
        // contains, so text within a longer label counts too; children are searched depth first.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
