package com.braritec.gdzf.view.Bean;

/**
 * One sticker of the picture editor: the drawable resource of its picture.
 */
public class Addon {
    private final int id;

    public Addon(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
