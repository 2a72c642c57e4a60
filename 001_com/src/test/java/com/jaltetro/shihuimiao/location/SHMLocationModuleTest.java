/*
 * Drives the location module the way JS does, through JsSide, against the shadowed
 * LocationManager. Each reading comes back as the JSON string carried by an SHMLocationChanged
 * event. setUp grants fine location before JsSide starts the Activity, then keeps the shadow
 * location manager that fix() feeds. A one-shot request sends exactly one event, and that event is
 * an error when no fix exists yet. Continuous readings follow each simulated fix until JS stops
 * them or destroys the client. Coordinates are checked against CoordinateConverter's output rather
 * than the raw fix.
 */
package com.jaltetro.shihuimiao.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jaltetro.shihuimiao.JsSide;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import app.shared.core.coordinate.CoordinateConverter;

@RunWith(RobolectricTestRunner.class)
public class SHMLocationModuleTest {
    private JsSide js;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        // The grant comes before JsSide starts the app, so the module already holds the permission
        // on its first call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        js = new JsSide();
        locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void oneReadingIsSentOnceAndWithoutAFixItIsAnError() throws Exception {
        js.call("SHMLocationModule", "getCurrentLocation", null);
        // No location has been simulated yet, so the reading carries error "1" instead of
        // coordinates.
        assertEquals("1", next().getString("error"));

        fix(30.25, 120.15);
        js.call("SHMLocationModule", "getCurrentLocation", null);
        JSONObject reading = next();
        // The module sends converted coordinates, so the expected values come from the same
        // converter and are compared within 1e-9.
        double[] converted = CoordinateConverter.convert(30.25, 120.15);
        assertEquals(converted[0], reading.getDouble("latitude"), 1e-9);
        assertEquals(converted[1], reading.getDouble("longitude"), 1e-9);
        // Ten seconds of app time pass with no further event, which shows that one request is
        // answered once.
        idleFor(10);
        assertFalse(js.hasPendingEvent("SHMLocationChanged"));
    }

    @Test
    public void continuousReadingsComeEachIntervalUntilStoppedOrDestroyed() throws Exception {
        fix(30.25, 120.15);
        // The argument list "[1000]" is the interval; the first event carries the fix that already
        // exists.
        js.call("SHMLocationModule", "startContinuousLocation", "[1000]");
        assertEquals(CoordinateConverter.convert(30.25, 120.15)[0], next().getDouble("latitude"), 1e-9);
        fix(31.0, 121.0);
        // One second, the interval, lets the next reading go out with the new fix of 31.0, 121.0.
        idleFor(1);
        assertEquals(CoordinateConverter.convert(31.0, 121.0)[0], next().getDouble("latitude"), 1e-9);
        js.call("SHMLocationModule", "stopContinuousLocation", null);
        idleFor(5);
        assertFalse(js.hasPendingEvent("SHMLocationChanged"));

        js.call("SHMLocationModule", "startContinuousLocation", "[1000]");
        next();
        js.call("SHMLocationModule", "destroyLocation", null);
        idleFor(5);
        assertFalse(js.hasPendingEvent("SHMLocationChanged"));
        // A destroyed client is not used again.
        js.call("SHMLocationModule", "getCurrentLocation", null);
        // After destroyLocation, a one-shot request still yields an event.
        next();
    }

    /**
     * A GPS fix stamped with the current wall time, handed to the shadow manager as the latest
     * location the module can read.
     */
    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        locations.simulateLocation(location);
    }

    /**
     * awaitData gives the event's raw data, which for this module is a JSON string.
     */
    private JSONObject next() throws Exception {
        return new JSONObject((String) js.awaitData("SHMLocationChanged"));
    }

    /**
     * Moves paused-looper time forward by whole seconds so that timers the module posted can run.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
