/*
 * Shows the user's comments as a paged list, opens the commented work on tap, and deletes a
 * comment from a swipe-menu button. A delete tap records the row and sends a DELETE through the
 * hosting BaseActivity with code 5. The row leaves the adapter data only when an EventBus event of
 * type 9006 reaches onEventMainThread. That makes the stored position the state shared between the
 * tap and the event. Registration with EventBus in init is paired with unregistering in onDestroy.
 */
package com.app.ui.fragment.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.user.UserCommentBean;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.main.work.WorkDetailActivity;
import com.app.ui.adapter.user.UserPlAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.utils.AppConstant;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.RequestMethod;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserPlFragment extends RecyclerViewBaseRefreshFragment<UserCommentBean> {
    /**
     * Row of the latest delete tap, or -1 when no removal is pending.
     */
    private int mDeletePosition = -1;

    public UserPlFragment() {
        noConstructor(R.layout.app_include_swipemenu_recycleview_layout);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // Assigned before super.init() so the adapter is already set when the base setup runs and
        // when the listener below is attached.
        mSuperBaseAdapter = new UserPlAdapter(getActivity());
        super.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSuperBaseAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter superBaseAdapter, View view, int position) {
                // Only the delete button reacts. The comment ID for the URL is read at position +
                // 1, while the raw position is kept for the later removal.
                if (view.getId() == R.id.btDelete) {
                    mDeletePosition = position;
                    ((BaseActivity) getActivity()).sendLikeSharedAndOther(HttpUrls.Works + "/Comment/" + ((UserPlAdapter)mSuperBaseAdapter).getItem(position + 1).getID(), 5, RequestMethod.DELETE);
                }
            }
        });
    }

    @Override
    protected void emptyLayoutClick() {
        isVisableView(3);
        onRefresh();
        super.emptyLayoutClick();
    }

    @Override
    protected void requestData() {
        // The URL is HttpUrls.User + "/Comment" followed by whatever getCurrentPage(0) appends.
        // The response is parsed as a list of UserCommentBean under request id 1.
        AppRequest<List<UserCommentBean>> req = new AppRequest<>(HttpUrls.User + "/Comment" + getCurrentPage(0));
        req.setTypeToke(new TypeToken<List<UserCommentBean>>() {
        });
        request(1, req, this);
    }

    @Override
    public void onItemClick(View view, UserCommentBean data, int position) {
        // Passes the ID of the commented work, not of the comment, so the detail screen shows the
        // work.
        Intent in = new Intent();
        in.putExtra("id", data.getWorks().getID());
        startMyActivity(in, WorkDetailActivity.class);
        super.onItemClick(view, data, position);
    }

    public void onEventMainThread(AppConstant state) {
        if (state.type == 9006 && mDeletePosition != -1) {
            // Removes the row of the latest delete tap, once: -1 marks that none is pending.
            mSuperBaseAdapter.mData.remove(mDeletePosition);
            mDeletePosition = -1;
            // When the last row is gone the fragment switches to view state 1 instead of redrawing
            // an empty list.
            if (mSuperBaseAdapter.mData.size() == 0)
                isVisableView(1);
            else
                mSuperBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in init so the bus holds no reference after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
