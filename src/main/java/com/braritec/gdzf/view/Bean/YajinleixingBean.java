/*
 * Pairs an id with a label and implements IPickerViewData, whose getPickerViewText is how the
 * picker library asks each option for its display text.
 */
package com.braritec.gdzf.view.Bean;

import com.contrarywind.interfaces.IPickerViewData;

public class YajinleixingBean implements IPickerViewData {
    String id;
    String yajinleixing;

    public YajinleixingBean(String id,String yajinleixing) {
        this.id = id;
        this.yajinleixing = yajinleixing;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) { this.id = id; }

    public String getYajinleixing() {
        return yajinleixing;
    }

    public void setYajinleixing(String yajinleixing) {
        this.yajinleixing = yajinleixing;
    }

    @Override
    public String getPickerViewText() {
        return yajinleixing;
    }
}
