/*
 * Lists the works the user has collected and opens a work on tap. Removing one from the collection
 * sends a DELETE to Works/{id}/Collection through the hosting BaseActivity with code 4. The row is
 * dropped only when an EventBus event of type 9002 arrives; an event of type 9007 reloads the
 * whole list instead. Both delete taps and item taps record the row position. Every event clears
 * it, so only the next event after a tap can use it.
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
import com.app.ui.adapter.user.UserScAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.utils.AppConstant;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.RequestMethod;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserScFragment extends RecyclerViewBaseRefreshFragment<WorksListBean> {
    /**
     * Row recorded by the latest delete tap or item tap, or -1 when none is pending.
     */
    private int mDeletePosition = -1;

    public UserScFragment() {
        noConstructor(R.layout.app_include_swipemenu_recycleview_layout);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        mSuperBaseAdapter = new UserScAdapter(getActivity());
        super.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSuperBaseAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter superBaseAdapter, View view, int position) {
                if (view.getId() == R.id.btDelete) {
                    // The position is stored before the request is sent; the collection ID comes
                    // from the item at position + 1.
                    mDeletePosition = position;
                    ((BaseActivity) getActivity()).sendLikeSharedAndOther(HttpUrls.Works + "/" + ((UserScAdapter)mSuperBaseAdapter).getItem(position + 1).getID() + "/Collection", 4, RequestMethod.DELETE);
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
        // Collection URL plus the page suffix from getCurrentPage(0), parsed as WorksListBean
        // under request id HttpUrls.Req_FAV.
        AppRequest<List<WorksListBean>> req = new AppRequest<>(HttpUrls.Works + "/Collection" + getCurrentPage(0));
        req.setTypeToke(new TypeToken<List<WorksListBean>>() {
        });
        request(HttpUrls.Req_FAV, req, this);
    }

    @Override
    public void onItemClick(View view, WorksListBean data, int position) {
        // An item tap also records its row, so a 9002 event that follows it removes this row even
        // without a delete tap.
        mDeletePosition = position;
        Intent in = new Intent();
        in.putExtra("id", data.getID());
        startMyActivity(in, WorkDetailActivity.class);
        super.onItemClick(view, data, position);
    }

    public void onEventMainThread(AppConstant state) {
        if (state.type == 9002 && mDeletePosition != -1) {
            // Needs a position set by a delete tap or an item tap since the last event; without
            // one (-1) no row is removed.
            mSuperBaseAdapter.mData.remove(mDeletePosition);
            if (mSuperBaseAdapter.mData.size() == 0)
                isVisableView(1);
            else
                mSuperBaseAdapter.notifyDataSetChanged();
        }else if(state.type == 9007){
            onRefresh();
        }
        // Cleared after every event of any type, so a stored position is consumed by at most one
        // event.
        mDeletePosition = -1;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
