package com.braritec.gdzf.view.user.message;

/**
 * The uploaded video of a shared-rent room or wanted post: its server path and id, the local file and its length.
 */
public class MsgVedioBack {
    private String video = "";
    private String video_id = "";
    private String videoLocateUrl = "";
    private long duration;

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideoLocateUrl(String videoLocateUrl) {
        this.videoLocateUrl = videoLocateUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
