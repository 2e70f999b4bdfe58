/*
 * Adds shared setup and helpers for the media tests on top of AppTestBase: a fixed screen size,
 * native graphics so drawn pixels are real, a one-second length for any media the players open,
 * and a collector that records four EventBus message types in the order they arrive. Screens are
 * started through start, which keeps their controllers in a static list so tearDownMedia can
 * pause, stop and destroy them and unregister the collector before the next test. Other helpers
 * log a user in, write single-colour JPEGs to the cache, answer pickers, find dialogs and views,
 * and read files back from the stub server.
 */
package com.braritec.gdzf.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.StubServer;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddVoice;
import com.braritec.gdzf.view.user.message.MessageEditPicBack;
import com.braritec.gdzf.view.user.message.MessageGetPicFinish;
import com.braritec.gdzf.view.user.message.MessageRoomCard;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the picture and video tests: a logged-in user, picture files, screens, the pickers, events. */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class MediaTestBase extends AppTestBase {

    /** The events the screens post, in order. */
    final List<Object> events = new ArrayList<>();
    /**
     * The collector writes into the same list that events(Class) reads, so tests see everything it
     * received.
     */
    private final Collector collector = new Collector(events);

    /** Keeps the events the screens post. */
    public static class Collector {
        private final List<Object> events;

        Collector(List<Object> events) {
            this.events = events;
        }

        @Subscribe
        public void on(MessageRoomCard m) {
            events.add(m);
        }

        @Subscribe
        public void on(MessageEditPicBack m) {
            events.add(m);
        }

        @Subscribe
        public void on(MessageGetPicFinish m) {
            events.add(m);
        }

        @Subscribe
        public void on(MessageAddVoice m) {
            events.add(m);
        }
    }

    /**
     * The provider answers for every data source: a 1000 ms length and, in the second argument, a
     * preparation delay of 0. The collector is registered only here, so messages posted before
     * setup are not recorded.
     */
    @Before
    public void setUpMedia() {
        // every sound or video address "plays" for a second
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        EventBus.getDefault().register(collector);
    }

    /**
     * The collector is unregistered first so nothing from closing screens is recorded. Each
     * controller is then driven through pause, stop and destroy, and the list is emptied even when
     * some screens had already finished.
     */
    @After
    public void tearDownMedia() {
        EventBus.getDefault().unregister(collector);
        // screens left open would still take the next test's events
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
        OPEN.clear();
    }

    /**
     * Static, so it outlives each test instance; only the clear in tearDownMedia keeps screens
     * from piling up across tests.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /**
     * Returns a new list of the recorded events of that type in posting order, so later events
     * don't change it. isInstance also matches subclasses, and the unchecked cast cannot fail
     * because every element passed that check.
     */
    @SuppressWarnings("unchecked")
    <T> List<T> events(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object e : events) {
            if (type.isInstance(e)) {
                list.add((T) e);
            }
        }
        return list;
    }

    /**
     * Adds the account to the stub's account area and gives its token and ukey to AccountManager,
     * so the app acts as that user. The returned JSON is kept for direct API calls such as upload.
     */
    static JsonObject logIn() {
        JsonObject user = AccountArea.addUser("13800007777", "abc12345");
        AccountManager.INSTANCE.login(user.get("token").getAsString());
        AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
        return user;
    }

    /** A JPEG of one colour in the app's cache. */
    static File picture(String name, int width, int height, int color) throws Exception {
        // Writes into the app's cache directory and replaces any file with that name. JPEG at
        // quality 95 is lossy, but a flat fill stays close to the given colour.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Only the extras of the given intent are copied; its component and action are ignored, and
     * the target screen comes from type. setup() takes the screen through create, start and
     * resume, and the controller is then saved for teardown and the looper settled.
     */
    static <T extends Activity> T start(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        settle();
        return controller.get();
    }

    /** Lets the main looper run a frame or two (layout, posted work). */
    static void settle() {
        // Five steps of 20 ms move the main looper 100 ms forward in virtual time, which runs
        // layout passes and any delayed work due in that span.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Throws NullPointerException when the activity has no view with that id. It settles
     * afterwards so the click's posted work runs.
     */
    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        settle();
    }

    /** Answers the picker the screen opened with these files. */
    static void pick(Activity activity, File... files) {
        // Takes the screen's pending startActivityForResult request. If the same intent was also
        // recorded as a started activity, it is popped from that queue so a later
        // getNextStartedActivity sees whatever the screen launches next.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null && started.filterEquals(request.intent)) {
            shadowOf(activity).getNextStartedActivity();
        }
        // The first file always goes in data. With more than one file, ClipData lists all of them
        // starting with the first. An empty files array throws, and a screen that opened no picker
        // leaves request null.
        Intent result = new Intent();
        result.setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            android.content.ClipData clip = android.content.ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new android.content.ClipData.Item(Uri.fromFile(files[i])));
            }
            result.setClipData(clip);
        }
        // RESULT_OK is delivered for the very intent the screen sent, so its onActivityResult
        // matches its own request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        settle();
    }

    /** The dialog fragment of that tag shown by the activity or one of its pages. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Looks in each top-level fragment's child manager, then in the manager that holds that
        // fragment, and falls back to the activity's manager. It returns null when no fragment has
        // the tag; a fragment with that tag that is not a DialogFragment is skipped in the loop
        // and makes the final cast throw.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            Fragment f = page.getChildFragmentManager().findFragmentByTag(tag);
            if (f == null && page.getFragmentManager() != null) {
                f = page.getFragmentManager().findFragmentByTag(tag);
            }
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The first view with that id inside the group, e.g. in a list's rows. */
    static View find(View root, int id) {
        // Searches depth-first with the root included and returns the first match in child order,
        // or null when there is none.
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The picture the server keeps at that path. */
    static Bitmap served(String path) throws Exception {
        // Uses the same read loop as a plain download but with an 8 KB buffer. BitmapFactory
        // returns null when the bytes are not a picture.
        try (InputStream in = new URL(StubServer.baseUrl() + path).openStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            byte[] bytes = bos.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
