// Stand-in for the NoHttp HTTP client library (com.yolanda.nohttp): receives a request's outcome on the main thread.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
