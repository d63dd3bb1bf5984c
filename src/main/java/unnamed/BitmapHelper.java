package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 图片加载的回调
 */
public class BitmapHelper {

    public interface ImageLoadedListener {
        /**
         * @param drawable      加载到的图片，失败时为 null
         * @param invocationTag 图片地址
         */
        void imageLoaded(Drawable drawable, String invocationTag);
    }
}
