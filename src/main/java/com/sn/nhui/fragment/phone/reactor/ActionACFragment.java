/*
 * Lets the user build an ordered list of air-conditioner commands for one device and exports it as
 * linkage events, scene actions or control point models. updateData with an OutDevice sets the
 * device and resolves its DevSubTypeEnum; initData then seeds the list from the base class's saved
 * event, action or model data. The remote button opens a screen matching the subtype with request
 * code 240, and onActivityResult replaces the list with the ACAction list that screen returns.
 * Each exporter emits the commands in order with a pause entry between neighbours, and reports an
 * empty list with a toast.
 */
package com.sn.nhui.fragment.phone.reactor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.DeviceIRACActivity;
import com.sn.nhui.activity.phone.DeviceLonACActivity;
import com.sn.nhui.activity.phone.DeviceLonAirClearActivity;
import com.sn.nhui.activity.phone.DeviceLonHeatActivity;
import com.sn.nhui.activity.phone.DeviceStarACPannelActivity;
import com.sn.nhui.base.MySimpleAdapter;
import com.sn.nhui.def.UILibConstants;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionACFragment extends BaseActionFragment {
    ListView mListView;
    TextView mNameTextView;
    MySimpleAdapter simpleAdapter;
    int itemWidth;
    /**
     * The commands in display and export order. The adapter shows this same list object, and each
     * row is labelled by ACAction.getDesc.
     */
    List<ACAction> modeList = new ArrayList<>();
    boolean isTrigger;
    boolean isUIBuild;
    OutDevice outDevice;
    /**
     * Resolved in updateData from outDevice. Until then the list is not shown, not seeded and not
     * replaced by results, and the remote button opens nothing.
     */
    DevSubTypeEnum devSubTypeEnum;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 240 matches the request started by the remote button. The returned list replaces the
        // current commands rather than adding to them.
        if (requestCode == 240 && resultCode == Activity.RESULT_OK) {
            List<ACAction> result = data.getParcelableArrayListExtra(IntentKey.list.getKey());
            if (result != null && devSubTypeEnum != null) {
                modeList.clear();
                modeList.addAll(result);
                updateData();
            }
        }
    }

    @Override
    public List<NHLinkageCondition> getCondition() {
        // Offers no conditions; this fragment only produces commands.
        return null;
    }

    @Override
    public List<NHLinkageEvent> getEvent() {
        List<NHLinkageEvent> list = null;
        // With no commands, a toast is shown and null, not an empty list, is returned. The other
        // two exporters do the same.
        if (modeList != null && modeList.size() > 0) {
            list = new ArrayList<>();
            int size = modeList.size();
            for (int i = 0; i < size; i++) {
                ACAction action = modeList.get(i);
                NHLinkageEvent linkageEvent = new NHLinkageEvent(NHCPActionType.write, NHCPValueType.string, CmdTypeEnum.device, action.getId(), action.getOid(), action.getValue(), getWaitValue());
                list.add(linkageEvent);
                // A pause of IR_ACTION_WAIT_INTERVAL goes between commands but not after the last.
                // Three commands A, B and C become A, pause, B, pause, C, which is five entries.
                if (i != size - 1)
                    list.add(Extra_UIKt.pause2LinkageAction(UILibConstants.IR_ACTION_WAIT_INTERVAL));
            }
        } else {
            showToastMsg(R.string.reactor_none_ac);
        }
        return list;
    }

    @Override
    public List<NHSceneAction> getAction() {
        List<NHSceneAction> list = null;
        if (modeList != null && modeList.size() > 0) {
            list = new ArrayList<>();
            int size = modeList.size();
            for (int i = 0; i < size; i++) {
                ACAction action = modeList.get(i);
                NHSceneAction sceneAction = new NHSceneAction(NHCPActionType.write, NHCPValueType.string, action.getId(), action.getOid(), action.getValue(), getWaitValue(), CmdTypeEnum.device);
                list.add(sceneAction);
                if (i != size - 1) {
                    NHSceneAction pauseAction = Extra_UIKt.pause2SceneAction(UILibConstants.IR_ACTION_WAIT_INTERVAL);
                    list.add(pauseAction);
                }
            }
        } else {
            showToastMsg(R.string.reactor_none_ac);
        }
        return list;
    }

    @Override
    public List<NHControlPointModel> getControlPointModel() {
        List<NHControlPointModel> list = null;
        if (modeList != null && modeList.size() > 0) {
            list = new ArrayList<>();
            int size = modeList.size();
            for (int i = 0; i < size; i++) {
                ACAction action = modeList.get(i);
                // Unlike the event and scene forms, the model carries the command's address as
                // well as its id.
                NHControlPointModel model = new NHControlPointModel(NHCPActionType.write
                        , action.getAddr(), action.getOid(), null
                        , null, action.getValue(), NHCPValueType.string, action.getId(), CmdTypeEnum.device, getWaitValue()
                        , null, null, null, null);
                list.add(model);
                if (i != size - 1) {
                    NHControlPointModel pauseModel = Extra_UIKt.pause2ControlPointModel(UILibConstants.IR_ACTION_WAIT_INTERVAL);
                    list.add(pauseModel);
                }
            }
        } else {
            showToastMsg(R.string.reactor_none_ac);
        }
        return list;
    }

    /**
     * Sets the device and clears any commands of the previous one before refreshing the view.
     * outDevice must not be null, because its type id and function type are read at once.
     */
    public void updateData(boolean isTrigger, boolean isUIBuild, OutDevice outDevice) {
        this.isTrigger = isTrigger;
        this.isUIBuild = isUIBuild;
        this.outDevice = outDevice;
        devSubTypeEnum = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(), outDevice.getFunctionType());
        if (modeList != null) {
            modeList.clear();
            if (simpleAdapter != null) {
                simpleAdapter.refreshData(modeList);
            }
        }
        updateData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_action_ac;
    }

    @Override
    public void initViews(View view) {
        mNameTextView = (TextView) view.findViewById(R.id.action_name);
        mListView = (ListView) view.findViewById(R.id.listView);
        simpleAdapter = new MySimpleAdapter<ACAction>(mContext, modeList) {
            @Override
            public String getText(ACAction o) {
                return o.getDesc(mContext);
            }

            @Override
            protected int getInflaterLayoutId() {
                return R.layout.item_adapter_simple_center;
            }
        };

        mListView.setAdapter(simpleAdapter);

        view.findViewById(R.id.btn_rc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Subtypes without a matching screen leave intent null, so the button does nothing
                // for them.
                if (devSubTypeEnum == DevSubTypeEnum.IRAC || devSubTypeEnum == DevSubTypeEnum.IRACHm) {
                    intent = new Intent(mContext, DeviceIRACActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.PanelStarAC) {
                    intent = new Intent(mContext, DeviceStarACPannelActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.LonAc) {
                    intent = new Intent(mContext, DeviceLonACActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.LonAirClear) {
                    intent = new Intent(mContext, DeviceLonAirClearActivity.class);
                } else if (devSubTypeEnum == DevSubTypeEnum.LonFloorHeat) {
                    intent = new Intent(mContext, DeviceLonHeatActivity.class);
                }
                if (intent != null) {
                    IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    intent.putExtra(IntentKey.flag.getKey(), true);
                    // The LON screens read action mode from mode, since device lists pass their
                    // on/off state as flag.
                    intent.putExtra(IntentKey.mode.getKey(), true);
                    startActivityForResult(intent, 240);
                }
            }
        });
    }

    /**
     * Always true, so each exported command is built with LinkageWait.wait.
     */
    private boolean isCheckedWait() {
        return true;
    }

    private LinkageWait getWaitValue() {
        return isCheckedWait() ? LinkageWait.wait : LinkageWait.noWait;
    }

    @Override
    public void initUIData() {
        itemWidth = DensityUtils.dimen2px(mContext, R.dimen.rc_btn_width);
        updateData();
        initData();
    }

    /**
     * Has no effect until initViews has built the adapter and updateData has set a device.
     */
    private void updateData() {
        if (simpleAdapter != null && devSubTypeEnum != null) {
            mNameTextView.setText(LableUtils.getLableText(mContext, outDevice.getNameIntl()));
            simpleAdapter.refreshData(modeList);
        }
    }


    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void initData() {
        // Takes saved commands from the base class's init fields in priority order. A single saved
        // condition stops all seeding. Otherwise a single event, action or model is used. If there
        // is none and no condition list, an event, action or model list is read, keeping only
        // device write entries.
        List<String> valueList = new ArrayList<>();
        List<String> oidList = new ArrayList<>();
        if (mInitCondition == null) {
            if (mInitEvent != null) {
                valueList.add(mInitEvent.getValue());
                oidList.add(mInitEvent.getOid());
            } else if (mInitAction != null) {
                valueList.add(mInitAction.getValue());
                oidList.add(mInitAction.getOid());
            } else if (mControlPointModel != null) {
                // A control point model wraps its value, so the string is read one level deeper.
                valueList.add(mControlPointModel.getValue().getValue());
                oidList.add(mControlPointModel.getOid());
            } else if (mInitConditions == null) {
                if (mInitEvents != null) {
                    for (NHLinkageEvent event : mInitEvents) {
                        if (CmdTypeEnum.device == event.getCmdType() && event.getAction() == NHCPActionType.write) {
                            valueList.add(event.getValue());
                            oidList.add(event.getOid());
                        }
                    }
                } else if (mInitActions != null) {
                    for (NHSceneAction action : mInitActions) {
                        if (CmdTypeEnum.device == action.getCmdType() && action.getAction() == NHCPActionType.write) {
                            valueList.add(action.getValue());
                            oidList.add(action.getOid());
                        }
                    }
                } else if (mControlPointModels != null) {
                    for (NHControlPointModel model : mControlPointModels) {
                        if (CmdTypeEnum.device == model.getCmdType() && model.getAction() == NHCPActionType.write) {
                            valueList.add(model.getValue().getValue());
                            oidList.add(model.getOid());
                        }
                    }
                }
            }
        }

        // Saved values are appended to modeList, and each is bound to the current outDevice's id
        // and addr rather than the stored ones.
        if (valueList.size() > 0 && devSubTypeEnum != null) {
            for (int i = 0; i < valueList.size(); i++) {
                ACAction action = new ACAction();
                action.setId(outDevice.getId());
                action.setAddr(outDevice.getAddr());
                action.setOid(oidList.get(i));
                action.setValue(valueList.get(i));
                modeList.add(action);
            }
            updateData();
        }
        // The init data is cleared even when no device is set yet, so values present before
        // updateData are dropped and not applied later.
        clearInitData();
    }
}
