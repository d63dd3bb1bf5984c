/*
 * Glide image-loading helpers and a builder for assets file URLs.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）与 assets 地址
 */
public class AssetUtils {

    /**
     * assets 中文件的地址，例如 "gif_emo.gif" 得 "file:///android_asset/gif_emo.gif"
     */
    public static String getAssetGifUrl(String fileName) {
        // The name is appended as given; a leading slash yields a double slash.
        return "file:///android_asset/" + fileName;
    }

    public static void glideImageLoad(Context context, String url, ImageView imageView) {
        // Loads with Glide's defaults: no placeholder and no error image.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载网络图片，加载中与失败时显示 defaultResId
     */
    public static void glideImageLoad(Context context, String url, ImageView imageView, int defaultResId) {
        Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
    }

    /**
     * 加载为圆形图片
     */
    public static void loadCirclePic(Context context, ImageView imageView, String url, int defaultResId) {
        // CircleCrop crops the loaded image into a circle; the placeholder and error images are
        // shown as given.
        Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId)
                .transform(new CircleCrop(context)).into(imageView);
    }
}
