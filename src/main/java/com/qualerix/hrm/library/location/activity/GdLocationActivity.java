/*
 * Lets the user pick a place on an AMap 2D map and returns it as JSON in the activity result.
 * onCreate builds the toolbar and views, init wires the map and the listeners, and initLocation
 * starts continuous location; the first successful fix after fri is set places a marker and
 * centres the camera there. The marker follows the camera, and when a move ends the camera target
 * is reverse geocoded to fill the nearby place list. Typing runs a keyword search in the current
 * city and shows its results in place of the map; picking one moves the camera and puts that place
 * at the head of the nearby list. Confirming builds a LocationMsgModel from the selected nearby
 * item, while back or the left icon return an empty "result".
 */
package com.qualerix.hrm.library.location.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.location.adapter.GaodePoiAdapter;
import com.qualerix.hrm.library.location.adapter.GdSearchAdapter;
import com.qualerix.hrm.library.location.model.LocationMsgModel;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.LoadingDialogHelper2;
import unnamed.ToastUtil;

public class GdLocationActivity extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, ToolbarListener {

    /**
     * The activity itself, used as the Context inside the anonymous listeners below, where this
     * would mean the listener.
     */
    private GdLocationActivity instance;

    private AMap aMap;
    private MapView mapView;
    /**
     * Last point the camera was sent to, taken from a location fix or from a picked list item.
     */
    private LatLng locationLatLng;
    private ImageButton ibMLLocate;
    private Button btMapZoomIn, btMapZoomOut;
    private LinearLayout llMLMain;
    /**
     * These two values serve both as the states for showMapOrSearch and as the message codes for
     * loadingHandler.
     */
    public static final int SHOW_MAP = 0;
    private static final int SHOW_SEARCH_RESULT = 1;
    private EditText etMLCityPoi;
    private TextView tvShowLocation;
    /**
     * The only marker on the map, created by addMarker after a first fix. While it is null, camera
     * moves neither move a marker nor start reverse geocoding.
     */
    private Marker marker2;

    //pio搜索相关属性
    private ListView lvAroundPoi, lvSearchPoi;
    /**
     * Built once over searchPoiList and only notified afterwards, so searchPoiList is always
     * changed in place rather than replaced.
     */
    private GdSearchAdapter mSearchPoiAdapter;
    /**
     * Spinning image shown in place of the nearby list while a reverse geocode for a picked search
     * result is pending.
     */
    private ImageView ivMLPLoading;
    private PoiResult poiResult;
    private PoiSearch poiSearch;
    /**
     * Latest keyword query, kept so that onPoiSearched can drop results that belong to an older
     * query.
     */
    private PoiSearch.Query query;
    /**
     * Static, so one list is shared by every instance of this activity and outlives any one of
     * them.
     */
    private static List<PoiItem> searchPoiList;
    /**
     * Handed to GaodePoiAdapter on the first update and refilled in place afterwards; the
     * adapter's selected index points into it when the user confirms.
     */
    private List<PoiItem> aroundPoiList;
    private GaodePoiAdapter mAroundPoiAdapter;

    /**
     * Created lazily by initLocation. deactivate stops it, destroys it and sets it to null, so the
     * next initLocation creates a new client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Given by the map through locationSource.activate. onLocationChanged ignores every fix while
     * this is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Delay in milliseconds between retries of runnable, and before its first run.
     */
    private int TIME = 3000;
    /**
     * The current choice. An empty area, Latitude or longitude means no place is chosen yet, and
     * confirming then fails and restarts location.
     */
    private String locationInfo = "", Latitude = "", longitude = "", city = "", area = "", name = "";
    /**
     * True means the next successful fix is applied to the map and to the choice fields. It is
     * cleared after that one fix, so the later fixes that arrive every 2000 ms do not move the map
     * away from the user's pick.
     */
    private boolean fri = true;
    private static Animation hyperspaceJumpAnimation = null;
    /**
     * Always reset to 0 before a search, so only the first page of 30 results is ever requested.
     */
    private int currentPage = 0;
    /**
     * Point most recently sent to reverse geocoding.
     */
    private LatLonPoint latLonPoint;
    /**
     * Created during field initialisation, so it posts runnable to the thread that builds the
     * activity.
     */
    private Handler handler = new Handler();
    /**
     * 30 000 ms. After this the SHOW_MAP message hides the spinner if no nearby list has replaced
     * it.
     */
    private static final int DELAY_DISMISS = 30 * 1000;
    /**
     * City from the latest first fix. Unlike city, it is not overwritten by geocoding or list
     * picks, and it is the city sent in the confirmed result.
     */
    private String _city = "";
    /**
     * This is a retry loop. Every TIME ms it restarts location and re-arms the first-fix flag. It
     * stops rescheduling once area, Latitude and longitude are non-empty, so a nearby list that
     * stays empty does not pull the map back to the device fix. Until then it keeps posting
     * itself, and only onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            try {
                if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(Latitude) && !TextUtils.isEmpty(longitude)) {
                    handler.removeCallbacks(runnable);
                } else {
                    fri = true;
                    initLocation();
                    handler.postDelayed(this, TIME);
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    //定位后地图与定位点同步
    private boolean isCanUpdateMap = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate has to run before init, because init calls getMap. instance has to be
        // set before init, because the listeners use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd_locations);
        instance = this;
        LoadingDialogHelper2.closeWaittingDialog();
        mCommonToolBar = getCommonToolBar();
        mCommonToolBar.setmListener(this);
        mCommonToolBar.setTitle("位置");
        mCommonToolBar.showLeftImageView();
        mCommonToolBar.showRightTextView();
        mCommonToolBar.setrightTitle("确定");

        ibMLLocate = (ImageButton) findViewById(R.id.ibMLLocate);

        etMLCityPoi = (EditText) findViewById(R.id.etMLCityPoi);

        tvShowLocation = (TextView) findViewById(R.id.tvShowLocation);
        // Hidden, but onLocationChanged and search picks still write text into it.
        tvShowLocation.setVisibility(View.GONE);

        lvAroundPoi = (ListView) findViewById(R.id.lvPoiList);
        lvSearchPoi = (ListView) findViewById(R.id.lvMLCityPoi);

        ivMLPLoading = (ImageView) findViewById(R.id.ivMLPLoading);
        btMapZoomIn = (Button) findViewById(R.id.btMapZoomIn);
        btMapZoomOut = (Button) findViewById(R.id.btMapZoomOut);
        llMLMain = (LinearLayout) findViewById(R.id.llMLMain);

        mapView = (MapView) findViewById(R.id.mMapView); //地图
        mapView.onCreate(savedInstanceState);
        init();
        initLocation();
        // First retry runs TIME ms after the initial initLocation call above and repeats until a
        // place is chosen.
        handler.postDelayed(runnable, TIME);
    }

    private CommonToolBars mCommonToolBar;

    /**
     * Adds a draggable marker with the default icon and keeps it in marker2. onLocationChanged
     * clears the map first, so there is only ever one marker.
     */
    private void addMarker(LatLng latlng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
        markerOptions.draggable(true);
        marker2 = aMap.addMarker(markerOptions);
    }

    private void init() {
        // Map setup runs once. The location source has to be set so that the map calls activate
        // and provides mListener.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setOnCameraChangeListener(this);
            aMap.setLocationSource(locationSource);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
        }

        // Tapping the search box while it holds text runs the search again.
        etMLCityPoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etMLCityPoi.getText().toString().trim().length() > 0) {
                    getPoiByPoiSearch();
                }
            }
        });

        ibMLLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-arming fri makes the next fix re-centre the map and overwrite the choice
                // fields with the device's position.
                fri = true;
                initLocation();
            }
        });

        btMapZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Suppresses the reverse geocode that this zoom's camera move would trigger.
                isCanUpdateMap = false;
                changeCamera(CameraUpdateFactory.zoomIn(), null);

            }
        });

        btMapZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCanUpdateMap = false;
                changeCamera(CameraUpdateFactory.zoomOut(), null);

            }
        });

        // Each text change starts a new search, and onPoiSearched drops results of superseded
        // queries. Clearing the text empties the results, returns to the map and hides the
        // keyboard.
        etMLCityPoi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    getPoiByPoiSearch();
                } else {
                    if (searchPoiList != null) {
                        searchPoiList.clear();
                    }
                    showMapOrSearch(SHOW_MAP);
                    hideSoftinput(instance);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lvAroundPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a nearby item only marks it in the adapter and moves the camera; the
                // list itself stays the same because the geocode is suppressed.
                isCanUpdateMap = false;
                if (mAroundPoiAdapter != null)
                    mAroundPoiAdapter.setType(position);
                AppLog.w("map1", "111111111111111-1");
                locationLatLng = new LatLng(aroundPoiList.get(position).getLatLonPoint().getLatitude(), aroundPoiList.get(position).getLatLonPoint().getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));
                PoiItem temp2 = aroundPoiList.get(position);
                locationInfo = temp2.getCityName() + temp2.getTitle();
                Latitude = temp2.getLatLonPoint().getLatitude() + "";
                longitude = temp2.getLatLonPoint().getLongitude() + "";
                // Here area holds just the snippet. onRightTextListener rebuilds it from the
                // selected item anyway.
                area = temp2.getSnippet();
                city = temp2.getCityName();
                name = temp2.getTitle();
            }
        });


        lvSearchPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a search result. The fields and camera are updated exactly as for a
                // nearby pick, and then the nearby list is rebuilt around the picked place.
                hideSoftinput(instance);
                isCanUpdateMap = false;
                tvShowLocation.setText(searchPoiList.get(position).getTitle());
                AppLog.w("map2", "111111111111111-2");
                PoiItem temp2 = searchPoiList.get(position);
                locationLatLng = new LatLng(searchPoiList.get(position).getLatLonPoint().getLatitude(), searchPoiList.get(position).getLatLonPoint().getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));

                locationInfo = temp2.getCityName() + temp2.getTitle();
                Latitude = temp2.getLatLonPoint().getLatitude() + "";
                longitude = temp2.getLatLonPoint().getLongitude() + "";
                area = temp2.getSnippet();
                city = temp2.getCityName();
                name = temp2.getTitle();
                // The picked place heads the nearby list and is selected, so confirming sends it.
                if (aroundPoiList == null) {
                    aroundPoiList = new ArrayList<PoiItem>();
                }
                aroundPoiList.clear();
                aroundPoiList.add(temp2);
                updatePoiListAdapter(aroundPoiList, 0);
                reverseGeoCode(temp2.getLatLonPoint().getLatitude(), temp2.getLatLonPoint().getLongitude());

                // The message is queued with 0 delay, so it runs after this handler returns, after
                // updatePoiListAdapter above. The spinner therefore covers the one-item list until
                // reverseGeoCode refills it or 30 s pass.
                if (ivMLPLoading != null && ivMLPLoading.getVisibility() == View.GONE) {
                    loadingHandler.sendEmptyMessageDelayed(SHOW_SEARCH_RESULT, 0);
                }

                // Switching back also clears searchPoiList, which is safe because temp2 has
                // already been copied into aroundPoiList.
                showMapOrSearch(SHOW_MAP);
            }
        });
    }

    /**
     * 按经纬度逆地理编码，刷新周边poi列表
     */
    private void reverseGeoCode(double lat, double lng) {
        // Lists the places around a tapped search result, below it, by reverse geocoding its
        // coordinates.
        latLonPoint = new LatLonPoint(lat, lng);
        GeocodeSearch geocoderSearch = new GeocodeSearch(instance);
        geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only rCode 1000 reads the result. Every other code, including 27 and 32, just
                // shows its number in a toast.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        String addressName = result.getRegeocodeAddress().getFormatAddress();
                        StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                        String street = streetNumber.getStreet();
                        String num = streetNumber.getNumber();
                        AppLog.w("poi", addressName + "-----------" + result.getRegeocodeAddress().getCity());
                        List<PoiItem> temp = result.getRegeocodeAddress().getPois();
                        if (aroundPoiList == null) {
                            aroundPoiList = new ArrayList<PoiItem>();
                        }
                        // The nearby list is refilled in place after the picked place the click
                        // put first, so the adapter that holds this same list instance sees the
                        // new items.
                        aroundPoiList.subList(Math.min(1, aroundPoiList.size()), aroundPoiList.size()).clear();
                        if (temp != null) {
                            // The picked place is among the places around itself; it stays listed
                            // once, first.
                            temp.removeAll(aroundPoiList);
                            aroundPoiList.addAll(temp);
                        } else {
                            Toast.makeText(instance, "该周边没有热点", Toast.LENGTH_SHORT).show();
                        }
                        updatePoiListAdapter(aroundPoiList, 0);
                    } else {
                        ToastUtil.show(rCode + "");
                    }
                } else if (rCode == 27) {
                    ToastUtil.show(rCode + "");
                } else if (rCode == 32) {
                    ToastUtil.show(rCode + "");
                } else {
                    ToastUtil.show(rCode + "");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

            }
        });
    }

    /**
     * activate only stores the map's callback and does not start the client; initLocation does
     * that. deactivate stops and destroys the client and sets it to null.
     */
    LocationSource locationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener listener) {
            mListener = listener;
            if (mlocationClient == null) {
            }
        }

        @Override
        public void deactivate() {
            mListener = null;
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
            mlocationClient = null;
        }
    };

    /**
     * SHOW_SEARCH_RESULT swaps the nearby list for the spinning image and schedules SHOW_MAP 30 s
     * later. SHOW_MAP only hides the spinner; showing the list again is left to
     * updatePoiListAdapter.
     */
    Handler loadingHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_SEARCH_RESULT:
                    hyperspaceJumpAnimation = AnimationUtils.loadAnimation(instance, R.anim.dialog_loading_animation);
                    lvAroundPoi.setVisibility(View.GONE);
                    ivMLPLoading.setVisibility(View.VISIBLE);
                    ivMLPLoading.startAnimation(hyperspaceJumpAnimation);

                    if (ivMLPLoading != null && ivMLPLoading.getVisibility() == View.VISIBLE) {
                        loadingHandler.sendEmptyMessageDelayed(SHOW_MAP, DELAY_DISMISS);
                    }
                    break;
                case SHOW_MAP:
                    if (ivMLPLoading != null) {
                        ivMLPLoading.clearAnimation();
                        ivMLPLoading.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Reuses the client, or creates one, then sets this activity as the listener and a fresh
     * option before starting: high accuracy, with address, continuous fixes every 2000 ms and mock
     * locations off. It is called from onCreate, from runnable every TIME ms until a place is
     * chosen, from the locate button and from a failed confirm.
     */
    private void initLocation() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(instance);
        }
        if (mlocationClient.isStarted()) {
        }
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        // 设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    /**
     * Uses the search box's window token to hide the keyboard, and does nothing when the input
     * method manager is not active.
     */
    private void hideSoftinput(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(etMLCityPoi.getWindowToken(), 0);
        }
    }

    /**
     * Any state other than SHOW_SEARCH_RESULT shows the map. Showing the map also empties
     * searchPoiList in place, so the search adapter's list is emptied as well.
     */
    private void showMapOrSearch(int state) {
        if (state == SHOW_SEARCH_RESULT) {
            llMLMain.setVisibility(View.GONE);
            lvSearchPoi.setVisibility(View.VISIBLE);
        } else {
            lvSearchPoi.setVisibility(View.GONE);
            llMLMain.setVisibility(View.VISIBLE);
            if (searchPoiList != null) {
                searchPoiList.clear();
            }
        }
    }

    /**
     * The update is animated once over 1000 ms, so zoomIn or zoomOut gives one zoom step per tap.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 1000, callback);
    }

    /**
     * The adapter shares searchPoiList, so after the first call a notify is enough to show the
     * refilled list. The results then replace the map.
     */
    private void updateCityPoiListAdapter() {
        if (mSearchPoiAdapter == null) {
            mSearchPoiAdapter = new GdSearchAdapter(instance, searchPoiList);
            lvSearchPoi.setAdapter(mSearchPoiAdapter);
        } else {
            mSearchPoiAdapter.notifyDataSetChanged();
        }
        showMapOrSearch(GdLocationActivity.SHOW_SEARCH_RESULT);
    }

    /**
     * Always hides the spinner and shows the nearby list. The first call binds this list instance
     * to a new adapter, and later calls pass it with type to setNewList.
     */
    private void updatePoiListAdapter(List<PoiItem> list, int type) {
        ivMLPLoading.clearAnimation();
        ivMLPLoading.setVisibility(View.GONE);
        lvAroundPoi.setVisibility(View.VISIBLE);
        if (mAroundPoiAdapter == null) {
            mAroundPoiAdapter = new GaodePoiAdapter(instance, list);
            lvAroundPoi.setAdapter(mAroundPoiAdapter);
        } else {
            mAroundPoiAdapter.setNewList(list, type);
        }
    }


    /**
     * 开始进行poi搜索
     */
    public void getPoiByPoiSearch() {
        // Searches the box's trimmed text with an empty type, limited to city, which comes from
        // the first fix or the latest camera geocode. It requests page 0 with up to 30 items, and
        // the query is stored for the check in onPoiSearched.
        currentPage = 0;
        query = new PoiSearch.Query(etMLCityPoi.getText().toString().trim(), "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    //返回键
    @Override
    public void onBackPressed() {
        // Back while search results are open goes back to the map instead of closing. onKeyDown
        // finishes with an empty result only while the map is shown.
        if (llMLMain.getVisibility() == View.GONE) {
            showMapOrSearch(SHOW_MAP);
        } else {
            finish();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraPosition != null && marker2 != null) {
            LatLng latLng = cameraPosition.target;
            marker2.setPosition(latLng);
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (marker2 != null) {
            // One-shot suppression: this skipped move re-enables geocoding for the next one.
            if (!isCanUpdateMap) {
                isCanUpdateMap = true;
            } else {
                LatLng latLng = cameraPosition.target;
                latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                /**
                 * 逆地理编码查询条件：
                 * 逆地理编码查询的地理坐标点、查询范围、坐标类型。
                 */
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                GeocodeSearch geocoderSearch = new GeocodeSearch(instance);
                geocoderSearch.getFromLocationAsyn(query);
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        if (rCode == 1000) {
                            // 解析result获取地址描述信息
                            if (result != null && result.getRegeocodeAddress() != null
                                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                                String addressName = result.getRegeocodeAddress().getFormatAddress();
                                StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                                String street = streetNumber.getStreet();
                                String num = streetNumber.getNumber();
                                city = result.getRegeocodeAddress().getCity();
                                AppLog.w("poi", addressName + "-----------" + result.getRegeocodeAddress().getCity());
                                List<PoiItem> temp = result.getRegeocodeAddress().getPois();
                                AppLog.w("poi", new Gson().toJson(temp));
                                if (aroundPoiList == null) {
                                    aroundPoiList = new ArrayList<PoiItem>();
                                }
                                // Cleared in place because the nearby adapter holds this same list
                                // instance.
                                aroundPoiList.clear();
                                if (temp != null) {
                                    aroundPoiList.addAll(temp);
                                } else {
                                    Toast.makeText(instance, "该周边没有热点", Toast.LENGTH_SHORT).show();
                                }
                                updatePoiListAdapter(aroundPoiList, 0);
                            } else {
                                ToastUtil.show(rCode + "");
                            }
                        } else if (rCode == 27) {
                            ToastUtil.show(rCode + "");
                        } else if (rCode == 32) {
                            ToastUtil.show(rCode + "");
                        } else {
                            ToastUtil.show(rCode + "");
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

                    }

                });

                AppLog.w("poi", latLng.latitude + "---" + latLng.longitude);

            }

        }
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed and the location client is stopped through deactivate. Removing
        // runnable stops the retry loop from posting to a finished activity.
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onDestroy();
        }

        if (locationSource != null) {
            locationSource.deactivate();
        }

        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }


    }

    @Override
    protected void onPause() {
        // onPause, onResume and onSaveInstanceState are forwarded to the MapView, which needs
        // these lifecycle calls to manage the map.
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && llMLMain.getVisibility() != View.GONE) {
            Intent it = new Intent();
            it.putExtra("result", "");
            instance.setResult(Activity.RESULT_OK, it);
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        Intent it = new Intent();
        it.putExtra("result", "");
        instance.setResult(Activity.RESULT_OK, it);
        finish();
        return true;
    }

    @Override
    public boolean onRightTextListener() {

        // With no complete choice, shows a failure toast and restarts location, but fri is not
        // re-armed, so the map moves only if a later fix applies it.
        if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(Latitude) && !TextUtils.isEmpty(longitude)) {
            // The adapter is null until a nearby list has been shown, and the selected index must
            // lie inside aroundPoiList.
            if (mAroundPoiAdapter != null && mAroundPoiAdapter.selected < aroundPoiList.size()) {
                // The returned place always comes from the nearby list at the adapter's selected
                // index; a place picked from search results heads that list. An empty nearby list
                // gives the failure toast below.
                PoiItem temp2 = aroundPoiList.get(mAroundPoiAdapter.selected);
                locationInfo = temp2.getCityName() + temp2.getTitle();
                Latitude = temp2.getLatLonPoint().getLatitude() + "";
                longitude = temp2.getLatLonPoint().getLongitude() + "";
                // Falls back to the current city when the item has none.
                city = TextUtils.isEmpty(temp2.getCityName()) ? city : temp2.getCityName();
                name = temp2.getTitle();
                // For example, city "A", snippet "B Road" and title "C" give area "AB RoadC",
                // which becomes the model's address.
                area = city + temp2.getSnippet() + temp2.getTitle();

                LocationMsgModel mm = new LocationMsgModel();
                mm.setAddress(area);
                mm.setLatitude(Latitude);
                mm.setLongitude(longitude);
                // The model's city is _city from the first fix, not the city computed just above.
                mm.setCity(_city);
                mm.setName(name);
                mm.setPhone("");
                mm.setPostcode("");
                mm.setUid("");
                AppLog.w("loca", new Gson().toJson(mm));
                Intent it = new Intent();
                // The model is serialized with Gson into the "result" extra, the same key that the
                // cancel paths fill with an empty string.
                it.putExtra("result", new Gson().toJson(mm));
                instance.setResult(Activity.RESULT_OK, it);
                finish();
            } else {
                ToastUtil.show("发送异常");
            }
        } else {
            ToastUtil.show("发送失败,重新发送");
            initLocation();
        }

        return true;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored until the map has activated the location source. Error code 0 is a
        // success; every failed fix that arrives while mListener is set shows a toast with its
        // code and info, even when fri is false.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                Double geoLat = amapLocation.getLatitude();
                Double geoLng = amapLocation.getLongitude();
                if (fri) {
                    tvShowLocation.setText(amapLocation.getAddress());
                    city = amapLocation.getCity();
                    _city = amapLocation.getCity();
                    AppLog.w("poi", geoLat + "---" + geoLng);
                    AppLog.w("poi", "add" + amapLocation.getAddress() + "---dis" + amapLocation.getDistrict() + "---poi" + amapLocation.getPoiName() + "---road" + amapLocation.getRoad());
                    // When the fix has no address, locationInfo is built from city, district,
                    // street and street number instead.
                    if (TextUtils.isEmpty(amapLocation.getAddress())) {
                        locationInfo = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum();
                    } else {
                        locationInfo = amapLocation.getAddress();
                    }
                    Latitude = amapLocation.getLatitude() + "";
                    longitude = amapLocation.getLongitude() + "";
                    // Without a street number, for example, area is just district plus street. Any
                    // non-empty area lets confirm proceed.
                    area = amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum();
                    city = amapLocation.getCity();
                    name = amapLocation.getPoiName();

                    // Clearing the map removes the previous marker before the new one is added at
                    // the fix.
                    aMap.clear();
                    locationLatLng = new LatLng(geoLat, geoLng);
                    addMarker(locationLatLng);
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));

                    // Later fixes still update nothing until runnable, the locate button or a
                    // reset sets fri again.
                    fri = false;
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                ToastUtil.show(errText);
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 1000 with a result for the current query is used. Non-empty items are copied
        // into searchPoiList in place and the results list is shown. Empty items, suggested cities
        // and every other code change nothing and show nothing.
        if (rCode == 1000) {
            if (result == null || result.getQuery() == null) {
                return;
            }
            if (result != null && result.getQuery() != null
                    && result.getQuery().equals(query)) {// 是否是同一条
                poiResult = result;
                // 取得第一页的poiitem数据，页数从数字0开始
                List<PoiItem> poiItems = poiResult.getPois();
                List<SuggestionCity> suggestionCities = poiResult
                        .getSearchSuggestionCitys();
                if (poiItems != null && poiItems.size() > 0) {
                    if (searchPoiList == null) {
                        searchPoiList = new ArrayList<PoiItem>();
                    }
                    searchPoiList.clear();
                    searchPoiList.addAll(poiItems);
                    updateCityPoiListAdapter();
                } else if (suggestionCities != null
                        && suggestionCities.size() > 0) {
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }
}
