package com.braritec.gdzf.view.user.message;

/**
 * The music of the edited pictures was chosen or cleared (index -1 and an empty name).
 */
public class MessageMusicSelect {
    private int index;
    private String name = "";

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
