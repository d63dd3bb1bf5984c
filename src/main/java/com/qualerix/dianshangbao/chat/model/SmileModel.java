/*
 * Holds one emoticon as a name string, a tag string and a bitmap that stays null until set, with
 * no logic beyond getters and setters.
 */
package com.qualerix.dianshangbao.chat.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class SmileModel implements Serializable {

    /**
     * bitmap : null
     * emoName : tuzki_24
     * tag : [/吻]
     */

    private Bitmap bitmap;
    private String emoName;
    private String tag;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getEmoName() {
        return emoName;
    }

    public String getTag() {
        return tag;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setEmoName(String emoName) {
        this.emoName = emoName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
