package com.braritec.gdzf.view.user.adapter;

import com.braritec.gdzf.utils.GPUImageFilterTools;

/**
 * One picture filter offered by the filter sheet: its name, its filter type and whether it is
 * picked.
 */
public class FilterEffect {
    private final String title;
    private final GPUImageFilterTools.FilterType type;
    private boolean select;

    public FilterEffect(String title, GPUImageFilterTools.FilterType type, boolean select) {
        this.title = title;
        this.type = type;
        this.select = select;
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
