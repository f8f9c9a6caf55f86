/*
 * Shows a water heater infrared remote whose buttons come from the RCWaterHeatMode values. When
 * started with the flag extra set, it works as a picker. Taps append modes to a visible strip, the
 * clear button empties it, and confirm returns the picked modes' names as a string list with
 * RESULT_OK. Otherwise each tap sends the mode's key to the device as a string, using IRHmControl
 * for the HM IR panel device type and IRControlSelf for any other. Several overrides at the end
 * only pass through to DeviceActivity.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.DensityUtils;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.def.RCWaterHeatMode;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceIRWaterHeatActivity extends DeviceActivity {

    /**
     * Read from the flag extra, defaulting to false; it chooses between picking modes and sending
     * commands.
     */
    boolean isAction;

    View[] mRcBtns;

    HorizontalScrollView mHorizontalScrollView;
    LinearLayout mContain;
    int itemWidth;
    int itemPadding;
    /**
     * Modes in the order they were picked, with duplicates kept. The list is only created in
     * picker mode, and only picker-mode paths use it.
     */
    List<RCWaterHeatMode> pickedModes;
    View mClearBtn;


    @Override
    public void initBundle(Intent intent) {
        super.initBundle(intent);
        isAction = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        if (isAction) {
            // The favourite toggle is hidden when the screen is used as a picker.
            mFavImageCheckView.setHide();
        }
    }

    @Override
    protected void findDeviceView(View contentView) {
        super.findDeviceView(contentView);
        if (isAction) {
            // Each picked button is drawn as a square of the rc_btn_width dimension, and the 10 dp
            // gap between buttons is converted to pixels here.
            itemWidth = DensityUtils.dimen2px(getApplicationContext(), R.dimen.rc_btn_width);
            itemPadding = DensityUtils.dp2px(getApplicationContext(), 10);
            pickedModes = new ArrayList<>();

            mHorizontalScrollView = (HorizontalScrollView) contentView.findViewById(R.id.horizontalScrollView);
            mContain = (LinearLayout) contentView.findViewById(R.id.horizontalScroll_contain);
            contentView.findViewById(R.id.horizontalScrollView_layout).setVisibility(View.VISIBLE);

            mClearBtn = contentView.findViewById(R.id.btn_clear);
            mClearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickedModes.clear();
                    // The list and the strip are cleared together so they keep the same count.
                    mContain.removeAllViews();
                    checkModeSize();
                }
            });
            contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing picked, a toast is shown and the screen stays open.
                    if (pickedModes.size() > 0) {
                        Intent resultIntent = new Intent();
                        List<String> keyList = new ArrayList<>();
                        for (RCWaterHeatMode mode : pickedModes) {
                            // Names are taken with toString in pick order, so two taps on one mode
                            // give two entries.
                            keyList.add(mode.toString());
                        }
                        resultIntent.putStringArrayListExtra(IntentKey.list.getKey(), (ArrayList<String>) keyList);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } else {
                        showToastMsg(R.string.reactor_none_rc);
                    }
                }
            });
        }

        // Every mode has a button whose view id comes from mode.getId(). The mode is stored as
        // that view's tag, and the view is kept in mRcBtns at its enum index.
        RCWaterHeatMode[] tvModes = RCWaterHeatMode.values();
        mRcBtns = new View[tvModes.length];
        int index = 0;
        for (final RCWaterHeatMode mode : tvModes) {
            View v = contentView.findViewById(mode.getId());
            v.setTag(mode);
            mRcBtns[index] = v;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canClick() gates both picking and sending.
                    if (canClick()) {
                        RCWaterHeatMode mode = (RCWaterHeatMode) v.getTag();
                        if (isAction) {
                            pickedModes.add(mode);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                            // Only buttons after the first get a left margin. For example, the
                            // first pick has none, and the third sits itemPadding pixels to the
                            // right of the second.
                            layoutParams.setMargins(mContain.getChildCount() > 0 ? itemPadding : 0, 0, 0, 0);
                            mContain.addView(ReactorUtils.getRCBtnView(DeviceIRWaterHeatActivity.this, mode), layoutParams);
                            checkModeSize();
                        } else {
                            // The HM IR panel device type is sent IRHmControl, and any other
                            // device type is sent IRControlSelf, both with the mode key as a
                            // string value.
                            if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                                writeValue(WifiCmdEnum.IRHmControl, mode.getKey(), NHCPValueType.string);
                            } else {
                                writeValue(WifiCmdEnum.IRControlSelf, mode.getKey(), NHCPValueType.string);
                            }
                        }
                    }
                }
            });
            index++;
        }
    }

    /**
     * Shows the clear button only while at least one mode is picked.
     */
    private void checkModeSize() {
        if (pickedModes.size() > 0) {
            mClearBtn.setVisibility(View.VISIBLE);
        } else {
            mClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_ir_waterheat;
    }

    /**
     * This and the overrides below only delegate to DeviceActivity.
     */
    @Override
    protected void changeState(WifiCmdEnum cmdByItem, Object value) {
        super.changeState(cmdByItem, value);
    }

    @Override
    protected void changeState(WifiCmdEnum cmdByItem, String value) {
        super.changeState(cmdByItem, value);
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
