package com.qualerix.albumlibrary.util;

/**
 * 相册配置
 */
public class AlbumConfig {
    /**
     * 最多可选的图片数
     */
    public static int maxCount = 9;
}
