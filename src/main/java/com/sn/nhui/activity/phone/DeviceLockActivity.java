/*
 * Shows a door lock's state text and a battery icon. Pass-through reports set the state and
 * electricity reports set the battery level, each kept as raw text in a field. updateUI maps both
 * to views.
 */
package com.sn.nhui.activity.phone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;

public class DeviceLockActivity extends DeviceActivity {

    TextView mStateTextView;
    ImageView mPowerIconView;
    @Override
    protected void findDeviceView(View rootView) {
        super.findDeviceView(rootView);
        mPowerIconView = (ImageView)rootView.findViewById(R.id.image_state);
        mStateTextView = (TextView)rootView.findViewById(R.id.text_state);
    }

    @Override
    public void initUIData() {
        super.initUIData();
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_lock;
    }

    @Override
    protected boolean isWhiteIcon() {
        return true;
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, Object rawValue) {
        super.changeState(wifiCmdEnum, rawValue);
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, String value) {
        super.changeState(wifiCmdEnum, value);
        // Reports of any other command are ignored.
        if(wifiCmdEnum == WifiCmdEnum.PassThrough) {
            valueState = value;
        } else if(wifiCmdEnum == WifiCmdEnum.Electricity){
            valuePower = value;
        }
    }

    String valueState;
    String valuePower;
    @Override
    protected void updateUI() {
        super.updateUI();
        if(!StringUtils.isEmpty(valueState)){
            // The codes "0", "1" and "2" map to fixed strings; any other non-empty state is shown
            // as raw text.
            if("0".equals(valueState)){
                mStateTextView.setText(R.string.doorlock_state_0);
            } else if("1".equals(valueState)){
                mStateTextView.setText(R.string.doorlock_state_1);
            } else if("2".equals(valueState)){
                mStateTextView.setText(R.string.doorlock_state_2);
            } else {
                mStateTextView.setText(valueState);
            }
        } else {
            // When no state has been reported, the text is a single space.
            mStateTextView.setText(" ");
        }
        if(!StringUtils.isEmpty(valuePower)){
            try {
                // Parsed with Integer.valueOf, so text such as "55.5" throws and the icon is
                // hidden. Below 20 shows low, 20 to 39 shows the 40 icon, 40 to 79 shows the 80
                // icon, and 80 or more shows full; for example, "65" shows the 80 icon.
                float floatValue = Integer.valueOf(valuePower);
                if (floatValue < 20) {
                    mPowerIconView.setImageResource(R.drawable.lib_ctrl_device_lock_electricity_low);
                } else if (floatValue < 40) {
                    mPowerIconView.setImageResource(R.drawable.lib_ctrl_device_lock_electricity_40);
                } else if (floatValue < 80) {
                    mPowerIconView.setImageResource(R.drawable.lib_ctrl_device_lock_electricity_80);
                } else {
                    mPowerIconView.setImageResource(R.drawable.lib_ctrl_device_lock_electricity_full);
                }
                mPowerIconView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                mPowerIconView.setVisibility(View.INVISIBLE);
            }
        } else {
            mPowerIconView.setVisibility(View.INVISIBLE);
        }
    }
}
