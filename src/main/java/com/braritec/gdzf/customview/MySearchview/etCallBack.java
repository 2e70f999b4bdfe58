package com.braritec.gdzf.customview.MySearchview;

/**
 * Called when the search field of a {@link MySearchView} is touched.
 */
public interface etCallBack {
    void etAciton();
}
