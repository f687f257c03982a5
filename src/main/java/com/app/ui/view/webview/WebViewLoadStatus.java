package com.app.ui.view.webview;

/**
 * Told how a MyAppWebView page loads.
 */
public interface WebViewLoadStatus {
    void pageOnStart();

    void pageOnLoadProgress(int pro);

    void pageOnFinish();
}
