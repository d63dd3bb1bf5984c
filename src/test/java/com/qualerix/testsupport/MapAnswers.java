/*
 * Test support: what AMap's location client and keyword search would deliver to a map screen. Under Robolectric
 * neither answers (see README), so the map screens' tests hand these to the listeners the screens give them.
 */
package com.qualerix.testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.time.Duration;
import java.util.ArrayList;

public final class MapAnswers {
    private MapAnswers() {
    }

    /** A position fix at People's Square, Shanghai. */
    public static AMapLocation fix() {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setCity("上海市");
        fix.setDistrict("黄浦区");
        fix.setStreet("人民大道");
        fix.setNumber("200号");
        return fix;
    }

    /** The first page of a keyword search (30 a page, as the screens ask) that found one place. */
    public static PoiResult searchResult(String keyword, PoiItem place) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(30);
        query.setPageNum(0);
        ArrayList<PoiItem> found = new ArrayList<>();
        found.add(place);
        return PoiResult.createPagedResult(query, null, null, null, 30, 1, found);
    }

    /**
     * A map screen given a fix centres its map there; moved elsewhere, the map stays there through the next three
     * 3 s retries, each with a fix of its own.
     */
    public static void assertTheMapStaysWhereItIsMoved(AMapLocationListener screen, MapView view) {
        screen.onLocationChanged(fix());
        AMap amap = view.getMap();
        assertEquals(31.2304, amap.getCameraPosition().target.latitude, 1e-4);
        amap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.2350, 121.5050)));
        assertEquals(31.2350, amap.getCameraPosition().target.latitude, 1e-4);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            screen.onLocationChanged(fix());
        }
        assertEquals(31.2350, amap.getCameraPosition().target.latitude, 1e-4);
        assertEquals(121.5050, amap.getCameraPosition().target.longitude, 1e-4);
    }
}
