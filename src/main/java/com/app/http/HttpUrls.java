/*
 * Central place for service addresses and request ids. Each service root is PRIMARY_URL plus a
 * path. The Req_ integers are the "what" ids passed to BaseActivity.request and handed back to
 * HttpListener callbacks, so one listener can tell its responses apart.
 */
package com.app.http;

public class HttpUrls {
    public static final String PRIMARY_URL = "http://203.0.113.10:88";
    public static final String PRIMARY_SHARED = "http://share.example/m/#!/works/";
    /**
     * Computed once at class load; these roots are not final, and only Ad ends with a trailing
     * slash.
     */
    public static String Works = PRIMARY_URL + "/Works";
    public static String User = PRIMARY_URL + "/User";
    public static String File = PRIMARY_URL + "/File";
    public static String Helps = PRIMARY_URL + "/Helps";
    public static String Ad = PRIMARY_URL + "/Ad/";


    /**
     * Ids run from 0 to 20 without gaps; BaseActivity sends both like/share and comment requests
     * under Req_Like.
     */
    public static final int Req_WorkGroup = 0;
    public static final int Req_Video = 1;
    public static final int Req_VideoDetail = 2;
    public static final int Req_UserRegister = 3;
    public static final int Req_VideoComment = 4;
    public static final int Req_UserLogin = 5;
    public static final int Req_Like = 6;
    public static final int Req_Release = 7;
    public static final int Req_ReleaseUpload = 8;
    public static final int Req_Version = 9;
    public static final int Req_WELCOMEAD = 10;
    public static final int Req_ActivityList = 11;
    public static final int Req_FeedBack = 12;
    public static final int Req_UploadFile = 13;
    public static final int Req_UserChangeFace = 14;
    public static final int Req_UserChangeNick = 15;
    public static final int Req_UserInfo = 16;
    public static final int Req_UserChangePwd = 17;
    public static final int Req_AbortUs = 18;
    public static final int Req_FAV = 19;
    public static final int Req_WzDetail = 20;


}
