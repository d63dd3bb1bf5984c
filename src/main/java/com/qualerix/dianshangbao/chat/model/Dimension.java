/*
 * Holds a width and height as two public int fields, both defaulting to 0.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 尺寸类模型
 */
public class Dimension{
    public int mWidth;
    public int mHeight;
}
