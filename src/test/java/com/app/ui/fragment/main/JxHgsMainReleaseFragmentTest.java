/*
 * Tests the release page: submitting first needs a login, then refuses a missing title, content
 * and video in that order. A recording from RecordPageActivity is sent back to the page, shown as
 * its cover, uploaded and published. The work must then be listed by the server with the recorded
 * file and thumbnail, and appear in the 我的 list as 待审核.
 */
package com.app.ui.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppTest;
import com.app.ThisAppApplication;
import com.app.bean.works.WorksListBean;
import com.app.ui.activity.main.MainActivity;
import com.app.ui.activity.release.OrangeReleaseActivity;
import com.app.ui.activity.user.UserLoginActivity;
import com.duanqu.qupai.sdk.android.RecordPageActivity;
import com.jxnews.csp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class JxHgsMainReleaseFragmentTest extends AppTest {

    @Test
    public void submitAsksForALoginThenRefusesAMissingTitleTextAndVideoInTurn() {
        // After recreate the container must still hold exactly one child.
        OrangeReleaseActivity page = Robolectric.buildActivity(OrangeReleaseActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.orange_release_fg_id)).getChildCount());
        // Not yet logged in, so submitting starts the login page.
        click(page, R.id.app_title_right_root);
        started(page, UserLoginActivity.class);
        loginSeedUser();
        click(page, R.id.app_title_right_root);
        // Once logged in, each missing field is refused locally, so each toast is checked right
        // after its click.
        assertEquals("请输入发布标题！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.release_title_id, "标题");
        click(page, R.id.app_title_right_root);
        assertEquals("请输入发布内容！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.release_edittext_id, "内容");
        click(page, R.id.app_title_right_root);
        assertEquals("去拍摄视频吧！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordingIsUploadedPublishedAndListedAsPending() throws IOException {
        // The token is used below to read this user's works from the server.
        String token = freshUser();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.release_title_right_root);
        OrangeReleaseActivity page = open(OrangeReleaseActivity.class, started(main, OrangeReleaseActivity.class));
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(page, R.id.select_camera_id);
        ShadowActivity.IntentForResult record = shadowOf(page).getNextStartedActivityForResult();
        // The record page must be started with request code 1002.
        assertEquals(1002, record.requestCode);
        // The record page is only created; its result code and intent are passed back as if it had
        // finished.
        RecordPageActivity recorder = Robolectric.buildActivity(RecordPageActivity.class, record.intent).create().get();
        Intent result = shadowOf(recorder).getResultIntent();
        shadowOf(page).receiveResult(record.intent, shadowOf(recorder).getResultCode(), result);
        ImageView cover = page.findViewById(R.id.theme_grid_img);
        // The first thumbnail path is decoded, and the cover must show the same pixels.
        Bitmap shot = BitmapFactory.decodeFile(result.getStringArrayExtra(RecordPageActivity.EXTRA_THUMBNAIL)[0]);
        await(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().sameAs(shot));
        assertEquals(View.VISIBLE, page.findViewById(R.id.select_grid_root_id).getVisibility());
        type(page, R.id.release_title_id, "新录的视频");
        type(page, R.id.release_edittext_id, "录制内容");
        click(page, R.id.app_title_right_root);
        // Publishing finishes only after the server answers, so the toast is awaited.
        awaitToast("发布成功，等待审核!");
        // After success the form is reset: both fields are empty and the video preview is hidden.
        assertEquals("", ((TextView) page.findViewById(R.id.release_title_id)).getText().toString());
        assertEquals("", ((TextView) page.findViewById(R.id.release_edittext_id)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.select_grid_root_id).getVisibility());
        // Index 0 is taken as the new work, which holds while the user has no other works.
        WorksListBean work = ThisAppApplication.getGson().fromJson(call("GET", "/Works", token, null), WorksListBean[].class)[0];
        assertEquals("新录的视频", work.getTitle());
        // The uploaded video and face must read back with the same content as the recorded files.
        assertEquals(file(result.getStringExtra(RecordPageActivity.EXTRA_PATH)), call("GET", work.getVideoUrl(), null, null));
        assertEquals(file(result.getStringArrayExtra(RecordPageActivity.EXTRA_THUMBNAIL)[0]), call("GET", work.getFace(), null, null));
        MainActivity again = open(MainActivity.class);
        ((ViewGroup) again.findViewById(R.id.jxhgs_main_buttom_id)).getChildAt(2).performClick();
        // (?s) lets .* cross line breaks; the title must be followed by one more line and then
        // 待审核.
        await(() -> shown(again).matches("(?s).*新录的视频\n[^\n]*\n待审核\n.*"));
    }

    private static String file(String path) throws IOException {
        // Reads the whole file as UTF-8 text so it can be compared with the server's answer.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
