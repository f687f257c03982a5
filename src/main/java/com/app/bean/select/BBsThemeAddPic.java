/*
 * Serializable holder pairing a video source with its thumbnail image, so an instance can be
 * passed in Intent extras or a Bundle.
 */
package com.app.bean.select;

import java.io.Serializable;

public class BBsThemeAddPic implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or passed instances readable when fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String source_image;//视频缩微图


    private String videoSource;

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getSource_image() {
        return source_image;
    }

    public void setSource_image(String source_image) {
        this.source_image = source_image;
    }
}
