/*
 * Resets a forgotten password in two steps, both driven by click. The code button sends a GET to
 * the Reset path with the phone number, and once that succeeds a 60-second countdown runs on the
 * button. The submit button then checks phone, code and new password and sends them in a
 * UserResetBean by PUT. The code request has its own anonymous listener, while the reset reply
 * goes to this activity's onSucceed, which closes the screen on a status from 200 to 300. mTimer
 * is shared with onDestroy so the countdown can be cancelled there.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bean.user.UserResetBean;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

public class UserForgetActivity extends BaseActivity<String> {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		mCode = findView(R.id.register_code_id);
	}

	@Override
	protected int getActivitylayout() {
		return R.layout.user_forget_layout;
	}

	@Override
	protected String getTitleText() {
		return "重置密码";
	}

	/**
	 * Set in onActivityCreate; the countdown writes its label, so the timer must not start before
	 * the screen is created.
	 */
	private TextView mCode;
	/**
	 * False until a code has been sent, true from then on, and reset to false when the countdown
	 * finishes.
	 */
	private boolean isSendCode;
	private CountDownTimer mTimer;

	public void click(View v) {
		switch (v.getId()) {
		case R.id.user_login_click_id:

			String phone = ((EditText) findView(R.id.user_login_name_id))
					.getText().toString();
			String code = ((EditText) findView(R.id.register_code1_id))
					.getText().toString();
			String pwd = ((EditText) findView(R.id.user_login_pwd_id)).getText()
					.toString();
			if (StringUtil.isEmptyString(phone)) {
				DebugUntil.createInstance().toastStr("请输入手机号");
				return;
			}
			if (StringUtil.isEmptyString(code)) {
				DebugUntil.createInstance().toastStr("请输入验证码");
				return;
			}
			if (StringUtil.isEmptyString(pwd)) {
				DebugUntil.createInstance().toastStr("请输入新密码");
				return;
			}
			UserResetBean bean = new UserResetBean();
			bean.setCode(code);
			bean.setMobile(phone);
			bean.setPassword(pwd);

			requestData(bean);
			break;
		case R.id.register_code_id:
			String tel = ((EditText) findView(R.id.user_login_name_id))
					.getText().toString();
			if (StringUtil.isEmptyString(tel)) {
				DebugUntil.createInstance().toastStr("请输入手机号");
				return;
			}

			sendCode(tel);
			break;
		default:
			break;
		}

		super.click(v);
	}
	
	protected void sendCode(String tel) {
		AppRequest<String> req = new AppRequest<String>(HttpUrls.User
				+ "/Reset/" + tel, RequestMethod.GET);
		req.setTypeToke(new TypeToken<String>() {
		});
		request(3, req, new HttpListener<String>() {

			@Override
			public void onSucceed(int what, Response<String> response) {
				dissmisCustomProgressDialog();
				// The countdown starts only after the server accepts the code request, so a failed
				// send leaves the button as it was.
				codeTimerCode();
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				error(response);
			}
		});
		super.requestData();
	}
	
	// 验证码
	private void codeTimerCode() {
		// On the first send isSendCode is still false, so the button is disabled for the whole
		// countdown.
		mCode.setEnabled(isSendCode);
		isSendCode = true;
		// Runs 60000 ms in 1000 ms steps, so the label counts down in whole seconds from about 60
		// until onFinish restores the original text.
		mTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mCode.setText(millisUntilFinished / 1000 + "s重发");
			}

			@Override
			public void onFinish() {
				mCode.setEnabled(true);
				isSendCode = false;
				mCode.setText("获取验证码");
			}
		}.start();
	}


	protected void requestData(UserResetBean bean) {
		AppRequest<String> req = new AppRequest<String>(HttpUrls.User
				+ "/Reset", RequestMethod.PUT);
		req.setRequestBody(bean);
		req.setTypeToke(new TypeToken<String>() {
		});
		request(3, req, this);
		super.requestData();
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// The base handler runs first for every reply, and the success check follows it.
		super.onSucceed(what, response);
		if(response.responseCode() <= 300 && response.responseCode() >= 200){
			DebugUntil.createInstance().toastStr("密码重置成功！");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown would otherwise run on for up to a minute after the screen is gone.
		if (mTimer != null) mTimer.cancel();
		super.onDestroy();
	}
}
