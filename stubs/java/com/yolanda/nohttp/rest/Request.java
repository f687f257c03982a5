// Stand-in for the NoHttp HTTP client library (com.yolanda.nohttp): a request, sent over HttpURLConnection.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private String mUrl;
    private RequestMethod mMethod;
    private Map<String, String> mHeaders = new LinkedHashMap<>();
    private String mJsonBody;
    private Map<String, FileBinary> mBinaries = new LinkedHashMap<>();
    private Object mCancelSign;
    private volatile boolean isCanceled;

    public Request(String url, RequestMethod requestMethod) {
        this.mUrl = url;
        this.mMethod = requestMethod;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public void setDefineRequestBodyForJson(String json) {
        this.mJsonBody = json;
    }

    /**
     * Adds a file part; a request with parts is sent as multipart/form-data, parts in the order added.
     */
    public void add(String key, FileBinary binary) {
        mBinaries.put(key, binary);
    }

    public void setCancelSign(Object sign) {
        this.mCancelSign = sign;
    }

    /**
     * A cancelled request delivers nothing.
     */
    public void cancel() {
        isCanceled = true;
    }

    Object getCancelSign() {
        return mCancelSign;
    }

    boolean isCanceled() {
        return isCanceled;
    }

    /**
     * Turns the answer into the result; an exception makes the response a failure.
     */
    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    /**
     * Sends the request and reads the answer; called on a worker thread.
     */
    Response<T> execute() {
        // NoHttp's caching, cookie handling and retries are absent here; each call makes a single
        // HttpURLConnection attempt with 10-second connect and read timeouts.
        int code = 0;
        byte[] body = new byte[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(mMethod.name());
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] out = null;
            if (!mBinaries.isEmpty()) {
                String boundary = "NoHttpBoundary" + System.currentTimeMillis();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                out = multipartBody(boundary);
            } else if (mJsonBody != null) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                out = mJsonBody.getBytes("UTF-8");
            }
            if (out != null) {
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(out);
                os.close();
            }
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes);
                in.close();
                body = bytes.toByteArray();
            }
            connection.disconnect();
        } catch (IOException e) {
            return new Response<T>(new Headers(code), body, null, e);
        }
        Headers headers = new Headers(code);
        try {
            return new Response<T>(headers, body, parseResponse(headers, body), null);
        } catch (Exception e) {
            return new Response<T>(headers, body, null, e);
        }
    }

    private byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, FileBinary> part : mBinaries.entrySet()) {
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
                    + part.getValue().getFile().getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n";
            out.write(head.getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(part.getValue().getFile());
            copy(in, out);
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
