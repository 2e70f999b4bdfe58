/*
 * Drives each start-up flow end to end under Robolectric: the start screen with its ad, the main
 * screen's tabs and message badge, a push passed through the start screen, the agreement pop-up in
 * the guide, the update dialog, and the activity and reward pop-ups. Each test seeds the server
 * replacement's tables, builds an activity, then lets the main looper run until the asynchronous
 * answer shows on screen before asserting. Robolectric records started activities without
 * launching them, so the tests chain screens by hand: the intent one screen started is read from
 * its shadow and given to the next screen's builder or to newIntent.
 */
package com.braritec.gdzf.start;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.main.activity.GuideActivity;
import com.braritec.gdzf.main.activity.MainActivity;
import com.braritec.gdzf.main.activity.Splash2Activity;
import com.braritec.gdzf.model.result.LoginResult;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.PayActivity_fangke_hezu;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;
import com.braritec.gdzf.view.user.activity.SettingActivity;
import com.braritec.gdzf.view.user.activity.SettingPersonActivity_FirstLogin_hezu;
import com.braritec.gdzf.view.webview.WebViewActivity_Huodong;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per start job: the start screen, the main screen, the update check, the pop-ups. */
public class StartJobsTest extends StartTestBase {

    @Test
    public void startShowsTheAdAndATapOpensItsRoom() throws Exception {
        // Seeds one ad whose values 2 and 12 are the ones expected below as the type and data
        // extras of the main-screen intent.
        ad("9", picture("start.png"), "2", "12", "");
        Splash2Activity a = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        // the ad replaces the slogan on the second tick of the countdown
        waitTicking(() -> a.findViewById(R.id.tv_content_guide).getVisibility() == View.GONE);
        // Tapping the ad image must start the main screen carrying the ad's extras and finish the
        // start screen, which the next four asserts check.
        a.findViewById(R.id.imageView_splash).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
        assertEquals("12", next.getStringExtra("data"));
        assertTrue(a.isFinishing());

        // the main screen opens the ad's room
        MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Given type 2, the main screen is expected to open the room screen, with data 12 passed
        // on as its id extra.
        Intent room = startedIntent(m, RoomDetailActivity_Hezu.class);
        assertEquals("12", room.getStringExtra("id"));
    }

    @Test
    public void mainScreenSwitchesTabsAndShowsNewMessages() {
        // Three like rows for the signed-in user, two of them unread, so the badge must later read
        // 2 and the read row must not be counted.
        JsonObject user = loggedIn("13800002222");
        for (String read : new String[]{"0", "0", "1"}) {
            JsonObject like = new JsonObject();
            like.addProperty("to_uid", user.get("id").getAsString());
            like.addProperty("is_read", read);
            Store.insert("msg_good", like);
        }
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        ViewPager pages = m.findViewById(R.id.vp_fragment);
        LinearLayout tabs = m.findViewById(R.id.ll_tab);
        assertEquals(4, tabs.getChildCount());
        // The tabs are clicked out of order so that each click must both move the pager to that
        // index and mark the clicked tab selected.
        for (int tab : new int[]{3, 1, 2, 0}) {
            tabs.getChildAt(tab).performClick();
            assertEquals(tab, pages.getCurrentItem());
            assertTrue(tabs.getChildAt(tab).isSelected());
        }
        tabs.getChildAt(2).performClick();
        // The badge text is filled in only after the server answers, so the test waits for it
        // instead of asserting at once.
        waitFor(() -> "2".equals(((TextView) m.findViewById(R.id.tv_good_num_message_hezu)).getText().toString()));

        // signed out in 设置, back on the tab: the earlier account's count is gone
        c.pause();
        Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SettingActivity.class).putExtra("isUpdate", "0")).setup().get().findViewById(R.id.tv_logout_setting).performClick();
        c.resume();
        assertEquals(View.GONE, m.findViewById(R.id.tv_good_num_message_hezu).getVisibility());
    }

    @Test
    public void aPushWhileTheMainScreenIsOpenOpensItsScreen() {
        // The main screen is already running before the push arrives, so the pushed screen has to
        // come through newIntent, not through a fresh launch.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The push names its target activity by class name under body.activity and carries id 7
        // under extra; the pay screen is expected to be started with that name as its action and 7
        // as its id extra.
        String body = "{\"body\":{\"activity\":\"" + PayActivity_fangke_hezu.class.getName() + "\"},\"extra\":{\"id\":\"7\"}}";
        Splash2Activity s = Robolectric.buildActivity(Splash2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Splash2Activity.class).putExtra("body", body)).setup().get();
        s.findViewById(R.id.tv_time_splash).performClick();
        // Hands the start screen's intent to the running main screen instead of building a second
        // main screen.
        c.newIntent(startedIntent(s, MainActivity.class));
        Intent pay = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PayActivity_fangke_hezu.class.getName(), pay.getAction());
        assertEquals("7", pay.getStringExtra("id"));
    }

    @Test
    public void decliningTheAgreementAsksItAgainAtTheNextLaunch() {
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The agreement dialog, tagged first, appears only after the looper has run, so the test
        // ticks until the fragment exists.
        waitTicking(() -> g.getSupportFragmentManager().findFragmentByTag("first") != null);
        ((DialogFragment) g.getSupportFragmentManager().findFragmentByTag("first")).getDialog()
                .findViewById(R.id.tv_disagree_xieyi).performClick();
        // Declining closes the guide without storing consent, which is why the second guide built
        // below stays open and shows the dialog again.
        assertTrue(g.isFinishing());

        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertFalse(again.isFinishing());
        waitTicking(() -> again.getSupportFragmentManager().findFragmentByTag("first") != null);
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialog() {
        // The server reports version 9.9.0 with flag 2; because the cancel button is expected
        // hidden below, flag 2 is the forced-update case.
        version("9.9.0", "2", "修复了已知问题");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears only after the version request answers, hence the wait on the latest
        // dialog instead of reading it right after setup.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogContent);
        assertEquals("修复了已知问题", content.getText().toString());
        // a forced update can't be put off
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel).getVisibility());
        assertTrue(m.getHaveUpdate());
    }

    @Test
    public void popUpsShowAndLeadToTheirScreens() throws Exception {
        // Seeds an ad with a picture and a web address; tapping its image must open the activity
        // web page at that address.
        ad("10", picture("act.png"), "", "http://127.0.0.1/act", "8");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        // The huodong dialog is created on a later looper pass, so the wait checks the fragment,
        // its dialog and that the dialog is showing.
        waitFor(() -> {
            DialogFragment d = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag("huodong");
            return d != null && d.getDialog() != null && d.getDialog().isShowing();
        });
        DialogFragment huodong = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag("huodong");
        huodong.getDialog().findViewById(R.id.image_adv_huodong_dialog).performClick();
        Intent page = startedIntent(m, WebViewActivity_Huodong.class);
        assertEquals("http://127.0.0.1/act", page.getStringExtra("url"));
        // After the tap the pop-up must dismiss itself, which removes its tag from the fragment
        // manager.
        waitFor(() -> m.getSupportFragmentManager().findFragmentByTag("huodong") == null);

        // a first sign-in pops the newcomer's reward
        c.newIntent(new Intent().putExtra("login", new LoginResult(true, "20积分")));
        waitFor(() -> m.getSupportFragmentManager().findFragmentByTag("reward") != null);
        DialogFragment reward = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag("reward");
        TextView text = reward.getDialog().findViewById(R.id.tv_reward_first_login);
        assertTrue(text.getText().toString().contains("20积分"));
        // Confirming the reward must lead to the first-login profile screen.
        reward.getDialog().findViewById(R.id.tv_ok_first_login).performClick();
        startedIntent(m, SettingPersonActivity_FirstLogin_hezu.class);
        // not a first sign-in: no reward
        waitFor(() -> m.getSupportFragmentManager().findFragmentByTag("reward") == null);
        c.newIntent(new Intent().putExtra("login", new LoginResult(false, "")));
        // Runs the posted work so that any reward the false result might show would already be
        // added before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(m.getSupportFragmentManager().findFragmentByTag("reward"));
    }
}
