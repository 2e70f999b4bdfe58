/*
 * Holds a read-only set of text fields for one goods entry, with getters only.
 */
package com.braritec.gdzf.view.Bean;

/**
 * One goods entry of the home page's bottom list.
 */
public class HomeBottomBean {
    private String id;
    private String name;
    /**
     * price and vip_price are both Strings, so any comparison or sum needs parsing first.
     */
    private String price;
    private String vip_price;
    private String type;
    private String list_image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public String getType() {
        return type;
    }

    public String getList_image() {
        return list_image;
    }
}
