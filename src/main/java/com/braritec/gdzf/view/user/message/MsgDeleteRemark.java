/*
 * Holds one string id that remains null until setId assigns it.
 */
package com.braritec.gdzf.view.user.message;

/* 删除评论 */
public class MsgDeleteRemark {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
