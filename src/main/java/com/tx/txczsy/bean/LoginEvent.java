/*
 * Holds two boolean flags, set and read through plain accessors; both start false on a new
 * instance.
 */
package com.tx.txczsy.bean;

public class LoginEvent {
    private boolean isFromSelf;
    private boolean isGetUserInfoSuccess;

    public void setFromSelf(boolean fromSelf) {
        isFromSelf = fromSelf;
    }

    public boolean isFromSelf() {
        return isFromSelf;
    }

    public void setGetUserInfoSuccess(boolean getUserInfoSuccess) {
        isGetUserInfoSuccess = getUserInfoSuccess;
    }

    public boolean isGetUserInfoSuccess() {
        return isGetUserInfoSuccess;
    }
}
