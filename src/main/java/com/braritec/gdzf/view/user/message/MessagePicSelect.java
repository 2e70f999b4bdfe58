/*
 * Groups picture and voice data: a position, a JSONArray, an image path, id, locate URL and ratio,
 * plus voice URL, id, x, y and duration strings. Each field is plain state with its own getter and
 * setter, so callers read back exactly what they stored; nothing is computed, converted or checked
 * here.
 */
package com.braritec.gdzf.view.user.message;

import org.json.JSONArray;

public class MessagePicSelect {
    /**
     * Defaults to 0, so an instance that is never given a position reads as index 0.
     */
    int position;
    JSONArray jsonArray;
    String imagePath;
    String voice_url;
    String voice_id;
    /**
     * The voice coordinates are kept as strings, so any conversion to numbers must happen in the
     * code that reads them.
     */
    String voice_x, voice_y;
    /**
     * The duration is a string too; this class enforces no unit or format on it.
     */
    String voice_duration;
    String imageId;
    /**
     * images_ratio is a float that defaults to 0.0f when unset, while every String field here
     * defaults to null.
     */
    String imageLocateUrl; float images_ratio;
    public float getImages_ratio() {
        return images_ratio;
    }

    public void setImages_ratio(float images_ratio) {
        this.images_ratio = images_ratio;
    }


    public String getImageLocateUrl() {
        return imageLocateUrl;
    }

    public void setImageLocateUrl(String imageLocateUrl) {
        this.imageLocateUrl = imageLocateUrl;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getVoice_duration() {
        return voice_duration;
    }

    public void setVoice_duration(String voice_duration) {
        this.voice_duration = voice_duration;
    }

    public String getVoice_x() {
        return voice_x;
    }

    public void setVoice_x(String voice_x) {
        this.voice_x = voice_x;
    }

    public String getVoice_y() {
        return voice_y;
    }

    public void setVoice_y(String voice_y) {
        this.voice_y = voice_y;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(String voice_id) {
        this.voice_id = voice_id;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
