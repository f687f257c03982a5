/*
 * Binds a list of works into swipeable rows showing the formatted creation time and the title. The
 * row root must be a SuperSwipeMenuLayout for the cast to succeed. The delete button reports
 * clicks through the base adapter's child-click listener.
 */
package com.app.ui.adapter.user;

import android.content.Context;

import com.app.bean.works.WorksListBean;
import com.app.utils.AppConfig;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.swipemenu.SuperSwipeMenuLayout;
import com.jxnews.csp.R;

public class UserScAdapter extends SuperBaseAdapter<WorksListBean>{
    public UserScAdapter(Context context) {
        super(context);
    }

    @Override
    public WorksListBean getItem(int position) {
        return super.getItem(position);
    }
    @Override
    protected void convert(BaseViewHolder holder, WorksListBean item, int position) {
        SuperSwipeMenuLayout item_root_id = (SuperSwipeMenuLayout) holder.itemView;
        // Swipe is enabled on every bind so the delete menu can always be revealed, including on
        // reused holders.
        item_root_id.setSwipeEnable(true);
        holder.setOnClickListener(R.id.btDelete,new OnItemChildClickListener());
        // The time is formatted as "yyyy-MM-dd HH:mm" by the app's shared time helper.
        holder.setText(R.id.video_item_time_id,AppConfig.getLongTime(item.getIntime(),"yyyy-MM-dd HH:mm"));
        holder.setText(R.id.video_item_content_id,item.getTitle());
    }

    @Override
    protected int getItemViewLayoutId(int position, WorksListBean item) {
        return R.layout.user_sc_item_layout;
    }
}
