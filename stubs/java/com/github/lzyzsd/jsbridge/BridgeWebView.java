package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in replacement for jsbridge's BridgeWebView, written for this project from its callers.
 * A page calls {@code WebViewJavascriptBridge.callHandler(name, data, responseCallback)} (the
 * script defining it is injected by BridgeWebViewClient when a page finishes loading); the call
 * reaches the Java handler registered under that name, on the main thread, and the handler's
 * onCallBack(answer) is passed to the page's responseCallback. Objects sent as data arrive as
 * JSON text.
 */
public class BridgeWebView extends WebView {

    static final String JS_INTERFACE_NAME = "WebViewJavascriptBridgeNative";

    /** Defines window.WebViewJavascriptBridge and fires the WebViewJavascriptBridgeReady event. */
    static final String BRIDGE_JS = "(function() {\n"
            + "  if (window.WebViewJavascriptBridge) { return; }\n"
            + "  var callbacks = {};\n"
            + "  var uniqueId = 1;\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    callHandler: function(handlerName, data, responseCallback) {\n"
            + "      if (typeof data === 'function') { responseCallback = data; data = null; }\n"
            + "      var callbackId = '';\n"
            + "      if (responseCallback) {\n"
            + "        callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();\n"
            + "        callbacks[callbackId] = responseCallback;\n"
            + "      }\n"
            + "      " + JS_INTERFACE_NAME + ".send(handlerName,\n"
            + "          data == null ? null : (typeof data === 'string' ? data : JSON.stringify(data)), callbackId);\n"
            + "    },\n"
            + "    registerHandler: function(handlerName, handler) {},\n"
            + "    init: function(messageHandler) {},\n"
            + "    _respond: function(callbackId, responseData) {\n"
            + "      var callback = callbacks[callbackId];\n"
            + "      if (callback) { delete callbacks[callbackId]; callback(responseData); }\n"
            + "    }\n"
            + "  };\n"
            + "  var readyEvent = document.createEvent('Events');\n"
            + "  readyEvent.initEvent('WebViewJavascriptBridgeReady');\n"
            + "  readyEvent.bridge = window.WebViewJavascriptBridge;\n"
            + "  document.dispatchEvent(readyEvent);\n"
            + "})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addJavascriptInterface(this, JS_INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /**
     * What the page's callHandler reaches: runs the handler registered under handlerName; its
     * answer goes back to the page's callback with this id (no callback when the id is empty).
     */
    @JavascriptInterface
    public void send(String handlerName, String data, final String callbackId) {
        dispatchToHandler(handlerName, data, TextUtils.isEmpty(callbackId) ? null : new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                final String js = "WebViewJavascriptBridge._respond(" + JSONObject.quote(callbackId) + ","
                        + (answer == null ? "null" : JSONObject.quote(answer)) + ");";
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(js, null);
                    }
                });
            }
        });
    }

    /**
     * Runs the handler registered under handlerName on the main thread, exactly as a page call
     * does, with function receiving its answer (null: no answer wanted). Unknown names are ignored.
     */
    public void dispatchToHandler(final String handlerName, final String data, final CallBackFunction function) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = mHandlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, function);
                }
            }
        });
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
