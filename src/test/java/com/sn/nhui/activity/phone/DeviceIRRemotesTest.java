package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.mine;
import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.AccountSteps.toast;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.nh.gen.HMIRRemoteController;
import com.sn.nh.gen.HmIRData;
import com.sn.nh.gen.IRBrand;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.IRWaterHeatKey;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.nhui.def.*;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.fragment.phone.IrWebFragment;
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

/** Mine -> Device management -> IR blaster -> each remote: a key goes to the gateway as an IR control write. */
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
                {"Water heater", DeviceIRWaterHeatActivity.class, RCWaterHeatMode.power.getId(), RCWaterHeatMode.power.getKey()},
                {"Water heater", DeviceIRWaterHeatActivity.class, RCWaterHeatMode.tempDown.getId(), IRWaterHeatKey.TEMP_DOWN.getKey()}};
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

    /** The blaster's "⋯" -> add IR: an empty name is refused; a named projector is saved under the blaster and listed. */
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

    /**
     * TV "⋯" -> learn -> brand list: a brand without code sets can't be started
     * (error_rc_learn_null) or finished (param_error); Hisense's two sets: a tap tests the first's
     * power pulse, the second is kept as the TV's code set. The IR AC's learn: a tap tests Gree's
     * set's power pulse.
     */
    @Test
    public void matchTvCodeSetFromBrandLibrary() throws Exception {
        DeviceIRActivity ir = blaster(manage(), "IR blaster");
        DeviceSettingsActivity settings = settings(remote(ir, "TV", DeviceIRTVActivity.class));
        DeviceIRTVLeanActivity lean = brand(settings, "Sony", DeviceIRTVLeanActivity.class);
        lean.findViewById(R.id.btn_start).performClick();
        toast("no code sets", R.string.error_rc_learn_null);
        lean.findViewById(R.id.btn_finish).performClick();
        toast("nothing to keep", R.string.param_error);
        lean.finish();
        DeviceIRTVLeanActivity hisense = brand(settings, "Hisense", DeviceIRTVLeanActivity.class);
        testsPower(hisense, 2);
        hisense.findViewById(R.id.image_right).performClick();
        hisense.findViewById(R.id.btn_finish).performClick();
        assertTrue(AppHost.idleUntil(hisense::isFinishing, 20000));
        assertEquals("tv-102", device("TV").getJSONObject("irRemoteController").getString("id"));
        // the AC's learn screen: a tap sends Gree's power_on pulse to the gateway
        ((JSONObject) servers.store.kept("GW2001", "values")).remove("00124B000000000F/00012012");
        DeviceIRACLeanActivity ac = brand(settings(remote(ir, "IR air conditioner", DeviceIRACActivity.class)), "Gree", DeviceIRACLeanActivity.class);
        testsPower(ac, 1);
    }

    /** Set-top box "⋯" -> learn -> Shanghai -> Cable: the provider's code set is kept. */
    @Test
    public void matchStbByCityAndProvider() throws Exception {
        DeviceIRActivity ir = blaster(manage(), "IR blaster");
        DeviceSettingsActivity settings = settings(remote(ir, "Set-top box", DeviceIRSTBActivity.class));
        settings.findViewById(R.id.item_learn).performClick();
        DeviceIRSTBCityActivity city = AppHost.follow(settings, DeviceIRSTBCityActivity.class, 10000);
        assertTrue(AppHost.idleUntil(() -> city.mAdapter.getGroupCount() == 1, 10000));
        ExpandableListView cities = city.findViewById(R.id.listView);
        city.mAdapter.getChildView(0, 0, true, null, cities).findViewById(R.id.item_layout).performClick();
        DeviceIRSTBProviderActivity provider = AppHost.follow(city, DeviceIRSTBProviderActivity.class, 10000);
        assertTrue(AppHost.idleUntil(() -> provider.mAdapter.getCount() == 1, 10000));
        provider.mAdapter.getView(0, null, provider.mListView).findViewById(R.id.item_layout).performClick();
        DeviceIRTVLeanActivity lean = AppHost.follow(provider, DeviceIRTVLeanActivity.class, 10000);
        assertTrue(AppHost.idleUntil(() -> lean.mAdapter.getCount() == 1, 10000));
        lean.findViewById(R.id.btn_finish).performClick();
        assertTrue(AppHost.idleUntil(lean::isFinishing, 20000));
        assertEquals("stb-301", device("Set-top box").getJSONObject("irRemoteController").getString("id"));
    }

    /**
     * TV "⋯" -> custom -> add: no name, an empty name, no keys and leaving unsaved are
     * refused; a named two-key shortcut is saved with the TV. The custom key: the TV screen's
     * custom button then sends it as an IR shortcut write.
     */
    @Test
    public void customShortcutKey() throws Exception {
        DeviceIRActivity ir = blaster(manage(), "IR blaster");
        DeviceIRTVActivity tv = remote(ir, "TV", DeviceIRTVActivity.class);
        DeviceSettingsActivity settings = settings(tv);
        settings.findViewById(R.id.item_custom).performClick();
        DeviceIRTVCustomListActivity list = AppHost.follow(settings, DeviceIRTVCustomListActivity.class, 10000);
        list.findViewById(R.id.btn_add).performClick();
        DeviceIRTVCustomKeyActivity key = AppHost.follow(list, DeviceIRTVCustomKeyActivity.class, 10000);
        tap(key, R.string.confirm);
        toast("no name", R.string.toast_custom_key_name_null);
        key.findViewById(R.id.btn_add).performClick();
        Dialog named = ShadowDialog.getLatestDialog();
        named.findViewById(R.id.dialog_right_btn).performClick();
        toast("empty name", R.string.please_input_name);
        ((EditText) named.findViewById(R.id.edit_content)).setText("Movie night");
        named.findViewById(R.id.dialog_right_btn).performClick();
        tap(key, R.string.confirm);
        toast("no keys", R.string.toast_custom_key_mode_null);
        key.findViewById(R.id.titlebar_imageview).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && !key.isFinishing());
        prompt.findViewById(R.id.prompt_btn_left).performClick();
        key.findViewById(R.id.btn_pick).performClick();
        DeviceIRTVActivity pick = AppHost.follow(key, DeviceIRTVActivity.class, 10000);
        pick.findViewById(RCTVMode.power.getId()).performClick();
        Thread.sleep(600); // a key counts once per 500 ms
        pick.findViewById(RCTVMode.mute.getId()).performClick();
        pick.findViewById(R.id.btn_confirm).performClick();
        shadowOf(key).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        pick.removeListener(); // what its onDestroy does: the finished picker hears no more device edits, as on a phone
        tap(key, R.string.confirm);
        assertTrue(key.isFinishing());
        shadowOf(list).receiveResult(key.getIntent(), shadowOf(key).getResultCode(), shadowOf(key).getResultIntent());
        assertEquals(1, list.mAdapter.getCount());
        tap(list, R.string.save);
        assertTrue(AppHost.idleUntil(list::isFinishing, 20000));
        JSONObject cut = device("TV").getJSONArray("shortCutList").getJSONObject(0);
        assertEquals("[\"Movie night\"]", cut.get("nameList").toString());
        assertEquals(3, cut.getJSONArray("linked").length()); // power, a pause, mute
        settings.finish();
        // the TV screen takes the saved shortcut and sends it
        assertTrue(AppHost.idleUntil(() -> tv.mShortCutList.size() == 1, 10000));
        tv.findViewById(R.id.rc_custom).performClick();
        ListView cuts = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        cuts.getAdapter().getView(0, null, cuts).findViewById(R.id.item_text).performClick();
        assertTrue(AppHost.idleUntil(() -> cut.optString("id").equals(servers.store.value("GW2001", "00124B000000000F/00012028")), 20000));
    }

    /**
     * HM TV "⋯" -> learn: the HM library's page (the stand-in set by nh.hm.url) for TVs;
     * as the page does, a key test goes out as an HM IR group write and the remote taken is kept
     * with the TV (its code set read from the library).
     */
    @Test
    public void matchHmRemoteInTheWebLibrary() throws Exception {
        DeviceIRActivity ir = blaster(manage(), "HM IR blaster");
        DeviceSettingsActivity settings = settings(remote(ir, "HM TV", DeviceIRTVActivity.class));
        settings.findViewById(R.id.item_learn).performClick();
        DeviceIRBrandHMActivity hm = AppHost.follow(settings, DeviceIRBrandHMActivity.class, 10000);
        WebView web = hm.findViewById(R.id.web_view);
        assertTrue(AppHost.idleUntil(() -> web.getUrl() != null, 10000));
        assertTrue(web.getUrl(), web.getUrl().startsWith(servers.hmUrl + "/app/hameHelper/pinpailist.php?id=2&name=HM%20TV&state=1&user_device_id=gw2001"));
        // the page's brand link, then its buttons: they call the bridge
        web.loadUrl(servers.hmUrl + "/app/hameHelper/remotes.php?type_id=2&ppid=p1");
        IrWebFragment.IrCallback page = (IrWebFragment.IrCallback) shadowOf(web).getJavascriptInterface("irObject");
        page.sendIrCmd(101, 0, 2, 38000, "", 0, 1, 0);
        assertTrue(AppHost.idleUntil(() -> "1".equals(servers.store.value("GW2001", "00124B00000000B0/00012040")), 20000));
        page.irAdded(101, "Living room", 0, 0, 0, "");
        assertTrue(AppHost.idleUntil(hm::isFinishing, 20000));
        assertTrue(device("HM TV").getJSONObject("hmRemoteController").toString().contains("A1B2C3D4"));
    }

    /** An HM library record without exts still gives a controller, with no exts. */
    @Test
    public void hmRecordWithoutExtsGivesAController() {
        HMIRRemoteController c = Extra_UIKt.parseHmIRRemoveController("101", "2", "p1",
                new HmIRData("101", "1", "2", "38000", null, null), "TV");
        assertEquals("38000", c.getFrequency());
        assertNull(c.getExts());
    }

    /** The remote's "⋯": its settings. */
    static DeviceSettingsActivity settings(DeviceActivity remote) {
        remote.mRightTitleBarImageView.imageView.performClick();
        DeviceSettingsActivity settings = AppHost.follow(remote, DeviceSettingsActivity.class, 10000);
        assertNotNull(settings);
        return settings;
    }

    /** Once the learn screen shows its brand's sets code sets, a tap on page 1's power key sends its pulse to the blaster. */
    static void testsPower(DeviceIRBaseLeanActivity lean, int sets) {
        assertTrue(AppHost.idleUntil(() -> lean.mAdapter.getCount() == sets, 10000));
        lean.mViewPager.getChildAt(0).findViewById(R.id.item_btn).performClick();
        assertTrue(AppHost.idleUntil(() -> "9000,4500,560".equals(servers.store.value("GW2001", "00124B000000000F/00012012")), 20000));
    }

    /** Settings -> learn -> the brand named name: its code sets' screen (screen). */
    static <T extends DeviceIRBaseLeanActivity> T brand(DeviceSettingsActivity settings, String name, Class<T> screen) {
        settings.findViewById(R.id.item_learn).performClick();
        DeviceIRBrandActivity brands = AppHost.follow(settings, DeviceIRBrandActivity.class, 10000);
        ListView list = brands.findViewById(R.id.listView);
        int[] at = {-1};
        assertTrue(AppHost.idleUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (list.getAdapter().getItem(i) instanceof IRBrand
                        && name.equals(LableUtils.getLableText(brands, ((IRBrand) list.getAdapter().getItem(i)).getName()))) at[0] = i;
            return at[0] >= 0;
        }, 10000));
        list.getAdapter().getView(at[0], null, list).findViewById(R.id.item_layout).performClick();
        T lean = AppHost.follow(brands, screen, 10000);
        assertNotNull(lean);
        return lean;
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
