/*
 * Holds one room entry as string fields plus a local boolean selection flag, with plain getters
 * and setters and no other logic.
 */
package com.braritec.gdzf.view.Bean;

import com.google.gson.annotations.SerializedName;

public class RoommateBean {

    // exist_contract 是否存在合同
    private String room_order;
    private String room_price;
    private String room_area;
    private String room_vip;
    private String room_headerimg;
    private String room_user;
    private String exist_contract;
    /**
     * switch is a Java keyword and cannot be a field name, so the field is named switchX, and this
     * annotation binds it to the key "switch" when Gson reads or writes JSON.
     */
    @SerializedName("switch")
    private String switchX;
    /**
     * Separate from switchX: it binds to its own key, switch_off, and the two fields are never
     * linked here.
     */
    private String switch_off;

    /**
     * Starts false on each new instance, because Gson uses the implicit no-argument constructor
     * when one exists and so runs this initializer; afterwards it changes only through setSelect
     * or through a key named isSelect in the input.
     */
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getRoom_vip() {
        return room_vip;
    }

    public void setRoom_vip(String room_vip) {
        this.room_vip = room_vip;
    }

    public String getExist_contract() {
        return exist_contract;
    }

    public void setExist_contract(String exist_contract) {
        this.exist_contract = exist_contract;
    }

    public String getRoom_order() {
        return room_order;
    }

    public void setRoom_order(String room_order) {
        this.room_order = room_order;
    }

    public String getSwitchX() {
        return switchX;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }

    public String getRoom_price() {
        return room_price;
    }

    public void setRoom_price(String room_price) {
        this.room_price = room_price;
    }

    public String getRoom_area() {
        return room_area;
    }

    public void setRoom_area(String room_area) {
        this.room_area = room_area;
    }

    public String getSwitch_off() {
        return switch_off;
    }

    public void setSwitch_off(String switch_off) {
        this.switch_off = switch_off;
    }

    public String getRoom_headerimg() {
        return room_headerimg;
    }

    public void setRoom_headerimg(String room_headerimg) {
        this.room_headerimg = room_headerimg;
    }

    public String getRoom_user() {
        return room_user;
    }

    public void setRoom_user(String room_user) {
        this.room_user = room_user;
    }
}
