/*
 * One-button on/off control built on DeviceActivity. A tap writes the opposite of isOpen on the
 * Switch command, and state arriving through either changeState overload sets isOpen. updateUI
 * then mirrors isOpen as the selected state of the button and the icon.
 */
package com.sn.nhui.activity.phone;

import android.view.View;
import android.widget.ImageView;

import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SwitchCmdValue;

public class DeviceButtonActivity extends DeviceActivity {

    View mButton;
    ImageView mIconImageView;
    boolean isOpen;

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        mButton = view.findViewById(R.id.btn_layout);
        mIconImageView = view.findViewById(R.id.image_icon);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeValue(WifiCmdEnum.Switch, isOpen ? BoolEnum.No : BoolEnum.Yes, NHCPValueType.string);
            }
        });
        // Starts from the launcher's flag until a read or write reports the actual state.
        isOpen = beforeOpen;
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_button;
    }


    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, Object value) {
        super.changeState(wifiCmdEnum, value);
        // Any value other than BoolEnum.Yes counts as off; the command is not checked.
        BoolEnum b = (BoolEnum) value;
        if (b == BoolEnum.Yes)
            isOpen = true;
        else
            isOpen = false;
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, String value) {
        super.changeState(wifiCmdEnum, value);
        // Only Switch updates isOpen, which is on only when the text equals the open key.
        if (wifiCmdEnum == WifiCmdEnum.Switch) {
            if (SwitchCmdValue.open.getKey().equals(value)) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }

    }


    @Override
    protected void updateUI() {
        super.updateUI();
        mButton.setSelected(isOpen);
        mIconImageView.setSelected(isOpen);
    }
}
