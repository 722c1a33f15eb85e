/*
 * Starts Glide loads into image views or bitmap targets, each guarded by canLoad so nothing starts
 * for a null context or a finishing or destroyed activity. The circle variants decode to a bitmap,
 * center-crop it and hand it to CircleImageViewTarget, which wraps the bitmap in a circular
 * drawable before showing it.
 */
package com.dh.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image loading through Glide.
 */
public class ImageUtil {

    public static void displayImage(Context context, String url, ImageView iv) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).into(iv);
    }

    /**
     * Loads the image center-cropped into a circle; placeholderResId is shown while loading and
     * when loading fails.
     */
    public static void displayImageCircleCenterCrop(Activity activity, String url, ImageView iv, int placeholderResId) {
        if (!canLoad(activity)) {
            return;
        }
        // asBitmap is required here because CircleImageViewTarget rounds a Bitmap, not a generic
        // drawable.
        Glide.with(activity).load(url).asBitmap().centerCrop()
                .placeholder(placeholderResId).error(placeholderResId)
                .into(new CircleImageViewTarget(iv));
    }

    public static void displayImageCircleCenterCrop(Activity activity, String url, ImageView iv) {
        if (!canLoad(activity)) {
            return;
        }
        Glide.with(activity).load(url).asBitmap().centerCrop().into(new CircleImageViewTarget(iv));
    }

    /**
     * Loads the image as a Bitmap into target.
     */
    public static void loadImage(Context context, String url, SimpleTarget<Bitmap> target) {
        if (!canLoad(context)) {
            return;
        }
        // asBitmap makes Glide deliver a decoded Bitmap, which is what a SimpleTarget<Bitmap>
        // expects.
        Glide.with(context).load(url).asBitmap().into(target);
    }

    /**
     * Glide refuses to start a load for a destroyed activity.
     */
    private static boolean canLoad(Context context) {
        // A null context returns false instead of reaching Glide.with.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Both a finishing and a destroyed activity are refused, so no load starts while the
            // screen is closing.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    private static class CircleImageViewTarget extends BitmapImageViewTarget {

        CircleImageViewTarget(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(Bitmap resource) {
            // setCircular clips the bitmap to a circle whose diameter is its shorter side.
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
            drawable.setCircular(true);
            view.setImageDrawable(drawable);
        }
    }
}
