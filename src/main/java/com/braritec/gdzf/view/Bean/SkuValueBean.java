package com.braritec.gdzf.view.Bean;

/** One value of a specification of a good in SelectGoodArrsDialog. */
public class SkuValueBean {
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
