/*
 * Keeps the id apart from the text shown, so a picked entry can be mapped back to its id.
 */
package com.braritec.gdzf.view.Bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A room type (id, name) offered in a picker.
 */
public class RoomTypeBean implements IPickerViewData {
    private String name;
    private String id;

    public RoomTypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * Shows name only; entries sharing a name look alike.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
