/*
 * Follows the splash screen starting the location service and checks that the first fix is kept.
 * The test enables the network provider before launch and finds the service start the splash
 * recorded. It then runs that service by hand and feeds one fix through the shadow
 * LocationManager. The splash's copies of longitude and latitude are read back from two static
 * application fields.
 */
package com.cylerel.wallet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.CylerelApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LocationServiceTest {

    @Test
    public void splashStartsTheLocationServiceWhoseFirstFixItKeeps() {
        Application app = AppHost.prepare();
        // Preset to a value other than the expected longitude, so the later check can only pass
        // once the fix has been written.
        CylerelApplication.totalBalance = "0.00";
        LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        AppHost.launch();

        // Robolectric records service starts without running them, so the service is built and
        // sent its start command explicitly.
        Intent started = UpdateServiceTest.startedService(app, LocationService.class);
        assertNotNull(started);
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        fix.setTime(System.currentTimeMillis());
        // Longitude 121.47 is expected as the text "121.47" in totalBalance, and latitude 31.23 as
        // "31.23" in totalIncome.
        shadowOf(locations).simulateLocation(fix);

        // Splash keeps longitude and latitude in the application's fields that CommonHttp.postLocationInfo sends
        assertTrue(AppHost.settle(() -> "121.47".equals(CylerelApplication.totalBalance)));
        assertEquals("31.23", CylerelApplication.totalIncome);
    }
}
