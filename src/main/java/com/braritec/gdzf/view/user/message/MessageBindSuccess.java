package com.braritec.gdzf.view.user.message;

/**
 * Posted when a third-party account ("weixin" or "qq") has been bound, so the account safety
 * screen shows it as bound.
 */
public class MessageBindSuccess {
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
