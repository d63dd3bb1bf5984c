/*
 * Extends PictureItem with an id, a thumbnail path, a selection flag, a compressed file and a
 * date. getBitmap decodes a reduced copy from disk the first time it is asked and no bitmap is set
 * yet.
 */
package com.qualerix.dianshangbao.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualerix.albumlibrary.util.PictureItem;

import java.io.File;
import java.util.Date;

/**
 * 选中的一张图片（相册或拍照）：PictureItem 加图片 id、缩略图、压缩文件和拍摄时间
 */
public class ImageItem extends PictureItem {
    /**
     * Public with no getter here, so it is read directly as a field.
     */
    public String imageId;
    private String thumbnailPath;
    private boolean selected;
    private File file;
    private Date picdate;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Date getPicdate() {
        return picdate;
    }

    public void setPicdate(Date picdate) {
        this.picdate = picdate;
    }

    /**
     * 没有位图时（如从草稿恢复）按缩略图或原图路径解码一张小图
     */
    @Override
    public Bitmap getBitmap() {
        // Decodes only when no bitmap is held, then stores the result so later calls skip
        // decoding.
        if (super.getBitmap() == null) {
            // Prefers the thumbnail path and falls back to the full image path.
            String path = thumbnailPath != null ? thumbnailPath : getImagePath();
            if (path != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A sample size of 4 keeps every fourth pixel on each side, so a 4000x3000 file
                // decodes to 1000x750, one sixteenth of the pixels.
                opts.inSampleSize = 4;
                // decodeFile returns null for a missing or unreadable file, so callers can still
                // get null.
                setBitmap(BitmapFactory.decodeFile(path, opts));
            }
        }
        return super.getBitmap();
    }
}
