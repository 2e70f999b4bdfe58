package com.braritec.gdzf.roomsbrowse;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the room tests: users and rooms on the server's replacement, screens, taps, pulls. */
abstract class RoomsTestBase extends AppTestBase {

    static final String TENANT = "13800002222";
    static final String LANDLORD = "13800003333";

    /**
     * The app's guard against double taps keeps the time of the last tap in a static field, while
     * each test starts its clock afresh: forget the last test's tap.
     */
    @org.junit.Before
    public void forgetLastTap() throws Exception {
        java.lang.reflect.Field f = com.braritec.gdzf.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    /** Opens an account on the server's replacement (without logging the app in). */
    static JsonObject user(String phone) {
        JsonObject user = AccountArea.addUser(phone, "abc12345");
        user.addProperty("nickname", phone.equals(LANDLORD) ? "房东王" : "租客李");
        return user;
    }

    /** Logs the app in as the given user. */
    static JsonObject logIn(JsonObject user) {
        AccountManager.INSTANCE.login(user.get("token").getAsString());
        AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
        AccountManager.INSTANCE.loginTalkID(user.get("talk_id").getAsString());
        return user;
    }

    /** A listed room of the landlord, as the publish screens store it. */
    static JsonObject room(JsonObject owner, String name, String price) {
        JsonObject room = new JsonObject();
        room.addProperty("uid", owner.get("id").getAsString());
        room.addProperty("type", "1");
        room.addProperty("rent_type", "1");
        room.addProperty("name", name);
        room.addProperty("address", "科技路1号");
        room.addProperty("cid", "1");
        room.addProperty("aid", "11");
        room.addProperty("local_name", "高新区");
        room.addProperty("hot_id", "111");
        room.addProperty("title", "软件园");
        room.addProperty("longitude", "108.90");
        room.addProperty("latitude", "34.20");
        room.addProperty("area", "90");
        room.addProperty("room", "3");
        room.addProperty("parlour", "1");
        room.addProperty("toilet", "1");
        room.addProperty("height_level", "2");
        room.addProperty("height_num", "12");
        room.addProperty("decoration_level", "3");
        room.addProperty("deposit", "1500");
        room.addProperty("price", price);
        room.addProperty("vprice_set", "0");
        room.addProperty("vip_price", "");
        room.addProperty("house_desc", "南北通透");
        room.addProperty("supporting_facility", "1,2");
        room.addProperty("phone", "13912345678");
        room.addProperty("check_status", "2");
        room.addProperty("banner", "{\"music\":\"\",\"images\":[{\"images_url\":\"uploads/1.jpg\"}]}");
        room.addProperty("roommates", "[{\"switch\":\"1\",\"room_order\":\"1\",\"room_area\":\"20\",\"room_price\":\""
                + price + "\",\"room_vip\":\"\",\"switch_off\":\"\",\"exist_contract\":\"0\"}]");
        room.addProperty("video", "");
        room.addProperty("video_cut", "");
        return Store.insert("rooms", room);
    }

    static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Shows the fragment in a bare activity, as a tab would. */
    static <F extends Fragment> F show(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The activity the given one started last (and takes it off the list), or null. */
    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps the view after a second has passed (the app ignores taps closer than half a second). */
    static void tap(View root, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        root.findViewById(id).performClick();
    }

    static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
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
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Drags the refresh layout's content down (refresh) or up (load more) and lets go. */
    static void pull(View refreshLayout, boolean down) {
        RecyclerView list = find(refreshLayout, RecyclerView.class);
        if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
            list.scrollToPosition(down ? 0 : list.getAdapter().getItemCount() - 1);
        }
        refreshLayout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        refreshLayout.layout(0, 0, 720, 1200);
        float x = 360;
        float from = down ? 200 : 1000;
        float to = down ? 1000 : 200;
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            float y = from + (to - from) * i / 10;
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Lays the list out and returns its row at position (as on screen). */
    static View row(View list, int position) {
        RecyclerView r = (RecyclerView) list;
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
        return r.getChildAt(position);
    }

    /** Puts a place into the location cache the lists read. */
    static void located() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mapCache", android.content.Context.MODE_PRIVATE).edit()
                .putString("lon", "108.90").putString("lat", "34.20").apply();
    }

    /** The visible text view showing exactly this text (a menu tab, a list entry). */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks item n of the list with this id, as a tap on it would. */
    static void pick(View root, int listId, int n) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) root.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
    }

    /** Picks the entry with this text in whichever list (menu) offers it, as a tap on it would. */
    static boolean pickText(View root, String text) {
        if (root instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                    return true;
                }
            }
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (pickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Puts the city into the location cache the room list starts from. */
    static void city(String name, String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("mapCache", android.content.Context.MODE_PRIVATE).edit()
                .putString("cityName", name).putString("cityId", id).apply();
    }

    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
