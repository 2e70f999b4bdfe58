/*
 * Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview), written from the
 * app's callers: told the picked indexes (one per column; 0 for a missing column) when the
 * picker hands back its choice (the submit button or OptionsPickerView.returnData()).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
