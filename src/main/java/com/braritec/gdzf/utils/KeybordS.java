/*
 * Both calls do nothing when the view or context is null or the input method service isn't there;
 * opening focuses the view first, and closing works through the view's window token.
 */
package com.braritec.gdzf.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Opens or closes the soft keyboard for a text field. */
public class KeybordS {

    public static void openKeybord(View editText, Context context) {
        if (editText == null || context == null) {
            return;
        }
        // The input method shows only for the focused view, so focus has to come before the show
        // request.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void closeKeybord(View editText, Context context) {
        if (editText == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
