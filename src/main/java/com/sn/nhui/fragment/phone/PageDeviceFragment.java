/*
 * Shows a grid of devices of one type for the node id mNid and keeps each device's on/off switch
 * state current. initBundle supplies mNid and the type, initViews builds the grid, adapter and
 * edit menu, and initUIData then subscribes to pushed state changes and loads the list. Each load
 * refills mDatas and issues one readDeviceState call per device. Results of those reads and pushed
 * updates both reach the adapter through putState, keyed by device address. Add, edit and delete
 * notifications from UIObserver trigger a delayed reload through mHandler.
 */
package com.sn.nhui.fragment.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.sn.framework.base.rx.BaseRxFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.interf.OnItemLongListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.MenuCancelDialog;
import com.sn.framework.widgets.swipy.SwipyRefreshLayout;
import com.sn.framework.widgets.swipy.SwipyRefreshLayoutDirection;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.FavoriteType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.DeviceEditActivity;
import com.sn.nhui.adapter.phone.PageDeviceAdapter;
import com.sn.nhui.def.DeviceType;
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
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

public class PageDeviceFragment extends BaseRxFragment implements UIObservable.IDevice, UIObservable.IAddDevice {

    /**
     * Node id used to filter pushed state, to read device state and to pass to opened activities;
     * while it is null, requestInfo does nothing.
     */
    String mNid;
    /**
     * Parsed in initBundle; its getType() selects which devices getAllListByDevType returns for
     * this page.
     */
    DeviceType mDeviceType;

    SwipyRefreshLayout mRefreshLayout;

    GridView mGridView;
    PageDeviceAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; refreshData clears and refills this same instance instead
     * of replacing it.
     */
    List<OutDevice> mDatas;

    /**
     * Created in createMenuItem; the long-pressed device is stored on it with setData so the menu
     * callback can read it back with getData.
     */
    MenuCancelDialog mMenuItemDialog;
    @Override
    public void initBundle(Bundle bundle) {
        mNid = bundle.getString(IntentKey.id.getKey());
        // Enum valueOf throws if the type string is null or is not the name of a DeviceType
        // constant, so the bundle must carry a valid type name.
        mDeviceType = DeviceType.valueOf(bundle.getString(IntentKey.type.getKey()));
    }

    /**
     * Switches to another node: the grid is emptied first so the previous node's devices do not
     * stay on screen, then the list reloads if the new id is not null.
     */
    public void setNid(String nid){
        mNid = nid;
        clearData();
        requestInfo();
    }

    private void createMenuItem(){
        mMenuItemDialog = DialogUtils.createMenuDialog(mContext, Arrays.asList(getResources().getStringArray(R.array.menu_edit)), new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object data) {
            // Only the first menu entry has an action, opening DeviceEditActivity for the stored
            // device; every choice dismisses the dialog.
            if (position == 0) {
                OutDevice nhOutDevice = (OutDevice) mMenuItemDialog.getData();
                Intent intent = new Intent(mContext, DeviceEditActivity.class);
                IntentManager.putValue(intent, IntentKey.data.getKey(), nhOutDevice);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                startActivity(intent);
            }
            DialogUtils.dismissDialog(mMenuItemDialog);
        }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_page;
    }
    @Override
    public void initViews(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; other directions do nothing.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestInfo();
                }
            }
        });

        mDatas = new ArrayList<>();
        mGridView = view.findViewById(R.id.gridView);
        mAdapter = new PageDeviceAdapter(mContext, mDatas);
        mGridView.setAdapter(mAdapter);

        mAdapter.setOnItemLongListener(new OnItemLongListener() {
            @Override
            public void OnLongItemClick(View view, int position, Object data) {
               OutDevice nhOutDevice =  (OutDevice) data;
               // The device travels on the dialog so the edit entry knows which item it acts on.
               mMenuItemDialog.setData(nhOutDevice);
               DialogUtils.showDialog(mMenuItemDialog);
            }
        });
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object data) {
                OutDevice nhOutDevice = (OutDevice) data;
                Intent intent = new Intent(mContext, UIToUtils.getDeviceActivity(nhOutDevice));
                IntentManager.putValue(intent, IntentKey.data.getKey(), nhOutDevice);
                intent.putExtra(IntentKey.state.getKey(), true);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                // flag carries the adapter's current switch state for this device's address, as
                // last set by putState.
                intent.putExtra(IntentKey.flag.getKey(), mAdapter.isOpen(nhOutDevice.getAddr()));
                startActivity(intent);
            }
        });
        createMenuItem();
    }

    @Override
    protected void reinitUIData(){
        super.reinitUIData();
        // Re-subscribes to the state stream only when no disposables are held, so returning to the
        // page does not add a second subscriber.
        if (disposables.size() == 0){
            addDis();
        }
    }
    @Override
    public void initUIData() {
        // The subscription is set up before the first load, so pushes that arrive while readValue
        // calls are pending still reach the adapter.
        addDis();
        requestInfo();
    }

    private void addDis(){
        // Pushes arrive as (node id, control point) pairs. Only pairs whose node equals mNid,
        // whose oid maps to Switch and whose value is not null change the adapter. A value equal
        // to SwitchCmdValue.open's key means on; any other value means off.
        addDisposable(mService.observerDeviceState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<String, NHControlPointModel>>() {
                    @Override
                    public void accept(Pair<String, NHControlPointModel> stringNHControlPointModelPair) throws Exception {
                        String corp = stringNHControlPointModelPair.getFirst();
                        String addr = stringNHControlPointModelPair.getSecond().getAddress();
                        if (StringUtils.equals(corp, mNid)){
                            NHControlPointModel model = stringNHControlPointModelPair.getSecond();
                            WifiCmdEnum cmdEnum =  Extra_UIKt.OidStr2OidEnum(model.getOid());
                            if (cmdEnum == WifiCmdEnum.Switch && model.getValue().getValue() != null) {
                                Logger.d(getLOGTAG(), "addDisposable:" + addr + "," + model.getValue().getValue());
                                mAdapter.putState(addr, SwitchCmdValue.open.getKey().equals(model.getValue().getValue()));
                            }
                        }

                    }
                }));
    }

    /**
     * Replaces the grid contents and then fires one state read per listed device. Passing null
     * empties the grid and issues no reads. It also ends the pull-to-refresh spinner.
     */
    private void refreshData(List<OutDevice> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }

        mAdapter.refreshData(mDatas);

        Logger.d(getLOGTAG(), "refresh and read value");
        for (OutDevice nhOutDevice : mDatas) {
            readValue(nhOutDevice);
        }

        mRefreshLayout.setRefreshing(false);
    }

    private void clearData(){
        refreshData(null);
    }
    public void requestInfo() {
        if (mNid != null) {
            requestForDevice();
        }
    }

    private void requestForDevice() {
        if (mService != null) {
            // The result is cast to ArrayList; a null result reaches refreshData, which treats it
            // as an empty list.
            ArrayList<OutDevice> list = (ArrayList<OutDevice>) mService.getAllListByDevType(mDeviceType.getType(), FavoriteType.dev, true);
            refreshData(list);
        }
    }

    private void readValue(OutDevice nhOutDevice) {
        WifiCmdEnum[] wifiCmdEnums = ValueUtils.getDeviceSimpleCmd(nhOutDevice.getDevTypeId(), nhOutDevice.getFunctionType());
        // Devices for which ValueUtils returns no command set are shown without a state read.
        if (mService != null && wifiCmdEnums != null) {
            mService.readDeviceState(mNid, nhOutDevice.getAddr(), wifiCmdEnums)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHControlPointModel[]>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(NHControlPointModel[] nhControlPointModels) {
                            // Only Switch points update the adapter and other oids in the response
                            // are ignored; for example, a Switch value equal to the open key marks
                            // that address as on.
                            if (nhControlPointModels != null){
                                for (NHControlPointModel model : nhControlPointModels){
                                    WifiCmdEnum cmdEnum =  Extra_UIKt.OidStr2OidEnum(model.getOid());
                                    if (cmdEnum == WifiCmdEnum.Switch) {
                                        Logger.d(getLOGTAG(), "readValue:" + nhOutDevice.getName() + "," + model.getValue().getValue());
                                        mAdapter.putState(nhOutDevice.getAddr(), SwitchCmdValue.open.getKey().equals(model.getValue().getValue()));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A failed read is only logged, and the device keeps whatever state
                            // the adapter already had.
                            Logger.w(getLOGTAG(), "readValue error:" + nhOutDevice.getName() + "," + throwable.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        // Removes every pending message, so a delayed reload cannot run after the listener is
        // removed; the menu dialog is destroyed as well.
        mHandler.removeCallbacksAndMessages(null);
        DialogUtils.destroyDialog(mMenuItemDialog);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Code 255 is the reload request posted by the add, edit and delete callbacks.
                case 255:
                    requestInfo();
                    break;
            }
        }
    };

    @Override
    public void onEditDevice(String nid, String id) {
        // All three callbacks ignore their nid and id arguments, so a change on any node passes
        // code 255 and a 1500L delay to handleEmptyMessageDelay, and the 255 case then reruns
        // requestInfo.
        handleEmptyMessageDelay(mHandler, 255, 1500L);
    }

    @Override
    public void onDeleteDevice(String nid, String id) {
        handleEmptyMessageDelay(mHandler, 255, 1500L);
    }

    @Override
    public void onAddDevice(String nid, String applianceAddress) {
        handleEmptyMessageDelay(mHandler, 255, 1500L);
    }
}
