/*
 * Holds an image resource id and a title for one row shown by ListItemView.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.customview;

public  class ListItem {
    private int imageId;
    private String title;

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Both values are required here, and imageId goes straight to ImageView.setImageResource, so
     * it must be a drawable resource id.
     */
    public ListItem(int imageId, String title) {
        this.imageId = imageId;
        this.title = title;
    }
}
