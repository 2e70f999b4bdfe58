/*
 * Seeds the community tests' data and drives their screens. The builders write users, posts,
 * roommate posts, topics and comments as rows in Store tables. post and comment read the id of
 * rows passed to them through id, so those rows must come from an earlier Store.insert. start and
 * show open screens through Robolectric; tap, pull, row and the tree searches act on them and read
 * them back. Every controller that start creates is kept in the shared OPEN list, and closeScreens
 * tears each one down after every test.
 */
package com.braritec.gdzf.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the community tests: users, posts and topics on the server's replacement; screens, taps, pulls. */
abstract class CommunityTestBase extends AppTestBase {

    static final String ME = "13800005555";
    static final String OTHER = "13800006666";

    /**
     * Adds an account with a fixed password and sets the nickname on the returned object; logIn
     * later reads token, ukey and talk_id from this same object.
     */
    static JsonObject user(String phone, String nickname) {
        JsonObject user = AccountArea.addUser(phone, "abc12345");
        user.addProperty("nickname", nickname);
        return user;
    }

    /**
     * Hands the user's token, ukey and talk_id to the AccountManager singleton; if any field is
     * absent, get returns null and getAsString throws a NullPointerException. Returns its argument
     * so calls chain as logIn(user(...)).
     */
    static JsonObject logIn(JsonObject user) {
        AccountManager.INSTANCE.login(user.get("token").getAsString());
        AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
        AccountManager.INSTANCE.loginTalkID(user.get("talk_id").getAsString());
        return user;
    }

    /** A post of the writer, as Api/Social/addNew stores it. */
    static JsonObject post(JsonObject writer, String content, JsonObject topic) {
        JsonObject p = new JsonObject();
        // uid links the post to its writer, whose row must already have an "id".
        p.addProperty("uid", id(writer));
        p.addProperty("content", content);
        // The images list is stored as a JSON array encoded in a string, not as a nested
        // JsonArray, so readers must parse the text.
        p.addProperty("images", "[{\"images_url\":\"uploads/1_a.jpg\",\"images_id\":\"1\"}]");
        p.addProperty("video", "");
        p.addProperty("video_cut", "");
        // With a null topic, both topic_id and title are empty strings, so the post belongs to no
        // topic.
        p.addProperty("topic_id", topic == null ? "" : id(topic));
        p.addProperty("title", topic == null ? "" : topic.get("title").getAsString());
        p.addProperty("labels", "[]");
        p.addProperty("address", "");
        p.addProperty("city", "西安市");
        p.addProperty("hid", "");
        // ctime is in whole seconds; integer division drops the milliseconds, so 5999 ms becomes
        // "5".
        p.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        // Callers keep the row that Store.insert returns, because id() reads that row later.
        return Store.insert("social_news", p);
    }

    /** A post looking for a room or roommate, as Api/Social/addRoommateNew stores it. */
    static JsonObject wanted(JsonObject writer, String content, String labels) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", id(writer));
        p.addProperty("find_type", "1");
        p.addProperty("content", content);
        // house_wanted is a JSON object packed into one string with fixed area, rent type and a
        // 1000 to 2000 money range.
        p.addProperty("house_wanted", "{\"wanted_house_position\":\"高新区\",\"wanted_house_rent_type\":\"1\","
                + "\"wanted_house_rent_lmoney\":\"1000\",\"wanted_house_rent_hmoney\":\"2000\"}");
        p.addProperty("wanted_labels", labels);
        // Unlike post's bare array, images here is an object wrapping an empty "images" array,
        // matching this table's shape.
        p.addProperty("images", "{\"images\":[]}");
        p.addProperty("video", "");
        p.addProperty("video_cut", "");
        p.addProperty("address", "");
        p.addProperty("longitude", "108.9");
        p.addProperty("latitude", "34.2");
        p.addProperty("hid", "");
        p.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        return Store.insert("roommate_news", p);
    }

    static JsonObject topic(String title) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        // type "3" pairs with its type_name; an empty uid leaves the topic without an owner. post
        // copies the title back out of this row.
        t.addProperty("type", "3");
        t.addProperty("type_name", "分享");
        t.addProperty("uid", "");
        return Store.insert("topics", t);
    }

    /** A comment on the post, as Api/Social/addRemark stores it. */
    static JsonObject comment(JsonObject writer, JsonObject post, String content) {
        JsonObject m = new JsonObject();
        // hid carries the commented post's id, so the post must come from Store.insert first.
        m.addProperty("hid", id(post));
        m.addProperty("kind", "2");
        m.addProperty("uid", id(writer));
        m.addProperty("content", content);
        m.addProperty("parent_id", "0");
        m.addProperty("call_name", "");
        m.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        return Store.insert("room_remarks", m);
    }

    /**
     * Throws a NullPointerException when the row has no "id"; a numeric id comes back as its
     * decimal text.
     */
    static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    /** Screens opened by the test; closed after it, so that none still listens to the app's events. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /**
     * Runs after each test. OPEN is static and shared across test instances, so clearing it keeps
     * controllers from leaking into the next test.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : OPEN) {
            try {
                // pause, stop, destroy follow the activity lifecycle's order. A screen the app
                // already finished may throw here, and the catch lets the rest still close.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already closed by the app
            }
        }
        OPEN.clear();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The controller goes into OPEN before setup, so closeScreens reaches it even when setup
        // throws.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        OPEN.add(c);
        // setup drives the activity through create, start, postCreate, resume and visible before
        // the activity is returned.
        return c.setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Shows the fragment in a bare activity, as a tab would. */
    static <F extends Fragment> F show(F fragment) {
        // A plain FragmentActivity hosts the fragment in the window's content frame; commitNow
        // makes the fragment's views exist before show returns.
        FragmentActivity host = start(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static Intent started(Activity a) {
        // Takes the next started intent off Robolectric's queue, so a second call returns the one
        // after it, or null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps the view after a second (the app ignores taps closer than half a second). */
    static void tap(View v) {
        // Advancing the main looper by one second runs the tasks posted in that time and puts the
        // tap more than half a second after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    static void tap(View root, int id) {
        // A missing id yields null from findViewById, and the click then fails with a
        // NullPointerException.
        tap(root.findViewById(id));
    }

    static View root(Activity a) {
        // The decor view holds the whole window, so searches from it also reach toolbars and
        // overlays.
        return a.getWindow().getDecorView();
    }

    static String text(View root, int id) {
        // Throws ClassCastException when the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Returns the latest toast's text across the test, not only one shown by the last action;
        // null when no toast was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static int count(View root, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        // A list whose adapter is not set yet counts as empty, so waits can poll before the data
        // arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The list's row at position, as on screen (laid out), or freshly bound when it lies below the fold. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(View root, int recyclerId, int position) {
        RecyclerView r = (RecyclerView) root.findViewById(recyclerId);
        // The list is measured 720 px wide and up to 20000 px tall, then laid out at that size;
        // this binds holders for many positions, and only bound positions are found below.
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
        RecyclerView.ViewHolder shown = r.findViewHolderForAdapterPosition(position);
        if (shown != null) {
            return shown.itemView;
        }
        // Raw types are used because the adapter's holder type is unknown here. A fresh holder is
        // bound outside the window; its click listeners still run, but it is not drawn.
        RecyclerView.Adapter adapter = r.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(r, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Drags the refresh layout's content down (refresh) or up (load more) and lets go. */
    static void pull(View refreshLayout, boolean down) {
        // The layout gets a fixed 720x1200 size so the drag has room; a down pull runs from y 200
        // to 1000 at x 360.
        refreshLayout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        refreshLayout.layout(0, 0, 720, 1200);
        float x = 360;
        float from = down ? 200 : 1000;
        float to = down ? 1000 : 200;
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves at even steps: y = 200 + 800*i/10 gives 280, 360, ... 1000, spaced 10 ms
        // apart, then the release at 120 ms.
        for (int i = 1; i <= 10; i++) {
            float y = from + (to - from) * i / 10;
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Whether some list with this id (e.g. one per page of a pager) holds n rows. */
    static boolean anyListHolds(View root, int recyclerId, int n) {
        // Walks depth first and matches only a RecyclerView with this id whose adapter holds
        // exactly n items, so several lists sharing one id are all checked.
        if (root.getId() == recyclerId && root instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) root).getAdapter();
            if (a != null && a.getItemCount() == n) {
                return true;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (anyListHolds(g.getChildAt(i), recyclerId, n)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text view showing exactly this text, or null. */
    static TextView withText(View root, String text) {
        // Matches exact text, not containment, and returns the first match in child order, depth
        // first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
