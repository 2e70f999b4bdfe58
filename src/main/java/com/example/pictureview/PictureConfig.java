package com.example.pictureview;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What ImagePagerActivity shows: the picture addresses, the one to open on, whether a save button is
 * offered and into which folder (under the device's Pictures folder) it saves, and the image shown
 * while a picture loads or when it fails.
 */
public class PictureConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    ArrayList<String> list = new ArrayList<>();
    int position;
    String downloadPath = "pictureviewer";
    boolean needDownload;
    int placeHolder;

    private PictureConfig() {
    }

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(ArrayList<String> list) {
            config.list = list == null ? new ArrayList<String>() : list;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        /** (sic) placeholder image resource. */
        public Builder setPlacrHolder(int placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
