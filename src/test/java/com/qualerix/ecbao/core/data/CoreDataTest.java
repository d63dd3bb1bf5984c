/*
 * Robolectric tests of the login state shared by the app's DataManager and the library's
 * DataManager and UserManager, and of what logout keeps. These classes hold static singletons, so
 * setUp nulls their static fields by reflection, letting each test build fresh instances on its
 * own Application. The restart test applies the same reset to UserManager's user alone, forcing
 * the stored user to be read back.
 */
package com.qualerix.ecbao.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.my.baselibrary.manage.datamanage.beans.User;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The logged-in user and the settings the start screen routes by: one login is seen by the app's and
 * the library's DataManager alike, and logging out clears the login but keeps the device settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDataTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Robolectric's application for this test, passed to every getInstance call.
        app = RuntimeEnvironment.getApplication();
        // the singletons outlive the test's application: start each test on this one
        clearStatic(DataManager.class, "dataManager");
        clearStatic(com.my.baselibrary.manage.datamanage.DataManager.class, "dataManager");
        clearStatic(com.my.baselibrary.manage.datamanage.UserManager.class, "user");
    }

    /**
     * A null receiver works only for static fields; a renamed field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * visit_id is derived from the id, so user("42") gives visit-42, as the assertions expect.
     */
    private static User user(String id) {
        User user = new User();
        user.setUser_id(id);
        user.setVisit_id("visit-" + id);
        return user;
    }

    @Test
    public void aLoginIsSeenByBothDataManagersAndLogoutClearsIt() {
        DataManager.getInstance(app).setUser(user("42"));
        // Also records 42 as the current login account, which getCurrentAcountId returns.
        DataManager.getInstance(app).getUserManager().setCurrentLoginAcount("42");

        com.my.baselibrary.manage.datamanage.DataManager library =
                com.my.baselibrary.manage.datamanage.DataManager.getInstance(app);
        assertTrue(library.isLogin());
        // The library reports the id as an int: the string 42 becomes the number 42.
        assertEquals(42, library.getUserID());
        assertEquals("visit-42", library.getUser().getVisit_id());
        assertEquals("42", DataManager.getInstance(app).getStoreManager().getCurrentAcountId());

        // Logout through the library must clear the login the app's manager reports.
        library.logout();
        assertFalse(DataManager.getInstance(app).isLogin());
        assertNull(DataManager.getInstance(app).getUser());
    }

    @Test
    public void theSavedLoginIsReadBackAfterARestart() throws Exception {
        DataManager.getInstance(app).setUser(user("7"));
        // a new process starts with an empty cache and reads the stored user
        clearStatic(com.my.baselibrary.manage.datamanage.UserManager.class, "user");

        assertTrue(DataManager.getInstance(app).isLogin());
        assertEquals("visit-7", DataManager.getInstance(app).getUser().getVisit_id());
    }

    @Test
    public void logoutEndsTheDemoLoginButKeepsTheDeviceSettings() {
        SystemSettingManager settings = DataManager.getInstance(app).getSystemSettingManager();
        // Three device settings and the demo flag are set; only the demo flag should change on
        // logout.
        settings.setOpenAppNumbers(3);
        settings.setSplashGuidlVersion("1");
        settings.setUdid("device-1");
        settings.setIsTasteLogin(true);
        assertTrue(settings.isUseNewVersion());

        DataManager.getInstance(app).logout();

        assertFalse(settings.isTasteLogin());
        assertEquals(3, settings.getOpenAppNumbers());
        assertEquals("1", settings.getSplashGuidlVersion());
        assertEquals("device-1", settings.getUdid());
    }
}
