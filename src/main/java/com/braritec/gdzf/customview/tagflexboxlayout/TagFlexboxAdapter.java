package com.braritec.gdzf.customview.tagflexboxlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tags of a TagFlexboxLayout: one view per entry of the list, made by getView().
 * notifyDataChanged() rebuilds the tags after the list has changed.
 */
public abstract class TagFlexboxAdapter<T> {
    private final List<T> datas;
    private TagFlexboxLayout layout;

    public TagFlexboxAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(TagView parent, T data, int position);

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    void attach(TagFlexboxLayout layout) {
        this.layout = layout;
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.rebuild();
        }
    }
}
