package com.braritec.gdzf.view.Bean;

/** A colour offered for a good (ShopColorAdpter); select marks the chosen one. */
public class ColorBean {
    private String colorName;
    private boolean select;

    public String getColorName() {
        return colorName;
    }

    public boolean isSelect() {
        return select;
    }
}
