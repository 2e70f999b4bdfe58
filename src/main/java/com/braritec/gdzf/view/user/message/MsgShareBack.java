package com.braritec.gdzf.view.user.message;

/**
 * The post with this id was shared; type names the list.
 */
public class MsgShareBack {
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
