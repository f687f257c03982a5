/*
 * Changes the signed-in user's password. click reads the old and new values and rejects an empty
 * field or an unchanged password with a toast. It then sends both in a UserChangePwdBean by PUT to
 * the ChangePassword path. onSucceed counts any status from 200 to 300 as success, shows a toast
 * and closes the screen; any other code goes to the base handler.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.bean.user.UserChangePwdBean;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

public class UserChangePwdActivity extends BaseActivity<String> {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {

	}

	@Override
	protected int getActivitylayout() {
		return R.layout.user_change_pwd_layout;
	}

	@Override
	protected String getTitleText() {
		return "修改密码";
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.user_login_click_id:
			String old = ((EditText) findView(R.id.user_change_old_id))
					.getText().toString();
			String news = ((EditText) findView(R.id.user_change_new_id))
					.getText().toString();
			if (StringUtil.isEmptyString(old)) {
				DebugUntil.createInstance().toastStr("请输入旧密码");
				return;
			}
			if (StringUtil.isEmptyString(news)) {
				DebugUntil.createInstance().toastStr("请输入新密码");
				return;
			}
			// equals is an exact comparison, so a change only in letter case or surrounding spaces
			// counts as a new password.
			if (old.equals(news)) {
				DebugUntil.createInstance().toastStr("新旧密码相同，请重新输入新密码");
				return;
			}
			UserChangePwdBean bean = new UserChangePwdBean();
			bean.setPassword(news);
			bean.setOPassword(old);
			requestData(bean);
		default:
			break;
		}

		super.click(v);
	}

	protected void requestData(UserChangePwdBean bean) {
		AppRequest<String> req = new AppRequest<String>(HttpUrls.User
				+ "/ChangePassword", RequestMethod.PUT);
		req.setRequestBody(bean);
		req.setTypeToke(new TypeToken<String>() {
		});
		// Passing this as the listener sends the reply to onSucceed below.
		request(3, req, this);
		super.requestData();
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// Example: 204 shows the toast and finishes; 400 falls through to super.onSucceed.
		if (response.responseCode() <= 300 && response.responseCode() >= 200) {
			DebugUntil.createInstance().toastStr("密码重置成功！");
			finish();
		} else
			super.onSucceed(what, response);
	}
}
