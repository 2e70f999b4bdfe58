/*
 * Checks the rules the start flows depend on: the start screen reaches the main screen with or
 * without an ad or a reachable server; the main screen opens every screen it is handed in extras;
 * the home tab stores the device position and switches pages; back needs two presses and records
 * the visit; the guide shows only once; the update dialog appears only for a newer version;
 * opening reports are sent after ten starts; and message counts belong to the signed-in user.
 * Tests seed tables or account state, build activities under Robolectric and read the intents
 * those activities started from their shadows.
 */
package com.braritec.gdzf.start;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.main.activity.GuideActivity;
import com.braritec.gdzf.main.activity.MainActivity;
import com.braritec.gdzf.main.activity.Splash2Activity;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.webview.WebViewActivity_Huodong;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and branches the start jobs rest on. */
public class StartRulesTest extends StartTestBase {

    @Test
    public void startWithoutAnAdOrServerStillReachesTheMainScreen() {
        // no ad: the slogan stays and the countdown ends in the main screen, passing the push body on
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Splash2Activity.class).putExtra("body", "{}");
        Splash2Activity a = Robolectric.buildActivity(Splash2Activity.class, push).setup().get();
        // No ad is seeded, so the countdown alone has to finish the screen.
        waitTicking(a::isFinishing);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_content_guide).getVisibility());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{}", next.getStringExtra("body"));

        // "跳过" goes at once
        Splash2Activity b = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        // Clicking skip before any tick tests that path on its own, apart from the countdown.
        b.findViewById(R.id.tv_time_splash).performClick();
        assertEquals(MainActivity.class.getName(), started(b));
        assertTrue(b.isFinishing());
        // and the ad's countdown, ending later, opens no second main screen
        shadowOf(b).getNextStartedActivity();
        long later = System.currentTimeMillis() + 3000;
        // The loop stops on a second start or after three seconds of wall-clock time; the assert
        // then requires that no second start happened.
        waitTicking(() -> started(b) != null || System.currentTimeMillis() > later);
        assertNull(started(b));

        // server unreachable: a plain countdown, then the main screen
        String url = AppValue.APP_URL;
        // Points the base address at a local port where no server answers, so the start screen's
        // request fails; the finally block restores it because AppValue.APP_URL is a static field
        // shared by later tests.
        AppValue.APP_URL = "http://127.0.0.1:9/";
        try {
            Splash2Activity c = Robolectric.buildActivity(Splash2Activity.class).setup().get();
            waitTicking(c::isFinishing);
            assertEquals(MainActivity.class.getName(), started(c));
        } finally {
            AppValue.APP_URL = url;
        }
    }

    @Test
    public void mainScreenOpensWhatItIsHandedOn() {
        // One intent carries three things to open: type 1 with a web address, a message flag, and
        // a push body whose activity is an action name rather than a class name.
        Intent web = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "1").putExtra("data", "http://127.0.0.1/page")
                .putExtra("message", "1")
                .putExtra("body", "{\"body\":{\"activity\":\"com.braritec.gdzf.ROOM\"},\"extra\":{\"id\":\"31\"}}");
        MainActivity m = Robolectric.buildActivity(MainActivity.class, web).setup().get();
        Map<String, Intent> opened = new HashMap<>();
        // Collects every started intent, keyed by component class name or, for the pushed screen
        // that is started by action alone, by that action.
        for (Intent next; (next = shadowOf(m).getNextStartedActivity()) != null; ) {
            opened.put(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction(), next);
        }
        // a chat message, the ad's web page, the pushed screen (by its action, with the pushed id)
        assertTrue(opened.containsKey(ChatActivity.class.getName()));
        assertEquals("http://127.0.0.1/page", opened.get(WebViewActivity_Huodong.class.getName()).getStringExtra("url"));
        assertEquals("31", opened.get("com.braritec.gdzf.ROOM").getStringExtra("id"));
        // The pushed intent must be limited to the app's own package, so its action cannot resolve
        // to another app's activity.
        assertEquals(m.getPackageName(), opened.get("com.braritec.gdzf.ROOM").getPackage());
    }

    @Test
    public void homeTabKeepsThePositionForItsListsAndSwitchesPages() {
        // Grants the location permission and feeds in a GPS fix before the main screen is built,
        // so the home tab has a position when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(113.26);
        here.setLatitude(23.13);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The position is expected as strings in two places: AppValue.longitude and the mapCache
        // preferences.
        assertEquals("113.26", AppValue.longitude);
        assertEquals("23.13", m.getSharedPreferences("mapCache", Context.MODE_PRIVATE).getString("lat", null));
        ViewPager pages = m.findViewById(R.id.vp_home_hezu);
        // Clicking the roommates title must move the home pager to page 1 and mark the title
        // selected.
        m.findViewById(R.id.tv_roommates_home_hezu).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(m.findViewById(R.id.tv_roommates_home_hezu).isSelected());
    }

    @Test
    public void backAsksOnceMoreThenRecordsTheVisit() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows a hint, found below by searching the window's view tree,
        // and leaves the open count at 0.
        m.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(m.getWindow().getDecorView(), "再次点击退出应用"));
        assertEquals(0, AccountManager.INSTANCE.getOpenAppNum());
        // The second press counts the opening and writes a report entry carrying version 2.2.8.
        m.onBackPressed();
        assertEquals(1, AccountManager.INSTANCE.getOpenAppNum());
        assertTrue(AccountManager.INSTANCE.getReportData().contains("\"version\":\"2.2.8\""));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly;
     * returns false when there is no match or the group is empty.
     */
    static boolean shown(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shown(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void guideShowsOnceWithTheAgreement() {
        // the launcher starts the guide
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.braritec.gdzf");
        // Asks the package manager which activity answers the launcher intent, so the manifest's
        // entry point is checked rather than assumed.
        assertEquals(GuideActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name);
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        waitTicking(() -> g.getSupportFragmentManager().findFragmentByTag("first") != null);
        DialogFragment terms = (DialogFragment) g.getSupportFragmentManager().findFragmentByTag("first");
        // Agreeing must store 1 under first in the guide3 preferences, the state the launch at the
        // end of this test starts from, and must reveal the guide banner.
        terms.getDialog().findViewById(R.id.tv_agree_xieyi).performClick();
        assertEquals("1", g.getSharedPreferences("guide3", Context.MODE_PRIVATE).getString("first", null));
        assertEquals(View.VISIBLE, g.findViewById(R.id.banner_guide_content).getVisibility());

        // "立即体验" opens the start screen, which closes the guide
        g.findViewById(R.id.tv_join_in_guide).performClick();
        // Builds the start screen from the intent the guide started and idles the looper, since
        // the guide is expected to finish only once that screen is up.
        Robolectric.buildActivity(Splash2Activity.class, startedIntent(g, Splash2Activity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(g.isFinishing());

        // the next start skips the guide
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Once consent is stored, a new guide goes straight to the start screen and finishes.
        assertEquals(Splash2Activity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() {
        // An older version, 1.0.0, must not open the dialog; the ad is seeded so that the test has
        // a later event to wait on.
        version("1.0.0", "2", "旧版本");
        ad("10", "", "", "", "1");
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the activity ads are asked after the version check's answer
        waitFor(() -> old.getListAdv().size() == 1);
        // The ads arrive after the version answer, so no dialog at this point means the old
        // version was turned down.
        assertNull(ShadowDialog.getLatestDialog());

        // 2.10.0 is newer than 2.2.8 although it sorts lower as text, so the dialog shows only if
        // versions are compared part by part as numbers: 10 is greater than 2.
        version("2.10.0", "1", "可以稍后升级");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Flag 1 leaves the cancel button visible, so this update can be put off.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel).getVisibility());
        assertTrue(m.getHaveUpdate());
    }

    @Test
    public void openingsAreReportedAfterTenStarts() {
        // Sets the open count to ten and stores one pending report entry, reaching the point at
        // which starting the main screen must send the report.
        AccountManager.INSTANCE.openAppNum(10);
        AccountManager.INSTANCE.saveReportData("[{\"uid\":\"0\",\"start_time\":\"" + (System.currentTimeMillis() / 1000)
                + "\",\"long_time\":5,\"app_type\":\"2\",\"type\":\"1\",\"version\":\"2.2.8\"}]");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The count dropping back to 0 marks the report as sent; one row must then be in reports
        // with the saved entry in sdata, and the stored report data must be cleared.
        waitFor(() -> AccountManager.INSTANCE.getOpenAppNum() == 0);
        assertEquals(1, Store.table("reports").size());
        assertTrue(Store.table("reports").get(0).get("sdata").getAsString().contains("\"long_time\":5"));
        assertEquals("", AccountManager.INSTANCE.getReportData());
    }

    @Test
    public void newMessagesAreCountedOnlyForTheSignedInUser() {
        // A notice for another account, seen while no one is signed in, must leave the notice
        // badge hidden.
        JsonObject other = AccountArea.addUser("13800003333", "abc12345");
        notice(other, "0");
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.tv_message_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guest.findViewById(R.id.tv_notice_num_message_hezu).getVisibility());

        JsonObject me = loggedIn("13800004444");
        // Two notices for the signed-in user, one of them read; the badge must show 1, counting
        // only the unread one.
        notice(me, "0");
        notice(me, "1");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView notices = m.findViewById(R.id.tv_notice_num_message_hezu);
        // The count arrives after the server answers, so the test waits for the badge to show
        // before reading it.
        waitFor(() -> notices.getVisibility() == View.VISIBLE);
        assertEquals("1", notices.getText().toString());
    }

    /**
     * Inserts one notices row addressed to the user's id, with the given is_read flag.
     */
    static void notice(JsonObject user, String read) {
        JsonObject row = new JsonObject();
        row.addProperty("to_uid", user.get("id").getAsString());
        row.addProperty("is_read", read);
        Store.insert("notices", row);
    }
}
