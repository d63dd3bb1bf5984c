package com.qualerix.dianshangbao.photo.util;

import java.io.Serializable;

/**
 * Saved form of a chosen picture (ImageItem) kept with a report draft: plain paths and the
 * picture date as text ("yyyy-MM-dd HH:mm:ss"), so the draft can be stored as JSON.
 */
public class ImageItemModel implements Serializable {
    private String imageId;
    private String thumbnailPath;
    private String imagePath;
    private String filePath;
    private String picdate;
    private boolean selected;

    public String getImageId() {
        return imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPicdate() {
        return picdate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPicdate(String picdate) {
        this.picdate = picdate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
