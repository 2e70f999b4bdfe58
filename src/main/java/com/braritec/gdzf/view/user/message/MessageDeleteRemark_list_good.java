package com.braritec.gdzf.view.user.message;

/** Posted by a row of a good's comment list to delete that comment (its id). */
public class MessageDeleteRemark_list_good {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
