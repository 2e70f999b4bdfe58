package com.braritec.gdzf;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * The application class named in the manifest. It keeps the running instance for code that has
 * no Context at hand (AccountManager, Device) and gives the screen size in pixels.
 */
public class MyApp extends Application {

    private static MyApp app;

    public static MyApp getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
