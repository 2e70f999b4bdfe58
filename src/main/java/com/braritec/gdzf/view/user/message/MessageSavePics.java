package com.braritec.gdzf.view.user.message;

/**
 * Saves the edited pictures one page after another: the page to save next (position), how many
 * pages there are (num), and end when the chain is over.
 */
public class MessageSavePics {
    private int position;
    private int num;
    private boolean end;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
