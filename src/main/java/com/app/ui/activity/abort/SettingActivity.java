/*
 * Settings screen that shows the app version and the current cache size. Taps are routed to
 * sharing, cache clearing, the about and agreement pages, feedback and the update check. Cache
 * clearing runs on a worker thread and reports back through handler, which rereads the cache size
 * on the main thread.
 */
package com.app.ui.activity.abort;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.ui.activity.BaseActivity;
import com.app.utils.AppConfig;
import com.app.utils.common.DataCleanManager;
import com.app.utils.common.FileUtils;
import com.jxnews.csp.R;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity<String> {
    private TextView mVersion;
    private TextView mSize;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mVersion=findView(R.id.verion_id);
        mSize=findView(R.id.user_setting_size_id);
        mVersion.setText("当前版本V"+AppConfig.getVersionName());
        mSize.setText(FileUtils.getCacheSize(this));
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.setting_main_layout;    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    public void click(View v) {
        switch (v.getId()){
            case R.id.setting_tj_id:
                sharedShowDialog(null,this.getResources().getString(R.string.shared_app_content),this.getResources().getString(R.string.shared_app_title),"http://a.app.qq.com/o/simple.jsp?pkgname=com.jxnews.csp");
                break;
            case R.id.setting_dele_id:
                alertDeleteCache();
                break;
            // No extra is set here, so AbortUsActivity reads type 0 and shows the about-us page.
            case R.id.setting_abort_id:
                startMyActivity(AbortUsActivity.class);
                break;
            case R.id.setting_xy_id:
                // Type 1 makes AbortUsActivity use the agreement title and the "/Agreement" path.
                Intent ab=new Intent();
                ab.putExtra("type",1);
                startMyActivity(ab,AbortUsActivity.class);
                break;
            case R.id.setting_fk_id:
                startMyActivity(FeedBackActivity.class);
                break;
            case R.id.setting_up_id:
                // This passes true to updateVersion, while MainActivity passes false on startup.
                updateVersion(true);
                break;
        }
        super.click(v);
    }


    private void alertDeleteCache(){
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setTitle("确认删除缓存么");
        // The confirm label sits on the negative button and the cancel label on the positive one.
        // Only the confirm button deletes; cancel just closes the dialog.
        dialog.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                deleteCache();
            }
        });
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    private void deleteCache(){
        new Thread(){
            @Override
            public void run() {
                // The app's external files directory and the image disk cache are both cleared off
                // the main thread. After that, empty message 0 is sent so the size label is
                // refreshed on the handler's thread.
                DataCleanManager.cleanCustomCache(getExternalFilesDir(null).toString());
                DataCleanManager.cleanCustomCache(ThisAppApplication.getImageDisCacheFile().toString());
                handler.sendEmptyMessage(0);
                super.run();
            }
        }.start();
    }

    /**
     * It is built with the no-argument Handler constructor while the activity is constructed, so
     * handleMessage runs on the main thread, where mSize may be touched. The message code is not
     * checked.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mSize.setText(FileUtils.getCacheSize(SettingActivity.this));
            mSize.setVisibility(View.VISIBLE);
            super.handleMessage(msg);
        }
    };
}
