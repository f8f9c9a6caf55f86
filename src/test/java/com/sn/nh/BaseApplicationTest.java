package com.sn.nh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sn.nh.gen.LoginReply;
import com.sn.nh.gen.TimeInfo;
import com.sn.nh.gen.Web_api_authKt;
import com.sn.nh.gen.Web_api_commonKtKt;
import com.sn.nh.service.NHService;
import com.sn.nh.utils.Constants;
import com.sn.nh.utils.NHError;
import com.sn.nh.web.WebApi;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.observers.TestObserver;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The core's start: BaseApplication binds NHService when its start broadcast arrives, and a
 * WebApi REST call goes through request and its decoder to a cloud on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

    /**
     * Static because the class-level setup creates the server once for all tests.
     */
    private static HttpServer cloud;
    private static String lastPath;
    private static String lastBody;

    @BeforeClass
    public static void startCloud() throws Exception {
        // Port 0 asks the system for a free port; a backlog of 0 uses the system default.
        cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.createContext("/os/api/common/systime", exchange -> {
            // Records the path and method, for example "/os/api/common/systime POST".
            lastPath = exchange.getRequestURI().getPath() + " " + exchange.getRequestMethod();
            byte[] reply = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"tzo\":\"+08:00\",\"utc\":\"2026-12-17 04:00:00\",\"ts\":\"1797480000\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The byte count is sent as the content length, so the client reads exactly this body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        cloud.createContext("/os/api/auth/login", exchange -> {
            // The \A delimiter makes Scanner return the whole body as one token; the request's
            // Content-Type is appended after a space.
            lastBody = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next()
                    + " " + exchange.getRequestHeaders().getFirst("Content-Type");
            // HTTP 200 with envelope code 2010, so any failure must come from the envelope code,
            // not the HTTP status.
            byte[] reply = "{\"code\":2010,\"msg\":\"bad account\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        cloud.start();
        // Read where the constants are defined, so they must be set before the application starts;
        // nothing the start does may leave the machine.
        String local = "http://127.0.0.1:" + cloud.getAddress().getPort();
        System.setProperty("nh.server.url", local + "/os");
        System.setProperty("nh.weather.url", local + "/weather?city=");
        System.setProperty("nh.nsdp.address", "127.0.0.1");
    }

    @AfterClass
    public static void stopCloud() {
        // Clearing the properties keeps later test classes from inheriting the local addresses.
        cloud.stop(0);
        System.clearProperty("nh.server.url");
        System.clearProperty("nh.weather.url");
        System.clearProperty("nh.nsdp.address");
    }

    @Test
    public void startBindsNHServiceAndRestCallDecodesReply() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

        NHService service = Robolectric.buildService(NHService.class).create().get();
        // Robolectric does not start services on bindService. This maps NHService's component to
        // the binder of an instance created here, so the application's bind can succeed.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NHService.class), service.onBind(new Intent()));
        app.sendBroadcast(new Intent(Constants.Companion.getACTION_SMART_SERVICE_START()));
        // The broadcast is delivered on the main looper; idling lets BaseApplication bind and
        // store the service.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(app.getService());

        // blockingFirst waits for the decoded TimeInfo, so the exchange has finished before
        // lastPath is read.
        TimeInfo info = Web_api_commonKtKt.getTimeInfo(WebApi.Companion).blockingFirst();
        assertEquals("/os/api/common/systime POST", lastPath);
        // The decoder maps tzo to the time zone and ts to the time split; utc is not checked.
        assertEquals("+08:00", info.getTimeZone());
        assertEquals("1797480000", info.getTimeSplit());
    }

    /** A reply whose envelope code is not 0 fails the call with that code (2010 = bad account). */
    @Test
    public void envelopeCodeFailsTheCall() {
        // Gives WebApi the application before the login call uses it.
        WebApi.Companion.getInstance(RuntimeEnvironment.getApplication());
        TestObserver<LoginReply> login = Web_api_authKt.login(WebApi.Companion, "13800000000", "e14fcd72fc01736928c70c08a0328de5").test();

        login.assertError(e -> e instanceof NHError && ((NHError) e).getCode() == 2010);
        // The body is a JSON object with username and password, sent as application/json with
        // charset utf-8.
        assertEquals("{\"username\":\"13800000000\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"} application/json; charset=utf-8", lastBody);
    }

    /** A refused call's code stays with its own error: a later error of the app's own reads -1. */
    @Test
    public void refusedCodeStaysWithItsError() {
        WebApi.Companion.getInstance(RuntimeEnvironment.getApplication());
        Web_api_authKt.login(WebApi.Companion, "13800000000", "e14fcd72fc01736928c70c08a0328de5").test().assertError(NHError.class);

        // An NHError made from a message alone reports -1, so the 2010 of the earlier error did
        // not carry over to it.
        assertEquals(-1, new NHError("Gateway is Null").getError().getCode());
    }
}
