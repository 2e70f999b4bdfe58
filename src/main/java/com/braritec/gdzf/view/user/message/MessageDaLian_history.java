package com.braritec.gdzf.view.user.message;

/**
 * Asks the history screen to open the "da lian" (greet) action dialog for a post (type, newid, pid).
 */
public class MessageDaLian_history {
    String type;
    String newid;
    String pid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewid() {
        return newid;
    }

    public void setNewid(String newid) {
        this.newid = newid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
