// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): its record page; there is no camera, so it "records" a placeholder.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a placeholder video file and one cover image into the app's files dir and finishes at
 * once, returning them as the recording.
 */
public class RecordPageActivity extends Activity {
    public static final String EXTRA_PATH = "qupai.record.path";
    public static final String EXTRA_THUMBNAIL = "qupai.record.thumbnail";
    public static final String EXTRA_DURATION = "qupai.record.duration";
    /**
     * An MP4 file type box alone: a video file without frames.
     */
    private static final byte[] PLACEHOLDER_VIDEO = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = "record_" + System.currentTimeMillis();
        File video = new File(getFilesDir(), name + ".mp4");
        File cover = new File(getFilesDir(), name + ".png");
        try {
            FileOutputStream out = new FileOutputStream(video);
            out.write(PLACEHOLDER_VIDEO);
            out.close();
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(255, 140, 0));
            out = new FileOutputStream(cover);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Intent data = new Intent();
            data.putExtra(EXTRA_PATH, video.getAbsolutePath());
            data.putExtra(EXTRA_THUMBNAIL, new String[]{cover.getAbsolutePath()});
            // The placeholder holds no frames.
            data.putExtra(EXTRA_DURATION, 0L);
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
