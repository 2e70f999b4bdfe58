package com.braritec.gdzf.view.Bean;

/**
 * A bedroom of a shared flat while it is being published: its name, order, whether it is offered
 * (switch1) or rented (switch_off), price (jiage) and area (mianji). select is local UI state.
 */
public class CiwoBean {
    private String name;
    private String room_order;
    private String switch1;
    private String switch_off;
    private String jiage;
    private String mianji;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoom_order() {
        return room_order;
    }

    public void setRoom_order(String room_order) {
        this.room_order = room_order;
    }

    public String getSwitch1() {
        return switch1;
    }

    public void setSwitch1(String switch1) {
        this.switch1 = switch1;
    }

    public String getSwitch_off() {
        return switch_off;
    }

    public void setSwitch_off(String switch_off) {
        this.switch_off = switch_off;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getMianji() {
        return mianji;
    }

    public void setMianji(String mianji) {
        this.mianji = mianji;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
