/*
 * Detail view of a work: it adds to the list item the ads, recommended videos, comments and the
 * viewer's collection and like flags. The flags start false and the lists null until set.
 */
package com.app.bean.works;

import com.app.bean.ad.AppAdvertBean;

import java.util.List;

public class WorksDetailBean extends WorksListBean {

    private List<AppAdvertBean> Ads;
    private List<VedioRecommend> Recomments;
    /**
     * Exposed as isCollection/setCollection; the flag starts false if never set.
     */
    private boolean IsCollection;
    private boolean IsLike;
    /**
     * Null until set, like Ads and Recomments, so callers must check before iterating.
     */
    private List<CommentBean> Comments;

    public List<AppAdvertBean> getAds() {
        return Ads;
    }

    public void setAds(List<AppAdvertBean> ads) {
        Ads = ads;
    }

    public List<VedioRecommend> getRecomments() {
        return Recomments;
    }

    public void setRecomments(List<VedioRecommend> recomments) {
        Recomments = recomments;
    }

    public boolean isCollection() {
        return IsCollection;
    }

    public void setCollection(boolean collection) {
        IsCollection = collection;
    }

    public boolean isLike() {
        return IsLike;
    }

    public void setLike(boolean like) {
        IsLike = like;
    }

    public List<CommentBean> getComments() {
        return Comments;
    }

    public void setComments(List<CommentBean> comments) {
        Comments = comments;
    }
}
