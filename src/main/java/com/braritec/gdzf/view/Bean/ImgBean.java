package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * A picture list (images JSON) of which only the URLs are read.
 */
public class ImgBean {
    private List<ImagesBean> images;

    public List<ImagesBean> getImages() {
        return images;
    }

    public static class ImagesBean {
        private String images_url;

        public String getImages_url() {
            return images_url;
        }
    }
}
