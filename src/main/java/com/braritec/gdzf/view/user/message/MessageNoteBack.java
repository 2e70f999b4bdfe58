/*
 * Holds one kind string, which stays null until setKind assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MessageNoteBack {

    String kind;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
