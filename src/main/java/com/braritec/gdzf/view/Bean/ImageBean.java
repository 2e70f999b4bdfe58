package com.braritec.gdzf.view.Bean;

import java.io.Serializable;

/**
 * One picture (or video with its cover) of a goods item.
 */
public class ImageBean implements Serializable {
    private String videoUrl;
    private String videoCut;
    private String imageUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCut() {
        return videoCut;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
