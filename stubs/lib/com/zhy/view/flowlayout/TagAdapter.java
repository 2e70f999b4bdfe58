/*
 * Stand-in for the unserved flowlayout library (com.zhy.view.flowlayout), written from the app's
 * callers: the tags' data for a TagFlowLayout. getView makes each tag's view; onSelected /
 * unSelected are told when a tap selects or deselects a tag; setSelectedList marks tags as
 * selected without telling those hooks. notifyDataChanged() rebuilds the tags from the data (the
 * selection then goes back to the setSelectedList one).
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> data;
    private final Set<Integer> preselected = new HashSet<>();
    private OnDataChangedListener listener;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    Set<Integer> getPreCheckedList() {
        return preselected;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called after a tap selected the tag at position; view is the tag's view from getView. */
    public void onSelected(int position, View view) {
    }

    /** Called after a tap deselected the tag at position. */
    public void unSelected(int position, View view) {
    }

    public void setSelectedList(int... positions) {
        preselected.clear();
        if (positions != null) {
            for (int p : positions) {
                preselected.add(p);
            }
        }
        notifyDataChanged();
    }

    /** A null set clears the selection. */
    public void setSelectedList(Set<Integer> positions) {
        preselected.clear();
        if (positions != null) {
            preselected.addAll(positions);
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }
}
