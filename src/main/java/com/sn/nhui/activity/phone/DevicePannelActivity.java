/*
 * Shows a wall panel's child devices and controls them. The panel's children are split into a
 * button grid and an infrared device list. Taps on grid buttons toggle switch commands, scene
 * buttons can link to a linkage rule, and two seek bars set the panel's backlight brightness and
 * timeout. The children are loaded from mService into mDatas and mListDatas when the view is
 * found. initUIData then sizes the grid and asks for the button states and backlight values.
 * Replies come back through the changeState overloads, which update the adapter, the seek bars and
 * the time label. Edit and delete events post a delayed message that reloads the children.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.interf.OnItemLongListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.DensityUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.MenuCancelDialog;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHLinkageInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceIRAdapter;
import com.sn.nhui.adapter.phone.DevicePannelAdapter;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.def.UILibConstants;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.UIToUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicePannelActivity extends DeviceActivity {

    /**
     * Grid adapter for the panel's buttons; it also holds the on or off state of each button,
     * keyed by address.
     */
    DevicePannelAdapter mAdapter;
    /**
     * List adapter for the child devices that are not panel buttons; a tap opens that device's own
     * activity.
     */
    DeviceIRAdapter mListAdapter;
    ListView mListView;
    GridView mGridView;
    List<OutDevice> mDatas;
    List<OutDevice> mListDatas;
    FrameLayout mOutLayout;

    View mTimeLayout, mTimeBtn, mScrollView;
    SeekBar mBSeekBar, mTimeSeekBar;
    TextView mTimeTag;
    View mBTag, mBLayout;
    MenuCancelDialog mMenuItemDialog;
    MenuCancelDialog mMenuItemDialog2;

    /**
     * Cache from device address to its subtype, filled lazily on a grid tap or in requestState.
     * Lookups for an address not yet cached return null, which the code treats as a non-scene
     * button.
     */
    Map<String, DevSubTypeEnum> subTypeEnumMap = new HashMap<String, DevSubTypeEnum>();
    boolean isStarPannel;
    /**
     * The two panel-wide values requested together by requestStarPannelCMD when the UI data is set
     * up.
     */
    WifiCmdEnum[] STAR_PANNEL_CMD = {WifiCmdEnum.Backlight, WifiCmdEnum.BacklightTime};


    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        mOutLayout = (FrameLayout) view.findViewById(R.id.out_layout);

        mDatas = new ArrayList<OutDevice>();

        mListDatas = new ArrayList<OutDevice>();
        mScrollView = view.findViewById(R.id.scrollView);
        mListView = (ListView) view.findViewById(R.id.listView);
        mListAdapter = new DeviceIRAdapter(this, mListDatas);
        mListView.setAdapter(mListAdapter);

        // Opens the activity matching the tapped device's type, passing the device, the network id
        // and a true state flag.
        mListAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int pos, Object data) {
                OutDevice device = (OutDevice) data;
                Intent intent = new Intent(DevicePannelActivity.this, UIToUtils.getDeviceActivity(device));
                IntentManager.putValue(intent, IntentKey.data.getKey(), device);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                intent.putExtra(IntentKey.state.getKey(), true);
                startActivity(intent);
            }
        });

        mGridView = (GridView) view.findViewById(R.id.gridView);
        mAdapter = new DevicePannelAdapter(this, mDatas);
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int pos, Object data) {
                OutDevice device = (OutDevice) data;
                // Caches the subtype on first tap, so the long-press handler and updateState can
                // tell scene buttons apart later.
                if (!subTypeEnumMap.containsKey(device.getAddr()))
                    subTypeEnumMap.put(device.getAddr(), ValueUtils.getDevSubTypeEnum(device));
                if (mAdapter.isOpen(device.getAddr())) {

                } else {
                    if (subTypeEnumMap.get(device.getAddr()) == DevSubTypeEnum.PanelScene) {

                    } else {

                    }
                }
                // Toggles the button: writeOpen sends the opposite of the state the adapter
                // currently shows.
                writeOpen(device.getAddr(), mAdapter.isOpen(device.getAddr()));
            }
        });
        mAdapter.setOnItemLongListener(new OnItemLongListener() {
            @Override
            public void OnLongItemClick(View view, int pos, Object data) {
                OutDevice device = (OutDevice) data;
                // Reads only the cache, so a button that has not been tapped or requested yet gets
                // the first menu.
                DevSubTypeEnum subTypeEnum = subTypeEnumMap.get(device.getAddr());
                if (DevSubTypeEnum.PanelScene == subTypeEnum) {
                    mMenuItemDialog2.setData(device);
                    DialogUtils.showDialog(mMenuItemDialog2);
                } else {
                    mMenuItemDialog.setData(device);
                    DialogUtils.showDialog(mMenuItemDialog);
                }
            }
        });

        mBTag = view.findViewById(R.id.text_brightness);
        mBLayout = view.findViewById(R.id.layout_brightness);
        mBSeekBar = (SeekBar) view.findViewById(R.id.seekbar_brightness);
        mTimeTag = (TextView) view.findViewById(R.id.text_time);
        mTimeLayout = view.findViewById(R.id.layout_time);
        mTimeSeekBar = (SeekBar) view.findViewById(R.id.seekbar_time);
        mTimeBtn = view.findViewById(R.id.time_btn);
        mBSeekBar.setMax(UILibConstants.STAR_PANNEL_BRIGHTNESS_MAX_VALUE);
        mTimeSeekBar.setMax(25);
        mBSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are sent, so the setProgress call in changeState does not
                // echo a reported value back to the device.
                if (fromUser) {
                    if (mService != null)
                        writeValue(WifiCmdEnum.Backlight, "" + progress,
                                NHCPValueType.integer);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The timeout is written once, when the drag ends, rather than on every progress step.
            // The progress is shifted by getRealTime before it is sent.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int time = getRealTime(seekBar.getProgress());
                if (mService != null)
                    writeValue(false, WifiCmdEnum.BacklightTime, time + "", NHCPValueType.integer);
            }
        });
        mTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null) {
                    // a backlight time of 0 means the backlight stays on
                    int time = 0;
                    // Toggles stay-on mode. If the button is selected (time 0 is active), the seek
                    // bar's time is sent; otherwise 0 is sent. updateTime then flips the selection
                    // to match.
                    if (mTimeBtn.isSelected()) {
                        time = getRealTime(mTimeSeekBar.getProgress());
                    } else {
                        time = 0;
                    }
                    writeValue(false, WifiCmdEnum.BacklightTime, time + "", NHCPValueType.integer);
                    updateTime(time);
                }
            }
        });

        // Fills the lists before the menus exist. This works because the long-press handlers read
        // the dialogs only when a press happens.
        refreshList();
        createMenuItem();
        createMenuItem2();
    }

    private void refreshList() {
        // With no service bound the lists stay empty. initUIData then skips its layout and
        // requests because mDatas is empty.
        if (mService != null) {
            ArrayList<OutDevice> subDevices = mService.getPanelDevByParentId(outDevice.getId());
            refreshData(subDevices);
        }
    }

    private void refreshData(List<OutDevice> devices) {
        // A null result leaves the current lists and adapters unchanged. A non-null list, even an
        // empty one, replaces both.
        if (devices != null) {
            mDatas.clear();
            mListDatas.clear();
            for (OutDevice device : devices) {
                // Panel button subtypes go to the grid and every other child goes to the list.
                if (ValueUtils.isPannelBtn(ValueUtils.getDevSubTypeEnum(device))) {
                    mDatas.add(device);
                } else {
                    mListDatas.add(device);
                }
            }
            mAdapter.refreshData(mDatas);
            mListAdapter.refreshData(mListDatas);
            // The scroll view holding the list is hidden when there are no non-button children.
            if (mListAdapter.getCount() > 0) {
                mScrollView.setVisibility(View.VISIBLE);
            } else {
                mScrollView.setVisibility(View.GONE);
            }
        }
    }

    private void createMenuItem() {
        mMenuItemDialog = DialogUtils.createMenuDialog(this,
                Arrays.asList(getResources().getStringArray(R.array.menu_edit)),
                new OnItemListener() {
                    @Override
                    public void OnItemClick(View view, int pos, Object data) {
                        // Only the first menu entry opens the editor. Any pick, including other
                        // positions, closes the dialog.
                        if (pos == 0) {
                            OutDevice device = (OutDevice) mMenuItemDialog
                                    .getData();
                            Intent intent = new Intent(
                                    DevicePannelActivity.this,
                                    DeviceEditActivity.class);
                            IntentManager.putValue(intent,
                                    IntentKey.data.getKey(), device);
                            intent.putExtra(IntentKey.id.getKey(), mNid);
                            startActivity(intent);
                        }
                        DialogUtils.dismissDialog(mMenuItemDialog);
                    }
                });
    }

    private void createMenuItem2() {
        mMenuItemDialog2 = DialogUtils.createMenuDialog(this,
                Arrays.asList(getResources().getStringArray(R.array.menu_edit2)),
                new OnItemListener() {
                    @Override
                    public void OnItemClick(View view, int pos, Object data) {
                        // Scene button menu: entry 0 edits the device, and entry 1 opens the
                        // linkage tied to this scene button.
                        if (pos == 0) {
                            OutDevice device = (OutDevice) mMenuItemDialog2
                                    .getData();
                            Intent intent = new Intent(
                                    DevicePannelActivity.this,
                                    DeviceEditActivity.class);
                            IntentManager.putValue(intent,
                                    IntentKey.data.getKey(), device);
                            intent.putExtra(IntentKey.id.getKey(), mNid);
                            startActivity(intent);
                        } else if (pos == 1) {
                            OutDevice device = (OutDevice) mMenuItemDialog2
                                    .getData();
                            // Scans the linkage members for the first one whose app data names
                            // this device. Null entries, or entries without app data, are skipped.
                            NHLinkageInfo find = null;
                            if (mService != null) {
                                List<NHLinkageInfo> members = mService.getLinkageMemList();
                                if (members != null) {
                                    for (NHLinkageInfo nhLinkageInfo : members) {
                                        if (nhLinkageInfo != null && nhLinkageInfo.getAppData() != null && StringUtils.equals(nhLinkageInfo.getAppData().getDeviceId(), device.getId())) {
                                            find = nhLinkageInfo;
                                            break;
                                        }
                                    }
                                }
                            }
                            // An existing linkage opens in the viewer. Otherwise the editor starts
                            // with the device's localized name and id, so a new linkage is bound
                            // to it.
                            if (find != null) {
                                Intent intent = new Intent(DevicePannelActivity.this, LinkageActivity.class);
                                intent.putExtra(IntentKey.id.getKey(), mNid);
                                intent.putExtra(IntentKey.state.getKey(), true);
                                IntentManager.putValue(intent, IntentKey.data.getKey(), find);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(DevicePannelActivity.this, LinkageEditActivity.class);
                                intent.putExtra(IntentKey.id.getKey(), mNid);
                                intent.putExtra(IntentKey.name.getKey(), LableUtils.getLableText(getApplicationContext(), device.getNameIntl()));
                                intent.putExtra(IntentKey.deviceId.getKey(), device.getId());
                                intent.putExtra(IntentKey.state.getKey(), true);
                                startActivity(intent);
                            }
                        }
                        DialogUtils.dismissDialog(mMenuItemDialog2);
                    }
                });
    }

    @Override
    public void initUIData() {
        Logger.d(getLOGTAG(), "size=" + mDatas.size());
        // With no grid buttons nothing is laid out or requested, and super.initUIData is not
        // called either.
        if (mDatas.size() > 0) {
            int size = mDatas.size();
            // h stays -1 when the grid should scroll. -1 equals LayoutParams.MATCH_PARENT, so the
            // grid then fills its parent.
            int h = -1;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGridView.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            // Up to three buttons are stacked with 48dp items. Four or more use 66dp items in two
            // columns, or three columns when there are exactly six.
            if (size > 3) {
                int padding = DensityUtils.dp2px(getApplicationContext(), 49);
                int spaceW = DensityUtils.dp2px(getApplicationContext(), 20);
                int spaceH = DensityUtils.dp2px(getApplicationContext(), 30);
                int space = DensityUtils.dp2px(getApplicationContext(), 11);
                mGridView.setVerticalSpacing(spaceW);
                // Six buttons make two rows of three. For example h = 66dp * 2 + 30dp = 162dp, in
                // pixels.
                if (size == 6) {
                    mGridView.setVerticalSpacing(spaceH);
                    mGridView.setHorizontalSpacing(spaceW);
                    mGridView.setNumColumns(3);
                    int itemH = DensityUtils.dp2px(getApplicationContext(), 66);
                    mGridView.setPadding(space, 0, space, 0);
                    h = itemH * 2 + spaceH * 1;
                } else {
                    mGridView.setVerticalSpacing(spaceW);
                    mGridView.setHorizontalSpacing(spaceH);
                    mGridView.setNumColumns(2);
                    int itemH = DensityUtils.dp2px(getApplicationContext(), 66);
                    // The number of rows rounds up: 5 buttons give 5/2 + 1 = 3 rows, so h = 3 *
                    // 66dp + 2 * 20dp = 238dp.
                    int count = size / 2 + (size % 2 == 0 ? 0 : 1);
                    if (count > 3) {
                        // more than three rows: keep full height and let the grid scroll
                        int px = DensityUtils.dp2px(getApplicationContext(), 5);
                        mGridView.setPadding(padding, px, padding, px);
                    } else {
                        mGridView.setPadding(padding, 0, padding, 0);
                        h = itemH * count + spaceW * (count - 1);
                    }
                }
            } else {
                // One item per row. For example 3 buttons give h = 3 * 48dp + 2 * 30dp = 204dp.
                // The column count is not set here, so it comes from the layout.
                int padding = DensityUtils.dp2px(getApplicationContext(), 30);
                int spaceW = DensityUtils.dp2px(getApplicationContext(), 30);
                mGridView.setVerticalSpacing(spaceW);
                int itemH = DensityUtils.dp2px(getApplicationContext(), 48);
                h = itemH * size + spaceW * (size - 1);
                mGridView.setPadding(padding, 0, padding, 0);
            }
            params.height = h;
            Logger.d(getLOGTAG(), "mGridView height=" + h);
            mGridView.setLayoutParams(params);
            // Requests follow the layout, so replies arriving through changeState update a grid
            // that has already been sized.
            requestState();
            requestStarPannelCMD();
            super.initUIData();
        }
    }

    private void updateState(String addr, boolean isOpen) {
        Logger.d(getLOGTAG(), "updateState[" + addr + "," + isOpen + "]");
        // The adapter state is what the next tap reads to decide whether to send on or off.
        mAdapter.putState(addr, isOpen);
        if (isOpen) {
            DevSubTypeEnum subTypeEnum = subTypeEnumMap.get(addr);
            // A scene button reported on gets message 253 posted 1.5 s later. handleOtherMessage
            // then resets it to off in the adapter.
            if (subTypeEnum != null && subTypeEnum == DevSubTypeEnum.PanelScene) {
                // scene buttons switch themselves back off after a short delay
                handleMessageDelay(getHandler(), 253, addr, 1500);
            }
        }
    }

    private void writeOpen(String addr, boolean open) {
        // BoolEnum.No is sent when the button is currently open and Yes when it is closed, so each
        // call flips the state.
        writeValue(addr, WifiCmdEnum.Switch, open ? BoolEnum.No
                : BoolEnum.Yes, NHCPValueType.string);
    }

    private void requestStarPannelCMD() {
        requestInfo(STAR_PANNEL_CMD);
    }

    private void requestState() {
        // Scene buttons are not asked for their state, because updateState resets them to off on
        // its own.
        for (OutDevice device : mDatas) {
            if (!subTypeEnumMap.containsKey(device.getAddr()))
                subTypeEnumMap.put(device.getAddr(), ValueUtils.getDevSubTypeEnum(device));
            if (DevSubTypeEnum.PanelScene == subTypeEnumMap.get(device.getAddr()))
                continue;
            Logger.d(getLOGTAG(), "requestState:" + device.getName() + "," + device.getAddr());
            requestInfo(device.getAddr(), UILibConstants.CMD_BUTTON);
        }

    }

    /**
     * getRealTime and getProgress are inverses that shift by STAR_PANNEL_TIME_MIN_VALUE. Progress
     * 0 maps to the minimum time, and getProgress(getRealTime(p)) returns p.
     */
    private int getRealTime(int progress) {
        return progress + UILibConstants.STAR_PANNEL_TIME_MIN_VALUE;
    }

    private int getProgress(int time) {
        return time - UILibConstants.STAR_PANNEL_TIME_MIN_VALUE;
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_pannel;
    }

    @Override
    protected void changeState(String addr, WifiCmdEnum cmdType, Object data) {
        super.changeState(addr, cmdType, data);
        // Handles switch replies that carry a BoolEnum: Yes means on and anything else means off.
        if (WifiCmdEnum.Switch == cmdType && data instanceof BoolEnum) {
            boolean isOpen = ((BoolEnum) data == BoolEnum.Yes);
            updateState(addr, isOpen);
        }
    }

    @Override
    protected void changeState(WifiCmdEnum cmdType, String data) {
        super.changeState(cmdType, data);
        if (cmdType == WifiCmdEnum.Backlight) {
            int light = 0;
            // A value that fails to parse is ignored, and the brightness bar keeps its previous
            // position.
            try {
                light = Integer.valueOf(data);
                mBSeekBar.setProgress(light);
            } catch (Exception e) {
            }
        } else if (cmdType == WifiCmdEnum.BacklightTime) {
            // A value that fails to parse falls back to the minimum time, which updateTime shows
            // as a normal timeout.
            int time = UILibConstants.STAR_PANNEL_TIME_MIN_VALUE;
            try {
                time = Integer.valueOf(data);
            } catch (Exception e) {
            }
            updateTime(time);
        }
    }

    @Override
    protected void changeState(String addr, WifiCmdEnum cmdType, String data) {
        super.changeState(addr, cmdType, data);
        // Scene buttons are ignored in this string form, so only their own auto-reset turns them
        // off. A switch value counts as on only when it equals SwitchCmdValue.open's key.
        if (DevSubTypeEnum.PanelScene != subTypeEnumMap.get(addr)) {
            Logger.d(getLOGTAG(), "changeState[" + addr + "," + cmdType + "," + data + "]");
            if (cmdType == WifiCmdEnum.Switch) {
                boolean isOpen = SwitchCmdValue.open.getKey().equals(data);
                updateState(addr, isOpen);
            }
        }
    }

    private void updateTime(int time) {
        // Time 0 means the backlight stays on. The button is marked selected and the label shows
        // the "always" text, and the seek bar's range is reset without moving its progress.
        if (time == 0) {
            mTimeBtn.setSelected(true);
            mTimeTag.setText(getString(R.string.bg_time) + " " + getString(R.string.bg_time_all));
            mTimeSeekBar.setMax(getProgress(UILibConstants.STAR_PANNEL_TIME_MAX_VALUE));
        } else {
            // Any other time is shown in seconds and moved onto the seek bar through getProgress.
            mTimeTag.setText(getString(R.string.bg_time) + " " + time + "s");
            mTimeBtn.setSelected(false);
            int progress = getProgress(time);
            mTimeSeekBar.setProgress(progress);
        }
    }

    @Override
    public void handleOtherMessage(Message msg) {
        super.handleOtherMessage(msg);
        // The delayed reload runs only when the edited or deleted id is one of the grid buttons;
        // ids from the list alone do not trigger it.
        if (msg.what == 254) {
            // a device was edited or deleted: reload if it belongs to this panel
            String deviceId = (String) msg.obj;
            for (OutDevice device : mDatas) {
                if (StringUtils.equals(device.getId(), deviceId)) {
                    refreshList();
                    break;
                }
            }
        } else if (msg.what == 253) {
            // Ends the scene button's momentary on state that updateState scheduled.
            mAdapter.putState((String) msg.obj, false);
        }
    }

    @Override
    public void onEditDevice(String nid, String deviceId) {
        super.onEditDevice(nid, deviceId);
        // Events for other networks are ignored. The 1.5 s delay comes before the reload from
        // mService.
        if (StringUtils.equals(nid, mNid)) {
            handleMessageDelay(getHandler(), 254, deviceId, 1500);
        }
    }

    @Override
    public void onDeleteDevice(String nid, String deviceId) {
        if (StringUtils.equals(nid, mNid)) {
            handleMessageDelay(getHandler(), 254, deviceId, 1500);
        }
    }

    @Override
    public void removeListener() {
        super.removeListener();
        // Both menu dialogs are destroyed together with the listeners.
        DialogUtils.destroyDialog(mMenuItemDialog);
        DialogUtils.destroyDialog(mMenuItemDialog2);
    }
}
