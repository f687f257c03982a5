package com.app.ui.fragment;

import android.view.View;

/**
 * A paged list whose row taps reach itemClick with the position as the list shows it (the refresh
 * header first, so data index + 1), the same position the adapter's getItem takes.
 */
public abstract class MyRecyclerViewRefreshFragment<T> extends RecyclerViewBaseRefreshFragment<T> {

    @Override
    public void onItemClick(View view, T data, int position) {
        itemClick(data, position + 1);
        super.onItemClick(view, data, position);
    }

    protected void itemClick(T data, int position) {
    }
}
