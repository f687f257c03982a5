// Stand-in for the NoHttp HTTP client library (com.yolanda.nohttp): the outcome of a request.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class Response<T> {
    private Headers mHeaders;
    private byte[] mBody;
    private T mResult;
    private Exception mException;

    Response(Headers headers, byte[] body, T result, Exception exception) {
        this.mHeaders = headers;
        this.mBody = body;
        this.mResult = result;
        this.mException = exception;
    }

    /**
     * The parsed result, null when the request failed.
     */
    public T get() {
        return mResult;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public int responseCode() {
        return mHeaders.getResponseCode();
    }

    /**
     * Why the request failed, null when it succeeded.
     */
    public Exception getException() {
        return mException;
    }

    /**
     * The raw body of the answer, empty when none came.
     */
    public byte[] getResponeBody() {
        return mBody;
    }
}
