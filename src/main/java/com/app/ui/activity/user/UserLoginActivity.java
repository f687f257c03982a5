/*
 * Signs a user in. click checks that mobile and password are filled, and requestData POSTs them to
 * the Login path. onSucceed stores the returned token, a logged-in flag and the entered name in
 * SharedPreferencesUtil, posts an AppConstant event of type 9004 and closes the screen. The screen
 * also registers on the default EventBus when created; an event of type 9001 makes it post the
 * same 9004 event and close. finish, or onDestroy when the screen is not finishing, unregisters
 * it.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bean.user.UserLoginRequest;
import com.app.bean.user.UserTokenBean;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

public class UserLoginActivity extends BaseActivity<UserTokenBean> {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		((TextView) findView(R.id.app_title_right_id)).setText("注册");
		findViewById(R.id.app_title_right_root).setVisibility(View.VISIBLE);
		EventBus.getDefault().register(this);
	}

	@Override
	protected int getActivitylayout() {
		return R.layout.user_login_main_layout;
	}

	@Override
	protected String getTitleText() {
		return "登录";
	}

	public void click(View v) {
		// These are separate if statements, not a switch, but each id matches at most one branch;
		// super.click runs afterwards unless the empty-field check returns early.
		if (v.getId() == R.id.app_title_right_root) {
			startMyActivity(UserRegisterActivity.class);
		}
		if (v.getId() == R.id.user_forget_click_id) {
			startMyActivity(UserForgetActivity.class);
		}
		if (v.getId() == R.id.user_login_click_id) {
			String name = ((EditText) findViewById(R.id.user_login_name_id))
					.getText().toString();
			String pwd = ((EditText) findViewById(R.id.user_login_pwd_id))
					.getText().toString();
			if (StringUtil.isEmptyString(name)
					|| StringUtil.isEmptyString(pwd)) {
				DebugUntil.createInstance().toastStr("登录内容必填");
				return;
			}
			requestData(name, pwd);
		}

		super.click(v);
	}

	protected void requestData(String name, String pwd) {
		UserLoginRequest login = new UserLoginRequest();
		login.setMobile(name);
		login.setPassword(pwd);
		AppRequest<UserTokenBean> req = new AppRequest<UserTokenBean>(
				HttpUrls.User + "/Login", RequestMethod.POST);
		req.setRequestBody(login);
		req.setTypeToke(new TypeToken<UserTokenBean>() {
		});
		request(HttpUrls.Req_UserLogin, req, this);
		super.requestData();
	}

	@Override
	public void onSucceed(int what, Response<UserTokenBean> response) {
		// An empty token counts as failure and goes to error(), and super.onSucceed is still
		// called afterwards in either case.
		if (!StringUtil.isEmptyString(response.get().getToken())) {
			SharedPreferencesUtil.getInstance().setToken(
					response.get().getToken());
			SharedPreferencesUtil.getInstance().setIsLogin(true);
			// The name is read from the input field when the reply arrives, not from the request,
			// so the stored value is whatever the field holds at that moment.
			SharedPreferencesUtil.getInstance().setUserName(
					((EditText) findViewById(R.id.user_login_name_id))
							.getText().toString());

			EventBus.getDefault().post(
					new AppConstant().setType(9004));

			finish();
		} else
			error(response);
		super.onSucceed(what, response);
	}

	/**
	 * EventBus picks this handler by its name and calls it on the main thread, so calling finish
	 * here runs on the UI thread.
	 */
	public void onEventMainThread(AppConstant event) {
		if (event.type == 9001) {
			EventBus.getDefault().post(
					new AppConstant().setType(9004));
			finish();
		}
	};

	/**
	 * Refills both fields from stored preferences on every resume, which includes returning from
	 * registration, where the mobile and password are saved.
	 */
	@Override
	protected void onResume() {
		((EditText) findViewById(R.id.user_login_name_id))
				.setText(SharedPreferencesUtil.getInstance().getUserName());

		((EditText) findViewById(R.id.user_login_pwd_id))
				.setText(SharedPreferencesUtil.getInstance().getPasswd());
		super.onResume();
	}

	@Override
	public void finish() {
		EventBus.getDefault().unregister(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// A screen the system destroys without finish() was not unregistered above.
		if (!isFinishing()) EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
