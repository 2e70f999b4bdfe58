/*
 * Carries a JSONArray of images; toString always returns an empty string instead of describing the
 * array.
 */
package com.braritec.gdzf.view.user.message;

import org.json.JSONArray;

public class MessageEditPicBack {

    JSONArray images;

    public JSONArray getImages() {
        return images;
    }

    public void setImages(JSONArray images) {
        this.images = images;
    }

    @Override
    public String toString() {

        return "";
    }
}
