package com.braritec.gdzf.view.user.message;

import android.net.Uri;

/**
 * One page of the crop screen has written its cropped picture: the page's position and the file's uri.
 */
public class MsgCropPicFinish {
    private int position;
    private Uri uri;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
