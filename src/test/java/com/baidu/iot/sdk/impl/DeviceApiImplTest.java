package com.baidu.iot.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceApiImplTest {

    private HttpServer server;
    private volatile String requestUri;
    private volatile String requestToken;
    private volatile int replyStatus;
    private volatile String replyBody;

    private Object result;
    private HttpStatus status;
    private PageInfo resultPage;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestUri = exchange.getRequestURI().toString();
            requestToken = exchange.getRequestHeaders().getFirst("X-IOT-Token");
            byte[] body = replyBody.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(replyStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(AppConfig.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        Application app = RuntimeEnvironment.getApplication();
        IoTSDKManager.getInstance().initSDK(app);
        AccessToken token = new AccessToken();
        token.setAccessToken("tok-1");
        token.setExpiresTime(3600);
        token.setRefreshToken("ref-1");
        IoTSDKManager.getInstance().setAccessToken(token);
    }

    @After
    public void tearDown() {
        System.clearProperty(AppConfig.HOST_PROPERTY);
        server.stop(0);
    }

    @Test
    public void getUserAllDevices_parsesListAndPaging() throws Exception {
        replyStatus = 200;
        replyBody = "{\"code\":0,\"msg\":\"ok\",\"start\":0,\"limit\":20,\"total\":2,\"data\":["
                + "{\"deviceUuid\":\"u-1\",\"name\":\"Kitchen speaker\",\"onlineStatus\":\"online\"},"
                + "{\"deviceUuid\":\"u-2\",\"name\":\"Hall gateway\",\"onlineStatus\":\"offline\"}]}";
        PageInfo page = new PageInfo();
        page.start = 0;
        page.limit = 20;

        IoTSDKManager.getInstance().createDeviceAPI().getUserAllDevices(this.<List<DeviceInfo>>listener(), page);
        awaitResult();

        assertTrue(requestUri, requestUri.startsWith("/v1/device/bind/list?start=0&limit=20&cuid="));
        assertEquals("tok-1", requestToken);
        assertEquals(HttpStatus.GET_SUCCESS, status);
        @SuppressWarnings("unchecked")
        List<DeviceInfo> devices = (List<DeviceInfo>) result;
        assertEquals(2, devices.size());
        assertEquals("u-2", devices.get(1).getDeviceUuid());
        assertEquals("Hall gateway", devices.get(1).getName());
        assertEquals(2, resultPage.total);
    }

    @Test
    public void bindDevice_falseReplyCarriesOauthClient() throws Exception {
        // A device that must be bound through OAuth: AddAIGWActivity5_2 reads the client from the
        // status and goes on with bindNewDevice.
        replyStatus = 200;
        replyBody = "{\"code\":0,\"data\":false,\"needAuth\":{\"ak\":\"client-7\",\"sk\":\"secret-7\"}}";

        IoTSDKManager.getInstance().createDeviceAPI().bindDevice("u-9", "dev-token", this.<Boolean>listener());
        awaitResult();

        assertEquals(Boolean.FALSE, result);
        assertEquals("client-7", status.getClientId());
        assertEquals("secret-7", status.getClientSecret());
    }

    @Test
    public void failedReply_reachesOnFailedWithServerCode() throws Exception {
        replyStatus = 401;
        replyBody = "{\"code\":1223,\"msg\":\"token expired\"}";

        IoTSDKManager.getInstance().createDeviceAPI().getDeviceInfo("u-1", this.<DeviceInfo>listener());
        awaitResult();

        assertEquals(HttpStatus.USER_VERIFY_FAILED, status);
        assertEquals(1223, status.getResponseCode());
        assertEquals("token expired", status.getMessage());
    }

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
        for (int i = 0; i < 500 && status == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply within 5 s", status);
    }
}
