/*
 * Callback contract for a row tap, giving the row's position and its view.
 */
package com.braritec.gdzf.view.user.adapter;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(int position, View itemView);
}
