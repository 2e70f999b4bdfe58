package com.braritec.gdzf.customview.xpopup;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.braritec.gdzf.customview.xpopup.core.BasePopupView;
import com.braritec.gdzf.customview.xpopup.core.PopupInfo;
import com.braritec.gdzf.customview.xpopup.impl.AttachListPopupView;
import com.braritec.gdzf.customview.xpopup.interfaces.OnSelectListener;

/** Entry to the popups: a Builder collects the settings, then shows a list menu or a custom popup. */
public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** Dims the screen behind the popup (default true). */
        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Shows the popup next to this view, below it or, without room there, above it. */
        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        /** Remembers where this view was last pressed, so the popup opens at that point. */
        public Builder watchView(View watchView) {
            watchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        popupInfo.touchPoint = new PointF(event.getRawX(), event.getRawY());
                    }
                    return false;
                }
            });
            return this;
        }

        /** Focuses the popup's first text field and opens the keyboard when it shows. */
        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            popupInfo.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        /** Moves the popup down (or up, when negative) by this many pixels. */
        public Builder offsetY(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        /** A menu of these texts (icons optional, by index) that reports the tapped entry. */
        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            AttachListPopupView popup = new AttachListPopupView(context, data, iconIds, selectListener);
            popup.popupInfo = popupInfo;
            return popup;
        }

        /** Gives this builder's settings to a popup of the caller's own. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
