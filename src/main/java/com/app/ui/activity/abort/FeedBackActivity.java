/*
 * Sends the text typed into the feedback box as a POST to the help service's /Feedback path. The
 * screen closes once the server answers with success.
 */
package com.app.ui.activity.abort;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.bean.abort.FeedBackBean;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity<String> {

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int getActivitylayout() {
        return R.layout.feedback_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

    @Override
    public void click(View v) {
        if(v.getId()==R.id.feedback_click_id){
            String comm=((EditText)findView(R.id.feedback_edit_id)).getText().toString();
            // Empty input shows a toast and returns before super.click, so nothing is sent and the
            // base click handling is skipped.
            if(StringUtil.isEmptyString(comm)){
                DebugUntil.createInstance().toastStr("请填写反馈内容！");
                return;
            }
            FeedBackBean bean=new FeedBackBean();
            bean.setContent(comm);
            requestData(bean);
        }
        super.click(v);
    }


    protected void requestData(FeedBackBean bean) {
        // The bean becomes the request body, and 18 is the what code handed back to onSucceed.
        AppRequest<String> req=new AppRequest<String>(HttpUrls.Helps+"/Feedback", RequestMethod.POST);
        req.setRequestBody(bean);
        req.setTypeToke(new TypeToken<String>() {
        });
        request(18,req,this);
        super.requestData();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // finish is called before super.onSucceed, so the activity is already finishing when the
        // base handling runs.
        DebugUntil.createInstance().toastStr("反馈成功！");
        finish();
        super.onSucceed(what, response);
    }
}
