package com.braritec.gdzf.view.user.message;

/**
 * A track of the music list was tapped: its position in the shown list, whether it is now chosen,
 * and its name, address and id.
 */
public class MsgMusicRefresh2 {
    private int position;
    private boolean select;
    private String name = "";
    private String url = "";
    private String id = "";

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }
}
