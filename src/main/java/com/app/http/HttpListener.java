package com.app.http;

import com.yolanda.nohttp.rest.OnResponseListener;

/**
 * 请求结果回调，在主线程调用
 */
public interface HttpListener<T> extends OnResponseListener<T> {
}
