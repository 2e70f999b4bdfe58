package com.braritec.gdzf.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account tests: a known account, typing, clicking, and what the screens show. */
abstract class AccountTestBase extends AppTestBase {

    static final String PHONE = "13800001111";
    static final String PASSWORD = "abc12345";
    static final String CODE = "123456";  // the SMS stand-in's code

    /** Opens an account on the server's replacement and logs this app in with it. */
    static JsonObject loggedIn() {
        JsonObject user = AccountArea.addUser(PHONE, PASSWORD);
        AccountManager.INSTANCE.login(user.get("token").getAsString());
        AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
        AccountManager.INSTANCE.loginPhone(PHONE);
        return user;
    }

    static JsonObject user() {
        return Store.find("users", "phone", PHONE);
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view, after the half second the app's double-tap guard (ClickUtils) asks for. */
    static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the picker the screen opened for a result with a 4:3 picture (steps/media/avatar-4x3.png) under that name. */
    static void pick(Activity a, String name) throws IOException {
        File file = new File(a.getCacheDir(), name);
        Files.copy(new File("steps/media/avatar-4x3.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The activity the given one started last, or null. */
    static String started(Activity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
