package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.idle;
import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.ChatSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.widget.TextView;

import com.qualerix.dianshangbao.map.activity.GdLocationActivity;
import com.qualerix.dianshangbao.map.activity.GdShowLocationActivity;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Locations in the chat on the AMap 2D map. Under Robolectric the map opens but no position fix and no AMap search
 * answer arrive (see README), so a location can be shown but not picked.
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
}
