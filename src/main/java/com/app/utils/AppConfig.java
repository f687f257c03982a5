/*
 * Static app helpers: resolving host-less paths against HttpUrls.PRIMARY_URL, rewriting or
 * stripping HTML for display, formatting dates, opening a detail or web page by type code, and
 * reading the version, screen width and navigation bar height. getHostUrl is the base that others
 * build on; getStringToImg applies it to each img src, and startTypeActivity ends with the shared
 * opening transition.
 */
package com.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.app.ThisAppApplication;
import com.app.http.HttpUrls;
import com.app.ui.activity.abort.AbortUsActivity;
import com.app.ui.activity.main.work.WorkDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppConfig {

    /**
     * Three groups: the tag up to the opening quote, the src value, and the closing quote. A
     * replacement can then rebuild the tag around a changed value.
     */
    private static final Pattern IMG_SRC = Pattern.compile("(<img[^>]*?\\ssrc\\s*=\\s*[\"'])([^\"']*)([\"'])", Pattern.CASE_INSENSITIVE);

    /**
     * 给没有主机的路径加上服务器地址，"http..." 和空值原样返回
     */
    public static String getHostUrl(String url) {
        // Any value starting with http, https included, passes through unchanged; a path such as
        // /a.jpg becomes PRIMARY_URL followed by /a.jpg.
        if (StringUtil.isEmptyString(url) || url.startsWith("http")) {
            return url;
        }
        return HttpUrls.PRIMARY_URL + url;
    }

    public static String getLongTime(long time, String pattern) {
        // A new formatter on each call, using the device locale; time is in epoch milliseconds.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 图片地址补全主机
     */
    public static String getStringToImg(String html) {
        if (html == null) {
            return "";
        }
        Matcher m = IMG_SRC.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a $ or backslash in the url from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + getHostUrl(m.group(2)) + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 图片宽度自适应屏幕
     */
    public static String webViewImgAuto(String html) {
        // max-width 100% with auto height scales wide images down to the viewport while keeping
        // their aspect ratio.
        return "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100% !important;height:auto !important;}</style></head>"
                + html;
    }

    /**
     * 去掉html标签
     */
    public static String replaceStringHtml(String html) {
        if (html == null) {
            return "";
        }
        // Deletes everything from < to the next >, turns &nbsp; into spaces and trims; other
        // entities stay as they are.
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    /**
     * type 1 作品详情(param 为作品ID)，type 2 网页(param 为地址)
     */
    public static void startTypeActivity(int type, String param, Activity activity, boolean isPush) {
        Intent in = new Intent();
        if (type == 1) {
            in.setClass(activity, WorkDetailActivity.class);
            // parseInt throws NumberFormatException on a non-numeric param.
            in.putExtra("id", Integer.parseInt(param));
        } else if (type == 2) {
            in.setClass(activity, AbortUsActivity.class);
            in.putExtra("type", 2);
            in.putExtra("id", param);
        } else {
            // Any other type opens nothing.
            return;
        }
        in.putExtra("ispush", isPush);
        activity.startActivity(in);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(activity);
    }

    public static String getVersionName() {
        ThisAppApplication app = ThisAppApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the package can't be found.
            return "";
        }
    }

    public static int getScreenWidth() {
        return ThisAppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 虚拟导航栏高度，没有显示时为0
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Full height minus usable height; for example, 1920 real and 1794 usable give 126.
        return real.heightPixels - usable.heightPixels;
    }
}
