package com.braritec.gdzf.view.user.message;

/**
 * Asks to unbind the bank card with this id (MyBankCardAdpter).
 */
public class MessageDeleteBankCard {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
