/*
 * Issues device risk tokens through a native library: loading the class loads both native
 * libraries and creates one native object, whose handle is kept in mCookie. setup stores the app
 * id and parameter map, then runs the native setup on a new thread. getToken and getLightToken
 * share that map, set or clear its KEY_TOKEN entry, and wait on the class monitor until the native
 * setup is done. Token calls throw DXRiskErrorException before setup and on the main thread.
 */
package com.obrevo.mobile.risk;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obrevo.mobile.risk.dx.AppContextHolder;

import java.util.HashMap;

public class DXRisk {

    private static final String TAG = "DXRisk";

    private static DXRisk mInstance = null;

    private static String mAppId = null;
    private static HashMap<String, String> mParamsMap = null;
    /**
     * -1 marks a missing native object; the constructor throws if createObjectNative returns it.
     */
    private static long mCookie = -1;
    private static boolean mIsSetup = false;
    /**
     * Set under the class lock once setupNative has returned or thrown; token calls wait for it.
     */
    private static boolean mIsNativeSetup = false;

    static {
        // Both libraries must be loaded before init, because init's constructor calls
        // createObjectNative.
        loadDxRiskLibrary();
        System.loadLibrary("DxRiskComm-5.0.2");
        init();
    }

    private static void loadDxRiskLibrary() {
        System.loadLibrary("DXRisk-5.0.2");
    }

    private static native long createObjectNative();
    private static native String getTokenNative(long cookie, HashMap<String, String> paramsMap);
    private static native void setupNative(long cookie, String appId, HashMap<String, String> paramsMap);


    private static void init() {
        AppContextHolder.a();
        if (mInstance == null) {
            synchronized (DXRisk.class) {
                if (mInstance == null) {
                    mInstance = new DXRisk();
                }
            }
        }
    }


    /**
     * DXRisk Constructor
     */
    private DXRisk() {
        mCookie = createObjectNative();
        // This throw happens during static initialization, so the DXRisk class itself fails to
        // initialize.
        if (mCookie == -1) {
            throw new DXRiskErrorException("DXRisk init error.");
        }
    }

    public static String getLightToken() {
        synchronized (DXRisk.class) {
            if (mParamsMap != null) {
                // The token mode travels in the shared parameter map: the light call adds
                // KEY_TOKEN=LIGHT and getToken removes it, so each call replaces what the previous
                // one left. Before setup the map is null and getTokenInternal throws.
                mParamsMap.put("KEY_TOKEN", "LIGHT");
            }
            return getTokenInternal();
        }
    }

    /**
     * 获取token值，必须要在单独线程中调用，不然会抛异常
     *
     * @throws DXRiskErrorException
     */
    public static String getToken() {
        synchronized (DXRisk.class) {
            if (mParamsMap != null) {
                mParamsMap.remove("KEY_TOKEN");
            }
            return getTokenInternal();
        }
    }

    private static String getTokenInternal() {
        if (!mIsSetup) {
            throw new DXRiskErrorException("Before call SDK getToken, Must call setup method!");
        }

        if (Build.VERSION.SDK_INT < 14) {
            throw new DXRiskErrorException("SDK version must bigger the 14");
        }
        // On the main thread the wait below would block the UI until the background setup thread
        // finishes.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new DXRiskErrorException("getToken must be called in no-UI thread!");
        }
        if (mCookie == -1) {
            throw new DXRiskErrorException("DXRisk init error");
        }
        if (TextUtils.isEmpty(mAppId)) {
            throw new DXRiskErrorException("DXRisk init error( appId is empty.)");
        }
        String result = "";
        synchronized (DXRisk.class) {
            try {
                while (!mIsNativeSetup) {
                    // wait releases the class monitor, including the hold taken in getToken, so
                    // the setup thread can enter and set mIsNativeSetup; the loop rechecks the
                    // flag after each wakeup.
                    DXRisk.class.wait();
                }
                result = getTokenNative(mCookie, mParamsMap);
            } catch (Throwable e) {
                // Any failure, including an interrupted wait, is wrapped as DXRiskErrorException.
                throw new DXRiskErrorException("Native Exception", e);
            }
        }
        return result;
    }


    /**
     * 初始化设置，可以在UI线程中调用
     */
    public static boolean setup(String appId) {
        return setup(appId, new HashMap<String, String>());
    }

    public static boolean setup(String appId, HashMap<String, String> paramsMap) {
        // Later calls return true and keep the app id and map from the first call.
        if (mIsSetup) {
            return true;
        }
        synchronized (DXRisk.class) {
            mIsSetup = true;
            mAppId = appId;
            mParamsMap = paramsMap;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                final long time = System.currentTimeMillis();

                synchronized (DXRisk.class) {
                    try {
                        setupNative(mCookie, mAppId, mParamsMap);
                    } finally {
                        mIsNativeSetup = true;
                        DXRisk.class.notifyAll();
                    }
                }

                final long time2 = System.currentTimeMillis();
                Log.i(TAG, "setup cost time: " + (time2 - time));
            }
        }).start();
        return mIsSetup;
    }


}
