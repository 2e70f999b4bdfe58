package com.braritec.gdzf.view.Bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A province of the region picker: its id and name; the picker shows the name.
 */
public class ProvinceBean implements IPickerViewData {
    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
