/*
 * Carries six String values with plain getters and setters and no logic, each null until set.
 * Prices are kept as text, so comparing price with vprice, or acting on vip_set, requires the
 * caller to parse the values and handle null.
 */
package com.braritec.gdzf.view.httpresult;

public class LikeGoodsBean {

    private String id;
    private String price;
    private String vip_set;
    private String vprice;
    private String name;
    private String list_image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVip_set() {
        return vip_set;
    }

    public void setVip_set(String vip_set) {
        this.vip_set = vip_set;
    }

    /**
     * Returns the raw String; no parsing is done here.
     */
    public String getVprice() {
        return vprice;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getList_image() {
        return list_image;
    }

    public void setList_image(String list_image) {
        this.list_image = list_image;
    }
}
