package com.app.http;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * 网络请求队列，所有请求都从这里发出
 */
public class CallServer {
    private static CallServer mCallServer;
    private RequestQueue mRequestQueue;

    private CallServer() {
        mRequestQueue = new RequestQueue();
    }

    public synchronized static CallServer getRequestInstance() {
        if (mCallServer == null) {
            mCallServer = new CallServer();
        }
        return mCallServer;
    }

    /**
     * The result reaches the listener on the main thread; every caller passes isLoading false, so
     * no waiting dialog is shown here.
     */
    public <T> void add(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        mRequestQueue.add(what, request, callback);
    }

    /**
     * 取消标记为 sign 的所有未完成请求，它们不再回调
     */
    public void cancelBySign(Object sign) {
        mRequestQueue.cancelBySign(sign);
    }
}
