/*
 * Shows an infrared light remote with a single power key. When the launching intent sets the flag
 * extra, the favourite control is hidden and pressing power returns a one-item list to the caller
 * at once; otherwise the press sends the power key to the device.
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
import com.sn.nhui.def.RCLightMode;

import java.util.ArrayList;

public class DeviceIRLightActivity extends DeviceActivity {

    boolean isAction;

    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        // Read before findDeviceView wires the power listener, which branches on it.
        isAction = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public void initUIData() {
        super.initUIData();

        if (isAction) {
            mFavImageCheckView.setHide();
        }
    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        ((ImageView) view.findViewById(R.id.rc_open)).setImageResource(R.drawable.lib_ctrl_device_light_btn_power);
        view.findViewById(R.id.rc_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking mode has no confirm step here: the only key ends the screen with
                // RESULT_OK and a list holding the power mode's enum name.
                if (isAction) {
                    Intent data = new Intent();
                    ArrayList<String> listMode = new ArrayList<>();
                    listMode.add(RCLightMode.power.toString());
                    data.putStringArrayListExtra(IntentKey.list.getKey(), listMode);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                else if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                    // HM IR panel devices get IRHmControl, and all other device types get
                    // IRControlSelf.
                    writeValue(WifiCmdEnum.IRHmControl, RCLightMode.power.getKey(), NHCPValueType.string);
                }
                else {
                    writeValue(WifiCmdEnum.IRControlSelf, RCLightMode.power.getKey(), NHCPValueType.string);
                }
            }
        });

    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_ir_light;
    }

    @Override
    protected void changeState(WifiCmdEnum cmdEnum, Object data) {
        super.changeState(cmdEnum, data);
    }


    @Override
    protected void changeState(WifiCmdEnum cmdEnum, String state) {
        super.changeState(cmdEnum, state);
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
