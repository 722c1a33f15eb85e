package com.github.lzyzsd.jsbridge;

/**
 * Stand-in replacement for jsbridge's CallBackFunction, written for this project from its callers:
 * carries a handler's answer back to the page.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
