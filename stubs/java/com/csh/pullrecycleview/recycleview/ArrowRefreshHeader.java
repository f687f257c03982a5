// Stand-in for the pull-to-refresh header view of the pullrecycleview library (com.csh.pullrecycleview).
package com.csh.pullrecycleview.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The row at adapter position 0. It takes no room until SuperRecyclerView gives it a height while
 * the list is pulled down or refreshing.
 */
public class ArrowRefreshHeader extends TextView {
    private int mVisibleHeight;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void setVisibleHeight(int height) {
        mVisibleHeight = Math.max(0, height);
        requestLayout();
    }

    int getVisibleHeight() {
        return mVisibleHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVisibleHeight == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mVisibleHeight, MeasureSpec.EXACTLY));
        }
    }
}
