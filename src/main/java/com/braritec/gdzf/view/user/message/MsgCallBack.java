package com.braritec.gdzf.view.user.message;

/**
 * Answer to a remark: the remark's id and its writer's name.
 */
public class MsgCallBack {
    private String parent_id;
    private String name;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
