package com.braritec.gdzf.view.user.message;

/**
 * Asks to withdraw the deposit with this id (MyDepositAdpter).
 */
public class MessageWithdrawMyDeposit {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
