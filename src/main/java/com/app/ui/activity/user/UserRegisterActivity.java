/*
 * Registers a new account. click can send a verification-code GET for the entered mobile and start
 * a 60-second countdown on the code button, let the user pick or take a face photo, open
 * AbortUsActivity with type 1, or call register. register checks mobile, code, password and
 * nickname and fills mRegisrter with them. If a cropped face path is stored, register first
 * uploads that file and POSTs the registration from the upload callback; otherwise it POSTs at
 * once. A status from 200 to 300 saves the mobile and password to SharedPreferencesUtil and closes
 * the screen.
 */
package com.app.ui.activity.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.user.UserRegisterRequest;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.abort.AbortUsActivity;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.common.FileUtils;
import com.app.utils.common.PhotoUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.List;

public class UserRegisterActivity extends BaseActivity<String> {

	// 验证码
	private TextView mCode;

	/** 是否发送验证码 **/
	private boolean isSendCode;
	private CountDownTimer mTimer;

	private ImageView mUserFace;
	/**
	 * Path of the cropped face image, set only when request 1003 returns OK; while it is empty,
	 * registration goes out without a face.
	 */
	private String mSeletUserImage;
	/**
	 * Built by register and kept as a field so the upload callback can add the face to it and send
	 * it.
	 */
	private UserRegisterRequest mRegisrter;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		mCode = findView(R.id.register_code_id);
		mUserFace = findView(R.id.user_center_face_id);
		FileUtils.clearFileWithPath(AppConstant.FILE_SAVEPATH);
	}

	@Override
	protected int getActivitylayout() {
		return R.layout.user_register_main_layout;
	}

	@Override
	protected String getTitleText() {
		return "注册";
	}

	protected void requestData(UserRegisterRequest bean) {
		AppRequest<String> req = new AppRequest<String>(HttpUrls.User,
				RequestMethod.POST);
		req.setRequestBody(bean);
		req.setTypeToke(new TypeToken<String>() {
		});
		request(HttpUrls.Req_UserRegister, req, this);
		super.requestData();
	}

	private void UploadFace(File face) {
		if (face != null) {

			// The face file goes into a POST to HttpUrls.File as a form part named file1, and the
			// reply is read as a list of strings.
			AppRequest<List<String>> req = new AppRequest<List<String>>(
					HttpUrls.File, RequestMethod.POST);
			if (face != null)
				req.add("file1", new FileBinary(face));
			req.setTypeToke(new TypeToken<List<String>>() {
			});
			request(HttpUrls.Req_UploadFile, req, new HttpListener<List<String>>() {
				public void onSucceed(int what, Response<List<String>> response) {
					// The first string in the returned list becomes the face value, and only then
					// is the registration request sent.
					mRegisrter.setFace(response.get().get(0));
					requestData(mRegisrter);
				}

				public void onFailed(int what, Response<List<String>> response) {
					error(response);
				}
			});
			super.requestData();
		}
	}

	protected void sendCode(String tel) {
		AppRequest<String> req = new AppRequest<String>(HttpUrls.User
				+ "/Register/" + tel, RequestMethod.GET);
		req.setTypeToke(new TypeToken<String>() {
		});
		// This uses the same request code as the registration POST, but with its own listener, so
		// the reply goes to the anonymous handler and not to onSucceed.
		request(HttpUrls.Req_UserRegister, req, new HttpListener<String>() {

			@Override
			public void onSucceed(int what, Response<String> response) {
				dissmisCustomProgressDialog();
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
		// isSendCode is false on the first send, so the button is disabled while the countdown
		// runs; onFinish enables it again and clears the flag.
		mCode.setEnabled(isSendCode);
		isSendCode = true;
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

	public void click(View v) {
		switch (v.getId()) {
		case R.id.register_code_id:

			String phone = ((EditText) findViewById(R.id.register_tel_id))
					.getText().toString();
			if (StringUtil.isEmptyString(phone)) {
				DebugUntil.createInstance().toastStr("请输入手机号");
				return;
			}
			sendCode(phone);
			break;
		case R.id.register_change_face_id:
			// Request 1002 is the camera and 1001 the gallery, matching onActivityResult; both use
			// the userface temp file.
			PhotoUtil.getPhoto(this, 1002, 1001,
					PhotoUtil.getCameraTempFile("userface"));
			break;
		case R.id.register_xy_click_id:
			Intent ab = new Intent();
			ab.putExtra("type", 1);
			startMyActivity(ab, AbortUsActivity.class);
			break;
		case R.id.register_click_id:
			// No break follows, but default only breaks, so super.click still runs once.
			register();

		default:
			break;
		}

		super.click(v);
	}

	private void register() {
		String tel = ((EditText) findViewById(R.id.register_tel_id)).getText()
				.toString();
		String code = ((EditText) findViewById(R.id.register_code1_id))
				.getText().toString();
		String pwd = ((EditText) findViewById(R.id.register_pwd_id)).getText()
				.toString();
		String nick = ((EditText) findViewById(R.id.register_nick_id)).getText()
				.toString();
		if (StringUtil.isEmptyString(tel)) {
			DebugUntil.createInstance().toastStr("手机号必填");
			return;
		}
		if (StringUtil.isEmptyString(code)) {
			DebugUntil.createInstance().toastStr("验证码必填");
			return;
		}
		if (StringUtil.isEmptyString(pwd)) {
			DebugUntil.createInstance().toastStr("密码必填");
			return;
		}
		// mRegisrter is replaced before the nickname check, so an empty nickname leaves a new bean
		// with no code, mobile or password.
		mRegisrter = new UserRegisterRequest();
		if (StringUtil.isEmptyString(nick)) {
			DebugUntil.createInstance().toastStr("昵称必填");
			return;
		} else {
			mRegisrter.setNick(nick);
		}

		mRegisrter.setCode(code);
		mRegisrter.setMobile(tel);
		mRegisrter.setPassword(pwd);

		if (!StringUtil.isEmptyString(mSeletUserImage)) {
			UploadFace(new File(mSeletUserImage));
		} else {
			requestData(mRegisrter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo steps chain through request codes: a pick (1001) or camera shot (1002) starts
		// a crop that returns as 1003, and 1003 shows the cropped file and records its path.
		// Results other than OK are not passed to the base class.
		if (resultCode == RESULT_OK) {
			if (1001 == requestCode) {
				PhotoUtil.onPhotoFromPick(this, 1003, PhotoUtil
						.getCameraTempFile("userface").toString(), data, 360,
						360, 360);
			} else if (1002 == requestCode) {
				PhotoUtil
						.onPhotoFromCamera(
								this,
								1003,
								PhotoUtil.getCameraTempFile("userface")
										.toString(), 360, 360, 360);
			} else if (1003 == requestCode) {
				mUserFace.setImageBitmap(BitmapFactory
						.decodeFile(PhotoUtil.getCameraTempFile("userface")
								.toString()));
				mSeletUserImage = PhotoUtil.getCameraTempFile("userface")
						.toString();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// Example: 201 saves the mobile and password, shows a toast and finishes; super.onSucceed
		// runs in every case.
		if (response.responseCode() <= 300 && response.responseCode() >= 200) {
			SharedPreferencesUtil.getInstance().setUserName(
					((EditText) findViewById(R.id.register_tel_id)).getText()
							.toString());
			SharedPreferencesUtil
					.getInstance()
					.setPasswd(
							((EditText) findViewById(R.id.register_pwd_id))
									.getText().toString());
			DebugUntil.createInstance().toastStr("注册成功");
			finish();
		}
		super.onSucceed(what, response);
	}

	@Override
	protected void onDestroy() {
		// The countdown would otherwise run on for up to a minute after the screen is gone.
		if (mTimer != null) mTimer.cancel();
		super.onDestroy();
	}
}
