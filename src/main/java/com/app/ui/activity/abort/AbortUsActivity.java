/*
 * Shows either the about-us text or the user-agreement text fetched from the server, or, for type
 * 2, a web page whose address comes in the "id" extra. The "type" intent extra (default 0) picks
 * the title from titles and, for types 0 and 1, the path suffix from urls. onSucceed turns the
 * returned content into HTML for the web view.
 */
package com.app.ui.activity.abort;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.app.bean.abort.UserAbortUsBean;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.view.webview.MyAppWebView;
import com.app.utils.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.rest.Response;

public class AbortUsActivity extends BaseActivity<UserAbortUsBean> {
    private MyAppWebView mWebView;


    private String[] titles={"关于我们","用户协议",""};
    private String[] urls={"/AboutUs","/Agreement"};
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mWebView=findView(R.id.app_include_webview_id);
        // Type 2 never reaches requestData, so urls is not indexed with 2. The title text view is
        // handed to the web view before the page loads.
        if(getIntent().getIntExtra("type",0)==2){
            mWebView.setTitleView((TextView)findView(R.id.app_title_txt_id));
            initWebViewData();
        }else{
            requestData();
        }
    }



    private void initWebViewData(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(getIntent().getStringExtra("id"));
            }
        },500);
    }


    @Override
    protected int getActivitylayout() {
        return R.layout.abort_us_main_layout;
    }

    @Override
    protected String getTitleText() {
        return titles[getIntent().getIntExtra("type",0)];
    }

    @Override
    protected void requestData() {
        // Type 0 requests Helps + "/AboutUs" and type 1 requests Helps + "/Agreement".
        AppRequest<UserAbortUsBean> req=new AppRequest<UserAbortUsBean>(HttpUrls.Helps+urls[getIntent().getIntExtra("type",0)]);
        req.setTypeToke(new TypeToken<UserAbortUsBean>() {
        });
        request(HttpUrls.Req_AbortUs,req,this);
        super.requestData();
    }

    @Override
    public void onSucceed(int what, Response<UserAbortUsBean> response) {
        // The content goes through getStringToImg, then webViewImgAuto, and the result is loaded
        // into the web view as HTML text.
        mWebView.loadTextToHtml(AppConfig.webViewImgAuto(AppConfig.getStringToImg(response.get().getContent())));
        super.onSucceed(what, response);
    }
}
