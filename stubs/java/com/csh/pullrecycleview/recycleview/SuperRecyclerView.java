// Stand-in for the pullrecycleview library's SuperRecyclerView (com.csh.pullrecycleview): pull to refresh, load more at the end.
package com.csh.pullrecycleview.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The adapter (a SuperBaseAdapter) puts an ArrowRefreshHeader at position 0. Dragging down while
 * the list is at its top stretches that header; letting go once it is 60dp high starts a refresh.
 * Showing the last row starts a load-more.
 */
public class SuperRecyclerView extends RecyclerView {
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mNoMore;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private LoadingListener mLoadingListener;
    private ArrowRefreshHeader mRefreshHeader;
    private float mLastY;
    private int mRefreshProgressStyle;
    private int mLoadingMoreProgressStyle;
    private int mArrowImageId;

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                View first = getChildAt(0);
                if (mRefreshEnabled && !mRefreshing && first instanceof ArrowRefreshHeader && first.getTop() >= getPaddingTop()) {
                    mRefreshHeader = (ArrowRefreshHeader) first;
                    mRefreshHeader.setVisibleHeight(mRefreshHeader.getVisibleHeight() + (int) dy);
                    mRefreshHeader.setText(mRefreshHeader.getVisibleHeight() >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRefreshHeader != null && !mRefreshing) {
                    if (mRefreshHeader.getVisibleHeight() >= refreshHeight && mLoadingListener != null) {
                        mRefreshing = true;
                        mRefreshHeader.setVisibleHeight(refreshHeight);
                        mRefreshHeader.setText("正在刷新...");
                        // A refresh starts paging again from the first page.
                        setNoMore(false);
                        mLoadingListener.onRefresh();
                    } else {
                        mRefreshHeader.setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        if (mLoadMoreEnabled && !mNoMore && !mLoadingMore && !mRefreshing && mLoadingListener != null
                && layoutManager instanceof LinearLayoutManager && layoutManager.getItemCount() > 1
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        mLoadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        mArrowImageId = resId;
    }

    public void completeRefresh() {
        mRefreshing = false;
        if (mRefreshHeader != null) mRefreshHeader.setVisibleHeight(0);
    }

    public void completeLoadMore() {
        mLoadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
