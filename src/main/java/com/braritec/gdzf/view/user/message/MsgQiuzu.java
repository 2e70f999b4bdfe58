/*
 * Exposes four filter strings through getters only. The class has no setters or constructor, so it
 * never assigns the fields itself and they start as null.
 */
package com.braritec.gdzf.view.user.message;

/**
 * New filters for the wanted-room list.
 */
public class MsgQiuzu {
    private String cid;
    private String sex;
    private String key;
    private String order_way;

    public String getCid() {
        return cid;
    }

    public String getSex() {
        return sex;
    }

    public String getKey() {
        return key;
    }

    public String getOrder_way() {
        return order_way;
    }
}
