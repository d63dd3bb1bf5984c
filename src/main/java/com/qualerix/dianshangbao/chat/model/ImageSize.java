/*
 * An immutable width and height pair, set once in the constructor and never changed.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 聊天图片在消息气泡里显示的宽高（像素）
 */
public class ImageSize {
    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
