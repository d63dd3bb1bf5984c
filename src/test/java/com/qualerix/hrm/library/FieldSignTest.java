package com.qualerix.hrm.library;

import static com.qualerix.hrm.library.HrmSupport.STAFF_PASSWORD;
import static com.qualerix.hrm.library.HrmSupport.STAFF_PHONE;
import static com.qualerix.hrm.library.HrmSupport.app;
import static com.qualerix.hrm.library.HrmSupport.await;
import static com.qualerix.hrm.library.HrmSupport.awaitToast;
import static com.qualerix.hrm.library.HrmSupport.idle;
import static com.qualerix.hrm.library.HrmSupport.login;
import static com.qualerix.hrm.library.HrmSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;
import com.qualerix.albumlibrary.util.PictureCache;
import com.qualerix.albumlibrary.util.PictureItem;
import com.qualerix.hrm.library.activity.FieldPersonnelActivity;
import com.qualerix.hrm.library.location.activity.GdLocationActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.MapAnswers;
import com.qualerix.testsupport.SettledBackendRule;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Field (out-of-office) sign-in: a place picked on the map screen, a note and photos. */
@RunWith(RobolectricTestRunner.class)
public class FieldSignTest {
    @Rule
    public BackendRule backend = new SettledBackendRule();
    private FieldPersonnelActivity screen;

    @Before
    public void setUp() throws Exception {
        login(STAFF_PHONE, STAFF_PASSWORD);
        PictureCache.pictures.clear();
        Intent intent = new Intent(app(), FieldPersonnelActivity.class);
        intent.putExtra("servertime", String.valueOf(System.currentTimeMillis()));
        intent.putExtra("id", "1");
        screen = Robolectric.buildActivity(FieldPersonnelActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        PictureCache.pictures.clear();
    }

    /** The place comes back from the map screen the field sign screen starts for a result. */
    private void pickPlace() {
        screen.findViewById(R.id.location_re).performClick();
        Intent map = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(GdLocationActivity.class.getName(), map.getComponent().getClassName());
        Intent result = new Intent();
        result.putExtra("result", "{\"name\":\"客户公司\",\"address\":\"上海市浦东新区世纪大道100号\",\"city\":\"上海市\","
                + "\"latitude\":\"31.2350\",\"longitude\":\"121.5050\",\"phone\":\"\",\"postcode\":\"\",\"uid\":\"\"}");
        shadowOf(screen).receiveResult(map, Activity.RESULT_OK, result);
        assertEquals("上海市浦东新区世纪大道100号", text(screen, R.id.my_location));
    }

    /**
     * The map screen the field sign screen starts. AMap's position fixes and searches do not answer here (README), so
     * a case hands the screen what they deliver through the listeners the screen gives them.
     */
    private GdLocationActivity openMap() {
        screen.findViewById(R.id.location_re).performClick();
        Intent map = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(GdLocationActivity.class, map).setup().get();
    }

    private void submit() {
        screen.findViewById(R.id.ec_common_navi_right).performClick();
        idle();
    }

    private void addPhoto() throws Exception {
        File photo = new File(app().getCacheDir(), "visit.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureItem item = new PictureItem();
        item.setImagePath(photo.getAbsolutePath());
        item.setBitmap(bitmap);
        PictureCache.pictures.add(item);
    }

    /** A place picked from a keyword search on the map screen is the place the field sign screen gets back. */
    @Test
    public void aSearchedPlaceIsThePlacePicked() throws Exception {
        GdLocationActivity map = openMap();
        ((TextView) map.findViewById(R.id.etMLCityPoi)).setText("客户公司");
        PoiItem place = new PoiItem("B001", new LatLonPoint(31.2350, 121.5050), "客户公司", "浦东新区世纪大道100号");
        place.setCityName("上海市");
        map.onPoiSearched(MapAnswers.searchResult("客户公司", place), 1000);
        shadowOf((ListView) map.findViewById(R.id.lvMLCityPoi)).performItemClick(0);
        map.findViewById(R.id.ec_common_navi_right).performClick();
        assertTrue(map.isFinishing());
        shadowOf(screen).receiveResult(map.getIntent(), Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("上海市浦东新区世纪大道100号客户公司", text(screen, R.id.my_location));
    }

    /** Once a fix has given the place, the map stays where the person moves it; later fixes do not pull it back. */
    @Test
    public void theMapStaysWhereItIsMoved() throws Exception {
        GdLocationActivity map = openMap();
        MapAnswers.assertTheMapStaysWhereItIsMoved(map, (MapView) map.findViewById(R.id.mMapView));
    }

    /** With a place, a note and a photo, the photo is uploaded first and the sign carries its id. */
    @Test
    public void fieldSignWithPhotoAndNote() throws Exception {
        addPhoto();
        pickPlace();
        ((TextView) screen.findViewById(R.id.my_remark)).setText("拜访客户，洽谈年度合同");
        submit();
        awaitToast("签到成功");
        List<JsonObject> signs = backend.store().where("hrm_signs", "user_id", "2");
        assertEquals(1, signs.size());
        JsonObject sign = signs.get(0);
        assertEquals(1, sign.get("outside").getAsInt());
        assertEquals(1, sign.get("sign_type").getAsInt());
        assertEquals("拜访客户，洽谈年度合同", sign.get("remark").getAsString());
        assertEquals("上海市浦东新区世纪大道100号", sign.get("address").getAsString());
        List<JsonObject> files = backend.store().all("hrm_files");
        assertEquals(1, files.size());
        assertEquals(files.get(0).get("id").getAsString(), sign.get("file_ids").getAsString());
        assertTrue(screen.isFinishing());
        assertTrue(PictureCache.pictures.isEmpty());
    }

    /** A blank note and a missing place are refused on the screen; nothing reaches the server. */
    @Test
    public void noteAndPlaceAreRequired() throws Exception {
        ((TextView) screen.findViewById(R.id.my_remark)).setText("   ");
        submit();
        assertEquals("签到备注不能为空!", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.my_remark)).setText("拜访客户");
        submit();
        assertEquals("签到位置不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().where("hrm_signs", "user_id", "2").isEmpty());
        assertTrue(backend.server().requests().toString(), !backend.server().requests().toString().contains("signInOutSide"));
    }

    /** A refused sign keeps its photo; the next submit sends only the id of the photo uploaded again. */
    @Test
    public void resubmitSendsOnlyTheNewPhoto() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now();
        HrmSupport.sign(backend.store(), "2", today, 1, "08:55:00", 5, 0);
        HrmSupport.sign(backend.store(), "2", today, 2, "18:05:00", 5, 0);
        addPhoto();
        pickPlace();
        ((TextView) screen.findViewById(R.id.my_remark)).setText("拜访客户");
        submit();
        awaitToast("签到失败");
        backend.store().remove("hrm_signs", "user_id", "2");
        submit();
        awaitToast("签到成功");
        List<JsonObject> files = backend.store().all("hrm_files");
        assertEquals(2, files.size());
        assertEquals(files.get(1).get("id").getAsString(), backend.store().where("hrm_signs", "user_id", "2").get(0).get("file_ids").getAsString());
    }

    /** After the day's two signs the server refuses a further field sign, and the screen stays open. */
    @Test
    public void noFieldSignAfterTheDayIsDone() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now();
        HrmSupport.sign(backend.store(), "2", today, 1, "08:55:00", 5, 0);
        HrmSupport.sign(backend.store(), "2", today, 2, "18:05:00", 5, 0);
        pickPlace();
        ((TextView) screen.findViewById(R.id.my_remark)).setText("拜访客户");
        submit();
        awaitToast("签到失败");
        assertEquals(2, backend.store().where("hrm_signs", "user_id", "2").size());
        assertTrue(!screen.isFinishing());
    }
}
