package com.braritec.gdzf.view.user.message;

/**
 * Asks a post list (type names which) to confirm deleting the post deleteId.
 */
public class MessageDeleteCondition {
    private String type;
    private String deleteId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeleteId() {
        return deleteId;
    }

    public void setDeleteId(String deleteId) {
        this.deleteId = deleteId;
    }
}
