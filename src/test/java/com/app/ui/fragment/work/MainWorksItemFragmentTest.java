/*
 * Drives the main screen under Robolectric and checks the works list fragment end to end: pager
 * pages and titles, a first page of ten rows, loading more, refreshing, opening details, and
 * playing a cover's video inside its row. Both tests poll the adapter's live mData list with
 * await.
 */
package com.app.ui.fragment.work;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.app.AppTest;
import com.app.bean.works.WorksListBean;
import com.app.ui.activity.main.MainActivity;
import com.app.ui.activity.main.work.WorkDetailActivity;
import com.app.ui.fragment.live.JxNewsMainLiveFragment;
import com.app.ui.view.video.VideoPlayView;
import com.app.utils.AppConfig;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.jxnews.csp.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainWorksItemFragmentTest extends AppTest {

    @Test
    public void groupsBecomePagesAndAListPagesRefreshesAndOpensDetails() throws Exception {
        MainActivity main = open(MainActivity.class);
        FragmentStatePagerAdapter pages = pages(main);
        assertEquals("江西橙视", pages.getPageTitle(1));
        assertTrue(pages.getItem(1) instanceof JxNewsMainLiveFragment);
        // The list puts its refresh header at adapter position 0, so adapter position 1 holds data
        // row 0.
        MainWorksItemFragment first = (MainWorksItemFragment) pages.getItem(0);
        SuperRecyclerView list = first.getView().findViewById(R.id.view_holder);
        List<WorksListBean> rows = ((SuperBaseAdapter<WorksListBean>) list.getAdapter()).mData;
        // mData holds data rows only, without the header.
        await(() -> rows.size() == 10);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_item_title_id).performClick();
        // The clicked row's id arrives as the "id" extra of the detail activity; this data gives
        // 3.
        assertEquals(3, started(main, WorkDetailActivity.class).getIntExtra("id", 0));

        // Reaching the end loads the next page, which adds two rows: 10 becomes 12.
        list.scrollBy(0, 100000);
        await(() -> rows.size() == 12);
        assertEquals("港口夜色", rows.get(11).getTitle());
        // A second scroll to the end loads no further page, so the index stays 2.
        list.scrollBy(0, 100000);
        assertEquals(2, pageIndex(first));
        // Refresh reloads from the first page, so the rows fall back to 10 and the index to 1.
        first.onRefresh();
        await(() -> rows.size() == 10);
        assertEquals(1, pageIndex(first));

        // Page 2's list stays empty until its tab, child 2 of the tab bar, is clicked.
        List<?> fifth = ((SuperBaseAdapter<?>) ((SuperRecyclerView) pages.getItem(2).getView().findViewById(R.id.view_holder)).getAdapter()).mData;
        assertTrue(fifth.isEmpty());
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabtool_id)).getChildAt(0)).getChildAt(2).performClick();
        await(() -> !fifth.isEmpty());
    }

    /**
     * The tall screen lets rows 1 to 3 be laid out at once, so their view holders can be found.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void aCoverWithAVideoPlaysInItsRowAndOneWithoutOpensTheDetail() {
        // ShadowMediaPlayer prepares only sources with media info; each gets a 10000 ms length and
        // a 100 ms preparation delay.
        for (String video : new String[]{"/upload/video1.mp4", "/upload/video2.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.getHostUrl(video)), new ShadowMediaPlayer.MediaInfo(10000, 100));
        }
        MainActivity main = open(MainActivity.class);
        SuperRecyclerView list = pages(main).getItem(0).getView().findViewById(R.id.view_holder);
        // Eleven items are ten data rows plus the header.
        await(() -> list.getAdapter().getItemCount() == 11);
        idle(100);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // This cover has a video, so the shared player moves into the row's layout_video and the
        // cover hides.
        row.findViewById(R.id.showview).performClick();
        VideoPlayView player = main.getVideoPlayView();
        assertSame(row.findViewById(R.id.layout_video), player.getParent());
        assertEquals(View.GONE, row.findViewById(R.id.showview).getVisibility());
        await(() -> player.VideoStatus() == VideoPlayView.STATUS_PLAYING);

        // This cover has no video: it opens the detail with play false and leaves the player in
        // row 1.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.showview).performClick();
        Intent detail = started(main, WorkDetailActivity.class);
        assertEquals(2, detail.getIntExtra("id", 0));
        assertFalse(detail.getBooleanExtra("play", true));
        assertSame(row.findViewById(R.id.layout_video), player.getParent());

        View third = list.findViewHolderForAdapterPosition(3).itemView;
        // Moving the player to row 3 shows row 1's cover again; clicking it brings the player
        // back.
        third.findViewById(R.id.showview).performClick();
        assertSame(third.findViewById(R.id.layout_video), player.getParent());
        assertEquals(View.VISIBLE, row.findViewById(R.id.showview).getVisibility());
        row.findViewById(R.id.showview).performClick();
        assertSame(row.findViewById(R.id.layout_video), player.getParent());
        await(() -> player.VideoStatus() == VideoPlayView.STATUS_PLAYING);
    }

    /**
     * The pager gets its adapter only after the activity opens, so this waits before casting.
     */
    private static FragmentStatePagerAdapter pages(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.main_viewpager_id);
        await(() -> pager.getAdapter() != null);
        return (FragmentStatePagerAdapter) pager.getAdapter();
    }
}
