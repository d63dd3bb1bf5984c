/*
 * Keeps one process-wide LRU map from address to Bitmap, capped by bytes rather than by count.
 * getIns lazily creates the single instance, and the other accessors all go through getBitmap and
 * putBitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存：按地址保存 Bitmap，总大小不超过可用内存的八分之一，超出时淘汰最久未用的
 */
public class ImageCache {

    private static ImageCache instance;

    private LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // The cap and sizeOf are both in bytes: with a 256 MB heap limit the cache holds
                // up to 32 MB of pixels, and a 100x100 ARGB_8888 bitmap counts 40000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageCache getIns(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public static ImageCache get(Context context) {
        return getIns(context);
    }

    public Bitmap getBitmap(String url) {
        return url == null ? null : cache.get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }

    public Bitmap getAsBitmap(String url) {
        return getBitmap(url);
    }

    public void put(String url, Bitmap bitmap) {
        putBitmap(url, bitmap);
    }
}
