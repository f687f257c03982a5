package com.app.ui.activity;

import android.os.Bundle;

import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.jxnews.csp.R;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * Paged list screen. Subclasses must assign mSuperBaseAdapter before onActivityCreate runs, or it
 * is never attached.
 */
public abstract class RecyclerViewBaseRefreshActivity<T> extends BaseRefreshActivity<T> implements SuperRecyclerView.LoadingListener{
    protected SuperRecyclerView mRecyclerView;
    protected SuperBaseAdapter<T> mSuperBaseAdapter;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mRecyclerView= findView(R.id.view_holder);
        // The adapter is attached only if it already exists at this point.
        if(mSuperBaseAdapter!=null)mRecyclerView.setAdapter(mSuperBaseAdapter);
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshEnabled(true);
            // 设置是否可以上拉刷新
            mRecyclerView.setLoadMoreEnabled(true);
            mRecyclerView.setLoadingListener(this);
            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLoadingMoreProgressStyle(0);
            mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1.
        isRefresh=true;
        pageIndex=1;
    }

    @Override
    public void onLoadMore() {
        isRefresh=false;
        // The page number advances before the response arrives and is not rolled back when a page
        // comes back empty.
        pageIndex++;
    }

    @Override
    public void onSucceed(int what, Response<List<T>>  response) {
        // Both are completed because either kind of load may be the one that finished.
        mRecyclerView.completeLoadMore();
        mRecyclerView.completeRefresh();
        List<T> data= response.get();
        // The empty-state toggle runs only on refresh: 0 when data arrived, 1 (and the old rows
        // cleared) when the first page is null or empty.
        if(isRefresh){
            if(data!=null&&data.size()>0){
                isVisableView(0);
            }else{
                isVisableView(1);
                mSuperBaseAdapter.clearAll();
            }
        }
        if(data!=null&&data.size()>0){
            // Only a refresh replaces the list; load-more appends to it.
            if(isRefresh)mSuperBaseAdapter.clearAll();
            // The next response counts as a refresh unless onLoadMore sets this to false again.
            isRefresh=true;
            // A short page marks the end, as an empty load-more page does below. With pageSize 10,
            // a page of 7 items stops further loading.
            if(data.size()<pageSize)  mRecyclerView.setNoMore(true);
            mSuperBaseAdapter.addData(data);
        }else if(!isRefresh) mRecyclerView.setNoMore(true);
        super.onSucceed(what,response);
    }

}
