/*
 * Shows a short toast with the given text, using the application context rather than an activity.
 */
package com.app.utils;

import android.widget.Toast;

import com.app.ThisAppApplication;

public class DebugUntil {

    public static DebugUntil createInstance() {
        return new DebugUntil();
    }

    public void toastStr(String str) {
        Toast.makeText(ThisAppApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
    }
}
