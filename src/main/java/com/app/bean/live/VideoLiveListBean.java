/*
 * Live-video list item that also serves as a tab: Title becomes the tab title, Logo the tab's
 * network image, and both icon getters return -1 instead of a drawable id. getVideo chooses which
 * of two stored video addresses a caller gets.
 */
package com.app.bean.live;

import com.app.bean.BaseModle;
import com.app.utils.StringUtil;
import com.flyco.tablayout.listener.CustomTabEntity;

public class VideoLiveListBean extends BaseModle implements CustomTabEntity {

    private String Title;
    private String Face;
    private String Logo;
    private String Video;
    /**
     * Has no setter in this class, but when non-empty it takes priority over Video in getVideo.
     */
    private String VideoPath;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFace() {
        return Face;
    }

    public void setFace(String face) {
        Face = face;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getVideo() {
        // Returns VideoPath unless StringUtil.isEmptyString reports it empty, else Video; e.g.
        // VideoPath "" with Video "a" gives "a".
        return !StringUtil.isEmptyString(VideoPath) ? VideoPath : Video;
    }

    public void setVideo(String video) {
        Video = video;
    }

    @Override
    public String getTabTitle() {
        return Title;
    }

    @Override
    public int getTabSelectedIcon() {

        return -1;
    }

    @Override
    public int getTabUnselectedIcon() {
        return -1;
    }

    public String getTabNetImg() {
        return Logo;
    }
}
