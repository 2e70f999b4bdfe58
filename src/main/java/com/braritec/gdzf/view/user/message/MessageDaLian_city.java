package com.braritec.gdzf.view.user.message;

/**
 * Asks the "city" roommate list to open its bad-mark dialog for a post (newid) or a comment (pid).
 */
public class MessageDaLian_city {
    private String type;
    private String newid;
    private String pid;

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
