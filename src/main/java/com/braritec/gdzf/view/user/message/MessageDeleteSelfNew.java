package com.braritec.gdzf.view.user.message;

/**
 * The post with this id was deleted; type names the list it was deleted from.
 */
public class MessageDeleteSelfNew {
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
