package com.braritec.gdzf.view.user.adapter;

import com.braritec.gdzf.utils.GPUImageFilterTools;

/** One picture filter offered in the editor: its name, its filter type and whether it is picked. */
public class FilterEffect_hezu {

    private final String title;
    private final GPUImageFilterTools.FilterType type;
    private final int degree;
    private boolean select;

    public FilterEffect_hezu(String title, GPUImageFilterTools.FilterType type, int degree) {
        this.title = title;
        this.type = type;
        this.degree = degree;
    }

    public String getTitle() {
        return title;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
