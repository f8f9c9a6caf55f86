package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.widgets.capture.camera.CameraManager;
import com.polidea.rxandroidble.RxBleDevice;
import com.sn.nh.utils.blebridge.HMUUID;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user without a gateway taps Home "+", picks a type, and adds an HM gateway over Bluetooth or the NR500 by LAN search, QR code or typed code. */
@RunWith(RobolectricTestRunner.class)
public class AITypeActivityTest {
    /** the NR500 of the sample home: its MAC, and the SN the app derives from it */
    static final String MAC = "0011223344AA", SN = "EE2000011223344AA";

    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    /** The NR500 is new out of the box again: no one has bound it. */
    @Before
    public void unbound() throws Exception {
        // Every test binds the same SN. Without this reset, the wait in boundBy for member U1002
        // could pass on a binding left by an earlier test.
        StandInServers.shared().store.home(SN).put("members", new JSONObject());
    }

    /**
     * Logs in with the given phone number, taps Home's add button and waits up to 5000 ms for the
     * type picker to start.
     */
    static AITypeActivity aiType() {
        MainActivity main = AccountSteps.main("13800000001");
        main.findViewById(R.id.btn_add).performClick();
        return AppHost.follow(main, AITypeActivity.class, 5000);
    }

    /** Taps row position of the list or grid (the row's own click view). */
    static void tapRow(Activity a, int list, int position, int view) {
        AdapterView<?> l = a.findViewById(list);
        // getView with a null convertView inflates a fresh, unattached row. The click still
        // reaches the listener the adapter bound to that row, even if the row is not on screen.
        l.getAdapter().getView(position, null, l).findViewById(view).performClick();
    }

    static AddNR500Activity nr500() {
        AITypeActivity type = aiType();
        // Grid position 1 is the NR500 type; position 0 is the HM gateway, as picksEachGatewayType
        // shows.
        tapRow(type, R.id.gridView, 1, R.id.item_layout);
        return AppHost.follow(type, AddNR500Activity.class, 5000);
    }

    static void boundBy(Activity a) throws Exception {
        // members is fetched once, so the wait below sees the binding only if the store writes it
        // into this same object.
        JSONObject members = StandInServers.shared().store.home(SN).getJSONObject("members");
        // Waits up to 15 s for home SN's members to hold U1002 with value 1.
        assertTrue(AppHost.idleUntil(() -> members.optInt("U1002") == 1, 15000));
        // A one-element array lets the lambda hand the found dialog back, since a lambda cannot
        // assign a local variable.
        android.app.Dialog[] prompt = new android.app.Dialog[1];
        assertTrue(AppHost.idleUntil(() -> {
            // Any showing dialog with a left prompt button counts; when several match, the last
            // one in the shown list wins.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.prompt_btn_left) != null) prompt[0] = d;
            return prompt[0] != null;
        }, 10000));
        // The prompt's left button leads on to SiliconAddActivity2, which must carry SN as its id
        // extra.
        prompt[0].findViewById(R.id.prompt_btn_left).performClick();
        SiliconAddActivity2 add = AppHost.follow(a, SiliconAddActivity2.class, 5000);
        assertEquals(SN, add.getIntent().getStringExtra(IntentKey.id.getKey()));
    }

    @Test
    public void picksEachGatewayType() {
        // Each entry is reached from its own picker screen: nr500() logs in again and opens a new
        // picker rather than reusing type.
        AITypeActivity type = aiType();
        tapRow(type, R.id.gridView, 0, R.id.item_layout);
        assertNotNull(AppHost.follow(type, AddHmGWActivity.class, 5000));
        assertNotNull(nr500());
    }

    @Test
    public void addsTheNr500FoundOnTheLan() throws Exception {
        AddNR500Activity add = nr500();
        // Row 0 of the NR500 screen's method list opens the LAN search.
        tapRow(add, R.id.listView, 0, R.id.item_layout);
        AddNR500SearchActivity search = AppHost.follow(add, AddNR500SearchActivity.class, 5000);
        AdapterView<?> list = search.findViewById(R.id.listView);
        // row holds the last position whose name ends with MAC, or -1 while none has shown up. The
        // search fills the list asynchronously, so the adapter is re-read on every poll for up to
        // 20 s.
        int[] row = {-1};
        assertTrue(AppHost.idleUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText().toString().endsWith(MAC)) row[0] = i;
            return row[0] >= 0;
        }, 20000));
        // The row's item_btn, not its item_layout, starts the binding.
        tapRow(search, R.id.listView, row[0], R.id.item_btn);
        boundBy(search);
    }

    @Test
    public void addsTheNr500ByItsQrCode() throws Exception {
        AddNR500Activity add = nr500();
        // Row 1 of the method list opens the code scanner.
        tapRow(add, R.id.listView, 1, R.id.item_layout);
        CaputreActivity capture = AppHost.follow(add, CaputreActivity.class, 5000);
        // the host: the preview surface comes up, and the camera hands over a frame showing the code
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // Robolectric never creates the surface itself, so each registered callback is told by
        // hand. The camera is queried only after this, since the next line reads its preview size.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        android.hardware.Camera.Size size = CameraManager.get().getCamera().getParameters().getPreviewSize();
        // The code is rendered at the preview's full width and height, so it fills the frame the
        // scanner reads.
        BitMatrix code = new QRCodeWriter().encode(MAC, BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 preview frame holds a width×height luma plane plus half as many chroma
        // bytes. For example, 640×480 gives 307200 + 153600 = 460800 bytes. Only the luma plane is
        // filled below; the chroma bytes stay zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        // Hands the frame to the preview callback the scanner registered, as the camera would.
        shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame);
        boundBy(capture);
    }

    @Test
    public void addsTheNr500ByTypingItsCode() throws Exception {
        AddNR500Activity add = nr500();
        tapRow(add, R.id.listView, 1, R.id.item_layout);
        CaputreActivity capture = AppHost.follow(add, CaputreActivity.class, 5000);
        capture.findViewById(R.id.image_input).performClick();
        // Captured before following, so that receiveResult below can answer that same request.
        Intent asked = shadowOf(capture).peekNextStartedActivityForResult().intent;
        CaptureInputActivity input = AppHost.follow(capture, CaptureInputActivity.class, 5000);
        // The first confirm, with the field still empty, must only toast please_input and leave
        // the screen open.
        AccountSteps.tap(input, R.string.confirm);
        AccountSteps.toast("empty code", R.string.please_input);
        ((EditText) input.findViewById(R.id.edit_content)).setText(MAC);
        AccountSteps.tap(input, R.string.confirm);
        // With MAC typed, confirm finishes the input screen and returns the code under
        // IntentKey.data.
        assertTrue(input.isFinishing());
        assertEquals(MAC, shadowOf(input).getResultIntent().getStringExtra(IntentKey.data.getKey()));
        // Robolectric does not pass results between activities by itself, so the input screen's
        // result code and intent are forwarded by hand. The scanner then goes on to bind as the
        // test expects.
        shadowOf(capture).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        boundBy(capture);
    }

    @Test
    public void addsAnHmGatewayOverBluetooth() throws Exception {
        // the host: a phone with BLE and location on; next to it, the gateway advertising its service
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Together with the BLE feature above, the location permissions and an enabled location
        // provider are set before the scan screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        AITypeActivity type = aiType();
        tapRow(type, R.id.gridView, 0, R.id.item_layout);
        AddHmGWActivity hm = AppHost.follow(type, AddHmGWActivity.class, 5000);
        hm.findViewById(R.id.btn_set).performClick();
        AddHmGWActivity2 scan = AppHost.follow(hm, AddHmGWActivity2.class, 5000);
        BluetoothAdapter adapter = ((BluetoothManager) scan.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The scan starts asynchronously, and results can be injected only once a ScanCallback is
        // registered with the LE scanner; this waits up to 15 s for that.
        assertTrue(AppHost.idleUntil(() -> adapter.getBluetoothLeScanner() != null
                && !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty(), 15000));
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:AA");
        // Raw advertising bytes, which the platform's ScanRecord parses into the record the scan
        // callbacks receive.
        byte[] advert = {2, 1, 6, 3, 3, 0x03, 0x19, 6, 9, 'H', 'M', '-', 'G', 'W'};
        // The result carries an RSSI of -50 and the current nanoTime as its timestamp.
        ScanResult seen = new ScanResult(device, ScanRecord.parseFromBytes(advert), -50, System.nanoTime());
        // Delivered to every registered callback, in case more than one is registered.
        for (ScanCallback c : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) c.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, seen);
        // Lets the looper run so the row reaches the list adapter before item 0 is read.
        AppHost.idle(500);
        // the device as the app's BLE client holds it (its link to the radio)
        BluetoothDevice link = ((RxBleDevice) ((AdapterView<?>) scan.findViewById(R.id.listView)).getAdapter().getItem(0)).getBluetoothDevice();
        // Tapping row 0 takes that device on to the Wi-Fi credentials screen.
        tapRow(scan, R.id.listView, 0, R.id.item_layout);
        AddHmGWActivity3 wifi = AppHost.follow(scan, AddHmGWActivity3.class, 5000);
        ((EditText) wifi.findViewById(R.id.edit_ssid)).setText("HomeNet");
        ((EditText) wifi.findViewById(R.id.edit_pwd)).setText("secret_pw1");
        wifi.findViewById(R.id.btn_next).performClick();
        AddHmGWActivity4 config = AppHost.follow(wifi, AddHmGWActivity4.class, 5000);
        // the gateway over BLE: it takes the connection, offers its service, and answers the credentials with its MAC
        assertTrue(AppHost.idleUntil(() -> !shadowOf(link).getBluetoothGatts().isEmpty(), 10000));
        // The first GATT the app opened on link; the service below is registered on it before the
        // connection is reported.
        BluetoothGatt gatt = shadowOf(link).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(HMUUID.sServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic account = new BluetoothGattCharacteristic(HMUUID.sAccountCharacteristic,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The client characteristic configuration descriptor lets the app turn on notifications
        // for this characteristic, and allowCharacteristicNotification lets the shadow accept
        // that.
        account.addDescriptor(new BluetoothGattDescriptor(java.util.UUID.fromString(HMUUID.CLIENT_CHARACTERISTIC_CONFIG), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(account);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(account);
        // Reported last, after the service and notification are in place, so the app's discovery
        // after connecting sees them.
        shadowOf(link).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Waits for a write longer than two bytes, so that reading the SSID length at index 1 and
        // its first byte at index 2 stays in range.
        assertTrue(AppHost.idleUntil(() -> shadowOf(gatt).getLatestWrittenBytes() != null && shadowOf(gatt).getLatestWrittenBytes().length > 2, 10000));
        byte[] sent = shadowOf(gatt).getLatestWrittenBytes();
        // Read as length-prefixed fields: sent[1] is the SSID length, and the SSID starts at index
        // 2. For HomeNet, sent[1] is 7 and the SSID spans indexes 2 to 8. sent[9] is then the
        // password length, 10, and secret_pw1 spans indexes 10 to 19. sent[0] is not checked.
        assertEquals("HomeNet", new String(sent, 2, sent[1], StandardCharsets.UTF_8));
        assertEquals("secret_pw1", new String(sent, 3 + sent[1], sent[2 + sent[1]], StandardCharsets.UTF_8));
        // The gateway's reply is its MAC in colon form, the same hex digits as MAC, delivered as a
        // notification through the app's GATT callback.
        account.setValue("00:11:22:33:44:AA".getBytes(StandardCharsets.UTF_8));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, account);
        // then it joins the Wi-Fi, answers the NSDP search with that MAC, and the app binds it
        JSONObject members = StandInServers.shared().store.home(SN).getJSONObject("members");
        // The longest wait in the file, since the binding comes several asynchronous steps after
        // the notification.
        assertTrue(AppHost.idleUntil(() -> members.optInt("U1002") == 1, 30000));
        // The complete button is pressed only once its layout has turned visible.
        assertTrue(AppHost.idleUntil(() -> config.findViewById(R.id.btn_complete_layout).getVisibility() == View.VISIBLE, 10000));
        config.findViewById(R.id.btn_complete).performClick();
        assertEquals(SN, AppHost.follow(config, SiliconAddActivity2.class, 5000).getIntent().getStringExtra(IntentKey.id.getKey()));
    }

    @Test
    public void hmWifiRefusesAnEmptySsidOrABadPassword() {
        AddHmGWActivity3 wifi = hmWifi();
        // cases[i] and toasts[i] pair by index: an empty SSID, an empty password, then a
        // five-character password.
        String[][] cases = {{"", "secret_pw1"}, {"HomeNet", ""}, {"HomeNet", "short"}};
        int[] toasts = {R.string.add_aidevice_tag_wifi_ssid_hint, R.string.add_aidevice_tag_wifi_pwd_hint, R.string.add_aidevice_tag_wifi_pwd_error};
        // Both fields are set on every pass, so no case inherits input from the one before.
        for (int i = 0; i < cases.length; i++) {
            ((EditText) wifi.findViewById(R.id.edit_ssid)).setText(cases[i][0]);
            ((EditText) wifi.findViewById(R.id.edit_pwd)).setText(cases[i][1]);
            wifi.findViewById(R.id.btn_next).performClick();
            AccountSteps.toast("case " + i, toasts[i]);
        }
        // None of the three cases may start the next screen.
        assertEquals(null, shadowOf(wifi).getNextStartedActivity());
    }

    @Test
    public void hmWifiTakesAPasswordWithBrackets() {
        AddHmGWActivity3 wifi = hmWifi();
        ((EditText) wifi.findViewById(R.id.edit_ssid)).setText("HomeNet");
        ((EditText) wifi.findViewById(R.id.edit_pwd)).setText("pass[word]1");
        wifi.findViewById(R.id.btn_next).performClick();
        // The brackets must pass the password check, so the next started intent is the config
        // screen.
        Intent next = shadowOf(wifi).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AddHmGWActivity4.class.getName(), next.getComponent().getClassName());
    }

    /** Logged in, then the Wi-Fi screen with the intent the BLE scan screen builds for the device tapped. */
    private AddHmGWActivity3 hmWifi() {
        AITypeActivity type = aiType();
        // The extras carry the name and the colon-form MAC the scan screen would supply. aiType()
        // is called here only for the login and to serve as the intent's context.
        Intent found = new Intent(type, AddHmGWActivity3.class)
                .putExtra(IntentKey.name.getKey(), "HM-GW").putExtra(IntentKey.value.getKey(), "00:11:22:33:44:AA");
        // setup() takes the screen through create, start, resume and visible, so it is ready for
        // input like a followed screen.
        return Robolectric.buildActivity(AddHmGWActivity3.class, found).setup().get();
    }
}
