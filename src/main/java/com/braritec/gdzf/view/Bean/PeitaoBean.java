package com.braritec.gdzf.view.Bean;

/**
 * A room facility: its icon (drawable id) and name.
 */
public class PeitaoBean {
    private int uri;
    private String name;

    public PeitaoBean(int uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    public int getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }
}
