/*
 * Account settings screen where the user changes their nick and face picture, opens the password
 * screen, or logs out. It starts from the face and nick stored in SharedPreferencesUtil.
 * Submitting sends the nick as a PUT to the Nick endpoint. A face change runs in order: permission
 * request 8001, then PhotoUtil.getPhoto, then onActivityResult with codes 1001 or 1002, then a
 * crop step returning 1003, then a file upload, and finally a PUT to the Face endpoint. Every
 * photo step shares the one "userface" temp file from PhotoUtil.getCameraTempFile.
 */
package com.app.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.user.UserChangeInfo;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.common.PhotoUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * Typed by UserChangeInfo, so the inherited listener that requestData passes as this receives the
 * PUT responses for both nick and face.
 */
public class UserSettingActivity extends BaseActivity<UserChangeInfo>{

    /**
     * Set in onActivityCreate and replaced with the cropped temp file's bitmap when result 1003
     * arrives.
     */
    private ImageView mUserFace;

    private EditText mNick;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mUserFace = findView(R.id.user_center_face_id);
        // A face is displayed only when the stored value is non-empty; otherwise the layout's own
        // image stays.
        String face = SharedPreferencesUtil.getInstance().getUserFace();
        if(!StringUtil.isEmptyString(face)){
            ThisAppApplication.displayUserFace(face,mUserFace);
        }
        //显示保存按钮
        findViewById(R.id.app_title_right_root).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.app_title_right_id)).setText("提交");

        mNick = findView(R.id.user_nick_id);
        mNick.setText(SharedPreferencesUtil.getInstance().getUserNick());
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_setting_layout;
    }

    @Override
    protected String getTitleText() {
        return "账号管理";
    }
    /**
     * Dispatches by view id; every path except the empty-nick return goes on to super.click, so
     * the base class also sees the click.
     */
    @Override
    public void click(View v) {
        switch (v.getId()){
            case R.id.app_title_right_root://用户提交更改
                String nick = ((EditText)findView(R.id.user_nick_id)).getText().toString();
                // An empty nick stops here before any request: a toast is shown, the field is made
                // focusable and focused, and super.click is skipped.
                if(StringUtil.isEmptyString(nick)){
                   DebugUntil.createInstance().toastStr("请输入昵称！");
                    ((EditText)findView(R.id.user_nick_id)).setFocusable(true);
                    ((EditText)findView(R.id.user_nick_id)).setFocusableInTouchMode(true);
                    //请求获取焦点
                    ((EditText)findView(R.id.user_nick_id)).requestFocus();
                   ((EditText)findView(R.id.user_nick_id)).findFocus();
                    return;
                }
                // Only the nick is set on the body, and false routes it to the Nick endpoint.
                UserChangeInfo userChangeInfo = new UserChangeInfo();
                userChangeInfo.setNick(nick);
                requestData(userChangeInfo,false);
                break;
            case R.id.click_change_img_id:
                // The photo flow goes on in getCameraYes once permission is granted.
                requestCameraPermission();
                break;
            case R.id.change_pwd_click_id:
                startMyActivity(UserChangePwdActivity.class);
                break;
            case R.id.user_logout_click_id:
                showAlertLogout();
                break;
            default:
                break;
        }
        super.click(v);
    }

    /**
     * The negative button carries the confirm action: it calls loginOut, posts an AppConstant
     * event of type 9005 over EventBus and closes this screen; the positive button only dismisses.
     */
    private void showAlertLogout(){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("确认退出吗？");
        dialog.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferencesUtil.getInstance().loginOut();
                EventBus.getDefault().post(new AppConstant().setType(9005));
                dialog.dismiss();
                UserSettingActivity.this.finish();
            }
        });
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Nothing here runs, the super call included, unless resultCode is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            // 1001 and 1002 are the codes getCameraYes handed to PhotoUtil.getPhoto; each forwards
            // to a step that writes the same temp file at the 360 settings and reports back under
            // 1003.
            if (1001 == requestCode) {
                PhotoUtil.onPhotoFromPick(UserSettingActivity.this, 1003, PhotoUtil.getCameraTempFile("userface").toString(), data,360,360,360);
            } else if (1002 == requestCode) {
                PhotoUtil.onPhotoFromCamera(UserSettingActivity.this, 1003, PhotoUtil.getCameraTempFile("userface").toString(),360,360,360);
            }else if(1003 == requestCode){
                // Decoding the temp file directly shows the new face before the upload finishes.
                mUserFace.setImageBitmap(BitmapFactory.decodeFile(PhotoUtil.getCameraTempFile("userface").toString()));
                UploadFace(PhotoUtil.getCameraTempFile("userface"));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the file as multipart field "file" to HttpUrls.File under Req_UploadFile with its own
     * listener. On success the first string in the returned list becomes the face value of a
     * second request to the Face endpoint, so a face change is two requests in sequence.
     */
    private void UploadFace(File file){
        AppRequest<List<String>> req = new AppRequest<List<String>>(HttpUrls.File, RequestMethod.POST);
        req.add("file",new FileBinary(file));
        req.setTypeToke(new TypeToken<List<String>>(){});
        request(HttpUrls.Req_UploadFile, req, new HttpListener<List<String>>(){

            @Override
            public void onSucceed(int what, Response<List<String>> response) {
                UserChangeInfo userChangeInfo = new UserChangeInfo();
                userChangeInfo.setFace(response.get().get(0));
                requestData(userChangeInfo,true);
            }

            @Override
            public void onFailed(int what, Response<List<String>> response) {
                // A failed upload goes to the inherited error handling and the Face request is
                // never sent.
                UserSettingActivity.this.error(response);
            }
        });
        super.requestData();
    }

    /**
     * One builder serves both changes: the flag picks the suffix appended to HttpUrls.User and the
     * what code, e.g. true gives HttpUrls.User + "/Face" with Req_UserChangeFace. The body goes
     * out by PUT, is parsed back as UserChangeInfo, and this activity is the listener, so the
     * result lands in onSucceed.
     */
    protected void requestData(UserChangeInfo body,boolean isFace) {
        String uri = HttpUrls.User;
        int whatValue = 0;
        if(isFace){//头像
            uri += "/Face";
            whatValue = HttpUrls.Req_UserChangeFace;
        }else{//昵称
            uri += "/Nick";
            whatValue = HttpUrls.Req_UserChangeNick;
        }
        AppRequest<UserChangeInfo> req = new AppRequest<UserChangeInfo>(uri,RequestMethod.PUT);
        req.setRequestBody(body);
        req.setTypeToke(new TypeToken<UserChangeInfo>(){});
        request(whatValue, req,this);
    }

    /**
     * The what code separates the cases: Req_UserChangeFace gets the face toast and any other code
     * the nick toast; both then post an event of type 9004 before the base handling.
     */
    @Override
    public void onSucceed(int what, Response<UserChangeInfo> response) {
        if(what == HttpUrls.Req_UserChangeFace){
            DebugUntil.createInstance().toastStr("头像更改成功！");
        }else{
            DebugUntil.createInstance().toastStr("昵称更改成功！");
        }
        EventBus.getDefault().post(new AppConstant().setType(9004));
        super.onSucceed(what, response);
    }

    /**
     * Called by AndPermission when request 8001 is granted, and directly with null below API 23;
     * passes 1002 and 1001 as the codes onActivityResult later handles, with the temp file as the
     * target.
     */
    @PermissionYes(8001)
    public void getCameraYes(List<String> grantedPermissions) {
        PhotoUtil.getPhoto(UserSettingActivity.this, 1002, 1001, PhotoUtil.getCameraTempFile("userface"));
    }
    /**
     * The settings dialog with code 300 is shown on every denial, whether or not
     * hasAlwaysDeniedPermission is true.
     */
    @PermissionNo(8001)
    public void getCameraNo(List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {

        }
        AndPermission.defaultSettingDialog(this, 300).show();
    }
    /**
     * callback(this) lets AndPermission find the methods on this activity annotated with code
     * 8001.
     */
    private void requestCameraPermission(){
        // Runtime permission requests apply from API 23; below it they were granted at install.
        // All three permissions are requested together under code 8001.
        if (Build.VERSION.SDK_INT >= 23)
            AndPermission.with(this)
                    .requestCode(8001)
                    .callback(this)
                    .rationale(mRationaleListener)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                    .send();
        else
            getCameraYes(null);
    }

    /**
     * The positive button resumes the pending request through rationale.resume and the negative
     * one calls rationale.cancel; both close the dialog first.
     */
    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            new AlertDialog.Builder(UserSettingActivity.this)
                    .setTitle("友好提醒")
                    .setMessage("没有读取文件的权限，请把读取文件权限赐给我吧！")
                    .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.resume();
                        }
                    })
                    .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.cancel();
                        }
                    }).show();
        }
    };
}
