/*
 * Camera infrared remote screen built on DeviceActivity with the light remote layout, where the
 * rc_open button becomes a take-photo button. In pick mode, set by the flag extra, a tap returns
 * takePhoto as the result and finishes; otherwise it sends the takePhoto key as a command. The
 * remaining overrides only call the base class.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sn.framework.interf.IntentKey;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.def.RCCameraMode;

import java.util.ArrayList;

/**
 * 红外摄像头设备
 */
public class DeviceIRCameraActivity extends DeviceActivity {
    /**
     * True when the screen is opened through the flag extra to pick an action instead of
     * controlling the device.
     */
    boolean isAction;


    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        isAction = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        if (isAction) {
            // Pick mode hides the favourite toggle.
            mFavImageCheckView.setHide();
        }
    }

    @Override
    protected void findDeviceView(View owner) {
        super.findDeviceView(owner);
        ((ImageView) owner.findViewById(R.id.rc_open)).setImageResource(R.drawable.lib_ctrl_device_camera_btn);
        owner.findViewById(R.id.rc_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAction) {
                    Intent intent = new Intent();
                    ArrayList<String> list = new ArrayList<>();
                    // The result carries the mode's name in a one-item list under the list key.
                    list.add(RCCameraMode.takePhoto.toString());
                    intent.putStringArrayListExtra(IntentKey.list.getKey(), list);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // HM IR panel devices receive the key through IRHmControl; all other devices
                    // through IRControlSelf.
                    if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                        writeValue(WifiCmdEnum.IRHmControl, RCCameraMode.takePhoto.getKey(), NHCPValueType.string);
                    } else {
                        writeValue(WifiCmdEnum.IRControlSelf, RCCameraMode.takePhoto.getKey(), NHCPValueType.string);
                    }
                }
            }
        });
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_ir_light;
    }

    @Override
    protected void changeState(WifiCmdEnum wcmd, Object value) {
        super.changeState(wcmd, value);
    }

    @Override
    protected void changeState(WifiCmdEnum wcmd, String value) {
        super.changeState(wcmd, value);
    }

    @Override
    protected void updateUI() {
        super.updateUI();
    }

    @Override
    protected void refreshOutDevice() {
        super.refreshOutDevice();
    }

}
