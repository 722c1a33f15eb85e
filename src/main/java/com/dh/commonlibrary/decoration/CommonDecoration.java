package com.dh.commonlibrary.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing, all values in px: the outer padding of the grid (left, top, right, bottom), the
 * space between rows and the space between columns. Column widths stay equal.
 */
public class CommonDecoration extends RecyclerView.ItemDecoration {

    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;
    private final int mRowSpace;
    private final int mColumnSpace;

    public CommonDecoration(int left, int top, int right, int bottom, int rowSpace, int columnSpace) {
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
        this.mRowSpace = rowSpace;
        this.mColumnSpace = columnSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        int row = position / spanCount;
        int rowCount = (itemCount + spanCount - 1) / spanCount;

        // Every column gets the same share of the horizontal space so the items keep equal widths.
        int perItem = (mLeft + mRight + (spanCount - 1) * mColumnSpace) / spanCount;
        int left = mLeft + column * (mColumnSpace - perItem);
        int right = perItem - left;

        int top = row == 0 ? mTop : mRowSpace;
        int bottom = row == rowCount - 1 ? mBottom : 0;
        outRect.set(left, top, right, bottom);
    }
}
