package com.app.ui.fragment;

import android.view.View;

import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.jxnews.csp.R;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * Paged list fragment. Subclasses assign mSuperBaseAdapter (and may assign mRecyclerView) before
 * calling super.init(), which attaches it.
 */
public abstract class RecyclerViewBaseRefreshFragment<T> extends BaseFragment<List<T>> implements SuperRecyclerView.LoadingListener {
    protected SuperRecyclerView mRecyclerView;
    protected SuperBaseAdapter<T> mSuperBaseAdapter;
    protected boolean isRefresh = true;
    protected int pageIndex = 1, pageSize = 10;
    /**
     * True until the first page arrives: initRequest loads only while it is set.
     */
    protected boolean isFirst = true;

    @Override
    protected void init() {
        if (mRecyclerView == null) {
            mRecyclerView = (SuperRecyclerView) mView.findViewById(R.id.view_holder);
        }
        if (mSuperBaseAdapter != null) {
            mRecyclerView.setAdapter(mSuperBaseAdapter);
            mSuperBaseAdapter.setOnItemClickListener(new SuperBaseAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is the data index.
                    RecyclerViewBaseRefreshFragment.this.onItemClick(view, mSuperBaseAdapter.mData.get(position), position);
                }
            });
        }
        mRecyclerView.setRefreshEnabled(true);
        // 设置是否可以上拉刷新
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public void initRequest() {
        if (isFirst) {
            isRefresh = true;
            pageIndex = 1;
            requestData();
        }
    }

    /**
     * Type 0 starts a new query string with '?'; any other type appends to one with '&'.
     */
    protected String getCurrentPage(int type) {
        return type == 0 ? "?pageSize=" + pageSize + "&pageIndex=" + pageIndex : ("&pageSize=" + pageSize + "&pageIndex=" + pageIndex);
    }

    public void onItemClick(View view, T data, int position) {
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1.
        isRefresh = true;
        pageIndex = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // The page number advances before the response arrives and is not rolled back when a page
        // comes back empty.
        pageIndex++;
        requestData();
    }

    @Override
    public void onSucceed(int what, Response<List<T>> response) {
        isFirst = false;
        // Both are completed because either kind of load may be the one that finished.
        mRecyclerView.completeLoadMore();
        mRecyclerView.completeRefresh();
        List<T> data = response.get();
        // The empty-state toggle runs only on refresh: 0 when data arrived, 1 (and the old rows
        // cleared) when the first page is null or empty.
        if (isRefresh) {
            if (data != null && data.size() > 0) {
                isVisableView(0);
            } else {
                isVisableView(1);
                mSuperBaseAdapter.clearAll();
            }
        }
        if (data != null && data.size() > 0) {
            // Only a refresh replaces the list; load-more appends to it.
            if (isRefresh) mSuperBaseAdapter.clearAll();
            // The next response counts as a refresh unless onLoadMore sets this to false again.
            isRefresh = true;
            // A short page marks the end, as an empty load-more page does below. With pageSize 10,
            // a page of 7 items stops further loading.
            if (data.size() < pageSize) mRecyclerView.setNoMore(true);
            mSuperBaseAdapter.addData(data);
        } else if (!isRefresh) mRecyclerView.setNoMore(true);
        super.onSucceed(what, response);
    }

}
