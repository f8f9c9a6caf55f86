/*
 * Fills in the power control of the lean IR base screen for several device kinds: a fixed label
 * and icon, no child layout content, and a power press that sends the power key matching the
 * current mType.
 */
package com.sn.nhui.activity.phone;

import android.view.View;

import com.sn.nh.model.IRAirCleanKey;
import com.sn.nh.model.IRBoxKey;
import com.sn.nh.model.IRDvdKey;
import com.sn.nh.model.IRFanKey;
import com.sn.nh.model.IRPlayerKey;
import com.sn.nh.model.IRProjectorKey;
import com.sn.nh.model.IRWaterHeatKey;
import com.sn.nhui.R;

public class DeviceIROtherLeanActivity extends DeviceIRBaseLeanActivity {


    @Override
    protected String getPowerName() {
        return getString(R.string.rc_switch);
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
        return 0;
    }

    @Override
    protected void initChildLayout(View view) {

    }

    @Override
    protected void updateChildName(int i) {

    }

    @Override
    protected void clickPower(int index) {
        String mode = null;
        // Each listed type picks the POWER value of its own key enum; for example, FAN gives
        // IRFanKey.POWER.getKey(). A type that is not listed leaves mode null.
        switch (mType) {
            case BOX:
                mode = IRBoxKey.POWER.getKey();
                break;
            case Pro:
                mode = IRProjectorKey.POWER.getKey();
                break;
            case PA:
                mode = IRPlayerKey.POWER.getKey();
                break;
            case FAN:
                mode = IRFanKey.POWER.getKey();
                break;
            case DVD:
                mode = IRDvdKey.POWER.getKey();
                break;
            case AirCleaner:
                mode = IRAirCleanKey.POWER.getKey();
                break;
            case WaterHeater:
                mode = IRWaterHeatKey.POWER.getKey();
                break;
        }
        // Null means there is no matching power key, so nothing is written for that index.
        if (mode != null) {
            setValue(index, mode);
        }
    }

}
