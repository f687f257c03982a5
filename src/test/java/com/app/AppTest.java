package com.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ui.activity.user.UserLoginActivity;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.jxnews.csp.R;

import com.app.server.MockServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, which every HTTP request reaches
 * through the http.proxyHost/http.proxyPort settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** The server stand-in, on the port the proxy setting names. */
    public static MockServer server() {
        return MockServer.start(Integer.getInteger("http.proxyPort"));
    }

    /** Runs the main looper, clock included, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /** Lets the given time pass on the main looper's clock, and a little real time for the network. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static <A extends Activity> A open(Class<A> cls, Intent intent) {
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(400);
        return activity;
    }

    public static <A extends Activity> A open(Class<A> cls) {
        return open(cls, new Intent());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view to click", view.performClick());
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The next activity the app started, checked by class. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
        return next;
    }

    /** Every text the activity's window shows, one a line. */
    public static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Logs in through the login page, as a person would. */
    public static void login(String mobile, String password) {
        UserLoginActivity page = open(UserLoginActivity.class);
        type(page, R.id.user_login_name_id, mobile);
        type(page, R.id.user_login_pwd_id, password);
        click(page, R.id.user_login_click_id);
        await(page::isFinishing);
        assertTrue(SharedPreferencesUtil.getInstance().getIsLogin());
    }

    public static void loginSeedUser() {
        login(SEED_MOBILE, SEED_PASSWORD);
    }

    private static int seq;

    /** A mobile number no test has used yet. */
    public static String newMobile() {
        return String.format("139%08d", (System.currentTimeMillis() * 10 + seq++) % 100000000);
    }

    /** Registers a new user on the server stand-in, logs them in through the app and gives their token. */
    public static String freshUser() throws IOException {
        String mobile = newMobile();
        call("GET", "/User/Register/" + mobile, null, null);
        String code = server().code("Register", mobile);
        call("POST", "/User", null, "{\"Mobile\":\"" + mobile + "\",\"Code\":\"" + code + "\",\"Password\":\"654321\",\"Nick\":\"新拍客\"}");
        login(mobile, "654321");
        return SharedPreferencesUtil.getInstance().getToken();
    }

    /** One request straight to the server stand-in; gives the body of its 200 answer. */
    public static String call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("http.proxyPort") + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Token", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The page a paged list has asked for last. */
    public static int pageIndex(RecyclerViewBaseRefreshFragment<?> list) throws Exception {
        Field field = RecyclerViewBaseRefreshFragment.class.getDeclaredField("pageIndex");
        field.setAccessible(true);
        return field.getInt(list);
    }

    public static final String SEED_MOBILE = "13800000000";
    public static final String SEED_PASSWORD = "123456";
}
