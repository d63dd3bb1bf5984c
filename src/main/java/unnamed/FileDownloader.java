/*
 * Downloads a URL on a new background thread into a file named by Md5Util.md5 of the URL, under
 * dianshangbao/chatdata on external storage. It reports progress, success or failure through a
 * DownloadCallback. download only builds the target path and starts a DownloadThread. That thread
 * opens the connection, streams the body to the file and calls the callback from its own thread,
 * not the caller's.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    /**
     * 下载文件
     */
    public static void download(Context act, String url, DownloadCallback callback) {
        DebugLog.d("download file:" + url);
        // When storage is not mounted, only a toast is shown and the callback is never called.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String saveDir = Environment.getExternalStorageDirectory() + "/dianshangbao/chatdata/";
            File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The same URL always maps to the same file name, so a repeat download overwrites the
            // earlier file.
            String saveFile = file + "/" + Md5Util.md5(url);
            File bigfile = new File(saveFile);
            DownloadThread task = new DownloadThread(url, bigfile, callback);
            task.start();
        } else {
            ToastUtil.show("SD卡状态不可用！");
        }
    }

    /**
     * Holds one URL, target file and callback, so each download runs in its own thread instance.
     */
    static class DownloadThread extends Thread {
        private String url;
        private File file;
        private DownloadCallback callback;

        public DownloadThread(String url, File file, DownloadCallback callback) {
            this.url = url;
            this.file = file;
            this.callback = callback;
        }

        @Override
        public void run() {
            super.run();
            HttpURLConnection connection = null;
            FileOutputStream fos = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting may take 10 seconds and each read may wait 20; a timeout surfaces as
                // an IOException and ends in failed().
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                InputStream is = connection.getInputStream();
                connection.connect();
                double rate = 0;
                // getContentLength is -1 when the server sends no length, which skips every
                // progress report below.
                double contentlength = connection.getContentLength();
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    rate += len;
                    // When the length is known, this is reported after every 1 KB buffer, so the
                    // callback runs often.
                    if (contentlength > 0) {
                        // Progress is the percentage of bytes received so far: 2,048 of 10,240
                        // gives 20.
                        callback.updownload((int) (rate / contentlength * 100));
                    }

                }
                LogUtil.d("file_name", file.getParent() + "/" + file.getName());
                // success gets the file's full path, joined from its parent directory and name.
                callback.success(file.getParent() + "/" + file.getName());

            } catch (MalformedURLException e) {
                e.printStackTrace();
                callback.failed();
            } catch (IOException e) {
                e.printStackTrace();
                callback.failed();
            } finally {
                // The file is closed before the connection is dropped, on success and failure
                // alike.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every method here is called on the download thread.
     */
    public interface DownloadCallback {
        /**
         * 下载文件成功
         */
        void success(String path);

        /**
         * 下载文件失败
         */
        void failed();

        /**
         * 更新下载进度
         */
        void updownload(int rate);
    }
}
