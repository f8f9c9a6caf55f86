/*
 * Robolectric test of Home's place and weather readout, run with the PlaceGeocoder shadow
 * installed through @Config. It grants location permissions and gives the network provider a last
 * known fix before Home opens, then waits for the weather block to appear. The expected weather
 * values are not written into the test. Instead, it fetches the XML from the servers' weatherUrl
 * for Springfield and pulls each field out with tag, so the check holds whatever the servers
 * return.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Home shows the weather of the place the phone is at: Android's location and geocoder, then the weather service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeWeatherTest.PlaceGeocoder.class)
public class HomeWeatherTest {
    /**
     * Kept from setup so the test can read weatherUrl.
     */
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** The phone's geocoder: it names every place Springfield, Riverside. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Reports a geocoder as available, for code that checks Geocoder.isPresent before
         * geocoding.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores max and returns one address whatever the coordinates, carrying the given
         * latitude and longitude back on it.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.ENGLISH);
            a.setSubAdminArea("Springfield");
            a.setLocality("Riverside");
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return Collections.singletonList(a);
        }
    }

    @Test
    public void homeShowsTheWeatherWhereThePhoneIs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Permissions are granted before Home opens, so its location lookup is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // GPS is enabled as well, but only the network provider has a last known location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        HomeFragment home = home();
        assertTrue(AppHost.idleUntil(() -> home.mValueLayout.getVisibility() == View.VISIBLE, 20000));
        // Sub-admin area and locality are joined with no separator: Springfield plus Riverside.
        assertEquals("SpringfieldRiverside", home.mLocationTextView.getText().toString());
        String xml;
        try (java.util.Scanner in = new java.util.Scanner(new URL(servers.weatherUrl + "Springfield").openStream(), "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole
            // response as one token.
            xml = in.useDelimiter("\\A").next();
        }
        // The temperature gets .0 and the Celsius sign appended: a wendu of 28 must show as 28.0℃.
        assertEquals(tag(xml, "wendu") + ".0\u2103", home.mTempTextView.getText().toString());
        assertEquals(tag(xml, "shidu"), home.mHumiTextView.getText().toString());
        assertEquals(tag(xml, "quality"), home.mQulityTextView.getText().toString());
    }

    static String tag(String xml, String name) {
        // Captures the text between the first <name> and </name>, and text containing < does not
        // match. A missing tag fails the assertion with the tag name as its message.
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        assertTrue(name, m.find());
        return m.group(1);
    }
}
