package com.sn.nhui.fragment.phone;

import static com.sn.nhui.AccountSteps.main;
import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sn.framework.base.rx.RxFragmentLoader;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.DeviceIRTVActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.nhui.activity.phone.SceneEditActivity;
import com.sn.nhui.def.RCTVMode;
import com.sn.nhui.fragment.phone.reactor.ActionRCFragment;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 70: Smart -> "+" -> scene editor -> add action -> the TV: its remote opens to pick keys
 * (nothing picked: reactor_none_rc); the picked keys come back and are saved as the scene's IR actions.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactorActionIRKeysTest {
    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    @Test
    public void pickedTvKeysBecomeSceneActions() throws Exception {
        MainActivity main = main("13800000000");
        main.findViewById(R.id.tab_container3).performClick();
        AppHost.idle(1000);
        SmartFragment smart = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SmartFragment) smart = (SmartFragment) f;
        smart.titleBarImageView.imageView.performClick();
        SceneEditActivity edit = AppHost.follow(main, SceneEditActivity.class, 10000);
        assertNotNull(edit);
        edit.findViewById(R.id.btn_add).performClick();
        RxFragmentLoader loader = AppHost.follow(edit, RxFragmentLoader.class, 10000);
        assertNotNull(loader);
        ListView devices = loader.findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> at(devices, "TV") >= 0, 20000));
        devices.getAdapter().getView(at(devices, "TV"), null, devices).findViewById(R.id.item_name).performClick();
        AppHost.idle(500);
        loader.findViewById(R.id.btn_rc).performClick();
        DeviceIRTVActivity tv = AppHost.follow(loader, DeviceIRTVActivity.class, 10000);
        assertNotNull(tv);
        tv.findViewById(R.id.btn_confirm).performClick();
        toast("nothing picked", R.string.reactor_none_rc);
        tv.findViewById(RCTVMode.power.getId()).performClick();
        Thread.sleep(600); // a key counts once per 500 ms
        tv.findViewById(RCTVMode.volumeUp.getId()).performClick();
        tv.findViewById(R.id.btn_confirm).performClick();
        assertTrue(tv.isFinishing());
        shadowOf(loader).receiveResult(tv.getIntent(),
                shadowOf(tv).getResultCode(), shadowOf(tv).getResultIntent());
        AppHost.idle(500);
        assertEquals(2, ((LinearLayout) loader.findViewById(R.id.scrollView)).getChildCount());
        tap(loader, R.string.save);
        assertTrue(loader.isFinishing());
        shadowOf(edit).receiveResult(loader.getIntent(), shadowOf(loader).getResultCode(), shadowOf(loader).getResultIntent());
        AppHost.idle(500);
        ListView actions = edit.findViewById(R.id.listView);
        assertEquals(3, actions.getCount()); // power, a pause, volume up
        NHSceneAction first = (NHSceneAction) actions.getAdapter().getItem(0), last = (NHSceneAction) actions.getAdapter().getItem(2);
        assertEquals("dev16/" + WifiCmdEnum.IRControlSelf.getOid() + "/" + RCTVMode.power.getKey() + "," + RCTVMode.volumeUp.getKey(),
                first.getDevId() + "/" + first.getOid() + "/" + first.getValue() + "," + last.getValue());
    }

    static int at(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof OutDevice && name.equals(((OutDevice) list.getAdapter().getItem(i)).getName())) return i;
        return -1;
    }
}
