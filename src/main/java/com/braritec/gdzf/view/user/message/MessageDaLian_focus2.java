package com.braritec.gdzf.view.user.message;

/**
 * Asks the followed-posts list to open its bad-mark dialog for a post (newid) or a comment (pid).
 */
public class MessageDaLian_focus2 {
    private String type = "";
    private String newid = "";
    private String pid = "";

    public void setType(String type) {
        this.type = type;
    }

    public void setNewid(String newid) {
        this.newid = newid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
