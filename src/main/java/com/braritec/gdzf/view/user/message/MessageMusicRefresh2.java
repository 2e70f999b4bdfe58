package com.braritec.gdzf.view.user.message;

/**
 * A track of the music list was tapped: its position in the shown list and whether it is now chosen.
 */
public class MessageMusicRefresh2 {
    private int position;
    private boolean select;

    public int getPosition() {
        return position;
    }

    public boolean isSelect() {
        return select;
    }
}
