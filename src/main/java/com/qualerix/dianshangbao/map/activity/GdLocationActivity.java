/*
 * Lets the user pick a place on an AMap 2D map and hands it back as JSON in the "result" extra.
 * While firstLocate is set, a location update recenters the map, places a draggable center marker
 * and fills the shared address, latitude, longitude, city, snippet and title fields; a polling
 * task restarts location until those fields are filled. When the camera settles, its center is
 * reverse geocoded and the nearby POIs fill poiItems, which the POI adapter shows. Typing runs a
 * keyword POI search whose results appear in a suggestion list that replaces the main layout. The
 * send action packs the adapter's selected POI.
 */
package com.qualerix.dianshangbao.map.activity;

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

import com.qualerix.dianshangbao.map.model.LocationMsgModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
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

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.PoiListAdapter;
import unnamed.PoiSimpleAdapter;
import unnamed.PoiOverlay;

/**
 * Acts as its own toolbar, location, camera and POI-search listener, so all these callbacks read
 * and write the same fields below.
 */
public class GdLocationActivity extends BaseActivity implements
        CommonToolbarListener, AMapLocationListener,
        AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener {
    private CommonToolBar toolBar;
    private ImageButton locateButton;
    private EditText searchEditText;
    private TextView locationTextView;
    private ListView poiListView, suggestionListView;
    private ImageView loadingImageView;
    /**
     * Static, so one value is shared by every instance of this activity; case 1 of uiHandler
     * reloads it each time the loading indicator starts.
     */
    private static Animation loadingAnimation = null;
    /**
     * Static keyword-search results behind the suggestion list. onPoiSearched refills this same
     * list in place, showSuggestions(0) and an emptied search box clear it, and suggestion clicks
     * index into it by the clicked position.
     */
    private static List<PoiItem> searchResultItems;
    private Button zoomInButton, zoomOutButton;
    private MapView mapView;
    private LinearLayout mainLayout;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;

    /**
     * Set to this in onCreate and used as the Context inside anonymous listeners, where this would
     * name the listener itself.
     */
    private GdLocationActivity activity;

    private AMap aMap;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Delay in milliseconds between rounds of locateCheckTask; the first round also runs this long
     * after onCreate.
     */
    private int locateIntervalMs = 3000;

    /**
     * The six strings below describe the currently chosen place. A location update, a list click
     * or a suggestion click overwrites them; the send action checks snippet, latitude and
     * longitude for emptiness and then rebuilds them all from the selected POI.
     */
    private String address = "";
    private String latitude = "";
    private String longitude = "";
    private String city = "";
    private String snippet = "";
    private String title = "";


    /**
     * While true, the next successful location update is applied to the map and fields, and that
     * update clears it; later updates are only checked for errors. The locate button and
     * locateCheckTask set it again.
     */
    private boolean firstLocate = true;
    /**
     * Refilled in place rather than replaced, and handed to the POI adapter; list clicks and the
     * send action index into it with adapter positions.
     */
    private List<PoiItem> poiItems;// poi数据
    private int pageIndex = 0;// 当前页码
    /**
     * Replaced by each addCenterMarker call; it stays null until the first applied location
     * update, and until then onCameraChange and onCameraChangeFinish do nothing.
     */
    private Marker centerMarker;// 地图中心标记
    private LatLng targetLatLng;// 地图当前目标点
    private PoiListAdapter poiAdapter;// poi数据适配器
    private PoiSimpleAdapter suggestionAdapter;
    /**
     * Point of the most recent reverse-geocode query; both query paths overwrite it before
     * sending.
     */
    private LatLonPoint regeocodePoint;

    /**
     * Runs locateCheckTask; built in a field initializer with no Looper argument, so it posts to
     * the thread that creates the activity.
     */
    private Handler handler = new Handler();

    /**
     * Polls every locateIntervalMs (3000 ms) until a fix has filled snippet, latitude and
     * longitude. Each unfinished round sets firstLocate again so the next fix is applied, then the
     * task reposts itself. Once everything is present it stops for good.
     */
    Runnable locateCheckTask = new Runnable() {
        @Override
        public void run() {
            try {
                // An empty POI list does not hold polling, so where reverse geocoding returns no
                // POIs the next fix does not pull the map back from where the user moved it.
                if (TextUtils.isEmpty(snippet)
                        || TextUtils.isEmpty(latitude)
                        || TextUtils.isEmpty(longitude)) {

                    firstLocate = true;
                    startLocation();
                    handler.postDelayed(this, locateIntervalMs);
                } else {
                    // Nothing more is posted in this branch, so polling ends; removing callbacks
                    // also drops any copy still queued.
                    handler.removeCallbacks(locateCheckTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    private boolean ignoreCameraChange = true;// 列表点击导致地图移动时，会触发地图CameraChange事件。需要屏蔽这个事件，否则会导致再次更新列表数据
    /**
     * Handed to the map in initListeners. activate stores the map's listener, which
     * onLocationChanged needs to draw the location dot; deactivate clears it and stops and
     * destroys the location client.
     */
    LocationSource locationSource = new LocationSource() {

        @Override
        public void activate(OnLocationChangedListener listener) {
            locationListener = listener;
            if (locationClient == null) {
            }
        }

        @Override
        public void deactivate() {
            locationListener = null;
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            // Nulling the client makes the next startLocation build a new one, and makes the null
            // check in onDestroy skip a second destroy.
            locationClient = null;
        }
    };

    /**
     * Drives the loading indicator: what 0 hides it, while what 1 loads the animation, hides the
     * POI list and shows the spinning image. Built with no Looper argument, so messages run on the
     * thread that created the activity.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 隐藏loading动画
                case 0:
                    if (loadingImageView != null) {
                        loadingImageView.clearAnimation();
                        loadingImageView.setVisibility(View.GONE);
                    }
                    break;

                // 显示loading动画
                case 1:
                    loadingAnimation = AnimationUtils.loadAnimation(activity,
                            R.anim.dialog_loading_animation);
                    poiListView.setVisibility(View.GONE);
                    loadingImageView.setVisibility(View.VISIBLE);
                    loadingImageView.startAnimation(loadingAnimation);
                    if (loadingImageView != null
                            && loadingImageView.getVisibility() == View.VISIBLE) {
                        // Queues a hide after 1000 * 30 = 30000 ms, so the indicator goes away
                        // even if no reverse-geocode result arrives; showPois hides it sooner when
                        // one does.
                        uiHandler.sendEmptyMessageDelayed(0, 1000 * 30);
                    }
                    break;
            }
        }
    };

    /**
     * 逆地理编码
     */
    private void reverseGeocode(double latitude, double longitude) {
        // Sends an asynchronous reverse-geocode query for the point with a 200 metre radius; the
        // result callback keeps the first entry of poiItems and appends the nearby POIs. Only the
        // suggestion click calls it; camera moves use the copy in onCameraChangeFinish, which
        // replaces the whole list.
        regeocodePoint = new LatLonPoint(latitude, longitude);
        GeocodeSearch geocoderSearch = new GeocodeSearch(activity);
        RegeocodeQuery query = new RegeocodeQuery(regeocodePoint, 200,
                "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
                                            int rCode) {
                // 1000 is the AMap search SDK's success code; a success without a formatted
                // address and every other code all end in a toast that shows just the number.
                if (rCode == 1000) {
                    if (regeocodeResult != null
                            && regeocodeResult.getRegeocodeAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        String addressName = regeocodeResult
                                .getRegeocodeAddress().getFormatAddress(); // 逆转地里编码不是每次都可以得到对应地图上的opi
                        StreetNumber number = regeocodeResult
                                .getRegeocodeAddress().getStreetNumber();
                        number.getStreet();
                        number.getNumber();
                        LogUtil.w(
                                "poi",
                                addressName
                                        + "-----------"
                                        + regeocodeResult.getRegeocodeAddress()
                                        .getCity());
                        List<PoiItem> poi = regeocodeResult
                                .getRegeocodeAddress().getPois();
                        // Null only if no list exists yet; the suggestion click creates it before
                        // calling here.
                        if (poiItems == null) {
                            poiItems = new ArrayList<PoiItem>();
                        }
                        // The same list instance is refilled in place, after the picked place the
                        // click put first, because the POI adapter was created with it. A null POI
                        // result leaves only the picked place, and that list is still shown.
                        poiItems.subList(Math.min(1, poiItems.size()), poiItems.size()).clear();
                        if (poi != null) {
                            // The picked place is among the POIs around itself; it stays listed
                            // once, first.
                            poi.removeAll(poiItems);
                            poiItems.addAll(poi);
                        } else {
                            Toast.makeText(activity, "该周边没有热点", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        // The first entry, the picked place, is selected after each refresh.
                        showPois(poiItems, 0);

                    } else {
                        ToastUtil.show("" + rCode);
                    }
                } else if (rCode == 27) {
                    ToastUtil.show("" + rCode);
                } else if (rCode == 32) {
                    ToastUtil.show("" + rCode);
                } else {
                    ToastUtil.show("" + rCode);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }

        });
    }

    /**
     * 建议搜索列表显示
     */
    private void showSuggestions(int type) {
        // Type 1 swaps the main layout for the suggestion list; any other value swaps back and
        // empties searchResultItems.
        if (type == 1) {
            mainLayout.setVisibility(View.GONE);
            suggestionListView.setVisibility(View.VISIBLE);
        } else {
            // 隐藏建议地址列表
            suggestionListView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            // 清除所有搜索结果
            if (searchResultItems != null) {
                searchResultItems.clear();
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(Context context) {
        // Uses the search box's window token, so it works whichever view has focus in that window;
        // isActive guards the call.
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(
                    searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * 移动地图
     */
    private void animateCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Every animated move here takes 1000 ms. Only the zoom buttons use it, with no callback;
        // when the animation ends, onCameraChangeFinish sees their cleared flag.
        aMap.animateCamera(update, 1000, callback);
    }

    /**
     * 在地图中添加指示器
     */
    private void addCenterMarker(LatLng latlng) {
        // Both callers clear the map first, because the field keeps only the newest marker and an
        // older one would otherwise stay drawn. The marker is draggable, but onCameraChange moves
        // it to each new camera target.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        // 设置图标样式
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
        // 设置marker可拖动
        markerOptions.draggable(true);
        centerMarker = aMap.addMarker(markerOptions);
    }

    /**
     * Hides the loading indicator and shows the POI list. The first call builds the adapter around
     * the given list and does not pass selectedIndex; later calls hand both to setNewList. Every
     * caller passes poiItems, the same instance each time.
     */
    private void showPois(List<PoiItem> items, int selectedIndex) {
        loadingImageView.clearAnimation();
        loadingImageView.setVisibility(View.GONE);
        poiListView.setVisibility(View.VISIBLE);
        if (poiAdapter == null) {
            poiAdapter = new PoiListAdapter(activity, items);
            poiListView.setAdapter(poiAdapter);
        } else {
            poiAdapter.setNewList(items, selectedIndex);
        }
    }

    private void initListeners() {
        // The map is fetched and configured only once; mapView.onCreate must already have run.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Built-in zoom controls are off because the zoomIn and zoomOut buttons drive the
            // camera.
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setOnCameraChangeListener(this);
            // With the location source set and my-location enabled, the map calls activate, which
            // stores the listener that onLocationChanged requires before it applies any location
            // update.
            aMap.setLocationSource(locationSource);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
        }

        searchEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //添加搜索
                if (searchEditText.getText().toString().trim().length() > 0) {
                    getPoiByPoiSearch();
                }
            }
        });
        // 定位自己位置
        locateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting firstLocate lets the next location update recenter the map and reset the
                // chosen place.
                firstLocate = true;
                startLocation();
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the flag makes onCameraChangeFinish skip the end of this zoom, so
                // zooming does not reverse geocode and rebuild the list.
                ignoreCameraChange = false;
                animateCamera(CameraUpdateFactory.zoomIn(), null);
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ignoreCameraChange = false;
                animateCamera(CameraUpdateFactory.zoomOut(), null);
            }
        });

        // 搜索框文字改变事件
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each edit with non-blank text starts a new search; onPoiSearched drops any
                // answer whose query is not the latest poiQuery.
                if (s.toString().trim().length() > 0) {
                    getPoiByPoiSearch();
                } else {
                    // 清除地址建议列表
                    if (searchResultItems != null) {
                        searchResultItems.clear();
                    }
                    // Blank text also closes the suggestion list and the keyboard.
                    showSuggestions(0);
                    hideKeyboard(activity);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 列表项点击事件
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 地图移动
                ignoreCameraChange = false;
                // The adapter gets the clicked position; the same position indexes poiItems, the
                // list passed to the adapter.
                if (poiAdapter != null) {
                    poiAdapter.setType(position);
                }
                targetLatLng = new LatLng(poiItems.get(position).getLatLonPoint().getLatitude(),
                        poiItems.get(position).getLatLonPoint().getLongitude());
                // Zoom level 15; with the flag cleared just above, this move does not trigger a
                // reverse geocode that would replace the list being clicked.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        targetLatLng, 15));
                PoiItem myPoi = poiItems
                        .get(position);
                address = myPoi.getCityName() + myPoi.getTitle();
                latitude = myPoi.getLatLonPoint().getLatitude() + "";
                longitude = myPoi.getLatLonPoint().getLongitude() + "";
                snippet = myPoi.getSnippet();
                city = myPoi.getCityName();
                title = myPoi.getTitle();
            }
        });
        // 地址建议列表点击事件
        suggestionListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // 隐藏键盘
                        hideKeyboard(activity);
                        // 地图移动
                        ignoreCameraChange = false;
                        locationTextView.setText(searchResultItems.get(position)
                                .getTitle());
                        PoiItem myPoi = searchResultItems.get(position);
                        targetLatLng = new LatLng(searchResultItems.get(position).getLatLonPoint()
                                .getLatitude(), searchResultItems.get(position)
                                .getLatLonPoint().getLongitude());
                        // Moves straight to the suggestion at zoom 15; the cleared flag stops
                        // onCameraChangeFinish from replacing the list, and reverseGeocode below
                        // fills it instead.
                        aMap.moveCamera(CameraUpdateFactory
                                .newLatLngZoom(targetLatLng, 15));
                        address = myPoi.getCityName() + myPoi.getTitle();
                        latitude = myPoi.getLatLonPoint().getLatitude() + "";
                        longitude = myPoi.getLatLonPoint().getLongitude() + "";
                        snippet = myPoi.getSnippet();
                        city = myPoi.getCityName();
                        title = myPoi.getTitle();
                        // The picked place heads the nearby list and is selected, so sending
                        // sends it.
                        if (poiItems == null) {
                            poiItems = new ArrayList<PoiItem>();
                        }
                        poiItems.clear();
                        poiItems.add(myPoi);
                        showPois(poiItems, 0);
                        // Reverse geocoding the chosen suggestion lists the nearby POIs around it
                        // below it. The loading indicator covers the list until showPois hides
                        // it.
                        reverseGeocode(searchResultItems.get(position)
                                        .getLatLonPoint().getLatitude(),
                                searchResultItems.get(position)
                                        .getLatLonPoint().getLongitude());
                        // 设置loading动画
                        if (loadingImageView != null
                                && loadingImageView.getVisibility() == View.GONE) {
                            // Posted with zero delay, the message runs after this click handler
                            // returns, so the indicator appears after showPois above has hidden
                            // it, and it stays until the geocode result calls showPois again or 30
                            // s pass.
                            uiHandler.sendEmptyMessageDelayed(1, 0);
                        }
                        // 隐藏显示地址建议列表
                        showSuggestions(0);
                    }
                });
    }

    private void refreshSuggestions() {
        // The suggestion adapter is built once around searchResultItems; later results refill that
        // list in place and only notify.
        if (suggestionAdapter == null) {
            suggestionAdapter = new PoiSimpleAdapter(activity, searchResultItems);
            suggestionListView.setAdapter(suggestionAdapter);
        } else {
            suggestionAdapter.notifyDataSetChanged();
        }
        showSuggestions(1);
    }

    private void startLocation() {
        // One client is reused across calls until deactivate destroys it; each call replaces its
        // options and re-registers this activity as listener before starting.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(activity);
        }
        if (locationClient.isStarted()) {
        }
        locationClient.setLocationListener(this);

        locationOption = new AMapLocationClientOption();
        locationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // Continuous mode: updates keep arriving every 2000 ms, but onLocationChanged applies only
        // one that comes while firstLocate is set.
        locationOption.setOnceLocation(false);
        locationOption.setWifiActiveScan(true);
        // Mock locations are refused.
        locationOption.setMockEnable(false);
        int locateIntervalMs = 2000;
        locationOption.setInterval(locateIntervalMs);
        locationClient.setLocationOption(locationOption);
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void getPoiByPoiSearch() {
        // Each search restarts at page 0 with 30 results per page and passes the current city
        // string, which is empty until a location update or camera geocode sets it.
        pageIndex = 0;
        poiQuery = new PoiSearch.Query(searchEditText.getText().toString().trim(), "", city);
        poiQuery.setPageSize(30);
        poiQuery.setPageNum(pageIndex);
        // A new PoiSearch per call; the query object kept in poiQuery is what onPoiSearched
        // compares results against.
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onBackPressed() {
        // A GONE main layout means the suggestion list is showing, so back closes it instead of
        // the activity.
        if (mainLayout.getVisibility() == View.GONE) {
            showSuggestions(0);
            return;
        }
        finish();
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
        // Keeps the center marker on the camera target during every move, so it marks the point
        // that onCameraChangeFinish will geocode.
        if (arg0 != null && centerMarker != null) {
            LatLng latlng = arg0.target;
            centerMarker.setPosition(latlng);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        // Nothing happens before the first applied location update has added the marker.
        if (centerMarker != null) {
            // A cleared flag means the move came from a list click, suggestion click or zoom
            // button: this one finish is skipped and the flag is reset, so the next user drag is
            // geocoded again.
            if (!ignoreCameraChange) {
                ignoreCameraChange = true;
                return;
            }

            // 根据latlng获取其他信息
            LatLng latlng = arg0.target;
            // Same 200 metre reverse-geocode query as reverseGeocode, but the result replaces the
            // whole POI list and also updates city.
            regeocodePoint = new LatLonPoint(
                    latlng.latitude, latlng.longitude);
            GeocodeSearch geocoderSearch = new GeocodeSearch(
                    activity);
            RegeocodeQuery query = new RegeocodeQuery(regeocodePoint, 200,
                    "autonavi");
            geocoderSearch.getFromLocationAsyn(query);
            geocoderSearch
                    .setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                        @Override
                        public void onRegeocodeSearched(
                                RegeocodeResult regeocodeResult, int rCode) {
                            if (rCode == 1000) {
                                if (regeocodeResult != null
                                        && regeocodeResult.getRegeocodeAddress() != null
                                        && regeocodeResult
                                        .getRegeocodeAddress()
                                        .getFormatAddress() != null) {
                                    String addressName = regeocodeResult
                                            .getRegeocodeAddress()
                                            .getFormatAddress();
                                    StreetNumber number = regeocodeResult
                                            .getRegeocodeAddress()
                                            .getStreetNumber();
                                    number.getStreet();
                                    number.getNumber();
                                    // Updating city here makes later keyword searches use the city
                                    // under the map center.
                                    city = regeocodeResult.getRegeocodeAddress().getCity();
                                    LogUtil.w(
                                            "poi",
                                            addressName
                                                    + "-----------"
                                                    + regeocodeResult
                                                    .getRegeocodeAddress()
                                                    .getCity());
                                    List<PoiItem> poi = regeocodeResult
                                            .getRegeocodeAddress().getPois();
                                    if (poiItems == null) {
                                        poiItems = new ArrayList<PoiItem>();
                                    }
                                    // Unlike the suggestion path, no entry is kept: the list
                                    // becomes the POIs around the new center, and the first is
                                    // selected.
                                    poiItems.clear();
                                    if (poi != null) {
                                        poiItems.addAll(poi);
                                    } else {
                                        Toast.makeText(activity, "该周边没有热点",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    showPois(poiItems, 0);
                                } else {
                                    ToastUtil.show("" + rCode);
                                }
                            } else if (rCode == 27) {
                                ToastUtil.show("" + rCode);
                            } else if (rCode == 32) {
                                ToastUtil.show("" + rCode);
                            } else {
                                ToastUtil.show("" + rCode);
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult result,
                                                      int rCode) {

                        }

                    });
            // Logged right after the query is sent, before any result arrives.
            LogUtil.w("poi",
                    latlng.latitude + "---" + latlng.longitude);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound after setContentView; mapView.onCreate must run before initListeners
        // fetches the map from it.
        setContentView(R.layout.activity_gd_locations);

        activity = this;

        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.setTitle("位置");
        toolBar.showLeftImageView();
        toolBar.showRightTextView();
        toolBar.setrightTitle("发送");

        locateButton = (ImageButton) findViewById(R.id.ibMLLocate);
        searchEditText = (EditText) findViewById(R.id.etMLCityPoi);
        locationTextView = (TextView) findViewById(R.id.tvShowLocation);
        // The address text view starts hidden; location updates and suggestion clicks still set
        // its text.
        locationTextView.setVisibility(View.GONE);
        poiListView = (ListView) findViewById(R.id.lvPoiList);
        suggestionListView = (ListView) findViewById(R.id.lvMLCityPoi);
        loadingImageView = (ImageView) findViewById(R.id.ivMLPLoading);
        zoomInButton = (Button) findViewById(R.id.btMapZoomIn);
        zoomOutButton = (Button) findViewById(R.id.btMapZoomOut);
        mainLayout = (LinearLayout) findViewById(R.id.llMLMain);
        mapView = (MapView) findViewById(R.id.mMapView);
        mapView.onCreate(savedInstanceState);
        initListeners();
        // Location starts right away, and the check task's first round comes locateIntervalMs
        // (3000 ms) later.
        startLocation();


        handler.postDelayed(locateCheckTask, locateIntervalMs);
    }

    @Override
    protected void onDestroy() {
        // Tear-down order: the map view, then deactivate, which stops, destroys and nulls the
        // client so the next null check finds nothing, and finally the polling task is removed so
        // it cannot restart location after destroy.
        super.onDestroy();

        if (mapView != null) {
            mapView.onDestroy();
        }

        if (locationSource != null) {
            locationSource.deactivate();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        if (handler != null) {
            handler.removeCallbacks(locateCheckTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the main layout is shown, the back key is handled here: the activity finishes with
        // an empty "result" string and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mainLayout.getVisibility() != View.GONE) {

            Intent intent = new Intent();
            intent.putExtra("result", "");
            activity.setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            // With the suggestion list showing, the key takes the default path, which ends in
            // onBackPressed closing the list.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onLeftImageListener() {
        Intent intent = new Intent();
        intent.putExtra("result", "");
        activity.setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    @Override
    public boolean onLeftTextListener() {

        return false;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Updates are dropped until the map has activated the location source, and again after
        // deactivate has cleared its listener.
        if (locationListener == null || aMapLocation == null) {
            return;
        }
        // Error code 0 means a successful update; anything else is toasted with its code and
        // message, once per failed update while location keeps running.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            Double geoLat = aMapLocation.getLatitude();
            Double geoLng = aMapLocation.getLongitude();
            if (firstLocate) {

                locationTextView.setText(aMapLocation.getAddress());
                city = aMapLocation.getCity();
                LogUtil.w("poi", geoLat + "---" + geoLng);
                LogUtil.w("poi", "add" + aMapLocation.getAddress() + "---dis"
                        + aMapLocation.getDistrict() + "---poi"
                        + aMapLocation.getPoiName() + "---road"
                        + aMapLocation.getRoad());
                // Without an address string, address is city, district, street and street number
                // joined with no separator; snippet below uses the same parts minus the city.
                if (TextUtils.isEmpty(aMapLocation.getAddress())) {
                    address = aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum();
                } else {
                    address = aMapLocation.getAddress();
                }
                latitude = aMapLocation.getLatitude() + "";
                longitude = aMapLocation.getLongitude() + "";
                snippet = aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum();
                city = aMapLocation.getCity();
                title = aMapLocation.getPoiName();
                // Clearing the map removes the old marker and any search overlay before a new
                // center marker is placed at the location.
                aMap.clear();
                targetLatLng = new LatLng(geoLat, geoLng);
                addCenterMarker(targetLatLng);

                locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

                // ignoreCameraChange is not cleared for this move, so when it ends
                // onCameraChangeFinish reverse geocodes the location and fills the POI list,
                // provided the flag is true.
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(targetLatLng, 15));

                // Later updates in this continuous run leave the map alone, so the user can pan
                // freely until locate is pressed or locateCheckTask finds fields missing.
                firstLocate = false;


            }
        } else {
            String errorText = "定位失败," + aMapLocation.getErrorCode() + ": "
                    + aMapLocation.getErrorInfo();
            ToastUtil.show(errorText);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded to MapView, which has to follow the activity's lifecycle.
        mapView.onPause();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Answers other than 1000, stale queries and empty pages are ignored without a message.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing the map removes the center marker too, so it is added again at
                        // the current center. The POI overlay then adds the search markers and
                        // zooms to fit them.
                        aMap.clear();// 清理之前的图标
                        if (centerMarker != null) {
                            addCenterMarker(aMap.getCameraPosition().target);
                        }
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();

                        // Refilled in place rather than replaced, so the instance given to the
                        // suggestion adapter in refreshSuggestions stays the one holding results.
                        if (searchResultItems == null) {
                            searchResultItems = new ArrayList<PoiItem>();
                        }
                        searchResultItems.clear();
                        searchResultItems.addAll(poiItems);
                        refreshSuggestions();
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        // 搜索了当前不存在的信息，而别的城市存在该信息可进行城市推荐
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded to MapView, pairing with onPause.
        mapView.onResume();
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        // Sending needs snippet, latitude and longitude from a location update or a pick; if any
        // is empty, location restarts and the tap is consumed without finishing.
        if (TextUtils.isEmpty(snippet)
                || TextUtils.isEmpty(latitude)
                || TextUtils.isEmpty(longitude)) {
            ToastUtil.show("发送失败,重新发送");
            startLocation();
            return true;
        }
        // The adapter's selectedIndex picks the POI; no adapter yet, or an index past the end of
        // poiItems, gives the error toast and the activity stays open.
        if (poiAdapter != null && poiAdapter.selectedIndex < poiItems.size()) {
            PoiItem myPoi = poiItems
                    .get(poiAdapter.selectedIndex);
            address = myPoi.getCityName() + myPoi.getTitle();
            latitude = myPoi.getLatLonPoint().getLatitude() + "";
            longitude = myPoi.getLatLonPoint().getLongitude() + "";
            // An empty POI city name falls back to the last city from a location update or camera
            // geocode.
            city = TextUtils.isEmpty(myPoi.getCityName()) ? city : myPoi.getCityName();
            title = myPoi.getTitle();
            // Example: city X, snippet Y and title Z give XYZ, which becomes the message's
            // address.
            snippet = city + myPoi.getSnippet() + myPoi.getTitle();
            LocationMsgModel msg = new LocationMsgModel();
            msg.setAddress(snippet);
            msg.setLatitude(latitude);
            msg.setLongitude(longitude);
            // A null city is sent as an empty string.
            msg.setCity(city == null ? "" : city);
            msg.setName(title);
            msg.setPhone("");
            msg.setPostcode("");
            msg.setUid("");

            LogUtil.w("loca", new Gson().toJson(msg));
            Intent intent = new Intent();
            // The whole message travels as one JSON string under "result"; the back key and left
            // icon send the same key with an empty string.
            intent.putExtra("result", new Gson().toJson(msg));
            activity.setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.show("发送异常");
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state in the same bundle that onCreate later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // Nothing beyond the base class.
        super.onStart();

    }

}
