package com.dh.commonlibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: encoding, camera capture and caching.
 */
public class BitmapUtils {

    /**
     * The bitmap as JPEG bytes (small thumbnails for share messages). When needRecycle is true the
     * bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Opens the camera to take a photo into a new file in FileUtil.getCachePath; the result comes
     * back to activity.onActivityResult with requestCode. From Android 7 the file is shared through
     * the FileProvider of the given authority. Returns the photo file's absolute path.
     */
    public static String fromCamera(Activity activity, int requestCode, String authority) {
        File file = new File(FileUtil.getCachePath(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No camera app: nothing is started and no result comes back.
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG into FileUtil.getCachePath, named after the source image at
     * path, and returns the written file's path (null when writing fails). The source file is
     * left as it is.
     */
    public static String cacheAvatorToDisk(Context context, String path, Bitmap bitmap) {
        String name = path == null ? String.valueOf(System.currentTimeMillis()) : new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File file = new File(FileUtil.getCachePath(context), "avatar_" + name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
