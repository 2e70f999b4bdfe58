package com.braritec.gdzf.view.Bean;

/**
 * A text tag put on a picture being edited: its kind (0 a text tag, 1 a place tag) and its text.
 */
public class TagItem {
    private final int type;
    private final String name;

    public TagItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
