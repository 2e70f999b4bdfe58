/*
 * A lazily made single instance that, on its first getInst, registers lifecycle callbacks on the
 * running application. Crop screens of either class are added when created and removed when
 * destroyed, so close() sees only screens still alive. The first getInst must come after
 * MyApp.onCreate, because before that getApp returns null.
 */
package com.braritec.gdzf.customview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.braritec.gdzf.MyApp;
import com.braritec.gdzf.view.user.activity.CropPicActivity;
import com.braritec.gdzf.view.user.activity.CropPicActivity_hezu;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the open screens of the picture-taking flow (the crop screens) so that close()
 * can leave the flow at once when the edited pictures are saved.
 */
public class CameraManager {
    private static CameraManager instance;
    /**
     * Holds open crop screens in creation order, kept current by the callbacks below.
     */
    private final List<Activity> cameraActivities = new ArrayList<>();

    private CameraManager() {
        MyApp.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities of any other class are ignored.
                if (activity instanceof CropPicActivity || activity instanceof CropPicActivity_hezu) {
                    cameraActivities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Keeps the list from holding destroyed screens; removing one that was never added
                // does nothing.
                cameraActivities.remove(activity);
            }
        });
    }

    /**
     * Synchronized, so concurrent first calls make one instance and register the callbacks once.
     */
    public static synchronized CameraManager getInst() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** Finishes every crop screen still open. */
    public void close() {
        // Iterates over a copy, because onActivityDestroyed edits the live list.
        for (Activity activity : new ArrayList<>(cameraActivities)) {
            // Screens already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
