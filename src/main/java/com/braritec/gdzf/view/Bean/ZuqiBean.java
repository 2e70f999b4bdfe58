/*
 * Same shape as YajinleixingBean: an id plus a label, with getPickerViewText handing the label to
 * the picker as the option's display text.
 */
package com.braritec.gdzf.view.Bean;

import com.contrarywind.interfaces.IPickerViewData;

public class ZuqiBean implements IPickerViewData {
    String id;
    String zuqi;

    public ZuqiBean(String id,String zuqi) {
        this.id = id;
        this.zuqi = zuqi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZuqi() {
        return zuqi;
    }

    public void setZuqi(String zuqi) { this.zuqi = zuqi; }

    @Override
    public String getPickerViewText() {
        return zuqi;
    }
}
