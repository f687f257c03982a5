/*
 * Binds works into video list rows. Each bind resizes the video area to a shared height and stores
 * the video URL as a tag on the play surface, so a click handler can read it. It also loads the
 * cover image and shows a subtitle whose first part depends on mType. Taps on the play surface and
 * on the title are reported through the base adapter's child-click listener.
 */
package com.app.ui.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.user.UserInfoBean;
import com.app.bean.works.WorksListBean;
import com.app.ui.view.video.UtilsSize;
import com.app.utils.AppConfig;
import com.app.utils.ViewFindUtils;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.jxnews.csp.R;

import java.util.List;

public class ListVideoAdapter extends SuperBaseAdapter<WorksListBean> {

    private onPlayClick playclick;
    /**
     * Only the value 5 is checked; any other value, including the default 0 when setType is never
     * called, shows the publish time instead of the author.
     */
    private int mType;//5：用户

    public ListVideoAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public WorksListBean getItem(int position) {
        return super.getItem(position);
    }

    public onPlayClick getPlayClick() {
        return playclick;
    }

    public void setPlayClick(onPlayClick playclick) {
        this.playclick = playclick;
    }

    @Override
    protected void convert(BaseViewHolder holder, WorksListBean item, int position) {
        // The cast requires R.id.layout's parent to be a RelativeLayout. The height is reset on
        // every bind so each reused row matches UtilsSize.getVideoHeight().
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getView(R.id.layout).getLayoutParams();
        lp.height = UtilsSize.getVideoHeight();
        holder.getView(R.id.layout).setLayoutParams(lp);
        String vedio = item.getVideoUrl();
        item.getPictures();
        String face = item.getFace();
        // The play icon and container are made visible on every bind, whatever visibility a reused
        // holder had.
        holder.getView(R.id.image_play).setVisibility(View.VISIBLE);
        // The URL is kept as a view tag so a click on showview can find the video without looking
        // up the item.
        holder.getView(R.id.showview).setTag(vedio);
        ImageView img_bg = (ImageView) holder.getView(R.id.image_bg);
        ThisAppApplication.downLoadImage(face, img_bg);
        holder.getView(R.id.layout).setVisibility(View.VISIBLE);
        holder.setText(R.id.video_item_title_id, item.getTitle());
        UserInfoBean userInfoBean = item.getAuthor();
        // The subtitle starts empty, so in mode 5 a null author leaves only the counts, preceded
        // by spaces.
        String time = "";
        if (mType == 5) {
            if (userInfoBean != null) {
                time = userInfoBean.getNick();
            }
        } else {
            time = AppConfig.getLongTime(item.getIntime(), "yyyy-MM-dd HH:mm");
        }
        // For example, a time of "" with 12 views and 3 comments gives "   观看 12   评论 3".
        holder.setText(R.id.video_item_time_id, time + "   观看 " + item.getView() + "   评论 " + item.getCommentCount());

        // Both overrides only call super, so they behave like a plain child-click listener for
        // showview and the title.
        holder.setOnClickListener(R.id.showview, new OnItemChildClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
            }
        });
        holder.setOnClickListener(R.id.video_item_title_id, new OnItemChildClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
            }
        });
    }

    private void setTagView(List<String> ls, LinearLayout view) {
        view.removeAllViews();
        LayoutInflater ly = LayoutInflater.from(ThisAppApplication.getInstance());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ThisAppApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.space_8);
        for (int i = 0; i < ls.size(); i++) {
            View v = ly.inflate(R.layout.item_video_type_layout, null);
            TextView txt = (TextView) ViewFindUtils.find(v, R.id.video_type_id);
            txt.setLayoutParams(lp);
            txt.setText(ls.get(i));
            view.addView(v);
        }

    }

    public interface onPlayClick {
        void onPlayclick(int postion, RelativeLayout view);
    }

    @Override
    protected int getItemViewLayoutId(int position, WorksListBean item) {
        return R.layout.item_video;
    }
}
