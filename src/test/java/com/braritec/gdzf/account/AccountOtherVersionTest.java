/*
 * Drives the `_hezu` account screens and a few older profile screens through Robolectric, using
 * the base class's type, click, wait and text helpers. The first test binds a QQ openid to an
 * existing phone, going from the phone check through the SMS code to the account safety screen,
 * and compares the app's token with the server's user record. The second test checks that the
 * profile, nickname, password-guide and lab screens show the account and answer taps. Each next
 * screen is built by hand from the intent the previous one recorded, only after the awaited server
 * state or started activity appears.
 */
package com.braritec.gdzf.account;

import android.content.Intent;

import com.braritec.gdzf.R;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.dialog.NickChangeDialog;
import com.braritec.gdzf.view.user.activity.AccountSafeActivity_hezu;
import com.braritec.gdzf.view.user.activity.Bind1Activity_hezu;
import com.braritec.gdzf.view.user.activity.Bind3Activity_hezu;
import com.braritec.gdzf.view.user.activity.LabListActivity_hezu;
import com.braritec.gdzf.view.user.activity.PersonInfoActivity_hezu;
import com.braritec.gdzf.view.user.activity.SetPswGuideActivity;
import com.braritec.gdzf.view.user.activity.SetPswGuideActivity2;
import com.braritec.gdzf.view.user.activity.SettingPersonActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens of the app's other version (and its older copies) do the same jobs. */
public class AccountOtherVersionTest extends AccountTestBase {

    @Test
    public void bindQqInTheOtherVersionAndSeeItInItsAccountSafety() {
        // The phone must already be registered, so the check leads to Bind3 rather than the
        // registration page that an unknown phone gets.
        AccountArea.addUser(PHONE, PASSWORD);
        Bind1Activity_hezu b1 = start(Bind1Activity_hezu.class, new Intent(RuntimeEnvironment.getApplication(),
                Bind1Activity_hezu.class).putExtra("type", "qq").putExtra("openid", "qq-7"));
        type(b1, R.id.et_phone_bind1, PHONE);
        click(b1, R.id.tv_check_bind1);
        waitFor(() -> Bind3Activity_hezu.class.getName().equals(started(b1)));
        // Robolectric does not launch the next activity itself, so Bind3 is built from the
        // recorded intent and keeps its type and openid extras.
        Bind3Activity_hezu b3 = start(Bind3Activity_hezu.class, shadowOf(b1).getNextStartedActivity());
        click(b3, R.id.tv_get_code_bind3);
        // Waits until a code is stored for this phone, because the server refuses a code that was
        // never requested.
        waitFor(() -> Store.find("sms_codes", "phone", PHONE) != null);
        type(b3, R.id.et_check_code_bind3, CODE);
        click(b3, R.id.tv_ok_bind3);
        waitFor(b3::isFinishing);
        // A successful binding also logs the app in with the bound user's token.
        assertEquals(user().get("token").getAsString(), AccountManager.INSTANCE.getToken());

        AccountSafeActivity_hezu s = start(AccountSafeActivity_hezu.class);
        // The safety screen fills its fields from a server reply, so the QQ row is awaited before
        // the phone row is read.
        waitFor(() -> "已绑定".equals(text(s, R.id.tv_qq_account_safe)));
        assertEquals(PHONE, text(s, R.id.tv_phone_account_safe));
    }

    @Test
    public void olderProfileScreensShowTheAccount() {
        loggedIn().addProperty("name", "王小明");
        PersonInfoActivity_hezu info = start(PersonInfoActivity_hezu.class);
        waitFor(() -> "王小明".equals(text(info, R.id.tv_name_person_info)));

        SettingPersonActivity p = start(SettingPersonActivity.class);
        // The expected nickname ends in 1111, the last four digits of PHONE.
        waitFor(() -> "用户1111".equals(text(p, R.id.tv_nick_setting_person)));
        click(p, R.id.ll_nick_setting_person);
        waitFor(() -> p.getSupportFragmentManager().findFragmentByTag("nick") instanceof NickChangeDialog);

        SetPswGuideActivity guide = start(SetPswGuideActivity.class);
        click(guide, R.id.tv_ok_set_password);
        // Read without waiting, so the guide starts its next screen directly on the tap.
        assertEquals(SetPswGuideActivity2.class.getName(), started(guide));

        LabListActivity_hezu labs = start(LabListActivity_hezu.class);
        click(labs, R.id.image_back_lab);
        assertTrue(labs.isFinishing());
    }
}
