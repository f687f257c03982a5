/*
 * Checks the launch flow and the main screen's first steps against the test server's data. The
 * launcher intent must target WelcomeActivity, which then starts MainActivity and finishes; the
 * main screen shows the group tabs and the server's works. The welcome ad opens its work only
 * after it has loaded, and back is ignored there. Bottom tabs switch pages while the main_child
 * extra picks the pager page, and the version check shows the server's remark unless the installed
 * version is current.
 */
package com.app.ui.activity.welcome;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppTest;
import com.app.ui.activity.main.MainActivity;
import com.app.ui.activity.main.work.WorkDetailActivity;
import com.jxnews.csp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void startsFromTheLauncherAndListsTheServersWorks() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = open(WelcomeActivity.class, launch);
        // 2100 ms gives the welcome page time to start the main screen by itself.
        idle(2100);
        Intent main = started(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        MainActivity page = open(MainActivity.class, main);
        await(() -> shown(page).contains("春日公园一角"));
        // The group tab titles appear in the shown text one per line, in tab order.
        assertTrue(shown(page).contains("推荐\n江西橙视\n橙拍客"));
    }

    @Test
    public void aTapOnTheLoadedAdOpensItsWorkAndBackIsIgnored() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        click(welcome, R.id.welcome_img_id);
        // Before the ad has loaded, a tap starts nothing.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        welcome.onBackPressed();
        assertFalse(welcome.isFinishing());
        // The image's tag is set once the ad has loaded; only then does a tap open work 2 and
        // finish the welcome page.
        await(() -> welcome.findViewById(R.id.welcome_img_id).getTag() != null);
        click(welcome, R.id.welcome_img_id);
        assertEquals(2, started(welcome, WorkDetailActivity.class).getIntExtra("id", 0));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theTabsSwitchPagesAndTheOrangeTabListsGroupFive() {
        // main_child 2 opens the pager on page 2; going to tab 1 and back to tab 0 must return to
        // that same page.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("main_child", 2));
        ViewGroup tabs = main.findViewById(R.id.jxhgs_main_buttom_id);
        tabs.getChildAt(1).performClick();
        await(() -> shown(main).contains("测试用户   观看 45   评论 0"));
        // Only the clicked tab is selected.
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(0).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_viewpager_id)).getCurrentItem());
        // Back on the main screen closes the app's main page.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theVersionCheckShowsTheServersRemarkAndIsSilentWhenUpToDate() {
        open(MainActivity.class);
        await(() -> latestDialog() != null && latestDialog().isShowing());
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertEquals("1. 新增拍客投稿\n2. 修复已知问题", message.getText().toString());
        latestDialog().dismiss();

        Context app = RuntimeEnvironment.getApplication();
        // With the installed versionCode raised to 2, the check must stay silent: no new dialog
        // and no up-to-date toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainActivity main = open(MainActivity.class);
        await(() -> shown(main).contains("春日公园一角"));
        // latestDialog is still the first, dismissed dialog, so not showing means no new one
        // appeared.
        assertFalse(latestDialog().isShowing());
        assertNotEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
