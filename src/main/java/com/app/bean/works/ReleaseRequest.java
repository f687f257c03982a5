/*
 * Holds the four strings of a release: Title, Content, Video and VideoFace, each a plain get and
 * set property. Nothing here checks them, so any of them may be null or empty where the object is
 * used.
 */
package com.app.bean.works;

public class ReleaseRequest {

    private String Title;
    private String Content;
    private String Video;
    private String VideoFace;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        Video = video;
    }

    public String getVideoFace() {
        return VideoFace;
    }

    public void setVideoFace(String videoFace) {
        VideoFace = videoFace;
    }
}
