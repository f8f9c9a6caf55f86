/*
 * Runs OauthCodePairV2.startPair with a bare Activity and a DuerDevice that differs between the
 * tests only in its last constructor argument. The main looper is drained so posted work and
 * callbacks run, then the recorded callback calls are compared. A true argument must give a single
 * success; false must give a single error whose status is the ordinal of DLP_CONNECT_FAIL.
 */
package com.sn.nhui.baidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OauthCodePairV2Test {

    /**
     * Records each callback call in order, so a missing, extra or repeated call changes the string
     * the tests compare.
     */
    private final StringBuilder outcome = new StringBuilder();

    private final IResponseCallback callback = new IResponseCallback() {
        @Override
        public void onSuccess() {
            outcome.append("success;");
        }

        @Override
        public void onError(long status, String message) {
            // Only the status is recorded; the message is ignored by the checks.
            outcome.append("error ").append(status).append(';');
        }
    };

    @Test
    public void reachableSpeaker_pairsThroughOauthThenPassport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new OauthCodePairV2().startPair(activity, new DuerDevice("dev-1", "client-1", 2, true), callback);

        // Runs what startPair posted to the main looper; the callback is checked only after this
        // drain.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("success;", outcome.toString());
    }

    @Test
    public void unreachableSpeaker_failsWithConnectError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new OauthCodePairV2().startPair(activity, new DuerDevice("dev-1", "client-1", 2, false), callback);

        shadowOf(Looper.getMainLooper()).idle();

        // The callback reports the error's enum ordinal as its status, so the expected text is
        // built from it.
        assertEquals("error " + DuerlinkError.DLP_CONNECT_FAIL.ordinal() + ";", outcome.toString());
    }
}
