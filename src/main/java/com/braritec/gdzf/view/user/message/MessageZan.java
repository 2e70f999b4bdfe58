package com.braritec.gdzf.view.user.message;

/**
 * A comment of the roommate post was liked (type) : the comment's id.
 */
public class MessageZan {
    private String type;
    private String remark_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark_id() {
        return remark_id;
    }

    public void setRemark_id(String remark_id) {
        this.remark_id = remark_id;
    }
}
