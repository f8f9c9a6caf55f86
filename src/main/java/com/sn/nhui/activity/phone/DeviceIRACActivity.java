/*
 * Drives an IR air-conditioner remote screen. Each button works out the next power, temperature,
 * fan or mode value and passes it to writeAction. writeAction sends it to the device through
 * writeValue, or, when the screen was opened in action mode, applies it locally through
 * changeState and updateUI. Both changeState overloads feed updateValue, which keeps isOpen, temp,
 * modeCmdPosition and windCmdPosition in step with reported values, and updateUI paints the screen
 * from those fields. In action mode a confirm button packs the current state into ACAction results
 * returned to the caller, with command ids chosen per device type by the four get*Oid helpers.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.def.IRACModeCmdValue;
import com.sn.nhui.def.IRACWindCmdValue;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.fragment.phone.reactor.ACAction;

import java.util.ArrayList;

public class DeviceIRACActivity extends DeviceActivity {

    View mWindAutoView;
    /**
     * One view per mode value, indexed like iracModeCmdValues; updateUI shows only the entry at
     * modeCmdPosition.
     */
    View[] mModeView;
    ImageView mWindImageView;
    View mScreenView;
    View mScreenShadowView;
    TextView mTempTextView;
    Typeface mTypeface;
    View mTempUnitView;
    IRACModeCmdValue[] iracModeCmdValues;
    IRACWindCmdValue[] iracWindCmdValues;
    /**
     * Indices into iracModeCmdValues and iracWindCmdValues, set by updateValue when a reported key
     * matches; an unmatched key leaves the previous index in place.
     */
    int modeCmdPosition = 0;
    int windCmdPosition = 0;
    View mLineView;
    boolean isOpen = false;
    /**
     * Current set-point; -1 means not yet known, and updateUI then shows a blank temperature. The
     * buttons keep sent values within 16 to 30.
     */
    int temp = -1;
    /**
     * When true, button presses only change local state and the confirm button returns the result
     * instead of sending commands.
     */
    boolean isAction;

    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        // Defaults to false, so without the flag the screen controls the device directly.
        isAction = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf");
        mTempTextView.setTypeface(mTypeface);
        if (isAction) {
            // Action mode hides the favourite toggle and adds a confirm button that builds the
            // result list.
            mFavImageCheckView.setHide();
            getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch action is always included; the mode, fan and temperature actions
                    // follow only when the unit is on.
                    ArrayList<ACAction> acActions = new ArrayList<ACAction>();
                    ACAction acAction = new ACAction();
                    acAction.setOid(getAcSwitchOid().getOid());
                    acAction.setValue(isOpen ? SwitchCmdValue.open.getKey() : SwitchCmdValue.close.getKey());
                    acAction.setId(outDevice.getId());
                    acAction.setAddr(outDevice.getAddr());
                    acActions.add(acAction);
                    if (isOpen) {
                        ACAction acAction1 = new ACAction();
                        acAction1.setId(outDevice.getId());
                        acAction1.setAddr(outDevice.getAddr());
                        acAction1.setOid(getAcModeOid().getOid());
                        // The modulo keeps the index inside the array, e.g. position 2 with five
                        // modes stays 2.
                        int position = modeCmdPosition % iracModeCmdValues.length;
                        acAction1.setValue(iracModeCmdValues[position].getKey());
                        acActions.add(acAction1);

                        ACAction acAction2 = new ACAction();
                        acAction2.setId(outDevice.getId());
                        acAction2.setAddr(outDevice.getAddr());
                        acAction2.setOid(getAcFanSpeedOid().getOid());
                        position = windCmdPosition % iracWindCmdValues.length;
                        acAction2.setValue(iracWindCmdValues[position].getKey());
                        acActions.add(acAction2);

                        ACAction acAction3 = new ACAction();
                        acAction3.setId(outDevice.getId());
                        acAction3.setAddr(outDevice.getAddr());
                        acAction3.setOid(getAcTempOid().getOid());
                        // An unknown temperature (-1) or anything below 16 is sent as 16, so the
                        // result never carries -1.
                        if (temp < 16) {
                            temp = 16;
                        }
                        acAction3.setValue("" + temp);
                        acActions.add(acAction3);
                    }
                    Intent intent = new Intent();
                    // The caller receives the list under IntentKey.list with RESULT_OK, and the
                    // screen closes.
                    intent.putParcelableArrayListExtra(IntentKey.list.getKey(), acActions);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }


    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        mLineView = view.findViewById(R.id.line);
        iracModeCmdValues = IRACModeCmdValue.values();
        iracWindCmdValues = IRACWindCmdValue.values();
        // The array is sized from the mode enum but filled at fixed indices, so the enum order
        // must match these layout views because updateUI indexes them by modeCmdPosition.
        mModeView = new View[iracModeCmdValues.length];
        mModeView[0] = view.findViewById(R.id.rc_screen_cold);
        mModeView[1] = view.findViewById(R.id.rc_screen_heating);
        mModeView[2] = view.findViewById(R.id.rc_screen_auto);
        mModeView[3] = view.findViewById(R.id.rc_screen_airsupply);
        mModeView[4] = view.findViewById(R.id.rc_screen_dehumidification);
        mWindAutoView = view.findViewById(R.id.rc_screen_wind_auto);
        mWindImageView = (ImageView) view.findViewById(R.id.rc_screen_wind);
        mTempTextView = (TextView) view.findViewById(R.id.rc_screen_temp);
        mTempUnitView = view.findViewById(R.id.rc_screen_temp_unit);
        mScreenView = view.findViewById(R.id.rc_screen);
        mScreenShadowView = view.findViewById(R.id.rc_screen_shadow);
        view.findViewById(R.id.rc_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current state. isOpen changes only when the new value
                // comes back through changeState, which happens at once in action mode.
                writeAction(getAcSwitchOid(), isOpen ? SwitchCmdValue.close.getKey() : SwitchCmdValue.open.getKey(), NHCPValueType.string);
            }
        });
        view.findViewById(R.id.rc_temp_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only when on and below 30. An unknown or sub-16 value jumps to 17,
                // otherwise it adds one, e.g. 22 sends "23" and -1 sends "17".
                if (isOpen && temp < 30) {
                    int t;
                    if (temp < 16) {
                        t = 17;
                    } else {
                        t = temp + 1;
                    }
                    writeAction(getAcTempOid(), "" + t, NHCPValueType.string);
                }
            }
        });
        view.findViewById(R.id.rc_temp_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only when on and not already at 16. A value below 16, including -1, sends
                // "16", otherwise it subtracts one, e.g. 22 sends "21".
                if (isOpen && temp != 16) {
                    int t;
                    if (temp < 16) {
                        t = 16;
                    } else {
                        t = temp - 1;
                    }
                    writeAction(getAcTempOid(), "" + t, NHCPValueType.string);
                }
            }
        });
        view.findViewById(R.id.rc_wind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    // Cycles to the next fan value and wraps after the last, e.g. from the last
                    // index (length-1) to 0.
                    int position = (windCmdPosition + 1) % iracWindCmdValues.length;
                    writeAction(getAcFanSpeedOid(), iracWindCmdValues[position].getKey(), NHCPValueType.string);
                }
            }
        });
        view.findViewById(R.id.rc_mode).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOpen) {
                    // Cycles modes the same way, wrapping from the last mode back to index 0.
                    int position = (modeCmdPosition + 1) % iracModeCmdValues.length;
                    writeAction(getAcModeOid(), iracModeCmdValues[position].getKey(), NHCPValueType.string);
                }
            }
        });
    }

    /**
     * The type matters only when sending. In action mode the Object overload of changeState
     * updates the fields and the screen is redrawn right away.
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
        return R.layout.layout_device_ir_ac;
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, Object o) {
        super.changeState(wifiCmdEnum, o);
        updateValue(wifiCmdEnum, o);
    }

    /**
     * Handles both the plain and Hm variant of each command. Speed, mode, temperature and switch
     * values are cast to String, so callers must pass strings for those.
     */
    private void updateValue(WifiCmdEnum wifiCmdEnum, Object o) {
        if (wifiCmdEnum == WifiCmdEnum.IRControlACWindSpeed || wifiCmdEnum == WifiCmdEnum.IRControlHmAcSpeed) {
            String value = (String) o;
            for (int i = 0; i < iracWindCmdValues.length; i++) {
                if (iracWindCmdValues[i].getKey().equals(value)) {
                    windCmdPosition = i;
                    break;
                }
            }
        } else if (wifiCmdEnum == WifiCmdEnum.IRControlACMode || wifiCmdEnum == WifiCmdEnum.IRControlHmAcMode) {
            String value = (String) o;
            for (int i = 0; i < iracModeCmdValues.length; i++) {
                if (iracModeCmdValues[i].getKey().equals(value)) {
                    modeCmdPosition = i;
                    break;
                }
            }
        } else if (wifiCmdEnum == WifiCmdEnum.IRControlACTempUp || wifiCmdEnum == WifiCmdEnum.IRControlHmAcTempUp) {
            // Same rule as the up button applied locally: below 16 becomes 17, and nothing changes
            // at 30 or above.
            if (temp < 30) {
                if (temp < 16) {
                    temp = 17;
                } else {
                    temp++;
                }
            }
        } else if (wifiCmdEnum == WifiCmdEnum.IRControlACTempDown || wifiCmdEnum == WifiCmdEnum.IRControlHmAcTempDown) {
            // Stops at 16; an unknown -1 stays -1.
            if (temp > 16) {
                temp--;
            }
        } else if (wifiCmdEnum == WifiCmdEnum.IRControlACTemp || wifiCmdEnum == WifiCmdEnum.IRControlHmAcTemp) {
            String value = (String) o;
            try {
                // A non-numeric value only prints the stack trace and leaves temp unchanged.
                temp = Integer.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (wifiCmdEnum == WifiCmdEnum.IRControlACSwitch || wifiCmdEnum == WifiCmdEnum.IRControlHmAcSwitch) {
            String value = (String) o;
            // Any value other than the open key, including null, counts as off.
            if (SwitchCmdValue.open.getKey().equals(value)) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, String value) {
        super.changeState(wifiCmdEnum, value);
        updateValue(wifiCmdEnum, value);
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // -1 is the unknown marker and clears the text rather than showing "-1".
        if (temp == -1) {
            mTempTextView.setText(null);
        } else {
            mTempTextView.setText(temp + "");
        }
        // The selected state follows isOpen so that the selector drawables show the on or off
        // look.
        mLineView.setSelected(isOpen);
        mTempUnitView.setSelected(isOpen);
        mTempTextView.setSelected(isOpen);
        mScreenView.setSelected(isOpen);
        mScreenShadowView.setSelected(isOpen);
        for (int i = 0, length = mModeView.length; i < length; i++) {
            if (i == modeCmdPosition) {
                mModeView[i].setVisibility(View.VISIBLE);
                mModeView[i].setSelected(isOpen);
            } else {
                mModeView[i].setVisibility(View.INVISIBLE);
            }
        }
        // Auto shows the dedicated auto view and hides the image. A value other than auto, large,
        // small or mid keeps the previous image but still shows it.
        IRACWindCmdValue iracWindCmdValue = iracWindCmdValues[windCmdPosition];
        if (iracWindCmdValue == IRACWindCmdValue.auto) {
            mWindAutoView.setVisibility(View.VISIBLE);
            mWindAutoView.setSelected(isOpen);
            mWindImageView.setVisibility(View.INVISIBLE);
        } else {
            mWindAutoView.setVisibility(View.INVISIBLE);
            if (iracWindCmdValue == IRACWindCmdValue.large) {
                mWindImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_speed_strong_selector);
            } else if (iracWindCmdValue == IRACWindCmdValue.small) {
                mWindImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_speed_low_selector);
            } else if (iracWindCmdValue == IRACWindCmdValue.mid) {
                mWindImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_speed_medium_selector);
            }
            mWindImageView.setVisibility(View.VISIBLE);
            mWindImageView.setSelected(isOpen);
        }
    }

    @Override
    protected void refreshOutDevice() {
        super.refreshOutDevice();
    }


    /**
     * The Hm IR panel type gets the Hm command. Every other type, including the plain IR panel,
     * gets the plain AC command, and the other three helpers follow the same pattern.
     */
    private WifiCmdEnum getAcSwitchOid() {
        if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
            return WifiCmdEnum.IRControlHmAcSwitch;
        } else if (DBConstants.Companion.getDEV_TYPE_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
            return WifiCmdEnum.IRControlACSwitch;
        }
        return WifiCmdEnum.IRControlACSwitch;
    }

    private WifiCmdEnum getAcModeOid() {
        if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
            return WifiCmdEnum.IRControlHmAcMode;
        } else if (DBConstants.Companion.getDEV_TYPE_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
            return WifiCmdEnum.IRControlACMode;
        }
        return WifiCmdEnum.IRControlACMode;
    }

    private WifiCmdEnum getAcFanSpeedOid() {
        if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
            return WifiCmdEnum.IRControlHmAcSpeed;
        } else if (DBConstants.Companion.getDEV_TYPE_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
            return WifiCmdEnum.IRControlACWindSpeed;
        }
        return WifiCmdEnum.IRControlACWindSpeed;
    }

    private WifiCmdEnum getAcTempOid() {
        if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
            return WifiCmdEnum.IRControlHmAcTemp;
        } else if (DBConstants.Companion.getDEV_TYPE_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
            return WifiCmdEnum.IRControlACTemp;
        }
        return WifiCmdEnum.IRControlACTemp;
    }
}
