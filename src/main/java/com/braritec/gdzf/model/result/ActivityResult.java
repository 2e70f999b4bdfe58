package com.braritec.gdzf.model.result;

import java.io.Serializable;

/** An activity (event) to pop up on the main screen: the page it leads to. */
public class ActivityResult implements Serializable {
    private String url;

    public ActivityResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
