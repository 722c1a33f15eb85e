/*
 * Callback contract for a version check: a new-version flag, an error message, and a kill-process
 * signal.
 */
package com.tx.appversionmanagerlib.listener;

public interface OnAppVersionListener {
    void onHasNewVersion(boolean hasNewVersion);

    void onError(String errorMsg);

    void onKillProcess();
}
