package com.braritec.gdzf.view.pop;

import com.braritec.gdzf.model.result.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the main screen the pop-ups it should show (17 an update, 18 the newcomer's first-login
 * reward, 19 an activity), through the one callback the main screen sets. A pop-up that comes while
 * no callback is set waits until one is.
 */
public class PopMgr {
    public static final int POP_UPGRADE = 17;
    public static final int POP_NEWER_REGISTER = 18;
    public static final int POP_ACTIVITY = 19;

    public interface PopCallback {
        void shouldPop(int code, Object o);
    }

    private static final PopMgr INSTANCE = new PopMgr();

    private PopCallback popCallback;
    private final List<Object[]> pending = new ArrayList<>();

    private PopMgr() {
    }

    public static PopMgr getInstance() {
        return INSTANCE;
    }

    public void setPopCallback(PopCallback popCallback) {
        this.popCallback = popCallback;
        if (popCallback != null) {
            List<Object[]> waiting = new ArrayList<>(pending);
            pending.clear();
            for (Object[] task : waiting) {
                popCallback.shouldPop((Integer) task[0], task[1]);
            }
        }
    }

    /** The newcomer's reward for a first sign-in. */
    public void showNewerRegisterPopInfo(LoginResult loginResult) {
        pop(POP_NEWER_REGISTER, loginResult);
    }

    private void pop(int code, Object o) {
        if (popCallback != null) {
            popCallback.shouldPop(code, o);
        } else {
            pending.add(new Object[]{code, o});
        }
    }

    /** Drops the waiting pop-ups and the callback (the main screen is gone). */
    public void cleanTask() {
        pending.clear();
        popCallback = null;
    }
}
