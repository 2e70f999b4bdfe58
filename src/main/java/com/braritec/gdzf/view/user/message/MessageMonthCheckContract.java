package com.braritec.gdzf.view.user.message;

/**
 * Asks NoticeMonthActivity to check the contract with this id before paying.
 */
public class MessageMonthCheckContract {
    private String id;

    public String getId() {
        return id;
    }
}
