/*
 * A full-screen popup that downloads an APK from a URL and then launches the installer. The
 * constructor inflates and shows the popup, then starts a worker thread that picks a directory and
 * streams the file in down_file. The worker reports through sendMsg codes that the handler turns
 * into updateView calls: 0 starts progress, 1 updates it, 3 updates speed, 2 installs and -1
 * reports failure and dismisses. fileSize, downLoadFileSize and downSpeed are written by the
 * worker and read by updateView. Setting installTag to false silences all later updates, including
 * the install step.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import unnamed.AppInfo;

public class UpdateEcbaoDialog extends PopupWindow {
    private View view;
    private Context mContext;
    private TextView mFileSize;
    private TextView mFileName;
    private TextView mProcessTv;
    private TextView mSpeed;
    private TextView mConfirm;
    private ProgressBar mProcegressBar;
    private String fileName;
    private int fileSize;
    private int downLoadFileSize;
    private float downSpeed;
    private String downUrl;
    public Thread thread;
    /**
     * When false, updateView ignores every code, so neither progress nor installation happens.
     */
    public boolean installTag = true;
    private String downLoadPath;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the dialog must
     * be created on the main thread for view updates to be legal.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
				updateView(msg.what);
			}
            super.handleMessage(msg);
        }

    };

    /**
     * The view argument serves only as the anchor for showAtLocation; the popup is shown before
     * the download thread starts.
     */
    public UpdateEcbaoDialog(Context context, View view, String url) {

        super(context);
        mContext = context;
        this.downUrl = url;
        initView(view);
        fileSize = 0;
        downLoadFileSize = 0;
        mProcegressBar.setMax(100);
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String sdDir = null;
                boolean sdCardExist = Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED);
                // Uses the external storage root when it is mounted, otherwise the app's private
                // files directory; either path ends with a separator so the file name can be
                // appended.
                if (sdCardExist) {
                    sdDir = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                    downLoadPath = sdDir + File.separator;

                } else {
					/* 没有内存卡 则设这个路径 */
                    downLoadPath = mContext.getFilesDir().getPath() + File.separator;
                }

                // Only an IOException becomes code -1; the RuntimeException for a null stream ends
                // the thread with no message to the UI.
                try {
                    down_file(downUrl, downLoadPath);
                } catch (IOException e) {
                    sendMsg(-1);
                    e.printStackTrace();
                }

            }
        });

        thread.start();
    }

    private void initView(View view) {
        // this.view holds the inflated content, while the parameter of the same name is used below
        // only as the anchor.
        this.view = View.inflate(mContext, R.layout.dialog_update_process, null);
        mFileName = (TextView) this.view.findViewById(R.id.apk_file_name);
        mFileSize = (TextView) this.view.findViewById(R.id.apk_file_size);
        mProcessTv = (TextView) this.view.findViewById(R.id.progress_txt);
        mConfirm = (TextView) this.view.findViewById(R.id.update_confirm);
        mSpeed = (TextView) this.view.findViewById(R.id.update_speed);
        mProcegressBar = (ProgressBar) this.view.findViewById(R.id.update_download_processbar);
        mProcegressBar.setVisibility(View.VISIBLE);
        mProcegressBar.setIndeterminate(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(false);
        setContentView(this.view);
        showAtLocation(view, Gravity.CENTER, 0, 0);
        // Consuming the back key prevents the popup from being closed that way during the
        // download.
        this.view.setOnKeyListener(new View.OnKeyListener() { // back键监听

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }

        });
    }

    // 下载文件
    public void down_file(String url, String path) throws IOException {
        // Always saves as update.apk, overwriting any earlier download in the same directory.
        fileName = "update.apk";
        // Mode 705 grants others read and execute on the directory, and 604 grants others read on
        // the file.
        AppInfo.exec(new String[]{"chmod", "705", downLoadPath});
        AppInfo.exec(new String[]{"chmod", "604", downLoadPath + fileName});
        URL myURL = new URL(url);
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        FileOutputStream fos = null;
        try {
        this.fileSize = conn.getContentLength();// 根据响应获取文件大小
        // An unknown length (-1) or zero aborts with an IOException, which the worker reports as a
        // failure.
        if (this.fileSize <= 0) {
            throw new IOException("无法获知文件大小 ");
        }
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        fos = new FileOutputStream(path + fileName);
        byte[] buf = new byte[1024];
        downLoadFileSize = 0;
        sendMsg(0);
        long startTime = System.currentTimeMillis();
        int ch;
        while ((ch = is.read(buf)) != -1) {
            fos.write(buf, 0, ch);
            downLoadFileSize += ch;
            // Elapsed time is whole seconds, raised to at least 1 to avoid dividing by zero. For
            // example, 512000 bytes after 0.4 s gives time 1 and a speed of 500 KB/s.
            int time = (int) (((System.currentTimeMillis() - startTime)) / 1000);
            if (time == 0) {
                time = 1;
            }
            this.downSpeed = (float) downLoadFileSize / (float) time / 1024.0f;
            // Each chunk of up to 1024 bytes posts both a speed update and a progress update.
            sendMsg(3);
            sendMsg(1);
        }
        } catch (IOException e) {
            is.close();
            throw e;
        } finally {
            if (fos != null) {
                fos.close();
            }
        }

        try {
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Code 2, which starts installation, is posted only after the stream has been read to its
        // end.
        sendMsg(2);
    }

    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;// 此处发值 用于选择进度条
        handler.sendMessage(msg);
    }

    private void updateView(int flag) {
        if (installTag) {
            int rate = 0;
            switch (flag) {
                // Case 0 deliberately falls through: it sets the bar maximum to the byte count and
                // then shows current progress the same way as case 1.
                case 0:
                    mProcegressBar.setMax(fileSize);
                    // 继续刷新进度
                case 1:
                    mProcegressBar.setProgress(downLoadFileSize);
                    // The long cast stops overflow. For example, 30,000,000 bytes times 100
                    // exceeds the int maximum, while 5,000,000 of 20,000,000 bytes gives 25.
                    rate = (int) ((long) downLoadFileSize * 100 / fileSize);
                    mProcessTv.setText(String.valueOf(Math.abs(rate)) + "%");
                    break;
                case 2:
                    install();
                    Toast.makeText(mContext, "文件下载完成,正在安装", Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                case 3:
                    mSpeed.setText(AppInfo.expireStringCut(String.valueOf(Math.abs(downSpeed))) + "kb/s");
                    break;
                default:
                    break;
            }

        }
    }

    // 下载完成后自动安装
    private void install() {
        File apkfile = new File(downLoadPath + fileName);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.qualerix.ecbao.fileprovider", apkfile);//在AndroidManifest中的android:authorities值
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");

        }
        mContext.startActivity(intent);
        // Restores full window opacity; the cast means the constructor's context must be an
        // Activity.
        setBackgroundAlpha(1.0f);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams mWindowParams = ((Activity) mContext).getWindow().getAttributes();
        mWindowParams.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(mWindowParams);
    }
}
