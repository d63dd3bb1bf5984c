/*
 * Describes one local short video: display name, file URI, duration, thumbnail URI and size. These
 * are fixed at construction, and a mutable delete-mode flag is added. Only uri and isdel can be
 * read here.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 本地小视频列表的一项（dsb/im/video 下的一个文件）；名字为 "0" 的一项是“录制”入口。
 * isdel 表示长按后显示删除按钮。
 */
public class BitmapEntity {
    private String name;
    private String uri;
    private long duration;
    private String uriThumb;
    private long size;
    /**
     * Starts false and changes only through setIsdel.
     */
    private boolean isdel;

    public BitmapEntity(String name, String uri, long duration, String uriThumb, long size) {
        this.name = name;
        this.uri = uri;
        this.duration = duration;
        this.uriThumb = uriThumb;
        this.size = size;
    }

    public String getUri() {
        return uri;
    }

    public boolean getIsdel() {
        return isdel;
    }

    public void setIsdel(boolean isdel) {
        this.isdel = isdel;
    }
}
