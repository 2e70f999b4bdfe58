package com.braritec.gdzf.view.Bean;

/**
 * A facility label (配套) offered on the publish screens: id, name and type of label.
 */
public class PeiTaoBean2 {
    private String id = "";
    private String name = "";
    private String type = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
