/*
 * Checks the rules the account actions rest on in two ways: by driving screens, and by posting
 * straight to StubServer with OkHttp. `post` wraps a JSON string and `send` issues any body,
 * adding the token header only when one is given, then parses the reply as a JSON object that
 * `msg` reads. The tests cover password and code checks at registration, codes tied to one phone
 * and spent once, third-party binding, paths that need a login, label limits, ID photo uploads,
 * and a version check that answers after the settings screen is gone.
 */
package com.braritec.gdzf.account;

import android.content.Intent;

import com.braritec.gdzf.R;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.stub.StubServer;
import com.braritec.gdzf.view.user.activity.Bind1Activity;
import com.braritec.gdzf.view.user.activity.Bind2Activity;
import com.braritec.gdzf.view.user.activity.RegisterActivity;
import com.braritec.gdzf.view.user.activity.SettingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the account jobs rest on: checks of the screens and of the server's replacement. */
public class AccountRulesTest extends AccountTestBase {

    private static JsonObject post(String path, String json, String token) throws Exception {
        return send(path, RequestBody.create(MediaType.parse("application/json"), json), token);
    }

    private static JsonObject send(String path, RequestBody body, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(StubServer.baseUrl() + path).post(body);
        // A null token sends no header, so the server sees an anonymous call, as the login-gated
        // checks below need.
        if (token != null) {
            request.header("token", token);
        }
        // The call is synchronous and reads the whole reply body into a string; each request uses
        // a fresh client.
        String reply = new OkHttpClient().newCall(request.build()).execute().body().string();
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    private static String msg(JsonObject reply) {
        return reply.get("msg").getAsString();
    }

    @Test
    public void registerScreenChecksThePasswordsAndTheServerTheCode() {
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.et_phone_register, PHONE);
        type(a, R.id.et_psw_register, "abcdefgh");
        type(a, R.id.et_psw2_register, "abcdefgh");
        type(a, R.id.et_check_code_register, CODE);
        click(a, R.id.tv_ok_register);
        // `abcdefgh` is eight letters with no digit and is refused before the server is asked,
        // while PASSWORD `abc12345` mixes both.
        assertEquals("输入的密码不符合要求", toast());
        type(a, R.id.et_psw_register, PASSWORD);
        click(a, R.id.tv_ok_register);
        // Only the first field now holds PASSWORD; the second still holds `abcdefgh`, so the match
        // check fails.
        assertEquals("两次输入的密码不一致", toast());

        type(a, R.id.et_psw2_register, PASSWORD);
        click(a, R.id.tv_ok_register);  // no code was asked for this phone
        // The code check happens on the server, so its toast comes later and is awaited; the empty
        // users table shows nothing was registered.
        waitFor(() -> "验证码错误".equals(toast()));
        assertTrue(Store.table("users").isEmpty());
    }

    @Test
    public void codesAreForOnePhoneAndUsedOnce() throws Exception {
        AccountArea.addUser(PHONE, PASSWORD);
        assertEquals("该手机号已注册", msg(post("Api/Member/regVerify", "{\"phone\":\"" + PHONE + "\"}", null)));
        post("Api/Member/regVerify", "{\"phone\":\"13900002222\"}", null);
        String register = "{\"phone\":\"13900002222\",\"password\":\"abc12345\",\"pwdconfirm\":\"abc12345\",\"check_code\":\"123456\"}";
        // Code 1 means the first registration worked and used up the code `123456` requested for
        // 13900002222.
        assertEquals(1, post("Api/Member/register", register, null).get("code").getAsInt());
        // The same body is refused a second time because the phone is now registered.
        assertEquals("该手机号已注册", msg(post("Api/Member/register", register, null)));
        // The spent code no longer logs in, and it is refused for a password change as well.
        assertEquals("验证码错误", msg(post("Api/Member/codeLogin", "{\"account\":\"13900002222\",\"logincode\":\"123456\"}", null)));
        assertEquals("验证码错误", msg(post("Api/Member/changePassword", "{\"password\":\"new12345\",\"code\":\"123456\"}", null)));
    }

    @Test
    public void checkBindSendsAnUnknownPhoneToRegisterAndRefusesASecondBinding() throws Exception {
        Bind1Activity b = start(Bind1Activity.class, new Intent(RuntimeEnvironment.getApplication(), Bind1Activity.class)
                .putExtra("type", "qq").putExtra("openid", "qq-1"));
        type(b, R.id.et_phone_bind1, PHONE);
        click(b, R.id.tv_check_bind1);
        // No user was added in this test, so the unknown phone is sent to Bind2, the
        // registration-with-binding page.
        waitFor(() -> Bind2Activity.class.getName().equals(started(b)));
        Bind2Activity b2 = start(Bind2Activity.class, shadowOf(b).getNextStartedActivity());
        click(b2, R.id.tv_get_code_bind_register);
        waitFor(() -> Store.find("sms_codes", "phone", PHONE) != null);
        type(b2, R.id.et_check_code_bind_register, CODE);
        click(b2, R.id.tv_ok_bind_register);
        waitFor(b2::isFinishing);
        assertEquals("qq-1", user().get("qq_openid").getAsString());
        // The users table is emptied so the second half starts from a phone carrying a different
        // QQ openid.
        Store.table("users").clear();

        JsonObject user = AccountArea.addUser(PHONE, PASSWORD);
        user.addProperty("qq_openid", "qq-other");
        JsonObject reply = post("Api/Member/checkBind", "{\"phone\":\"" + PHONE + "\",\"type\":\"2\"}", null);
        // With qq-other already on this phone, checkBind answers type "0", which refuses the
        // binding of a second QQ account.
        assertEquals("0", reply.getAsJsonObject("data").get("type").getAsString());
        // thirdLogin answers 0 for an openid no user has and 1 for the openid stored on the user.
        assertEquals(0, post("Api/Member/thirdLogin", "{\"type\":\"2\",\"openid\":\"qq-1\"}", null)
                .getAsJsonObject("data").get("type").getAsInt());
        assertEquals(1, post("Api/Member/thirdLogin", "{\"type\":\"2\",\"openid\":\"qq-other\"}", null)
                .getAsJsonObject("data").get("type").getAsInt());
    }

    @Test
    public void accountPathsNeedALoginTheMineTabsToo() throws Exception {
        assertEquals(2, post("Api/Member/userCenter", "{}", null).get("code").getAsInt());
        // A token that matches no user, such as `stale`, is treated as no login and also gets code
        // 2.
        assertEquals(2, post("Api/Member/userCenter", "{}", "stale").get("code").getAsInt());
        assertEquals(2, post("Api/Member/myInfo", "{\"type\":\"1\"}", null).get("code").getAsInt());
        assertEquals(2, post("Api/Member/suggest", "{\"title\":\"t\",\"content\":\"c\"}", null).get("code").getAsInt());
    }

    @Test
    public void labelsMustExistAndAreAtMostFive() throws Exception {
        String token = loggedIn().get("token").getAsString();
        // The label list is fetched before the test reads ids from the labels table below.
        post("Api/Member/getPersonLabel", "{}", token);
        assertEquals("标签不存在", msg(post("Api/Member/setPersonLabel", "{\"labels\":\"9999\"}", token)));
        StringBuilder six = new StringBuilder();
        // Joins the first six label ids with commas and no leading comma, for example
        // `a,b,c,d,e,f`, one more than the limit.
        for (int i = 0; i < 6; i++) {
            six.append(i == 0 ? "" : ",").append(Store.table("labels").get(i).get("id").getAsString());
        }
        assertEquals("最多可选5个标签", msg(post("Api/Member/setPersonLabel", "{\"labels\":\"" + six + "\"}", token)));
        // Neither refused call changed the user's labels.
        assertEquals(0, user().getAsJsonArray("labels").size());
    }

    @Test
    public void realNameNeedsTheUsersOwnPhotosOfBothSides() throws Exception {
        String token = loggedIn().get("token").getAsString();
        assertEquals("请上传身份证正面", msg(post("Api/Member/identify", "{\"log_aid\":\"\",\"log_bid\":\"\"}", token)));
        RequestBody face = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("face", "f.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build();
        // The upload of the front side answers with a `log_aid` id, which is then sent as both the
        // front and the back.
        String aid = send("Api/Member/identifyFace", face, token).getAsJsonObject("data").get("log_aid").getAsString();
        // An id that is already the front cannot also count as the back.
        assertEquals("请上传身份证反面", msg(post("Api/Member/identify", "{\"log_aid\":\"" + aid + "\",\"log_bid\":\"" + aid + "\"}", token)));
        assertEquals("0", user().get("validate_mark").getAsString());
    }

    @Test
    public void leavingTheSettingsBeforeTheVersionCheckAnswersShowsNoDialog() {
        org.robolectric.android.controller.ActivityController<SettingActivity> settings = org.robolectric.Robolectric.buildActivity(
                SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("isUpdate", "0")).setup();
        click(settings.get(), R.id.ll_version_name_setting);
        // The activity is destroyed before the check's reply arrives.
        settings.pause().stop().destroy();   // left before the check answers
        long answered = System.currentTimeMillis() + 1000;
        // Gives the reply a second to arrive, so a dialog opened late would still be seen.
        waitFor(() -> System.currentTimeMillis() > answered);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
    }
}
