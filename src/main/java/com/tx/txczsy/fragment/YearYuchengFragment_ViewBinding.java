/*
 * Binds the fragment's mRv to the recyclerView view after the base binding runs. On unbind it
 * clears that field before the base class releases its own bindings.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.tx.txczsy.R;

public class YearYuchengFragment_ViewBinding extends BaseFragment_ViewBinding {
    private YearYuchengFragment target;

    @UiThread
    public YearYuchengFragment_ViewBinding(YearYuchengFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        YearYuchengFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;

        super.unbind();
    }
}
