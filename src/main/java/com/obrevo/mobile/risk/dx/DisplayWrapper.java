/*
 * Wraps a Display and reaches getRealMetrics and getName by reflection, so callers get a result
 * even where these methods are absent: "nil" for the name and getMetrics for the metrics.
 */
package com.obrevo.mobile.risk.dx;

import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls Display methods through reflection, falling back when they are missing.
 */
public final class DisplayWrapper {

    private Display display;
    private static Method getRealMetricsMethod;
    private static Method getNameMethod;

    static {
        try {
            // The lookups run in order: if getRealMetrics is missing, getName is never looked up
            // and both stay null, while a missing getName still leaves getRealMetrics set.
            getRealMetricsMethod = Display.class.getDeclaredMethod("getRealMetrics", DisplayMetrics.class);
            getNameMethod = Display.class.getDeclaredMethod("getName");
        } catch (NoSuchMethodException e) {
        }
    }

    public DisplayWrapper(Display display) {
        this.display = display;
    }

    public String getName() {
        if (getNameMethod != null) {
            try {
                return (String) getNameMethod.invoke(this.display);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // A failed invocation gives the same "nil" as a missing method.
            return "nil";
        } else {
            return "nil";
        }
    }

    //calling this method is like invoking `Display.getRealMetrics`
    public void getRealMetrics(DisplayMetrics outMetrics) {
        if (getRealMetricsMethod != null) {
            try {
                getRealMetricsMethod.invoke(this.display, outMetrics);
            } catch (InvocationTargetException e) {
                // Unlike the missing-method case, a failed invocation does not fall back to
                // getMetrics, so outMetrics stays as it was.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            this.display.getMetrics(outMetrics);
        }
    }
}
