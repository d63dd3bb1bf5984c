/*
 * Describes one gift as a mutable serializable bean with several image URLs, id, name, tag text,
 * price and a times count; setters store values as given with no checks.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

/**
 * 礼物实体类
 */
public class GiftEntity implements Serializable {
    /**
     * Fixed at 1 so previously serialized gifts still load while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String gifImg;  // 动态gif礼物图片url
    private String bigImg;  // 大礼物图片
    private String recordImg;  // 收发礼物展示页面的图片
    /**
     * tag and tagImg are separate from giftTag, so each of the three must be set through its own
     * setter.
     */
    private String tagImg;
    private String tag;
    /**
     * The explicit 0 equals Java's default; setTimes accepts any int, negatives included.
     */
    private int times=0;
    private String giftId;  // 礼物id
    private String giftName;  // 礼物名称
    /**
     * Price is a whole int with no unit given here; setPrice takes any int, including negative
     * values.
     */
    private int price;  // 礼物价格  
    private String giftTag;  // 礼物说明
    public String getBigImg() {
        return bigImg;
    }
    public String getGifImg() {
        return gifImg;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftTag() {
        return giftTag;
    }

    public int getPrice() {
        return price;
    }

    public String getRecordImg() {
        return recordImg;
    }

    public String getTag() {
        return tag;
    }

    public String getTagImg() {
        return tagImg;
    }

    public int getTimes() {
        return times;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setGifImg(String gifImg) {
        this.gifImg = gifImg;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftTag(String giftTag) {
        this.giftTag = giftTag;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRecordImg(String recordImg) {
        this.recordImg = recordImg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
