/*
 * Callback contract for a long press, giving the pressed row's holder, its position and the
 * pressed view.
 */
package com.braritec.gdzf.view.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemLongClickListener {
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View view);
}
