package com.braritec.gdzf.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.stub.StubServer;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.JsonObject;

import org.junit.After;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

abstract class StartTestBase extends AppTestBase {

    /** The position the home tab found stays in AppValue; the next test starts without one. */
    @After
    public void forgetPosition() {
        AppValue.longitude = "";
        AppValue.latitude = "";
    }

    /** Like waitFor, but lets the app's clock run (the countdowns tick once a second). */
    static void waitTicking(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A small picture kept by the server; its path as the ads give it (relative to the server). */
    static String picture(String name) throws Exception {
        BufferedImage img = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Store.saveFile(out.toByteArray(), name).substring(StubServer.baseUrl().length());
    }

    static JsonObject ad(String adType, String image, String type, String pData, String posId) {
        JsonObject ad = new JsonObject();
        ad.addProperty("ad_type", adType);
        ad.addProperty("image", image);
        ad.addProperty("type", type);
        ad.addProperty("p_data", pData);
        ad.addProperty("pos_id", posId);
        ad.addProperty("name", "活动" + posId);
        return Store.insert("advs", ad);
    }

    static JsonObject version(String version, String force, String note) {
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("force", force);
        v.addProperty("update_note", note);
        v.addProperty("app_link", StubServer.baseUrl() + "uploads/app.apk");
        return Store.insert("versions", v);
    }

    static JsonObject loggedIn(String phone) {
        JsonObject user = AccountArea.addUser(phone, "abc12345");
        AccountManager.INSTANCE.login(user.get("token").getAsString());
        AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
        return user;
    }

    /** The intent with which a started the screen (it fails when a started none). */
    static Intent startedIntent(Activity a, Class<?> screen) {
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** The class name of the activity a started last, or null. */
    static String started(Activity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
