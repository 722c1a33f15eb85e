package com.dh.commonlibrary.adapter.common;

import android.content.Context;

import java.util.List;

/**
 * Single-layout adapter: every row is inflated from layoutId and filled by convert.
 */
public abstract class CommonRecyclerAdapter<T> extends MultiItemTypeAdapter<T> {

    private final int mAdapterLayoutId;

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.mAdapterLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mAdapterLayoutId;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }

    /**
     * Fills one row. t may be null when the caller put a placeholder row in the list.
     */
    protected abstract void convert(RecyclerViewHolder holder, T t, int position);
}
