package com.braritec.gdzf.utils.keyboardshowclose.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.braritec.gdzf.utils.keyboardshowclose.callback.IkeyBoardCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the window of a registered screen (an Activity that implements IkeyBoardCallback) and
 * tells it when the soft keyboard comes up or goes away: the keyboard counts as shown while the
 * visible part of the window is more than a quarter shorter than the window.
 */
public class KeyBoardEventBus {
    private static final KeyBoardEventBus INSTANCE = new KeyBoardEventBus();

    private final Map<IkeyBoardCallback, ViewTreeObserver.OnGlobalLayoutListener> listeners = new HashMap<>();

    public static KeyBoardEventBus getDefault() {
        return INSTANCE;
    }

    public void register(final IkeyBoardCallback callback) {
        if (!(callback instanceof Activity) || listeners.containsKey(callback)) {
            return;
        }
        final View root = ((Activity) callback).getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                boolean nowShown = height > 0 && height - visible.height() > height / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (shown) {
                        callback.onKeyBoardShow();
                    } else {
                        callback.onKeyBoardHidden();
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        listeners.put(callback, listener);
    }

    public void unregister(IkeyBoardCallback callback) {
        ViewTreeObserver.OnGlobalLayoutListener listener = listeners.remove(callback);
        if (listener != null && callback instanceof Activity) {
            ((Activity) callback).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
