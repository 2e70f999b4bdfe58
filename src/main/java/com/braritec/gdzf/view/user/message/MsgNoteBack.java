/*
 * Holds one kind string, null until setKind assigns it, returned unchanged.
 */
package com.braritec.gdzf.view.user.message;

public class MsgNoteBack {

    String kind;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
