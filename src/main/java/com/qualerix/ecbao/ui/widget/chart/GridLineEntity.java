/*
 * Data for one GridViewLine cell: the value text, its title and a show-image flag.
 */
package com.qualerix.ecbao.ui.widget.chart;

public class GridLineEntity {
    private String value;
    private String title;
    private boolean isShowImage;


    /**
     * Argument order differs: this constructor takes the title first, while the three-argument one
     * takes the value first; isShowImage stays false here.
     */
    public GridLineEntity(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public GridLineEntity(String value, String title, boolean isShowImage){
        this.value = value;
        this.title = title;
        this.isShowImage = isShowImage;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isShowImage() {
        return isShowImage;
    }

    public void setShowImage(boolean isShowImage) {
        this.isShowImage = isShowImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
