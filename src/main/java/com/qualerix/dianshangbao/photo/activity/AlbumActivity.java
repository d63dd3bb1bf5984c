/*
 * Measures the size of the shared PictureCache.selectedItems list when the album opens. On finish
 * it treats only the items appended after that point as this visit's picks, moves them into
 * Bimp.tempSelectBitmap as ImageItems and sends one update notice.
 */
package com.qualerix.dianshangbao.photo.activity;

import android.os.Bundle;

import com.qualerix.albumlibrary.util.PictureCache;
import com.qualerix.albumlibrary.util.PictureItem;
import com.qualerix.dianshangbao.photo.PhotoManage;
import com.qualerix.dianshangbao.photo.util.Bimp;
import com.qualerix.dianshangbao.photo.util.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册（聊天等页面用）：界面同 albumlibrary 的相册；关闭时把这次选中的图片从 PictureCache 移到
 * Bimp.tempSelectBitmap，再由 PhotoManage 通知等待图片的页面。
 */
public class AlbumActivity extends com.qualerix.albumlibrary.activity.AlbumActivity {
    /** 打开相册时 PictureCache 里已有的图片数，之后加入的才是这次选的 */
    private int cachedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the count reflects the cache as it was on entry.
        cachedCount = PictureCache.selectedItems.size();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        int size = PictureCache.selectedItems.size();
        // If nothing was appended, nothing is moved and no notice is sent.
        if (size > cachedCount) {
            // Copied into a new list because subList is only a view, and removeAll on the backing
            // list would invalidate it.
            List<PictureItem> picked = new ArrayList<PictureItem>(PictureCache.selectedItems.subList(cachedCount, size));
            PictureCache.selectedItems.removeAll(picked);
            for (PictureItem p : picked) {
                ImageItem item = new ImageItem();
                item.setImagePath(p.getImagePath());
                item.setFile(new File(p.getImagePath()));
                item.setBitmap(p.getBitmap());
                Bimp.tempSelectBitmap.add(item);
            }
            // Sent once, after every picked item has been added.
            PhotoManage.getIns().notifyPicUpdate();
        }
        super.finish();
    }
}
