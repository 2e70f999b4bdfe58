package com.braritec.gdzf.view.user.message;

/**
 * Like or unlike (zan) of the post at postion (remark_id); type names the list.
 */
public class MsgDianZan {
    private String type;
    private int postion;
    private String remark_id;
    private boolean zan;

    public String getType() {
        return type;
    }

    public int getPostion() {
        return postion;
    }

    public String getRemark_id() {
        return remark_id;
    }

    public boolean isZan() {
        return zan;
    }
}
