/*
 * Generic one-method callback that receives the clicked item as a value of type T.
 */
package com.dh.mysharelib.interfaces;

public interface IOnItemClickListener<T> {
    void onItemClick(T t);
}
