/*
 * Robolectric tests of the settings screen and the pages it opens: cache clearing, the about and
 * agreement pages, feedback, and sharing plus the update check. Each test opens activities through
 * AppTest helpers and clicks views. It then polls the main looper until the UI or the test server
 * shows the result. Cache sizes come from real files written into the directories the app
 * measures.
 */
package com.app.ui.activity.abort;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppTest;
import com.app.ThisAppApplication;
import com.app.ui.activity.report.ReportActivity;
import com.app.ui.shared.CustomSharedDialog;
import com.app.ui.view.webview.MyAppWebView;
import com.app.utils.AppConfig;
import com.jxnews.csp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    /**
     * Reads the formatted cache size label, such as 0B after a clear.
     */
    private static String size(SettingActivity page) {
        return ((TextView) page.findViewById(R.id.user_setting_size_id)).getText().toString();
    }

    @Test
    public void theCacheClearAsksFirstThenEmptiesFilesAndImageCacheAndMeasuresAgain() throws Exception {
        File files = new File(ThisAppApplication.getInstance().getExternalFilesDir(null), "clip.mp4");
        File image = new File(ThisAppApplication.getImageDisCacheFile(), "cached.img");
        // The image cache directory may not exist yet in a fresh test environment.
        image.getParentFile().mkdirs();
        // 3000 plus 2000 bytes make the label non-zero; with nothing else cached it reads 4.9KB.
        Files.write(files.toPath(), new byte[3000]);
        Files.write(image.toPath(), new byte[2000]);
        SettingActivity page = open(SettingActivity.class);
        assertTrue(shown(page).contains("当前版本V1.0.0"));
        assertNotEquals("0B", size(page));
        click(page, R.id.setting_dele_id);
        AlertDialog ask = (AlertDialog) latestDialog();
        assertTrue(ask.isShowing());
        // Showing the confirmation alone must not delete anything.
        assertTrue(files.exists() && image.exists());
        // In this dialog the negative button is the one that confirms the clear.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The label is polled until it shows zero bytes, which needs both files deleted and the
        // size measured again.
        await(() -> "0B".equals(size(page)));
        assertFalse(files.exists() || image.exists());
    }

    @Test
    public void aboutAndAgreementShowTheServersHtmlAndAWebPageItsTitle() {
        SettingActivity setting = open(SettingActivity.class);
        // The index doubles as the expected type extra: 0 for about, 1 for agreement.
        int[] items = {R.id.setting_abort_id, R.id.setting_xy_id};
        String[][] expect = {{"关于我们", "<img src=\"" + AppConfig.getHostUrl("/upload/cover1.png") + "\"/>"},
                {"用户协议", "1. 投稿作品须为本人拍摄"}};
        for (int i = 0; i < 2; i++) {
            click(setting, items[i]);
            Intent next = started(setting, AbortUsActivity.class);
            // getIntExtra defaults to 0, so for i = 0 this check also passes when no type is sent.
            assertEquals(i, next.getIntExtra("type", 0));
            AbortUsActivity page = open(AbortUsActivity.class, next);
            ShadowWebView web = shadowOf((MyAppWebView) page.findViewById(R.id.app_include_webview_id));
            // The HTML comes from the server, so the test waits until loadDataWithBaseURL has been
            // called.
            await(() -> web.getLastLoadDataWithBaseURL() != null);
            assertTrue(web.getLastLoadDataWithBaseURL().data.contains(expect[i][1]));
            assertEquals(expect[i][0], ((TextView) page.findViewById(R.id.app_title_txt_id)).getText().toString());
        }
        String url = AppConfig.getHostUrl("/upload/page.html");
        // Type 2 loads the id extra as a URL instead of server HTML.
        AbortUsActivity page = open(AbortUsActivity.class, new Intent().putExtra("type", 2).putExtra("id", url));
        MyAppWebView view = page.findViewById(R.id.app_include_webview_id);
        await(() -> url.equals(shadowOf(view).getLastLoadedUrl()));
        // Simulates the page reporting its title, which the activity copies into its title bar.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "活动页面");
        assertEquals("活动页面", ((TextView) page.findViewById(R.id.app_title_txt_id)).getText().toString());

        ReportActivity report = open(ReportActivity.class);
        // The report page's visible texts put the title directly before the submit label.
        assertTrue(shown(report).contains("举报\n提交"));
    }

    @Test
    public void feedbackRefusesEmptyTextOtherwiseIsSentAndCloses() {
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.setting_fk_id);
        FeedBackActivity page = open(FeedBackActivity.class, started(setting, FeedBackActivity.class));
        // Empty feedback is refused locally with a toast, and the page stays open.
        click(page, R.id.feedback_click_id);
        assertEquals("请填写反馈内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // nanoTime keeps the text unique, so the server check finds this run's feedback.
        String text = "播放偶尔卡顿 " + System.nanoTime();
        type(page, R.id.feedback_edit_id, text);
        click(page, R.id.feedback_click_id);
        awaitToast("反馈成功！");
        assertTrue(page.isFinishing());
        assertTrue(server().feedbacks().contains(text));
    }

    @Test
    public void recommendSharesTheAppAndCheckUpdateShowsTheServersRemarkOrSaysUpToDate() {
        SettingActivity page = open(SettingActivity.class);
        click(page, R.id.setting_tj_id);
        // Gives the share dialog fragment time to be added and shown.
        idle(100);
        CustomSharedDialog share = (CustomSharedDialog) page.getSupportFragmentManager().findFragmentByTag("SHARED");
        assertTrue(share.getDialog().isShowing());
        ViewGroup shown = (ViewGroup) share.getView();
        // The share view's first two children hold the title and the content strings.
        assertEquals(page.getString(R.string.shared_app_title), ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals(page.getString(R.string.shared_app_content), ((TextView) shown.getChildAt(1)).getText().toString());
        click(page, R.id.setting_up_id);
        await(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        TextView message = latestDialog().findViewById(android.R.id.message);
        // At the default installed version the server's update remark is shown in a dialog.
        assertEquals("1. 新增拍客投稿\n2. 修复已知问题", message.getText().toString());
        // Raising the installed versionCode to 2 makes the same check report no update.
        shadowOf(page.getPackageManager()).getInternalMutablePackageInfo(page.getPackageName()).versionCode = 2;
        click(page, R.id.setting_up_id);
        awaitToast("已是最新版本");
    }
}
