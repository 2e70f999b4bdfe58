package com.braritec.gdzf.view.user.message;

/** Posted by GoodStatusDialog with whether the goods were received (confirm_recieve "1") or not ("0"). */
public class MessageGoodReceiveStatus {
    private String confirm_recieve;

    public String getConfirm_recieve() {
        return confirm_recieve;
    }

    public void setConfirm_recieve(String confirm_recieve) {
        this.confirm_recieve = confirm_recieve;
    }
}
