/*
 * Binds the current user's own comments into swipeable rows, each with a delete button. The name
 * and avatar on every row come from the logged-in user's profile in shared preferences, not from
 * the comment, so all rows show the same author. The comment supplies only its time, its text and
 * the title of the work it belongs to. Taps on the delete button go through the base adapter's
 * child-click listener.
 */
package com.app.ui.adapter.user;

import android.content.Context;
import android.widget.ImageView;

import com.app.ThisAppApplication;
import com.app.bean.user.UserCommentBean;
import com.app.bean.works.WorksListBean;
import com.app.utils.AppConfig;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.swipemenu.SuperSwipeMenuLayout;
import com.jxnews.csp.R;

public class UserPlAdapter extends SuperBaseAdapter<UserCommentBean> {
    public UserPlAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserCommentBean item, int position) {

        // The cast requires the row layout's root view to be a SuperSwipeMenuLayout; any other
        // root throws ClassCastException on bind. Swipe is enabled so the delete menu can be
        // revealed.
        SuperSwipeMenuLayout item_root_id = (SuperSwipeMenuLayout) holder.itemView;
        item_root_id.setSwipeEnable(true);
        String name = SharedPreferencesUtil.getInstance().getUserNick();

        // An empty or missing stored nickname falls back to a fixed default display name.
        if(StringUtil.isEmptyString(name)){
            name = "橙视频用户";
        }
        holder.setText(R.id.video_item_uname_id, name);

        ImageView img = (ImageView) holder.getView(R.id.user_center_face_id);
        String face  = SharedPreferencesUtil.getInstance().getUserFace();
        ThisAppApplication.displayUserFace(face, img);

        holder.setText(R.id.video_item_time_id, AppConfig.getLongTime(item.getIntime(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.video_item_content_id, item.getContent());

        WorksListBean bean = item.getWorks();
        // Works can be null. Then the title is blank for this bind.
        if (bean != null) {
            holder.setText(R.id.video_item_wz_id, bean.getTitle());
        } else {
            // The text must also be set when the work is null, because holders are reused and
            // would otherwise keep a previous row's title.
            holder.setText(R.id.video_item_wz_id, "");
        }
        // The delete button click is reported through the base adapter's child-click mechanism.
        holder.setOnClickListener(R.id.btDelete,new OnItemChildClickListener());
    }

    @Override
    public UserCommentBean getItem(int position) {
        // Only delegates to the base adapter.
        return super.getItem(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, UserCommentBean item) {
        return R.layout.user_pl_item_layout;
    }
}
