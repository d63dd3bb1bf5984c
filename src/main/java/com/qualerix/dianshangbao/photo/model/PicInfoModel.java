/*
 * One picture returned by a multi-picture upload, exposing only its id.
 */
package com.qualerix.dianshangbao.photo.model;

/**
 * 多图上传返回的一张图片
 */
public class PicInfoModel {
    private String id;

    public String getId() {
        return id;
    }
}
