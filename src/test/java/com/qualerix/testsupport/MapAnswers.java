/*
 * Test support: what AMap's location client and keyword search would deliver to a map screen. Under Robolectric
 * neither answers (see README), so the map screens' tests hand these to the listeners the screens give them.
 */
package com.qualerix.testsupport;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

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
}
