/*
 * Lays out image paths as a vertical stack of horizontal rows, rebuilding every child on each
 * setList call. The per-row count is the path count divided by mMaxRowCount, rounded up, so the
 * images fill at most mMaxRowCount rows and only the last row can be short. On each image, a touch
 * listener stores the press point in mPressX and mPressY. The click and long-click listeners pass
 * that point and the image's index to the one OnItemClickListener. Scale type and row limit take
 * effect on the next setList.
 */
package com.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.ThisAppApplication;

import java.util.List;

/**
 * Shows a list of image paths in at most mMaxRowCount rows, each as full as the count allows.
 */
public class MultiImageViewLayout extends LinearLayout {
    /**
     * setList divides by this value, so it must be positive.
     */
    private int mMaxRowCount = 3;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Where the last touch went down, in the touched image.
     */
    private float mPressX, mPressY;

    /**
     * Positions are indices into the list last passed to setList; the press point is in the
     * touched image's coordinates.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int PressImagePosition, float PressX, float PressY);

        void onItemLongClick(View view, int PressImagePosition, float PressX, float PressY);
    }

    public MultiImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMaxRowCount(int maxRowCount) {
        mMaxRowCount = maxRowCount;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Removes all previous rows first, so a new call replaces the images. An empty list leaves the
     * layout empty, with perRow clamped to 1.
     */
    public void setList(List<String> list) {
        removeAllViews();
        // A 4dp gap, in pixels, used between rows and between images in a row.
        int space = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        // Ceiling division. With 3 max rows, 7 paths give (7+2)/3 = 3 per row, so rows of 3, 3 and
        // 1. 2 paths give (2+2)/3 = 1 per row, so two rows.
        int perRow = Math.max(1, (list.size() + mMaxRowCount - 1) / mMaxRowCount);
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at each multiple of perRow; since i=0 always starts one, row is
            // never null below.
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // A short last row keeps the width of a full row's cells.
                row.setWeightSum(perRow);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Only rows after the first get the top gap.
                rowParams.topMargin = i == 0 ? 0 : space;
                addView(row, rowParams);
            }
            ImageView img = new ImageView(getContext());
            // The height follows the picture; setAdjustViewBounds resets the scale type, so it
            // comes first.
            img.setAdjustViewBounds(true);
            img.setScaleType(mScaleType);
            // Zero width with weight 1, in a row whose weight sum is perRow, makes each cell
            // 1/perRow of the row width.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            // Only the first cell of each row has no left gap.
            params.leftMargin = i % perRow == 0 ? 0 : space;
            row.addView(img, params);
            // Captured per image so each callback reports its own index.
            final int position = i;
            img.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mPressX = event.getX();
                        mPressY = event.getY();
                    }
                    // Returning false lets the event go on to the click and long-click listeners.
                    return false;
                }
            });
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position, mPressX, mPressY);
                    }
                }
            });
            img.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemLongClick(v, position, mPressX, mPressY);
                    }
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                }
            });
            ThisAppApplication.downLoadImage(list.get(i), img);
        }
    }
}
