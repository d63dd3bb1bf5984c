/*
 * Opens a chooser that either takes a camera photo or hands off to this package's AlbumActivity. A
 * camera result is saved to a file, wrapped as an ImageItem, appended to Bimp.tempSelectBitmap and
 * announced through PhotoManage. Other results and clicks fall through to the base class.
 */
package com.qualerix.dianshangbao.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.qualerix.albumlibrary.util.FileUtils;
import com.qualerix.dianshangbao.photo.PhotoManage;
import com.qualerix.dianshangbao.photo.util.Bimp;
import com.qualerix.dianshangbao.photo.util.ImageItem;
import com.qualerix.ecbao.R;

import java.io.File;

/**
 * OA 页面的选图入口（拍照 / 相册）：同 albumlibrary 的 UploadPictureActivity，
 * 但选中的图片放进 Bimp.tempSelectBitmap 并通过 PhotoManage 通知页面；相册用本包的 AlbumActivity。
 * 回调 OnUploadSuccess 只在裁剪后直接上传时调用（本选图框不提供裁剪）。
 */
public class UploadPictureActivity extends com.qualerix.albumlibrary.activity.UploadPictureActivity {
    /**
     * Request code that tells this class's own camera result apart from results the base class
     * handles.
     */
    private static final int TAKE_PHOTO = 20;

    public interface OnUploadSuccess extends UploadCallback {
    }

    public static void launch(Activity act, OnUploadSuccess listener, boolean enableCrop, int size, int param,
                              int ptype) {
        // Passes 0 for num.
        launch(act, listener, enableCrop, size, param, ptype, 0);
    }

    public static void launch(Activity act, OnUploadSuccess listener, boolean enableCrop, int size, int param,
                              int ptype, int num) {
        // Started with startActivity, not for a result, so picks reach the caller only through
        // Bimp and PhotoManage.
        Intent intent = new Intent(act, UploadPictureActivity.class);
        intent.putExtra("isCrop", enableCrop);
        intent.putExtra("size", size);
        intent.putExtra("param", param);
        intent.putExtra("p", ptype);
        intent.putExtra("num", num);
        act.startActivity(intent);
    }

    @Override
    public void photo() {
        // No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the "data" extra.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is left entirely to the base class.
        if (requestCode != TAKE_PHOTO) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // On cancel or missing extras nothing is added, but the activity still finishes below.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The name is the prefix plus the current milliseconds, so photos taken at different
            // times do not share a file name.
            String photoName = "dsb" + System.currentTimeMillis();
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            FileUtils.saveBitmap(bitmap, photoName);
            ImageItem item = new ImageItem();
            // Path built from the same name passed to saveBitmap; for a name such as dsb123 it is
            // SAVE_DIR + "dsb123.jpg".
            item.setImagePath(FileUtils.SAVE_DIR + photoName + ".jpg");
            item.setFile(new File(item.getImagePath()));
            item.setBitmap(bitmap);
            Bimp.tempSelectBitmap.add(item);
            PhotoManage.getIns().notifyPicUpdate();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Opens the local album, passes num on, and finishes so that leaving the album returns to
        // the calling page rather than to this chooser.
        if (v.getId() == R.id.localBt) {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("num", getIntent().getIntExtra("num", 0));
            startActivity(intent);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
