package com.zaldetia.dropdownmenu.view;

/** A panel of the drop-down menu; told when its tab opens or closes it. */
public interface ViewBaseAction {

    void show();

    void hide();
}
