package com.braritec.gdzf.view.Bean;

/**
 * One picture of the device's album: its address.
 */
public class PhotoItem {
    private String imageUri;

    public String getImageUri() {
        return imageUri;
    }
}
