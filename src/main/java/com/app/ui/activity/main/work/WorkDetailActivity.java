/*
 * Shows one work's detail page: a video header, title and stats, pictures, HTML body, a paged
 * comment list, recommendations and one advert. Creation runs two requests: getDetail fills the
 * page and the first comments, and requestData fetches comment pages starting at pageIndex 2,
 * which loadMore advances. A single player view from the base class is moved between this screen's
 * video frame and other parents by addVedioThisView, onConfigurationChanged and resumeVedio. The
 * title buttons keep state in their view tags: the favorite button holds a Boolean and the share
 * button holds the loaded WorksDetailBean, which click reads back.
 */
package com.app.ui.activity.main.work;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;
import cn.finalteam.loadingviewfinal.linearlistview.LinearListView;

import com.app.ThisAppApplication;
import com.app.bean.ad.AppAdvertBean;
import com.app.bean.works.CommentBean;
import com.app.bean.works.CommentRequest;
import com.app.bean.works.VedioRecommend;
import com.app.bean.works.WorksDetailBean;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.user.UserLoginActivity;
import com.app.ui.adapter.comment.CommentAdapter;
import com.app.ui.adapter.video.VedioRecommendAdapter;
import com.app.ui.fragment.VideoBaseActivity;
import com.app.ui.view.MultiImageViewLayout;
import com.app.ui.view.video.UtilsSize;
import com.app.ui.view.webview.MyAppWebView;
import com.app.ui.view.webview.WebViewLoadStatus;
import com.app.utils.AndroidBug5497Workaround;
import com.app.utils.AppConfig;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.dravovo.camerasdk.PreviewActivity;
import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 作品详情
 */

public class WorkDetailActivity extends VideoBaseActivity<List<CommentBean>> implements OnLoadMoreListener,WebViewLoadStatus {

    /**
     * pageIndex is the next comment page for requestData and starts at 2; pageSize goes into the
     * query string, while onSucceed compares against a literal 20.
     */
    protected int pageIndex = 2,pageSize = 20;
    private LinearListView mListView;
    private CommentAdapter mCommentAdapter;
    private CameraSdkParameterInfo mCameraSdkParameterInfo;
    private ScrollViewFinal mScrollViewFinal;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private EditText mPlComtent;
    private RelativeLayout layout;
    /**
     * isStartRecommend is set when a recommendation opens another detail screen, so onResume can
     * release the player. isFirtStart stays false until the first onResume, so that first resume
     * leaves the player alone.
     */
    private boolean isStartRecommend, isFirtStart;
    private FrameLayout layoutVideo;
    private ImageView ivVideoImg, ivVideoPlay;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Set before the base class runs onActivityCreate, so the base setup already sees this as
        // a detail video screen.
        isDetailVideo = true;
        // The detail request is sent before the views below are looked up. Its response handler
        // uses the title, picture and web views, and it adds comments to mCommentAdapter.
        emptyLayoutClick();
        super.onActivityCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        ((TextView) findView(R.id.app_title_right_id)).setBackgroundResource(R.drawable.sc_n);
        findViewById(R.id.app_title_right_root).setVisibility(View.VISIBLE);
        findViewById(R.id.app_title_right1_id).setBackgroundResource(R.drawable.shared);
        findViewById(R.id.app_title_right1_id).setVisibility(View.VISIBLE);
        // click casts this tag to Boolean, so a false default must be stored before any tap.
        // setFace replaces it once the detail or a favorite call returns.
        findViewById(R.id.app_title_right_id).setTag(false);
        mCommentAdapter = new CommentAdapter(this);

        mPtrClassicFrameLayout = findView(R.id.ptr_layout);
        mPlComtent = findView(R.id.comment_edit_id);
        mScrollViewFinal = findView(R.id.syxd_detail_scrollview_id);
        mListView = findView(R.id.wxy_detail_pl_id);
        mListView.setAdapter(mCommentAdapter);
        // Only loading more at the bottom is used here; pull-to-refresh is disabled, so comments
        // are never reloaded from the start.
        mPtrClassicFrameLayout.setEnablePullRefresh(false);
        mScrollViewFinal.setOnLoadMoreListener(this);
        initVideoView();
    }

    @Override
    protected void emptyLayoutClick() {
        // Switches to view state 3 while the detail request runs; the response later switches to
        // state 1 or, through pageOnFinish, to state 0.
        isVisableView(3);
        getDetail();
        super.emptyLayoutClick();
    }

    /**
     * Sizes the video header to UtilsSize.getVideoHeight(). If the caller passed the "play" extra,
     * it attaches the shared player at once. It then requests the first comment page.
     */
    private void initVideoView() {
        layout = (RelativeLayout) findViewById(R.id.layout);
        layoutVideo = (FrameLayout) findViewById(R.id.layout_video);
        ivVideoImg = (ImageView) findViewById(R.id.image_bg);
        ivVideoPlay = (ImageView) findViewById(R.id.image_play);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.height = UtilsSize.getVideoHeight();
        layout.setLayoutParams(layoutParams);
        if (getIntent().getBooleanExtra("play", false)) {
            addVedioThisView();
        }
        requestData();
    }

    /**
     * A view can have only one parent, so the shared player is first removed from whatever holds
     * it. That parent is cleared with removeAllViews, which also drops any other children it has.
     * If the player is already playing, the cover and play icons are hidden; otherwise playback is
     * stopped.
     */
    private void addVedioThisView() {
        ViewGroup last = (ViewGroup) getVideoPlayView().getParent();
        if (last != null) {
            last.removeAllViews();
        }
        getVideoPlayView().showView();
        layoutVideo.removeAllViews();
        getVideoPlayView().showView();
        layoutVideo.addView(getVideoPlayView());
        if (getVideoPlayView().isPlay()) {
            ivVideoImg.setVisibility(View.GONE);
            ivVideoPlay.setVisibility(View.GONE);
            findViewById(R.id.layout).setVisibility(View.VISIBLE);
        } else {
            getVideoPlayView().stop();
        }
        getVideoPlayView().setContorllerVisiable();
    }



    @Override
    protected int getActivitylayout() {
        return R.layout.video_detail_layout;
    }

    @Override
    protected String getTitleText() {
        return "观看视频";
    }

    @Override
    public void loadMore() {
        // Page 2 was fetched at creation, so the index goes up before the URL is built; for
        // example, pageIndex 2 becomes 3 and this call requests "?pageSize=20&pageIndex=3".
        pageIndex++;
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reattaches the player only when returning to portrait: the frame is cleared, the
        // player's old parent is emptied, and the controller is shown again.
        if (getVideoPlayView() != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_video);
            frameLayout.removeAllViews();
            ViewGroup last = (ViewGroup) getVideoPlayView().getParent();
            if (last != null) {
                last.removeAllViews();
            }
            frameLayout.addView(getVideoPlayView());
            getVideoPlayView().setShowContoller(true);
        }
    }

    @Override
    protected void backPressed() {
        // finish() is called before the base handler, so the screen closes even if the base
        // handler does more.
        finish();
        super.backPressed();
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.app_title_right_id://收藏或取消收藏
                // A false tag sends a POST with type 2 to favorite the work; a true tag sends a
                // DELETE with type 3. These codes are the cases clickLikeCall uses to update the
                // icon.
                boolean istag = (Boolean) v.getTag();
                if (!istag) {
                    sendLikeSharedAndOther(HttpUrls.Works + "/" + getIntent().getIntExtra("id", 0) + "/Collection", 2, RequestMethod.POST);
                } else {
                    sendLikeSharedAndOther(HttpUrls.Works + "/" + getIntent().getIntExtra("id", 0) + "/Collection", 3, RequestMethod.DELETE);
                }
                break;
            case R.id.app_title_right1_id://分享
                // The tag is null until getDetail succeeds, so sharing before then returns early
                // and also skips super.click.
                if (v.getTag() != null) {
                    WorksDetailBean tag = (WorksDetailBean) v.getTag();
                    String face = null;
                    // The first picture, if there is one, is used as the share image; otherwise
                    // null is passed.
                    if (tag.getPictures() != null && tag.getPictures().size() > 0) {
                        face = tag.getPictures().get(0);
                    }
                    sharedShowDialog(face, AppConfig.replaceStringHtml(tag.getContent()), tag.getTitle(), tag.getShareLink());
                } else {
                    return;
                }
                break;
            case R.id.showview:
                getVideoPlayView().setContorllerVisiable();
                break;
            case R.id.image_bg://点击播放
                // showVedio stores the video URL in this tag. A tap before the detail loads, or on
                // a work with no video, finds an empty tag and only shows a toast.
                String vurl = (String) v.getTag();
                if (StringUtil.isEmptyString(vurl)) {
                    DebugUntil.createInstance().toastStr("播放地址无效");
                    return;
                }
                addVedioThisView();
                ivVideoImg.setVisibility(View.GONE);
                ivVideoPlay.setVisibility(View.GONE);
                getVideoPlayView().start(vurl, "");
                break;
            case R.id.video_detail_advert_root_id://跳转到界面
                // The advert root's tag holds the first advert from the detail response. Its type
                // and param choose the screen that opens.
                if (v.getTag() != null) {
                    AppAdvertBean ad = (AppAdvertBean) v.getTag();
                    AppConfig.startTypeActivity(ad.getType(), ad.getParam(), this, false);
                } else {
                    return;
                }
                break;
            case R.id.send_comment_bt_id://提交评论
                // A user who is not logged in is sent to the login screen and no comment is sent.
                // Once the request succeeds, commentCall adds the new comment to the top of the
                // list and clears the input.
                if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                    startMyActivity(UserLoginActivity.class);
                    return;
                }
                String comment = ((EditText) findView(R.id.comment_edit_id)).getText().toString();
                if (StringUtil.isEmptyString(comment)) {
                    DebugUntil.createInstance().toastStr("请填写评论内容");
                    return;
                }
                CommentRequest bean = new CommentRequest();
                bean.setContent(comment);
                bean.setWorksID(getIntent().getIntExtra("id", 0));
                setComment(HttpUrls.Works + "/" + getIntent().getIntExtra("id", 0) + "/Comment", bean);
                break;
        }
        super.click(v);
    }

    public void clickShared() {
        // Runs the same path as tapping the share button, so it does nothing until the detail has
        // loaded.
        click(findViewById(R.id.app_title_right1_id));
    }

    /**
     * 获取详情
     */
    protected void getDetail() {
        AppRequest<WorksDetailBean> req = new AppRequest<WorksDetailBean>(HttpUrls.Works + "/" + getIntent().getIntExtra("id", 0));
        req.setTypeToke(new TypeToken<WorksDetailBean>() {
        });
        request(HttpUrls.Req_VideoDetail, req, new HttpListener<WorksDetailBean>() {
            @Override
            public void onSucceed(int what, Response<WorksDetailBean> response) {
                dissmisCustomProgressDialog();
                // An empty body switches to view state 1 and leaves the page unfilled. The
                // favorite and share tags then keep their defaults.
                if (response.get() == null) {
                    isVisableView(1);
                } else {
                    TextView title = findView(R.id.detail_title_id);
                    TextView time = findView(R.id.detail_time_id);
                    title.setText(response.get().getTitle());
                    // Builds one line with the formatted time, view count and comment count, for
                    // example "2020-01-01 12:00   观看 15   评论 3".
                    time.setText(AppConfig.getLongTime(response.get().getIntime(), "yyyy-MM-dd HH:mm") + "   观看 " + response.get().getView() + "   评论 " + response.get().getCommentCount());
                    setFace(response.get().isCollection(), false);
                    final List<String> pic = response.get().getPictures();
                    if (pic != null && pic.size() > 0) {
                        MultiImageViewLayout mMultiImage = findView(R.id.video_item_img_id);
                        mMultiImage.setOnItemClickListener(new MultiImageViewLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int PressImagePosition, float PressX, float PressY) {
                                // The preview parameters are built once, with this response's
                                // picture list. Later taps only change the start position.
                                if (mCameraSdkParameterInfo == null) {
                                    mCameraSdkParameterInfo = new CameraSdkParameterInfo();
                                    mCameraSdkParameterInfo.setImage_list((ArrayList<String>) pic);
                                }
                                mCameraSdkParameterInfo.setPosition(PressImagePosition);
                                showPrivre();
                            }

                            @Override
                            public void onItemLongClick(View view, int PressImagePosition, float PressX, float PressY) {

                            }
                        });
                        mMultiImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mMultiImage.setVisibility(View.VISIBLE);
                        mMultiImage.setMaxRowCount(1);
                        mMultiImage.setList(pic);
                    }
                    // Stores the whole bean on the share button so click can read the title,
                    // content, pictures and share link.
                    findViewById(R.id.app_title_right1_id).setTag(response.get());
                    MyAppWebView webView = findView(R.id.app_include_webview_id);
                    // Registers this screen for load callbacks; pageOnFinish switches the page to
                    // view state 0 once the HTML has rendered.
                    webView.setWebViewLoadStatus(WorkDetailActivity.this);
                    webView.loadTextToHtml(AppConfig.webViewImgAuto(AppConfig.getStringToImg(response.get().getContent())));
                    showVedio(response.get().getVideoUrl(), response.get().getFace());
                    // Comments that come inside the detail response are added first. The comment
                    // pages from requestData are appended after them.
                    mCommentAdapter.addData(response.get().getComments());
                    initRecommendAndAdverts(response.get().getRecomments(), response.get().getAds());
                }
            }

            @Override
            public void onFailed(int what, Response<WorksDetailBean> response) {
                error(response);
            }
        });
    }

    private void initRecommendAndAdverts(List<VedioRecommend> recommends, List<AppAdvertBean> ads) {
        // The recommendation strip is a horizontal RecyclerView inside the scroll view. Nested
        // scrolling is turned off, and the strip stays hidden when the list is null or empty.
        if (recommends != null && recommends.size() > 0) {
            RecyclerView recommend = findView(R.id.wxy_detail_recommend_id);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setAutoMeasureEnabled(true);
            recommend.setHasFixedSize(true);
            recommend.setNestedScrollingEnabled(false);
            recommend.setLayoutManager(linearLayoutManager);
            final VedioRecommendAdapter recommendAdapter = new VedioRecommendAdapter(this);
            recommend.setAdapter(recommendAdapter);
            findViewById(R.id.wxy_detail_recommend_root_id).setVisibility(View.VISIBLE);
            recommendAdapter.addData(recommends);
            recommendAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                    // Marks that another detail screen is being opened, so that when the user
                    // comes back, onResume releases the shared player it may have taken over.
                    isStartRecommend = true;
                    Intent in = new Intent();
                    in.putExtra("id", recommendAdapter.getItem(position + 1).getID());
                    startMyActivity(in, WorkDetailActivity.class);
                }
            });
        }

        // Only the first advert is used. Its root view stays hidden unless the banner image loads,
        // so a failed load shows nothing.
        if (ads != null && ads.size() > 0) {
            final ImageView img = findView(R.id.video_detail_advert_img_id);
            findViewById(R.id.video_detail_advert_root_id).setTag(ads.get(0));
            ThisAppApplication.downLoadImage(ads.get(0).getBanner(), img, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    findViewById(R.id.video_detail_advert_root_id).setVisibility(View.VISIBLE);
                    // Passes the bitmap's size and the screen width to setViewLayoutViewHeight,
                    // which sets the image's height from them.
                    setViewLayoutViewHeight(img, bitmap.getHeight(), bitmap.getWidth(), AppConfig.getScreenWidth());
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Opens the picture preview with type 1; the parameters, holding the picture list and the
     * tapped position, go in a Bundle under "extra_camerasdk_parameter".
     */
    private void showPrivre() {
        Intent in = new Intent();
        in.putExtra("type", 1);
        Bundle bu = new Bundle();
        bu.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        in.putExtras(bu);
        startMyActivity(in, PreviewActivity.class);
    }

    @Override
    protected void requestData() {
        // The URL is the work's comment path plus getCurrentPage(0), for example
        // ".../Comment?pageSize=20&pageIndex=2" on the first call.
        AppRequest<List<CommentBean>> req = new AppRequest<>(HttpUrls.Works + "/" + getIntent().getIntExtra("id", 0) + "/Comment" + getCurrentPage(0));
        req.setTypeToke(new TypeToken<List<CommentBean>>() {
        });
        request(HttpUrls.Req_VideoComment, req, this);
    }

    @Override
    public void onSucceed(int what, Response<List<CommentBean>> response) {
        // A full page of 20 keeps loading more enabled; a page of 7 turns it off. The new items
        // are then appended to those already shown.
        if (response.get().size() >= 20) {
            mScrollViewFinal.setHasLoadMore(true);
        } else {
            mScrollViewFinal.setHasLoadMore(false);
        }
        this.mCommentAdapter.addData(response.get());
        super.onSucceed(what, response);
    }

    /**
     * 设置收藏还是取消
     *
     * @param sc       是否收藏
     */
    private void setFace(boolean sc, boolean isNotify) {
        if (sc) {
            findViewById(R.id.app_title_right_id).setBackgroundResource(R.drawable.sc_yes);
        } else {
            findViewById(R.id.app_title_right_id).setBackgroundResource(R.drawable.sc_n);
        }
        // The tag is the only favorite state kept on screen, and click reads it to choose between
        // POST and DELETE.
        findViewById(R.id.app_title_right_id).setTag(sc);
    }

    private void showVedio(String vedio, String face) {
        // With no video URL the header is not made visible here and the cover tag stays unset.
        // With a URL, the cover image is loaded from the face URL.
        if (!StringUtil.isEmptyString(vedio)) {
            findViewById(R.id.layout).setVisibility(View.VISIBLE);
            ivVideoImg.setTag(vedio);
            ThisAppApplication.downLoadImage(face, ivVideoImg);
        }
    }

    @Override
    protected void clickLikeCall(int type) {
        // 2: 收藏, 3: 取消收藏
        switch (type) {
            case 0:
                break;
            case 4:
                break;
            case 2:
                // The favorite request succeeded, so the icon and tag switch to favorited; case 3
                // switches them back.
                setFace(true, true);
                break;
            case 3:
                setFace(false, true);
                break;
        }
        super.clickLikeCall(type);
    }

    @Override
    public void commentCall(CommentBean bean) {
        // The posted comment goes to the top of the list instead of waiting for the next page.
        this.mCommentAdapter.addTopData(bean);
        mPlComtent.setText("");
        super.commentCall(bean);
    }

    protected String getCurrentPage(int type) {
        // Type 0 starts a query string with "?"; any other type appends with "&" to a URL that
        // already has one. Both use the current pageSize and pageIndex, for example
        // "&pageSize=20&pageIndex=3".
        return type == 0 ? "?pageSize=" + pageSize + "&pageIndex=" + pageIndex : ("&pageSize=" + pageSize + "&pageIndex=" + pageIndex);
    }

    private void resumeVedio() {
        // Clears the player's current parent frame. It then shows the showview child of that
        // frame's parent and puts back the cover and play icons, so the header offers a
        // tap-to-play again.
        FrameLayout frameLayout = (FrameLayout) getVideoPlayView().getParent();
        if (frameLayout != null && frameLayout.getChildCount() > 0) {
            frameLayout.removeAllViews();
            View itemView = (View) frameLayout.getParent();
            if (itemView != null) {
                itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
            }
        }
        ivVideoImg.setVisibility(View.VISIBLE);
        ivVideoPlay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows creation and is skipped; each later resume, such as after
        // returning from the picture preview or another screen, detaches the player and shows the
        // cover.
        if (isFirtStart) {
            resumeVedio();
        }
        isFirtStart = true;
        if (isStartRecommend) {
            isStartRecommend = false;
            getVideoPlayView().release();
        }
    }

    @Override
    public void pageOnStart() {

    }

    @Override
    public void pageOnLoadProgress(int pro) {

    }

    @Override
    public void pageOnFinish() {
        // Called when the body's HTML finishes loading; the page switches to view state 0.
        isVisableView(0);
    }
}
