/*
 * Decodes an image stream into a Bitmap or a Drawable through one shared instance; the Drawable
 * path reuses the Bitmap path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 从输入流解码图片（头像 vCard 的图片数据）
 */
public class BitmapUtil {
    private static BitmapUtil instance;

    /**
     * Creates the single instance on first use; synchronized so two first calls cannot each create
     * one.
     */
    public static synchronized BitmapUtil getInstance() {
        if (instance == null) {
            instance = new BitmapUtil();
        }
        return instance;
    }

    public Bitmap InputStream2Bitmap(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }

    /** 解码失败时返回 null */
    public Drawable InputStream2Drawable(InputStream is) {
        Bitmap bitmap = InputStream2Bitmap(is);
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }
}
