/*
 * Keeps a process-wide list of listeners and passes any object to each of them on the main thread
 * through AijuApplication's main handler. Screens register with addNotifyInterface and stop
 * receiving calls once removed with removeNotifyInterface.
 */
package com.qualerix.dianshangbao.chat.listener;

import com.qualerix.dianshangbao.base.AijuApplication;

import java.util.ArrayList;

public class SsoListener {
    //消息通知接口
    public interface INotifyInterface {
        void ssoInterface(Object object);
    }
    //消息通知监听列表
    //界面实现此接口并注册后,有通知时会在主线程调用ssoInterface叫你处理
    private  ArrayList<INotifyInterface> msgComingWatcherList = new ArrayList<INotifyInterface>();

    private static SsoListener instance ;
    public static SsoListener getIns(){
        if(instance==null){instance = new SsoListener();}
        return instance;
    }

    public void addNotifyInterface(INotifyInterface ini){
        msgComingWatcherList.add(ini);
    }

    public void notifyUpdate(final Object object){
        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the posted task runs rather than when notifyUpdate is
                // called, and a listener added twice is called twice.
                for(INotifyInterface ini : msgComingWatcherList){
                    ini.ssoInterface(object);
                }

            }
        });

    }

    public void removeNotifyInterface(INotifyInterface ini){
        msgComingWatcherList.remove(ini);
    }

}
