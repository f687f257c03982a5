/*
 * Static helpers that apply a slide-in-from-right transition when an activity opens and a
 * slide-out-to-right one when it closes; each must run right after startActivity or finish.
 */
package com.app.utils;

import android.app.Activity;

import com.jxnews.csp.R;

public class ActivityStartAndFinshAnimation {

    public static void ActivityStartAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, 0);
    }

    public static void ActivityFinish(Activity activity) {
        activity.overridePendingTransition(0, R.anim.slide_out_right);
    }
}
