/*
 * Stand-in for the part of the Android system that Robolectric does not play: it runs the
 * services the app starts (resolved through the manifest's intent filters, created, given their
 * start command, and their binders handed to bindService), and lets time pass on the main looper
 * while the app's network threads work against the stand-in servers.
 */
package com.sn.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class AppHost {
    private static final Map<String, Service> services = new LinkedHashMap<>();
    /** The application the services belong to; each test gets a new one. */
    private static Application owner;
    private static int startId;

    private AppHost() {
    }

    /** Creates and starts every service the app asked for since the last call. */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != owner) {
            // a new application: the previous one's process is gone, and its services with it
            for (Service old : services.values()) {
                try {
                    old.onDestroy();
                } catch (RuntimeException e) {
                    // a service that fails to stop is dropped all the same
                }
            }
            services.clear();
            owner = app;
        }
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no service in the manifest for " + intent);
            }
            String name = info.serviceInfo.name;
            Service service = services.get(name);
            if (service == null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                    service = Robolectric.buildService(cls, intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
                try {
                    shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, name), service.onBind(intent));
                } catch (UnsupportedOperationException e) {
                    // a service that can't be bound (Android asks onBind only when a client binds)
                }
            }
            service.onStartCommand(intent, 0, ++startId);
        }
    }

    /** Lets about millis of time pass: main-looper tasks run, services start, threads get real time. */
    public static void idle(long millis) {
        for (long spent = 0; spent < millis; spent += 50) {
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles until condition holds or millis passed, both on the main looper's clock and in real
     * time (the app's network threads run in real time); returns whether it held.
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        for (long spent = 0; spent < millis || System.currentTimeMillis() < deadline; spent += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(100);
        }
        return condition.getAsBoolean();
    }

    /** The next activity that from started, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Waits up to millis for from to start an activity of class expected, then creates, starts and
     * resumes it with that intent, as the system would; null if none came.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected, long millis) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(from)) != null
                && next[0].getComponent() != null
                && expected.getName().equals(next[0].getComponent().getClassName()), millis);
        if (next[0] == null || !expected.getName().equals(next[0].getComponent().getClassName())) {
            return null;
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }
}
