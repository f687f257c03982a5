/*
 * Binds live TV list items into history-style rows. Each row shows the item's title and loads its
 * cover image from the face URL through the application's image download helper.
 */
package com.app.ui.adapter.video;

import android.content.Context;
import android.widget.ImageView;

import com.app.ThisAppApplication;
import com.app.bean.live.VideoLiveListBean;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.jxnews.csp.R;

public class JxNewsLiveTvAdapter extends SuperBaseAdapter<VideoLiveListBean> {


    public JxNewsLiveTvAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, VideoLiveListBean item) {
        return R.layout.live_item_history_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoLiveListBean item, int position) {
        holder.setText(R.id.live_title_id,item.getTitle());
        ImageView img_bg=(ImageView) holder.getView(R.id.netimg_night_img_id);
        // The image is loaded on every bind, so a reused holder's ImageView is pointed at the new
        // URL.
        ThisAppApplication.downLoadImage(item.getFace(),img_bg);
    }
}
