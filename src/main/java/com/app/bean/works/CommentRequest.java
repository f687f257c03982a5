/*
 * Content and WorksID of a new comment; WorksID can be set but not read back through this class.
 */
package com.app.bean.works;

public class CommentRequest {

    private String Content;
    private int WorksID;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setWorksID(int worksID) {
        WorksID = worksID;
    }
}
