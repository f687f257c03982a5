/*
 * Shows a live-video screen with a tab strip of live channels above a paged list of videos, both
 * fetched as lists of VideoLiveListBean. On the first load, initRequest sends two requests, and
 * onSucceed tells their responses apart by request id. Choosing a tab, a list item or the play
 * button sets mCurrent, moves the shared VideoPlayView into the inline video frame and starts it.
 * Losing visibility or receiving an event of type 9007 stops playback and restores the cover and
 * play button. While a video plays, orientation changes switch the host VideoBaseActivity in or
 * out of full screen.
 */
package com.app.ui.fragment.live;

import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.bean.live.VideoLiveListBean;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.adapter.video.JxNewsLiveTvAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.ui.fragment.VideoBaseActivity;
import com.app.ui.view.NetCommonTabLayout;
import com.app.ui.view.video.UtilsSize;
import com.app.ui.view.video.VideoPlayView;
import com.app.utils.AppConstant;
import com.app.utils.TDevice;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

//直播界面
public class JxNewsMainLiveFragment extends RecyclerViewBaseRefreshFragment<VideoLiveListBean> implements View.OnClickListener {
    /**
     * Channel tab strip; initVideoLive fills it, and getSelectPosition maps a tab index back to
     * its bean.
     */
    private NetCommonTabLayout comm;
    private VideoPlayView videoPlayView;
    /**
     * isPlayVideo is set only by setPlaySource and cleared by resetVideoView;
     * onConfigurationChanged acts only while it is true.
     */
    private boolean isPlayVideo, isFullScreen;

    private VideoLiveListBean mCurrent;

    public JxNewsMainLiveFragment() {
        super();
        super.noConstructor(R.layout.jxnews_live_main_item_layout);
    }


    @Override
    protected void init() {
        mRecyclerView = (SuperRecyclerView) mView.findViewById(R.id.view_holder);
        mSuperBaseAdapter = new JxNewsLiveTvAdapter(getActivity());
        super.init();
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayout);
        mView.findViewById(R.id.live_fragment_top_root_id).setVisibility(View.VISIBLE);
        comm = (NetCommonTabLayout) mView.findViewById(R.id.live_tabtool_id);
        mView.findViewById(R.id.image_play).setOnClickListener(this);

        // Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * A null or empty list leaves the tabs and mCurrent untouched. Otherwise the first entry
     * becomes current, but nothing plays until a tab, item or the play button is chosen.
     */
    private void initVideoLive(List<VideoLiveListBean> datas) {
        if (datas != null && datas.size() > 0) {
            comm.setTabData(datas);
            comm.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Selecting a tab starts playback at once, with no need to press play.
                    mCurrent = comm.getSelectPosition(position);
                    setPlaySource();
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            // Sizes the video container to UtilsSize.getVideoHeight() before any playback.
            initVedio();
            mCurrent = datas.get(0);
        }
    }

    private void initVedio() {
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mView.findViewById(R.id.layout).getLayoutParams();
        mParams.height = UtilsSize.getVideoHeight();
        mView.findViewById(R.id.layout).setLayoutParams(mParams);
    }

    /**
     * Must be called before any play, reset or rotation path runs, because setPlaySource and
     * resetVideoView use this view directly.
     */
    public void setVideoPlayView(VideoPlayView view) {
        videoPlayView = view;
    }

    @Override
    public void onItemClick(View view, VideoLiveListBean object, int position) {
        mCurrent = object;
        setPlaySource();

        super.onItemClick(view, object, position);
    }

    private void setPlaySource() {
        // Needs a current bean and a network type other than 0; otherwise nothing changes and
        // isPlayVideo keeps its old value.
        if (mCurrent != null && TDevice.getNetworkType() != 0) {
            FrameLayout laya = (FrameLayout) mView.findViewById(R.id.layout_video);
            if (laya != null) {
                // Clears the frame first, so it holds only the player after the add.
                laya.removeAllViews();
                videoPlayView.showView();
                laya.addView(videoPlayView);
                videoPlayView.start(mCurrent.getVideo(), "");
            }
            // The cover and play button are hidden even if the frame was not found.
            mView.findViewById(R.id.image_bg).setVisibility(View.GONE);
            mView.findViewById(R.id.image_play).setVisibility(View.GONE);
            isPlayVideo = true;
        }
    }

    @Override
    public void initRequest() {
        // onSucceed clears isFirst after any success, so later calls send nothing until isFirst is
        // set again.
        if (isFirst) {
            requestLiveList();
            requestData();
        }
    }

    @Override
    protected void requestData() {
        // The page number from getCurrentPage(0) is appended; this response, id
        // HttpUrls.Req_Video, falls through to the base onSucceed.
        String url = "http://203.0.113.10/Video" + getCurrentPage(0);
        AppRequest<List<VideoLiveListBean>> mRequest = new AppRequest<>(url, RequestMethod.GET);
        mRequest.setTypeToke(new TypeToken<List<VideoLiveListBean>>() {
        });
        request(HttpUrls.Req_Video, mRequest, this);
    }

    private void requestLiveList() {
        AppRequest<List<VideoLiveListBean>> mRequest = new AppRequest<>("http://203.0.113.10/Video/Live", RequestMethod.GET);
        mRequest.setTypeToke(new TypeToken<List<VideoLiveListBean>>() {
        });
        // Id 12 is the case onSucceed routes to initVideoLive.
        request(12, mRequest, this);
    }


    @Override
    public void onSucceed(int what, Response<List<VideoLiveListBean>> response) {
        // Cleared after either response, so a failed second request still counts as loaded.
        setIsFirst(false);
        switch (what) {
            case 12:
                initVideoLive(response.get());
                break;
            default:
                super.onSucceed(what, response);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(AppConstant constant) {
        if (constant.type == 9007) {
            resetVideoView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Ignored when no player is set or nothing is playing; portrait returns to the small view,
        // and any other orientation turns full screen on.
        if (videoPlayView != null && isPlayVideo) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                FullToSmaill();
            } else {
                isFullScreen = true;
                ((VideoBaseActivity) getActivity()).setFullScreen(isFullScreen);
            }
        }
    }

    /**
     * Detaches the player from whatever parent it has, re-adds it to the inline frame and shows
     * its controls.
     */
    private void FullToSmaill() {
        isFullScreen = false;
        ((VideoBaseActivity) getActivity()).setFullScreen(isFullScreen);
        FrameLayout laya = (FrameLayout) mView.findViewById(R.id.layout_video);
        laya.removeAllViews();
        ViewGroup parent = (ViewGroup) videoPlayView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        laya.addView(videoPlayView);
        videoPlayView.setShowContoller(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hiding the fragment stops playback; becoming visible again does not resume it.
        if (!isVisibleToUser) {
            resetVideoView();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void resetVideoView() {
        // Cleared even when mView is null, so a later rotation leaves the player alone.
        isPlayVideo = false;
        if (mView != null) {
            videoPlayView.stopPlayVideo();
            videoPlayView.setContorllerVisiable();
            videoPlayView.setShowContoller(true);
            mView.findViewById(R.id.image_bg).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.image_play).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_play:
                setPlaySource();
                break;
            default:
                break;
        }
    }

}
