/*
 * Holds a named group of image items with a count and a selection flag.
 */
package com.dh.selectimagelib.bean;

import java.util.ArrayList;

public class ImageBucket {

    public int count = 0;
    public String bucketName;
    public ArrayList<ImageItem> imageList;
    public boolean isSelected = false;


}
