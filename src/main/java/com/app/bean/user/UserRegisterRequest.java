package com.app.bean.user;

/**
 * A registration: the mobile, code and password of a reset, with the nick and face.
 */
public class UserRegisterRequest extends UserResetBean {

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
