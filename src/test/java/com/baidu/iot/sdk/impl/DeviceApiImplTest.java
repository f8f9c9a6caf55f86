/*
 * Exercises the IoT SDK's device API against servers started by StandInServers. setUp initialises
 * the SDK manager and installs an access token; each test sends a request with a listener from
 * listener(), and awaitResult() idles the main looper until a callback stores an HttpStatus. The
 * fields status, result and resultPage carry each reply from the callbacks to the assertions. A
 * test therefore clears status before its next request; otherwise awaitResult would return at once
 * on the previous reply.
 */
package com.baidu.iot.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.iot.sdk.HttpStatus;
import com.baidu.iot.sdk.IoTException;
import com.baidu.iot.sdk.IoTRequestListener;
import com.baidu.iot.sdk.IoTSDKManager;
import com.baidu.iot.sdk.iam.AccessToken;
import com.baidu.iot.sdk.model.DeviceInfo;
import com.baidu.iot.sdk.model.PageInfo;
import com.sn.stubs.StandInServers;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceApiImplTest {

    /**
     * Written only by onSuccess, so after a failed reply it keeps whatever an earlier success
     * left, or null in a fresh test instance.
     */
    private Object result;
    /**
     * Set by both onSuccess and onFailed; awaitResult treats a non-null value as proof that a
     * reply arrived.
     */
    private HttpStatus status;
    private PageInfo resultPage;

    @Before
    public void setUp() throws Exception {
        StandInServers.shared(); // Baidu's IoT API among them, at AppConfig's host setting

        Application app = RuntimeEnvironment.getApplication();
        IoTSDKManager.getInstance().initSDK(app);
        // Every test starts with this token; failedReply_reachesOnFailedWithServerCode swaps in
        // one that holds only an access token.
        AccessToken token = new AccessToken();
        token.setAccessToken("tok42"); // the sample's Baidu user dumi42
        token.setExpiresTime(3600);
        token.setRefreshToken("ref-1");
        IoTSDKManager.getInstance().setAccessToken(token);
    }

    @Test
    public void getUserAllDevices_parsesListAndPaging() throws Exception {
        // the user has the sample's Kitchen speaker; a second device is bound, then the list is paged
        IoTSDKManager.getInstance().createDeviceAPI().bindDevice("u-2", "dev-token", this.<Boolean>listener());
        awaitResult();
        assertEquals(Boolean.TRUE, result);
        // Cleared so the next awaitResult waits for the list reply instead of returning on the
        // bind reply.
        status = null;
        // The first page starts at offset 0 with room for 20, enough to hold both devices in one
        // reply.
        PageInfo page = new PageInfo();
        page.start = 0;
        page.limit = 20;

        IoTSDKManager.getInstance().createDeviceAPI().getUserAllDevices(this.<List<DeviceInfo>>listener(), page);
        awaitResult();

        assertEquals(HttpStatus.GET_SUCCESS, status);
        @SuppressWarnings("unchecked")
        List<DeviceInfo> devices = (List<DeviceInfo>) result;
        // Two devices: the one the user already had comes first, then the one bound above.
        assertEquals(2, devices.size());
        assertEquals("Kitchen speaker", devices.get(0).getName());
        assertEquals("u-2", devices.get(1).getDeviceUuid());
        assertEquals("dev-token", devices.get(1).getToken());
        // total counts every device of the user, whatever the page size.
        assertEquals(2, resultPage.total);

        status = null;
        // Offset 1 with limit 1 skips the first device, so only u-2 comes back while total stays
        // 2.
        page.start = 1;
        page.limit = 1;
        IoTSDKManager.getInstance().createDeviceAPI().getUserAllDevices(this.<List<DeviceInfo>>listener(), page);
        awaitResult();
        @SuppressWarnings("unchecked")
        List<DeviceInfo> second = (List<DeviceInfo>) result;
        assertEquals(1, second.size());
        assertEquals("u-2", second.get(0).getDeviceUuid());
        assertEquals(2, resultPage.total);
    }

    @Test
    public void bindDevice_falseReplyCarriesOauthClient() throws Exception {
        // A device that must be bound through OAuth: AddAIGWActivity5_2 reads the client from the
        // status and goes on with bindNewDevice.
        // (the sample's BD-LIGHT-07 binds only through its maker's client)
        IoTSDKManager.getInstance().createDeviceAPI().bindDevice("BD-LIGHT-07", "dev-token", this.<Boolean>listener());
        awaitResult();

        // onSuccess still runs, but with FALSE as its data.
        assertEquals(Boolean.FALSE, result);
        assertEquals("client-7", status.getClientId());
        assertEquals("secret-7", status.getClientSecret());
    }

    @Test
    public void failedReply_reachesOnFailedWithServerCode() throws Exception {
        // a token the passport does not know
        AccessToken stale = new AccessToken();
        stale.setAccessToken("tok-stale");
        IoTSDKManager.getInstance().setAccessToken(stale);

        IoTSDKManager.getInstance().createDeviceAPI().getUserAllDevices(this.<List<DeviceInfo>>listener(), null);
        awaitResult();

        // onFailed runs instead of onSuccess, so the HTTP code and the server's text travel only
        // in the status.
        assertEquals(HttpStatus.USER_VERIFY_FAILED, status);
        assertEquals(401, status.getResponseCode());
        assertEquals("access token not valid", status.getMessage());
    }

    /**
     * One generic helper serves both Boolean and list replies by writing into the shared fields.
     * onError throws an AssertionError, so a transport or parsing error is not mistaken for a
     * missing reply.
     */
    private <T> IoTRequestListener<T> listener() {
        return new IoTRequestListener<T>() {
            @Override
            public void onSuccess(HttpStatus httpStatus, T data, PageInfo pageInfo) {
                status = httpStatus;
                result = data;
                resultPage = pageInfo;
            }

            @Override
            public void onFailed(HttpStatus httpStatus) {
                status = httpStatus;
            }

            @Override
            public void onError(IoTException exception) {
                throw new AssertionError(exception);
            }
        };
    }

    /** Callbacks are posted to the main looper once the queue's worker has the reply. */
    private void awaitResult() throws InterruptedException {
        // Up to 500 rounds of idling and 10 ms sleeps, about 5 s, ending as soon as a callback
        // sets status.
        for (int i = 0; i < 500 && status == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply within 5 s", status);
    }
}
