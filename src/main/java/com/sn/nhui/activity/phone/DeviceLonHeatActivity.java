/*
 * Drives the control screen for a device with an on/off switch, a temperature set point and a
 * manual/auto mode. Each button tap goes through writeAction, which either sends the command to
 * the device or, in action mode, only applies it to this screen. Incoming values pass through
 * changeState into updateValue, which keeps isOpen, temp and modeCmdPosition, and updateUI redraws
 * the screen from those three fields. In action mode a confirm button turns the current state into
 * a list of ACAction results and closes the screen.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.LonAirClearModeCmdValue;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.fragment.phone.reactor.ACAction;

import java.util.ArrayList;

public class DeviceLonHeatActivity extends DeviceActivity {

    /**
     * One indicator per mode, in the same order as modeCmdValues; updateUI shows only the one at
     * modeCmdPosition.
     */
    View[] mModeView;
    //显示器
    TextView mTempTextView;
    View mTempUnitView;
    //显示器外屏
    View mScreenView;
    View mScreenShadowView;
    Typeface mTypeface;
    LonAirClearModeCmdValue[] modeCmdValues;

    /**
     * Index into modeCmdValues and mModeView, which share the same order.
     */
    int modeCmdPosition = 0;
    /**
     * Last known switch state; the temperature and mode buttons do nothing while it is false.
     */
    boolean isOpen = false;
    /**
     * Stays -1 until a temperature value arrives, and updateUI shows blank text for -1.
     */
    int temp = -1;
    boolean isAction;

    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        // Action mode is off unless the caller (the action editor) sets the mode extra.
        isAction = bundle.getBooleanExtra(IntentKey.mode.getKey(), false);
    }

    public void initUIData() {
        super.initUIData();
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf");
        mTempTextView.setTypeface(mTypeface);
        if (isAction) {
            mFavImageCheckView.setHide();
            // In action mode, confirm returns the edited state to the caller as the result instead
            // of sending any commands.
            getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch action is always added; mode and temperature actions follow only
                    // when the state is on.
                    ArrayList<ACAction> acActions = new ArrayList<>();

                    ACAction acAction = new ACAction();
                    acAction.setOid(WifiCmdEnum.Switch.getOid());
                    acAction.setValue(isOpen ? SwitchCmdValue.open.getKey() : SwitchCmdValue.close.getKey());
                    acAction.setId(outDevice.getId());
                    acAction.setAddr(outDevice.getAddr());
                    acActions.add(acAction);

                    if (isOpen) {
                        ACAction buttonAction = new ACAction();
                        buttonAction.setId(outDevice.getId());
                        buttonAction.setAddr(outDevice.getAddr());
                        buttonAction.setOid(WifiCmdEnum.LonAirClearMode.getOid());
                        // The modulo keeps the index within the two mode entries.
                        int ind = modeCmdPosition % modeCmdValues.length;
                        buttonAction.setValue(modeCmdValues[ind].getKey());
                        acActions.add(buttonAction);

                        ACAction tempAction = new ACAction();
                        tempAction.setId(outDevice.getId());
                        tempAction.setAddr(outDevice.getAddr());
                        tempAction.setOid(WifiCmdEnum.LonSetTemp.getOid());
                        // Any value below 16, including the unset -1, is sent as 16, and the field
                        // itself is changed to 16 as well.
                        if (temp < 16)
                            temp = 16;
                        tempAction.setValue(temp + "");
                        acActions.add(tempAction);

                    }
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(IntentKey.list.getKey(), acActions);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    protected void findDeviceView(View rootView) {
        super.findDeviceView(rootView);


        // The order here must match the mModeView indices set below: manual is 0, auto is 1.
        modeCmdValues = new LonAirClearModeCmdValue[]{
                LonAirClearModeCmdValue.manual, LonAirClearModeCmdValue.auto};

        mModeView = new View[modeCmdValues.length];
        mModeView[0] = rootView.findViewById(R.id.rc_screen_manual);
        mModeView[1] = rootView.findViewById(R.id.rc_screen_auto);
        mTempTextView = (TextView) rootView.findViewById(R.id.rc_screen_temp);
        mTempUnitView = rootView.findViewById(R.id.rc_screen_temp_unit);

        mScreenView = rootView.findViewById(R.id.rc_screen);
        mScreenShadowView = rootView.findViewById(R.id.rc_screen_shadow);
        rootView.findViewById(R.id.rc_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the last known switch state, so the button toggles.
                writeAction(WifiCmdEnum.Switch, isOpen ? SwitchCmdValue.close.getKey() : SwitchCmdValue.open.getKey(), NHCPValueType.string);
            }
        });
        rootView.findViewById(R.id.rc_temp_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button only works while temp is 30 or less, so the highest value it can
                // reach is 31. For example, 30 becomes 31, 31 is ignored, and an unset -1 jumps to
                // 17.
                if (isOpen && temp <= 30) {
                    int newTemp;
                    if (temp < 16) {
                        newTemp = 17;
                    } else {
                        newTemp = temp + 1;
                    }
                    writeAction(WifiCmdEnum.LonSetTemp, "" + newTemp, NHCPValueType.string);
                }

            }
        });
        rootView.findViewById(R.id.rc_temp_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is blocked only at exactly 16. Any value below 16, such as the unset
                // -1, goes to 16, and 20 becomes 19.
                if (isOpen && temp != 16) {
                    int newTemp;
                    if (temp < 16) {
                        newTemp = 16;
                    } else {
                        newTemp = temp - 1;
                    }
                    writeAction(WifiCmdEnum.LonSetTemp, "" + newTemp, NHCPValueType.string);
                }
            }
        });
        rootView.findViewById(R.id.rc_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    // Moves to the next mode and wraps around, so position 1 goes back to 0.
                    int nextPosition = (modeCmdPosition + 1) % modeCmdValues.length;
                    writeAction(WifiCmdEnum.LonAirClearMode, modeCmdValues[nextPosition].getKey(), NHCPValueType.string);
                }
            }
        });

    }

    protected int getDeviceLayoutId() {
        return R.layout.layout_device_lon_heat;
    }


    /**
     * Both changeState overloads call the superclass first, then update the local fields that
     * updateUI reads.
     */
    @Override
    protected void changeState(WifiCmdEnum oid, Object value) {
        super.changeState(oid, value);
        updateValue(oid, value);
    }

    private void updateValue(WifiCmdEnum oid, Object value) {
        if (oid == WifiCmdEnum.LonAirClearMode) {
            // The value is cast to String. A value that matches no mode key leaves modeCmdPosition
            // unchanged.
            String modeValue = (String) value;
            for (int i = 0; i < modeCmdValues.length; i++) {
                if (modeCmdValues[i].getKey().equals(modeValue)) {
                    modeCmdPosition = i;
                    break;
                }
            }
        } else if (oid == WifiCmdEnum.LonSetTemp || oid == WifiCmdEnum.Temp) {
            String tempValue = (String) value;
            try {
                temp = Integer.valueOf(tempValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (oid == WifiCmdEnum.Switch) {
            String switchValue = (String) value;
            // Any value other than the open key, including null, counts as off.
            if (SwitchCmdValue.open.getKey().equals(switchValue)) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
    }

    private void writeAction(WifiCmdEnum oid, Object value, NHCPValueType type) {
        // In action mode nothing is written to the device. The change is applied locally and
        // redrawn, so later taps and the confirm button see the new state.
        if (isAction) {
            changeState(oid, value);
            updateUI();
        } else {
            writeValue(oid, value, type);
        }
    }

    @Override
    protected void changeState(WifiCmdEnum oid, String value) {
        super.changeState(oid, value);
        updateValue(oid, value);
    }

    protected void updateUI() {
        super.updateUI();
        if (temp == -1) {
            mTempTextView.setText(null);
        } else {
            mTempTextView.setText(temp + "");
        }
        mTempUnitView.setSelected(isOpen);
        mTempTextView.setSelected(isOpen);
        mScreenView.setSelected(isOpen);
        mScreenShadowView.setSelected(isOpen);

        // The non-selected modes are set to INVISIBLE rather than GONE, so they keep their space
        // in the layout. The selected one takes its selected state from isOpen.
        int length = mModeView.length;
        for (int i = 0; i < length; i++) {
            if (i == modeCmdPosition) {
                mModeView[i].setVisibility(View.VISIBLE);
                mModeView[i].setSelected(isOpen);

            } else {
                mModeView[i].setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    protected void refreshOutDevice() {
        super.refreshOutDevice();

    }
}
