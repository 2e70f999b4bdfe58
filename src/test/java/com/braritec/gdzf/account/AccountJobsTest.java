/*
 * Account tests that drive the app's own screens under Robolectric: each test starts a screen,
 * types into fields and clicks views by id or by their shown words, then waits with waitFor until
 * the screen or the server's replacement shows the outcome. Data flows from the screen through the
 * app's requests into the replacement's tables (Store, AccountArea), and the assertions read it
 * back from the stored user row from user() or from the AccountManager.INSTANCE singleton. Several
 * tests host MineFragment_hezu in a bare FragmentActivity and read the activity that a tap started
 * through shadowOf(host).getNextStartedActivity(). State shared between steps includes
 * AccountManager.INSTANCE, the Store tables, the default EventBus and AppValue.CITY_PROVINCE.
 * Because requests answer off the test's thread, every read of a server-side effect comes after a
 * waitFor on some sign that the effect has landed.
 */
package com.braritec.gdzf.account;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.main.fragment.MineFragment_hezu;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.stub.StubServer;
import com.braritec.gdzf.view.dialog.NickChangeDialog_hezu;
import com.braritec.gdzf.view.dialog.SetPassWordDialog_hezu;
import com.braritec.gdzf.view.dialog.SexSelectDialog;
import com.braritec.gdzf.view.user.activity.AboutActivity;
import com.braritec.gdzf.view.user.activity.AccountSafeActivity;
import com.braritec.gdzf.view.user.activity.AccountSafeActivity_hezu;
import com.braritec.gdzf.view.user.activity.Bind1Activity;
import com.braritec.gdzf.view.user.activity.Bind3Activity;
import com.braritec.gdzf.view.user.activity.ChangePswActivity;
import com.braritec.gdzf.view.user.activity.ForgetPsw2Activity;
import com.braritec.gdzf.view.user.activity.ForgetPswActivity;
import com.braritec.gdzf.view.user.activity.JiFen2Activity;
import com.braritec.gdzf.view.user.activity.Login2Activity_hezu;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.MoreMessageActivity;
import com.braritec.gdzf.view.user.activity.MyLabActivity_hezu;
import com.braritec.gdzf.view.user.activity.PersonCheckActivity;
import com.braritec.gdzf.view.user.activity.PersonInfoActivity;
import com.braritec.gdzf.view.user.activity.RegisterActivity;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;
import com.braritec.gdzf.view.user.activity.SetPswGuideActivity2;
import com.braritec.gdzf.view.user.activity.SetPswGuideActivity_hezu;
import com.braritec.gdzf.view.user.activity.SettingActivity;
import com.braritec.gdzf.view.user.activity.SettingPersonActivity_FirstLogin_hezu;
import com.braritec.gdzf.view.user.activity.SettingPersonActivity_hezu;
import com.braritec.gdzf.view.user.activity.SuggestActivity;
import com.braritec.gdzf.view.user.activity.XieYiActivity_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgWantLabs;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per account job, driven through the app's screens. */
public class AccountJobsTest extends AccountTestBase {

    /**
     * The phone must be typed before the code is asked for. The code, the passwords and the submit
     * follow only after the send has reached the server's replacement.
     */
    @Test
    public void registerKeepsTheUserAndLogsIn() {
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.et_phone_register, PHONE);
        click(a, R.id.tv_get_code_register);
        // The send is asynchronous. The test polls until a row for PHONE exists in the sms_codes
        // table before it types CODE.
        waitFor(() -> Store.find("sms_codes", "phone", PHONE) != null);
        type(a, R.id.et_psw_register, PASSWORD);
        type(a, R.id.et_psw2_register, PASSWORD);
        type(a, R.id.et_check_code_register, CODE);
        click(a, R.id.tv_ok_register);
        // The screen finishing is the sign that the register answer was handled. Only then are the
        // stored password and the held token compared.
        waitFor(a::isFinishing);
        assertTrue(AccountArea.passwordIs(PHONE, PASSWORD));
        // The token that AccountManager holds must equal the token kept on the user's stored row,
        // which shows the app took the register answer as a login.
        assertEquals(user().get("token").getAsString(), AccountManager.INSTANCE.getToken());
    }

    /**
     * One sequence covers a refused password, a good login, clearing the cache and logging out.
     * Each part starts from the state the previous one left.
     */
    @Test
    public void logInRefusesAWrongPasswordThenLogsInAndOut() {
        AccountArea.addUser(PHONE, PASSWORD);
        Login2Activity_hezu a = start(Login2Activity_hezu.class);
        type(a, R.id.et_Account_login2, PHONE);
        type(a, R.id.et_psw_login2, "wrong1234");
        click(a, R.id.tv_login_login2);
        // The refusal shows only as a toast. The test polls the latest toast text until it is the
        // error text, then checks that AccountManager still reports logged out.
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(AccountManager.INSTANCE.isLogin());

        // The same screen is reused. Only the password is retyped, and the phone field keeps
        // PHONE.
        type(a, R.id.et_psw_login2, PASSWORD);
        click(a, R.id.tv_login_login2);
        waitFor(a::isFinishing);
        assertEquals(user().get("token").getAsString(), AccountManager.INSTANCE.getToken());

        // The settings screen is built from this intent, with isUpdate "0" as an extra.
        SettingActivity s = start(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("isUpdate", "0"));
        click(s, R.id.ll_cache_setting);
        // Right after the click on the cache row, with no wait, the cache size text reads 0K.
        assertEquals("0K", text(s, R.id.tv_cache_setting));
        assertEquals("退出登录", text(s, R.id.tv_logout_setting));
        click(s, R.id.tv_logout_setting);
        // The logout takes effect within the click: the assertion follows it with no wait.
        assertFalse(AccountManager.INSTANCE.isLogin());
    }

    @Test
    public void codeLoginOpensTheAccountAndTheGuideSetsItsPassword() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_Account_login, PHONE);
        click(a, R.id.tv_send_check_code_login);
        waitFor(() -> Store.find("sms_codes", "phone", PHONE) != null);
        type(a, R.id.et_check_code_login, CODE);
        click(a, R.id.tv_login_login);
        waitFor(a::isFinishing);
        // After the code login, the screen that was started is the password guide
        // SetPswGuideActivity_hezu. The test then starts SetPswGuideActivity2 itself to set the
        // password.
        assertEquals(SetPswGuideActivity_hezu.class.getName(), started(a));

        SetPswGuideActivity2 g = start(SetPswGuideActivity2.class);
        type(g, R.id.et_psw_forget_psw2, PASSWORD);
        click(g, R.id.tv_ok_forget_psw2);
        waitFor(g::isFinishing);
        assertTrue(AccountArea.passwordIs(PHONE, PASSWORD));
    }

    @Test
    public void thePasswordTabOfTheLoginScreenRefusesAWrongPasswordAndLogsInWithTheRegisteredOne() {
        AccountArea.addUser(PHONE, PASSWORD);

        // A bare FragmentActivity hosts the mine tab. commitNow builds the fragment's views at
        // once, so its views can be tapped right away, and the activities it starts are recorded
        // on shadowOf(host) rather than run.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment_hezu()).commitNow();
        tapWords(host.getWindow().getDecorView(), "登录");
        // LoginActivity is built from the intent that the tab's 登录 tap started, so it gets the
        // same extras as a real start from the tab.
        LoginActivity a = start(LoginActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = a.getWindow().getDecorView();
        // The tab is switched by its words, which moves the screen to password login with
        // et_psw_login.
        tapWords(screen, "密码登录");
        type(a, R.id.et_Account_login, PHONE);
        type(a, R.id.et_psw_login, "wrong1234");
        // The button is asserted clickable, because a finger's tap only reaches a clickable view
        // while a direct performClick does not need it.
        assertTrue("登录 takes a finger's tap", a.findViewById(R.id.tv_login_login).isClickable());
        tapWords(screen, "登录");
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(AccountManager.INSTANCE.isLogin());

        type(a, R.id.et_psw_login, PASSWORD);
        tapWords(screen, "登录");
        waitFor(a::isFinishing);
        // The host's mine tab is not rebuilt. The wait shows that it picked up the login on its
        // own and loaded the profile's nickname.
        waitFor(() -> "用户1111".equals(text(host, R.id.tv_nick_mine)));
        assertEquals(PHONE, AccountManager.INSTANCE.getPhone());
    }

    /**
     * The new password is typed on the same screen as the code and submitted with the next button,
     * and the stored password must then be forgot999x.
     */
    @Test
    public void forgetThePassword() {
        AccountArea.addUser(PHONE, PASSWORD);
        ForgetPswActivity f = start(ForgetPswActivity.class);
        type(f, R.id.et_phone_forget_psw, PHONE);
        click(f, R.id.tv_send_check_code_forget_psw);
        waitFor(() -> Store.find("sms_codes", "phone", PHONE) != null);
        type(f, R.id.et_check_code_forget_psw, CODE);
        type(f, R.id.et_psw, "forgot999x");
        click(f, R.id.tv_next_forget_psw);
        waitFor(f::isFinishing);
        assertTrue(AccountArea.passwordIs(PHONE, "forgot999x"));
    }

    @Test
    public void thePasswordChangedFromTheProfileByItsWordsLogsOutWithoutACrash() {
        loggedIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment_hezu()).commitNow();
        waitFor(() -> "用户1111".equals(text(host, R.id.tv_nick_mine)));
        click(host, R.id.tv_edit_mine_hezu);
        // The profile is kept as a controller so it can be paused and resumed once the password
        // has changed.
        ActivityController<SettingPersonActivity_hezu> p =
                Robolectric.buildActivity(SettingPersonActivity_hezu.class, shadowOf(host).getNextStartedActivity()).setup();
        click(p.get(), R.id.ll_change_psw_setting_person);
        AccountSafeActivity_hezu safe = start(AccountSafeActivity_hezu.class, shadowOf(p.get()).getNextStartedActivity());
        waitFor(() -> PHONE.equals(text(safe, R.id.tv_phone_account_safe)));
        // The password row of the account safety screen is tapped by its words once the phone
        // shows, so the screen has loaded.
        tapWords(safe.getWindow().getDecorView(), "登录密码");
        ChangePswActivity c = start(ChangePswActivity.class, shadowOf(safe).getNextStartedActivity());
        click(c, R.id.tv_send_change_psw);
        waitFor(() -> Store.find("sms_codes", "phone", PHONE) != null);
        type(c, R.id.et_new_psw_change_psw, "changed88x");
        // CODE goes into the field with id et_new_psw2_change_psw, which on this screen is where
        // the check code is entered.
        type(c, R.id.et_new_psw2_change_psw, CODE);
        click(c, R.id.tv_ok_change_psw);
        waitFor(c::isFinishing);
        assertTrue(AccountArea.passwordIs(PHONE, "changed88x"));

        p.pause().resume();  // back on the profile, which asks for it again, logged out
        // The deadline lets one second pass so that the answer to the profile's reload is handled
        // before the logged-out state is checked.
        long back = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > back);
        assertFalse(AccountManager.INSTANCE.isLogin());
        // The mine tab in host now shows the logged-out state: the login label and a balance of 0.
        assertEquals("登录", text(host, R.id.tv_login_mine_hezu));
        assertEquals("0", text(host, R.id.tv_yue_mine_hezu));
    }

    @Test
    public void theSetPasswordDialogLetsANewAccountSetItsFirstPassword() {
        // An account with an empty password is logged in by its token alone, with no login screen.
        JsonObject u = AccountArea.addUser(PHONE, "");
        AccountManager.INSTANCE.login(u.get("token").getAsString());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SetPassWordDialog_hezu dialog = new SetPassWordDialog_hezu();
        dialog.show(host.getSupportFragmentManager(), "psw");
        // The dialog's view is null until the fragment transaction runs, so the test waits for it
        // before clicking confirm.
        waitFor(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.tv_ok_set_password).performClick();
        // Confirm starts ForgetPsw2Activity from the host. The test builds that screen from the
        // same intent and sets the first password on it.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ForgetPsw2Activity.class.getName(), next.getComponent().getClassName());

        ForgetPsw2Activity f = start(ForgetPsw2Activity.class, next);
        type(f, R.id.et_psw_forget_psw2, PASSWORD);
        click(f, R.id.tv_ok_forget_psw2);
        waitFor(f::isFinishing);
        assertTrue(AccountArea.passwordIs(PHONE, PASSWORD));
    }

    @Test
    public void firstLoginProfileSetsTheNickname() {
        loggedIn();
        SettingPersonActivity_FirstLogin_hezu a = start(SettingPersonActivity_FirstLogin_hezu.class);
        type(a, R.id.et_nick_set, "阿明");
        click(a, R.id.tv_next_set);
        waitFor(a::isFinishing);
        assertEquals("阿明", user().get("nickname").getAsString());
    }

    /** Receives what the wanted-labels screen hands back. */
    public static class WantedLabels {
        /**
         * Stays null until a MsgWantLabs is posted. A later post replaces an earlier one.
         */
        String labels;

        @Subscribe
        public void on(MsgWantLabs msg) {
            labels = msg.getWantLabs();
        }
    }

    @Test
    public void wantedLabelsKeepThoseGivenAndAddNewOnes() {
        ActivityController<MoreMessageActivity> c = Robolectric.buildActivity(MoreMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreMessageActivity.class).putExtra("lab", "爱猫")).setup();
        MoreMessageActivity a = c.get();
        ViewGroup tags = a.findViewById(R.id.flow_layout_more_message);
        // The last child, at index 4, is the add tag; clicking it shows a dialog fragment tagged
        // "add".
        assertEquals(5, tags.getChildCount());  // 3 fixed, 爱猫 (chosen), 添加
        tags.getChildAt(4).performClick();
        // Both the fragment and its view must exist before the field inside it can be typed into.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("add") != null
                && a.getSupportFragmentManager().findFragmentByTag("add").getView() != null);
        View dialog = a.getSupportFragmentManager().findFragmentByTag("add").getView();
        ((EditText) dialog.findViewById(R.id.et_add_lab)).setText("安静");
        dialog.findViewById(R.id.tv_ok_add_lab).performClick();
        // A sixth child means the new label 安静 was added to the flow layout.
        waitFor(() -> tags.getChildCount() == 6);

        // The subscriber is registered only around pause, stop and destroy, so it gets what the
        // screen posts as it closes. It is unregistered so that later posts on the default bus do
        // not reach it.
        WantedLabels wanted = new WantedLabels();
        EventBus.getDefault().register(wanted);
        c.pause().stop().destroy();
        EventBus.getDefault().unregister(wanted);
        // The labels come back comma-joined: the one given as the "lab" extra first, then the
        // added one.
        assertEquals("爱猫,安静", wanted.labels);
    }

    @Test
    public void bindWeChatToTheAccountAndSeeItInAccountSafety() {
        AccountArea.addUser(PHONE, PASSWORD);
        // The bind screen gets the kind of account ("weixin") and its openid as extras, as a
        // third-party login would pass them.
        Bind1Activity b1 = start(Bind1Activity.class, new Intent(RuntimeEnvironment.getApplication(), Bind1Activity.class)
                .putExtra("type", "weixin").putExtra("openid", "wx-openid-1"));
        type(b1, R.id.et_phone_bind1, PHONE);
        click(b1, R.id.tv_check_bind1);
        // The phone check is asynchronous. The sign that it passed is that Bind1Activity started
        // Bind3Activity.
        waitFor(() -> Bind3Activity.class.getName().equals(started(b1)));

        Bind3Activity b3 = start(Bind3Activity.class, shadowOf(b1).getNextStartedActivity());
        click(b3, R.id.tv_get_code_bind3);
        waitFor(() -> Store.find("sms_codes", "phone", PHONE) != null);
        type(b3, R.id.et_check_code_bind3, CODE);
        click(b3, R.id.tv_ok_bind3);
        waitFor(b3::isFinishing);
        // The openid from the extras is kept on the user's row, and the app is logged in with that
        // user's token.
        assertEquals("wx-openid-1", user().get("wechat_openid").getAsString());
        assertEquals(user().get("token").getAsString(), AccountManager.INSTANCE.getToken());

        AccountSafeActivity s = start(AccountSafeActivity.class);
        // The account safety screen loads the bindings: WeChat bound, QQ not bound, and the phone
        // shown.
        waitFor(() -> "已绑定".equals(text(s, R.id.tv_weixin_account_safe)));
        assertEquals("未绑定", text(s, R.id.tv_qq_account_safe));
        assertEquals(PHONE, text(s, R.id.tv_phone_account_safe));
    }

    @Test
    public void editTheHeadImageNicknameSexAndLabels() throws Exception {
        loggedIn();
        SettingPersonActivity_hezu p = start(SettingPersonActivity_hezu.class);
        waitFor(() -> "用户1111".equals(text(p, R.id.tv_nick_setting_person)));
        click(p, R.id.ll_head_setting_peron);
        pick(p, "head.jpg");
        // The upload is done when the stored header_img path begins with uploads/.
        waitFor(() -> user().get("header_img").getAsString().startsWith("uploads/"));
        BitmapFactory.Options head = new BitmapFactory.Options();  // the avatar is cut square from the 4:3 picture
        head.inJustDecodeBounds = true;
        // The stored picture is read back from the replacement's base URL plus that path.
        // inJustDecodeBounds reads only its size, which must be square.
        try (InputStream in = new URL(StubServer.baseUrl() + user().get("header_img").getAsString()).openStream()) {
            BitmapFactory.decodeStream(in, null, head);
        }
        assertEquals(head.outWidth, head.outHeight);
        long reloaded = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > reloaded); // the profile reload after the upload lands before the sex is chosen

        SexSelectDialog sex = new SexSelectDialog();
        Bundle args = new Bundle();
        args.putString("sex", "男");
        sex.setArguments(args);
        // The sex dialog is shown straight on the profile, with the current sex 男 passed in its
        // arguments.
        sex.show(p.getSupportFragmentManager(), "sex");
        waitFor(() -> sex.getView() != null);
        // 600 ms of queued main-thread work is run before the tap, once the dialog's view exists.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        sex.getView().findViewById(R.id.tv_nv_dialog_sex).performClick();
        // Tapping the 女 option must show on the profile's sex text once the update is handled.
        waitFor(() -> "女".equals(text(p, R.id.tv_sex_setting_person)));

        click(p, R.id.ll_nick_setting_person);
        waitFor(() -> p.getSupportFragmentManager().findFragmentByTag("nick") != null);
        NickChangeDialog_hezu d = (NickChangeDialog_hezu) p.getSupportFragmentManager().findFragmentByTag("nick");
        ((EditText) d.getView().findViewById(R.id.et_nick)).setText("小明");
        d.getView().findViewById(R.id.tv_quit_ok).performClick();
        // Saving the nickname shows on the profile first, and the stored row must then hold it
        // too.
        waitFor(() -> "小明".equals(text(p, R.id.tv_nick_setting_person)));
        assertEquals("小明", user().get("nickname").getAsString());

        MyLabActivity_hezu l = start(MyLabActivity_hezu.class);
        RecyclerView groups = l.findViewById(R.id.recycle_my_lab);
        // The lab screen is ready when its adapter has three groups and at least one row is laid
        // out. The first group's first tag is 早睡早起.
        waitFor(() -> groups.getAdapter().getItemCount() == 3 && groups.getChildCount() > 0);
        ViewGroup tags = groups.getChildAt(0).findViewById(R.id.loTagsMutiple);
        tags.getChildAt(0).performClick();  // 早睡早起
        // One chosen tag sets the counter to 1 and shows the chosen-tags flow layout.
        assertEquals("1", text(l, R.id.tv_num_my_lab));
        assertEquals(View.VISIBLE, l.findViewById(R.id.flow_layout_my_lab).getVisibility());
        l.findViewById(R.id.image_close_my_lab).performClick();  // taken off by its close mark, then chosen again
        // Queued work from the removal runs first. The tag view is then looked up again from the
        // row, since the list may have rebound it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((ViewGroup) groups.getChildAt(0).findViewById(R.id.loTagsMutiple)).getChildAt(0).performClick();
        // The counter is 1 again, not 2, which shows the removal was counted before the tag was
        // chosen again.
        assertEquals("1", text(l, R.id.tv_num_my_lab));
        click(l, R.id.tv_save_my_lab);
        waitFor(l::isFinishing);
        JsonObject label = Store.find("labels", "name", "早睡早起");
        // The saved labels are a JSON array holding only the id of 早睡早起, as a string.
        assertEquals("[\"" + label.get("id").getAsString() + "\"]", user().getAsJsonArray("labels").toString());
    }

    @Test
    public void theProfileAddressPickerOpensWithoutAStoredProvince() {
        loggedIn();
        // An empty CITY_PROVINCE makes the profile run with no stored province.
        AppValue.CITY_PROVINCE = "";
        SettingPersonActivity_hezu p = start(SettingPersonActivity_hezu.class);
        click(p, R.id.ll_address_setting_person);  // the first tap reads the provinces, a later one opens the picker
        // The condition taps the row again while no picker shows, so the poll both waits for the
        // provinces to be read and then opens the picker.
        waitFor(() -> {
            if (submitOfPicker() == null) {
                click(p, R.id.ll_address_setting_person);
            }
            return submitOfPicker() != null;
        });
        // Confirming without moving the picker gives the address text asserted below.
        submitOfPicker().performClick();
        assertEquals("北京市—北京市—朝阳区", text(p, R.id.tv_address_person_setting));
    }

    /** The confirm button of the picker that shows, or null. */
    private static View submitOfPicker() {
        // Looks through every dialog that ShadowDialog recorded, skips those not showing or
        // without a window, and returns the first btnSubmit found. It returns null when there is
        // none, which is what makes the poll above tap again.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(R.id.btnSubmit) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void mineTabShowsTheUsersFiguresAndOpensItsScreens() {
        JsonObject u = loggedIn();
        // The figures are set on the stored row after login, and the tab reads them when it loads
        // the profile.
        u.addProperty("point", "120");
        u.addProperty("money", "35.50");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment_hezu()).commitNow();
        waitFor(() -> "用户1111".equals(text(host, R.id.tv_nick_mine)));
        assertEquals("120", text(host, R.id.tv_spread_num_mine_hezu));
        assertEquals("35.50", text(host, R.id.tv_yue_mine_hezu));
        assertEquals("0", text(host, R.id.tv_guanzhu_mine_hezu));

        // getNextStartedActivity takes each intent off the queue, so each check sees only the
        // activity that its own click started.
        click(host, R.id.tv_edit_mine_hezu);
        assertEquals(SettingPersonActivity_hezu.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(host, R.id.ll_fankui_mine_hezu);
        assertEquals(SuggestActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(host, R.id.ll_set_mine_hezu);
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabFiguresStandWithTheirCaptionsAndTheirWordsAndRoomsOpenTheirScreens() {
        JsonObject u = loggedIn();
        u.addProperty("point", "120");
        u.addProperty("validate_mark", "1");
        JsonObject room = new JsonObject();
        // The room belongs to the logged-in user by uid. With 2 rooms, 1 parlour and 1 toilet, the
        // tab shows it as 2室1厅1卫.
        room.addProperty("uid", u.get("id").getAsString());
        room.addProperty("room", "2");
        room.addProperty("parlour", "1");
        room.addProperty("toilet", "1");
        room.addProperty("contact_status", "0");
        Store.insert("rooms", room);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment_hezu()).commitNow();
        waitFor(() -> "120".equals(text(host, R.id.tv_spread_num_mine_hezu)));
        ViewGroup points = host.findViewById(R.id.ll_spread_mine_hezu);
        // The points figure must sit inside ll_spread_mine_hezu, with the caption 积分 as that
        // group's second child.
        assertEquals(points, host.findViewById(R.id.tv_spread_num_mine_hezu).getParent());
        assertEquals("积分", ((android.widget.TextView) points.getChildAt(1)).getText().toString());
        // Tapping the number itself must open the points screen JiFen2Activity.
        tapWords(points, "120");
        assertEquals(JiFen2Activity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The room list is filled asynchronously; one row means the inserted room arrived.
        waitFor(() -> ((RecyclerView) host.findViewById(R.id.recycle_room_mine_hezu)).getChildCount() == 1);
        tapWords(host.findViewById(R.id.recycle_room_mine_hezu), "2室1厅1卫");
        assertEquals(RoomDetailActivity_Hezu.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheMineTabBeforeItsProfileArrivesDoesNotCrash() {
        loggedIn();
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment_hezu()).commitNow();
        c.pause().stop().destroy();  // left before userCenter answers
        // A second passes so that the profile's answer arrives after the host is destroyed. The
        // test passes if nothing throws.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void mineTabLoggedOutShowsItsWordsInsideThePull() {
        // No login here, so the tab shows its logged-out state.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment_hezu()).commitNow();
        assertEquals("登录", text(host, R.id.tv_login_mine_hezu));
        ViewGroup settings = host.findViewById(R.id.ll_set_mine_hezu);
        assertEquals("设置", ((android.widget.TextView) settings.getChildAt(0)).getText().toString());
        // Finding the settings row from refresh_mine_hezu shows that it lies inside the
        // pull-to-refresh view.
        assertNotNull(host.findViewById(R.id.refresh_mine_hezu).findViewById(R.id.ll_set_mine_hezu));
    }

    @Test
    public void realNameCheckWithBothSidesOfTheCard() throws Exception {
        loggedIn();
        PersonCheckActivity c = start(PersonCheckActivity.class);
        click(c, R.id.tv_ok_person_check);
        // Confirming with no card pictures gives this toast at once, with no wait.
        assertEquals("请上传身份证正面", toast());
        // Each side is clicked, given a picture, and waited on until its own success toast shows.
        click(c, R.id.image_zheng_person_check);
        pick(c, "front.jpg");
        waitFor(() -> "身份证正面上传成功".equals(toast()));
        click(c, R.id.image_fan_person_check);
        pick(c, "back.jpg");
        waitFor(() -> "身份证反面上传成功".equals(toast()));
        click(c, R.id.tv_ok_person_check);
        waitFor(c::isFinishing);
        // Once both sides are sent, validate_mark on the stored row becomes "1".
        assertEquals("1", user().get("validate_mark").getAsString());
    }

    @Test
    public void personInfoShowsTheRealNameFacts() {
        JsonObject u = loggedIn();
        u.addProperty("name", "王小明");
        // sex is stored as the number 1, which the screen shows as 男.
        u.addProperty("sex", 1);
        u.addProperty("id_card", "110101199001011234");
        PersonInfoActivity a = start(PersonInfoActivity.class);
        // The facts arrive asynchronously, so the test waits on the name before checking the other
        // fields.
        waitFor(() -> "王小明".equals(text(a, R.id.tv_name_person_info)));
        assertEquals("男", text(a, R.id.tv_sex_person_info));
        assertEquals("110101199001011234", text(a, R.id.tv_id_person_info));
    }

    @Test
    public void feedbackIsKeptAndAboutAndTheAgreementShow() throws Exception {
        loggedIn();
        SuggestActivity s = start(SuggestActivity.class);
        type(s, R.id.et_title_suggest, "闪退");
        type(s, R.id.et_content_suggest, "打开房源详情时闪退");
        s.takePic(9);  // what the picture grid's add cell does
        pick(s, "screen.jpg");
        click(s, R.id.tv_submit_suggext);
        waitFor(s::isFinishing);
        // The suggestion row carries the user's id as uid. Its ac_id names a suggest_photos row
        // whose url must equal the row's ac_url.
        JsonObject row = Store.find("suggestions", "title", "闪退");
        assertNotNull(row);
        assertEquals(user().get("id").getAsString(), row.get("uid").getAsString());
        JsonObject photo = Store.find("suggest_photos", "id", row.get("ac_id").getAsString());
        assertEquals(row.get("ac_url").getAsString(), photo.get("url").getAsString());

        assertEquals("2.0.6", text(start(AboutActivity.class), R.id.tv_version));
        XieYiActivity_hezu agreement = start(XieYiActivity_hezu.class);
        java.util.ArrayList<View> words = new java.util.ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT, findViewsWithText matches views whose text contains the
        // sentence, ignoring case. Exactly one such view is expected.
        agreement.getWindow().getDecorView().findViewsWithText(words, "使用本应用即表示您同意遵守本协议。", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, words.size());
        assertEquals("同意", text(agreement, R.id.tv_ok_xieyi));
        click(agreement, R.id.tv_ok_xieyi);
        // Tapping 同意 finishes the agreement screen within the click.
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void feedbackKeepsTheFirstPictureWhenASecondIsAdded() throws Exception {
        loggedIn();
        SuggestActivity s = start(SuggestActivity.class);
        s.takePic(9);  // what the picture grid's add cell does
        pick(s, "first.jpg");
        // The second picture is asked for with 8 instead of 9, after the first picture has been
        // added.
        s.takePic(8);
        pick(s, "second.jpg");
        RecyclerView grid = s.findViewById(R.id.recycle_suggest);
        assertEquals(3, grid.getAdapter().getItemCount());   // two pictures and the add cell
    }
}
