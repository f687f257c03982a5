// Stand-in for LoadingViewFinal's cn.finalteam.loadingviewfinal.ScrollViewFinal (a ScrollView that loads more at its bottom).
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Reaching the bottom while it has more calls loadMore() once; the next call comes only after
 * setHasLoadMore(true) again.
 */
public class ScrollViewFinal extends ScrollView {
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mHasLoadMore;

    public ScrollViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        mHasLoadMore = hasLoadMore;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mHasLoadMore && mOnLoadMoreListener != null && getChildAt(0).getBottom() + getPaddingBottom() <= t + getHeight()) {
            mHasLoadMore = false;
            mOnLoadMoreListener.loadMore();
        }
    }
}
