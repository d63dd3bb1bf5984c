/*
 * Contract for a location source: initialise it with a Context, then start and stop updates, with
 * getters for the address and the city.
 */
package com.qualerix.hrm.library.attence.loc;

import android.content.Context;

public interface IGaoDeLocation {

    /**
     * 初始化GaoDeLocation实例
     */
    void initLocationClient(Context context);

    //获取地理位置详情
    String getLocationDetailAddress();

    //获取定位城市
    String getLocationCity();
    /**
     * 开始定位
     */
    void startLocationClient();

    /**
     * 停止定位
     */
    void stopLocationClient();

}
