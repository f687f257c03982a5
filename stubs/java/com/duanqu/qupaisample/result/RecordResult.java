// Stand-in for the Qupai sample's RecordResult (com.duanqu.qupaisample): reads what the record page returned.
package com.duanqu.qupaisample.result;

import android.content.Intent;

import com.duanqu.qupai.sdk.android.RecordPageActivity;

public class RecordResult {
    private Intent mData;

    public RecordResult(Intent data) {
        this.mData = data;
    }

    public String getPath() {
        return mData.getStringExtra(RecordPageActivity.EXTRA_PATH);
    }

    public String[] getThumbnail() {
        return mData.getStringArrayExtra(RecordPageActivity.EXTRA_THUMBNAIL);
    }

    public long getDuration() {
        return mData.getLongExtra(RecordPageActivity.EXTRA_DURATION, 0);
    }
}
