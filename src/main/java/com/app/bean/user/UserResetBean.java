/*
 * Mobile, Code and Password strings of a reset. UserRegisterRequest extends this class, so adding,
 * renaming or removing a field here changes registration requests as well.
 */
package com.app.bean.user;

public class UserResetBean {

    private String Mobile;
    private String Code;
    private String Password;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
