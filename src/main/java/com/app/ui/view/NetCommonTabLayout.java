/*
 * A horizontally scrolling strip of tabs built from a list of live-channel beans; each tab stacks
 * a fixed-size logo above a single-line title. setTabData rebuilds the strip and clears the
 * selection. Each tab's click handler compares its index with mCurrentTab, then reports a new
 * selection or a reselection to the OnTabSelectListener. updateTabSelection recolors every title
 * from mCurrentTab. getSelectPosition reads the list kept from the last setTabData call.
 */
package com.app.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.live.VideoLiveListBean;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jxnews.csp.R;

import java.util.List;

/**
 * A row of tabs, one per live channel: its logo from the network above its title. No tab is
 * selected until one is tapped.
 */
public class NetCommonTabLayout extends HorizontalScrollView {
    /**
     * The scroll view's only child; it holds one LinearLayout per tab, in list order.
     */
    private LinearLayout mTabsContainer;
    private List<VideoLiveListBean> mTabData;
    /**
     * Index of the highlighted tab. -1 matches no index, so no title is highlighted.
     */
    private int mCurrentTab = -1;
    private OnTabSelectListener mListener;

    public NetCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the viewport when the tabs are narrower than the strip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * After this call no tab is selected and no listener callback has fired.
     */
    public void setTabData(List<VideoLiveListBean> tabData) {
        mTabData = tabData;
        mCurrentTab = -1;
        mTabsContainer.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        // 8dp padding and a 40dp square logo, converted to pixels.
        int size = (int) (40 * density);
        for (int i = 0; i < tabData.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            ImageView logo = new ImageView(getContext());
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.addView(logo, new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setSingleLine(true);
            title.setGravity(Gravity.CENTER);
            title.setText(tabData.get(i).getTabTitle());
            tab.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the highlighted tab only reports a reselect; mCurrentTab and the
                    // colors stay as they are.
                    if (position == mCurrentTab) {
                        if (mListener != null) mListener.onTabReselect(position);
                    } else {
                        // Set before the recolor, because updateTabSelection reads mCurrentTab.
                        mCurrentTab = position;
                        updateTabSelection();
                        if (mListener != null) mListener.onTabSelect(position);
                    }
                }
            });
            // Weight 1 on each tab shares spare width equally when the tabs don't fill the strip.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            ThisAppApplication.downLoadImage(tabData.get(i).getTabNetImg(), logo);
        }
        // Runs once all tabs exist; with mCurrentTab at -1, every title turns gray.
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // Relies on each tab holding the logo at child 0 and the title at child 1, as
            // setTabData builds them.
            TextView title = (TextView) ((LinearLayout) mTabsContainer.getChildAt(i)).getChildAt(1);
            title.setTextColor(i == mCurrentTab ? ContextCompat.getColor(getContext(), R.color.app_color) : 0xff666666);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Returns the bean at the given index of the list from setTabData, whichever tab is selected.
     */
    public VideoLiveListBean getSelectPosition(int position) {
        return mTabData.get(position);
    }
}
