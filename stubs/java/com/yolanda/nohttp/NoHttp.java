// Stand-in for the NoHttp HTTP client library (com.yolanda.nohttp): its entry point.
package com.yolanda.nohttp;

import android.content.Context;

public class NoHttp {

    /**
     * Nothing to set up: each request opens its own connection, and no Context is kept.
     */
    public static void initialize(Context context) {
    }
}
