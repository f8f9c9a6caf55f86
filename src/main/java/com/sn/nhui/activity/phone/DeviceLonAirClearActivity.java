/*
 * Drives a fresh-air panel with the same flow as the air-conditioner panel, but with only switch,
 * mode and wind. Button clicks go through writeAction, which either applies the change locally in
 * action mode or passes it to the inherited writeValue. updateValue folds each change into isOpen,
 * modeCmdPosition and windCmdPosition, and updateUI paints from them. In action mode the confirm
 * button returns the switch action as an ACAction list, adds mode and wind actions when the panel
 * is on, and finishes.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sn.framework.interf.IntentKey;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.IRACWindCmdValue;
import com.sn.nhui.def.LonAirClearModeCmdValue;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.fragment.phone.reactor.ACAction;

import java.util.ArrayList;

/**
 * 新风面板
 */
public class DeviceLonAirClearActivity extends DeviceActivity {

    /**
     * Set in findDeviceView. The positions below index these arrays, so updateValue and updateUI
     * depend on it having run.
     */
    LonAirClearModeCmdValue[] modeCmdValues;
    IRACWindCmdValue[] iracWindCmdValues;

    /**
     * One icon per mode, in modeCmdValues order.
     */
    View[] mModeView;

    View mScreenView;
    View mScreenShadowView;
    ImageView mWindImageView;


    /**
     * Change only in updateValue, when a key matches an array entry.
     */
    int modeCmdPosition = 0;
    int windCmdPosition = 0;

    boolean isOpen = false;

    /**
     * Set from the intent's mode extra, which only the action editor sends. When true, clicks
     * only edit local state, and the confirm button returns the chosen commands instead of
     * sending them.
     */
    boolean isAction;

    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        isAction = bundle.getBooleanExtra(IntentKey.mode.getKey(), false);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        if (isAction) {
            // In action mode, hides the favourite toggle and adds a confirm button.
            mFavImageCheckView.setHide();
            getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always holds the switch action; mode and wind actions follow only while the
                    // panel is on, all for the same device id and address. This panel returns no
                    // temperature action.
                    ArrayList<ACAction> acActions = new ArrayList<>();
                    ACAction acAction = new ACAction();
                    acAction.setOid(WifiCmdEnum.Switch.getOid());
                    acAction.setValue(isOpen ? SwitchCmdValue.open.getKey() : SwitchCmdValue.close.getKey());
                    acAction.setId(outDevice.getId());
                    acAction.setAddr(outDevice.getAddr());
                    acActions.add(acAction);
                    if (isOpen) {
                        ACAction modeAction = new ACAction();
                        modeAction.setId(outDevice.getId());
                        modeAction.setAddr(outDevice.getAddr());
                        modeAction.setOid(WifiCmdEnum.LonAirClearMode.getOid());
                        int position = modeCmdPosition % modeCmdValues.length;
                        modeAction.setValue(modeCmdValues[position].getKey());
                        acActions.add(modeAction);
                        ACAction windAction = new ACAction();
                        windAction.setId(outDevice.getId());
                        windAction.setAddr(outDevice.getAddr());
                        // Wind uses the same LonACWind op code as the air-conditioner panel.
                        windAction.setOid(WifiCmdEnum.LonACWind.getOid());
                        position = windCmdPosition % iracWindCmdValues.length;
                        windAction.setValue(iracWindCmdValues[position].getKey());
                        acActions.add(windAction);
                    }
                    Intent intent = new Intent();
                    // Returned under the list key, together with RESULT_OK.
                    intent.putParcelableArrayListExtra(IntentKey.list.getKey(), acActions);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void findDeviceView(View contentView) {
        super.findDeviceView(contentView);
        // 初始化命令值
        modeCmdValues = LonAirClearModeCmdValue.values();
        // Wind is limited to these three speeds in this order, with no auto. Clicks cycle small,
        // mid, large, then back to small. A received key outside the three, such as auto, leaves
        // the position unchanged.
        iracWindCmdValues = new IRACWindCmdValue[]{IRACWindCmdValue.small, IRACWindCmdValue.mid, IRACWindCmdValue.large};


        // Assumes four mode constants, ordered like these icons. Fewer constants throw here; more
        // leave null slots that updateUI dereferences.
        mModeView = new View[modeCmdValues.length];
        mModeView[0] = contentView.findViewById(R.id.rc_screen_manual);
        mModeView[1] = contentView.findViewById(R.id.rc_screen_auto);
        mModeView[2] = contentView.findViewById(R.id.rc_screen_airsupply);
        mModeView[3] = contentView.findViewById(R.id.rc_screen_bypass);

        mWindImageView = (ImageView) contentView.findViewById(R.id.rc_screen_wind);
        mScreenView = contentView.findViewById(R.id.rc_screen);
        mScreenShadowView = contentView.findViewById(R.id.rc_screen_shadow);

        View openView = contentView.findViewById(R.id.rc_open);
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Toggles the switch; it is the only button that acts while the panel is off.
                writeAction(WifiCmdEnum.Switch, isOpen ? SwitchCmdValue.close.getKey() : SwitchCmdValue.open.getKey(), NHCPValueType.string);
            }
        });


        View windView = contentView.findViewById(R.id.rc_wind);
        windView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (isOpen) {
                    // Next speed with wraparound, so index 2 (large) gives 0 (small).
                    // windCmdPosition moves only when the key comes back through updateValue.
                    int i = (windCmdPosition + 1) % iracWindCmdValues.length;
                    writeAction(WifiCmdEnum.LonACWind, iracWindCmdValues[i].getKey(), NHCPValueType.string);
                }
            }
        });


        View modeView = contentView.findViewById(R.id.rc_mode);
        modeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (isOpen) {
                    int i = (modeCmdPosition + 1) % modeCmdValues.length;
                    writeAction(WifiCmdEnum.LonAirClearMode, modeCmdValues[i].getKey(), NHCPValueType.string);
                }
            }
        });
    }

    /**
     * In action mode, applies the value locally and redraws. Otherwise it only hands the value to
     * the inherited writeValue, and local fields wait until a state change comes back.
     */
    private void writeAction(WifiCmdEnum wifiCmdEnum, Object value, NHCPValueType type) {
        if (isAction) {
            changeState(wifiCmdEnum, value);
            updateUI();
        } else {
            writeValue(wifiCmdEnum, value, type);
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_lon_airclear;
    }

    @Override
    protected void changeState(WifiCmdEnum opCode, Object value) {
        // Object overload, reached from writeAction; calls the base first, then updates the panel
        // fields.
        super.changeState(opCode, value);
        updateValue(opCode, value);
    }

    /**
     * Unmatched wind or mode keys keep the old position. Any switch value but the open key means
     * off. Other op codes, temperature included, are ignored here.
     */
    private void updateValue(WifiCmdEnum opCode, Object value) {
        if (opCode == WifiCmdEnum.LonACWind) {
            String windValue = (String) value;
            for (int i = 0, length = iracWindCmdValues.length; i < length; i++) {
                if (iracWindCmdValues[i].getKey().equals(windValue)) {
                    windCmdPosition = i;
                    break;
                }
            }
        } else if (opCode == WifiCmdEnum.LonAirClearMode) {
            String modeValue = (String) value;
            for (int i = 0, length = modeCmdValues.length; i < length; i++) {
                if (modeCmdValues[i].getKey().equals(modeValue)) {
                    modeCmdPosition = i;
                    break;
                }
            }
        } else if (opCode == WifiCmdEnum.Switch) {
            String switchValue = (String) value;
            if (SwitchCmdValue.open.getKey().equals(switchValue)) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
    }

    /**
     * 接收到的状态改变
     *
     * @param opCode 操作指令
     * @param value  改变后的值
     */
    @Override
    protected void changeState(WifiCmdEnum opCode, String value) {
        super.changeState(opCode, value);
        updateValue(opCode, value);
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Selected marks on versus off; while off, the last mode and wind stay visible but
        // unselected.
        mScreenView.setSelected(isOpen);
        mScreenShadowView.setSelected(isOpen);
        //模式
        for (int i = 0, length = mModeView.length; i < length; i++) {
            // Only the current mode icon is shown; INVISIBLE keeps the space of the others.
            if (i == modeCmdPosition) {
                mModeView[i].setVisibility(View.VISIBLE);
                mModeView[i].setSelected(isOpen);
            } else {
                mModeView[i].setVisibility(View.INVISIBLE);
            }
        }

        //风速
        IRACWindCmdValue windCmdValue = iracWindCmdValues[windCmdPosition];
        // Each entry of the three-speed array has its own drawable, so the image always follows
        // windCmdPosition.
        if (windCmdValue == IRACWindCmdValue.large) {
            mWindImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_speed_strong_selector);
        } else if (windCmdValue == IRACWindCmdValue.small) {
            mWindImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_speed_low_selector);
        } else if (windCmdValue == IRACWindCmdValue.mid) {
            mWindImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_speed_medium_selector);
        }
        mWindImageView.setVisibility(View.VISIBLE);
        mWindImageView.setSelected(isOpen);

    }

    @Override
    protected void refreshOutDevice() {
        // Adds nothing to the base behaviour.
        super.refreshOutDevice();
    }
}
