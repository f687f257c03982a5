// Stand-in for the NoHttp HTTP client library (com.yolanda.nohttp): its IO helpers.
package com.yolanda.nohttp.tools;

import java.nio.charset.Charset;

public class IOUtils {

    public static String toString(byte[] data) {
        return new String(data, Charset.forName("UTF-8"));
    }
}
