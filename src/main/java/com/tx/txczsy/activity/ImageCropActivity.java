/*
 * Lets the user confirm a picked image and hands back a centred square cut of it as a JPEG file.
 * initView reads mImagePath, so initData must run before it; initView then decodes a downscaled
 * copy into mBitmap, shows it and wires the confirm button to crop. crop writes the square, sets
 * the result and finishes, while any load or save failure ends the screen with RESULT_CANCELED
 * instead. mBitmap is shared by initView, crop and onDestroy, which frees it.
 */
package com.tx.txczsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonlibrary.utils.ToastUtils;
import com.tx.txczsy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picked image and, on confirm, cuts its centred square into a JPEG in the cache dir.
 * The file path goes back as "outputPath" with request code 69.
 */
public class ImageCropActivity extends BaseActivity {
    public static final int REQUEST_CODE_CROP = 69;
    private static final int MAX_SIZE = 800;

    private String mImagePath;
    private Bitmap mBitmap;

    /**
     * The caller receives the outcome in its onActivityResult under REQUEST_CODE_CROP; a path that
     * is not a readable image file makes the screen cancel at once.
     */
    public static void startCrop(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("imagePath", imagePath);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mImagePath = getIntent().getStringExtra("imagePath");
    }

    @Override
    public void initView() {
        mBitmap = decodeBitmap(mImagePath);
        // Null covers a null path, a path that is not a file, and undecodable data. Returning here
        // leaves the confirm button unwired, so crop never runs with a null mBitmap.
        if (mBitmap == null) {
            ToastUtils.showToast("图片加载失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ImageView ivCrop = findViewById(R.id.iv_crop);
        ivCrop.setImageBitmap(mBitmap);
        TextView tvConfirm = findViewById(R.id.tv_crop_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    /**
     * Decodes with a power-of-two sample size so neither side is larger than MAX_SIZE.
     */
    private Bitmap decodeBitmap(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels. For
        // unreadable data they come back as -1, so the loop below stops at 1 and the second decode
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Example: for 3000x2000, a sample size of 1 gives 3000 and 2 gives 1500. A sample size of
        // 4 gives 750x500, which fits within 800, so 4 is used.
        while (options.outWidth / inSampleSize > MAX_SIZE || options.outHeight / inSampleSize > MAX_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private void crop() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int size = Math.min(width, height);
        // Example: 750x500 gives size 500, with offsets 125 and 0, which keeps the middle 500x500.
        Bitmap square = Bitmap.createBitmap(mBitmap, (width - size) / 2, (height - size) / 2, size, size);
        // The millisecond timestamp gives each crop its own file in the app cache.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("图片保存失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // createBitmap can return the source itself when the square is the whole image, as
            // with a square photo. That bitmap is still on screen and is freed in onDestroy, so it
            // must not be recycled here.
            if (square != mBitmap) {
                square.recycle();
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("outputPath", file.getAbsolutePath()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
