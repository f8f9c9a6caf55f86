package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.mine;
import static com.sn.nhui.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.nhui.def.*;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.fragment.phone.PageDeviceFragment;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 69: Mine -> Device management -> IR blaster -> each remote: a key goes to the gateway as an IR control write. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIRRemotesTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void eachRemoteSendsItsKey() throws Exception {
        Object[][] remotes = {{"TV", DeviceIRTVActivity.class, RCTVMode.power.getId(), RCTVMode.power.getKey()},
                {"Set-top box", DeviceIRSTBActivity.class, RCSTBMode.power.getId(), RCSTBMode.power.getKey()},
                {"Speaker", DeviceIRBoxActivity.class, RCBoxMode.up.getId(), RCBoxMode.up.getKey()},
                {"DVD", DeviceIRDvDActivity.class, RCDvDMode.up.getId(), RCDvDMode.up.getKey()},
                {"Projector", DeviceIRProjectActivity.class, RCProjectMode.up.getId(), RCProjectMode.up.getKey()},
                {"Player", DeviceIRPlayerActivity.class, RCPlayerMode.up.getId(), RCPlayerMode.up.getKey()},
                {"Fan", DeviceIRFanActivity.class, RCFanMode.power.getId(), RCFanMode.power.getKey()},
                {"Air cleaner", DeviceIRAirClearActivity.class, RCAirClearMode.power.getId(), RCAirClearMode.power.getKey()},
                {"Water heater", DeviceIRWaterHeatActivity.class, RCWaterHeatMode.power.getId(), RCWaterHeatMode.power.getKey()}};
        ManageDeviceActivity manage = manage();
        DeviceIRActivity ir = blaster(manage, "IR blaster");
        for (Object[] r : remotes) press(ir, r, "00124B000000000F/00012011");
        press(ir, new Object[]{"IR air conditioner", DeviceIRACActivity.class, R.id.rc_open, SwitchCmdValue.open.getKey()}, "00124B000000000F/00012020");
        ir.finish();
        // the HM blaster's remotes go out as HM IR control writes
        DeviceIRActivity hm = blaster(manage, "HM IR blaster");
        remotes = new Object[][]{{"HM TV", DeviceIRTVActivity.class, RCTVMode.power.getId(), RCTVMode.power.getKey()},
                {"HM camera", DeviceIRCameraActivity.class, R.id.rc_open, RCCameraMode.takePhoto.getKey()},
                {"HM light", DeviceIRLightActivity.class, R.id.rc_open, RCLightMode.power.getKey()}};
        for (Object[] r : remotes) press(hm, r, "00124B00000000B0/00012043");
    }

    /** Job 71: the blaster's "⋯" -> add IR: an empty name is refused; a named projector is saved under the blaster and listed. */
    @Test
    public void addVirtualRemote() throws Exception {
        ManageDeviceActivity manage = manage();
        DeviceIRActivity ir = blaster(manage, "IR blaster");
        ir.mRightTitleBarImageView.imageView.performClick();
        DeviceSettingsActivity settings = AppHost.follow(ir, DeviceSettingsActivity.class, 10000);
        settings.findViewById(R.id.item_add_ir).performClick();
        DeviceAddIRCtrlActivity add = AppHost.follow(settings, DeviceAddIRCtrlActivity.class, 10000);
        add.findViewById(R.id.btn_add).performClick();
        toast("empty name", R.string.please_input_name);
        ((EditText) add.findViewById(R.id.edit_name)).setText("Bedroom projector");
        add.findViewById(R.id.item_type).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        types.getAdapter().getView(4, null, types).findViewById(R.id.item_text).performClick(); // projector
        add.findViewById(R.id.btn_add).performClick();
        assertTrue(AppHost.idleUntil(add::isFinishing, 20000));
        JSONObject dev = device("Bedroom projector");
        assertEquals("projecter/dev15/area1", dev.optString("functionType") + "/" + dev.optString("irParentDev") + "/" + dev.optString("area"));
        // the cloud's config update brings the remote to the app: the blaster, opened again, lists it
        ir.finish();
        AppHost.idle(3000);
        AdapterView<?> list = blaster(manage, "IR blaster").findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> at(list, "Bedroom projector") >= 0, 10000));
    }

    /** Opens remote r = {name, screen, key view, key value} of ir, taps the key and waits for the value at point. */
    @SuppressWarnings("unchecked")
    static void press(DeviceIRActivity ir, Object[] r, String point) throws Exception {
        ((JSONObject) servers.store.kept("GW2001", "values")).remove(point);
        Activity screen = remote(ir, (String) r[0], (Class<Activity>) r[1]);
        screen.findViewById((Integer) r[2]).performClick();
        assertTrue((String) r[0], AppHost.idleUntil(() -> r[3].equals(servers.store.value("GW2001", point)), 20000));
        screen.finish();
    }

    /** Logs in as the admin and opens Mine -> Device management. */
    public static ManageDeviceActivity manage() {
        Activity main;
        // the first test logs in; later ones find the app still logged in (its core lives on in statics)
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = AppHost.nextStarted(start)) != null, 10000));
        if (MainActivity.class.getName().equals(next[0].getComponent().getClassName())) {
            main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            main.findViewById(R.id.tab_container4).performClick();
            AppHost.idle(500);
        } else {
            main = mine("13800000000");
        }
        main.findViewById(R.id.item_device_manager).performClick();
        ManageDeviceActivity manage = AppHost.follow(main, ManageDeviceActivity.class, 10000);
        assertNotNull(manage);
        return manage;
    }

    /** On Device management's IR page, opens the blaster named name. */
    public static DeviceIRActivity blaster(ManageDeviceActivity manage, String name) {
        AdapterView<?>[] grid = new AdapterView<?>[1];
        assertTrue(AppHost.idleUntil(() -> {
            for (Fragment f : manage.getSupportFragmentManager().getFragments())
                if (f instanceof PageDeviceFragment && f.getView() != null
                        && at(grid[0] = f.getView().findViewById(R.id.gridView), name) >= 0) return true;
            return false;
        }, 20000));
        grid[0].getAdapter().getView(at(grid[0], name), null, grid[0]).findViewById(R.id.item_layout).performClick();
        DeviceIRActivity ir = AppHost.follow(manage, DeviceIRActivity.class, 10000);
        assertNotNull(ir);
        return ir;
    }

    /** On the blaster's screen, taps the remote named name and opens its screen. */
    public static <T extends Activity> T remote(DeviceIRActivity ir, String name, Class<T> screen) {
        AdapterView<?> list = ir.findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> at(list, name) >= 0, 10000));
        list.getAdapter().getView(at(list, name), null, list).findViewById(R.id.item_layout).performClick();
        T t = AppHost.follow(ir, screen, 10000);
        assertNotNull(name, t);
        AppHost.idle(500);
        return t;
    }

    /** The device the stand-in cloud keeps under name, or null. */
    static JSONObject device(String name) throws Exception {
        JSONArray all = (JSONArray) servers.store.kept("GW2001", "device");
        for (int i = 0; i < all.length(); i++)
            if (String.valueOf(all.getJSONObject(i).optJSONObject("nameIntl")).contains('"' + name + '"')) return all.getJSONObject(i);
        return null;
    }

    static int at(AdapterView<?> list, String name) {
        for (int i = 0; list != null && i < list.getCount(); i++)
            if (name.equals(LableUtils.getLableText(list.getContext(), ((OutDevice) list.getAdapter().getItem(i)).getNameIntl()))) return i;
        return -1;
    }
}
