/*
 * A WebView whose page events flow to two optional receivers set after construction. A
 * WebViewClient forwards page start and finish, and a WebChromeClient forwards load progress to
 * the WebViewLoadStatus and writes each received title into the TextView. Both fields are read
 * when each callback fires, so setting or replacing them affects the next event, and a null one is
 * skipped.
 */
package com.app.ui.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.http.HttpUrls;

/**
 * A WebView with JavaScript on that reports its page loading to a WebViewLoadStatus and can put
 * the page title into a TextView.
 */
public class MyAppWebView extends WebView {
    /**
     * Receives each page title the chrome client reports; null means titles are ignored.
     */
    private TextView mTitleView;
    private WebViewLoadStatus mWebViewLoadStatus;

    public MyAppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mWebViewLoadStatus != null) mWebViewLoadStatus.pageOnStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebViewLoadStatus != null) mWebViewLoadStatus.pageOnFinish();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress is the WebView's load percentage, from 0 to 100.
                if (mWebViewLoadStatus != null) mWebViewLoadStatus.pageOnLoadProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mTitleView != null) mTitleView.setText(title);
            }
        });
    }

    /**
     * Shows an HTML fragment; its relative links resolve against the server.
     */
    public void loadTextToHtml(String html) {
        // With PRIMARY_URL as the base, a host-less src or href loads from the server; no history
        // URL is passed.
        loadDataWithBaseURL(HttpUrls.PRIMARY_URL, html, "text/html", "utf-8", null);
    }

    public void setTitleView(TextView titleView) {
        this.mTitleView = titleView;
    }

    public void setWebViewLoadStatus(WebViewLoadStatus webViewLoadStatus) {
        this.mWebViewLoadStatus = webViewLoadStatus;
    }
}
