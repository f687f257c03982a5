// Stand-in for the NoHttp HTTP client library (com.yolanda.nohttp): the headers of a response.
package com.yolanda.nohttp;

public class Headers {
    private int mResponseCode;

    public Headers(int responseCode) {
        this.mResponseCode = responseCode;
    }

    /**
     * The HTTP status code, 0 when no answer came.
     */
    public int getResponseCode() {
        return mResponseCode;
    }
}
