/*
 * Downloads emoticon packs as zip files to external storage, unpacks them and records which packs
 * are installed. down checks that storage is mounted and that no download is running, then starts
 * a SmileyDownloadThread. That thread saves and unzips the file, adds the tag to a comma-separated
 * list in the app's simple settings and deletes the zip. It then shows a toast on the main thread
 * and runs every registered listener. checkInstalled and getInstalledSmilies read the same stored
 * list.
 */
package com.qualerix.dianshangbao.chat.service;

import android.os.Environment;
import android.text.TextUtils;

import com.qualerix.dianshangbao.base.AijuApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.ZipUtil;

public class ExtSmiliesDownloader {
    private final static String SMILIES_TAG = "myInstalledExtSmiles";
    private static final String CLEAR_TAG = "TagClearSmilies3.3";
    /**
     * A static flag that lets only one download start at a time. It is checked and set in down
     * under the class lock and cleared on the download thread.
     */
    private static volatile boolean downloading = false;

    /**
     * Callbacks run on the main thread after each successful install and stay registered until
     * removed.
     */
    private static ArrayList<Runnable> listener = new ArrayList<>();

    public static void addListener(Runnable r) {
        listener.add(r);
    }

    public static void removeListener(Runnable r) {
        listener.remove(r);
    }

    /**
     * An empty or null tag returns false without reading settings; otherwise the tag must exactly
     * match one stored entry.
     */
    public static boolean checkInstalled(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            String tags[] = getInstalledSmilies();
            for (String t : tags) {
                if (tag.equals(t))
                    return true;
            }
        }
        return false;
    }

    public static String[] getInstalledSmilies() {
        return AijuApplication.getInstance()
                .getSimpleSetting().getString(SMILIES_TAG, "").split(",");
    }

    /**
     * The class lock makes the check and set of downloading atomic between callers; a request made
     * while one is running only shows a toast and is dropped.
     */
    public static synchronized void down(final String tag, final String url) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (downloading) {
                ToastUtil.show("表情下载任务进行中，请稍后再试。");
                return;
            } else {
                ToastUtil.show("正在后台下载表情中...");
            }
            downloading = true;
            new SmileyDownloadThread(tag, url).start();
        } else {
            ToastUtil.show("SD卡不可用！无法下载表情");
        }
    }

    static class SmileyDownloadThread extends Thread {
        String url, tag;

        public SmileyDownloadThread(String t, String u) {
            // Appends the day count since the epoch, so the URL changes once per day; for example,
            // a clock of 259,200,000 ms gives 259,200 s, then 72 h, then ?t=3.
            url = u + "?t=" + (System.currentTimeMillis() / 1000 / 3600 / 24);
            tag = t;
        }

        // Unzips the package and stores the tags comma separated, vip and invite tags first
        private void installSmilies(File zipFile) {
            if (zipFile == null || !zipFile.exists())
                return;
            ZipUtil.unZip(zipFile.getAbsolutePath(), Environment.getExternalStorageDirectory() + "/dianshangbao/extsmilies/");
            String smilesTag = AijuApplication.getInstance().getSimpleSetting().getString(SMILIES_TAG, "") + "," + tag;
            String[] tags = smilesTag.split(",");
            boolean vip = false, invite = false;
            for (String t : tags) {
                if ("vipsmilies".equals(t))
                    vip = true;
                if ("invitesmilies".equals(t))
                    invite = true;
            }
            // Rebuilds the list with vipsmilies first, invitesmilies second and the rest in stored
            // order; stored abc,vipsmilies plus tag xyz becomes vipsmilies,abc,xyz.
            smilesTag = "";
            if (vip)
                smilesTag += "vipsmilies";
            if (invite)
                smilesTag += ",invitesmilies";
            for (String t : tags) {
                if ("vipsmilies".equals(t) || "invitesmilies".equals(t))
                    continue;
                smilesTag += "," + t;
            }
            // Without vipsmilies the rebuilt list starts with a comma, which is stripped here;
            // stored invitesmilies plus abc gives ,invitesmilies,abc and then invitesmilies,abc.
            if (smilesTag.startsWith(","))
                AijuApplication.getInstance().getSimpleSetting().edit()
                        .putString(SMILIES_TAG, smilesTag.substring(1)).commit();
            else
                AijuApplication.getInstance().getSimpleSetting().edit()
                        .putString(SMILIES_TAG, smilesTag).commit();
            zipFile.delete();

            // The toast and the listeners go through the main handler because this method runs on
            // the download thread.
            AijuApplication.mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.show("表情安装成功");
                    for (Runnable lish : listener) {
                        // Each listener is wrapped separately, so one that throws does not stop
                        // the rest from running.
                        try {
                            lish.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void run() {
            HttpURLConnection ucon = null;
            File fileName = null;
            FileOutputStream fos = null;
            try {
                {
                    URL downloadUrl;
                    LogUtil.w("smile", "download :" + url);
                    downloadUrl = new URL(url);
                    ucon = (HttpURLConnection) downloadUrl.openConnection();
                    ucon.setConnectTimeout(10000);
                    ucon.setReadTimeout(20000);
                    InputStream is = ucon.getInputStream();
                    ucon.connect();
                    int totalSize = ucon.getContentLength();
                    fileName = new File(Environment.getExternalStorageDirectory() + "/dianshangbao/extsmilies/" + tag + ".zip");
                    // mkdirs on the zip path creates the parent folders plus an empty folder with
                    // the zip's name; the delete below removes that folder, or an old zip, so
                    // createNewFile can make a fresh file.
                    fileName.mkdirs();
                    if (fileName.exists()) {
                        fileName.delete();
                    }
                    try {
                        fileName.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fos = new FileOutputStream(fileName);
                    byte[] buffer = new byte[1024 * 10];
                    int downloaded = 0;
                    int read = 0;
                    while ((read = is.read(buffer)) != -1) {
                        if (fos != null) {
                            fos.write(buffer, 0, read);
                            downloaded += read;
                        }
                    }
                    // An unknown Content-Length of -1 skips this check; a reported 50,000 bytes
                    // with only 40,000 read throws, and the catch deletes the partial file.
                    if (totalSize > 0 && downloaded < totalSize)
                        throw new IOException("incomplete download");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                if (fileName != null)
                    fileName.delete();
                fileName = null;
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                    ucon.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is cleared before installSmilies runs, so a new download may start
                // while this one is still unzipping.
                downloading = false;
            }
            // Install is skipped when the download failed, since fileName is then null.
            installSmilies(fileName);

        }
    }
}
