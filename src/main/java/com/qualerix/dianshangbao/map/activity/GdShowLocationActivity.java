/*
 * Shows a map centred on a position passed in the intent extras "lat", "lon" and "address", marks
 * it with a draggable marker, and keeps a high-accuracy location client running. onCreate asks for
 * coarse and fine location permission, and only the granted callback builds the screen. That path
 * goes initViews, then initMap, then startLocationClient. Fixes arrive in onLocationChanged, which
 * overwrites the shared latitude, longitude, address and city fields and forwards the fix to the
 * map's my-location layer. Because the locate button re-reads those same fields, after the first
 * successful fix it recentres on the device position rather than on the intent's.
 */
package com.qualerix.dianshangbao.map.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import unnamed.AppLog;

public class GdShowLocationActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener,
        AMapLocationListener {
    boolean firstLocate = true;
    private String str = "";
    private String address2 = "";
    private int sizeAddress = 0;

    private AMap aMap;// 定义一个地图
    private Marker marker;// 地图上的标记
    private MapView mapView;
    /**
     * Set by locationSource.activate and cleared by deactivate; onLocationChanged passes fixes on
     * only while this is non-null.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Created in startLocationClient; deactivate stops, destroys and nulls it, so a later
     * startLocationClient builds a fresh client.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private LatLng latLng;
    private CommonToolBar toolBar;
    // 我所在的地址
    private String address = "";
    /**
     * Decimal strings parsed by moveCameraToTarget; they start as the intent extras and are
     * replaced on every successful fix.
     */
    private String latitude = "";
    private String longitude = "";
    private String city;
    private Button actionButton;
    private TextView latLngText;
    private LinearLayout locationPanel;
    private LinearLayout mapContainer;
    private boolean permissionGranted = false;
    private boolean isEdit = true;
    private ImageButton locateButton;

    private TextView addressTitle, addressContent;

    /**
     * Registered with the map in initMap; the map hands it the listener that draws the my-location
     * indicator.
     */
    LocationSource locationSource = new LocationSource() {

        @Override
        public void activate(OnLocationChangedListener listener) {
            GdShowLocationActivity.this.locationListener = listener;
            if (GdShowLocationActivity.this.locationClient == null) {
            }

        }

        @Override
        public void deactivate() {
            // The listener is cleared first, so fixes still arriving afterwards are dropped by the
            // check in onLocationChanged.
            GdShowLocationActivity.this.locationListener = null;
            if (GdShowLocationActivity.this.locationClient != null) {
                GdShowLocationActivity.this.locationClient.stopLocation();
                GdShowLocationActivity.this.locationClient.onDestroy();
            }
            GdShowLocationActivity.this.locationClient = null;
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gd_show_locations);
        mapView = (MapView) findViewById(R.id.mMapView);
        // The MapView must get the saved bundle before getMap is used; onDestroy forwards the
        // matching call.
        mapView.onCreate(bundle);// 显示地图

        // Views, map and location client are all set up inside the granted callback, so a denial
        // leaves only the tip shown.
        requestLocationPermission();

    }

    private void requestLocationPermission() {
        setPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new BaseActivity.PermissionListener() {

            @Override
            public void permissionDenied() {
                permissionGranted = false;

                showNoPermissionTip("缺少权限", "该功能需要获取位置权限", false, "");
            }

            @Override
            public void permissionGranted() {
                permissionGranted = true;
                startLocating();
            }

        });
    }

    /**
     * 在指定位置添加一个可拖动的标记
     *
     * @param latLng
     */
    private void addMarker(LatLng latLng) {

        // Any earlier marker has already been removed by aMap.clear in moveCameraToTarget, so the
        // field holds the only marker.
        MarkerOptions markerOptions = new MarkerOptions();// 初始化一个marker设置类
        markerOptions.position(latLng);// 设置位置
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker());// 设置图标
        markerOptions.draggable(true);
        marker = aMap.addMarker(markerOptions);// 在地图上添加marker

    }

    private void startLocating() {
        initViews();

    }

    private void initViews() {
        toolBar = this.getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.setTitle("位置");
        toolBar.showLeftImageView();

        actionButton = (Button) findViewById(R.id.button1);

        latLngText = (TextView) findViewById(R.id.latlangLocation_txt);
        locationPanel = (LinearLayout) findViewById(R.id.llllll);
        mapContainer = (LinearLayout) findViewById(R.id.mapContainer);

        addressTitle = (TextView) findViewById(R.id.address_title);
        addressContent = (TextView) findViewById(R.id.address_content);
        locateButton = (ImageButton) findViewById(R.id.ibMLLocate);
        locateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                moveCameraToTarget();
            }
        });
        // Read before initMap runs, because initMap calls moveCameraToTarget, which parses these
        // two strings, e.g. "31.23" and "121.47".
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lon");
        address = getIntent().getStringExtra("address");
        AppLog.w("loca", latitude + "---" + longitude + "---" + address);
        // Both views show the intent address; later fixes change the address field but not these
        // views.
        addressTitle.setText(address);
        addressContent.setText(address);

        initMap();

        startLocationClient();
    }


    /**
     * 初始化地图
     */
    private void initMap() {
        // The null check makes map setup run once, even if initViews is reached again.
        if (aMap == null) {
            aMap = mapView.getMap();// 获取地图对象
            aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
            // Set before the my-location layer is enabled, so that layer gets its positions
            // through locationSource.
            aMap.setLocationSource(locationSource);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位

            moveCameraToTarget();
        }
    }

    /**
     * 显示地图移动到指定的点
     */
    private void moveCameraToTarget() {
        // Latitude must be the first argument to LatLng; e.g. "31.23" and "121.47" give
        // LatLng(31.23, 121.47).
        double lati = Double.valueOf(latitude);
        double longti = Double.valueOf(longitude);

        // Clearing every overlay before adding the marker keeps exactly one marker after each
        // recentre.
        aMap.clear();
        latLng = new LatLng(lati, longti);
        addMarker(latLng);
        // Zoom level 15; moveCamera jumps without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    /**
     * 开始定位
     */
    private void startLocationClient() {

        // An existing client is reused, but the options object is rebuilt on each call.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);// 初始化定位
        }
        locationClient.setLocationListener(this);// 设置定位回调监听
        locationOption = new AMapLocationClientOption();// 初始化AMapLocationClientOption对象

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
        locationOption.setNeedAddress(true);// 设置是否返回地址信息
        // Continuous mode with a 2000 ms interval gives about one callback every two seconds until
        // the client is stopped.
        locationOption.setOnceLocation(false);// 设置是否只定位一次
        locationOption.setWifiActiveScan(true);// 设置是否强制刷新WIFI
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);// 设置定位间隔,单位毫秒
        locationClient.setLocationOption(locationOption);// 给定位客户端对象设置定位参数

        if (locationClient != null) {
            locationClient.startLocation();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }

        // deactivate may already have destroyed and nulled the client, hence the null check.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLeftImageListener() {
        // The toolbar's left image closes the screen.
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Fixes are ignored until the map has activated locationSource.
        if (this.locationListener != null) {

            if (amapLocation != null) {
                // Error code 0 marks a usable fix; any other code is only logged, with its error
                // info, and the fields keep their old values.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    // 纬度
                    Double geoLat = amapLocation.getLatitude();
                    // 经度
                    Double geoLng = amapLocation.getLongitude();
                    city = amapLocation.getCity();

                    AppLog.w("poi", geoLat + "---" + geoLng);

                    // The parts are joined with no separator; e.g. city "A", district "B", street
                    // "C" and number "5" give "ABC5".
                    address = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet()
                            + amapLocation.getStreetNum();

                    latitude = amapLocation.getLatitude() + "";
                    longitude = amapLocation.getLongitude() + "";

                    city = amapLocation.getCity();

                    // This moves the my-location indicator; the camera and the marker stay where
                    // they are.
                    this.locationListener.onLocationChanged(amapLocation);

                } else {
                    String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                    AppLog.w("loca", errText);
                }
            }

        }
    }


}
