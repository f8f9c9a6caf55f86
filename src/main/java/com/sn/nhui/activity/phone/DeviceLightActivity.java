/*
 * Shows a light as one image whose selected state follows the switch state; tapping the image
 * writes the opposite state. Both changeState overloads update isOpen, and updateUI copies it to
 * the image.
 */
package com.sn.nhui.activity.phone;

import android.view.View;
import android.widget.ImageView;

import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SwitchCmdValue;

public class DeviceLightActivity extends DeviceActivity {

    ImageView imageView;
    @Override
    protected void findDeviceView(View rootView) {
        super.findDeviceView(rootView);
        imageView = (ImageView)rootView.findViewById(R.id.image_light);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When open, the tap sends No, otherwise Yes.
                writeValue(WifiCmdEnum.Switch,isOpen?BoolEnum.No:BoolEnum.Yes, NHCPValueType.string);
            }
        });

        // Starts from beforeOpen, a value held by the base class, until the first state report
        // arrives.
        isOpen = beforeOpen;
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_light;
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, Object rawValue) {
        super.changeState(wifiCmdEnum, rawValue);
        // Every object-valued change is cast to BoolEnum, whatever the command, and only Yes
        // counts as open.
        BoolEnum value = (BoolEnum)rawValue;
        if(value == BoolEnum.Yes){
            isOpen = true;
        } else {
            isOpen = false;
        }
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, String value) {
        super.changeState(wifiCmdEnum, value);
        // On the string path only Switch changes isOpen, and only the open key counts as on.
        if(wifiCmdEnum == WifiCmdEnum.Switch) {
            if (SwitchCmdValue.open.getKey().equals(value)) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
    }

    boolean isOpen = false;
    @Override
    protected void updateUI() {
        imageView.setSelected(isOpen);
    }
}
