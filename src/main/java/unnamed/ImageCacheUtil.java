/*
 * Resolves a picture address to a file under external storage named by the MD5 of the address, and
 * starts a FileDownloader download when that file is not there. setImageSrc either shows the local
 * file at once or waits for loadImage, whose result is posted to the main handler. loadImage2 only
 * starts a download.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qualerix.dianshangbao.base.AijuApplication;

import java.io.File;

/**
 * 网络图片（礼物、表情图）的本地缓存：用 FileDownloader 下载到 SD 卡，文件名是地址的 MD5。
 */
public class ImageCacheUtil {

    /**
     * 已下载到本地的文件路径；还没有下载时返回 ""
     */
    public static String getLocalImageFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The name depends only on the address, so the same url always maps to the same file; a
        // missing file yields "".
        File file = new File(Environment.getExternalStorageDirectory() + "/dianshangbao/chatdata/" + Md5Util.md5(url));
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /**
     * 下载到本地缓存，完成后在主线程回调（失败时 drawable 为 null）
     */
    public static void loadImage(final String url, final BitmapHelper.ImageLoadedListener listener) {
        FileDownloader.download(AijuApplication.getInstance(), url, new FileDownloader.DownloadCallback() {
            @Override
            public void success(final String path) {
                // createFromPath returns null when the file cannot be decoded, so listeners must
                // handle a null drawable even on success.
                post(listener, Drawable.createFromPath(path), url);
            }

            @Override
            public void failed() {
                post(listener, null, url);
            }

            @Override
            public void updownload(int rate) {
            }
        });
    }

    /**
     * 只下载到本地缓存，不回调
     */
    public static void loadImage2(String url) {
        // Skips the download when the file already exists; with a null listener, post drops the
        // result.
        if (TextUtils.isEmpty(getLocalImageFile(url))) {
            loadImage(url, null);
        }
    }

    /**
     * 显示图片：有缓存直接显示，否则下载后显示
     */
    public static void setImageSrc(final ImageView imageView, String url) {
        String local = getLocalImageFile(url);
        if (!TextUtils.isEmpty(local)) {
            imageView.setImageDrawable(Drawable.createFromPath(local));
            return;
        }
        loadImage(url, new BitmapHelper.ImageLoadedListener() {
            @Override
            public void imageLoaded(Drawable drawable, String invocationTag) {
                // Null means the download or decode failed; the view then keeps whatever it showed
                // before.
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        });
    }

    private static void post(final BitmapHelper.ImageLoadedListener listener, final Drawable drawable, final String url) {
        if (listener == null) {
            return;
        }
        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.imageLoaded(drawable, url);
            }
        });
    }
}
