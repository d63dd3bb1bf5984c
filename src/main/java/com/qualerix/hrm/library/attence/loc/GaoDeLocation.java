/*
 * Wraps the AMap location client. initLocationClient must run first: it builds the client on the
 * application context with high-accuracy, repeating options and attaches the listener. After that,
 * startLocationClient and stopLocationClient control updates. Every fix goes to one static
 * OnLocationListening shared by all instances. A success becomes a readable address string, while
 * permission failures and other errors go to their own callbacks.
 */
package com.qualerix.hrm.library.attence.loc;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;

public class GaoDeLocation implements IGaoDeLocation {
    private AMapLocationClient locationClient = null;
    /**
     * Because this is static, setOnLocationListening affects every instance. It must be set before
     * any location arrives, since the callback calls it without a null check.
     */
    static OnLocationListening mOnLocationListening = null;

    public interface OnLocationListening {
        void getLocationDataListening(String result, AMapLocation aMapLocation);

        void getGaoDeLocError(String errMsg);

        void lackLocPermission(String errMsg);
    }

    public static void setOnLocationListening(OnLocationListening onLocationListening) {
        mOnLocationListening = onLocationListening;
    }


    @Override
    public void initLocationClient(Context context) {
        // The client is built on the application context, so it does not keep a reference to the
        // caller's context.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }



    @Override
    public String getLocationDetailAddress() {
        return null;
    }

    @Override
    public String getLocationCity() {
        return null;
    }


    @Override
    public void startLocationClient() {
        // Does nothing when the client is already running, so repeated calls do no harm.
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }


    @Override
    public void stopLocationClient() {
        locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
    }

    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // Gives a label in the form "City District StreetPoi": the street and the POI name
                // are joined with no space between them.
                String result = location.getCity()+" "+location.getDistrict()+" "+location.getStreet()+location.getPoiName();
                mOnLocationListening.getLocationDataListening(result, location);
            }else if (null != location && location.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                mOnLocationListening.lackLocPermission(location.getErrorInfo());
            }else {
                mOnLocationListening.getGaoDeLocError("定位失败");
            }
        }
    };

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式
        mOption.setGpsFirst(false);// 可选，设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);// 可选，设置网络请求超时时间
        // Since single-shot mode is off, a new fix arrives every 2000 ms and reaches the listener
        // until stopLocationClient is called.
        mOption.setInterval(2000);// 可选，设置定位间隔
        mOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);// 可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);
        // 可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);
        // 可选，设置网络请求的协议
        mOption.setSensorEnable(false);// 可选，设置是否使用传感器
        mOption.setWifiScan(true); // 可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); // 可选，设置是否使用缓存定位
        return mOption;
    }
}
