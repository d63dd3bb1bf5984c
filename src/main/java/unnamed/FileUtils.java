/*
 * File helpers for external storage: create an empty file in a folder, report whether storage is
 * mounted, and dump a message with device build fields to a fixed log file.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

public class FileUtils {

    /**
     * 在SDCard中创建文件
     *
     * @throws IOException
     */
    public static File createSDFile(String folder, String fileName) throws IOException {
        String folderPathStr = Environment.getExternalStorageDirectory().toString() + "/" + folder;// 获取程序文件根目录
        File folderFile = new File(folderPathStr);
        if (!folderFile.exists()) {
            folderFile.mkdirs();// 创建新的文件夹
        }
        File file = new File(folderFile.getPath(), fileName);
        // An existing file is deleted and recreated, so the caller always gets a new, empty file.
        if (!file.exists()) {
            file.createNewFile();
        } else {
            file.delete();
            file.createNewFile();
        }
        return file;
    }

    /**
     * 判断SD卡是否可用
     */
    public static boolean getSDCardState() {
        // True only for MEDIA_MOUNTED; storage mounted read-only reports a different state and
        // gives false.
        return android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void writeLog(String msg) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            File f = new File("/sdcard/dsbservice.txt");
            // Opening without append replaces the log on every call, so the file holds only the
            // latest message.
            FileOutputStream outstr = new FileOutputStream(f);
            try {
            String time = "time:" + System.currentTimeMillis() + "\n";
            outstr.write(time.getBytes());
            outstr.flush();
            outstr.write(msg.toString().getBytes());
            outstr.flush();
            {
                // Writes every public field of Build as a name=value line, with each value read
                // through get(null).
                Field[] fields = Build.class.getFields();
                for (int i = 0; i < fields.length; i++) {
                    Field f1 = fields[i];
                    f1.setAccessible(true);
                    String st = f1.getName() + "=" + f1.get(null).toString() + "\n";
                    outstr.write(st.getBytes());
                    outstr.flush();
                }
            }
            } finally {
                // The inner finally closes the stream even when a write or field read throws. The
                // outer catch then prints the exception, so one failing field ends the dump early.
                outstr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
