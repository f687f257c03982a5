/*
 * Lets a logged-in user publish a titled text post with one recorded video. The record button asks
 * for camera, audio and storage permissions. On grant, startRcordVedio configures and opens the
 * Qupai recorder, and its result returns in onActivityResult, which keeps the video path and first
 * thumbnail in pic_list and shows the thumbnail. Publishing checks login, title, body and
 * pic_list. uploadFile then posts the video and cover as files, copies the returned URLs into the
 * ReleaseRequest, and requestData posts it. The progress dialog shown meanwhile is dismissed by
 * whichever callback ends that chain.
 */
package com.app.ui.fragment.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.ThisAppApplication;
import com.app.bean.select.BBsThemeAddPic;
import com.app.bean.works.ReleaseRequest;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.user.UserLoginActivity;
import com.app.ui.fragment.BaseFragment;
import com.app.utils.DebugUntil;
import com.app.utils.QuPaiContant;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.duanqu.qupai.utils.AppGlobalSetting;
import com.duanqu.qupai.widget.android.app.ProgressDialog;
import com.duanqu.qupaisample.result.RecordResult;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JxHgsMainReleaseFragment extends BaseFragment<String> implements View.OnClickListener {
    /**
     * Holds one recording at most: onActivityResult clears it before adding the new one, and both
     * delete and a successful post clear it. An empty list blocks publishing.
     */
    private List<BBsThemeAddPic> pic_list = new ArrayList<>();
    // 录制页面请求码
    private static final int REQUEST_CODE = 1002;
    /**
     * Built fresh on each publish tap; the upload callback fills in the video and cover URLs
     * before it is posted.
     */
    private ReleaseRequest mReleaseRequest;
    /**
     * Created lazily by waitRelease and reused for later uploads.
     */
    private ProgressDialog mProgressDialog;
    private ImageView imageView;
    /**
     * Container for the thumbnail and its delete button, made visible only while a recording is
     * held.
     */
    private RelativeLayout mGridView;
    public JxHgsMainReleaseFragment() {
        noConstructor(R.layout.main_fragment_release_layout);
    }

    @Override
    protected void init() {
        // Wires the record and delete buttons and caches the thumbnail view and its container for
        // onActivityResult and the reset paths.
        mView.findViewById(R.id.select_camera_id).setOnClickListener(this);
        mView.findViewById(R.id.delete_grid_img).setOnClickListener(this);
        imageView = (ImageView) mView.findViewById(R.id.theme_grid_img);
        mGridView = (RelativeLayout) mView.findViewById(R.id.select_grid_root_id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Clearing first means a new recording replaces the previous one instead of adding
                // to it.
                pic_list.clear();
                RecordResult result = new RecordResult(data);
                //视频文件路径
                String videoFile = result.getPath();
                //封面图片数组
                String[] thum = result.getThumbnail();
                result.getDuration();
                BBsThemeAddPic pic = new BBsThemeAddPic();
                // Only the first thumbnail is used; startRcordVedio configures the recorder to
                // export exactly one.
                pic.setSource_image(thum[0]);
                pic.setVideoSource(videoFile);
                pic_list.add(pic);
                // The cover is a local path, so the file scheme is prefixed for the image loader.
                ThisAppApplication.displayResource("file://" + pic_list.get(0).getSource_image(), imageView);
                mGridView.setVisibility(View.VISIBLE);

                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Publish requires login, then a non-empty title, then a body, then a recording,
            // checked in that order. Each failed check shows a toast and stops without sending
            // anything.
            case R.id.app_title_right_root://发布
                if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                    startMyActivity(UserLoginActivity.class);
                    return;
                }
                String comment = ((EditText) mView.findViewById(R.id.release_edittext_id)).getText().toString();
                String title = ((EditText) mView.findViewById(R.id.release_title_id)).getText().toString();
                if (StringUtil.isEmptyString(title)) {
                    DebugUntil.createInstance().toastStr("请输入发布标题！");
                    return;
                }
                if (StringUtil.isEmptyString(comment)) {
                    DebugUntil.createInstance().toastStr("请输入发布内容！");
                    return;
                }
                if (pic_list.size() == 0) {
                    DebugUntil.createInstance().toastStr("去拍摄视频吧！");
                    return;
                }
                // A new request object each tap, so video fields set by an earlier upload do not
                // carry over into this post.
                mReleaseRequest = new ReleaseRequest();
                mReleaseRequest.setContent(comment);
                mReleaseRequest.setTitle(title);
                uploadFile();
                break;
            case R.id.select_camera_id://视频摄像
                // Recording does not start here; it starts only when the permission callback
                // getCameraYes fires.
                requestCameraPermission();
                break;
            case R.id.delete_grid_img:
                // Dropping the recording makes publish show the record-first toast until a new
                // clip is made.
                pic_list.clear();
                mGridView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Registers six bundled music tracks, builds capture and export settings, and opens the
     * recorder page under REQUEST_CODE, so the result comes back to onActivityResult.
     */
    public void startRcordVedio() {
        QupaiService qupaiService = QupaiManager.getQupaiService(ThisAppApplication.getInstance().getApplicationContext());
        if (qupaiService == null) {
            System.out.println("===============");
        } else {
            // Indexes 0 to 5 pair each track name with its folder under the app's assets.
            qupaiService.addMusic(0, "Athena", "assets://Qupai/music/Athena");
            qupaiService.addMusic(1, "Box Clever", "assets://Qupai/music/Box Clever");
            qupaiService.addMusic(2, "Byebye love", "assets://Qupai/music/Byebye love");
            qupaiService.addMusic(3, "chuangfeng", "assets://Qupai/music/chuangfeng");
            qupaiService.addMusic(4, "Early days", "assets://Qupai/music/Early days");
            qupaiService.addMusic(5, "Faraway", "assets://Qupai/music/Faraway");

            // The minimum and maximum durations bound the clip length through setDurationRange;
            // the bitrate feeds the movie export options.
            float mDurationLimit = QuPaiContant.DEFAULT_DURATION_LIMIT;
            float mMinDurationLimit = QuPaiContant.DEFAULT_MIN_DURATION_LIMIT;
            int mVideoBitrate = QuPaiContant.DEFAULT_BITRATE;
            int beautySkinProgress = 80;
            // Turns on the recorder's editor, importer, guide and skin-beautifier screens.
            final UISettings _UISettings = new UISettings() {
                @Override
                public boolean hasEditor() {
                    return true;
                }

                @Override
                public boolean hasImporter() {
                    return true;
                }

                @Override
                public boolean hasGuide() {
                    return true;
                }

                @Override
                public boolean hasSkinBeautifer() {
                    return true;
                }
            };

            // The muxer flag +faststart moves the MP4 index to the front of the file, so playback
            // can begin before the whole file is downloaded.
            MovieExportOptions movie_options = new MovieExportOptions.Builder()
                    .setVideoBitrate(mVideoBitrate)
                    .configureMuxer("movflags", "+faststart")
                    .build();
            // Square 500 by 500 video at 30 frames per second.
            ProjectOptions projectOptions = new ProjectOptions.Builder()
                    .setVideoSize(500, 500)
                    .setVideoFrameRate(30)
                    .setDurationRange(mMinDurationLimit, mDurationLimit)
                    .get();

            // One thumbnail only, which onActivityResult reads as thum[0].
            ThumbnailExportOptions t_options = new ThumbnailExportOptions.Builder()
                    .setCount(1)
                    .get();
            VideoSessionCreateInfo info = new VideoSessionCreateInfo.Builder()
                    .setWaterMarkPath(QuPaiContant.WATER_MARK_PATH)
                    .setWaterMarkPosition(0)
                    //设定录制时使用前置摄像头
                    .setCameraFacing(1)
                    .setBeautyProgress(beautySkinProgress)
                    .setBeautySkinOn(
                            false)
                    .setMovieExportOptions(movie_options)
                    .setThumbnailExportOptions(t_options)
                    .build();
            qupaiService.initRecord(info, projectOptions, _UISettings);
            AppGlobalSetting sp = new AppGlobalSetting(ThisAppApplication.getInstance().getApplicationContext());
            // The guide shows on the first recording only: the flag defaults to true and is saved
            // as false right after the page opens.
            Boolean isGuideShow = sp.getBooleanGlobalItem("Qupai_has_video_exist_in_user_list_pref", true);
            qupaiService.showRecordPage(getActivity(), REQUEST_CODE, isGuideShow);
            sp.saveGlobalConfigItem("Qupai_has_video_exist_in_user_list_pref", false);
        }
    }


    /**
     * AndPermission calls this for request code 8001 on grant, through the callback(this)
     * registration in requestCameraPermission.
     */
    @PermissionYes(8001)
    public void getCameraYes(List<String> grantedPermissions) {
        startRcordVedio();
    }

    /**
     * Failure.
     */
    @PermissionNo(8001)
    public void getCameraNo(List<String> deniedPermissions) {
        // Only when the user chose never to be asked again does this offer the system settings
        // dialog, with 300 as its request code.
        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
            AndPermission.defaultSettingDialog(getActivity(), 300).show();
        }
    }

    // 申请录制所需权限
    private void requestCameraPermission() {
        // Request code 8001 ties the outcome to the annotated getCameraYes and getCameraNo
        // methods.
        AndPermission.with(this)
                .requestCode(8001)
                .callback(this)
                .rationale(mRationaleListener)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    // 权限说明提示对话框
    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // The positive button resumes the pending permission request; the negative one cancels
            // it.
            new AlertDialog.Builder(getActivity()).setTitle("友好提醒").setMessage("没有录制视频权限，请把录制权限赐给我吧！").setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    rationale.resume();
                }
            }).setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    rationale.cancel();
                }
            }).show();
        }
    };

    /**
     * Toggles the upload dialog. The first call creates and shows it; each later call hides it if
     * it is showing and shows it otherwise. uploadFile calls it to show; success and failure
     * dismiss the dialog directly, so a dialog cancelled with the back key is not shown again.
     */
    private void waitRelease() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), "上传", "正在上传，请稍后...", true, true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        } else {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            } else
                mProgressDialog.show();
        }
    }

    /**
     * Posts the release bean as the request body to the works endpoint and expects a plain string
     * reply.
     */
    protected void requestData(ReleaseRequest bean) {
        AppRequest<String> req = new AppRequest<>(HttpUrls.Works, RequestMethod.POST);
        req.setRequestBody(bean);
        req.setTypeToke(new TypeToken<String>() {
        });
        // Req_Release marks the release post; its result comes to this fragment's onSucceed and
        // onFailed.
        request(HttpUrls.Req_Release, req, this);
    }

    /**
     * With an empty pic_list it posts the text only. Otherwise the video and cover go up as file1
     * and file2, and requestData runs from the upload callback.
     */
    private void uploadFile() {
        if (pic_list.size() == 0) {
            requestData(mReleaseRequest);
        } else {
            AppRequest<List<String>> req = new AppRequest<>(HttpUrls.File, RequestMethod.POST);
            BBsThemeAddPic item = pic_list.get(0);
            req.add("file1", new FileBinary(new File(item.getVideoSource())));
            req.add("file2", new FileBinary(new File(item.getSource_image())));
            req.setTypeToke(new TypeToken<List<String>>() {
            });
            request(HttpUrls.Req_ReleaseUpload, req, new HttpListener<List<String>>() {
                @Override
                public void onSucceed(int what, Response<List<String>> response) {
                    // The reply is read by position, in the same order the files were added:
                    // element 0 becomes the video URL and element 1 the cover URL.
                    if (pic_list.size() > 0 && response.get().size() > 0) {
                        mReleaseRequest.setVideo(response.get().get(0));
                        mReleaseRequest.setVideoFace(response.get().get(1));
                    }
                    // The post goes out even when the reply list is empty, and then carries no
                    // media URLs.
                    requestData(mReleaseRequest);
                }

                @Override
                public void onFailed(int what, Response<List<String>> response) {
                    // After a failed upload the post is not attempted.
                    mProgressDialog.dismiss();
                    JxHgsMainReleaseFragment.this.error(response);
                }
            });
        }
        // Shows the dialog after queuing the request; the success or failure callback hides it.
        waitRelease();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        DebugUntil.createInstance().toastStr("发布成功，等待审核!");
        pic_list.clear();
        ((EditText) mView.findViewById(R.id.release_edittext_id)).setText("");
        ((EditText) mView.findViewById(R.id.release_title_id)).setText("");
        mGridView.setVisibility(View.GONE);
        mProgressDialog.dismiss();
        super.onSucceed(what, response);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        mProgressDialog.dismiss();
        super.onFailed(what, response);
    }
}
