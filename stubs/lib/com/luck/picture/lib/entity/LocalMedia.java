/*
 * Stand-in for the unserved PictureSelector library, old 2.x API (com.luck.picture.lib), written
 * from the app's callers: one chosen picture, video or audio file. This stand-in never
 * compresses, so isCompressed() is false; a picture cropped on request has isCut() true and
 * getCutPath() is the file to use, else getPath() is.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private String cutPath;
    private boolean compressed;
    private boolean cut;
    private int position;
    /** MIME type such as "image/jpeg" or "video/mp4"; null counts as an image. */
    private String pictureType;
    /** Length of a video or audio in milliseconds. */
    private long duration;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMimeType() {
        return pictureType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
