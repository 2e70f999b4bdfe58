/*
 * Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview), written from the
 * app's callers: given the view inflated from setLayoutRes(..) once, when the picker is
 * built, so the app can wire its own buttons (which call returnData() / dismiss()).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
