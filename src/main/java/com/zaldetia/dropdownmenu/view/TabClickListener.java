/*
 * A single callback with no arguments, run on a tab click.
 */
package com.zaldetia.dropdownmenu.view;

public interface TabClickListener {
    public void onTabClick();
}
