/*
 * Scales a bitmap's size to fit a 120 dp square without enlarging: at density 2 the limit is 240
 * px, so 800x400 becomes 240x120, 100x50 stays, and 2000x1 gives 240x1 thanks to the one-pixel
 * floor.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.qualerix.dianshangbao.chat.model.ImageSize;

/**
 * 聊天图片在气泡里的显示大小：按原比例缩放，长边不超过 120dp（小图不放大）
 */
public class ImageSizeUtils {
    private static final int MAX_SIDE_DP = 120;

    public static ImageSize getImageSize(Bitmap bitmap) {
        int max = (int) (MAX_SIDE_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = Math.min(1f, (float) max / Math.max(w, h));
        return new ImageSize(Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)));
    }
}
