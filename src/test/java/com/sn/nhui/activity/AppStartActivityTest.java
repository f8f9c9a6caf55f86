/*
 * Launches AppStartActivity through Robolectric's full lifecycle under the manifest's application.
 * The host is idled until the launcher records a started activity. The test then checks that this
 * start targets LoginActivity and that the application's getService() is no longer null.
 */
package com.sn.nhui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sn.nh.BaseApplication;
import com.sn.nhui.activity.phone.LoginActivity;
import com.sn.stubs.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher under the manifest's application: services bound, no one logged in, so the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    @Test
    public void startWithoutLoginOpensLoginScreen() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // The lambda cannot assign a local variable, so it stores the result in a one-element
        // array. The wait ends as soon as nextStarted returns an intent, or it fails after 10 s.
        assertTrue(AppHost.idleUntil(() -> (next[0] = AppHost.nextStarted(start)) != null, 10000));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(((BaseApplication) RuntimeEnvironment.getApplication()).getService() != null);
    }
}
