package com.braritec.gdzf.customview.nicevieoplayer;

/**
 * One video of a post as the list binds it to its player: title, length in milliseconds, cover
 * picture address and video address.
 */
public class Video {
    private final String title;
    private final long length;
    private final String imageUrl;
    private final String videoUrl;

    public Video(String title, long length, String imageUrl, String videoUrl) {
        this.title = title;
        this.length = length;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getLength() {
        return length;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
