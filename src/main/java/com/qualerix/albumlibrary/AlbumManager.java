/*
 * A process-wide observer list: pages register a watcher, and notifyPicUpdate calls pictureUpdate
 * on each registered watcher after pictures are picked. The single instance is created lazily
 * under the class lock.
 */
package com.qualerix.albumlibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图的通知中心：选图完成后通知正在等待图片的页面刷新
 */
public class AlbumManager {

    /**
     * 图片更新的观察者
     */
    public interface PicUpdateWatcher {
        void pictureUpdate();
    }

    /**
     * 同PicUpdateWatcher
     */
    public interface PictureUpdateWatcher extends PicUpdateWatcher {
    }

    private static AlbumManager ins;
    private final List<PicUpdateWatcher> watchers = new ArrayList<PicUpdateWatcher>();

    public static synchronized AlbumManager getIns() {
        if (ins == null) {
            ins = new AlbumManager();
        }
        return ins;
    }

    public void addPicUpdateWatcher(PicUpdateWatcher watcher) {
        // Null and duplicate registrations are ignored, so each watcher is called at most once per
        // notification.
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public void removePicUpdateWatcher(PicUpdateWatcher watcher) {
        // Removing a watcher that isn't registered does nothing.
        watchers.remove(watcher);
    }

    public void notifyPicUpdate() {
        // Iterates over a copy, so a watcher may add or remove watchers while it is being
        // notified.
        for (PicUpdateWatcher watcher : new ArrayList<PicUpdateWatcher>(watchers)) {
            watcher.pictureUpdate();
        }
    }
}
