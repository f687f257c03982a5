/*
 * Robolectric tests of a work's detail page: its header, the comment list with paging on scroll,
 * share, ad and recommendation taps, posting a comment, collecting and picture preview. Pages are
 * opened with an id extra. Robolectric's WebView loads no content, so the page-finished callback
 * is fired by hand. Ids 1 to 4 are works on the test server, and the assertions quote its data.
 */
package com.app.ui.activity.main.work;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.AppTest;
import com.app.ui.activity.user.UserLoginActivity;
import com.dravovo.camerasdk.PreviewActivity;
import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.jxnews.csp.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkDetailActivityTest extends AppTest {

    /** Opens a work's detail as the lists do, and finishes its content page as the WebView would. */
    private static WorkDetailActivity openDetail(Intent intent) {
        WorkDetailActivity page = open(WorkDetailActivity.class, intent);
        // The title is filled once the detail request has returned, so it signals that the data is
        // in.
        await(() -> ((TextView) page.findViewById(R.id.detail_title_id)).length() > 0);
        WebView web = page.findViewById(R.id.app_include_webview_id);
        // Robolectric never finishes loading a page, so onPageFinished is called directly with an
        // empty URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        return page;
    }

    private static WorkDetailActivity openDetail(int id) {
        return openDetail(new Intent().putExtra("id", id));
    }

    /** The comment count the page's time line shows, after checking the line's form. */
    private static int commentCount(WorkDetailActivity page) {
        String line = ((TextView) page.findViewById(R.id.detail_time_id)).getText().toString();
        // Expected form: timestamp, then the view and comment counts separated by three spaces;
        // for example 25 comments ends the line with 评论 25.
        Matcher m = Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d   观看 \\d+   评论 (\\d+)").matcher(line);
        assertTrue(line, m.matches());
        return Integer.parseInt(m.group(1));
    }

    private static ViewGroup comments(WorkDetailActivity page) {
        return page.findViewById(R.id.wxy_detail_pl_id);
    }

    @Test
    public void showsTheDetailPagesAllCommentsAndOpensRecommendedAndAd() {
        WorkDetailActivity page = openDetail(2);
        int count = commentCount(page);
        // At least 25 comments means more than one page, so over 20 rows shows that a second page
        // has loaded.
        assertTrue(count >= 25);
        await(() -> comments(page).getChildCount() > 20);
        idle(300);
        // Each comment becomes one row, so the row count must equal the header's count.
        assertEquals(count, comments(page).getChildCount());
        String shown = shown(page);
        // Shown text follows view tree order, so the title comes right after the header buttons.
        assertTrue(shown, shown.startsWith("< 返回\n观看视频\n收藏\n分享\n春日公园一角\n"));
        // Both the first and the 25th comment texts must be visible.
        assertTrue(shown.contains("这是哪里？（25）") && shown.contains("这是哪里？（1）"));
        comments(page).getChildAt(0).findViewById(R.id.comment_user_shared_id).performClick();
        idle(100);
        assertTrue(((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SHARED")).getDialog().isShowing());

        View ad = page.findViewById(R.id.video_detail_advert_root_id);
        await(ad::isShown);
        ad.performClick();
        // Tapping the ad opens another detail page, for work 4.
        assertEquals(4, started(page, WorkDetailActivity.class).getIntExtra("id", 0));

        RecyclerView recommend = page.findViewById(R.id.wxy_detail_recommend_id);
        // Waits until the recommendation list has laid out its third row.
        await(() -> recommend.findViewHolderForAdapterPosition(2) != null);
        View row = recommend.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("城市夜景航拍", ((TextView) row.findViewById(R.id.video_detail_recomment_item_txt)).getText().toString());
        row.performClick();
        Intent next = started(page, WorkDetailActivity.class);
        assertEquals(1, next.getIntExtra("id", 0));

        // Work 1 has more than two pages of comments: the rest come as the list is scrolled to its end.
        WorkDetailActivity one = openDetail(next);
        int all = commentCount(one);
        assertTrue(all > 40);
        // Two pages load on open; the rest wait for a scroll to the bottom.
        await(() -> comments(one).getChildCount() == 40);
        ScrollView scroll = one.findViewById(R.id.syxd_detail_scrollview_id);
        idle(100);
        // Scrolling to the content's full height reaches the end, which asks for the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        await(() -> comments(one).getChildCount() > 40);
        idle(300);
        // A second scroll loads any page still left, so all comments end up shown.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        idle(300);
        assertEquals(all, comments(one).getChildCount());
    }

    @Test
    public void postsACommentOnlyWhenLoggedInAndNotEmpty() {
        WorkDetailActivity page = openDetail(3);
        // While logged out, sending opens the login page instead of posting.
        click(page, R.id.send_comment_bt_id);
        started(page, UserLoginActivity.class);
        // Logs in on a separate login page; the detail page reads the stored state on its next
        // click.
        loginSeedUser();
        // Logged in but with an empty box, the comment is refused with a toast.
        click(page, R.id.send_comment_bt_id);
        awaitToast("请填写评论内容");
        String text = "评论" + System.nanoTime();
        type(page, R.id.comment_edit_id, text);
        click(page, R.id.send_comment_bt_id);
        awaitToast("发送成功");
        // The new comment is put at the top of the list.
        TextView first = comments(page).getChildAt(0).findViewById(R.id.comment_user_comment_id);
        assertEquals(text, first.getText().toString());
        // The input box is cleared after a successful send.
        assertEquals("", ((TextView) page.findViewById(R.id.comment_edit_id)).getText().toString());
    }

    @Test
    public void collectsAndUncollectsAndAsksForLoginFirst() {
        WorkDetailActivity page = openDetail(2);
        click(page, R.id.app_title_right_id);
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        started(page, UserLoginActivity.class);
        loginSeedUser();
        View collect = page.findViewById(R.id.app_title_right_id);
        collect.performClick();
        // The view's tag holds the collected state and is set once the server answers.
        await(() -> Boolean.TRUE.equals(collect.getTag()));
        // The background drawable shows the same state as the tag.
        assertEquals(R.drawable.sc_yes, shadowOf(collect.getBackground()).getCreatedFromResId());
        collect.performClick();
        await(() -> Boolean.FALSE.equals(collect.getTag()));
        assertEquals(R.drawable.sc_n, shadowOf(collect.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aTapOnAPictureOpensItsPreview() {
        WorkDetailActivity page = openDetail(2);
        ViewGroup pictures = page.findViewById(R.id.video_item_img_id);
        // The tapped image is the second child of the only group, which matches preview position
        // 1.
        assertEquals(1, pictures.getChildCount());
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(1).performClick();
        Intent intent = started(page, PreviewActivity.class);
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) intent.getSerializableExtra("extra_camerasdk_parameter");
        assertEquals(1, info.getPosition());
        // The list holds all three paths; position marks the one that was tapped.
        assertEquals(Arrays.asList("/upload/cover2.png", "/upload/cover3.png", "/upload/cover1.png"), info.getImage_list());
        PreviewActivity preview = open(PreviewActivity.class, intent);
        // The pager is set as the content view itself, so it is the content frame's only child.
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }
}
