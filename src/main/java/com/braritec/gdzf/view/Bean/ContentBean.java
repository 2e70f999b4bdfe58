package com.braritec.gdzf.view.Bean;

import java.io.Serializable;

/** The good as it was ordered: the JSON text in an order row's content ({name, list_image}). */
public class ContentBean implements Serializable {
    private String name;
    private String list_image;

    public String getName() {
        return name;
    }

    public String getList_image() {
        return list_image;
    }
}
