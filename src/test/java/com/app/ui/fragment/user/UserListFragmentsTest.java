/*
 * Tests the 我的 tab's three lists against the server: submissions, collections and comments. A tap
 * on a row opens WorkDetailActivity with its work id, and 删除 removes a row only after the server
 * answers. Data is seeded through call with a new user's token before the main screen opens.
 * Paging must stop at the empty page after a full one, and a delete tapped after a cancelled one
 * removes only its own row. The class runs at 1000 dp tall and the paging test at 600 dp.
 */
package com.app.ui.fragment.user;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppTest;
import com.app.ui.activity.main.MainActivity;
import com.app.ui.activity.main.work.WorkDetailActivity;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.jxnews.csp.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h1000dp")
public class UserListFragmentsTest extends AppTest {

    @Test
    public void submissionsOpenAWorkAndDeleteTheSecondRowsOwnWork() throws IOException {
        String token = freshUser();
        call("POST", "/Works", token, "{\"Title\":\"投稿甲\",\"Content\":\"甲\"}");
        // The server answers the new work's id as a quoted number, so "\"12\"" becomes 12.
        int newer = Integer.parseInt(call("POST", "/Works", token, "{\"Title\":\"投稿乙\",\"Content\":\"乙\"}").replace("\"", ""));
        // The newer work is expected as the first row and the older one as the second.
        tapFirstDeleteSecond(R.id.user_tg_click_id, "投稿乙", "投稿甲", newer);
        String left = call("GET", "/Works", token, null);
        assertTrue(left.contains("投稿乙") && !left.contains("投稿甲"));
    }

    @Test
    public void collectionsOpenAWorkAndDeleteTheSecondRowsCollection() throws IOException {
        String token = freshUser();
        call("POST", "/Works/2/Collection", token, null);
        call("POST", "/Works/5/Collection", token, null);
        // Work 5's collection is expected first, ahead of work 2's.
        tapFirstDeleteSecond(R.id.user_sc_click_id, "雨后的山间", "春日公园一角", 5);
        String left = call("GET", "/Works/Collection", token, null);
        assertTrue(left.contains("雨后的山间") && !left.contains("春日公园一角"));
    }

    @Test
    public void commentsOpenTheirWorkAndDeleteTheSecondRowsCommentThenTheLastShowsNoData() throws IOException {
        String token = freshUser();
        call("POST", "/Works/2/Comment", token, "{\"Content\":\"评论甲\"}");
        call("POST", "/Works/5/Comment", token, "{\"Content\":\"评论乙\"}");
        MainActivity main = tapFirstDeleteSecond(R.id.user_pl_click_id, "评论乙", "评论甲", 5);
        String left = call("GET", "/User/Comment", token, null);
        assertTrue(left.contains("评论乙") && !left.contains("评论甲"));
        // Deleting the last comment leaves the list empty, shown as 暂无数据.
        row(main.getWindow().getDecorView(), "评论乙").findViewById(R.id.btDelete).performClick();
        await(() -> shown(main).contains("暂无数据"));
    }

    @Test
    @Config(qualifiers = "h600dp")
    public void aFullPageStopsAtTheEmptyPageAfterItAndADeleteTapThatASecondReplacedRemovesNoOtherRow() throws Exception {
        String token = freshUser();
        // Ten works and ten comments make a full page for each list.
        for (int i = 0; i < 10; i++) {
            call("POST", "/Works", token, "{\"Title\":\"投稿" + i + "\",\"Content\":\"内容\"}");
            call("POST", "/Works/2/Comment", token, "{\"Content\":\"评论" + i + "\"}");
        }
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.jxhgs_main_buttom_id)).getChildAt(2).performClick();
        for (int tab : new int[]{R.id.user_tg_click_id, R.id.user_pl_click_id}) {
            click(main, tab);
            idle(100);
            RecyclerViewBaseRefreshFragment<?> list = (RecyclerViewBaseRefreshFragment<?>) main.getSupportFragmentManager()
                    .findFragmentById(R.id.main_content).getChildFragmentManager().findFragmentById(R.id.user_center_fg_id);
            SuperRecyclerView view = list.getView().findViewById(R.id.view_holder);
            // mData is the adapter's own list, so later checks see rows as they are added and
            // removed.
            List<?> rows = ((SuperBaseAdapter<?>) view.getAdapter()).mData;
            await(() -> rows.size() == 10);
            // Scrolling to the end asks for page 2; settle lets its empty answer arrive.
            view.scrollBy(0, 100000);
            settle();
            // Scrolling away and back to the end must not ask again, so the page index stays 2.
            view.scrollBy(0, -100000);
            view.scrollBy(0, 100000);
            idle(500);
            assertEquals(2, pageIndex(list));
            view.scrollToPosition(0);
            idle(100);
            // The user backs out of the first delete's wait and taps a second row's 删除.
            Object third = rows.get(2);
            view.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btDelete).performClick();
            // Cancelling closes the first delete's wait dialog.
            latestDialog().cancel();
            view.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btDelete).performClick();
            await(() -> rows.size() < 10);
            settle();
            // Exactly 9 rows remain and the third is still there: the two taps removed only one
            // row.
            assertEquals(9, rows.size());
            assertTrue(rows.contains(third));
        }
    }

    /** Gives the answers still on their way 200 ms to arrive. */
    private static void settle() {
        // Twenty 50 ms idles give 200 ms in all.
        for (int i = 0; i < 20; i++) {
            idle(50);
        }
    }

    /**
     * Opens 我的 and the given list; a tap on the first row opens its work, 删除 on the second
     * removes that row once the server has answered. Gives the main screen.
     */
    private MainActivity tapFirstDeleteSecond(int tab, String first, String second, int firstWork) {
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.jxhgs_main_buttom_id)).getChildAt(2).performClick();
        click(main, tab);
        // The chosen tab's label turns app_color.
        assertEquals(ContextCompat.getColor(main, R.color.app_color), ((TextView) ((ViewGroup) main.findViewById(tab)).getChildAt(1)).getCurrentTextColor());
        // Waits until the header labels are shown and the second row has loaded.
        await(() -> shown(main).contains("投稿\n收藏\n评论") && row(main.getWindow().getDecorView(), second) != null);
        row(main.getWindow().getDecorView(), first).performClick();
        assertEquals(firstWork, started(main, WorkDetailActivity.class).getIntExtra("id", 0));
        row(main.getWindow().getDecorView(), second).findViewById(R.id.btDelete).performClick();
        // The second row goes only once the server has answered; the first must remain.
        await(() -> !shown(main).contains(second));
        assertTrue(shown(main).contains(first));
        return main;
    }

    /** The shown list row holding the given text. */
    private static View row(View view, String text) {
        // Only a shown TextView with exactly the given text matches; its ancestors are climbed to
        // the direct child of the RecyclerView, which is the row.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Searches depth first in child order and returns the first match; null when no shown view
        // matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
