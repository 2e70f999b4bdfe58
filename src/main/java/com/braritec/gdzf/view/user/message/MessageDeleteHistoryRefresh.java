/*
 * Holds one deleteId string; the field is declared below its accessors and starts null.
 */
package com.braritec.gdzf.view.user.message;

public class MessageDeleteHistoryRefresh {

    public String getDeleteId() {
        return deleteId;
    }

    public void setDeleteId(String deleteId) {
        this.deleteId = deleteId;
    }

    String deleteId;

}
