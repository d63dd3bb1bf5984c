/*
 * Packs a file or directory tree into a zip archive and extracts archives into a directory, using
 * java.util.zip with 1024-byte copy buffers. zip opens the output streams, picks the prefix that
 * entry names are made relative to, and hands off to addFilesToZip, which recurses through
 * subdirectories and writes a directory entry before each one's contents. unZip walks the archive
 * entries, refuses any whose resolved path leaves the destination, and writes the rest to disk.
 * zip catches every exception and unZip every IOException, printing them instead of throwing.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * 压缩文件或目录
     *
     * @param srcDirectory     待压缩的文件目录或文件
     * @param destinationZipFilePath  压缩后存放路径
     */
    public static void zip(String srcDirectory, String destinationZipFilePath) {
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(destinationZipFilePath);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);

            File file = new File(srcDirectory);
            // 压缩单个文件时以其父目录作为相对路径的前缀
            String prefixDir = file.isDirectory() ? file.getPath() : file.getParent();
            addFilesToZip(file, prefixDir, zipOutputStream);
            zipOutputStream.closeEntry();
            zipOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed run deletes the partly written archive, but only if the output file was
            // opened.
            if (fileOutputStream != null) new File(destinationZipFilePath).delete();
        } finally {
            if (zipOutputStream != null) {
                try { zipOutputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (fileOutputStream != null) {
                try { fileOutputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
    }

    /**
     * 将文件添加到.zip中
     *
     * @param fileOrDir        文件或目录
     * @param prefixDir        目录
     * @param zipedOutputStream 输出流
     */
    private static void addFilesToZip(File fileOrDir, String prefixDir, ZipOutputStream zipedOutputStream)
    {
        File[] files;
        if (fileOrDir.isDirectory()) {
            files = fileOrDir.listFiles();
        } else {
            // 如果压缩的是一个文件，则只有一个文件的 File[] 集合
            files = new File[]{fileOrDir};
        }
        // Entry names drop prefixDir plus one separator character. Example: prefix /a/b (length 4)
        // and file /a/b/d/e.txt give substring(5), which is d/e.txt.
        int subIndex = prefixDir.length();
        byte[] buffer = new byte[1024];
        try {
            for (File file: files)
            {
                if (!file.isDirectory()) {
                    // 获得路径 去掉 prefixDir部分
                    String filename = file.getPath().substring(subIndex + 1);
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                        // 将Entry置于压缩文件中用于写入，转到该项的开始
                        zipedOutputStream.putNextEntry(new ZipEntry(filename));
                        int count;
                        // 读取写入
                        while ((count = bufferedInputStream.read(buffer)) > 0) {
                            zipedOutputStream.write(buffer, 0, count);
                        }
                    } finally {
                        // The source file is closed even when writing fails; closing the
                        // FileInputStream also ends reading through the buffered wrapper.
                        fileInputStream.close();
                    }
                } else {  // 写入目录条目并递归处理其内容
                    //获取相对的路径
                    String filename = file.getPath().substring(subIndex + 1) + "/";
                    zipedOutputStream.putNextEntry(new ZipEntry(filename));
                    // The recursion passes the same prefixDir, so nested entries stay relative to
                    // the top directory.
                    addFilesToZip(file, prefixDir, zipedOutputStream);
                }
            }
        } catch (Exception e) {
            // Any failure is rethrown unchecked, and zip's catch block handles it.
            throw new RuntimeException(e);
        }
    }

    /**
     * 解压文件
     *
     * @param sourceZipFilePath 待解压缩的文件路径
     * @param destinationDir 解压缩文件存放路径
     */
    public static void unZip(String sourceZipFilePath, String destinationDir) {
        // A destination without a trailing "//" gets one; File collapses repeated separators, so
        // "/out" and "/out//" name the same folder.
        if(!destinationDir.endsWith("//")) destinationDir=destinationDir+"//";
        File file=null;
        InputStream inputStream=null;
        OutputStream outputStream=null;
        Enumeration<?> enumeration=null;
        byte[] buffer=new byte[1024];
        int length=0;
        ZipFile zipFile=null;
        try {
            zipFile=new ZipFile(new File(sourceZipFilePath));
            for(enumeration= zipFile.entries();enumeration.hasMoreElements();){
                ZipEntry zipEntry=(ZipEntry)enumeration.nextElement();
                file=new File(destinationDir+zipEntry.getName());
                // Each entry's canonical path must lie under the destination's canonical path plus
                // a separator. An entry such as ../x resolves outside it, raises IOException and
                // stops extraction, while entries already written stay on disk.
                if(!file.getCanonicalPath().startsWith(new File(destinationDir).getCanonicalPath()+File.separator)){
                    throw new IOException("Entry is outside of the target dir: "+zipEntry.getName());
                }
                if(zipEntry.isDirectory()){
                    // Directory entries are only created; file entries first get any missing
                    // parent folders.
                    file.mkdirs();
                }else{
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    // Each entry is copied and both streams are closed before the next entry; the
                    // finally block closes them again, which matters only when an exception cut
                    // the copy short.
                    outputStream=new FileOutputStream(file);
                    inputStream=zipFile.getInputStream(zipEntry);
                    while((length=inputStream.read(buffer))>0){
                        outputStream.write(buffer,0,length);
                    }
                    outputStream.close();
                    inputStream.close();
                }
            }
            zipFile.close();
            DebugLog.d(" 文件解压成功 ");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(outputStream!=null){
                try { outputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if(inputStream!=null){
                try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if(zipFile!=null){
                try { zipFile.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
    }
}
