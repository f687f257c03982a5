// Stand-in for the pullrecycleview library's SuperBaseAdapter (com.csh.pullrecycleview.adapter).
package com.csh.pullrecycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.csh.pullrecycleview.recycleview.ArrowRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter position 0 is the refresh header; data row i sits at adapter position i + 1. getItem
 * takes the adapter position, while convert, item clicks and child clicks give the data index.
 */
public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_REFRESH_HEADER = 0;
    public List<T> mData = new ArrayList<>();
    protected Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private OnRecyclerViewItemChildClickListener mOnItemChildClickListener;

    public SuperBaseAdapter(Context context) {
        mContext = context;
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    protected abstract int getItemViewLayoutId(int position, T item);

    @Override
    public int getItemCount() {
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_REFRESH_HEADER;
        return getItemViewLayoutId(position - 1, mData.get(position - 1));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new BaseViewHolder(new ArrowRefreshHeader(parent.getContext()));
        }
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, holder.getAdapterPosition() - 1);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position == 0) return;
        // A reused swipe row starts closed.
        holder.itemView.scrollTo(0, 0);
        convert(holder, mData.get(position - 1), position - 1);
    }

    public T getItem(int position) {
        return mData.get(position - 1);
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * Reports a click on a view inside a row to the child-click listener, with the data index of
     * that row.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            View row = v;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            int position = ((RecyclerView) row.getParent()).getChildAdapterPosition(row) - 1;
            if (mOnItemChildClickListener != null) mOnItemChildClickListener.onItemChildClick(SuperBaseAdapter.this, v, position);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(SuperBaseAdapter adapter, View view, int position);
    }
}
