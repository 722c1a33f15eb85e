package com.tencent.tauth;

/**
 * Plain stand-in for the QQ open SDK's UiError (QQ is not rebuilt), written for this project from
 * its callers: what IUiListener.onError receives (the callers do not read it).
 */
public class UiError {
}
