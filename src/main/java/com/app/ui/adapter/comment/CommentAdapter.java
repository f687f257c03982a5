/*
 * List adapter for comments. onCreateViewHolder inflates comment_item_layout into a holder that
 * looks up its views once. onBindViewHolder fills each row with the comment text, the author's
 * nick and face, and the comment date formatted as "yyyy-MM-dd". Each row's share icon hands off
 * to the hosting screen.
 */
package com.app.ui.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.adapter.ViewHolderBaseAdapter;

import com.app.ThisAppApplication;
import com.app.bean.user.UserInfoBean;
import com.app.bean.works.CommentBean;
import com.app.ui.activity.main.work.WorkDetailActivity;
import com.app.utils.AppConfig;
import com.jxnews.csp.R;

public class CommentAdapter extends ViewHolderBaseAdapter<CommentAdapter.BackHomePlHolderView, CommentBean> {

    public CommentAdapter(Context c) {
        super(c);
    }

    @Override
    public CommentAdapter.BackHomePlHolderView onCreateViewHolder(ViewGroup parent, int position) {
        return new CommentAdapter.BackHomePlHolderView(inflate(R.layout.comment_item_layout,parent));
    }

    /**
     * Rows are read from the inherited mData by position.
     */
    @Override
    public void onBindViewHolder(CommentAdapter.BackHomePlHolderView holder, int position) {
        holder.content.setText(mData.get(position).getContent());
        UserInfoBean userInfoBean = mData.get(position).getAuthor();
        // With no author, the name is blank and the face is the default one.
        if(userInfoBean != null){
            holder.name.setText(userInfoBean.getNick());
            ThisAppApplication.displayUserFace(userInfoBean.getFace(),holder.face);
        }else{
            holder.name.setText("");
            ThisAppApplication.displayUserFace(null,holder.face);
        }
        holder.time.setText(AppConfig.getLongTime(mData.get(position).getIntime(),"yyyy-MM-dd"));
        // mContext is cast to WorkDetailActivity, so the adapter must be built with that activity
        // as its context or a share tap throws ClassCastException.
        holder.shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WorkDetailActivity)mContext).clickShared();
            }
        });
    }

    /**
     * Holds the five views of one row so binding does not repeat the findViewById lookups.
     */
    static class BackHomePlHolderView extends ViewHolderBaseAdapter.ViewHolder {
        ImageView face;
        ImageView shared;
        TextView name;
        TextView time;
        TextView content;

        public BackHomePlHolderView(View view) {
            super(view);
            face = (ImageView) view.findViewById(R.id.user_center_face_id);
            shared = (ImageView) view.findViewById(R.id.comment_user_shared_id);
            name = (TextView) view.findViewById(R.id.comment_user_name_id);
            time = (TextView) view.findViewById(R.id.comment_user_time_id);
            content = (TextView) view.findViewById(R.id.comment_user_comment_id);
        }
    }
}
