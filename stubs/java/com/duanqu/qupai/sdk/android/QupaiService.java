// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): the recording service; settings are only kept.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class QupaiService {
    private Map<Integer, String[]> mMusic = new LinkedHashMap<>();
    private VideoSessionCreateInfo mCreateInfo;
    private ProjectOptions mProjectOptions;
    private UISettings mUISettings;

    public void addMusic(int index, String name, String path) {
        mMusic.put(index, new String[]{name, path});
    }

    public void initRecord(VideoSessionCreateInfo info, ProjectOptions projectOptions, UISettings uiSettings) {
        this.mCreateInfo = info;
        this.mProjectOptions = projectOptions;
        this.mUISettings = uiSettings;
    }

    /**
     * Opens the record page; its result comes back to the activity with the request code. The
     * stand-in page has no guide to show.
     */
    public void showRecordPage(Activity activity, int requestCode, boolean showGuide) {
        activity.startActivityForResult(new Intent(activity, RecordPageActivity.class), requestCode);
    }
}
