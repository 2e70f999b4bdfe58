package com.braritec.gdzf.view.user.message;

/**
 * The answer of the renewal confirmation sheet (ContinueSignSureDialog): status "1" for OK.
 */
public class MsgConitnueSignSure {
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
