/*
 * A profile change of Nick and Face strings; either stays null when left unset.
 */
package com.app.bean.user;

public class UserChangeInfo {

    private String Nick;
    private String Face;

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public String getFace() {
        return Face;
    }

    public void setFace(String face) {
        Face = face;
    }
}
