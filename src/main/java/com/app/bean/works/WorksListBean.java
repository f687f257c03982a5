/*
 * Holds one works entry: its group number, title, text, face string, video URL, picture list,
 * Intime, view and comment counts, a status number and its author. Each field is a plain property
 * except Pictures, which has only a getter. The share link is built from the inherited ID each
 * time it is asked for.
 */
package com.app.bean.works;

import com.app.bean.BaseModle;
import com.app.bean.user.UserInfoBean;
import com.app.http.HttpUrls;

import java.util.ArrayList;

public class WorksListBean extends BaseModle {

    private int GroupID;
    private String Title;
    private String Content;
    private String Face;
    private String VideoUrl;
    private ArrayList<String> Pictures;
    private long Intime;
    private int View;
    private int CommentCount;
    private int Status;
    private UserInfoBean Author;

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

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

    public String getFace() {
        return Face;
    }

    public void setFace(String face) {
        Face = face;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show in this bean.
     * Nothing in this class assigns it, so it can be null.
     */
    public ArrayList<String> getPictures() {
        return Pictures;
    }

    public long getIntime() {
        return Intime;
    }

    public void setIntime(long intime) {
        Intime = intime;
    }

    public int getView() {
        return View;
    }

    public void setView(int view) {
        View = view;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public UserInfoBean getAuthor() {
        return Author;
    }

    public void setAuthor(UserInfoBean author) {
        Author = author;
    }

    /**
     * Appends the inherited ID to HttpUrls.PRIMARY_SHARED as decimal text: with ID 42 the result
     * is that prefix followed by 42. Because it is built on each call, it follows any later setID,
     * and an unset ID gives the prefix followed by 0.
     */
    public String getShareLink() {
        return HttpUrls.PRIMARY_SHARED + getID();
    }
}
