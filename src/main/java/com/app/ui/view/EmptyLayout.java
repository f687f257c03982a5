/*
 * A state overlay built in code: a spinner above a gray message, centered in the frame, with
 * setErrorType switching what shows. The type kept in mErrorType decides what is visible and
 * whether a tap on the layer reaches the listener from setOnLayoutClickListener. The layer starts
 * hidden, because the constructor ends by setting HIDE_LAYOUT.
 */
package com.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state layer shown over a page's content: network error (a tap retries), loading, hidden or
 * no data.
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener {
    /**
     * setErrorType and onClick compare against these type values. Any other value shows the layer
     * with no spinner and keeps the previous message.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int HIDE_LAYOUT = 4;
    public static final int NODATA = 5;

    /**
     * The last type passed to setErrorType; onClick reads it to decide whether to forward a tap.
     */
    private int mErrorType;
    private ProgressBar mProgressBar;
    private TextView mMessage;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgressBar = new ProgressBar(context);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.GRAY);
        mMessage.setGravity(Gravity.CENTER);
        root.addView(mMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The wrap-content column is centered, so the spinner and message sit in the middle of the
        // whole layer.
        addView(root, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
        // Starting hidden also sets the spinner GONE and leaves the message empty until a visible
        // type is set.
        setErrorType(HIDE_LAYOUT);
    }

    /**
     * Shows the layer for every type but HIDE_LAYOUT and the spinner only for NETWORK_LOADING. The
     * text changes only for error, loading and no-data. For example, NODATA then HIDE_LAYOUT then
     * an unknown 3 shows the no-data text again, without a spinner.
     */
    public void setErrorType(int type) {
        mErrorType = type;
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        mProgressBar.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        if (type == NETWORK_ERROR) {
            mMessage.setText("网络错误，点击重试");
        } else if (type == NETWORK_LOADING) {
            mMessage.setText("加载中…");
        } else if (type == NODATA) {
            mMessage.setText("暂无数据");
        }
    }

    /**
     * The listener gets this layout as the clicked view, and only while the type is NETWORK_ERROR.
     */
    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the network error state retries.
        if (mErrorType == NETWORK_ERROR && mListener != null) {
            mListener.onClick(v);
        }
    }
}
