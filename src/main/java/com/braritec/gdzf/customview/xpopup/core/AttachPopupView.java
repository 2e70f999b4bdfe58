package com.braritec.gdzf.customview.xpopup.core;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A popup attached to the view it was opened from (popupInfo.atView): its content shows right
 * below that view, or above it when there is no room below, as {@link BasePopupView} places it.
 */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }
}
