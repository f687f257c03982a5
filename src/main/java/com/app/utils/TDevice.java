/*
 * Answers two device questions: whether a named activity class is on top of the front task, and
 * what kind of network is active, coded 0, 1 or 2.
 */
package com.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.ThisAppApplication;

import java.util.List;

public class TDevice {

    /**
     * className 对应的界面是否在最前面
     */
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one task is asked for, since only the front task's top activity is compared.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        return list != null && list.size() > 0 && list.get(0).topActivity != null
                && className.equals(list.get(0).topActivity.getClassName());
    }

    /**
     * 0 无网络，1 wifi，2 其它网络
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) ThisAppApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none, giving 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as mobile data, gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
