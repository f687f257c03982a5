/*
 * Finishes the given activity and those below it in its task that share its affinity.
 */
package com.app.utils;

import android.app.Activity;

public class ExitApplication {

    /**
     * 关闭本应用任务里的所有界面
     */
    public static void exit(Activity activity) {
        activity.finishAffinity();
    }
}
