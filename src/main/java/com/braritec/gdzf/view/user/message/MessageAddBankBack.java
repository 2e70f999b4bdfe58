package com.braritec.gdzf.view.user.message;

/**
 * A bank card read by the camera step (AddBankCardActivity2): its number and the photo's path.
 */
public class MessageAddBankBack {
    private final String bankNum;
    private final String path;

    public MessageAddBankBack(String bankNum, String path) {
        this.bankNum = bankNum;
        this.path = path;
    }

    public String getBankNum() {
        return bankNum;
    }

    public String getPath() {
        return path;
    }
}
