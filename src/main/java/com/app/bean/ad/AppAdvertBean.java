/*
 * Adds an advert's title, a banner string, a Type number and a Param string to the inherited ID.
 * Nothing here ties a Type value to a meaning of Param, so the code reading it must agree on that
 * pairing.
 */
package com.app.bean.ad;

import com.app.bean.BaseModle;

public class AppAdvertBean extends BaseModle {

    private String Title;
    private int Type;
    private String Param;
    private String Banner;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getParam() {
        return Param;
    }

    public void setParam(String param) {
        Param = param;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }
}
