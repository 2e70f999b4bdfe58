/*
 * Stand-in for the unserved flowlayout library (com.zhy.view.flowlayout), written from the app's
 * callers: a FlowLayout that shows a TagAdapter's tags and lets the user select them by tapping.
 * A tap on a selected tag deselects it. With setMaxSelectCount(1) a tap on another tag moves the
 * selection; with a larger count, taps past the count are ignored; -1 (the default) means no
 * limit. getSelectedList() gives the selected positions.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        rebuild();
    }

    public void setMaxSelectCount(int count) {
        if (count >= 0 && selected.size() > count) {
            selected.clear();
            for (int i = 0; i < getChildCount(); i++) {
                ((TagView) getChildAt(i)).setChecked(false);
            }
        }
        maxSelectCount = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @Override
    public void onChanged() {
        rebuild();
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        Set<Integer> pre = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final TagView frame = new TagView(getContext());
            ViewGroup.LayoutParams tagLp = tag.getLayoutParams();
            MarginLayoutParams frameLp;
            if (tagLp instanceof MarginLayoutParams) {
                // The tag's margins space the tags; the tag fills its frame.
                frameLp = new MarginLayoutParams((MarginLayoutParams) tagLp);
                tag.setLayoutParams(new ViewGroup.LayoutParams(tagLp.width, tagLp.height));
            } else if (tagLp != null) {
                frameLp = new MarginLayoutParams(tagLp);
            } else {
                frameLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            tag.setDuplicateParentStateEnabled(true);
            frame.addView(tag);
            addView(frame, frameLp);
            if (pre.contains(i) && (maxSelectCount < 0 || selected.size() < maxSelectCount)) {
                selected.add(i);
                frame.setChecked(true);
            }
            View.OnClickListener tap = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(position, frame);
                }
            };
            // Taps on the tag itself (also performClick on it) and on its frame both count.
            if (!tag.hasOnClickListeners()) {
                tag.setOnClickListener(tap);
            }
            frame.setOnClickListener(tap);
        }
    }

    @SuppressWarnings("unchecked")
    private void onTagTapped(int position, TagView frame) {
        if (selected.contains(position)) {
            selected.remove(position);
            frame.setChecked(false);
            adapter.unSelected(position, frame.getTagView());
            return;
        }
        if (maxSelectCount == 1 && !selected.isEmpty()) {
            int previous = selected.iterator().next();
            selected.clear();
            TagView old = (TagView) getChildAt(previous);
            old.setChecked(false);
            adapter.unSelected(previous, old.getTagView());
        } else if (maxSelectCount >= 0 && selected.size() >= maxSelectCount) {
            return;
        }
        selected.add(position);
        frame.setChecked(true);
        adapter.onSelected(position, frame.getTagView());
    }
}
