/*
 * One album photo: its file path and whether the picker has it selected.
 */
package com.dh.selectimagelib.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
    public String imagePath;
    public boolean isSelected = false;
}
