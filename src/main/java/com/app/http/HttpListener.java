package com.app.http;

import com.yolanda.nohttp.rest.Response;

/**
 * 请求结果回调，在主线程调用
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
