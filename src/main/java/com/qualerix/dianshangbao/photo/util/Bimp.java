/*
 * Holds the chosen pictures in one static list shared by every page in the process, with no
 * locking; the album and camera screens append to it.
 */
package com.qualerix.dianshangbao.photo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片：相册和拍照加入，写日报、报销、公告和聊天页面读取
 */
public class Bimp {
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
