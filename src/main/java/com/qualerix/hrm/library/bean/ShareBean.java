/*
 * Carries the content of one share as settable fields. ShareUtils.showShare reads the title, the
 * title link, the text, the image address and the page link, and hands them to the share panel.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

/**
 * What a share shows: title and its link, text, picture, the shared page and a local image file.
 */
public class ShareBean implements Serializable {
    /**
     * Every field starts as null; ShareUtils passes whatever is set, null included, straight on.
     */
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private String fileName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * comment, site, siteUrl and fileName can be set but have no getters in this class.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
