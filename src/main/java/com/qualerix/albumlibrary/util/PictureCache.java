/*
 * Holds the chosen pictures in one static list reached through two names, so items added through
 * selectedItems show up when reading pictures, until either field is reassigned.
 */
package com.qualerix.albumlibrary.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的缓存：相册和拍照把图片加到selectedItems，等待图片的页面从pictures读取（同一个列表）
 */
public class PictureCache {
    public static List<PictureItem> pictures = new ArrayList<PictureItem>();
    public static List<PictureItem> selectedItems = pictures;
}
