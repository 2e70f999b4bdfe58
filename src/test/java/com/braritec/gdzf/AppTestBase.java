package com.braritec.gdzf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server's replacement runs on loopback, empty at the start of each test. */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        StubServer.start();
        Store.reset();
        resetTapGuard();
        // media the app plays (music, voice, video) lasts a second here
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Screens of an ended test must not go on receiving this test's events. */
    @After
    public void forgetSubscribers() throws ReflectiveOperationException {
        // replies still on their way belong to this test's screens: let them arrive now, not in the next test
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            } catch (RuntimeException | InterruptedException ignored) {
                // a left screen's late reply failing is not this test's result
            }
        }
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The tap guard's last tap is static: a tap of an earlier test must not swallow this test's first one. */
    private static void resetTapGuard() {
        try {
            java.lang.reflect.Field last = com.braritec.gdzf.utils.ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the shown words in root as a finger would: the tap goes to the nearest view around them that
     * takes taps (fails when none does), a second after the last (the app ignores closer taps).
     */
    protected static void tapWords(android.view.View root, String words) {
        android.view.View v = shownWords(root, words);
        assertTrue("no view shows " + words, v != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        while (!v.hasOnClickListeners()) {
            assertTrue("nothing around " + words + " takes the tap", v.getParent() instanceof android.view.View);
            if (v.getParent() instanceof android.widget.AdapterView) {     // a list's row
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int n = list.getPositionForView(v);
                list.performItemClick(v, n, list.getItemIdAtPosition(n));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            v = (android.view.View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.view.View shownWords(android.view.View v, String words) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof android.widget.TextView && words.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = shownWords(((android.view.ViewGroup) v).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper (where replies are delivered), its clock going on with real time, until cond
     * holds, failing after ten seconds.
     */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Drags the refresh layout's content up (load more) and lets go. */
    protected static void pullUp(View refreshLayout) {
        RecyclerView list = (RecyclerView) ((ViewGroup) refreshLayout).getChildAt(0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        refreshLayout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        refreshLayout.layout(0, 0, 720, 1200);
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 1000, 0));
        for (int i = 1; i <= 10; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 360, 1000 - 80 * i, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 360, 200, 0));
    }
}
