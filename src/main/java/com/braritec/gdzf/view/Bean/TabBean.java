package com.braritec.gdzf.view.Bean;

/**
 * A sign-in tab label.
 */
public class TabBean {
    private String tab;

    public String getTab() {
        return tab;
    }
}
