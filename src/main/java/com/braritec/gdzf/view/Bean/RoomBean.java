package com.braritec.gdzf.view.Bean;

/**
 * A room type of the publish screen's grid (住宅, 公寓, ... 车位) and whether it is the chosen one.
 */
public class RoomBean {
    private boolean select;
    private String name;

    public RoomBean(boolean select, String name) {
        this.select = select;
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }
}
