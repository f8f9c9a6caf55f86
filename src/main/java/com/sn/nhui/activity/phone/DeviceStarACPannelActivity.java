/*
 * Drives one control panel that groups the sub-devices of a parent device: an air conditioner,
 * floor heating, an air cleaner or a temperature sensor. findDeviceView loads the sub-devices into
 * mDatas, and refreshFun turns them into the parallel lists mFuns and mAddrs. The function key
 * advances funPosition, which picks the current sub-device from those lists. Per-address state
 * maps are filled by changeState through updateValue, and updateUI draws the current sub-device
 * from them. With the intent flag set (isAction), key presses change only local state, and the
 * confirm button returns the chosen settings as ACAction items in the activity result instead of
 * writing to the device.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.IRACWindCmdValue;
import com.sn.nhui.def.LonACModeCmdValue;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.def.UILibConstants;
import com.sn.nhui.fragment.phone.reactor.ACAction;
import com.sn.nhui.utils.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStarACPannelActivity extends DeviceActivity {
    /**
     * Icon for each key, indexed by the KEY_* constants below; its order must match KEY_NAME_RES
     * and the item_layout ids bound in findDeviceView.
     */
    private
    static final int[] KEY_RESES = {
            R.drawable.lib_ctrl_device_tv_channel_add_learned,
            R.drawable.lib_ctrl_device_aircondition_windspeed,
            R.drawable.lib_ctrl_device_tv_channel_subtract_learned,
            R.drawable.lib_ctrl_device_panel_tempcontrol_model,
            R.drawable.lib_ctrl_device_panel_tempcontrol_power,
            R.drawable.lib_ctrl_device_panel_tempcontrol_function,
    };
    // 0 means the key has no label
    private
    static final int[] KEY_NAME_RES = {0, 0, 0,
                                       R.string.rc_mode,
                                       R.string.rc_switch,
                                       R.string.rc_function

    };
    /**
     * Key indices; findDeviceView also stores each one as its layout's tag so that one shared
     * click listener can tell which key was pressed.
     */
    private final static int KEY_UP = 0;
    private final static int KEY_WIND = 1;
    private final static int KEY_DOWN = 2;
    private final static int KEY_MODE = 3;
    private final static int KEY_POWER = 4;
    private final static int KEY_FUNCTION = 5;
    /**
     * Filled from the enum values in findDeviceView; positions kept in mModeCmdValueMap and
     * mWindCmdValueMap are indexes into these two lists.
     */
    List<LonACModeCmdValue> modeCmdValues = new ArrayList<>();
    List<IRACWindCmdValue> windCmdValues = new ArrayList<>();
    /**
     * mFuns and mAddrs are parallel: the same index refers to the same sub-device. refreshFun
     * rebuilds both together.
     */
    List<Fun> mFuns = new ArrayList<>();
    List<String> mAddrs = new ArrayList<>();
    /**
     * Per-address power state; an address with no entry counts as off.
     */
    Map<String, Boolean> mIsOpen = new HashMap<>();
    Map<String, Fun> mFunMap = new HashMap<>();
    /**
     * Address to device id, used by the confirm button to stamp each ACAction.
     */
    Map<String, String> mIds = new HashMap<>();
    /**
     * Per-address index into modeCmdValues and windCmdValues; an address with no entry uses index
     * 0.
     */
    Map<String, Integer> mModeCmdValueMap = new HashMap<>();
    Map<String, Integer> mWindCmdValueMap = new HashMap<>();
    /**
     * Raw temperature text per address, as last reported or set; it is parsed only when read.
     */
    Map<String, String> mTempMap = new HashMap<>();
    ImageView mModeImageView;
    ImageView mWindImageView;
    View mModeAutoView;
    View mWindAutoView;
    TextView mTempTextView;
    TextView mTempUnitTextView;
    View mScreenLayout;
    Typeface mTypeface;
    View[] mLayout;
    TextView[] mTextViews;
    /**
     * Read from the intent in initBundle; when true, edits stay local and are returned through the
     * confirm button.
     */
    boolean isAction;
    /**
     * Only ever incremented and always taken modulo the list size, so it does not need resetting
     * when the list changes.
     */
    int funPosition = 0;
    List<OutDevice> mDatas;

    /**
     * The caller only passes a non-null Fun, so the switch never sees null; 0 means there is no
     * label to set.
     */
    private int getFunName(Fun fun) {
        int res = 0;
        switch (fun) {
            case Temp:
                res = R.string.star_ac_pannel_fun_temp;
                break;
            case AirClear:
                res = R.string.star_ac_pannel_fun_air;
                break;
            case AC:
                res = R.string.star_ac_pannel_fun_ac;
                break;
            case FloorHeat:
                res = R.string.star_ac_pannel_fun_floor;
                break;
        }
        return res;
    }

    /**
     * Returns an empty string when nothing is known, which getTempInt turns into 16 and
     * getTempShow into a blank display.
     */
    private String getTemp(String addr) {
        return mTempMap.containsKey(addr) ? mTempMap.get(addr) : "";
    }

    /**
     * Stays false until a Switch value equal to the open key has been stored for this address.
     */
    private boolean isOpen(String addr) {
        return mIsOpen.containsKey(addr) ? mIsOpen.get(addr) : false;
    }

    /**
     * Default 0 selects the first entry of modeCmdValues.
     */
    private int getModeCmdPosition(String addr) {
        int position = 0;
        if (mModeCmdValueMap.containsKey(addr)) {
            position = mModeCmdValueMap.get(addr);
        }
        return position;
    }

    private int getWindCmdPosition(String addr) {
        int position = 0;
        if (mWindCmdValueMap.containsKey(addr)) {
            position = mWindCmdValueMap.get(addr);
        }
        return position;
    }

    /**
     * With no sub-devices the function key keeps its previous text.
     */
    private void updateFunName() {
        Fun fun = getNowFun();
        if (fun != null) {
            int nameRes = getFunName(fun);
            if (nameRes != 0) {
                mTextViews[KEY_FUNCTION].setText(nameRes);
            }
        }
    }

    /**
     * Reloads mDatas and rebuilds the function lists.
     */
    private void refreshList() {
        // Needs mDatas, which findDeviceView creates; it runs after the delayed 254 message
        // following an edit.
        if (mService != null) {
            ArrayList<OutDevice> subDevices = mService.getPanelDevByParentId(outDevice.getId());
            mDatas.clear();
            mDatas.addAll(subDevices);
            refreshFun();
        }
    }

    /**
     * Uses the same modulo as getNowAddr, so the function and address stay a matched pair; e.g.
     * with 3 entries and funPosition 4, both use index 1.
     */
    private Fun getNowFun() {
        Fun fun = null;
        if (mFuns.size() > 0) {
            fun = mFuns.get(funPosition % mFuns.size());
        }
        return fun;
    }

    private String getNowAddr() {
        String addr = null;
        if (mAddrs.size() > 0) {
            addr = mAddrs.get(funPosition % mAddrs.size());
        }
        return addr;
    }

    /**
     * Any subtype other than the four listed gives null, and refreshFun then skips that device.
     */
    private Fun getFun(OutDevice outDevice) {
        DevSubTypeEnum sub = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(), outDevice.getFunctionType());
        Fun fun = null;
        if (sub == DevSubTypeEnum.LonAc) {
            fun = Fun.AC;
        } else if (sub == DevSubTypeEnum.LonAirClear) {
            fun = Fun.AirClear;
        } else if (sub == DevSubTypeEnum.LonFloorHeat) {
            fun = Fun.FloorHeat;
        } else if (sub == DevSubTypeEnum.SensorTempHumi) {
            fun = Fun.Temp;
        }
        return fun;
    }

    /**
     * funPosition is kept, so if the list shrinks, the same position may now select a different
     * sub-device through the modulo.
     */
    private void refreshFun() {
        mFuns.clear();
        mAddrs.clear();
        mFunMap.clear();
        mIds.clear();
        for (OutDevice outDevice : mDatas) {
            Fun fun = getFun(outDevice);
            if (fun != null) {
                mFuns.add(fun);
                mAddrs.add(outDevice.getAddr());
                mFunMap.put(outDevice.getAddr(), fun);
                mIds.put(outDevice.getAddr(), outDevice.getId());
            }
        }
        // The label is refreshed before the screen so both reflect the rebuilt lists.
        updateFunName();
        updateUI();
    }

    @Override
    protected void findDeviceView(View v) {
        super.findDeviceView(v);
        mScreenLayout = v.findViewById(R.id.rc_screen);
        mTempTextView = (TextView) v.findViewById(R.id.rc_screen_temp);
        mTempUnitTextView = (TextView) v.findViewById(R.id.rc_screen_temp_unit);
        mWindAutoView = v.findViewById(R.id.rc_screen_wind_auto);
        mModeAutoView = v.findViewById(R.id.rc_screen_auto);
        mWindImageView = (ImageView) v.findViewById(R.id.rc_screen_wind);
        mModeImageView = (ImageView) v.findViewById(R.id.rc_screen_mode);
        modeCmdValues.addAll(Arrays.asList(LonACModeCmdValue.values()));
        windCmdValues.addAll(Arrays.asList(IRACWindCmdValue.values()));
        // The loop below dereferences every entry, so each index from 0 to 5 must be assigned a
        // layout first.
        int length = KEY_NAME_RES.length;
        mLayout = new View[length];
        mTextViews = new TextView[length];
        mLayout[0] = v.findViewById(R.id.item_layout0);
        mLayout[1] = v.findViewById(R.id.item_layout1);

        mLayout[4] = v.findViewById(R.id.item_layout4);
        mLayout[5] = v.findViewById(R.id.item_layout5);
        mLayout[2] = v.findViewById(R.id.item_layout2);
        mLayout[3] = v.findViewById(R.id.item_layout3);
        for (int i = 0; i < length; i++) {
            View layout = mLayout[i];
            // The tag is the key index that the shared listener reads back.
            layout.setTag(i);
            ImageView imageView = (ImageView) layout.findViewById(R.id.item_image);
            imageView.setImageResource(KEY_RESES[i]);
            TextView textView = (TextView) layout.findViewById(R.id.item_name);
            int res = KEY_NAME_RES[i];
            if (res != 0) {
                textView.setText(res);
            } else {
                // Keys whose label is 0 (the up, wind and down keys) show only their icon.
                textView.setVisibility(View.GONE);
            }
            mTextViews[i] = textView;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (position == KEY_UP) {
                        clickUp(getNowAddr(), getNowFun());
                    } else if (KEY_DOWN == position) {
                        clickDown(getNowAddr(), getNowFun());
                    } else if (KEY_WIND == position) {
                        clickWind(getNowAddr(), getNowFun());
                    } else if (KEY_MODE == position) {
                        clickMode(getNowAddr(), getNowFun());
                    } else if (KEY_POWER == position) {
                        clickPower(getNowAddr(), getNowFun());
                    } else if (KEY_FUNCTION == position) {
                        // Switches to the next sub-device, wrapping through getNowFun and
                        // getNowAddr.
                        funPosition++;
                        updateFunName();
                        updateUI();
                        // In action mode the values are edited locally, so no state is requested
                        // from the device.
                        if (!isAction) {
                            requestState();
                        }
                    }
                }
            });
        }
        // Created here before the first refreshFun; refreshList later clears and refills this same
        // list.
        mDatas = new ArrayList<>();
        if (mService != null) {
            ArrayList<OutDevice> subDevices = mService.getPanelDevByParentId(outDevice.getId());
            Logger.d(getLOGTAG(), "subDevices:" + subDevices.size());
            mDatas.addAll(subDevices);
            refreshFun();
        }
    }

    /**
     * These four tables decide which controls apply to each function: temperature for Temp, AC and
     * FloorHeat; wind for AC and AirClear; mode only for AC; power for every function except Temp.
     */
    private boolean hasTemp(Fun fun) {
        return fun == Fun.Temp || fun == Fun.AC || fun == Fun.FloorHeat;
    }

    private boolean hasWind(Fun fun) {
        return fun == Fun.AC || fun == Fun.AirClear;
    }

    private boolean hasMode(Fun fun) {
        return fun == Fun.AC;
    }

    private boolean hasPower(Fun fun) {
        return fun == Fun.AC || fun == Fun.FloorHeat || fun == Fun.AirClear;
    }

    /**
     * Parses the stored text, drops the fraction and clamps the result to 16..30. For example,
     * "25.7" gives 25, "35" gives 30, and both an empty string and unparseable text give 16.
     */
    private int getTempInt(String addr) {
        int start = 16;
        String temp = getTemp(addr);
        int newStart = start;
        if (!StringUtils.isEmpty(temp)) {
            try {
                newStart = (int) Double.valueOf(temp).doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (newStart < start) {
            newStart = start;
        }
        int end = 30;
        if (newStart > end) {
            newStart = end;
        }
        return newStart;
    }

    /**
     * In action mode the value goes through changeState, which also stores it through updateState,
     * and the screen is redrawn; otherwise it is handed to writeValue with its value type.
     */
    private void writeAction(String addr, WifiCmdEnum cmdEnum, Object value, NHCPValueType nhcpValueType) {
        if (isAction) {
            changeState(addr, cmdEnum, value);
            updateUI();
        } else {
            writeValue(addr, cmdEnum, value, nhcpValueType);
        }
    }

    /**
     * Acts only when the sub-device is on and is an AC or floor heating. Stored "22" sends "23".
     * At 30, action mode rewrites 30 so that a stored value above the range is brought back to 30;
     * otherwise the click is ignored.
     */
    private void clickUp(String addr, Fun fun) {
        boolean isOpen = isOpen(addr);
        if (isOpen) {
            if (fun == Fun.AC || fun == Fun.FloorHeat) {
                int temp = getTempInt(addr);
                int resultTemp;
                int end = 30;
                if (temp >= end) {
                    if (isAction) {
                        resultTemp = end;
                    } else {
                        return;
                    }
                } else {
                    resultTemp = ++temp;
                }
                writeAction(addr, WifiCmdEnum.LonSetTemp, resultTemp + "", NHCPValueType.string);
            }
        }
    }

    /**
     * Mirror of clickUp with a floor of 16. Stored "20" sends "19"; at 16, action mode rewrites 16
     * and otherwise nothing happens.
     */
    private void clickDown(String addr, Fun fun) {
        boolean isOpen = isOpen(addr);
        if (isOpen) {
            if (fun == Fun.AC || fun == Fun.FloorHeat) {
                int temp = getTempInt(addr);
                int resultTemp;
                int end = 16;
                if (temp <= end) {
                    if (isAction) {
                        resultTemp = end;
                    } else {
                        return;
                    }
                } else {
                    resultTemp = --temp;
                }
                writeAction(addr, WifiCmdEnum.LonSetTemp, resultTemp + "", NHCPValueType.string);
            }
        }
    }

    /**
     * Sends the next wind value, wrapping: with n values, position n-1 goes to 0. The stored
     * position changes only through updateValue, so the next click starts from whatever position
     * was last stored.
     */
    private void clickWind(String addr, Fun fun) {
        boolean isOpen = isOpen(addr);
        if (isOpen) {
            if (hasWind(fun)) {
                int position = getWindCmdPosition(addr);
                IRACWindCmdValue cmdValue = windCmdValues.get((++position) % windCmdValues.size());
                writeAction(addr, WifiCmdEnum.LonACWind, cmdValue.getKey(), NHCPValueType.string);
            }
        }
    }

    /**
     * Cycles the AC mode the same way as clickWind, using modeCmdValues and mModeCmdValueMap.
     */
    private void clickMode(String addr, Fun fun) {
        boolean isOpen = isOpen(addr);
        if (isOpen) {
            if (hasMode(fun)) {
                int position = getModeCmdPosition(addr);
                LonACModeCmdValue cmdValue = modeCmdValues.get((++position) % modeCmdValues.size());
                writeAction(addr, WifiCmdEnum.LonACMode, cmdValue.getKey(), NHCPValueType.string);
            }
        }
    }

    /**
     * Unlike the other keys this one works while the device is off, and sends close when on and
     * open when off.
     */
    private void clickPower(String addr, Fun fun) {
        if (hasPower(fun)) {
            boolean isOpen = isOpen(addr);
            SwitchCmdValue cmdValue = isOpen ? SwitchCmdValue.close : SwitchCmdValue.open;
            writeAction(addr, WifiCmdEnum.Switch, cmdValue.getKey(), NHCPValueType.string);
        }
    }

    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        // Defaults to false, which means normal control mode.
        isAction = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        // The digital-style font is applied only to the temperature digits.
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf");
        mTempTextView.setTypeface(mTypeface);
        if (isAction) {
            // In action mode the favorite control is hidden and a confirm button is added to the
            // title bar.
            mFavImageCheckView.setHide();
            getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fun fun = getNowFun();
                    // A Temp sub-device has nothing settable, so it is rejected the same way as
                    // having no sub-device at all.
                    if (fun == null) {
                        showToastMsg(R.string.toast_starac_pick_null);
                    } else if (fun == Fun.Temp) {
                        showToastMsg(R.string.toast_starac_pick_temp);
                    } else {
                        String addr = getNowAddr();
                        String id = mIds.get(addr);
                        boolean isOpen = isOpen(addr);
                        // The switch action always comes first and carries the current power
                        // state. Per-function values are added only when the device is on, so a
                        // device that is off returns just a close action.
                        ArrayList<ACAction> list = new ArrayList<>();
                        {
                            ACAction power = new ACAction();
                            power.setOid(WifiCmdEnum.Switch.getOid());
                            power.setValue(isOpen ? SwitchCmdValue.open.getKey() : SwitchCmdValue.close.getKey());
                            power.setId(id);
                            power.setAddr(addr);
                            list.add(power);
                        }
                        if (isOpen) {
                            switch (fun) {
                                case AC: {
                                    int modePosition = getModeCmdPosition(addr);
                                    // Uses the same modulo lookup as updateUI, so the returned
                                    // mode matches what the screen shows.
                                    LonACModeCmdValue modeCmdValue = modeCmdValues.get(modePosition % modeCmdValues.size());
                                    {
                                        ACAction mode = new ACAction();
                                        mode.setOid(WifiCmdEnum.LonACMode.getOid());
                                        mode.setValue(modeCmdValue.getKey());
                                        mode.setId(id);
                                        mode.setAddr(addr);
                                        list.add(mode);
                                    }
                                    int windPosition = getWindCmdPosition(addr);
                                    IRACWindCmdValue windCmdValue = windCmdValues.get(windPosition % windCmdValues.size());
                                    {
                                        ACAction wind = new ACAction();
                                        wind.setOid(WifiCmdEnum.LonACWind.getOid());
                                        wind.setValue(windCmdValue.getKey());
                                        wind.setId(id);
                                        wind.setAddr(addr);
                                        list.add(wind);
                                    }
                                    // Goes through getTempInt, so an unknown temperature is
                                    // returned as "16" and out-of-range values are clamped.
                                    int temp = getTempInt(addr);
                                    {
                                        ACAction action = new ACAction();
                                        action.setOid(WifiCmdEnum.LonSetTemp.getOid());
                                        action.setValue(temp + "");
                                        action.setId(id);
                                        action.setAddr(addr);
                                        list.add(action);
                                    }
                                }
                                break;
                                case AirClear: {
                                    int windPosition = getWindCmdPosition(addr);
                                    IRACWindCmdValue windCmdValue = windCmdValues.get(windPosition % windCmdValues.size());
                                    {
                                        ACAction wind = new ACAction();
                                        wind.setOid(WifiCmdEnum.LonACWind.getOid());
                                        wind.setValue(windCmdValue.getKey());
                                        wind.setId(id);
                                        wind.setAddr(addr);
                                        list.add(wind);
                                    }
                                }
                                break;
                                case FloorHeat: {
                                    int temp = getTempInt(addr);
                                    {
                                        ACAction action = new ACAction();
                                        action.setOid(WifiCmdEnum.LonSetTemp.getOid());
                                        action.setValue(temp + "");
                                        action.setId(id);
                                        action.setAddr(addr);
                                        list.add(action);
                                    }
                                }
                                break;
                            }
                        }
                        // The list is returned under IntentKey.list with RESULT_OK, and the
                        // activity then closes.
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra(IntentKey.list.getKey(), list);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Every change that passes through a changeState override ends here, so state and screen stay
     * in step.
     */
    private void updateState(String addr, WifiCmdEnum cmdEnum, String value) {
        updateValue(addr, cmdEnum, value);
        updateUI();
    }

    /**
     * With no sub-device, cmdEnums stays null and is still passed to requestInfo.
     */
    private void requestState() {
        String addr = getNowAddr();
        Fun fun = getNowFun();
        WifiCmdEnum[] cmdEnums = null;
        if (Fun.Temp == fun) {
            cmdEnums = UILibConstants.CMD_SENSOR_TEMP;
        } else if (Fun.AirClear == fun) {
            cmdEnums = UILibConstants.CMD_LON_AIRCLEAR;
        } else if (Fun.FloorHeat == fun) {
            cmdEnums = UILibConstants.CMD_LON_HEAT;
        } else if (Fun.AC == fun) {
            cmdEnums = UILibConstants.CMD_LON_AC;
        }
        requestInfo(addr, cmdEnums);
    }

    private void updateValue(String addr, WifiCmdEnum cmdEnum, String value) {
        // Sensor readings (Temp) and set points (LonSetTemp) share one map, so the screen shows
        // whichever arrived last.
        if (WifiCmdEnum.Temp == cmdEnum || WifiCmdEnum.LonSetTemp == cmdEnum) {
            mTempMap.put(addr, value);
        } else if (WifiCmdEnum.Switch == cmdEnum) {
            // Any value other than the open key is stored as off.
            mIsOpen.put(addr, SwitchCmdValue.open.getKey().equals(value));
        } else if (WifiCmdEnum.LonACMode == cmdEnum) {
            int i = 0;
            for (LonACModeCmdValue cmdEm : modeCmdValues) {
                // Matches by key suffix and takes the first match in enum order. A value that
                // matches nothing leaves the previous position in place.
                if (cmdEm.getKey().endsWith(value)) {
                    mModeCmdValueMap.put(addr, i);
                    break;
                }
                i += 1;
            }
        } else if (WifiCmdEnum.LonACWind == cmdEnum) {
            int i = 0;
            for (IRACWindCmdValue cmdEm : windCmdValues) {
                if (cmdEm.getKey().endsWith(value)) {
                    mWindCmdValueMap.put(addr, i);
                    break;
                }
                i += 1;
            }
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_star_ac_pannel;
    }

    @Override
    protected void changeState(String eid, WifiCmdEnum cmdEnum, Object obj) {
        super.changeState(eid, cmdEnum, obj);
        updateState(eid, cmdEnum, (String) obj);
    }

    @Override
    protected void changeState(WifiCmdEnum cmdEnum, String value) {
        super.changeState(cmdEnum, value);
    }

    @Override
    protected void changeState(String addr, WifiCmdEnum cmdEnum, String state) {
        super.changeState(addr, cmdEnum, state);
        updateState(addr, cmdEnum, state);
    }

    /**
     * The selected state lets each view's selector switch between its on and off look.
     */
    private void setOpen(boolean isOpen) {
        mScreenLayout.setSelected(isOpen);
        mModeImageView.setSelected(isOpen);
        mModeAutoView.setSelected(isOpen);
        mWindAutoView.setSelected(isOpen);
        mWindImageView.setSelected(isOpen);
        mTempTextView.setSelected(isOpen);
        mTempUnitTextView.setSelected(isOpen);
    }

    /**
     * Drops the fraction but does not clamp like getTempInt does, so "23.6" shows "23" and "35"
     * shows "35"; empty or unparseable text shows blank.
     */
    private String getTempShow(String temp) {
        String result = "";
        if (!StringUtils.isEmpty(temp)) {
            try {
                result = (int) Double.valueOf(temp).doubleValue() + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        String addr = getNowAddr();
        Fun fun = getNowFun();
        // With no sub-device, fun is null and every has* check is false, so temperature, mode and
        // wind all hide.
        if (hasTemp(fun)) {
            mTempTextView.setText(getTempShow(getTemp(addr)));
            mTempTextView.setVisibility(View.VISIBLE);
            mTempUnitTextView.setVisibility(View.VISIBLE);
        } else {
            mTempTextView.setText(null);
            mTempTextView.setVisibility(View.INVISIBLE);
            mTempUnitTextView.setVisibility(View.INVISIBLE);
        }
        if (hasMode(fun)) {
            int position = getModeCmdPosition(addr);
            LonACModeCmdValue cmdValue = modeCmdValues.get(position % modeCmdValues.size());
            // An enum value without a case here leaves both mode views exactly as they were.
            switch (cmdValue) {
                case auto:
                    mModeAutoView.setVisibility(View.VISIBLE);
                    mModeImageView.setVisibility(View.INVISIBLE);
                    break;
                case cold:
                    mModeAutoView.setVisibility(View.INVISIBLE);
                    mModeImageView.setVisibility(View.VISIBLE);
                    mModeImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_cold_selector);
                    break;
                case heating:
                    mModeAutoView.setVisibility(View.INVISIBLE);
                    mModeImageView.setVisibility(View.VISIBLE);
                    mModeImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_hot_selector);
                    break;
                case dehumidification:
                    mModeAutoView.setVisibility(View.INVISIBLE);
                    mModeImageView.setVisibility(View.VISIBLE);
                    mModeImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_defrost_selector);
                    break;
                case airsupply:
                    mModeAutoView.setVisibility(View.INVISIBLE);
                    mModeImageView.setVisibility(View.VISIBLE);
                    mModeImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_wind_selector);
                    break;
            }
        } else {
            mModeAutoView.setVisibility(View.INVISIBLE);
            mModeImageView.setVisibility(View.INVISIBLE);
        }
        if (hasWind(fun)) {
            int position = getWindCmdPosition(addr);
            IRACWindCmdValue cmdValue = windCmdValues.get(position % windCmdValues.size());
            // Same pattern as the mode switch above; an uncovered wind value leaves the views
            // unchanged.
            switch (cmdValue) {
                case auto:
                    mWindAutoView.setVisibility(View.VISIBLE);
                    mWindImageView.setVisibility(View.INVISIBLE);
                    break;
                case small:
                    mWindAutoView.setVisibility(View.INVISIBLE);
                    mWindImageView.setVisibility(View.VISIBLE);
                    mWindImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_speed_low_selector);
                    break;
                case mid:
                    mWindAutoView.setVisibility(View.INVISIBLE);
                    mWindImageView.setVisibility(View.VISIBLE);
                    mWindImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_speed_medium_selector);
                    break;
                case large:
                    mWindAutoView.setVisibility(View.INVISIBLE);
                    mWindImageView.setVisibility(View.VISIBLE);
                    mWindImageView.setImageResource(R.drawable.lib_ctrl_device_aircondition_speed_strong_selector);
                    break;
            }
        } else {
            mWindAutoView.setVisibility(View.INVISIBLE);
            mWindImageView.setVisibility(View.INVISIBLE);
        }
        // Functions without a power control (Temp, or no sub-device) always show the lit, on look.
        if (hasPower(fun)) {
            setOpen(isOpen(addr));
        } else {
            setOpen(true);
        }
    }

    /**
     * The order of mFuns follows mDatas, not the order of these constants.
     */
    enum Fun {
        Temp,
        AC,
        FloorHeat,
        AirClear,
    }

    @Override
    public void handleOtherMessage(Message msg) {
        super.handleOtherMessage(msg);
        // 254: delayed refresh posted by onEditDevice
        if (msg.what == 254) {
            // The list is rebuilt only if the edited id belongs to one of the current sub-devices.
            String id = (String) msg.obj;
            for (OutDevice outDevice : mDatas) {
                if (StringUtils.equals(outDevice.getId(), id)) {
                    refreshList();
                    break;
                }
            }
        }
    }

    @Override
    public void onEditDevice(String nid, String id) {
        super.onEditDevice(nid, id);
        // Edits to other parents' devices are ignored; for this one, message 254 carrying the
        // device id is posted after 1500 ms.
        if (StringUtils.equals(nid, mNid)) {
            handleMessageDelay(getHandler(), 254, id, 1500L);
        }
    }

    @Override
    public void removeListener() {
        super.removeListener();
    }
}
