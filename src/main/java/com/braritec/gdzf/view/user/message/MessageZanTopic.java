package com.braritec.gdzf.view.user.message;

/**
 * Like or unlike (zan) of the post at postion in a topic list; type names the list.
 */
public class MessageZanTopic {
    private String type;
    private int postion;
    private String remark_id;
    private boolean zan;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getRemark_id() {
        return remark_id;
    }

    public void setRemark_id(String remark_id) {
        this.remark_id = remark_id;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }
}
