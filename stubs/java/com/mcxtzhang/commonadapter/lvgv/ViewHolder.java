package com.mcxtzhang.commonadapter.lvgv;

import android.util.SparseArray;
import android.view.View;

/**
 * Stand-in replacement for mcxtzhang's lvgv ViewHolder, written for this project from its callers:
 * one inflated row, with its child views looked up once by id and cached.
 */
public class ViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }
}
