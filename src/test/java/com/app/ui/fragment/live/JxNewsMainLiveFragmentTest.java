/*
 * Plays a live channel and then a replay row in the one VideoPlayView the main activity owns, and
 * checks that leaving the page stops it. Robolectric's media player has no media unless it is
 * registered, so both URLs are registered with a 10000 ms duration and a 100 ms preparation delay
 * before the activity opens. The player is moved into the chosen page's video layout and the
 * page's play image is hidden while it plays. Switching the top group or the bottom tab must stop
 * it and show the play image again.
 */
package com.app.ui.fragment.live;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.AppTest;
import com.app.ui.activity.main.MainActivity;
import com.app.ui.view.video.VideoPlayView;
import com.app.utils.AppConfig;
import com.jxnews.csp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class JxNewsMainLiveFragmentTest extends AppTest {

    @Test
    public void aChosenChannelOrRowPlaysOnTopAndLeavingThePageStopsIt() {
        for (String path : new String[]{"/live/2.m3u8", "/upload/video1.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.getHostUrl(path)), new ShadowMediaPlayer.MediaInfo(10000, 100));
        }
        MainActivity main = open(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.main_viewpager_id);
        // The pager's adapter is set only after the main screen loads its groups.
        await(() -> pager.getAdapter() != null);
        ViewGroup groups = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabtool_id)).getChildAt(0);
        // Group 1 of the top tab bar holds the live page.
        groups.getChildAt(1).performClick();
        await(() -> shown(main).contains("频道一\n频道二\n频道三") && shown(main).contains("今日要闻回看"));

        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
        ((ViewGroup) ((ViewGroup) page.findViewById(R.id.live_tabtool_id)).getChildAt(0)).getChildAt(1).performClick();
        // The same player view serves every page; playing moves it into this page's layout_video.
        VideoPlayView player = main.getVideoPlayView();
        assertSame(page.findViewById(R.id.layout_video), player.getParent());
        assertEquals(View.GONE, page.findViewById(R.id.image_play).getVisibility());
        // Playback starts only after the player has prepared, 100 ms in.
        await(() -> player.VideoStatus() == VideoPlayView.STATUS_PLAYING);
        // Switching back to group 0 must stop the player and show the play image again.
        groups.getChildAt(0).performClick();
        assertEquals(VideoPlayView.STATUS_STOP, player.VideoStatus());
        assertEquals(View.VISIBLE, page.findViewById(R.id.image_play).getVisibility());

        groups.getChildAt(1).performClick();
        ((RecyclerView) page.findViewById(R.id.view_holder)).findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> player.VideoStatus() == VideoPlayView.STATUS_PLAYING);
        ((ViewGroup) main.findViewById(R.id.jxhgs_main_buttom_id)).getChildAt(1).performClick();
        // Leaving through bottom tab 1 must stop playback too.
        assertFalse(player.isPlay());
        assertEquals(View.VISIBLE, page.findViewById(R.id.image_play).getVisibility());
    }
}
