/*
 * Checks the 我的 tab logged out: the header shows 未登录 and the 点击登录 prompt, the list area
 * user_center_fg_id is hidden, and the face view holds the default icon. A tap on the header must
 * start the login page.
 */
package com.app.ui.fragment.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.AppTest;
import com.app.ui.activity.main.MainActivity;
import com.app.ui.activity.user.UserLoginActivity;
import com.jxnews.csp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JxHgsMainMyFragmentTest extends AppTest {

    @Test
    public void loggedOutTheHeaderShowsTheDefaultFaceHidesTheListsAndOpensTheLoginPage() {
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.jxhgs_main_buttom_id)).getChildAt(2).performClick();
        await(() -> shown(main).contains("未登录\n投稿\n收藏\n评论\n点击登录"));
        // Logged out, the list area under the header is gone.
        assertEquals(View.GONE, main.findViewById(R.id.user_center_fg_id).getVisibility());
        // The image loader decodes "drawable://" + R.drawable.user_icon and scales it to the view: its source is the decoded icon.
        ImageView face = main.findViewById(R.id.user_center_face_id);
        await(() -> face.getDrawable() instanceof BitmapDrawable && shadowOf(((BitmapDrawable) face.getDrawable()).getBitmap()).getCreatedFromBitmap() != null);
        Bitmap icon = BitmapFactory.decodeStream(main.getResources().openRawResource(R.drawable.user_icon));
        // sameAs compares pixels, so the loaded face's source must match a fresh decode of the
        // icon resource.
        assertTrue(shadowOf(((BitmapDrawable) face.getDrawable()).getBitmap()).getCreatedFromBitmap().sameAs(icon));
        click(main, R.id.user_center_click_id);
        started(main, UserLoginActivity.class);
    }
}
