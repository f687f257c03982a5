/*
 * Binds recommended videos into rows with a title and a cover image. The whole row root is
 * clickable through the base adapter's child-click listener.
 */
package com.app.ui.adapter.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.ThisAppApplication;
import com.app.bean.works.VedioRecommend;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.jxnews.csp.R;

public class VedioRecommendAdapter extends SuperBaseAdapter<VedioRecommend> {

    public VedioRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, VedioRecommend item, int position) {
        // Title and face are read from the base adapter's mData at this position rather than from
        // the item parameter, so this depends on position indexing mData directly.
        holder.setText(R.id.video_detail_recomment_item_txt,mData.get(position).getTitle());
        ThisAppApplication.downLoadImage(mData.get(position).getFace(),(ImageView) holder.getView(R.id.video_detail_recomment_item_img));
        // The overridden onClick only calls super, so tapping the row root behaves like a plain
        // child click.
        holder.setOnClickListener(R.id.video_detail_recomment_item_root,new OnItemChildClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, VedioRecommend item) {
        return R.layout.video_detail_recommend_item_layout;
    }

    @Override
    public VedioRecommend getItem(int position) {
        return super.getItem(position);
    }
}
