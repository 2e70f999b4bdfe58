/*
 * Holds five private string values for a wanted-house entry, each with a plain getter and setter.
 * All of the values, including the two money bounds, are stored as text without any parsing or
 * checking, so they start null and stay in whatever form they were given.
 */
package com.braritec.gdzf.view.Bean;

public class HouseWantBean {

    private String wanted_house_hotid;
    private String wanted_house_position;
    private String wanted_house_rent_type;
    /**
     * The rent_hmoney and rent_lmoney values are independent strings. No ordering between them is
     * enforced, and either one may be null or non-numeric.
     */
    private String wanted_house_rent_hmoney;
    private String wanted_house_rent_lmoney;

    public String getWanted_house_hotid() {
        return wanted_house_hotid;
    }

    public void setWanted_house_hotid(String wanted_house_hotid) {
        this.wanted_house_hotid = wanted_house_hotid;
    }

    public String getWanted_house_position() {
        return wanted_house_position;
    }

    public void setWanted_house_position(String wanted_house_position) {
        this.wanted_house_position = wanted_house_position;
    }

    public String getWanted_house_rent_type() {
        return wanted_house_rent_type;
    }

    public void setWanted_house_rent_type(String wanted_house_rent_type) {
        this.wanted_house_rent_type = wanted_house_rent_type;
    }

    public String getWanted_house_rent_hmoney() {
        return wanted_house_rent_hmoney;
    }

    public void setWanted_house_rent_hmoney(String wanted_house_rent_hmoney) {
        this.wanted_house_rent_hmoney = wanted_house_rent_hmoney;
    }

    public String getWanted_house_rent_lmoney() {
        return wanted_house_rent_lmoney;
    }

    public void setWanted_house_rent_lmoney(String wanted_house_rent_lmoney) {
        this.wanted_house_rent_lmoney = wanted_house_rent_lmoney;
    }
}
