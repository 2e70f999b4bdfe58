/*
 * Carries the four values of a chosen video between screens through plain accessors. Unlike
 * MsgVedioBack, whose strings start as "", these three strings start as null, so a reader must
 * null-check any field the sender did not set.
 */
package com.braritec.gdzf.view.user.message;

/**
 * The chosen video: its URL (video), upload id, local path and length in ms.
 */
public class MessageVedioBack {
    String video;
    String video_id;
    String videoLocateUrl;
    /**
     * A long that stays 0 until setDuration is called, so 0 can mean either an unset length or a
     * zero-length clip.
     */
    long duration;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideoLocateUrl() {
        return videoLocateUrl;
    }

    public void setVideoLocateUrl(String videoLocateUrl) {
        this.videoLocateUrl = videoLocateUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
