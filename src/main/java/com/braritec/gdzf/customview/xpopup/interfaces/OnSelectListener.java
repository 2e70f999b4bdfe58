package com.braritec.gdzf.customview.xpopup.interfaces;

/** Told which entry of a list popup was tapped: its index and its text. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
