package com.braritec.gdzf.view.user.message;

/**
 * The post with this id was deleted; type names the list.
 */
public class MsgDeleteSelfNew {
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
