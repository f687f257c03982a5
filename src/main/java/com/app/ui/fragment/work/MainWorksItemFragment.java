/*
 * Shows a paged list of works for one group, with inline video playback in the rows. A single
 * VideoPlayView, supplied through setVideoPlayView, is moved between the rows' layout_video
 * containers. Play taps attach it to the tapped row, and child attach and detach callbacks hand it
 * back or stop it as rows scroll. Rotation moves it between full screen and its row. postion marks
 * the row chosen for playback and lastPostion the row where it last started. Opening a work with
 * request code 100 passes whether playback should continue, and the return puts the player back;
 * refresh, resume and event 9007 release it and show the row's cover again.
 */
package com.app.ui.fragment.work;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.bean.works.WorksListBean;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.main.MainActivity;
import com.app.ui.activity.main.work.WorkDetailActivity;
import com.app.ui.adapter.video.ListVideoAdapter;
import com.app.ui.fragment.MyRecyclerViewRefreshFragment;
import com.app.ui.fragment.VideoBaseActivity;
import com.app.ui.view.video.VideoPlayView;
import com.app.utils.ActivityStartAndFinshAnimation;
import com.app.utils.AppConstant;
import com.app.utils.StringUtil;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.ArrowRefreshHeader;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MainWorksItemFragment extends MyRecyclerViewRefreshFragment<WorksListBean> {
    /**
     * Adapter position of the row chosen for playback, -1 before any play tap; attach, detach,
     * rotation and resume logic all look up this row.
     */
    private int postion = -1;
    /**
     * Row where the player was last added and started; a tap on this row while playing is ignored.
     */
    private int lastPostion = -1;
    /**
     * Sent to the detail screen and checked on return: true only if the player was playing and the
     * opened item is the row last started.
     */
    private boolean isPlay;
    /**
     * Set when a detail screen is opened so the next onResume skips resumeVideo(1) once.
     */
    private boolean isStatDetail;
    /**
     * Read by init and requestData, so it should be set before the fragment initialises; otherwise
     * 0 is used.
     */
    private int mGroupId;

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    /**
     * URL taken from the tag of the tapped cover; an empty value means open the detail screen
     * instead of playing.
     */
    private String video_url;

    public MainWorksItemFragment() {
        noConstructor(R.layout.app_include_recycleview_layout);
    }

    /**
     * True after a switch to landscape; while true, the playback row scrolling away does not stop
     * the video.
     */
    private boolean isFullScreen;
    private LinearLayoutManager mLayoutManager;


    @Override
    protected void init() {
        // Assigned before super.init() so the adapter exists for the base setup and for the
        // listeners added in initVideoPlay.
        mSuperBaseAdapter = new ListVideoAdapter(getActivity());
        super.init();
        ((ListVideoAdapter) mSuperBaseAdapter).setType(mGroupId);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        initVideoPlay();
        isVisableView(0);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void emptyLayoutClick() {
        isVisableView(3);
        onRefresh();
        super.emptyLayoutClick();
    }

    @Override
    protected void requestData() {
        // The group goes in the groupID query parameter, followed by the suffix from
        // getCurrentPage(1).
        AppRequest<List<WorksListBean>> req = new AppRequest<>(HttpUrls.Works + "?groupID=" + mGroupId + getCurrentPage(1));
        req.setTypeToke(new TypeToken<List<WorksListBean>>() {
        });
        request(HttpUrls.Req_Video, req, this);
    }

    @Override
    protected void itemClick(WorksListBean data, int position) {
        isStatDetail = true;
        isPlay = videoPlayView.isPlay();
        // Example: the player last started at row 3 and row 5 is opened, so isPlay becomes false
        // and the detail screen does not continue playback.
        if (lastPostion != position) {
            isPlay = false;
        }
        ((MainActivity) getActivity()).setStartActivity(true);
        Intent intent = new Intent();
        intent.putExtra("play", isPlay);
        intent.putExtra("id", data.getID());
        intent.setClass(getActivity(), WorkDetailActivity.class);
        // Request code 100 is the one resumeVideo treats as a return from this detail screen.
        startActivityForResult(intent, 100);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(getActivity());
        super.itemClick(data, position);
    }

    /**
     * Walks up the parent chain to the outermost fragment. It starts from getParentFragment(), so
     * it needs at least one parent fragment.
     */
    private Fragment getRootFragment() {
        Fragment fragment = getParentFragment();
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    private VideoPlayView videoPlayView;


    /**
     * The shared player; play taps, scrolling and rotation all dereference it, so it has to be set
     * before those run.
     */
    public void setVideoPlayView(VideoPlayView videoPlayView) {
        this.videoPlayView = videoPlayView;
    }

    /**
     * 设置列表播放视频的点击事件的监听事件
     */

    private void initVideoPlay() {
        ((ListVideoAdapter) mSuperBaseAdapter).setPlayClick(new ListVideoAdapter.onPlayClick() {
            @Override
            public void onPlayclick(int position, RelativeLayout image) {
                // An empty tag means the row has no video, so the tap is handled as an item click
                // that opens the detail screen.
                video_url = (String) image.getTag();
                if (StringUtil.isEmptyString(video_url)) {
                    itemClick(((ListVideoAdapter) mSuperBaseAdapter).getItem(position), position);
                } else {
                    image.setVisibility(View.GONE);
                    // Example: row 2 is playing and row 2 is tapped again, so nothing happens; any
                    // other case moves the player here.
                    if (!(videoPlayView.isPlay() && lastPostion == position)) {
                        postion = position;
                        // When the player reports status 4 and another row was tapped, it is
                        // stopped and released before being moved.
                        if (videoPlayView.VideoStatus() == 4 && position != lastPostion) {
                            videoPlayView.stopPlayVideo();
                            videoPlayView.release();
                        }
                        // The previous row's cover is shown again, found through the player's
                        // current container and that container's parent.
                        if (lastPostion != -1) {
                            FrameLayout lastVideo = (FrameLayout) videoPlayView.getParent();
                            if (lastVideo != null) ((View) lastVideo.getParent()).findViewById(R.id.showview).setVisibility(View.VISIBLE);
                            videoPlayView.setShowContoller(true);
                            videoPlayView.showView();
                        }
                        // The tapped row's container is cleared and receives the player;
                        // lastPostion is updated only when the container exists.
                        FrameLayout layout_video = (FrameLayout) mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_video);
                        if (layout_video != null) {
                            layout_video.removeAllViews();
                            videoPlayView.showView();
                            layout_video.addView(videoPlayView);
                            videoPlayView.start(video_url, "");
                            lastPostion = position;
                        }
                    }
                }
            }
        });
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Rows that come into view always show their cover first; only the playback row
                // may then hide it again.
                int index = mRecyclerView.getChildAdapterPosition(view);
                if (view.findViewById(R.id.showview) != null) {
                    view.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                    if (index == postion) {
                        FrameLayout layout_video = (FrameLayout) view.findViewById(R.id.layout_video);
                        layout_video.removeAllViews();
                        if (videoPlayView != null && (videoPlayView.isPlay() || videoPlayView.VideoStatus() == 4))
                            view.findViewById(R.id.showview).setVisibility(View.GONE);
                        // The player is re-added only in status 4. It is removed from its old
                        // parent first because an Android view can have only one parent.
                        if (videoPlayView.VideoStatus() == 4) {
                            if (videoPlayView.getParent() != null) {
                                ((ViewGroup) videoPlayView.getParent()).removeAllViews();
                            }
                            layout_video.addView(videoPlayView);
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // The refresh header is skipped; for other rows, leaving the screen matters only
                // for the playback row.
                if (!(view instanceof ArrowRefreshHeader)) {
                    int index = mRecyclerView.getChildAdapterPosition(view);
                    if (index == postion) {
                        if (!isFullScreen) {
                            // Outside full screen, the video is stopped on a new thread through
                            // stopVideoRunnable.
                            new Thread(new stopVideoRunnable()).start();
                        }
                    }

                }
            }
        });
        mSuperBaseAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter superBaseAdapter, View views, int position) {
                // A title tap opens the detail screen; any other child is treated as the play
                // button. Both shift the position by one, so child position 0 maps to adapter item
                // 1.
                if (views.getId() == R.id.video_item_title_id) {
                    itemClick(((ListVideoAdapter) mSuperBaseAdapter).getItem(position + 1), position + 1);
                } else {
                    ((ListVideoAdapter) superBaseAdapter).getPlayClick().onPlayclick(position + 1, (RelativeLayout) views);
                }
            }
        });

    }

    private class stopVideoRunnable implements Runnable {
        @Override
        public void run() {
            stopVideo();
        }
    }

    /**
     * 停止视频的播放和释放资源
     */
    private void stopVideo() {
        // Stop and release happen only while the player reports it is playing.
        if (videoPlayView != null) {
            if (videoPlayView.isPlay()) {
                videoPlayView.stop();
                videoPlayView.release();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible registers this page's rotation callback with MainActivity; becoming
        // hidden stops the player.
        if (isVisibleToUser) {
            final MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.setonConfigurationChanged(new VideoBaseActivity.ConfigurationChanged() {
                    @Override
                    public void Changed() {
                        // If the playback row is on screen, the player is moved back into it;
                        // otherwise only its controller is shown.
                        if (postion <= mLayoutManager.findLastVisibleItemPosition() && postion >= mLayoutManager.findFirstVisibleItemPosition()) {
                            FrameLayout layout_video = (FrameLayout) mRecyclerView.findViewHolderForAdapterPosition(postion).itemView.findViewById(R.id.layout_video);
                            layout_video.removeAllViews();
                            ViewGroup parentView = (ViewGroup) videoPlayView.getParent();
                            if (parentView != null) {
                                parentView.removeAllViews();
                            }
                            layout_video.addView(videoPlayView);
                            videoPlayView.setShowContoller(true);
                        } else {
                            videoPlayView.setShowContoller(true);
                        }
                    }
                });
            }
        } else {
            if (videoPlayView != null)
                videoPlayView.stopVideo();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before super so the player is back in its row before the base class handles the
        // result.
        resumeVideo(requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void resumeVideo(int requestCode) {
        if (videoPlayView != null) {
            // Code 100 is the return from the detail screen opened by itemClick; any other code
            // releases the player and restores the cover.
            if (requestCode == 100) {
                // The view holder is null when the row is not laid out, in which case the player
                // is left where it is.
                if (mRecyclerView.findViewHolderForAdapterPosition(postion) != null) {
                    FrameLayout layout_video = (FrameLayout) mRecyclerView.findViewHolderForAdapterPosition(postion).itemView.findViewById(R.id.layout_video);
                    layout_video.removeAllViews();
                    videoPlayView.showView();
                    layout_video.addView(videoPlayView);
                    // Playback resumes only if it was playing when the detail opened and isPause()
                    // is not 4; otherwise it is stopped.
                    if (isPlay && videoPlayView.isPause() != 4) {
                        videoPlayView.start();
                    } else {
                        videoPlayView.stopVideo();
                    }
                    videoPlayView.setContorllerVisiable();
                }
            } else {
                videoPlayView.release();
                // The player's container is cleared and its row's cover is shown again, so the row
                // returns to its unplayed look.
                FrameLayout layout_video = (FrameLayout) videoPlayView.getParent();
                if (layout_video != null) {
                    if (layout_video.getChildCount() > 0) {
                        layout_video.removeAllViews();
                        View parentView = (View) layout_video.getParent();
                        if (parentView != null) parentView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (videoPlayView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRecyclerView.setVisibility(View.VISIBLE);
                // Back in portrait, the player returns to its row at once if the row is visible,
                // otherwise after a 100 ms delay.
                if (postion <= mLayoutManager.findLastVisibleItemPosition() && postion >= mLayoutManager.findFirstVisibleItemPosition()) {
                    FullToSmaill();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FullToSmaill();
                        }
                    }, 100);
                }

            } else {
                // Landscape marks full screen so scrolling the playback row away does not stop the
                // video.
                isFullScreen = true;
                ((VideoBaseActivity) getActivity()).setFullScreen(isFullScreen);
            }
        }
    }

    private void FullToSmaill() {
        isFullScreen = false;
        ((VideoBaseActivity) getActivity()).setFullScreen(isFullScreen);
        // Full screen is cleared first; the player is moved only if the playback row still has a
        // view holder.
        if (mRecyclerView.findViewHolderForAdapterPosition(postion) != null) {
            FrameLayout layout_video = (FrameLayout) mRecyclerView.findViewHolderForAdapterPosition(postion).itemView.findViewById(R.id.layout_video);
            layout_video.removeAllViews();
            ViewGroup parentView = (ViewGroup) videoPlayView.getParent();
            if (parentView != null) {
                parentView.removeAllViews();
            }
            layout_video.addView(videoPlayView);
            videoPlayView.setShowContoller(true);
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Every refresh releases the player and restores the cover of the row that held it.
        resumeVideo(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped once after opening a detail screen, since onActivityResult restores the player
        // in that case.
        if (!isStatDetail) {
            resumeVideo(1);
        }
        isStatDetail = false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(AppConstant state) {
        // Event 9007 releases the player the same way a refresh does.
        if (state.type == 9007) {
            resumeVideo(1);
        }
    }
}
