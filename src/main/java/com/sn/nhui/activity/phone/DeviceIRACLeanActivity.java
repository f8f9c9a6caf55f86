/*
 * Learning screen for an IR air conditioner. It supplies the AC learn layout and a power button
 * with its own icon and label, and it stores "power_on" through setValue for the clicked position.
 */
package com.sn.nhui.activity.phone;

import android.view.View;

import com.sn.nhui.R;

public class DeviceIRACLeanActivity extends DeviceIRBaseLeanActivity {

    @Override
    protected String getPowerName() {
        return getString(R.string.rc_open);
    }

    @Override
    protected boolean isPowerIcon() {
        return true;
    }

    @Override
    protected int getPowerIcon() {
        return R.drawable.lib_ctrl_infrared_tv_power;
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.layout_device_ir_learn_ac;
    }

    @Override
    protected void initChildLayout(View view) {

    }

    @Override
    protected void clickPower(int position) {
        setValue(position, "power_on");
    }

    @Override
    protected void updateChildName(int position) {

    }
}
