package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in replacement for the jsbridge fork's BridgeWebViewClient, written for this project from
 * its callers. Injects the bridge script when a page finishes loading and hands every event to the
 * IWebViewClientCallback. As WebViewClient does by default, a main-frame error in the
 * request form is also reported in the older (code, description, url) form, and an SSL error
 * cancels the load after the callback has seen it.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;
    private final IWebViewClientCallback mCallback;

    public BridgeWebViewClient(BridgeWebView webView, IWebViewClientCallback callback) {
        mWebView = webView;
        mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mCallback.onShouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return mCallback.onShouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mCallback.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mWebView.injectBridge();
        mCallback.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mCallback.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        mCallback.onReceivedError(view, request, error);
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        mCallback.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        mCallback.onReceivedSslError(view, handler, error);
        super.onReceivedSslError(view, handler, error);
    }
}
