package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture address into an ImageView with Glide; the given resource shows while loading
 * and when the address fails.
 */
public class ImageLoadHelper {

    public static void glideImageLoad(Context context, String url, ImageView imageView, int defaultRes) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }
}
