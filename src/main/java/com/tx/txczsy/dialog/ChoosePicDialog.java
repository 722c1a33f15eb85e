/*
 * Picker dialog with an album entry and a camera entry. The caller sets each label and click
 * listener after construction, since the base constructor has already bound both views.
 */
package com.tx.txczsy.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tx.txczsy.R;

public class ChoosePicDialog extends BaseDialog {
    @BindView(R.id.tv_album)
    TextView tvAlbum;
    @BindView(R.id.tv_camera)
    TextView tvCamera;

    public ChoosePicDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_choose_pic_dialog;
    }

    @Override
    public void initView() {
        // Tapping outside closes the dialog. The two entries have no click listener until the
        // caller sets one, so on their own they do nothing.
        setCanceledOnTouchOutside(true);
    }

    public void setAlbumText(String text) {
        tvAlbum.setText(text);
    }

    public void setCameraText(String text) {
        tvCamera.setText(text);
    }

    public void setOnAlbumClickListener(View.OnClickListener listener) {
        tvAlbum.setOnClickListener(listener);
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        tvCamera.setOnClickListener(listener);
    }
}
