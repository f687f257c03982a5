// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): the recording service; the stand-in record page takes no music or settings.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class QupaiService {

    public void addMusic(int index, String name, String path) {
    }

    public void initRecord(VideoSessionCreateInfo info, ProjectOptions projectOptions, UISettings uiSettings) {
    }

    /**
     * Opens the record page; its result comes back to the activity with the request code. The
     * stand-in page has no guide to show.
     */
    public void showRecordPage(Activity activity, int requestCode, boolean showGuide) {
        activity.startActivityForResult(new Intent(activity, RecordPageActivity.class), requestCode);
    }
}
