/*
 * Confirm/cancel prompt with a message line. Construction wires cancel to close the dialog, while
 * confirm does nothing until the caller attaches a listener.
 */
package com.tx.txczsy.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tx.txczsy.R;

public class HintDialog extends BaseDialog {
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    public HintDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_hint_dialog;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(true);
        // setOnCancelClickListener replaces this default rather than adding to it, because a view
        // keeps only one click listener. A custom cancel listener must call dismiss itself if the
        // dialog should close.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setConfirmText(String confirm) {
        tvConfirm.setText(confirm);
    }

    public void setCancelText(String cancel) {
        tvCancel.setText(cancel);
    }

    public void setHintText(String hint) {
        tvHint.setText(hint);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }
}
