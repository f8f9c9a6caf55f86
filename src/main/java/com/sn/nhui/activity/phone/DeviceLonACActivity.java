/*
 * Drives an air-conditioner control panel. findDeviceView binds the screen icons and buttons, and
 * each click handler works out the next switch, mode, wind or temperature value. updateValue folds
 * each change into the shared fields isOpen, modeCmdPosition, windCmdPosition and temp, and
 * updateUI paints from them. Every click goes through writeAction: in action mode the change is
 * applied locally at once; otherwise it goes to the inherited writeValue, and the screen changes
 * only when a state change arrives through changeState. In action mode the confirm button packs
 * the current fields into an ACAction result list and finishes.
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
import com.sn.nhui.R;
import com.sn.nhui.def.IRACWindCmdValue;
import com.sn.nhui.def.LonACModeCmdValue;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.fragment.phone.reactor.ACAction;

import java.util.ArrayList;

//空调面板
public class DeviceLonACActivity extends DeviceActivity {

    /**
     * Filled in findDeviceView from the enums. The positions below index these arrays, so
     * updateValue and updateUI depend on findDeviceView having run first.
     */
    LonACModeCmdValue[] modeCmdValues;
    IRACWindCmdValue[] iracWindCmdValues;

    /**
     * One screen icon per mode, in the same order as modeCmdValues; only the icon at
     * modeCmdPosition is shown.
     */
    View[] mModeView;

    Typeface mTypeface;

    TextView mTempTextView;
    View mTempUnitView;
    View mLineView;
    View mWindAutoView;
    ImageView mWindImageView;
    View mScreenView;
    View mScreenShadowView;


    /**
     * Indexes into modeCmdValues and iracWindCmdValues. They change only in updateValue, when a
     * received or locally applied key matches an entry.
     */
    int modeCmdPosition = 0;
    int windCmdPosition = 0;

    boolean isOpen = false;

    /**
     * -1 means no temperature has been received yet; updateUI shows empty text for it.
     */
    int temp = -1;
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
        //创建字体对象
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf");
        mTempTextView.setTypeface(mTypeface);
        if (isAction) {
            // Action mode hides the favourite toggle and adds a confirm button in its place.
            mFavImageCheckView.setHide();
            getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the result list. The switch action is always included; only while the
                    // panel is on are mode, wind and temperature actions added, in that order, all
                    // for the same device id and address.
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
                        modeAction.setOid(WifiCmdEnum.LonACMode.getOid());
                        int position = modeCmdPosition % modeCmdValues.length;
                        modeAction.setValue(modeCmdValues[position].getKey());
                        acActions.add(modeAction);
                        ACAction windAction = new ACAction();
                        windAction.setId(outDevice.getId());
                        windAction.setAddr(outDevice.getAddr());
                        windAction.setOid(WifiCmdEnum.LonACWind.getOid());
                        position = windCmdPosition % iracWindCmdValues.length;
                        windAction.setValue(iracWindCmdValues[position].getKey());
                        acActions.add(windAction);
                        ACAction tempAction = new ACAction();
                        tempAction.setId(outDevice.getId());
                        tempAction.setAddr(outDevice.getAddr());
                        tempAction.setOid(WifiCmdEnum.LonSetTemp.getOid());
                        // A temperature never received (-1) or below 16 is saved as 16. This also
                        // overwrites the field before the activity finishes.
                        if (temp < 16) {
                            temp = 16; // 最低16度
                        }
                        tempAction.setValue(temp + "");
                        acActions.add(tempAction);
                    }
                    Intent intent = new Intent();
                    // The caller reads the list back under the list key, together with RESULT_OK.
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
        mLineView = contentView.findViewById(R.id.line);
        // 初始化命令值
        modeCmdValues = LonACModeCmdValue.values();
        iracWindCmdValues = IRACWindCmdValue.values();

        // The five lookups below assume LonACModeCmdValue has at least five constants, ordered
        // like these icons. With fewer constants this throws; with more, the extra slots stay null
        // and updateUI dereferences them.
        mModeView = new View[modeCmdValues.length];
        mModeView[0] = contentView.findViewById(R.id.rc_screen_cold);
        mModeView[1] = contentView.findViewById(R.id.rc_screen_heating);
        mModeView[2] = contentView.findViewById(R.id.rc_screen_dehumidification);
        mModeView[3] = contentView.findViewById(R.id.rc_screen_airsupply);
        mModeView[4] = contentView.findViewById(R.id.rc_screen_auto);

        mWindAutoView = contentView.findViewById(R.id.rc_screen_wind_auto);
        mWindImageView = (ImageView) contentView.findViewById(R.id.rc_screen_wind);
        mTempTextView = (TextView) contentView.findViewById(R.id.rc_screen_temp);
        mTempUnitView = contentView.findViewById(R.id.rc_screen_temp_unit);
        mScreenView = contentView.findViewById(R.id.rc_screen);
        mScreenShadowView = contentView.findViewById(R.id.rc_screen_shadow);
        View openView = contentView.findViewById(R.id.rc_open);
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Sends the opposite of the current switch state. This button works while off,
                // unlike the others.
                writeAction(WifiCmdEnum.Switch, isOpen ? SwitchCmdValue.close.getKey() : SwitchCmdValue.open.getKey(), NHCPValueType.string);
            }
        });
        View tempUp = contentView.findViewById(R.id.rc_temp_up);
        tempUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unknown or below-16 reading jumps to 17; otherwise the value goes up one
                // step: 25 gives 26 and 30 gives 31. A reading above 30 ignores the click.
                if (isOpen && temp <= 30) {
                    int newTemp = temp < 16 ? 17 : (temp + 1);
                    writeAction(WifiCmdEnum.LonSetTemp, newTemp + "", NHCPValueType.string);
                }
            }
        });
        View tempDown = contentView.findViewById(R.id.rc_temp_down);
        tempDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down one, so 20 gives 19. An unknown or below-16 reading goes straight to
                // 16, and a reading of exactly 16 ignores the click.
                if (isOpen && temp != 16) {
                    int newTemp = temp < 16 ? 16 : (temp - 1);
                    writeAction(WifiCmdEnum.LonSetTemp, newTemp + "", NHCPValueType.string);
                }
            }
        });

        View windView = contentView.findViewById(R.id.rc_wind);
        windView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (isOpen) {
                    // Next entry with wraparound, so the last index goes back to 0.
                    // windCmdPosition itself moves only when the new key comes back through
                    // updateValue.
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
                    // Same wraparound as the wind button, applied over modeCmdValues.
                    int i = (modeCmdPosition + 1) % modeCmdValues.length;
                    writeAction(WifiCmdEnum.LonACMode, modeCmdValues[i].getKey(), NHCPValueType.string);
                }
            }
        });
    }

    /**
     * Routes a button change. In action mode it applies the value locally through the Object
     * overload of changeState and redraws. Otherwise it hands the value and type to the inherited
     * writeValue and leaves local state untouched.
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
    protected void changeState(WifiCmdEnum opCode, Object value) {
        super.changeState(opCode, value);
        updateValue(opCode, value);
    }

    /**
     * Maps one change onto the panel fields. Wind and mode keys are matched against their arrays,
     * and a key that matches nothing keeps the old position. LonSetTemp and Temp both set temp,
     * and a value that fails to parse keeps the old temp. Any switch value other than the open key
     * counts as off. Other op codes are ignored. Values are cast to String, so a non-String value
     * throws.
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
        } else if (opCode == WifiCmdEnum.LonACMode) {
            String modeValue = (String) value;
            for (int i = 0, length = modeCmdValues.length; i < length; i++) {
                if (modeCmdValues[i].getKey().equals(modeValue)) {
                    modeCmdPosition = i;
                    break;
                }
            }
        } else if (opCode == WifiCmdEnum.LonSetTemp || opCode == WifiCmdEnum.Temp) {
            String tempValue = (String) value;
            try {
                temp = Integer.valueOf(tempValue);
            } catch (Exception e) {
                e.printStackTrace();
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
     * @param value 改变后的值
     */
    @Override
    protected void changeState(WifiCmdEnum opCode, String value) {
        super.changeState(opCode, value);
        updateValue(opCode, value);
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        if (temp == -1) {
            mTempTextView.setText(null);
        } else {
            mTempTextView.setText(temp + "");
        }
        // Selected state marks on versus off for each screen element, so a unit that is off still
        // shows its last mode and wind, but unselected.
        mLineView.setSelected(isOpen);
        mTempUnitView.setSelected(isOpen);
        mTempTextView.setSelected(isOpen);
        mScreenView.setSelected(isOpen);
        mScreenShadowView.setSelected(isOpen);
        //模式
        for (int i = 0, length = mModeView.length; i < length; i++) {
            // Only the current mode icon is visible; INVISIBLE keeps the layout space of the
            // others.
            if (i == modeCmdPosition) {
                mModeView[i].setVisibility(View.VISIBLE);
                mModeView[i].setSelected(isOpen);
            } else {
                mModeView[i].setVisibility(View.INVISIBLE);
            }
        }

        //风速
        IRACWindCmdValue windCmdValue = iracWindCmdValues[windCmdPosition];
        // Auto wind shows its own view instead of the image. A value other than auto, large, small
        // or mid keeps whatever drawable the image already had.
        if (windCmdValue == IRACWindCmdValue.auto) {
            mWindAutoView.setVisibility(View.VISIBLE);
            mWindAutoView.setSelected(isOpen);
            mWindImageView.setVisibility(View.INVISIBLE);
        } else {
            mWindAutoView.setVisibility(View.INVISIBLE);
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
    }

    @Override
    protected void refreshOutDevice() {
        // Adds nothing to the base behaviour.
        super.refreshOutDevice();
    }
}
