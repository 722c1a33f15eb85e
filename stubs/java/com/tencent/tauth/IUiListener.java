package com.tencent.tauth;

/**
 * Plain stand-in for the QQ open SDK's IUiListener (QQ is not rebuilt), written for this project
 * from its callers.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
