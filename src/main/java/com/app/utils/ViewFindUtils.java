/*
 * Thin wrapper over findViewById; gives null when no view has the id.
 */
package com.app.utils;

import android.view.View;

public class ViewFindUtils {

    public static View find(View view, int id) {
        return view.findViewById(id);
    }
}
