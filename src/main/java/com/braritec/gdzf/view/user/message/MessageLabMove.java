package com.braritec.gdzf.view.user.message;

/**
 * A tag on the edited picture is being dragged (press) or let go; index is the tag's index.
 */
public class MessageLabMove {
    private int index;
    private boolean press;

    public int getIndex() {
        return index;
    }

    public boolean isPress() {
        return press;
    }
}
