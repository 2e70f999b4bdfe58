/*
 * Provides the helpers the publish tests share on top of `AppTestBase`. The seeding helpers add
 * users, hot areas and certified records to the stub `Store` and `AccountArea`, and `logIn` puts a
 * user's token and ukey into `AccountManager`. `call` posts JSON straight to `StubServer` as the
 * given token and parses the JSON answer. The screen helpers start activities, type, tap, find
 * views in showing dialogs and lay out list rows. They advance or drain the Robolectric main
 * looper so that posted work and click debouncing have run before a test asserts.
 */
package com.braritec.gdzf.roomspublish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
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

/** Helpers of the publish tests: users, rooms and records on the server's replacement, screens, taps, dialogs. */
abstract class PublishTestBase extends AppTestBase {

    /**
     * Fixed login numbers: `LANDLORD` is the account `landlord()` uses, and `OTHER` is the second
     * account that tests use to act as someone else.
     */
    static final String LANDLORD = "13800005555";
    static final String OTHER = "13800006666";

    /** Opens an account on the server's replacement and logs the app in with it. */
    static JsonObject landlord() {
        return logIn(AccountArea.addUser(LANDLORD, "abc12345"));
    }

    static JsonObject logIn(JsonObject user) {
        // Both the token and the ukey are stored in the `AccountManager` singleton, and the method
        // returns the same user so calls can be chained. A user object missing either key throws
        // here.
        AccountManager.INSTANCE.login(user.get("token").getAsString());
        AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
        return user;
    }

    /** A hot area of 雁塔区 (610113), as the hot area pickers offer them. */
    static JsonObject hotArea(String title) {
        JsonObject h = new JsonObject();
        h.addProperty("cid", "610100");
        // `cid` and `localid` match the `cid` and `aid` values that `room()` and `record()` use,
        // so the hot area belongs to the same district as the rooms and records built with it.
        h.addProperty("localid", "610113");
        h.addProperty("name", "雁塔区");
        h.addProperty("title", title);
        return Store.insert("hot_areas", h);
    }

    /** A certified record (备案) of the user, as RoomCertifyActivity hands them in. */
    static JsonObject record(JsonObject owner, JsonObject hot) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", id(owner));
        r.addProperty("type", "1");
        r.addProperty("pid", "610000");
        r.addProperty("cid", "610100");
        r.addProperty("aid", "610113");
        r.addProperty("hotid", id(hot));
        r.addProperty("area", "90");
        r.addProperty("neighbourhood", "曲江花园");
        r.addProperty("address", "雁塔南路9号");
        r.addProperty("floor_first", "3");
        r.addProperty("floor_second", "18");
        r.addProperty("longitude", "108.96");
        r.addProperty("latitude", "34.20");
        r.addProperty("ac_id", "");
        // `ac_url` is filled and `status` is 2. These are the conditions under which
        // `realesHouseNews` accepts the record, and the record test confirms status 2.
        r.addProperty("ac_url", "uploads/card.jpg");
        r.addProperty("status", "2");
        r.addProperty("create_time", "1700000000");
        r.addProperty("deal_time", "1700000000");
        r.addProperty("newid", "");
        return Store.insert("base_houses", r);
    }

    /** Asks the server's replacement directly (as the user with token, or nobody), returns its answer. */
    static JsonObject call(String path, String token, String... keysAndValues) throws Exception {
        // Pairs are read two at a time, so a later pair with the same key replaces an earlier one.
        // An odd number of strings throws.
        JsonObject body = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        // With a null token no header is sent, so the request goes out as an anonymous user. That
        // is how the code 2 answer of `addHouse` is reached.
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // `HttpURLConnection.getInputStream` throws on an error status, so only successful answers
        // reach the parse. The stub's rule failures therefore have to come back as normal JSON
        // answers with a `msg`.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads in 8 KB chunks until `read` returns -1 at the end of the stream, then decodes
            // the whole body as UTF-8. Decoding only after the loop avoids splitting multi-byte
            // Chinese characters at a chunk boundary.
            for (int n; (n = in.read(buf)) > 0; ) {
                all.write(buf, 0, n);
            }
            return JsonParser.parseString(new String(all.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String token(JsonObject user) {
        return user.get("token").getAsString();
    }

    static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    static String str(JsonObject row, String key) {
        // A missing key or a JSON null becomes "", so tests can compare with `assertEquals`
        // without null checks. An object or array value still throws in `getAsString`.
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // `setup()` takes the activity through create, start and resume and makes it visible, so
        // its views exist and its first requests are sent.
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
        // Advances the main looper's clock by one second before the click, which clears the app's
        // half-second tap guard even when taps come in quick succession.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(id).performClick();
        // Drains the work the click posted, so toasts and started intents are in place when `tap`
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(decor(a), id);
    }

    /** Taps the view with the id in the showing dialog shown last that has it (a picker's 完成, a dialog's button). */
    static void tapInDialog(int id) {
        View v = inDialog(id);
        if (v == null) {
            // Fails with the missing id rather than a `NullPointerException`, so the report shows
            // which button was absent.
            throw new AssertionError("no showing dialog has the view " + id);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with the id in the showing dialog shown last that has it, or null. */
    static View inDialog(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the most recently shown dialog back to the first, so when several showing
        // dialogs share a view id, the newest one wins. Dismissed dialogs and dialogs without a
        // window are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            View v = d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** True when a showing dialog shows the text (a picker's row, a dialog's message). */
    static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Unlike `inDialog`, the order does not matter here because only a yes/no answer is
            // needed.
            if (d.isShowing() && d.getWindow() != null && shows(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View v, String text) {
        // Matches only the whole text of a view, searching depth first. A view that contains the
        // text as part of a longer string does not count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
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

    static PopupWindow popup() {
        // Returns the popup shown last through the application, which may be one that is already
        // dismissed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int count(View root, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        // Counts the adapter's items, not the laid-out children, so a list can be checked before
        // it is laid out. A list without an adapter yet counts as 0, which lets `waitFor` poll
        // before the first answer.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays the list out and returns its row at position (as on screen). */
    static View row(View root, int recyclerId, int position) {
        RecyclerView r = root.findViewById(recyclerId);
        // A `RecyclerView` makes child views only during layout. It is measured exactly 720 wide
        // and at most 4000 tall, so rows that do not fit are never created and `getChildAt`
        // returns null for them. The position matches the adapter position only while the list is
        // unscrolled.
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
        return r.getChildAt(position);
    }

    static <V extends View> V find(View root, Class<V> type) {
        // Searches depth first and checks the root itself before its children, so the first match
        // in tree order is returned.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets a screen's background work (reading the region list) finish. */
    static void settle() {
        try {
            // Background threads run on real time, so this waits real time before draining what
            // they posted to the main looper.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
