/*
 * Declares one callback, onTiezhiClick, that takes a single int position.
 */
package com.braritec.gdzf.view.user.interfaces;

public interface FilterInterface {
    void onTiezhiClick(int position);
}
