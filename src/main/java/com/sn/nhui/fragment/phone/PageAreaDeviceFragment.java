/*
 * Shows the devices of one area of one node, split into a horizontal strip of scene panels and a
 * vertical list of other devices. The node id, floor id and area id come from the bundle in
 * initBundle, and requestInfo does nothing while the node id is null. requestInfo fetches the area
 * list from mService; refreshData filters and sorts it, refills both adapters, toggles the empty
 * views, then reads each listed device's switch state. Taps go through writeValue or
 * writeSceneValue, which allow one command in flight per device id. Live state arrives through the
 * streams subscribed in addDis, and reloads are posted to mHandler as message 255, often delayed
 * by 1500 ms.
 */
package com.sn.nhui.fragment.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.swipy.SwipyRefreshLayout;
import com.sn.framework.widgets.swipy.SwipyRefreshLayoutDirection;
import com.sn.framework.widgets.tab.OnTabStripChangeListener;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.FavoriteType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AreaDeviceAddActivity;
import com.sn.nhui.adapter.phone.AreaDeviceListAdapter;
import com.sn.nhui.adapter.phone.AreaSceneReclerAdapter;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.UIToUtils;
import com.sn.nhui.utils.ValueUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Registers itself with UIObserver in addListener for device edit, delete and add events and
 * unregisters in removeListener; it also listens for tab selection.
 */
public class PageAreaDeviceFragment extends BaseRxFragment implements UIObservable.IDevice, UIObservable.IAddDevice, OnTabStripChangeListener, UIObservable.IAreaAddDevice {

    RecyclerView mRecyclerView;
    SwipyRefreshLayout mRefreshLayout;
    ListView mListView;
    AreaDeviceListAdapter mAdapter;
    AreaSceneReclerAdapter mReclerAdapter;
    View mNoneView, mLisViewLayout;

    /**
     * Filled in initBundle. mNid also filters incoming state and edit/delete events, and it is
     * sent with every read and control call.
     */
    String mNid, mFloorId, mAreaId, mName;

    /**
     * Created once in initViews and handed to mAdapter, so refreshData clears and refills this
     * same list instead of replacing it; mSceneDatas is shared the same way with mReclerAdapter.
     */
    List<OutDevice> mDatas;
    List<OutDevice> mSceneDatas;

    /**
     * Puts scenes that have a non-empty IR parent first, ordered by that parent string, and the
     * rest after them, ordered by id. Example: parents "B" and "A" plus one with no parent and id
     * "7" sort as A, B, 7.
     */
    Comparator<OutDevice> sceneComparator = new Comparator<OutDevice>() {

        @Override
        public int compare(OutDevice lhs, OutDevice rhs) {
            boolean lP = !StringUtils.isEmpty(lhs.getIrParentDev());
            boolean rP = !StringUtils.isEmpty(rhs.getIrParentDev());
            // The initial 1 is never returned, since one of the four branches below always assigns
            // i.
            int i = 1;
            if (lP && rP) {
                i = lhs.getIrParentDev().compareTo(rhs.getIrParentDev());
            } else if (lP && !rP) {
                i = -1;
            } else if (!lP && rP) {
                i = 1;
            } else {
                i = lhs.getId().compareTo(rhs.getId());
            }
            return i;
        }


    };


    /**
     * Groups devices by type id in ascending string order, with an empty type id after any
     * non-empty one, and orders devices of the same type by id.
     */
    Comparator<OutDevice> deviceComparator = new Comparator<OutDevice>() {

        private int compareId(OutDevice lhs, OutDevice rhs) {
            if (StringUtils.equals(lhs.getDevTypeId(), rhs.getDevTypeId())) {
                return lhs.getId().compareTo(rhs.getId());
            }
            // Example: lhs type "12" and rhs with an empty type gives -1, so lhs comes first. Both
            // types empty falls to the next check and returns 1.
            if (StringUtils.isEmpty(rhs.getDevTypeId())) {
                return -1;
            }
            if (StringUtils.isEmpty(lhs.getDevTypeId())) {
                return 1;
            }
            return lhs.getDevTypeId().compareTo(rhs.getDevTypeId());
        }

        @Override
        public int compare(OutDevice lhs, OutDevice rhs) {
            return compareId(lhs, rhs);
        }


    };


    /**
     * Stops the refresh spinner and hides the loading dialog so neither is left showing when the
     * fragment comes back.
     */
    @Override
    public void onStop() {
        mRefreshLayout.setRefreshing(false);
        this.dismissLoadingDialog();
        super.onStop();
    }

    @Override
    public void initBundle(Bundle mBundle) {
        mNid = mBundle.getString(IntentKey.id.getKey());
        mFloorId = mBundle.getString(IntentKey.floorId.getKey());
        mAreaId = mBundle.getString(IntentKey.areaId.getKey());
        mName = mBundle.getString(IntentKey.name.getKey());
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_area_page_device_list;
    }

    /**
     * A null list is treated as empty, so both sections clear and the placeholder shows. Only
     * devices accepted by isAreaDevice are kept. Those of subtype PanelScene go to the scene strip
     * and the rest go to the device list.
     */
    private void refreshData(List<OutDevice> list) {

        List<OutDevice> scen = new ArrayList<>();
        List<OutDevice> dev = new ArrayList<>();
        if (list != null) {
            Logger.d(getLOGTAG(), "refreshData:" + list.size());
            for (OutDevice temp : list) {
                if (ValueUtils.isAreaDevice(temp)) {
                    if (ValueUtils.getDevSubTypeEnum(temp) == DevSubTypeEnum.PanelScene) {
                        scen.add(temp);
                    } else {
                        dev.add(temp);
                    }
                }
            }
        }
        Collections.sort(scen, sceneComparator);
        Collections.sort(dev, deviceComparator);
        // Clears and refills in place because the adapters hold these list instances.
        mDatas.clear();
        mSceneDatas.clear();
        mDatas.addAll(dev);
        mSceneDatas.addAll(scen);

        mAdapter.refreshData(mDatas);
        mReclerAdapter.refreshData(mSceneDatas);

        checkSize();
        Logger.d(getLOGTAG(), "refresh and read value");
        // Only non-scene devices get their switch state read. Scene button state is handled by
        // writeSceneValue and message 253.
        for (OutDevice temp : mDatas) {
            readValue(temp);
        }
        // Ends the pull-to-refresh spinner for every caller, not only for swipes.
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Each section is visible only when its adapter has items, and the placeholder only when both
     * are empty. initUIData calls this before any data arrives, so the placeholder shows first.
     */
    private void checkSize() {
        if (mReclerAdapter.getItemCount() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (mAdapter.getCount() > 0) {
            mLisViewLayout.setVisibility(View.VISIBLE);
        } else {
            mLisViewLayout.setVisibility(View.GONE);
        }
        if (mReclerAdapter.getItemCount() > 0 || mAdapter.getCount() > 0) {
            mNoneView.setVisibility(View.GONE);
        } else {
            mNoneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Common reload entry for swipe-down, tab selection, handler message 255 and initUIData.
     */
    public void requestInfo() {
        if (mNid != null) {
            requestForArea();
        }
    }

    /**
     * Returns device ids followed by scene ids. toAddDevice passes them to the add screen as the
     * ids already in this area.
     */
    public List<String> getDeviceList() {
        List<String> devList = new ArrayList<>();
        if (mDatas != null) {
            for (OutDevice temp : mDatas) {
                devList.add(temp.getId());
            }
        }
        if (mSceneDatas != null) {
            for (OutDevice temp : mSceneDatas) {
                devList.add(temp.getId());
            }
        }
        return devList;
    }

    /**
     * Reads the area list synchronously from the service and casts it to ArrayList. refreshData
     * runs only when mService is set, and it accepts a null list.
     */
    private void requestForArea() {
        if (mService != null) {
            ArrayList<OutDevice> list = (ArrayList) mService.getAllListByArea(mFloorId, mAreaId, FavoriteType.dev, false);
            refreshData(list);
        }

    }

    /**
     * ValueUtils picks the read commands from the device type and function type; null means
     * nothing to read. Only Switch results update the list, keyed by address: open when the value
     * equals the open key of SwitchCmdValue. A failed read is only logged.
     */
    private void readValue(OutDevice device) {
        WifiCmdEnum[] readEmun = ValueUtils.getDeviceSimpleCmd(device.getDevTypeId(), device.getFunctionType());

        if (mService != null && readEmun != null) {
            mService.readDeviceState(mNid, device.getAddr(), readEmun)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHControlPointModel[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(NHControlPointModel[] value) {

                            if (value != null) {
                                for (NHControlPointModel vo : value) {
                                    WifiCmdEnum wifiCmdEnum = Extra_UIKt.OidStr2OidEnum(vo.getOid());
                                    if (wifiCmdEnum == WifiCmdEnum.Switch) {
                                        Logger.d(getLOGTAG(), "readValue:" + device.getName() + "," + vo.getValue().getValue());
                                        mAdapter.putState(device.getAddr(), SwitchCmdValue.open.getKey().equals(vo.getValue().getValue()));
                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.w(getLOGTAG(), "readValue error:" + device.getName() + "," + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Holds the ids of devices with a control command in flight. writeValue and writeSceneValue
     * skip a device whose id is here, so repeated taps send nothing until the first command
     * completes or fails.
     */
    private Set<String> mRequestSync = new HashSet<>();

    private void addSync(String key) {
        mRequestSync.add(key);
    }

    private boolean isSync(String key) {
        return mRequestSync.contains(key);
    }

    private void removeSync(String key) {
        mRequestSync.remove(key);
    }

    private void removeAllKey() {
        mRequestSync.clear();
    }

    /**
     * Shows the loading dialog and marks the device busy before sending. On completion the row
     * state is set only for a BoolEnum value (Yes is open, No is closed); the string stop commands
     * leave the row unchanged. On error it shows the message as a toast and frees the device.
     */
    private void writeValue(OutDevice device, WifiCmdEnum cmdEnum, Object value, NHCPValueType valueType) {
        if (mService != null && !isSync(device.getId())) {
            showLoadingDialog();
            addSync(device.getId());
            Logger.d(getLOGTAG(), "controlDeviceState:" + device.getAddr() + "," + value.toString());
            mService.controlDeviceState(mNid, device.getAddr(), cmdEnum, value, valueType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Unit value) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                            removeSync(device.getId());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            removeSync(device.getId());
                            // This value is the method parameter; the Unit parameter named value
                            // is local to onNext only.
                            if (value instanceof BoolEnum) {
                                mAdapter.putState(device.getAddr(), value == BoolEnum.Yes);
                            }
                        }
                    });
        }
    }

    /**
     * Same guard and flow as writeValue, but success lights up the scene button instead of a list
     * row.
     */
    private void writeSceneValue(OutDevice device, WifiCmdEnum cmdEnum, Object value, NHCPValueType valueType) {
        if (mService != null && !isSync(device.getId())) {
            showLoadingDialog();
            addSync(device.getId());
            Logger.d(getLOGTAG(), "controlDeviceState:" + device.getAddr() + "," + value.toString());
            mService.controlDeviceState(mNid, device.getAddr(), cmdEnum, value, valueType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Unit value) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                            removeSync(device.getId());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            removeSync(device.getId());
                            if (value instanceof BoolEnum) {
                                mReclerAdapter.putState(device.getAddr(), value == BoolEnum.Yes);
                                // Schedules message 253 with the address so the handler resets the
                                // button after 1500 ms. Example: a command completing at 0.3 s
                                // shows the scene active until about 1.8 s.
                                handleMessageDelay(mHandler, 253, device.getAddr(), 1500);
                            }
                        }
                    });
        }
    }

    /**
     * Binds views, adapters and click handling; mContext and mService come from the base fragment.
     */
    @Override
    public void initViews(View mView) {
        mNoneView = mView.findViewById(R.id.none_layout);
        ((TextView) mView.findViewById(R.id.none_text)).setText(R.string.none_tag_area);
        mView.findViewById(R.id.btn_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toAddDevice();
            }
        });

        mRefreshLayout = (SwipyRefreshLayout) mView.findViewById(R.id.refreshLayout);
        // Only a pull from the top reloads; bottom pulls are ignored.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestInfo();
                }
            }
        });
        mListView = (ListView) mView.findViewById(R.id.listView);
        mLisViewLayout = mView.findViewById(R.id.listView_layout);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Scene panels scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // Created before the adapters so both adapters share the instances that refreshData
        // refills.
        mDatas = new ArrayList<>();
        mSceneDatas = new ArrayList<>();
        mAdapter = new AreaDeviceListAdapter(mContext, mDatas);
        mReclerAdapter = new AreaSceneReclerAdapter(mContext, mSceneDatas);
        mListView.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mReclerAdapter);

        // Row body opens the device's detail screen only when isAreaToNextPage allows it, passing
        // the device, node id and current open state. The check control toggles: it sends No when
        // the row is open, otherwise Yes.
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                OutDevice device = (OutDevice) obj;
                if (view.getId() == R.id.item_layout) {
                    if (ValueUtils.isAreaToNextPage(device)) {
                        Intent intent = new Intent(mContext, UIToUtils.getDeviceActivity(device));
                        IntentManager.putValue(intent, IntentKey.data.getKey(), device);
                        intent.putExtra(IntentKey.id.getKey(), mNid);
                        intent.putExtra(IntentKey.flag.getKey(), mAdapter.isOpen(device.getAddr()));
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.item_check) {
                    writeValue(device, WifiCmdEnum.Switch, mAdapter.isOpen(device.getAddr()) ? BoolEnum.No : BoolEnum.Yes, NHCPValueType.string);
                } else if (view.getId() == R.id.item_left) {
                    writeValue(device, WifiCmdEnum.SwitchStop, "0", NHCPValueType.string);
                } else if (view.getId() == R.id.item_mid) {
                    writeValue(device, WifiCmdEnum.SwitchStop, "2", NHCPValueType.string);
                } else if (view.getId() == R.id.item_right) {
                    writeValue(device, WifiCmdEnum.SwitchStop, "1", NHCPValueType.string);
                }
            }
        });

        // Tapping a scene always sends Switch Yes; there is no off action from the strip.
        mReclerAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                OutDevice device = (OutDevice) obj;
                if (view.getId() == R.id.item_layout) {
                    writeSceneValue(device, WifiCmdEnum.Switch, BoolEnum.Yes, NHCPValueType.string);
                }
            }
        });

    }


    /**
     * Subscribes again only when the disposables container is empty, so a re-init while the
     * subscriptions are still held does not add duplicates.
     */
    @Override
    protected void reinitUIData() {
        super.reinitUIData();
        if (disposables.size() == 0) {
            addDis();
        }
    }

    /**
     * Subscribes before loading, so state changes that arrive during the first load still reach
     * the adapter.
     */
    @Override
    public void initUIData() {
        checkSize();
        addDis();
        requestInfo();
    }

    /**
     * The first stream carries (node id, control point) pairs. Pairs for other nodes are dropped,
     * and only Switch points with a non-null value update the list row at that address.
     */
    private void addDis() {
        // 设备开关状态变化
        addDisposable(mService.observerDeviceState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<String, NHControlPointModel>>() {
                    @Override
                    public void accept(Pair<String, NHControlPointModel> stringNHControlPointModelPair) throws Exception {
                        String nid = stringNHControlPointModelPair.getFirst();
                        String addr = stringNHControlPointModelPair.getSecond().getAddress();
                        if (!StringUtils.equals(nid, mNid)) {
                            return;
                        }
                        NHControlPointModel vo = stringNHControlPointModelPair.getSecond();
                        WifiCmdEnum wifiCmdEnum = Extra_UIKt.OidStr2OidEnum(vo.getOid());
                        if (wifiCmdEnum == WifiCmdEnum.Switch) {
                            if (vo.getValue().getValue() != null) {
                                Logger.d(getLOGTAG(), "addDisposable:" + addr + "," + vo.getValue().getValue());
                                mAdapter.putState(addr, SwitchCmdValue.open.getKey().equals(vo.getValue().getValue()));
                            }
                        }
                    }
                }));


        // 区域设备变化后重新加载
        addDisposable(mService.subscribeDeviceAreaChangeListener()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        handleEmptyMessage(mHandler, 255);
                    }
                }));
    }

    /**
     * Opens the add screen for this node, floor and area with the ids already present, so it can
     * tell which devices are already here.
     */
    private void toAddDevice() {
        ArrayList<String> devList = new ArrayList<>();
        devList.addAll(getDeviceList());

        Intent intent = new Intent(mContext, AreaDeviceAddActivity.class);
        intent.putExtra(IntentKey.id.getKey(), mNid);
        intent.putExtra(IntentKey.floorId.getKey(), mFloorId);
        intent.putExtra(IntentKey.areaId.getKey(), mAreaId);
        intent.putStringArrayListExtra(IntentKey.list.getKey(), devList);
        startActivity(intent);
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    /**
     * Also drops pending reload and scene-reset messages, so neither runs after the listener is
     * removed.
     */
    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Message 255 reloads the area. Message 253 turns the scene button at the address in obj back
     * off.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 255) {
                requestInfo();
            } else if (msg.what == 253) {
                mReclerAdapter.putState((String) msg.obj, false);
            }
        }
    };


    /**
     * Edits and deletes on this node trigger a reload after 1500 ms; events for other nodes are
     * ignored.
     */
    @Override
    public void onEditDevice(String nid, String devId) {
        if (StringUtils.equals(nid, mNid)) {
            handleEmptyMessageDelay(mHandler, 255, 1500);
        }
    }

    @Override
    public void onDeleteDevice(String nid, String devid) {
        if (StringUtils.equals(nid, mNid)) {
            handleEmptyMessageDelay(mHandler, 255, 1500);
        }
    }

    /**
     * Reloads after 1500 ms for an add on any node, since nid is not checked here.
     */
    @Override
    public void onAddDevice(String nid, String devid) {
        handleEmptyMessageDelay(mHandler, 255, 1500);
    }


    /**
     * Reloads as soon as this tab becomes the selected page.
     */
    @Override
    public void onPageSelected() {
        requestInfo();
    }

    /**
     * Reloads after 1500 ms when a device is added to an area, without checking nid.
     */
    @Override
    public void onAreaAddDevice(String nid, String devId) {
        handleEmptyMessageDelay(mHandler, 255, 1500);
    }
}
