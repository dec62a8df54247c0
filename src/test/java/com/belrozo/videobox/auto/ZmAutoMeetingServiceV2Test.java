/*
 * Checks the car-app service under Robolectric in two ways. First, its host validator admits only
 * the allow-listed hosts. Second, a projection-type car session pushes the meeting screen and sets
 * the shared auto-connect state. The nested provider is registered under the car connection
 * authority, so the connection type read during the session is projection. The second test starts
 * a session through SessionController, polls the ZmAutoConnectStateManager singleton until it
 * reports connected, then destroys the service to see the flag cleared again.
 */
package com.belrozo.videobox.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import androidx.car.app.HostInfo;
import androidx.car.app.ScreenManager;
import androidx.car.app.Session;
import androidx.car.app.SessionInfo;
import androidx.car.app.connection.CarConnection;
import androidx.car.app.testing.SessionController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.testing.TestScreenManager;
import androidx.car.app.validation.HostValidator;
import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import us.zoom.proguard.ZmAutoConnectStateManager;

@RunWith(RobolectricTestRunner.class)
public class ZmAutoMeetingServiceV2Test {

    /** The phone side of a car projection, answering the car connection type. */
    public static class ProjectionProvider extends ContentProvider {
        /**
         * Returning true reports a successful start; nothing needs setting up because every answer
         * is built fresh inside query.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI, selection or order, gets one row in the single
            // CAR_CONNECTION_STATE column holding CONNECTION_TYPE_PROJECTION, the column and value
            // CarConnection reads to tell the connection type.
            MatrixCursor cursor = new MatrixCursor(new String[]{CarConnection.CAR_CONNECTION_STATE});
            cursor.addRow(new Object[]{CarConnection.CONNECTION_TYPE_PROJECTION});
            return cursor;
        }

        /**
         * The provider is read-only: type lookups and all writes do nothing and report null or
         * zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void hostsComeFromTheAllowList() {
        HostValidator validator = Robolectric.buildService(ZmAutoMeetingServiceV2.class).create().get()
                .createHostValidator();
        Map<String, ?> hosts = validator.getAllowedHosts();
        // Exactly two hosts are allowed, the projection host package among them, and a package
        // outside the list fails validation whatever its uid.
        assertEquals(2, hosts.size());
        assertTrue(hosts.containsKey("com.google.android.projection.gearhead"));
        assertFalse(validator.isValidHost(new HostInfo("com.example.unknown", 12345)));
    }

    @Test
    public void projectionSessionShowsTheMeetingScreenAndMarksTheCarConnected() throws Exception {
        // Registered before the session is created, so any CarConnection query made while the
        // session runs gets the projection row.
        Robolectric.setupContentProvider(ProjectionProvider.class, "androidx.car.app.connection");
        ServiceController<ZmAutoMeetingServiceV2> controller = Robolectric.buildService(ZmAutoMeetingServiceV2.class).create();
        Session session = controller.get().onCreateSession(SessionInfo.DEFAULT_SESSION_INFO);
        TestCarContext carContext = TestCarContext.createCarContext(ApplicationProvider.getApplicationContext());
        // Moving the session to STARTED runs its creation, which pushes the first screen onto the
        // test screen manager read below.
        new SessionController(session, carContext, new Intent()).moveToState(Lifecycle.State.STARTED);

        TestScreenManager screens = (TestScreenManager) carContext.getCarService(ScreenManager.class);
        assertTrue(screens.getScreensPushed().get(0) instanceof ZmAutoMeetingScreen);
        // The connected flag is set asynchronously, so the loop sleeps 10 ms and idles the main
        // looper up to 500 times, about five seconds at most, and stops as soon as the flag is
        // set.
        for (int i = 0; i < 500 && !ZmAutoConnectStateManager.getInstance().isAutoConnected(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ZmAutoConnectStateManager.getInstance().isAutoConnected());

        // The flag lives in a process-wide singleton, so destroying the service must clear it,
        // which the last assertion checks.
        controller.destroy();
        assertFalse(ZmAutoConnectStateManager.getInstance().isAutoConnected());
    }
}
