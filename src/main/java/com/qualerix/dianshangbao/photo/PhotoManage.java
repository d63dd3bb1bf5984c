/*
 * Gives one lazily created PhotoManage for the whole process, so a notifyPicUpdate call on it
 * reaches every watcher registered on that same instance.
 */
package com.qualerix.dianshangbao.photo;

import com.qualerix.albumlibrary.AlbumManager;

/**
 * 选图完成的通知：Bimp.tempSelectBitmap 变化后通知等待图片的页面（同 AlbumManager，独立的一组观察者）
 */
public class PhotoManage extends AlbumManager {
    private static PhotoManage ins;

    public interface IPictureUpdate extends PicUpdateWatcher {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized PhotoManage getIns() {
        if (ins == null) {
            ins = new PhotoManage();
        }
        return ins;
    }
}
