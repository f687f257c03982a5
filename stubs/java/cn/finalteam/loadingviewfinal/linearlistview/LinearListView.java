// Stand-in for LoadingViewFinal's cn.finalteam.loadingviewfinal.linearlistview.LinearListView (a vertical LinearLayout fed by a ListAdapter).
package cn.finalteam.loadingviewfinal.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows one child per adapter row, all of them, rebuilt whenever the adapter's data changes.
 */
public class LinearListView extends LinearLayout {
    private ListAdapter mAdapter;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        adapter.registerDataSetObserver(mDataObserver);
        setupChildren();
    }

    private void setupChildren() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }
}
