/*
 * Holds one string id, left null until setId is called with a value.
 */
package com.braritec.gdzf.view.user.message;

/* 删除银行卡 */
public class MsgDeleteBankCard {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
