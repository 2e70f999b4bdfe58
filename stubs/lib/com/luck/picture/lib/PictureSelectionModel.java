/*
 * Stand-in for the unserved PictureSelector library, old 2.x API (com.luck.picture.lib), written
 * from the app's callers: the settings of one gallery or camera request. forResult(code)
 * starts the system's picker (ACTION_GET_CONTENT, several files when MULTIPLE allows more than
 * one) or camera (ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE) for a result;
 * PictureSelector.obtainMultipleResult(data) then gives the chosen media, a picture cut to the
 * ratio of withAspectRatio where enableCrop(true) asks for it. Compressing and the look settings
 * are taken but not done by this stand-in.
 */
package com.luck.picture.lib;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    final PictureSelector selector;
    final int chooseMode;
    final boolean camera;
    int maxSelectNum = 9;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean crop;
    int aspectX;
    int aspectY;
    final List<LocalMedia> preselected = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        crop = enable;
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return this;
    }

    /**
     * Media already chosen: in MULTIPLE mode the result holds them first, then the newly picked
     * ones, up to maxSelectNum.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> list) {
        preselected.clear();
        if (list != null) {
            preselected.addAll(list);
        }
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean enable) {
        return this;
    }

    /** Starts the system picker or camera; the answer comes to onActivityResult(requestCode, ..). */
    public void forResult(int requestCode) {
        selector.start(this, requestCode);
    }
}
