/*
 * Creates folders and files on external storage and writes bitmaps there as JPEG. createSDFile
 * joins dir straight onto the storage root, so dir must bring its own leading slash. saveBitmap
 * always writes under the fixed SAVE_DIR.
 */
package com.qualerix.albumlibrary.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储卡文件工具
 */
public class FileUtils {
    /**
     * 拍照图片的保存目录
     */
    public static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/albumapp/photo/";

    /**
     * 存储卡是否可用
     */
    public static boolean getSDCardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 在存储卡的dir目录下建文件（目录不存在时先建目录）
     */
    public static File createSDFile(String dir, String fileName) throws IOException {
        // No separator is added: dir "/a/b" gives the storage root followed by "/a/b".
        File folder = new File(Environment.getExternalStorageDirectory() + dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        // An existing file is returned as it is and is not emptied.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 把图片存为SAVE_DIR下的name.jpg
     */
    public static void saveBitmap(Bitmap bitmap, String name) {
        File folder = new File(SAVE_DIR);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name + ".jpg"));
            // JPEG quality 90 on the 0 to 100 scale. Write errors are printed and not thrown, so
            // the caller gets no result to check.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream on both paths, after success and after an
            // IOException.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
