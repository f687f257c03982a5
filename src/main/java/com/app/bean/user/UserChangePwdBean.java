/*
 * Holds two password strings, Password and OPassword, each set and read on its own. Neither is
 * checked or compared here.
 */
package com.app.bean.user;

public class UserChangePwdBean {

    private String Password;
    private String OPassword;

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getOPassword() {
        return OPassword;
    }

    public void setOPassword(String oPassword) {
        OPassword = oPassword;
    }
}
