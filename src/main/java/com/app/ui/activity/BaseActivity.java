/*
 * Base for the app's screens, generic in the response type T it listens for. onCreate runs in a
 * fixed order: status bar flags, the layout from getActivitylayout, lookup of error_layout and
 * view_holder, the delayed title setup, the platform onCreate, and last the subclass's
 * onActivityCreate. Requests go through request(), which tags each with this activity so onDestroy
 * cancels any still pending. Responses close the shared progress dialog and pass to error(), which
 * reads server error JSON and toasts its message. Helpers cover like/share calls, comments,
 * version checks, the share dialog, animated navigation, and returning to the main screen from
 * push-opened pages.
 */
package com.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.ThisAppApplication;
import com.app.bean.ErrorBean;
import com.app.bean.update.AppUpdateBean;
import com.app.bean.works.CommentBean;
import com.app.bean.works.CommentRequest;
import com.app.http.CallServer;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.main.MainActivity;
import com.app.ui.activity.user.UserLoginActivity;
import com.app.ui.shared.CustomSharedDialog;
import com.app.ui.view.EmptyLayout;
import com.app.utils.ActivityStartAndFinshAnimation;
import com.app.utils.AppConfig;
import com.app.utils.AppUpdateUtils;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.TDevice;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.ParseError;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.tools.IOUtils;

public abstract class BaseActivity<T> extends FragmentActivity implements
        HttpListener<T> {
    /**
     * A single dialog per activity, created lazily by the shouCustomProgressDialog overloads and
     * reused by every request helper.
     */
    protected Dialog progressDialog;
    /**
     * Null when the layout has no error_layout; initEmptyLayout and isVisableView then do nothing.
     */
    protected EmptyLayout mEmptyLayout;
    protected View mSuccesslayout;
    /**
     * Read by initStatuBar at the very start of onCreate, so a subclass must set it in a field
     * initializer or constructor for it to have any effect.
     */
    protected boolean isNavigationClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initStatuBar();
        // A layout id of 0 skips setContentView, and the findView lookups below then return null.
        if (getActivitylayout() != 0) {
            setContentView(getActivitylayout());
        }
        mEmptyLayout = findView(R.id.error_layout);
        mSuccesslayout = findView(R.id.view_holder);
        initEmptyLayout();
        // Only posts delayed work, so the title views are filled about 350 ms later, after
        // onActivityCreate has run.
        setTitle();
        super.onCreate(savedInstanceState);
        // Subclass hook runs last, so the content, mEmptyLayout and mSuccesslayout are already in
        // place.
        onActivityCreate(savedInstanceState);

    }

    private void initStatuBar() {

        // Only on API 19 and up: with a navigation bar reported, the status bar turns translucent;
        // without one, both translucent flags are cleared and content is laid out behind the
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (AppConfig.getNavigationBarHeight(this) > 0) {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (isNavigationClick) {
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }

            } else {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            }
        }


    }

    protected abstract int getActivitylayout();

    /**
     * 请求数据
     */
    protected void requestData() {
        shouCustomProgressDialog();
    }

    protected abstract void onActivityCreate(Bundle savedInstanceState);

    /**
     * Unchecked cast to whatever type the caller assigns; a mismatched type fails with
     * ClassCastException at that assignment.
     */
    protected <V> V findView(int id) {
        return (V) findViewById(id);
    }

    /**
     * 标题栏文案
     */
    protected abstract String getTitleText();

    /**
     * The method's own <T> shadows the class's T, so any response type can be requested; the
     * cancel sign ties the request to this activity for onDestroy.
     */
    public <T> void request(int what, Request<T> request, HttpListener<T> callback) {
        request.setCancelSign(this);
        CallServer.getRequestInstance().add(this, what, request, callback, true, false);
    }

    private void initEmptyLayout() {
        if (mEmptyLayout != null) {
            // Clicks on the empty layout go to emptyLayoutClick, which does nothing unless
            // overridden.
            mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    emptyLayoutClick();
                }
            });
        }
    }

    protected void emptyLayoutClick() {
    }

    public void shouCustomProgressDialog() {

        // Created on first use with a transparent window background; it stays cancelable, so the
        // user can dismiss it while a request is still running.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.progress_dialog);
            progressDialog.setContentView(R.layout.request_dialog);
            progressDialog.setCancelable(true);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

        }
        progressDialog.show();
    }

    public void shouCustomProgressDialog(String msg) {

        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.progress_dialog);
            progressDialog.setContentView(R.layout.request_dialog);
            progressDialog.setCancelable(true);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

        }
        // The message is only applied when the dialog is not already up; an empty msg leaves the
        // label as it was, so text from an earlier call stays visible.
        if (!progressDialog.isShowing()) {
            if (!StringUtil.isEmptyString(msg)) {
                TextView msgs = (TextView) progressDialog
                        .findViewById(R.id.id_tv_loadingmsg);
                msgs.setVisibility(View.VISIBLE);
                msgs.setText(msg);
            }
            progressDialog.show();
        }

    }


    public void dissmisCustomProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Maps type to EmptyLayout error type: 0 gives 4 and shows the content, 1 gives 5, 2 gives 1
     * and 3 gives 2 with the content hidden; any other value changes nothing.
     */
    protected void isVisableView(int type) {
        if (mEmptyLayout != null) {
            if (type == 0) {

                mEmptyLayout.setErrorType(4);
                mSuccesslayout.setVisibility(View.VISIBLE);

            } else if (type == 1) {

                mEmptyLayout.setErrorType(5);
                mSuccesslayout.setVisibility(View.GONE);

            } else if (type == 2) {

                mEmptyLayout.setErrorType(1);
                mSuccesslayout.setVisibility(View.GONE);

            } else if (type == 3) {

                mEmptyLayout.setErrorType(2);
                mSuccesslayout.setVisibility(View.GONE);

            }
        }
    }

    public void startMyActivity(Intent in, Class<?> cls) {
        in.setClass(this, cls);
        startActivity(in);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }

    public void startMyActivityResult(Intent in, Class<?> cls) {
        in.setClass(this, cls);
        // Results come back to onActivityResult with the fixed request code 101.
        startActivityForResult(in, 101);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }


    public void startMyActivityResult(Intent in, Class<?> cls, int requestCode) {
        in.setClass(this, cls);
        startActivityForResult(in, requestCode);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }

    public void startMyActivity(Class<?> cls) {
        Intent in = new Intent();
        in.setClass(this, cls);
        startActivity(in);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }

    public void startMyActivity(Intent in) {
        startActivity(in);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }


    public void startMyResuletActivity(Intent in) {
        // Results come back with request code 0.
        startActivityForResult(in, 0);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }

    protected void setTitle() {
        // The Handler is created on the thread running onCreate; the back root, title text from
        // getTitleText and right root are shown only if the layout contains them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (findViewById(R.id.app_title_back_root) != null) {
                    findViewById(R.id.app_title_back_root).setVisibility(View.VISIBLE);
                    TextView title = (TextView) findViewById(R.id.app_title_txt_id);
                    if (title != null)
                        title.setText(getTitleText());
                    if (findViewById(R.id.app_title_right_root) != null)
                        findViewById(R.id.app_title_right_root).setVisibility(View.VISIBLE);
                }
            }
        }, 350);
    }

    @Override
    protected void onDestroy() {
        // Drops every request tagged with this activity in request() before the activity goes
        // away.
        CallServer.getRequestInstance().cancelBySign(this);
        super.onDestroy();
    }

    public void click(View v) {
        // Only the title bar's back view is handled; any other view passed in is ignored.
        if (v.getId() == R.id.app_title_back_root) {
            finish();
        }
    }

    @Override
    public void finish() {

        // A page opened with ispush=true starts MainActivity before finishing when
        // TDevice.isForeground reports it is not in front, so the user lands on the main screen.
        boolean start = getIntent().getBooleanExtra("ispush", false);
        if (start && !TDevice.isForeground(this, "com.app.ui.activity.main.MainActivity")) {
            startMyActivity(MainActivity.class);
        }
        super.finish();
        ActivityStartAndFinshAnimation.ActivityFinish(this);
    }


    @Override
    public void onSucceed(int what, Response<T> response) {
        dissmisCustomProgressDialog();
        error(response);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        dissmisCustomProgressDialog();
        error(response);
    }

    public void error(Response response) {
        // Example: a 402 whose body failed to parse as T is re-read as ErrorBean, code 101 opens
        // login and the message is toasted; a 505 body is parsed and toasted; any other code only
        // closes the dialog.
        final int code = response.getHeaders().getResponseCode();
        final Exception ex = response.getException();
        if (ex instanceof ParseError && code == 402) {
            ParseError error = ((ParseError) ex);
            String temp = IOUtils.toString(error.responseBody());
            if (!StringUtil.isEmptyString(temp)) {
                ErrorBean bean = ThisAppApplication.getGson().fromJson(temp, ErrorBean.class);
                if (bean.getCode() == 101) {
                    startMyActivity(UserLoginActivity.class);
                }
                DebugUntil.createInstance().toastStr(bean.getMessage());
            }
        } else if (code == 505) {
            String temp = IOUtils.toString(response.getResponeBody());
            ErrorBean bean = ThisAppApplication.getGson().fromJson(temp, ErrorBean.class);
            if (bean != null) {
                DebugUntil.createInstance().toastStr(bean.getMessage());
            }
        }
        dissmisCustomProgressDialog();
    }


    //点赞 收藏 分享
    public void sendLikeSharedAndOther(String url, final int type, RequestMethod method) {
        // type is not sent; it is handed back to clickLikeCall on a 2xx reply, so one call serves
        // like, favourite and share.
        AppRequest<String> request = new AppRequest<String>(url, method);
        request.setTypeToke(new TypeToken<String>() {
        });
        request(HttpUrls.Req_Like, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                dissmisCustomProgressDialog();
                int code = response.getHeaders().getResponseCode();
                if (code >= 200 && code < 300) {
                    clickLikeCall(type);
                } else {
                    error(response);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                error(response);
            }
        });
        // Shown after the request is queued; both callbacks close it, onFailed through error().
        shouCustomProgressDialog();
    }


    /**
     * Success hook for sendLikeSharedAndOther; does nothing unless overridden.
     */
    protected void clickLikeCall(int type) {
    }

    //设置评论
    public void setComment(String url, CommentRequest bean) {
        AppRequest<CommentBean> request = new AppRequest<CommentBean>(url, RequestMethod.POST);
        // bean becomes the POST body; the parsed CommentBean from a 2xx reply goes to commentCall.
        request.setRequestBody(bean);
        request.setTypeToke(new TypeToken<CommentBean>() {
        });
        request(HttpUrls.Req_Like, request, new HttpListener<CommentBean>() {
            @Override
            public void onSucceed(int what, Response<CommentBean> response) {
                dissmisCustomProgressDialog();
                int code = response.getHeaders().getResponseCode();
                if (code >= 200 && code < 300) {
                    commentCall(response.get());
                } else {
                    error(response);
                }
            }

            @Override
            public void onFailed(int what, Response<CommentBean> response) {
                error(response);
            }
        });

        shouCustomProgressDialog();
    }

    /**
     * Default success handling only toasts; override to refresh comment lists.
     */
    public void commentCall(CommentBean bean) {
        DebugUntil.createInstance().toastStr("发送成功");
    }

    /**
     * Shows no progress dialog; isToast decides whether failures go through error() and is also
     * passed to showUpdateRemark.
     */
    protected void updateVersion(final boolean isToast) {
        AppRequest<AppUpdateBean> request = new AppRequest<AppUpdateBean>(HttpUrls.Helps + "/Version", RequestMethod.GET);
        request.setTypeToke(new TypeToken<AppUpdateBean>() {
        });
        request(HttpUrls.Req_Version, request, new HttpListener<AppUpdateBean>() {
            @Override
            public void onSucceed(int what, Response<AppUpdateBean> response) {
                AppUpdateUtils util = new AppUpdateUtils();
                util.showUpdateRemark(response.get(), isToast, BaseActivity.this);
            }

            @Override
            public void onFailed(int what, Response<AppUpdateBean> response) {
                if (isToast)
                    error(response);
            }
        });

    }

    public void sharedShowDialog(String face, String contnet, String title, String urls) {
        CustomSharedDialog sharedDialog = new CustomSharedDialog();
        // An empty face falls back to a fixed image address; the share link goes through
        // AppConfig.getHostUrl.
        if (StringUtil.isEmptyString(face)) {
            sharedDialog.setmImagePath("http://203.0.113.20/upload/Ad/1_2017021605124041S107QWCV.jpg");
        } else {
            sharedDialog.setmImagePath(face);
        }
        sharedDialog.setUrl(AppConfig.getHostUrl(urls));
        sharedDialog.setTitle(title);
        sharedDialog.setContent(contnet);
        sharedDialog.show(getSupportFragmentManager(), "SHARED");
    }


    @Override
    protected void onResume() {
        // The push SDK is told of every resume and pause of each screen built on this class.
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    public void setViewLayoutViewHeight(View v, int viewHeight, int viewWidth, int width) {
        // Keeps the aspect ratio: viewWidth 750, viewHeight 400 and width 1080 give 1080 / 750 =
        // 1.44 and height 576.
        float ww = (float) width / viewWidth;
        float vh = viewHeight * ww;
        // Writes into the view's current LayoutParams, so v must already have them.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) vh;

    }

}
