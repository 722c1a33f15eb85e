package com.dh.commonlibrary.listener;

/**
 * Fire-and-forget work for RxUtil.executeSubThread, run on a worker thread.
 */
public interface RxCallbackSub {

    void onSubThreadExecute();
}
