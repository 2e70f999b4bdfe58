/*
 * Declares one callback that takes an int id and an int position.
 */
package com.braritec.gdzf.view.user.interfaces;

public interface EditInterface {
    void onEditClick(int id,int position);
}
