/*
 * Holds a type string and a refresh flag; a new instance reads type "topic" and canRefresh false
 * until the setters change them, so a receiver that never calls setType still sees "topic".
 */
package com.braritec.gdzf.view.user.message;

public class MessageCanRefresh {
    String type = "topic";
    boolean canRefresh = false;

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
