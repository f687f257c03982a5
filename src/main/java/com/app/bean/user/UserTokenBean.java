/*
 * Wraps one Token string, null until setToken is called.
 */
package com.app.bean.user;

public class UserTokenBean {

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
