package com.braritec.gdzf.view.Bean;

/** The good as it was ordered, read from an order detail row's content ({name, list_image}). */
public class ContentBean2 {
    private String name;
    private String list_image;

    public String getName() {
        return name;
    }

    public String getList_image() {
        return list_image;
    }
}
