/*
 * Package-private URL, cover URL and video flag (false by default), with no accessors.
 */
package com.braritec.gdzf.view.Bean;

public class VideoPicUrlBean {

    String url;
    String coverUrl;
    boolean isVideo = false;

}
