/*
 * A recommended item: the inherited ID with a Title and a Face string, each kept through a plain
 * getter and setter.
 */
package com.app.bean.works;

import com.app.bean.BaseModle;

public class VedioRecommend extends BaseModle {

    private String Title;
    private String Face;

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
}
