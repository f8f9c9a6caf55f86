/*
 * Builds one write command per device that turns every light or every curtain open or closed.
 * updateDriver supplies the trigger flag, the UI-build flag, the device list and the device type,
 * and updateData uses them to show or hide option rows and to reset the choices. Three pairs of
 * image views act as radio groups (wait or no wait, value yes or no, open or close), and the
 * views' selected state is the only record of the choice that the getters read. getEvent,
 * getControlPointModel and getAction filter the devices by type and return one item per match,
 * while getCondition returns null. Preloaded values are dropped, not shown.
 */
package com.sn.nhui.fragment.phone.reactor;

import android.view.View;
import android.widget.ImageView;

import com.sn.framework.utils.ColorUtils;
import com.sn.nh.gen.CmdTypeEnum;
import com.sn.nh.gen.LinkageWait;
import com.sn.nh.gen.NHCPActionType;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.NHLinkageCondition;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevTypeEnum;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.def.SwitchCmdValue;

import java.util.ArrayList;
import java.util.List;

public class ActionSwitchFragment extends BaseActionFragment {

    /**
     * Each pair is a two-way choice: every check* call selects one image of its pair and deselects
     * the other.
     */
    ImageView mRbNowait, mRbWait, mRbValueYes, mRbValueNo, mRbOpen, mRbClose;
    View mRgWaitView, mRgValueView;
    /**
     * When true, the wait row is hidden.
     */
    boolean isTrigger;
    /**
     * When true, the value yes/no row is shown.
     */
    boolean isUIBuild;
    List<OutDevice> devices;
    DevTypeEnum devTypeEnum;

    /**
     * This may run before initViews; updateData then does nothing and initUIData applies the
     * stored values later.
     */
    public void updateDriver(boolean isTrigger, boolean isUIBuild, List<OutDevice> devices, DevTypeEnum devTypeEnum) {
        this.isTrigger = isTrigger;
        this.isUIBuild = isUIBuild;
        this.devTypeEnum = devTypeEnum;
        this.devices = devices;
        updateData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_action_switch;
    }

    @Override
    public void initViews(View view) {
        mRgWaitView = view.findViewById(R.id.rg_wait);
        mRbNowait = (ImageView) view.findViewById(R.id.rb_nowait);
        mRbWait = (ImageView) view.findViewById(R.id.rb_wait);
        mRgValueView = view.findViewById(R.id.rg_value);
        mRbValueYes = (ImageView) view.findViewById(R.id.rb_yes);
        mRbValueNo = (ImageView) view.findViewById(R.id.rb_no);
        mRbOpen = (ImageView) view.findViewById(R.id.rb_open);
        mRbClose = (ImageView) view.findViewById(R.id.rb_close);

        final int pressColor = mContext.getResources().getColor(R.color.ui_blue);
        mRbNowait.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, pressColor));
        mRbWait.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, pressColor));
        mRbWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkWait();
            }
        });
        mRbNowait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNoWait();
            }
        });
        mRbValueYes.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, pressColor));
        mRbValueNo.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, pressColor));
        mRbValueYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValueYes();
            }
        });
        mRbValueNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValueNo();
            }
        });
        mRbOpen.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, pressColor));
        mRbClose.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, pressColor));
        mRbOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkOpen();
            }
        });
        mRbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkClose();
            }
        });

        // Defaults are no wait, value no and open.
        checkNoWait();
        checkValueNo();
        checkOpen();
    }

    private void checkOpen() {
        mRbOpen.setSelected(true);
        mRbClose.setSelected(false);
    }

    private boolean isCheckedOpen() {
        return mRbOpen.isSelected();
    }

    /**
     * Open selected gives the open key; anything else, including neither image selected, gives the
     * close key.
     */
    private String getCheckedValue() {
        return isCheckedOpen() ? SwitchCmdValue.open.getKey() : SwitchCmdValue.close.getKey();
    }

    private void checkClose() {
        mRbOpen.setSelected(false);
        mRbClose.setSelected(true);
    }

    private void checkWait() {
        mRbWait.setSelected(true);
        mRbNowait.setSelected(false);
    }

    private boolean isCheckedWait() {
        return mRbWait.isSelected();
    }

    /**
     * The wait image selected maps to LinkageWait.wait, otherwise LinkageWait.noWait.
     */
    private LinkageWait getWaitValue() {
        return isCheckedWait() ? LinkageWait.wait : LinkageWait.noWait;
    }

    private void checkNoWait() {
        mRbWait.setSelected(false);
        mRbNowait.setSelected(true);
    }

    private void checkValueYes() {
        mRbValueYes.setSelected(true);
        mRbValueNo.setSelected(false);
    }

    private boolean isCheckedValueYes() {
        return mRbValueYes.isSelected();
    }

    private void checkValueNo() {
        mRbValueYes.setSelected(false);
        mRbValueNo.setSelected(true);
    }

    /**
     * Applies any driver data stored before the views existed, then drops preloaded values.
     */
    @Override
    public void initUIData() {
        updateData();
        initData();
    }

    private void updateData() {

        // Both checks are needed: devices stays null until updateDriver runs, and mRgWaitView
        // stays null until initViews runs.
        if (devices != null && mRgWaitView != null) {
            mRgWaitView.setVisibility(isTrigger ? View.GONE : View.VISIBLE);

            mRgValueView.setVisibility(isUIBuild ? View.VISIBLE : View.GONE);

            // Every update resets the three choices to their defaults, overwriting what the user
            // picked.
            checkNoWait();
            checkValueNo();
            checkOpen();
        }
    }

    /**
     * Preloaded values are ignored: only the four single-item slots are cleared here, and the list
     * slots keep whatever was set.
     */
    @Override
    public void initData() {
        mInitCondition = null;
        mInitEvent = null;
        mInitAction = null;
        mControlPointModel = null;
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }

    /**
     * Returns null when devices or the type is missing, and an empty list when no device matches;
     * a device matches when its type id and function type map to devTypeEnum.
     */
    private List<OutDevice> filterList() {
        List<OutDevice> result = null;

        if (devices != null && devTypeEnum != null) {
            result = new ArrayList<>();
            for (OutDevice device : devices) {
                if (devTypeEnum == Extra_UIKt.devTypeId2Enum(device.getDevTypeId(), device.getFunctionType())) {
                    result.add(device);
                }
            }
        }

        return result;
    }

    /**
     * Types other than Light and Curtain fail silently, with no toast.
     */
    private void showNo() {
        if (DevTypeEnum.Light == devTypeEnum) {
            showToastMsg(R.string.reactor_all_light_none);
        } else if (DevTypeEnum.Curtain == devTypeEnum) {
            showToastMsg(R.string.reactor_all_curtain_none);
        }
    }

    @Override
    public List<NHLinkageCondition> getCondition() {
        return null;
    }

    /**
     * Curtains use the SwitchStop oid; every other type uses the Switch oid.
     */
    private String getOid() {
        return DevTypeEnum.Curtain == devTypeEnum ? WifiCmdEnum.SwitchStop.getOid() : WifiCmdEnum.Switch.getOid();
    }

    @Override
    public List<NHLinkageEvent> getEvent() {
        List<OutDevice> filterList = filterList();

        // A null or empty match list shows the type's "none" toast and returns null; the other two
        // getters follow the same rule.
        if (filterList == null || filterList.size() == 0) {
            showNo();
            return null;
        }

        List<NHLinkageEvent> result = new ArrayList<>();
        for (OutDevice device : filterList) {
            // Each event is a string-valued device write addressed by device id, carrying the
            // open/close key and the chosen wait.
            NHLinkageEvent item = new NHLinkageEvent(NHCPActionType.write, NHCPValueType.string, CmdTypeEnum.device,
                    device.getId(), getOid(), getCheckedValue(), getWaitValue());
            result.add(item);
        }
        return result;
    }

    @Override
    public List<NHControlPointModel> getControlPointModel() {
        List<OutDevice> filterList = filterList();

        if (filterList == null || filterList.size() == 0) {
            showNo();
            return null;
        }

        List<NHControlPointModel> result = new ArrayList<>();
        for (OutDevice device : filterList) {
            // Unlike the event and the action, the control point also carries the device address;
            // the remaining null arguments stay unset.
            NHControlPointModel info = new NHControlPointModel(NHCPActionType.write, device.getAddr(), getOid(),
                    null, null, getCheckedValue(), NHCPValueType.string, device.getId(), CmdTypeEnum.device,
                    getWaitValue(), null, null, null, null);

            // With value "yes" selected, the open/close key already stored is replaced by "?" on
            // each control point.
            if (isCheckedValueYes()) {
                info.getValue().setValue("?");
            }

            result.add(info);
        }

        return result;
    }

    @Override
    public List<NHSceneAction> getAction() {
        List<OutDevice> filterList = filterList();

        if (filterList == null || filterList.size() == 0) {
            showNo();
            return null;
        }

        List<NHSceneAction> result = new ArrayList<>();
        for (OutDevice device : filterList) {
            // One scene action per matching device, with the same oid, value and wait as the event
            // form.
            NHSceneAction action = new NHSceneAction(NHCPActionType.write, NHCPValueType.string, device.getId(),
                    getOid(), getCheckedValue(), getWaitValue(), CmdTypeEnum.device);
            result.add(action);
        }
        return result;
    }
}
