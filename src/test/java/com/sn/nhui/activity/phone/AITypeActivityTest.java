package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14, 18 and 19: a user without a gateway taps Home "+", picks a type, and adds the NR500 by LAN search, QR code or typed code. */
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
        StandInServers.shared().store.home(SN).put("members", new JSONObject());
    }

    static AITypeActivity aiType() {
        MainActivity main = AccountSteps.main("13800000001");
        main.findViewById(R.id.btn_add).performClick();
        return AppHost.follow(main, AITypeActivity.class, 5000);
    }

    /** Taps row position of the list or grid (the row's own click view). */
    static void tapRow(Activity a, int list, int position, int view) {
        AdapterView<?> l = a.findViewById(list);
        l.getAdapter().getView(position, null, l).findViewById(view).performClick();
    }

    static AddNR500Activity nr500() {
        AITypeActivity type = aiType();
        tapRow(type, R.id.gridView, 1, R.id.item_layout);
        return AppHost.follow(type, AddNR500Activity.class, 5000);
    }

    static void boundBy(Activity a) throws Exception {
        JSONObject members = StandInServers.shared().store.home(SN).getJSONObject("members");
        assertTrue(AppHost.idleUntil(() -> members.optInt("U1002") == 1, 15000));
        android.app.Dialog[] prompt = new android.app.Dialog[1];
        assertTrue(AppHost.idleUntil(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.prompt_btn_left) != null) prompt[0] = d;
            return prompt[0] != null;
        }, 10000));
        prompt[0].findViewById(R.id.prompt_btn_left).performClick();
        SiliconAddActivity2 add = AppHost.follow(a, SiliconAddActivity2.class, 5000);
        assertEquals(SN, add.getIntent().getStringExtra(IntentKey.id.getKey()));
    }

    @Test
    public void picksEachGatewayType() {
        AITypeActivity type = aiType();
        tapRow(type, R.id.gridView, 0, R.id.item_layout);
        assertNotNull(AppHost.follow(type, AddHmGWActivity.class, 5000));
        assertNotNull(nr500());
    }

    @Test
    public void addsTheNr500FoundOnTheLan() throws Exception {
        AddNR500Activity add = nr500();
        tapRow(add, R.id.listView, 0, R.id.item_layout);
        AddNR500SearchActivity search = AppHost.follow(add, AddNR500SearchActivity.class, 5000);
        AdapterView<?> list = search.findViewById(R.id.listView);
        int[] row = {-1};
        assertTrue(AppHost.idleUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText().toString().endsWith(MAC)) row[0] = i;
            return row[0] >= 0;
        }, 20000));
        tapRow(search, R.id.listView, row[0], R.id.item_btn);
        boundBy(search);
    }

    @Test
    public void addsTheNr500ByItsQrCode() throws Exception {
        AddNR500Activity add = nr500();
        tapRow(add, R.id.listView, 1, R.id.item_layout);
        CaputreActivity capture = AppHost.follow(add, CaputreActivity.class, 5000);
        // the host: the preview surface comes up, and the camera hands over a frame showing the code
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        android.hardware.Camera.Size size = CameraManager.get().getCamera().getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(MAC, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame);
        boundBy(capture);
    }

    @Test
    public void addsTheNr500ByTypingItsCode() throws Exception {
        AddNR500Activity add = nr500();
        tapRow(add, R.id.listView, 1, R.id.item_layout);
        CaputreActivity capture = AppHost.follow(add, CaputreActivity.class, 5000);
        capture.findViewById(R.id.image_input).performClick();
        Intent asked = shadowOf(capture).peekNextStartedActivityForResult().intent;
        CaptureInputActivity input = AppHost.follow(capture, CaptureInputActivity.class, 5000);
        AccountSteps.tap(input, R.string.confirm);
        AccountSteps.toast("empty code", R.string.please_input);
        ((EditText) input.findViewById(R.id.edit_content)).setText(MAC);
        AccountSteps.tap(input, R.string.confirm);
        assertTrue(input.isFinishing());
        assertEquals(MAC, shadowOf(input).getResultIntent().getStringExtra(IntentKey.data.getKey()));
        shadowOf(capture).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        boundBy(capture);
    }
}
