package com.braritec.gdzf.view.Bean;

/** The name of one specification of a good (colour, size...) in SelectGoodArrsDialog. */
public class SkuNameBean {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
