/*
 * Holds the Mobile and Password strings of a login; both are null until their setters run.
 */
package com.app.bean.user;

public class UserLoginRequest {

    private String Mobile;
    private String Password;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
