/*
 * Bundles four independent boolean flags, each starting false and changed only through its own
 * setter.
 */
package com.braritec.gdzf.view.user.message;

public class MsgReadOrNo {

    /**
     * These explicit false initialisers match Java's default, so every new instance starts with
     * all flags unset.
     */
    boolean dianzanRead =false;
    boolean pinglunRead =false;
    boolean noteRead =false;
    boolean isUpdate =false;

    public boolean isDianzanRead() {
        return dianzanRead;
    }

    public void setDianzanRead(boolean dianzanRead) {
        this.dianzanRead = dianzanRead;
    }

    public boolean isPinglunRead() {
        return pinglunRead;
    }

    public void setPinglunRead(boolean pinglunRead) {
        this.pinglunRead = pinglunRead;
    }

    public boolean isNoteRead() {
        return noteRead;
    }

    public void setNoteRead(boolean noteRead) {
        this.noteRead = noteRead;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Named setUpdate while the field is isUpdate, following the boolean bean accessor pattern
     * used by isUpdate.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
