package com.braritec.gdzf.view.user.message;

/**
 * Asks to give up the contract with this id (MyHeTongAdpter).
 */
public class MessageGiveUpContract {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
