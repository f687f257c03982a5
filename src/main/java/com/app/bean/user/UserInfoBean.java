/*
 * User nickname and avatar address, both starting as an empty string rather than null until set.
 */
package com.app.bean.user;

import com.app.bean.BaseModle;

public class UserInfoBean extends BaseModle {

    private String Nick = "";
    private String Face = "";

    public String getNick() {
        return Nick;
    }

    public void setNick(String Nick) {
        this.Nick = Nick;
    }

    public String getFace() {
        return Face;
    }

    public void setFace(String Face) {
        this.Face = Face;
    }


}
