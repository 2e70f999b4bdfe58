/*
 * Calls the app-wide helpers directly and compares their output with values worked out in the test
 * itself, such as an HMAC computed with javax.crypto or the text left in a watched EditText.
 * Time-dependent helpers are driven by Robolectric's shadow clock and main looper, so no test
 * sleeps. Answers and Page are recorders: the first collects EventBus posts, and the second logs
 * BaseFragment hooks in the order they fire. The test that registers on the default EventBus
 * unregisters in finally, because the bus outlives the test.
 */
package com.braritec.gdzf.foundation;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.RxCountDown;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.message.MessageOkOrNoBack;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowSystemClock;

/** The shared rules every screen rests on: signing, reply check, tap guard, amounts, dialogs, pages. */
@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    @Test
    public void requestsSignTheSortedParamsWithTheSignKey() throws Exception {
        JSONObject params = new JSONObject();
        params.put("page", 1);
        params.put("city", "大连");
        params.put("ids", new JSONArray().put("3").put("7"));
        // Keys come out in ascending order as key=value pairs joined with &, and the array stays
        // as JSON text. Both input forms must give the same string.
        String raw = SignUtils.getAscOrderStringByJson(new Gson().toJson(params));
        assertEquals("city=大连&ids=[\"3\",\"7\"]&page=1", raw);
        assertEquals(raw, SignUtils.getAscOrderStringByJson(params.toString()));
        // An empty object yields an empty string.
        assertEquals("", SignUtils.getAscOrderStringByJson(new Gson().toJson(new JSONObject())));

        // The signed text wraps the sorted string with a nonce and a timestamp, in this field
        // order.
        String signed = "rawString=" + raw + "&nonce=" + "a1B2c3" + "&timestamp=1600000000";
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is read from the gdzf.sign_key system property when that property is set.
        mac.init(new SecretKeySpec(System.getProperty("gdzf.sign_key", "gdzf-sign-key")
                .getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // Each byte becomes two lower-case hex digits, so the 20-byte HMAC-SHA1 gives 40
        // characters, and encryptSHA1 must produce exactly that text.
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), HMACSHA1.encryptSHA1(signed));
        // The random string must be six letters or digits.
        assertTrue(TextUtils.getRandString(6).matches("[A-Za-z0-9]{6}"));
    }

    @Test
    public void replyCheckRefusesBrokenRepliesAndSendsExpiredLoginsToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Both code 0 carrying an error message and code 1 pass. The check is on the reply's
        // shape, not on success.
        assertTrue(AppManager.checkJson(app, "{\"code\":0,\"msg\":\"手机号码不正确\"}"));
        assertTrue(AppManager.checkJson(app, "{\"code\":1,\"msg\":\"ok\",\"data\":[]}"));
        // HTML and empty replies are refused, and no screen is started for them.
        assertFalse(AppManager.checkJson(app, "<html>502</html>"));
        assertFalse(AppManager.checkJson(app, ""));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // A code of "2", here sent as a string, is refused and also starts LoginActivity.
        assertFalse(AppManager.checkJson(app, "{\"code\":\"2\",\"msg\":\"登录过期\"}"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void libraryRClassesKeepTheirAppNameId() {
        // Pins the risk library's app_name id to a fixed value, then checks that the captcha
        // library's app_name resolves to the app's own text.
        assertEquals(0x7f1000b9, com.obrevo.mobile.risk.R.string.app_name);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                RuntimeEnvironment.getApplication().getString(com.obrevo.mobile.dx_captcha.R.string.app_name));
    }

    @Test
    public void aSecondTapWithinTheDelayIsIgnored() {
        // Moving the clock on first keeps the next call clear of any window left by an earlier
        // call. Its result is not checked; it only records a tap.
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        ClickUtils.isClickAllowed();
        assertFalse(ClickUtils.isClickAllowed());
        // Once 600 ms have passed, the guard lets a tap through again.
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600));
        assertTrue(ClickUtils.isClickAllowed());
    }

    @Test
    public void amountsKeepTwoDecimalsRoundedHalfUp() {
        // 10.129 rounds half up at the third decimal to 10.13, and zero still prints two decimals.
        assertEquals("10.13", AppManager.calculateProfit(10.129));
        assertEquals("0.00", AppManager.calculateProfit(0));
        final EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }

            public void onTextChanged(CharSequence s, int a, int b, int c) { }

            public void afterTextChanged(Editable s) {
                AppManager.limitPutIn(et, s);
            }
        });
        // A third decimal is cut rather than rounded: 12.345 becomes 12.34.
        et.setText("12.345");
        assertEquals("12.34", et.getText().toString());
        // A leading dot gets a 0 in front, and a leading zero before a digit is dropped.
        et.setText(".5");
        assertEquals("0.5", et.getText().toString());
        et.setText("05");
        assertEquals("5", et.getText().toString());
        // Only the first three and last four digits of the phone number stay visible.
        assertEquals("138****5678", AppManager.hidePhone("13812345678"));
    }

    @Test
    public void countdownTicksOncePerSecondDownToZero() {
        final List<Integer> ticks = new ArrayList<>();
        final boolean[] done = {false};
        // countdown(2) is expected to emit 2, 1 and 0, one per second, and then complete; errors
        // are ignored here.
        RxCountDown.INSTANCE.countdown(2).subscribe(ticks::add, e -> { }, () -> done[0] = true);
        // idle runs only work that is already due, which is the first tick.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ticks.size());
        // Two more seconds of looper time deliver 1 and 0 and then the completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(java.util.Arrays.asList(2, 1, 0), ticks);
        assertTrue(done[0]);
    }

    public static class Answers {
        final List<MessageOkOrNoBack> got = new ArrayList<>();

        @Subscribe
        public void on(MessageOkOrNoBack back) {
            got.add(back);
        }
    }

    @Test
    public void confirmDialogHandsItsQuestionBackOnOk() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("content", "确定删除吗？");
        args.putString("kind", "delete_condition");
        args.putInt("position", 2);
        args.putString("id", "9");
        OkOrNoDialog dialog = new OkOrNoDialog();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "delete");
        // Running pending transactions creates the dialog's view now, so getView is not null on
        // the next lines.
        host.getSupportFragmentManager().executePendingTransactions();
        Answers answers = new Answers();
        // Registering after the first show means only messages that come from the taps are caught.
        EventBus.getDefault().register(answers);
        try {
            // Cancel closes the dialog and posts nothing.
            dialog.getView().findViewById(R.id.tv_cancle_dialog).performClick();
            assertTrue(answers.got.isEmpty());
            // The same dialog instance is shown again so that OK can be tested.
            dialog.show(host.getSupportFragmentManager(), "delete");
            host.getSupportFragmentManager().executePendingTransactions();
            // OK posts one message whose kind, position and id are copied from the arguments.
            dialog.getView().findViewById(R.id.tv_ok_dialog).performClick();
            assertEquals(1, answers.got.size());
            assertEquals("delete_condition", answers.got.get(0).getKind());
            assertEquals(2, answers.got.get(0).getPosition());
            assertEquals("9", answers.got.get(0).getId());
        } finally {
            EventBus.getDefault().unregister(answers);
        }
    }

    public static class Page extends BaseFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCreated(@Nullable Bundle savedInstanceState) {
            // The content view is set inside onCreated, and the logged true shows that
            // findViewById already works at that point.
            setContentView(R.layout.dialog_note);
            calls.add("created:" + (findViewById(R.id.tv_ok_note_dialog) != null));
        }

        @Override
        public void onLazyBeforeView() {
            calls.add("lazyBefore");
        }

        @Override
        public void onLazyAfterView() {
            calls.add("lazyAfter");
        }

        @Override
        public void onVisible() {
            calls.add("visible");
        }

        @Override
        public void onInvisible() {
            calls.add("invisible");
        }
    }

    @Test
    public void pagesLoadOnceWhenFirstShownAndHearWhenShownOrLeft() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow runs the lifecycle synchronously. The first show logs creation, then both lazy
        // hooks, then visible.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(java.util.Arrays.asList("created:true", "lazyBefore", "lazyAfter", "visible"), page.calls);
        // Hiding and showing again log only invisible and visible; the lazy hooks do not run a
        // second time.
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(java.util.Arrays.asList("created:true", "lazyBefore", "lazyAfter", "visible", "invisible", "visible"),
                page.calls);
    }
}
