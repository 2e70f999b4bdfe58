/*
 * Declares one callback taking two int positions; it shares its name with FilterInterface's method
 * but takes an extra argument.
 */
package com.braritec.gdzf.view.user.interfaces;

public interface TiezhiInterface {
    void onTiezhiClick(int position1, int position2);
}
