package com.braritec.gdzf.view.user.message;

/**
 * Posted after an account is unbound; type names the account kind.
 */
public class MessageUnbindRefresh {
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
