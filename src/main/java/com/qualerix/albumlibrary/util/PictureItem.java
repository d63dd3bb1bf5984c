/*
 * Pairs one chosen picture's local path with its bitmap. Both are null until set.
 */
package com.qualerix.albumlibrary.util;

import android.graphics.Bitmap;

/**
 * 选中的一张图片：本地路径和缩略图
 */
public class PictureItem {
    private String imagePath;
    /**
     * The item holds a reference to the decoded bitmap, so every item in a list keeps its bitmap
     * in memory.
     */
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
