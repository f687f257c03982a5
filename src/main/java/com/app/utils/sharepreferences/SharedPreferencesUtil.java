/*
 * Keeps the login state and user profile fields in one private preferences file, reached through a
 * single shared instance. Each getter reads one key, with false or an empty string as its default.
 * Each setter writes one key with apply. loginOut removes the session keys in one edit.
 */
package com.app.utils.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ThisAppApplication;

/**
 * 用户登录信息，每次从当前 Application 取 SharedPreferences
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "user_info";
    private static final String IS_LOGIN = "is_login";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "user_name";
    private static final String PASSWD = "passwd";
    private static final String USER_NICK = "user_nick";
    private static final String USER_FACE = "user_face";

    /**
     * Created eagerly at class load; it holds no state of its own, because every call looks the
     * preferences up again.
     */
    private static SharedPreferencesUtil mInstance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return mInstance;
    }

    private SharedPreferences getPreferences() {
        // Android caches SharedPreferences per file name, so repeated lookups return the same
        // object.
        return ThisAppApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsLogin() {
        return getPreferences().getBoolean(IS_LOGIN, false);
    }

    public void setIsLogin(boolean isLogin) {
        // apply writes to disk in the background, but the next read in this process sees the new
        // value at once.
        getPreferences().edit().putBoolean(IS_LOGIN, isLogin).apply();
    }

    public String getToken() {
        return getPreferences().getString(TOKEN, "");
    }

    public void setToken(String token) {
        getPreferences().edit().putString(TOKEN, token).apply();
    }

    public String getUserName() {
        return getPreferences().getString(USER_NAME, "");
    }

    public void setUserName(String userName) {
        getPreferences().edit().putString(USER_NAME, userName).apply();
    }

    public String getPasswd() {
        return getPreferences().getString(PASSWD, "");
    }

    public void setPasswd(String passwd) {
        getPreferences().edit().putString(PASSWD, passwd).apply();
    }

    public String getUserNick() {
        return getPreferences().getString(USER_NICK, "");
    }

    public void setUserNick(String nick) {
        getPreferences().edit().putString(USER_NICK, nick).apply();
    }

    public String getUserFace() {
        return getPreferences().getString(USER_FACE, "");
    }

    public void setUserFace(String face) {
        getPreferences().edit().putString(USER_FACE, face).apply();
    }

    /**
     * 退出登录：保留用户名和密码，登录页仍可显示
     */
    public void loginOut() {
        // All four removals are committed together in one edit; keys that are already absent are
        // ignored.
        getPreferences().edit().remove(IS_LOGIN).remove(TOKEN).remove(USER_NICK).remove(USER_FACE).apply();
    }
}
