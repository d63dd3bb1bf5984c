/*
 * Serializable read-only attachment record; size is kept as a String, so callers must parse it
 * before doing arithmetic.
 */
package com.my.baselibrary.manage.datamanage.beans;

/**
 * 附件/图片：地址、缩略图、文件名与大小（字节）
 */
public class ImageModel implements java.io.Serializable {
    private String src;
    private String thumb;
    private String title;
    private String size;

    public String getSrc() {
        return src;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

}
