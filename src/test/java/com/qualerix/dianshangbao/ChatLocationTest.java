package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.idle;
import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.ChatSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerix.dianshangbao.map.activity.GdLocationActivity;
import com.qualerix.dianshangbao.map.activity.GdShowLocationActivity;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.MapAnswers;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Locations in the chat on the AMap 2D map. Under Robolectric the map opens but no position fix and no AMap search
 * answer arrive (see README); the cases that pick a place hand the screen's listeners what AMap would deliver.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLocationTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        login("13800000001", "admin123");
        shadowOf(ChatSupport.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A location shared in a chat opens on the map with its address. */
    @Test
    public void sharedLocationShowsItsAddress() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("lat", "31.2304");
        extras.putString("lon", "121.4737");
        extras.putString("address", "上海市黄浦区人民大道200号");
        GdShowLocationActivity map = open(GdShowLocationActivity.class, extras);
        assertEquals("上海市黄浦区人民大道200号", ((TextView) map.findViewById(R.id.address_title)).getText().toString());
    }

    /** Sending before the position is known is refused and the screen stays open. */
    @Test
    public void sendingWithoutPositionIsRefused() throws Exception {
        GdLocationActivity pick = open(GdLocationActivity.class, new Bundle());
        pick.findViewById(R.id.ec_common_navi_right).performClick();
        idle();
        assertEquals("发送失败,重新发送", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
    }

    /** A place picked from a keyword search is the location sent. */
    @Test
    public void aSearchedPlaceIsTheLocationSent() throws Exception {
        GdLocationActivity pick = open(GdLocationActivity.class, new Bundle());
        ((TextView) pick.findViewById(R.id.etMLCityPoi)).setText("人民广场");
        PoiItem place = new PoiItem("B002", new LatLonPoint(31.2304, 121.4737), "人民广场", "黄浦区人民大道200号");
        place.setCityName("上海市");
        pick.onPoiSearched(MapAnswers.searchResult("人民广场", place), 1000);
        shadowOf((ListView) pick.findViewById(R.id.lvMLCityPoi)).performItemClick(0);
        pick.findViewById(R.id.ec_common_navi_right).performClick();
        idle();
        assertTrue(pick.isFinishing());
        JsonObject sent = JsonParser.parseString(shadowOf(pick).getResultIntent().getStringExtra("result")).getAsJsonObject();
        assertEquals("人民广场", sent.get("name").getAsString());
        assertEquals("上海市黄浦区人民大道200号人民广场", sent.get("address").getAsString());
        assertEquals("31.2304", sent.get("latitude").getAsString());
    }

    /** Once a fix has given the position, the map stays where the person moves it; later fixes do not pull it back. */
    @Test
    public void theMapStaysWhereItIsMoved() throws Exception {
        GdLocationActivity pick = open(GdLocationActivity.class, new Bundle());
        MapAnswers.assertTheMapStaysWhereItIsMoved(pick, (MapView) pick.findViewById(R.id.mMapView));
    }
}
