/*
 * Shows a list of AMap POI search results on a 2D map. addToMap creates one marker per POI and
 * records it, removeFromMap removes just the recorded markers, and zoomToSpan moves the camera so
 * every POI position fits in view.
 */
package unnamed;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上标出一组 POI 搜索结果：每个 POI 一个标记（标题为名称，说明为地址），并能把地图缩放到能看到全部标记。
 */
public class PoiOverlay {
    private final AMap aMap;
    private final List<PoiItem> pois;
    /**
     * Only markers created by addToMap are recorded here; calling addToMap twice adds a second
     * set, and removeFromMap clears both.
     */
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap aMap, List<PoiItem> pois) {
        this.aMap = aMap;
        this.pois = pois;
    }

    public void addToMap() {
        for (PoiItem poi : pois) {
            markers.add(aMap.addMarker(new MarkerOptions()
                    .position(latLng(poi))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        // An empty list has no bounds to fit, so the camera stays where it is.
        if (pois.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (PoiItem poi : pois) {
            builder.include(latLng(poi));
        }
        // Bounds come from the POI list, not the markers, so this works before addToMap; 5 is the
        // edge padding in pixels.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 5));
    }

    private static LatLng latLng(PoiItem poi) {
        return new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
    }
}
