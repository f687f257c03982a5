// Stand-in for LoadingViewFinal's cn.finalteam.loadingviewfinal.PtrClassicFrameLayout (pull-to-refresh frame; the app keeps pull refresh off).
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PtrClassicFrameLayout extends FrameLayout {
    private boolean mEnablePullRefresh = true;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePullRefresh(boolean enable) {
        mEnablePullRefresh = enable;
    }
}
