/*
 * Drives the account pages under Robolectric: login, register, password reset and change, nick and
 * face change, and logout. Each test checks what the page reacts with (toasts, started pages,
 * dialogs) and what lasts: the stored login flag and token, the EventBus events, and what the main
 * screen's 我的 tab shows. Each test registers this object on the default bus before it runs and
 * unregisters it after, so onEventMainThread collects event types for that test only. The main
 * screen opened by myTab is kept in a field so teardown can close it. Camera, gallery and crop
 * steps are answered by hand: choose picks a dialog item and returns the started intent, write
 * copies the FACE image to the intent's output path, and crop answers the crop page.
 */
package com.app.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppTest;
import com.app.ui.activity.main.MainActivity;
import com.app.utils.AppConstant;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.jxnews.csp.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class UserAccountTest extends AppTest {

    /**
     * Event types posted while the test ran, in arrival order; JUnit makes a new instance for each
     * test method, so the list starts empty each time.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Stays null in tests that never call myTab, which is why teardown checks it before closing.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void listen() {
        // Registration must come before any page opens, or events posted while the page starts up
        // would reach no subscriber here.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        if (main != null) {
            // The controller is driven through pause, stop and destroy, the order a closing
            // activity goes through.
            main.pause().stop().destroy();
        }
    }

    /**
     * EventBus finds this method by its name onEventMainThread and its AppConstant parameter, and
     * runs it on the main thread; only the type code is kept.
     */
    public void onEventMainThread(AppConstant event) {
        events.add(event.type);
    }

    @Test
    public void loginRefusesEmptyAndWrongThenStoresTheLoginAndTheMyTabShowsTheUser() {
        // The 我的 tab is opened before logging in, so it is live when the login succeeds and must
        // refresh itself.
        MainActivity main = myTab();
        UserLoginActivity page = open(UserLoginActivity.class);
        // The title's right button and the forget link must each start their page before any
        // fields are typed.
        click(page, R.id.app_title_right_root);
        started(page, UserRegisterActivity.class);
        click(page, R.id.user_forget_click_id);
        started(page, UserForgetActivity.class);
        type(page, R.id.user_login_name_id, SEED_MOBILE);
        // With only the mobile filled, the refusal is already the latest toast right after the
        // click, so no wait is needed.
        click(page, R.id.user_login_click_id);
        assertEquals("登录内容必填", getTextOfLatestToast());
        type(page, R.id.user_login_pwd_id, "wrong");
        click(page, R.id.user_login_click_id);
        // A wrong password is refused only after the server answers, so the toast is awaited and
        // the stored login must still be false.
        awaitToast("手机号或密码错误");
        assertFalse(SharedPreferencesUtil.getInstance().getIsLogin());
        type(page, R.id.user_login_pwd_id, SEED_PASSWORD);
        click(page, R.id.user_login_click_id);
        await(page::isFinishing);
        assertTrue(SharedPreferencesUtil.getInstance().getIsLogin());
        assertFalse(SharedPreferencesUtil.getInstance().getToken().isEmpty());
        // A successful login must also have posted event type 9004, captured by onEventMainThread.
        assertTrue(events.contains(9004));
        await(() -> shows(main, "测试用户", true));
    }

    @Test
    public void registerRefusesMissingFieldsAndSendsThePickedFace() throws Exception {
        UserRegisterActivity page = open(UserRegisterActivity.class);
        // Asking for a code with no mobile is refused at once.
        click(page, R.id.register_code_id);
        assertEquals("请输入手机号", getTextOfLatestToast());
        String mobile = newMobile();
        type(page, R.id.register_tel_id, mobile);
        click(page, R.id.register_code_id);
        TextView code = page.findViewById(R.id.register_code_id);
        // A countdown label such as "59s重发" shows that the code request went out.
        await(() -> code.getText().toString().matches("\\d+s重发"));
        // Pass i blanks field i and fills the other three with "1", so pass 0 leaves the mobile
        // empty and expects 手机号必填, while pass 3 leaves the nick empty and expects 昵称必填; the two
        // arrays must stay in the same order.
        int[] fields = {R.id.register_tel_id, R.id.register_code1_id, R.id.register_pwd_id, R.id.register_nick_id};
        String[] refusals = {"手机号必填", "验证码必填", "密码必填", "昵称必填"};
        for (int i = 0; i < fields.length; i++) {
            for (int j = 0; j < fields.length; j++) {
                type(page, fields[j], i == j ? "" : "1");
            }
            click(page, R.id.register_click_id);
            assertEquals(refusals[i], getTextOfLatestToast());
        }
        // The loop left "1" in every field, so all four are typed again with real values.
        type(page, R.id.register_tel_id, mobile);
        // The server's issued code for this mobile and the Register purpose is typed in, as a user
        // would copy it from a text message.
        type(page, R.id.register_code1_id, server().code("Register", mobile));
        type(page, R.id.register_pwd_id, "654321");
        type(page, R.id.register_nick_id, "注册者");
        click(page, R.id.register_change_face_id);
        // Item 1 of the face dialog is the gallery, which the app must open with ACTION_PICK.
        IntentForResult pick = choose(page, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery's answer carries the FACE file as a file uri, as a picker would return it.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(FACE))));
        // The picked image goes through the crop page before it becomes the face.
        crop(page);
        click(page, R.id.register_click_id);
        await(page::isFinishing);
        assertEquals("注册成功", getTextOfLatestToast());
        MainActivity main = myTab();
        // After registering, the login page must come prefilled with the new mobile and password,
        // so a click with no typing logs in and the tab shows the new nick and face.
        UserLoginActivity login = open(UserLoginActivity.class);
        assertEquals(mobile, ((EditText) login.findViewById(R.id.user_login_name_id)).getText().toString());
        assertEquals("654321", ((EditText) login.findViewById(R.id.user_login_pwd_id)).getText().toString());
        click(login, R.id.user_login_click_id);
        await(() -> shows(main, "注册者", true));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        // register leaves the new account with password 111111.
        String mobile = register();
        UserForgetActivity page = open(UserForgetActivity.class);
        type(page, R.id.user_login_name_id, mobile);
        click(page, R.id.register_code_id);
        // The reset code is issued only after the server handles the request, so the test waits
        // until one exists.
        await(() -> server().code("Reset", mobile) != null);
        type(page, R.id.register_code1_id, server().code("Reset", mobile));
        type(page, R.id.user_login_pwd_id, "222222");
        click(page, R.id.user_login_click_id);
        await(page::isFinishing);
        // The old password must now be refused and the new one accepted.
        UserLoginActivity old = open(UserLoginActivity.class);
        type(old, R.id.user_login_name_id, mobile);
        type(old, R.id.user_login_pwd_id, "111111");
        click(old, R.id.user_login_click_id);
        awaitToast("手机号或密码错误");
        login(mobile, "222222");
    }

    @Test
    public void changePasswordRefusesEmptySameAndWrongThenCloses() {
        login(register(), "111111");
        UserChangePwdActivity page = open(UserChangePwdActivity.class);
        // The empty old field, the empty new field and a new password equal to the old one are
        // each refused locally, in that order.
        click(page, R.id.user_login_click_id);
        assertEquals("请输入旧密码", getTextOfLatestToast());
        type(page, R.id.user_change_old_id, "111111");
        click(page, R.id.user_login_click_id);
        assertEquals("请输入新密码", getTextOfLatestToast());
        type(page, R.id.user_change_new_id, "111111");
        click(page, R.id.user_login_click_id);
        assertEquals("新旧密码相同，请重新输入新密码", getTextOfLatestToast());
        type(page, R.id.user_change_new_id, "222222");
        // A wrong old password is refused by the server, and the page must stay open for another
        // try.
        type(page, R.id.user_change_old_id, "999999");
        click(page, R.id.user_login_click_id);
        awaitToast("原密码错误");
        assertFalse(page.isFinishing());
        type(page, R.id.user_change_old_id, "111111");
        click(page, R.id.user_login_click_id);
        // With the right old password the change succeeds and the page closes itself.
        await(page::isFinishing);
    }

    @Test
    public void nickChangeRefusesEmptyThenShowsOnTheMyTab() {
        MainActivity main = myTab();
        login(register(), "111111");
        // A new user has no uploaded face, so only the nick is checked.
        await(() -> shows(main, "新用户", false));
        UserSettingActivity page = open(UserSettingActivity.class);
        EditText nick = page.findViewById(R.id.user_nick_id);
        assertEquals("新用户", nick.getText().toString());
        nick.setText("");
        // The title's right button saves; an empty nick is refused and the field gets the focus
        // back.
        click(page, R.id.app_title_right_root);
        assertEquals("请输入昵称！", getTextOfLatestToast());
        assertTrue(nick.isFocused());
        nick.setText("改名者");
        click(page, R.id.app_title_right_root);
        // The new nick must reach the 我的 tab without it being reopened.
        await(() -> shows(main, "改名者", false));
    }

    @Test
    public void faceChangeGoesThroughCameraCropAndUpload() throws Exception {
        MainActivity main = myTab();
        login(register(), "111111");
        await(() -> shows(main, "新用户", false));
        // The face must not yet pass the 32 px check, so the later pass can only come from the
        // upload.
        assertFalse(shows(main, "新用户", true));
        UserSettingActivity page = open(UserSettingActivity.class);
        // Media is installed under the media store's authority so the path the app asks it for
        // comes back as a plain file uri.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The camera path needs these permissions before item 0 is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(page, R.id.click_change_img_id);
        IntentForResult camera = choose(page, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera answers with no data; the app reads the photo from its EXTRA_OUTPUT file, so
        // write fills that file before the result is delivered.
        write(camera.intent);
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(page);
        // After the crop the face is uploaded, and the success toast comes after the server
        // answers.
        awaitToast("头像更改成功！");
        await(() -> shows(main, "新用户", true));
    }

    @Test
    public void logoutAsksThenClearsTheLogin() {
        MainActivity main = myTab();
        loginSeedUser();
        await(() -> shows(main, "测试用户", true));
        UserSettingActivity page = open(UserSettingActivity.class);
        click(page, R.id.user_logout_click_id);
        AlertDialog ask = (AlertDialog) latestDialog();
        assertEquals("确认退出吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Showing the confirm dialog alone must not log out.
        assertTrue(SharedPreferencesUtil.getInstance().getIsLogin());
        // In this dialog logout is bound to the negative button, as the checks after the click
        // show.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // 100 ms lets the work posted by the click run before the results are checked.
        idle(100);
        assertFalse(SharedPreferencesUtil.getInstance().getIsLogin());
        assertTrue(SharedPreferencesUtil.getInstance().getToken().isEmpty());
        // Logout must post event type 9005 and close the settings page.
        assertTrue(events.contains(9005));
        assertTrue(page.isFinishing());
        // The tab falls back to 未登录; face false means any face passes.
        assertTrue(shows(main, "未登录", false));
    }

    /** The device's media store, which the platform asks to file a camera's output file (here: as itself). */
    public static class Media extends ContentProvider {
        /**
         * Answering true marks the provider as loaded.
         */
        public boolean onCreate() { return true; }
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        /**
         * The other operations are not used here and answer null or 0.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A relative path, so it resolves against the test's working directory; the same image serves
     * as the picked file, the camera photo and the crop result.
     */
    private static final String FACE = "stubs/server/face2.png";

    /** Registers a fresh user (password 111111, nick 新用户) through the register page. */
    private static String register() {
        // Each call makes a new mobile, so repeated calls in one run don't clash on an existing
        // account.
        String mobile = newMobile();
        UserRegisterActivity page = open(UserRegisterActivity.class);
        type(page, R.id.register_tel_id, mobile);
        click(page, R.id.register_code_id);
        // The register code is issued only after the server handles the request, hence the wait
        // before reading it.
        await(() -> server().code("Register", mobile) != null);
        type(page, R.id.register_code1_id, server().code("Register", mobile));
        type(page, R.id.register_pwd_id, "111111");
        type(page, R.id.register_nick_id, "新用户");
        click(page, R.id.register_click_id);
        await(page::isFinishing);
        return mobile;
    }

    /** Opens the main screen on its 我的 tab; it is destroyed after the test, its subscribers with it. */
    private MainActivity myTab() {
        // setup runs create, start, resume and visible; the 400 ms idle lets the startup work run
        // before the 我的 tab is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(400);
        ((ViewGroup) main.get().findViewById(R.id.jxhgs_main_buttom_id)).getChildAt(2).performClick();
        // The activity is returned while the controller stays in the field for teardown.
        return main.get();
    }

    /** The 我的 tab shows the nick, and an uploaded face (32 px) or the default one. */
    private static boolean shows(MainActivity main, String nick, boolean face) {
        ImageView view = main.findViewById(R.id.user_center_face_id);
        // Only a BitmapDrawable whose bitmap is exactly 32 px wide counts as uploaded; with face
        // false this check is skipped, so only the nick must match exactly.
        boolean uploaded = view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 32;
        return nick.equals(((TextView) main.findViewById(R.id.user_name_id)).getText().toString())
                && (!face || uploaded);
    }

    /** Picks item 0 (拍照) or 1 (相册) of the face dialog; answers what it started. */
    private static IntentForResult choose(Activity page, int item) {
        // The dialog appears only after the click's work runs, so the wait checks both that it is
        // an AlertDialog and that it is showing.
        await(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, item, item);
        // Reading the next started activity takes it off the list, so crop then sees the crop page
        // after it.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /** Answers the crop page the app started, as the cropper would: the cropped face in its output. */
    private static void crop(Activity page) throws Exception {
        IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        // The crop page is recognised by its action, checked before the answer is sent.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        write(crop.intent);
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    private static void write(Intent into) throws Exception {
        // EXTRA_OUTPUT holds the file uri the app will read; REPLACE_EXISTING overwrites a file
        // already there instead of failing.
        Uri out = into.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get(FACE), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
    }
}
