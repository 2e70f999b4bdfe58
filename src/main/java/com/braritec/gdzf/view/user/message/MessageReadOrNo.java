package com.braritec.gdzf.view.user.message;

/**
 * Posted when a notice has been read (NoteDetailActivity), so the new-notice marks can be cleared.
 */
public class MessageReadOrNo {
    private boolean noteRead;

    public void setNoteRead(boolean noteRead) {
        this.noteRead = noteRead;
    }
}
