/*
 * Shows a socket as a single icon that switches it on or off by sending the opposite of the last
 * known state as a Switch command. isOpen starts from the parent's beforeOpen and afterwards
 * changes only when changeState reports a Switch value, and updateUI reflects it as the icon's
 * selected state.
 */
package com.sn.nhui.activity.phone;

import android.view.View;
import android.widget.ImageView;

import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SwitchCmdValue;

public class DeviceSocketActivity extends DeviceActivity {

    ImageView imageView;

    boolean isOpen = false;

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        imageView = (ImageView) view.findViewById(R.id.image_icon);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click does not change isOpen itself; the icon flips only after the device's
                // Switch state comes back through changeState.
                writeValue(WifiCmdEnum.Switch, isOpen ? SwitchCmdValue.close.getKey() : SwitchCmdValue.open.getKey(), NHCPValueType.string);
            }
        });
        isOpen = beforeOpen;
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_socket;
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEum, Object data) {
        super.changeState(wifiCmdEum, data);
        if (wifiCmdEum == WifiCmdEnum.Switch) {
            String value = (String) data;
            // Any value other than the open key, null included, is treated as closed.
            if (SwitchCmdValue.open.getKey().equals(value)) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEum, String key) {
        super.changeState(wifiCmdEum, key);
        if (wifiCmdEum == WifiCmdEnum.Switch) {
            if (SwitchCmdValue.open.getKey().equals(key)) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
    }

    @Override
    protected void updateUI() {
        imageView.setSelected(isOpen);
    }
}
