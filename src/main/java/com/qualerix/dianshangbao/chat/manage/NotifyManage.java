/*
 * Process-wide registry of listeners notified when new messages arrive. The instance is created on
 * the first getIns call. notifyUpdate posts one task to the application's main handler, which
 * calls every registered listener in registration order on the main thread. The list holds strong
 * references, so owners should call removeNotifyInterface when they go away.
 */
package com.qualerix.dianshangbao.chat.manage;

import com.qualerix.dianshangbao.base.AijuApplication;

import java.util.ArrayList;

import unnamed.LogUtil;

public class NotifyManage {

    public interface INotifyInterface {
        void NotifyInterface();
    }

    private ArrayList<INotifyInterface> msgComingWatcherList = new ArrayList<>();

    private static NotifyManage instance;

    public static NotifyManage getIns() {
        if (instance == null) {
            instance = new NotifyManage();
        }
        return instance;
    }

    public void addNotifyInterface(INotifyInterface ini) {
        // Duplicates are allowed: a listener added twice is called twice per update, and remove
        // drops one occurrence.
        msgComingWatcherList.add(ini);
    }

    public void notifyUpdate() {
        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Adding or removing a listener from inside NotifyInterface during this loop makes
                // the ArrayList iterator throw ConcurrentModificationException.
                for (INotifyInterface ini : msgComingWatcherList) {
                    LogUtil.w("xmppmsg","图片处理中");
                    ini.NotifyInterface();
                }
            }
        });
    }

    public void removeNotifyInterface(INotifyInterface ini) {
        msgComingWatcherList.remove(ini);
    }
}
