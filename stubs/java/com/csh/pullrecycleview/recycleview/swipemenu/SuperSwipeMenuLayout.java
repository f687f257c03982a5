// Stand-in for the pullrecycleview library's SuperSwipeMenuLayout (com.csh.pullrecycleview.recycleview.swipemenu): a row with a swipe-out menu.
package com.csh.pullrecycleview.recycleview.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The first child is the row's content, the second the menu, laid out just right of the content.
 * A left drag scrolls the menu into sight; on release the row snaps open or closed.
 */
public class SuperSwipeMenuLayout extends FrameLayout {
    private boolean mSwipeEnable = true;
    private boolean mSwiping;
    private float mDownX, mDownY, mLastX;
    private int mTouchSlop;

    public SuperSwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int contentRight = getChildAt(0).getRight();
        getChildAt(1).layout(contentRight, getChildAt(1).getTop(), contentRight + getChildAt(1).getMeasuredWidth(), getChildAt(1).getBottom());
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        return mSwipeEnable && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    mSwiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down point was taken in onInterceptTouchEvent, which every ACTION_DOWN passes.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && isHorizontalDrag(ev)) {
                    mSwiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A drag is no tap: the row's own click is called off.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    int scrollX = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scrollX, getChildAt(1).getWidth())), 0);
                    mLastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    int menuWidth = getChildAt(1).getWidth();
                    scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev) || mSwipeEnable;
    }
}
