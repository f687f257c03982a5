/*
 * Lists the user's own works, opens a work on tap, and deletes a work from a swipe-menu button.
 * The delete sends a DELETE to Works/{id} through the hosting BaseActivity with code 6 and records
 * the tapped row. The row leaves the adapter only when an EventBus event of type 9003 arrives on
 * the main thread. The list is fetched from HttpUrls.Works with only the page suffix, under
 * request id HttpUrls.Req_Video. EventBus registration in init is undone in onDestroy.
 */
package com.app.ui.fragment.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.works.WorksListBean;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.main.work.WorkDetailActivity;
import com.app.ui.adapter.user.UserTgAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.utils.AppConstant;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.RequestMethod;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 描述：我投稿的作品
 */
public class UserTgFragment extends RecyclerViewBaseRefreshFragment<WorksListBean> {
    /**
     * -1 until a delete tap, and again after each 9003 event, so an event without a fresh tap
     * removes no row.
     */
    private int mDeletePosition = -1;

    public UserTgFragment() {
        noConstructor(R.layout.app_include_swipemenu_recycleview_layout);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // Called first in init, before the adapter is created and before super.init() runs.
        setIsFirst(true);
        mSuperBaseAdapter = new UserTgAdapter(getActivity());
        super.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSuperBaseAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter superBaseAdapter, View view, int position) {
                if (view.getId() == R.id.btDelete) {
                    // The row is recorded before the request is sent; the work ID is read from the
                    // item at position + 1.
                    mDeletePosition = position;
                    ((BaseActivity) getActivity()).sendLikeSharedAndOther(HttpUrls.Works + "/" + ((UserTgAdapter)mSuperBaseAdapter).getItem(position + 1).getID(), 6, RequestMethod.DELETE);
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
        // No path segment sits between the works URL and the page suffix from getCurrentPage(0).
        AppRequest<List<WorksListBean>> req = new AppRequest<>(HttpUrls.Works + getCurrentPage(0));
        req.setTypeToke(new TypeToken<List<WorksListBean>>() {
        });
        request(HttpUrls.Req_Video, req, this);
    }

    @Override
    public void onItemClick(View view, WorksListBean data, int position) {
        Intent in = new Intent();
        in.putExtra("id", data.getID());
        startMyActivity(in, WorkDetailActivity.class);
        super.onItemClick(view, data, position);
    }

    public void onEventMainThread(AppConstant state) {
        if (state.type == 9003 && mDeletePosition != -1) {
            mSuperBaseAdapter.mData.remove(mDeletePosition);
            mDeletePosition = -1;
            // An empty list switches to view state 1; otherwise the adapter redraws without the
            // removed row.
            if (mSuperBaseAdapter.mData.size() == 0)
                isVisableView(1);
            else
                mSuperBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
