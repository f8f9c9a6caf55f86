package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.baidu.duer.smartmate.out.BaiduUserInfo;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.iot.sdk.iam.IAMWebView;
import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.nhui.activity.BaiduLoginActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login -> Baidu logo -> the sign-in page redirects with a token -> DuerOS user -> cloud login -> Main. */
@RunWith(RobolectricTestRunner.class)
public class BaiduLoginActivityTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Baidu's sign-in page sends its redirect with the token tok42 (the sample's dumi42): the sign-in screen closes. */
    static void signIn(BaiduLoginActivity baidu) {
        IAMWebView web = baidu.findViewById(R.id.iamwebview);
        // The sign-in page was loaded with a redirect_uri query parameter; the fake answer is
        // built on that address.
        String redirect = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("redirect_uri");
        // The token travels in the URL fragment, as in an OAuth implicit-grant redirect, and is
        // handed to shouldOverrideUrlLoading as if the page had navigated there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + "#access_token=tok42&expires_in=3600");
        assertTrue(AppHost.idleUntil(baidu::isFinishing, 5000));
    }

    @Test
    public void loginWithBaiduAccountOpensMain() throws Exception {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        LoginActivity login = AppHost.follow(start, LoginActivity.class, 10000);
        login.findViewById(R.id.logo_baidu).performClick();
        BaiduLoginActivity baidu = AppHost.follow(login, BaiduLoginActivity.class, 5000);
        // Set before signIn; the cloud account checked at the end is named after this id.
        DuerSDK.setCurrentUser(new BaiduUserInfo("dumi42"));
        signIn(baidu);
        assertEquals(Activity.RESULT_OK, shadowOf(baidu).getResultCode());
        // Robolectric does not pass results between activities, so the Baidu screen's result
        // reaches login by hand, with a request intent for BaiduLoginActivity.
        shadowOf(login).receiveResult(new Intent(login, BaiduLoginActivity.class), Activity.RESULT_OK, shadowOf(baidu).getResultIntent());
        assertNotNull(AppHost.follow(login, MainActivity.class, 15000));
        // The cloud keeps the Baidu user under third1- followed by its DuerOS id.
        assertNotNull(servers.store.user("third1-dumi42"));
    }

}
