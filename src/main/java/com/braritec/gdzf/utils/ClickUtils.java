package com.braritec.gdzf.utils;

/**
 * Guards against repeated taps: a tap within 500 ms of the last accepted one is refused.
 */
public class ClickUtils {

    /** A second back press within this time leaves the app. */
    private static final int BACK_PRESS_INTERVAL = 2000;
    private static final int MIN_CLICK_DELAY = 500;

    private static long lastClickTime;
    private static long lastBackPressTime;

    /** True when the tap may go on: no accepted tap within the delay before it. */
    public static boolean isClickAllowed() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * True for a first back press (the screen asks for a second one); false when it follows a
     * press less than 2 s before, which means "leave".
     */
    public static boolean isBackPress() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastBackPressTime != 0 && now - lastBackPressTime < BACK_PRESS_INTERVAL) {
            lastBackPressTime = 0;
            return false;
        }
        lastBackPressTime = now;
        return true;
    }
}
