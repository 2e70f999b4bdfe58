package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * An edited picture as uploaded: the labels put on it and the address the server gave it.
 */
public class FeedItem {
    private final List<TagItem> tagList;
    private final String imgPath;

    public FeedItem(List<TagItem> tagList, String imgPath) {
        this.tagList = tagList;
        this.imgPath = imgPath;
    }
}
