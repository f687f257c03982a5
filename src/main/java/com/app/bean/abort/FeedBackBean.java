/*
 * Carries the text of one piece of feedback in Content.
 */
package com.app.bean.abort;

public class FeedBackBean {

    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
