/*
 * Builds the menu in code rather than from a layout. initPopupContent(), which BasePopupView runs
 * once before the first show, fills a white rounded LinearLayout with one TextView per entry of
 * data and adds it to the popup's content container. Sizes are written in dp and converted to
 * pixels with the screen density.
 */
package com.braritec.gdzf.customview.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.customview.xpopup.core.BasePopupView;
import com.braritec.gdzf.customview.xpopup.interfaces.OnSelectListener;

/**
 * Small menu popup: a column of texts (each with an optional icon on its left) shown next to the
 * anchor view. Tapping an entry tells the listener its index and text and closes the menu.
 */
public class AttachListPopupView extends BasePopupView {
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener selectListener;

    public AttachListPopupView(@NonNull Context context, String[] data, int[] iconIds, OnSelectListener selectListener) {
        super(context);
        // A null array becomes empty, so the menu then has no entries instead of failing in the
        // loop.
        this.data = data == null ? new String[0] : data;
        this.iconIds = iconIds;
        this.selectListener = selectListener;
    }

    @Override
    protected void initPopupContent() {
        // The dp values below are multiplied by this. At density 2, for example, the corner radius
        // is 12 px, the side padding 36 px and the vertical padding 20 px.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(6 * density);
        list.setBackground(bg);
        int padH = (int) (18 * density);
        int padV = (int) (10 * density);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(data[i]);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padH, padV, padH, padV);
            // An icon is drawn only when iconIds has a non-zero entry at this index, so iconIds
            // may be null or shorter than data.
            if (iconIds != null && i < iconIds.length && iconIds[i] != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                item.setCompoundDrawablePadding((int) (8 * density));
            }
            item.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onSelect(position, data[position]);
                }
                // The menu closes after every tap, whether or not a listener is set.
                dismiss();
            });
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The list goes into the container that BasePopupView sizes and places, so the menu's
        // position follows popupInfo.
        getPopupContentView().addView(list);
    }
}
