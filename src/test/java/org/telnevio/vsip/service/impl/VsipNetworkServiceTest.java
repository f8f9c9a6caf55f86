/*
 * Builds VsipNetworkService against Robolectric's Wi-Fi and connectivity shadows. One test sets up
 * a connected Wi-Fi network and reads the status twice; the other removes the Wi-Fi system service
 * before building. getInstance keeps its singleton in the private static field instance.
 * dropInstance clears that field by reflection before each test, so each service reads the phone
 * state its own test prepares.
 */
package org.telnevio.vsip.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.telnevio.vsip.VsipApplication;

/** The intercom engine's network service: its status on the phone's network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VsipApplication.class)
public class VsipNetworkServiceTest {

    /** The service is a singleton; each test builds it on its own phone state. */
    @Before
    public void dropInstance() throws Exception {
        Field instance = VsipNetworkService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A static field is set with a null target object, and here to null, so the next
        // getInstance builds anew.
        instance.set(null, null);
    }

    @Test
    public void connectedWifiStaysConnectedOnEveryStatusCall() {
        Context context = VsipApplication.getContext();
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // COMPLETED marks the supplicant as associated. The active network below is TYPE_WIFI,
        // connected and available.
        shadowOf(wifiInfo).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        VsipNetworkService service = VsipNetworkService.getInstance();
        // 1 is the status for this connected Wi-Fi. The second call checks that the first one does
        // not change what is reported.
        assertEquals(1, service.getNetworkStatus());
        assertEquals(1, service.getNetworkStatus());
    }

    @Test
    public void buildsOnAPhoneWithoutWifi() {
        // The system services sit on the ContextImpl beneath the application wrapper, so Wi-Fi is
        // removed there.
        Context base = ((ContextWrapper) VsipApplication.getContext()).getBaseContext();
        ((ShadowContextImpl) Shadow.extract(base)).removeSystemService(Context.WIFI_SERVICE);

        VsipNetworkService service = VsipNetworkService.getInstance();
        assertNotNull(service);
        // Without a WifiManager the service still builds and reports Wi-Fi as not open.
        assertEquals(false, service.isOpenWIFI());
    }
}
