// Stand-in for the NoHttp HTTP client library (com.yolanda.nohttp): a response body that could not be turned into a result.
package com.yolanda.nohttp.error;

public class ParseError extends Exception {
    private byte[] mResponseBody;

    public ParseError(String message, byte[] responseBody) {
        super(message);
        this.mResponseBody = responseBody;
    }

    public byte[] responseBody() {
        return mResponseBody;
    }
}
