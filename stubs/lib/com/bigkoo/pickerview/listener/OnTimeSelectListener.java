/*
 * Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview), written from the
 * app's callers: told the picked date when the time picker hands back its choice.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
