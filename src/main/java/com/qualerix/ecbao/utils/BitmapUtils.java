/*
 * Converts between Base64 text and Bitmaps. Decoding builds an image from the decoded bytes, while
 * encoding compresses to JPEG at quality 50 and Base64-encodes the result; null input gives null
 * output.
 */
package com.qualerix.ecbao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static Bitmap getBitmapByString(String imgSrc){
        Bitmap bitmap = null;
        if (imgSrc != null) {
            // Malformed Base64 makes decode throw IllegalArgumentException, while valid Base64 of
            // non-image bytes makes decodeStream return null.
            byte[] buf = Base64.decode(imgSrc,Base64.DEFAULT);
            ByteArrayInputStream bas = new ByteArrayInputStream(buf);
            bitmap = BitmapFactory.decodeStream(bas);

        }
        return bitmap;
    }
    public static String setBitmapByString(Bitmap bitmap) {
        String val= null;
        if (bitmap != null){
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            byte[] bytes=bos.toByteArray();
            val=Base64.encodeToString(bytes, Base64.DEFAULT);

        }
        return val;
    }
}
