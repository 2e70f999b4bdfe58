package com.braritec.gdzf.view.user.message;

/**
 * A like (zan true) or unlike of the item remark_id at row postion; type tells which list posted it.
 */
public class MessageDianZan {
    int postion;
    String remark_id;
    String type;
    boolean zan;

    public int getPostion() {
        return postion;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }
}
