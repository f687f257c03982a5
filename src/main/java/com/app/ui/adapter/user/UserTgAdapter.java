/*
 * Binds the user's submitted works into swipeable rows. Each row shows a review-status label, the
 * creation time and the title, and has a delete button that reports clicks through the base
 * adapter's child-click listener.
 */
package com.app.ui.adapter.user;

import android.content.Context;

import com.app.bean.works.WorksListBean;
import com.app.utils.AppConfig;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.swipemenu.SuperSwipeMenuLayout;
import com.jxnews.csp.R;

public class UserTgAdapter extends SuperBaseAdapter<WorksListBean>{
    public UserTgAdapter(Context context) {
        super(context);
    }

    @Override
    public WorksListBean getItem(int position) {
        return super.getItem(position);
    }
    @Override
    protected void convert(BaseViewHolder holder, WorksListBean item, int position) {
        SuperSwipeMenuLayout item_root_id = (SuperSwipeMenuLayout) holder.itemView;
        item_root_id.setSwipeEnable(true);
        // The status maps to three labels: 0 gives "pending review", 1 gives "approved", and any
        // other value, for example 2 or -1, gives "not approved".
        int type = item.getStatus();

        //？？需要确认原有流程中会不会有其他状态
        if (type == 0) {
            // Every branch sets the text, so a reused holder never keeps a stale status label.
            holder.setText(R.id.video_item_sh_id, "待审核");
        } else if (type ==1) {
            holder.setText(R.id.video_item_sh_id, "审核通过");
        } else {
            holder.setText(R.id.video_item_sh_id, "审核不通过");
        }
        holder.setText(R.id.video_item_time_id, AppConfig.getLongTime(item.getIntime(), "yyyy-MM-dd HH:mm"));
        holder.setOnClickListener(R.id.btDelete,new OnItemChildClickListener());

        holder.setText(R.id.video_item_content_id,item.getTitle());
    }

    @Override
    protected int getItemViewLayoutId(int position, WorksListBean item) {
        return R.layout.user_tg_item_layout;
    }
}
