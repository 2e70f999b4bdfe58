package com.braritec.gdzf.view.user.message;

/**
 * Asks the contract list to check the contract with this id before paying (MyHeTongAdpter).
 */
public class MessageCheckContractStatus {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
