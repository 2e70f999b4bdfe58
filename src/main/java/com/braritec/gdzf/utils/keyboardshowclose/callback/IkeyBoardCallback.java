package com.braritec.gdzf.utils.keyboardshowclose.callback;

/**
 * Told by KeyBoardEventBus when the soft keyboard of its screen comes up or goes away.
 */
public interface IkeyBoardCallback {
    void onKeyBoardShow();

    void onKeyBoardHidden();
}
