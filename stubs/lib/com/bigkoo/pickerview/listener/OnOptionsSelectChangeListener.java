/*
 * Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview), written from the
 * app's callers: told the indexes each time the user picks another item in a column.
 */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
