/*
 * Compares the server's version code in an AppUpdateBean with the installed one. When the server's
 * is newer, it shows a dialog whose update button opens the bean's url through ACTION_VIEW.
 */
package com.app.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.app.bean.update.AppUpdateBean;

public class AppUpdateUtils {

    /**
     * Shows the update dialog when the server's version is newer; otherwise, with isToast, says the
     * app is up to date.
     */
    public void showUpdateRemark(final AppUpdateBean bean, boolean isToast, final Activity activity) {
        if (bean.getVersionCode() > getVersionCode(activity)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("发现新版本V" + bean.getVersion());
            dialog.setMessage(bean.getRemark());
            dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // getHostUrl gives a relative url the server host before it is parsed.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getHostUrl(bean.getUrl()))));
                }
            });
            // A null listener means cancel only dismisses the dialog.
            dialog.setNegativeButton("取消", null);
            dialog.show();
        } else if (isToast) {
            DebugUntil.createInstance().toastStr("已是最新版本");
        }
    }

    /**
     * Returns 0 when the package lookup fails, so any positive server code then counts as newer.
     */
    private int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
