package com.github.lzyzsd.jsbridge;

/**
 * Stand-in replacement for jsbridge's BridgeHandler, written for this project from its callers:
 * a Java handler a page calls by name; function is null when the page wants no answer.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
