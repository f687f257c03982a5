/*
 * Builds the app's requests. The constructor attaches the saved Token header when one is stored,
 * setRequestBody sends an object as Gson-made JSON, and parseResponse turns a 2xx answer into T.
 * The token is read once, at construction, so a token saved afterwards is not sent by this
 * request.
 */
package com.app.ui;

import com.app.ThisAppApplication;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.ParseError;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.tools.IOUtils;

/**
 * 应用的请求：带上登录 Token，请求体为 JSON，2xx 的结果按 TypeToken 解析
 */
public class AppRequest<T> extends Request<T> {
    private TypeToken<T> mTypeToken;

    public AppRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public AppRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
        String token = SharedPreferencesUtil.getInstance().getToken();
        if (!StringUtil.isEmptyString(token)) {
            addHeader("Token", token);
        }
    }

    public void setRequestBody(Object body) {
        setDefineRequestBodyForJson(ThisAppApplication.getGson().toJson(body));
    }

    /**
     * parseResponse reads this with no null check, so it has to be set before the response
     * arrives.
     */
    public void setTypeToke(TypeToken<T> typeToken) {
        this.mTypeToken = typeToken;
    }

    /**
     * 非 2xx 的应答抛出带应答内容的 ParseError，交给 onFailed
     */
    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        int code = responseHeaders.getResponseCode();
        // For example, 200 and 299 pass, while 199, 304 and 404 are thrown as ParseError with the
        // body kept.
        if (code < 200 || code >= 300) {
            throw new ParseError("response code " + code, responseBody);
        }
        String body = IOUtils.toString(responseBody);
        if (mTypeToken.getRawType() == String.class) {
            return (T) body;
        }
        return ThisAppApplication.getGson().fromJson(body, mTypeToken.getType());
    }
}
