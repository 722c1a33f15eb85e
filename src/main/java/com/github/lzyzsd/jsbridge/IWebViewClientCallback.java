/*
 * Declares callbacks that mirror WebView client events (page start and finish, URL override
 * decisions, and load, HTTP and SSL errors) so that one object can receive them.
 */
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface IWebViewClientCallback {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    /**
     * The two overloads take either a WebResourceRequest or a plain URL string, matching both
     * forms of the WebView client callback; each returns a boolean.
     */
    boolean onShouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    boolean onShouldOverrideUrlLoading(WebView view, String url);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(WebView view, WebResourceRequest request,
                             WebResourceResponse errorResponse);
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
