/*
 * Queries MediaStore for external images and groups them into ImageBucket albums. A lazily created
 * process-wide instance keeps the ContentResolver set by init and caches the last list it built,
 * so init must run before the first query. Each list starts with a bucket holding every image,
 * newest first. After it comes one bucket per album name, in the order each name first appeared.
 */
package com.dh.selectimagelib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dh.selectimagelib.bean.ImageBucket;
import com.dh.selectimagelib.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 读取系统相册，按相册分组
 */
public class AlbumHelper {
    private static final String ALL_BUCKET_NAME = "所有图片";

    private static AlbumHelper instance;

    private ContentResolver mContentResolver;
    /**
     * The list built by the last query; handed out again unless a refresh is asked for.
     */
    private ArrayList<ImageBucket> mBucketList;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (mContentResolver == null) {
            // Keeps the application context's resolver, so the singleton holds no Activity; later
            // init calls keep the first resolver.
            mContentResolver = context.getApplicationContext().getContentResolver();
        }
    }

    /**
     * 得到相册列表，第一个是包含所有图片的相册（没有图片时为空相册），其后按相册名分组
     *
     * @param refresh 是否重新查询
     */
    public ArrayList<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || mBucketList == null) {
            // A refresh replaces the cached list; callers still holding the old list keep seeing
            // its contents.
            mBucketList = buildImagesBucketList();
        }
        return mBucketList;
    }

    private ArrayList<ImageBucket> buildImagesBucketList() {
        ImageBucket allBucket = new ImageBucket();
        allBucket.bucketName = ALL_BUCKET_NAME;
        allBucket.imageList = new ArrayList<>();
        LinkedHashMap<String, ImageBucket> bucketMap = new LinkedHashMap<>();

        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // 最新的图片在前
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media._ID + " DESC");
        if (cursor != null) {
            try {
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows without a file path are skipped, so they appear in no bucket and are
                    // not counted.
                    if (path == null) {
                        continue;
                    }
                    // A null album name is a valid LinkedHashMap key, so all such rows share one
                    // bucket whose name is null.
                    String bucketName = cursor.getString(bucketIndex);
                    ImageItem imageItem = new ImageItem();
                    imageItem.imagePath = path;
                    // The same ImageItem object goes into the all-images bucket and into its album
                    // bucket, so setting isSelected through one is seen through the other.
                    allBucket.imageList.add(imageItem);

                    ImageBucket bucket = bucketMap.get(bucketName);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = bucketName;
                        bucket.imageList = new ArrayList<>();
                        bucketMap.put(bucketName, bucket);
                    }
                    bucket.imageList.add(imageItem);
                }
            } finally {
                // Closing in finally also releases the cursor when getColumnIndexOrThrow throws.
                cursor.close();
            }
        }
        // Counts come from list sizes after the loop: 3 images in Camera and 2 in Screenshots give
        // counts 5, 3 and 2.
        allBucket.count = allBucket.imageList.size();

        ArrayList<ImageBucket> list = new ArrayList<>();
        list.add(allBucket);
        for (ImageBucket bucket : bucketMap.values()) {
            bucket.count = bucket.imageList.size();
            list.add(bucket);
        }
        return list;
    }
}
