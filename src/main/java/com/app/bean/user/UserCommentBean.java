/*
 * A user's comment: the inherited ID, its Content, an Intime long and the WorksListBean it belongs
 * to. Each comment therefore carries that whole works record, including the record's own Author.
 */
package com.app.bean.user;

import com.app.bean.BaseModle;
import com.app.bean.works.WorksListBean;

public class UserCommentBean extends BaseModle {

    private String Content;
    private long Intime;
    private WorksListBean Works;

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

    public WorksListBean getWorks() {
        return Works;
    }

    public void setWorks(WorksListBean works) {
        Works = works;
    }
}
