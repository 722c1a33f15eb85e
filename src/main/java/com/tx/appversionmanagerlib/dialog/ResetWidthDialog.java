/*
 * Base dialog that sets a subclass's layout with no title and sizes its window to the screen width
 * minus 30 dp, centered, with wrap-content height. Subclasses supply getLayoutId and initView, and
 * both are called from this constructor.
 */
package com.tx.appversionmanagerlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dh.commonlibrary.utils.ScreenUtils;
import com.tx.appversionmanagerlib.R;

public abstract class ResetWidthDialog extends Dialog {
    public abstract int getLayoutId();
    public abstract void initView();
    public ResetWidthDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        // This runs inside the superclass constructor, so initView cannot rely on subclass fields
        // assigned in the subclass constructor.
        init();
    }

    /**
     * 处理dialog显示问题
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置居中显示
        params.gravity = Gravity.CENTER;
        int padding = ScreenUtils.dpToPxInt(30f);
        //设置屏幕宽度到dialog
        params.width = ScreenUtils.getScreenWidth() - padding;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        //自定义方法
        initView();
    }
}
