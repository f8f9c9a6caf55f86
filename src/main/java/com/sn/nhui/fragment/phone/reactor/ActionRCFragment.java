/*
 * Lets the user pick infrared remote-control keys for one device and turns that choice into
 * linkage events, scene actions or control-point models. The device's sub type, derived in
 * updateData(boolean, boolean, OutDevice), selects which of eleven mode lists is active and which
 * remote activity the button opens. That activity is started with request code 240, and its result
 * replaces the active list, which is then drawn as square buttons. getKeys flattens the active
 * list into key strings. The three builders turn each key into a device write command and put a
 * pause between neighbours. initData rebuilds the list from previously saved values.
 */
package com.sn.nhui.fragment.phone.reactor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.DensityUtils;
import com.sn.nh.gen.CmdTypeEnum;
import com.sn.nh.gen.LinkageWait;
import com.sn.nh.gen.NHCPActionType;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.NHLinkageCondition;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.DBConstants;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.DeviceIRAirClearActivity;
import com.sn.nhui.activity.phone.DeviceIRBoxActivity;
import com.sn.nhui.activity.phone.DeviceIRCameraActivity;
import com.sn.nhui.activity.phone.DeviceIRDvDActivity;
import com.sn.nhui.activity.phone.DeviceIRFanActivity;
import com.sn.nhui.activity.phone.DeviceIRLightActivity;
import com.sn.nhui.activity.phone.DeviceIRPlayerActivity;
import com.sn.nhui.activity.phone.DeviceIRProjectActivity;
import com.sn.nhui.activity.phone.DeviceIRSTBActivity;
import com.sn.nhui.activity.phone.DeviceIRTVActivity;
import com.sn.nhui.activity.phone.DeviceIRWaterHeatActivity;
import com.sn.nhui.def.RCAirClearMode;
import com.sn.nhui.def.RCBoxMode;
import com.sn.nhui.def.RCCameraMode;
import com.sn.nhui.def.RCDvDMode;
import com.sn.nhui.def.RCFanMode;
import com.sn.nhui.def.RCLightMode;
import com.sn.nhui.def.RCPlayerMode;
import com.sn.nhui.def.RCProjectMode;
import com.sn.nhui.def.RCSTBMode;
import com.sn.nhui.def.RCTVMode;
import com.sn.nhui.def.RCWaterHeatMode;
import com.sn.nhui.def.UILibConstants;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动—>红外遥控器
 */
public class ActionRCFragment extends BaseActionFragment {

    /*设备名称*/
    TextView mNameTextView;
    /*scrollView*/
    LinearLayout linearLayout;
    /**
     * One selection list per remote family. Only the list that matches devSubTypeEnum is filled,
     * read or drawn at any time; the others stay empty after updateData(boolean, boolean,
     * OutDevice) clears them.
     */
    List<RCTVMode> modeList = new ArrayList<>();
    List<RCSTBMode> modeStbList = new ArrayList<>();
    List<RCProjectMode> modeProjectList = new ArrayList<>();
    List<RCPlayerMode> modePlayerList = new ArrayList<>();
    List<RCBoxMode> modeBoxList = new ArrayList<>();
    List<RCFanMode> modeFanList = new ArrayList<>();
    List<RCDvDMode> modeDvDList = new ArrayList<>();
    List<RCAirClearMode> modeAirClearList = new ArrayList<>();
    List<RCWaterHeatMode> modeWaterHeatList = new ArrayList<>();
    List<RCCameraMode> modeCameraList = new ArrayList<>();
    List<RCLightMode> modeLightList = new ArrayList<>();
    /**
     * Chooses the active mode list, the remote activity and the render branch. It stays null until
     * updateData(boolean, boolean, OutDevice) runs, and while it is null every selection path is
     * skipped.
     */
    DevSubTypeEnum devSubTypeEnum;
    /**
     * Set together with devSubTypeEnum, so it is non-null whenever getKeys can return keys; the
     * three builders depend on this when they call getId and getDevTypeId.
     */
    OutDevice outDevice;
    /**
     * Both flags only store the arguments of updateData(boolean, boolean, OutDevice); nothing else
     * in this class reads them.
     */
    boolean isTrigger;
    boolean isUIBuild;
    /**
     * Edge length in pixels of each rendered key button, used for both width and height. It is 0
     * until initUIData resolves it.
     */
    int itemWidth;


    /**
     * Receives the keys chosen in the remote activity and replaces the active list with them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 240 is the request code passed to startActivityForResult in initViews; results for other
        // codes, or cancelled results, are ignored.
        if (requestCode == 240 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> listString = data.getStringArrayListExtra(IntentKey.list.getKey());
            if (listString == null) {
                return;
            }
            // A result can arrive before any device is set; with no sub type there is no list to
            // fill.
            if (devSubTypeEnum == null) {
                return;
            }
            // Each branch clears its list before adding, so the returned list replaces the old
            // selection instead of adding to it. Strings here are parsed with valueOf, whereas
            // initData uses getValue and drops keys that resolve to null.
            if (devSubTypeEnum == DevSubTypeEnum.IRTv || devSubTypeEnum == DevSubTypeEnum.IRTvHm) {
                modeList.clear();
                for (String key : listString) {
                    RCTVMode mode = RCTVMode.valueOf(key);
                    modeList.add(mode);
                }
            } else if (devSubTypeEnum == DevSubTypeEnum.IRSTB || devSubTypeEnum == DevSubTypeEnum.IRSTBHm) {
                modeStbList.clear();
                for (String key : listString) {
                    RCSTBMode mode = RCSTBMode.valueOf(key);
                    modeStbList.add(mode);
                }
            } else if (devSubTypeEnum == DevSubTypeEnum.IRBox || devSubTypeEnum == DevSubTypeEnum.IRBoxHm) {
                modeBoxList.clear();
                for (String key : listString) {
                    RCBoxMode mode = RCBoxMode.valueOf(key);
                    modeBoxList.add(mode);
                }
            } else if (devSubTypeEnum == DevSubTypeEnum.IRProjecter || devSubTypeEnum == DevSubTypeEnum.IRProjecterHm) {
                modeProjectList.clear();
                for (String key : listString) {
                    RCProjectMode mode = RCProjectMode.valueOf(key);
                    modeProjectList.add(mode);
                }
            } else if (devSubTypeEnum == DevSubTypeEnum.IRPlayer || devSubTypeEnum == DevSubTypeEnum.IRPlayerHm) {
                modePlayerList.clear();
                for (String key : listString) {
                    RCPlayerMode mode = RCPlayerMode.valueOf(key);
                    modePlayerList.add(mode);
                }
            } else if (devSubTypeEnum == DevSubTypeEnum.IRFan || devSubTypeEnum == DevSubTypeEnum.IRFanHm) {
                modeFanList.clear();
                for (String key : listString) {
                    RCFanMode mode = RCFanMode.valueOf(key);
                    modeFanList.add(mode);
                }
            } else if (devSubTypeEnum == DevSubTypeEnum.IRDVD || devSubTypeEnum == DevSubTypeEnum.IRDVDHm || devSubTypeEnum == DevSubTypeEnum.IRIptvHm) {
                modeDvDList.clear();
                for (String key : listString) {
                    RCDvDMode mode = RCDvDMode.valueOf(key);
                    modeDvDList.add(mode);
                }
            } else if (devSubTypeEnum == DevSubTypeEnum.IRAirClean || devSubTypeEnum == DevSubTypeEnum.IRAirCleanHm) {
                modeAirClearList.clear();
                for (String key : listString) {
                    RCAirClearMode mode = RCAirClearMode.valueOf(key);
                    modeAirClearList.add(mode);
                }
            } else if (devSubTypeEnum == DevSubTypeEnum.IRWaterHeat || devSubTypeEnum == DevSubTypeEnum.IRWaterHeatHm) {
                modeWaterHeatList.clear();
                for (String key : listString) {
                    RCWaterHeatMode mode = RCWaterHeatMode.valueOf(key);
                    modeWaterHeatList.add(mode);
                }
            } else if (devSubTypeEnum == DevSubTypeEnum.IRCameraHm) {
                modeCameraList.clear();
                for (String key : listString) {
                    RCCameraMode mode = RCCameraMode.valueOf(key);
                    modeCameraList.add(mode);
                }
            } else if (devSubTypeEnum == DevSubTypeEnum.IRLightHm) {
                modeLightList.clear();
                for (String key : listString) {
                    RCLightMode mode = RCLightMode.valueOf(key);
                    modeLightList.add(mode);
                }
            }

            // Redraws the buttons from the updated list.
            updateData();
        }
    }

    /**
     * Converts the active list into key strings with getKey, in selection order. An unrecognised
     * or null sub type, or an empty list, gives an empty list; the method never returns null.
     */
    private List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        if (devSubTypeEnum == DevSubTypeEnum.IRTv || devSubTypeEnum == DevSubTypeEnum.IRTvHm) {
            if (modeList != null) {
                for (RCTVMode mode : modeList) {
                    keys.add(mode.getKey());
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRSTB || devSubTypeEnum == DevSubTypeEnum.IRSTBHm) {
            if (modeStbList != null) {
                for (RCSTBMode mode : modeStbList) {
                    keys.add(mode.getKey());
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRPlayer || devSubTypeEnum == DevSubTypeEnum.IRPlayerHm) {
            if (modePlayerList != null) {
                for (RCPlayerMode mode : modePlayerList) {
                    keys.add(mode.getKey());
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRProjecter || devSubTypeEnum == DevSubTypeEnum.IRProjecterHm) {
            if (modeProjectList != null) {
                for (RCProjectMode mode : modeProjectList) {
                    keys.add(mode.getKey());
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRBox || devSubTypeEnum == DevSubTypeEnum.IRBoxHm) {
            if (modeBoxList != null) {
                for (RCBoxMode mode : modeBoxList) {
                    keys.add(mode.getKey());
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRFan || devSubTypeEnum == DevSubTypeEnum.IRFanHm) {
            if (modeFanList != null) {
                for (RCFanMode mode : modeFanList) {
                    keys.add(mode.getKey());
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRDVD || devSubTypeEnum == DevSubTypeEnum.IRDVDHm || devSubTypeEnum == DevSubTypeEnum.IRIptvHm) {
            if (modeDvDList != null) {
                for (RCDvDMode mode : modeDvDList) {
                    keys.add(mode.getKey());
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRWaterHeat || devSubTypeEnum == DevSubTypeEnum.IRWaterHeatHm) {
            if (modeWaterHeatList != null) {
                for (RCWaterHeatMode mode : modeWaterHeatList) {
                    keys.add(mode.getKey());
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRAirClean || devSubTypeEnum == DevSubTypeEnum.IRAirCleanHm) {
            if (modeAirClearList != null) {
                for (RCAirClearMode mode : modeAirClearList) {
                    keys.add(mode.getKey());
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRCameraHm) {
            if (modeCameraList != null) {
                for (RCCameraMode mode : modeCameraList) {
                    keys.add(mode.getKey());
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRLightHm) {
            if (modeLightList != null) {
                for (RCLightMode mode : modeLightList) {
                    keys.add(mode.getKey());
                }
            }
        }

        return keys;
    }


    /**
     * This fragment supplies no linkage conditions, only actions.
     */
    @Override
    public List<NHLinkageCondition> getCondition() {
        return null;
    }

    /**
     * Builds one write event per selected key, carrying the device id, the command oid and the key
     * string as the value. Every event uses getWaitValue.
     */
    @Override
    public List<NHLinkageEvent> getEvent() {
        List<NHLinkageEvent> list = null;
        List<String> keys = getKeys();
        // With no keys the user gets a toast and null is returned instead of an empty list, so
        // callers must handle null.
        if (keys != null && keys.size() > 0) {
            String oid = outDevice.getId();
            list = new ArrayList<>();
            int size = keys.size();
            // Devices whose type id equals the Hm IR panel id are sent IRHmControl; every other
            // device uses IRControlSelf.
            WifiCmdEnum cmdEnum = WifiCmdEnum.IRControlSelf;
            if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                cmdEnum = WifiCmdEnum.IRHmControl;
            }
            // The pause goes after each key except the last. For keys [A, B, C] the list becomes
            // A, pause, B, pause, C: five entries, which is 2n−1 for n keys.
            for (int i = 0; i < size; i++) {
                String key = keys.get(i);
                // Parameter order differs from NHSceneAction: the command type comes third here
                // and last there.
                NHLinkageEvent action = new NHLinkageEvent(NHCPActionType.write,
                        NHCPValueType.string, CmdTypeEnum.device, oid, cmdEnum.getOid(), key, getWaitValue());
                list.add(action);
                if (i != size - 1) {
                    list.add(Extra_UIKt.pause2LinkageAction(Integer.valueOf(UILibConstants.IR_ACTION_WAIT_INTERVAL)));
                }
            }
        } else {
            showToastMsg(R.string.reactor_none_rc);
        }

        return list;
    }

    /**
     * Same flow as getEvent, producing scene actions: one write per key, a pause between
     * neighbours, and a toast with null when nothing is selected.
     */
    @Override
    public List<NHSceneAction> getAction() {
        List<NHSceneAction> list = null;
        List<String> keys = getKeys();
        if (keys != null && keys.size() > 0) {
            String addr = outDevice.getAddr();
            list = new ArrayList<>();
            String oid = outDevice.getId();
            int size = keys.size();
            WifiCmdEnum cmdEnum = WifiCmdEnum.IRControlSelf;
            if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                cmdEnum = WifiCmdEnum.IRHmControl;
            }
            for (int i = 0; i < size; i++) {
                String key = keys.get(i);
                NHSceneAction action = new NHSceneAction(NHCPActionType.write,
                        NHCPValueType.string, oid, cmdEnum.getOid(), key, getWaitValue(), CmdTypeEnum.device);
                list.add(action);
                if (i != size - 1) {
                    // 添加pause
                    list.add(Extra_UIKt.pause2SceneAction(Integer.valueOf(UILibConstants.IR_ACTION_WAIT_INTERVAL)));
                }
            }
        } else {
            showToastMsg(R.string.reactor_none_rc);
        }

        return list;
    }

    /**
     * Same per-key flow as getEvent and getAction, but produces control-point models addressed to
     * the device's addr as controller.
     */
    @Override
    public List<NHControlPointModel> getControlPointModel() {
        List<NHControlPointModel> list = null;
        List<String> keys = getKeys();
        if (keys != null && keys.size() > 0) {
            String controller = outDevice.getAddr();
            list = new ArrayList<>();
            String oid = outDevice.getId();
            int size = keys.size();
            WifiCmdEnum cmdEnum = WifiCmdEnum.IRControlSelf;
            if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                cmdEnum = WifiCmdEnum.IRHmControl;
            }
            for (int i = 0; i < size; i++) {
                String key = keys.get(i);
                // Argument order: action, controller addr, command oid, two nulls, key value,
                // value type, device id, command type, wait, then four nulls.
                NHControlPointModel model = new NHControlPointModel(NHCPActionType.write, controller, cmdEnum.getOid(),
                        null, null, key, NHCPValueType.string, oid, CmdTypeEnum.device, getWaitValue(), null, null, null, null);
                list.add(model);
                if (i != size - 1) {
                    // 添加pause
                    list.add(Extra_UIKt.pause2ControlPointModel(Integer.valueOf(UILibConstants.IR_ACTION_WAIT_INTERVAL)));
                }
            }
        } else {
            showToastMsg(R.string.reactor_none_rc);
        }

        return list;
    }

    /**
     * 设置设备，清空已选按键并刷新界面
     *
     * @param dev 联动对应的设备对象
     */
    public void updateData(boolean isTrigger, boolean isUIBuild, OutDevice dev) {
        this.isTrigger = isTrigger;
        this.isUIBuild = isUIBuild;
        this.outDevice = dev;
        // The sub type comes from both the device type id and the function type. If it matches no
        // case below, nothing is drawn, no activity opens and getKeys is empty.
        this.devSubTypeEnum = ValueUtils.getDevSubTypeEnum(dev.getDevTypeId(), dev.getFunctionType());
        // Every list is cleared, not just the new device's one, so keys from a previous device of
        // another family cannot linger in a list that later becomes active.
        if (modeList != null) {
            modeList.clear();
        }
        if (modeStbList != null) {
            modeStbList.clear();
        }
        if (modeProjectList != null) {
            modeProjectList.clear();
        }
        if (modePlayerList != null) {
            modePlayerList.clear();
        }
        if (modeBoxList != null) {
            modeBoxList.clear();
        }
        if (modeFanList != null) {
            modeFanList.clear();
        }
        if (modeDvDList != null) {
            modeDvDList.clear();
        }
        if (modeAirClearList != null) {
            modeAirClearList.clear();
        }
        if (modeWaterHeatList != null) {
            modeWaterHeatList.clear();
        }
        if (modeCameraList != null) {
            modeCameraList.clear();
        }
        if (modeLightList != null) {
            modeLightList.clear();
        }
        // Draws the empty selection. Before initViews has run this returns early, and initUIData
        // draws later.
        updateData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_action_rc;
    }

    /**
     * Binds the name label and the button container that updateData fills; until this runs
     * updateData does nothing.
     */
    @Override
    public void initViews(final View parentView) {
        mNameTextView = (TextView) parentView.findViewById(R.id.action_name);
        linearLayout = (LinearLayout) parentView.findViewById(R.id.scrollView);
        // Opens the remote screen matching the current sub type so the user can pick keys.
        parentView.findViewById(R.id.btn_rc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (devSubTypeEnum == DevSubTypeEnum.IRTv || devSubTypeEnum == DevSubTypeEnum.IRTvHm) {
                    intent = new Intent(mContext, DeviceIRTVActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.IRSTB || devSubTypeEnum == DevSubTypeEnum.IRSTBHm) {
                    intent = new Intent(mContext, DeviceIRSTBActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.IRPlayer || devSubTypeEnum == DevSubTypeEnum.IRPlayerHm) {
                    intent = new Intent(mContext, DeviceIRPlayerActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.IRProjecter || devSubTypeEnum == DevSubTypeEnum.IRProjecterHm) {
                    intent = new Intent(mContext, DeviceIRProjectActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.IRBox || devSubTypeEnum == DevSubTypeEnum.IRBoxHm) {
                    intent = new Intent(mContext, DeviceIRBoxActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.IRFan || devSubTypeEnum == DevSubTypeEnum.IRFanHm) {
                    intent = new Intent(mContext, DeviceIRFanActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.IRDVD || devSubTypeEnum == DevSubTypeEnum.IRDVDHm || devSubTypeEnum == DevSubTypeEnum.IRIptvHm) {
                    intent = new Intent(mContext, DeviceIRDvDActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.IRWaterHeat || devSubTypeEnum == DevSubTypeEnum.IRWaterHeatHm) {
                    intent = new Intent(mContext, DeviceIRWaterHeatActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.IRAirClean || devSubTypeEnum == DevSubTypeEnum.IRAirCleanHm) {
                    intent = new Intent(mContext, DeviceIRAirClearActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.IRCameraHm) {
                    intent = new Intent(mContext, DeviceIRCameraActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.IRLightHm) {
                    intent = new Intent(mContext, DeviceIRLightActivity.class);
                }
                // A null or unmatched sub type leaves intent null, so the tap does nothing.
                if (intent != null) {
                    // The remote activity receives the device, this fragment's mNid and a true
                    // flag. Code 240 routes its result back to onActivityResult.
                    IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    intent.putExtra(IntentKey.flag.getKey(), true);
                    startActivityForResult(intent, 240);
                }
            }
        });

    }

    /**
     * Returns a constant true, so getWaitValue always yields LinkageWait.wait.
     */
    private boolean isCheckedWait() {
        return true;
    }

    /**
     * Supplies the wait mode attached to every command the three builders create.
     */
    private LinkageWait getWaitValue() {
        return isCheckedWait() ? LinkageWait.wait : LinkageWait.noWait;
    }

    /**
     * itemWidth is resolved first so the buttons drawn by updateData and initData have a real
     * size. initData then restores any saved keys and redraws.
     */
    @Override
    public void initUIData() {
        itemWidth = DensityUtils.dimen2px(mContext, R.dimen.rc_btn_width);
        updateData();
        initData();
    }

    /**
     * Rebuilds the button row from the active list and refreshes the device name.
     */
    private void updateData() {
        // Returns early when views are not bound yet or no device is set. Callers can therefore
        // call this at any time; the last call after both exist draws the current state.
        if (linearLayout == null || devSubTypeEnum == null) {
            return;
        }
        // Shows the device's internationalised name through LableUtils.
        mNameTextView.setText(LableUtils.getLableText(mContext, outDevice.getNameIntl()));
        if (devSubTypeEnum == DevSubTypeEnum.IRTv || devSubTypeEnum == DevSubTypeEnum.IRTvHm) {
            if (modeList != null) {
                // Old buttons are removed only inside the matching branch. An unmatched sub type
                // leaves whatever was drawn before.
                linearLayout.removeAllViews();
                for (RCTVMode mode : modeList) {
                    // Each key becomes a square itemWidth by itemWidth view, added in list order.
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRSTB || devSubTypeEnum == DevSubTypeEnum.IRSTBHm) {
            if (modeStbList != null) {
                linearLayout.removeAllViews();
                for (RCSTBMode mode : modeStbList) {
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRProjecter || devSubTypeEnum == DevSubTypeEnum.IRProjecterHm) {
            if (modeProjectList != null) {
                linearLayout.removeAllViews();
                for (RCProjectMode mode : modeProjectList) {
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRPlayer || devSubTypeEnum == DevSubTypeEnum.IRPlayerHm) {
            if (modePlayerList != null) {
                linearLayout.removeAllViews();
                for (RCPlayerMode mode : modePlayerList) {
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRBox || devSubTypeEnum == DevSubTypeEnum.IRBoxHm) {
            if (modeBoxList != null) {
                linearLayout.removeAllViews();
                for (RCBoxMode mode : modeBoxList) {
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRFan || devSubTypeEnum == DevSubTypeEnum.IRFanHm) {
            if (modeFanList != null) {
                linearLayout.removeAllViews();
                for (RCFanMode mode : modeFanList) {
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRDVD || devSubTypeEnum == DevSubTypeEnum.IRDVDHm || devSubTypeEnum == DevSubTypeEnum.IRIptvHm) {
            if (modeDvDList != null) {
                linearLayout.removeAllViews();
                for (RCDvDMode mode : modeDvDList) {
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRWaterHeat || devSubTypeEnum == DevSubTypeEnum.IRWaterHeatHm) {
            if (modeWaterHeatList != null) {
                linearLayout.removeAllViews();
                for (RCWaterHeatMode mode : modeWaterHeatList) {
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRAirClean || devSubTypeEnum == DevSubTypeEnum.IRAirCleanHm) {
            if (modeAirClearList != null) {
                linearLayout.removeAllViews();
                for (RCAirClearMode mode : modeAirClearList) {
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRCameraHm) {
            if (modeCameraList != null) {
                linearLayout.removeAllViews();
                for (RCCameraMode mode : modeCameraList) {
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        } else if (devSubTypeEnum == DevSubTypeEnum.IRLightHm) {
            if (modeLightList != null) {
                linearLayout.removeAllViews();
                for (RCLightMode mode : modeLightList) {
                    linearLayout.addView(ReactorUtils.getRCBtnView(mContext, mode),
                            new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    /**
     * Restores saved key values into the active list. It uses the first non-null source in this
     * order: single condition, event, action or control-point model, then condition, event, action
     * or model collections.
     */
    @Override
    public void initData() {
        List<String> keys = new ArrayList<>();
        // 获取初始值
        if (mInitCondition != null) {
            // 条件不读取初始值
        } else if (mInitEvent != null) {
            // 操作初始值
            keys.add(mInitEvent.getValue());
        } else if (mInitAction != null) {
            // 操作初始值
            keys.add(mInitAction.getValue());
        } else if (mControlPointModel != null) {
            // A control-point model holds its value one level deeper, so the key is read through
            // getValue twice.
            keys.add(mControlPointModel.getValue().getValue());
        } else if (mInitConditions != null) {
            // 条件集不读取初始值
        } else if (mInitEvents != null) {
            // 操作集初始值
            for (NHLinkageEvent event : mInitEvents) {
                // Only entries with device command type and write action count. Anything else in
                // the stored sequence is skipped, so a saved sequence of three keys and two pauses
                // restores three keys if the pauses do not match both tests.
                if (CmdTypeEnum.device == event.getCmdType()
                        && event.getAction() == NHCPActionType.write) {
                    keys.add(event.getValue());
                }
            }
        } else if (mInitActions != null) {
            // 操作集初始值
            for (NHSceneAction action : mInitActions) {
                if (CmdTypeEnum.device == action.getCmdType()
                        && action.getAction() == NHCPActionType.write) {
                    keys.add(action.getValue());
                }
            }
        } else if (mControlPointModels != null) {
            for (NHControlPointModel model : mControlPointModels) {
                if (CmdTypeEnum.device == model.getCmdType()
                        && model.getAction() == NHCPActionType.write) {
                    keys.add(model.getValue().getValue());
                }
            }
        }

        // 初始化
        if (keys.size() > 0 && devSubTypeEnum != null) {
            if (devSubTypeEnum == DevSubTypeEnum.IRTv || devSubTypeEnum == DevSubTypeEnum.IRTvHm) {
                for (String key : keys) {
                    // getValue maps a stored key back to its mode, and null results are skipped.
                    // Modes are appended without clearing, so this relies on the list being empty,
                    // which updateData(boolean, boolean, OutDevice) ensures.
                    RCTVMode mode = RCTVMode.getValue(key);
                    if (mode != null) {
                        modeList.add(mode);
                    }
                }
                updateData();
            } else if (devSubTypeEnum == DevSubTypeEnum.IRSTB || devSubTypeEnum == DevSubTypeEnum.IRSTBHm) {
                for (String key : keys) {
                    RCSTBMode mode = RCSTBMode.getValue(key);
                    if (mode != null) {
                        modeStbList.add(mode);
                    }
                }
                updateData();
            } else if (devSubTypeEnum == DevSubTypeEnum.IRProjecter || devSubTypeEnum == DevSubTypeEnum.IRProjecterHm) {
                for (String key : keys) {
                    RCProjectMode mode = RCProjectMode.getValue(key);
                    if (mode != null) {
                        modeProjectList.add(mode);
                    }
                }
                updateData();
            } else if (devSubTypeEnum == DevSubTypeEnum.IRPlayer || devSubTypeEnum == DevSubTypeEnum.IRPlayerHm) {
                for (String key : keys) {
                    RCPlayerMode mode = RCPlayerMode.getValue(key);
                    if (mode != null) {
                        modePlayerList.add(mode);
                    }
                }
                updateData();
            } else if (devSubTypeEnum == DevSubTypeEnum.IRBox || devSubTypeEnum == DevSubTypeEnum.IRBoxHm) {
                for (String key : keys) {
                    RCBoxMode mode = RCBoxMode.getValue(key);
                    if (mode != null) {
                        modeBoxList.add(mode);
                    }
                }
                updateData();
            } else if (devSubTypeEnum == DevSubTypeEnum.IRFan || devSubTypeEnum == DevSubTypeEnum.IRFanHm) {
                for (String key : keys) {
                    RCFanMode mode = RCFanMode.getValue(key);
                    if (mode != null) {
                        modeFanList.add(mode);
                    }
                }
                updateData();
            } else if (devSubTypeEnum == DevSubTypeEnum.IRDVD || devSubTypeEnum == DevSubTypeEnum.IRDVDHm || devSubTypeEnum == DevSubTypeEnum.IRIptvHm) {
                for (String key : keys) {
                    RCDvDMode mode = RCDvDMode.getValue(key);
                    if (mode != null) {
                        modeDvDList.add(mode);
                    }
                }
                updateData();
            } else if (devSubTypeEnum == DevSubTypeEnum.IRWaterHeat || devSubTypeEnum == DevSubTypeEnum.IRWaterHeatHm) {
                for (String key : keys) {
                    RCWaterHeatMode mode = RCWaterHeatMode.getValue(key);
                    if (mode != null) {
                        modeWaterHeatList.add(mode);
                    }
                }
                updateData();
            } else if (devSubTypeEnum == DevSubTypeEnum.IRAirClean || devSubTypeEnum == DevSubTypeEnum.IRAirCleanHm) {
                for (String key : keys) {
                    RCAirClearMode mode = RCAirClearMode.getValue(key);
                    if (mode != null) {
                        modeAirClearList.add(mode);
                    }
                }
                updateData();
            } else if (devSubTypeEnum == DevSubTypeEnum.IRCameraHm) {
                for (String key : keys) {
                    RCCameraMode mode = RCCameraMode.getValue(key);
                    if (mode != null) {
                        modeCameraList.add(mode);
                    }
                }
                updateData();
            } else if (devSubTypeEnum == DevSubTypeEnum.IRLightHm) {
                for (String key : keys) {
                    RCLightMode mode = RCLightMode.getValue(key);
                    if (mode != null) {
                        modeLightList.add(mode);
                    }
                }
                updateData();
            }
        }
        // Runs on every path, including when no source was set or no key matched.
        clearInitData();
    }
}
