/*
 * Gives each subclass a titleless dialog in a shared style; the constructor inflates the subclass
 * layout, binds its views and runs initView, so the views are ready once construction returns.
 */
package com.tx.txczsy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;

import com.tx.txczsy.R;
import com.tx.txczsy.interfaces.IDialogClickCallback;

public abstract class BaseDialog extends Dialog {

    protected IDialogClickCallback mClickCallback;

    public BaseDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        init();
    }

    public void setOnDialogClickCallback(IDialogClickCallback clickCallback) {
        this.mClickCallback = clickCallback;
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // This runs inside the super constructor, so subclass view fields must not have
        // initializers, or those initializers would overwrite the bound values.
        ButterKnife.bind(this);
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();
}
