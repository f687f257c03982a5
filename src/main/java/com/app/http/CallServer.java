package com.app.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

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
     * isLoading 为 true 时请求期间显示等待框，canCancel 决定等待框能否被取消（取消即取消请求）
     */
    public <T> void add(Context context, int what, final Request<T> request, final HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        final ProgressDialog dialog = isLoading ? ProgressDialog.show(context, null, "请稍候...", true, canCancel, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                request.cancel();
            }
        }) : null;
        mRequestQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onSucceed(int what, Response<T> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.onFailed(what, response);
            }
        });
    }

    /**
     * 取消标记为 sign 的所有未完成请求，它们不再回调
     */
    public void cancelBySign(Object sign) {
        mRequestQueue.cancelBySign(sign);
    }
}
