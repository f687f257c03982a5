/*
 * A comment as read back: the inherited ID, its Content, an Intime long and the author's
 * UserInfoBean. WorksID links the comment to its works record by number, whereas UserCommentBean
 * holds the record itself.
 */
package com.app.bean.works;

import com.app.bean.BaseModle;
import com.app.bean.user.UserInfoBean;

public class CommentBean extends BaseModle {

    private String Content;
    private long Intime;
    private UserInfoBean Author;
    private int WorksID;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public long getIntime() {
        return Intime;
    }

    public void setIntime(long intime) {
        Intime = intime;
    }

    public UserInfoBean getAuthor() {
        return Author;
    }

    public void setAuthor(UserInfoBean author) {
        Author = author;
    }

    public int getWorksID() {
        return WorksID;
    }

    public void setWorksID(int worksID) {
        WorksID = worksID;
    }
}
