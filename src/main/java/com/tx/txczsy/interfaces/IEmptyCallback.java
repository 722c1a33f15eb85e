package com.tx.txczsy.interfaces;

/**
 * 空白页面的回调
 */
public interface IEmptyCallback {
}
