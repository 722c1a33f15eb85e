/*
 * Adds fixed spacing between RecyclerView items: RecyclerView calls getItemOffsets for each child
 * during layout, and the rect filled here becomes that child's extra margin, on the bottom or
 * right side by direction.
 */
package com.tx.txczsy.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    private boolean isNeedTop = true;

    private int direction = LinearLayoutManager.VERTICAL;

    /**
     * Uses vertical direction with leading space before the first item.
     */
    public LinearItemDecoration(int space) {
        this.mSpace = space;
    }

    public LinearItemDecoration(int space, int direction, boolean isNeedTop) {
        this.mSpace = space;
        this.direction = direction;
        this.isNeedTop = isNeedTop;
    }

    public LinearItemDecoration(int space, boolean isNeedTop) {
        this.mSpace = space;
        this.isNeedTop = isNeedTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 每一项在末端留间距，第一项在需要时起始端也留间距
        if (direction != LinearLayoutManager.HORIZONTAL) {
            outRect.bottom = mSpace;
            // getChildAdapterPosition returns NO_POSITION for a view whose position is unknown, so
            // such a view gets no leading space.
            if (parent.getChildAdapterPosition(view) == 0 && isNeedTop) {
                outRect.top = mSpace;
            }
        } else {
            outRect.right = mSpace;
            if (parent.getChildAdapterPosition(view) == 0 && isNeedTop) {
                outRect.left = mSpace;
            }
        }
    }
}
