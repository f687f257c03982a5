// Stand-in for LoadingViewFinal's cn.finalteam.loadingviewfinal.adapter.ViewHolderBaseAdapter (a BaseAdapter with view holders).
package cn.finalteam.loadingviewfinal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewHolderBaseAdapter<VH extends ViewHolderBaseAdapter.ViewHolder, T> extends BaseAdapter {
    protected List<T> mData = new ArrayList<>();
    protected Context mContext;

    public ViewHolderBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int position);

    public abstract void onBindViewHolder(VH holder, int position);

    public View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    /**
     * Appends the rows; a null list is ignored.
     */
    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addTopData(T item) {
        mData.add(0, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent, position);
            holder.mView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return holder.mView;
    }

    public static class ViewHolder {
        final View mView;

        public ViewHolder(View view) {
            mView = view;
        }
    }
}
