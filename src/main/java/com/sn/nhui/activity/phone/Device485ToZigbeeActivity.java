/*
 * Device screen that reuses DeviceActivity's behaviour and only supplies its own layout and the
 * drawable for its icon. Both changeState overloads, updateUI and refreshOutDevice just call the
 * parent, so state changes and refreshes work exactly as in DeviceActivity.
 */
package com.sn.nhui.activity.phone;

import android.view.View;
import android.widget.ImageView;

import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;

public class Device485ToZigbeeActivity extends DeviceActivity {

    ImageView imageView;

    @Override
    protected void findDeviceView(View view) {
        // The parent lookup runs first so its views are bound before the icon is set.
        super.findDeviceView(view);
        imageView = (ImageView) view.findViewById(R.id.image_icon);
        imageView.setImageResource(R.drawable.lib_ctrl_device_transverter);
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_485tozigbee;
    }

    /**
     * * 修改状态
     */
    @Override
    protected void changeState(WifiCmdEnum cmd, Object bean) {
        super.changeState(cmd, bean);
    }

    /**
     * * 修改状态
     */
    @Override
    protected void changeState(WifiCmdEnum cmd, String time) {
        super.changeState(cmd, time);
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
