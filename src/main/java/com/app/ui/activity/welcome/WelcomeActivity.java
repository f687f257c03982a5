/*
 * Splash screen: a two-second countdown requests a loading ad, shows the first ad's banner, and
 * then opens MainActivity. The ad is stored as the image's tag, so tapping the image opens the
 * ad's target instead. The back key is ignored. onDestroy stops the timer and the request.
 */
package com.app.ui.activity.welcome;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.app.ThisAppApplication;
import com.app.bean.ad.AppAdvertBean;
import com.app.http.CallServer;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.main.MainActivity;
import com.app.utils.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

public class WelcomeActivity extends BaseActivity<List<AppAdvertBean>> {

    private ImageView mWelImg;

    /**
     * Ticks every 1000 ms over 2000 ms; integer division truncates, so a tick with 1000–1999 ms
     * left (e.g. 1500 → 1) sends the request, and onFinish navigates whether or not the ad
     * arrived.
     */
    private CountDownTimer timer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if((int)(millisUntilFinished/1000) == 1){
                requestData();
            }
        }

        @Override
        public void onFinish() {
            // Pending requests signed Req_WELCOMEAD are cancelled before leaving.
            CallServer.getRequestInstance().cancelBySign(HttpUrls.Req_WELCOMEAD);
            startMyActivity(MainActivity.class);
            finish();
        }
    };

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mWelImg = findView(R.id.welcome_img_id);
        timer.start();
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.welcome_main_layout;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void requestData() {
        AppRequest<List<AppAdvertBean>> req = new AppRequest<>(HttpUrls.Ad+"Loading");
        req.setTypeToke(new TypeToken<List<AppAdvertBean>>() {});
        request(HttpUrls.Req_WELCOMEAD, req, this);
    }

    /**
     * Only the first ad is used, kept as the image tag for click; a null or empty list, or a null
     * image view, shows nothing.
     */
    @Override
    public void onSucceed(int what, Response<List<AppAdvertBean>> response) {
        if(response.get() != null && response.get().size() > 0){
            if(mWelImg == null){
                return;
            }
            mWelImg.setTag(response.get().get(0));
            ThisAppApplication.displayWelCome(response.get().get(0).getBanner(),mWelImg);
        }
        super.onSucceed(what, response);
    }

    /**
     * With no tag yet (no ad loaded) a tap does nothing and skips super.click.
     */
    @Override
    public void click(View v) {
        switch (v.getId()){
            case R.id.welcome_img_id:
                AppAdvertBean appAdvertBean = (AppAdvertBean) v.getTag();
                if(appAdvertBean == null){
                    return;
                }
                AppConfig.startTypeActivity(appAdvertBean.getType(),appAdvertBean.getParam(),this,false);
                finish();
                break;
            default:
                break;
        }
        super.click(v);
    }

    @Override
    public void onFailed(int what, Response<List<AppAdvertBean>> response) {
        super.onFailed(what, response);
    }

    /**
     * Left empty so back cannot leave the splash early.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Cancelling the timer keeps onFinish from opening MainActivity after leaving through an ad.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        CallServer.getRequestInstance().cancelBySign(HttpUrls.Req_WELCOMEAD);
        super.onDestroy();
    }
}
