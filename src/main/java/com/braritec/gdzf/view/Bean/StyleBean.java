package com.braritec.gdzf.view.Bean;

/** A style offered for a good (ShopStyleAdpter); select marks the chosen one. */
public class StyleBean {
    private String styleName;
    private boolean select;

    public String getStyleName() {
        return styleName;
    }

    public boolean isSelect() {
        return select;
    }
}
