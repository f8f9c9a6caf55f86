/*
 * Shows a grid of devices for one gateway, where the source depends on pageType: favorites for
 * home, every device of one DeviceType for device, or one floor and area for area. initBundle
 * fixes the page kind, initViews builds the adapter and edit menu, and initUIData subscribes to
 * pushed device state before the first load. Each load replaces mDatas in place and issues one
 * switch-state read per device. Read results, matching pushes and completed writes all update the
 * adapter's on/off state, keyed by device address. A tap on the switch writes the opposite of that
 * state, and a long press opens the edit menu.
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
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.FavoriteType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.DeviceEditActivity;
import com.sn.nhui.adapter.phone.DeviceAdapter;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.def.PageType;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.UIToUtils;
import com.sn.nhui.utils.ValueUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

@Deprecated
public class DevicePageFragment extends BaseRxFragment implements UIObservable.IFavorite, UIObservable.IDevice, UIObservable.IAddDevice {
    /**
     * mNid gates every load; mFloorId and mAreaId are read only for area pages, and mDeviceType
     * only for device pages.
     */
    String mNid, mFloorId, mAreaId;
    /**
     * Default before initBundle runs; initBundle replaces it via valueOf, so the bundle must carry
     * a valid PageType name, or valueOf throws.
     */
    PageType pageType = PageType.home;
    DeviceType mDeviceType;
    SwipyRefreshLayout mRefreshLayout;
    GridView mGridView;

    List<OutDevice> mDatas;
    DeviceAdapter mAdapter;
    MenuCancelDialog mMenuItemDialog;
    /**
     * Kept apart from the base disposables and holds only the per-device read subscriptions, which
     * removeListener clears so late read results stop reaching the adapter.
     */
    private final CompositeDisposable mReadDisposables = new CompositeDisposable();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0xff) {
                requestInfo();
            }
        }
    };

    /**
     * Clears the grid first so devices of the previous gateway are not shown while the new ones
     * load; this touches the views, so it needs initViews to have run.
     */
    public void setNid(String nid) {
        mNid = nid;
        clearData();
        requestInfo();
    }

    private void createMenuItem() {
        // The menu items come from R.array.menu_edit; only position 0 opens DeviceEditActivity
        // with the long-pressed device taken from the dialog's data plus the gateway id, and any
        // position dismisses the dialog.
        mMenuItemDialog = DialogUtils.createMenuDialog(mContext, Arrays.asList(getResources().getStringArray(R.array.menu_edit)), new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                if (position == 0) {
                    OutDevice addFavoriteInfo = (OutDevice) mMenuItemDialog.getData();
                    Intent intent = new Intent(mContext, DeviceEditActivity.class);
                    IntentManager.putValue(intent, IntentKey.data.getKey(), addFavoriteInfo);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    startActivity(intent);
                }
                DialogUtils.dismissDialog(mMenuItemDialog);
            }
        });
    }

    @Override
    public void initBundle(Bundle bundle) {
        mNid = bundle.getString(IntentKey.id.getKey());
        pageType = PageType.valueOf(bundle.getString(IntentKey.type.getKey()));
        if (pageType == PageType.area) {
            mFloorId = bundle.getString(IntentKey.floorId.getKey());
            mAreaId = bundle.getString(IntentKey.areaId.getKey());
        }else if (pageType == PageType.device) {
            mDeviceType = DeviceType.valueOf(bundle.getString(IntentKey.data.getKey()));
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_page;
    }

    /**
     * mDatas is the list handed to the adapter in initViews, so it is refilled in place rather
     * than replaced. Each device gets its own readValue, so 5 devices start 5 reads, and the
     * refresh indicator is stopped even when the list is null.
     */
    private void refreshData(List<OutDevice> arrayList) {
        mDatas.clear();
        if (arrayList != null)
            mDatas.addAll(arrayList);
        mAdapter.refreshData(mDatas);
        //read value
        Logger.d(getLOGTAG(), "refresh and read value");
        for (OutDevice nhGroupInfo : mDatas) {
            readValue(nhGroupInfo);
        }
        mRefreshLayout.setRefreshing(false);
    }

    private void clearData() {
        refreshData(null);
    }

    /**
     * With mNid null nothing is queried and the grid keeps its current contents; any other
     * pageType value also loads nothing.
     */
    public void requestInfo() {
        if (mNid != null) {
            if (pageType == PageType.home) {
                requestForHome();
            } else if (pageType == PageType.device){
                requestForDevice();
            } else if(pageType == PageType.area) {
                requestForArea();
            }
        }
    }

    //首页请求
    private void requestForHome() {
        if (mService != null) {
            // Only the home query passes mNid; the device and area queries below use the type or
            // the floor and area ids alone.
            ArrayList<OutDevice> arrayList = (ArrayList<OutDevice>) mService.fetchFavorite(mNid, FavoriteType.dev);
            refreshData(arrayList);
        }
    }

    //设备类型列表请求
    private void requestForDevice() {
        if (mService != null) {
            ArrayList<OutDevice> arrayList = (ArrayList<OutDevice>) mService.getAllListByDevType(mDeviceType.getType(), FavoriteType.dev, true);
            refreshData(arrayList);
        }
    }

    //区域-设备请求
    private void requestForArea() {
        if (mService != null) {
            ArrayList<OutDevice> arrayList = (ArrayList<OutDevice>) mService.getAllListByArea(mFloorId, mAreaId, FavoriteType.dev, true);
            refreshData(arrayList);
        }
    }

    /**
     * The adapter state changes only in onComplete and only for a BoolEnum parameter; errors are
     * swallowed and this subscription is not added to any disposable.
     */
    private void writeValue(final OutDevice deviceInfo, WifiCmdEnum oid, final Object param, NHCPValueType valueType) {
        if (mService != null) {
            Logger.d(getLOGTAG(), "controlDeviceState:" + deviceInfo.getAddr()+","+param.toString());
            mService.controlDeviceState(mNid, deviceInfo.getAddr(), oid, param, valueType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Unit unit) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            //更改状态
                            if (param instanceof BoolEnum) {
                                // Example: tapping an open device sends BoolEnum.No, so on
                                // completion putState(addr, false) marks it closed.
                                mAdapter.putState(deviceInfo.getAddr(), BoolEnum.Yes == param);
                            }
                        }
                    });
        }
    }

    private void readValue(final OutDevice deviceInfo) {
        // The command set comes from the device's type id and function type; a null set, or a null
        // mService, means no read is issued for that device.
        WifiCmdEnum[] cmdEnums = ValueUtils.getDeviceSimpleCmd(deviceInfo.getDevTypeId(),deviceInfo.getFunctionType());
        if (mService != null && cmdEnums != null) {
            mService.readDeviceState(mNid, deviceInfo.getAddr(), cmdEnums)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHControlPointModel[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so removeListener can cancel reads still in flight.
                            mReadDisposables.add(d);
                        }

                        @Override
                        public void onNext(NHControlPointModel[] controlPointModels) {
                            if (controlPointModels != null) {
                                for (NHControlPointModel model : controlPointModels) {
                                    // Only the Switch control point is used; the device is marked
                                    // open when its value equals the open key of SwitchCmdValue,
                                    // and closed for any other value.
                                    WifiCmdEnum oidEnum = Extra_UIKt.OidStr2OidEnum(model.getOid());
                                    if (oidEnum == WifiCmdEnum.Switch) {
                                        Logger.d(getLOGTAG(), "readValue:" + deviceInfo.getName() + "," + model.getValue().getValue());
                                        mAdapter.putState(deviceInfo.getAddr(), SwitchCmdValue.open.getKey().equals(model.getValue().getValue()));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.w(getLOGTAG(),"readValue error:"+deviceInfo.getName()+","+e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void initViews(View view) {
        mRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; other directions are ignored and leave the
                // indicator as it is.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestInfo();
                }
            }
        });

        mDatas = new ArrayList<>();
        mGridView = (GridView) view.findViewById(R.id.gridView);
        mAdapter = new DeviceAdapter(mContext, mDatas, pageType);
        mGridView.setAdapter(mAdapter);

        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                OutDevice deviceInfo = (OutDevice) obj;
                // The switch view sends the inverse of the adapter's current state as a
                // string-typed Switch write. The item body opens the activity UIToUtils picks for
                // this device, passing the device, the gateway id and the current open flag.
                if (view.getId() == R.id.item_check) {
                    boolean state = mAdapter.isOpen(deviceInfo.getAddr());
                    writeValue(deviceInfo, WifiCmdEnum.Switch, state ? BoolEnum.No : BoolEnum.Yes, NHCPValueType.string);
                }else if (view.getId() == R.id.item_layout) {
                    Class clazz = UIToUtils.getDeviceActivity(deviceInfo);
                    Intent intent = new Intent(mContext, clazz);
                    IntentManager.putValue(intent, IntentKey.data.getKey(), deviceInfo);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    intent.putExtra(IntentKey.flag.getKey(), mAdapter.isOpen(deviceInfo.getAddr()));
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnItemLongListener(new OnItemLongListener() {
            @Override
            public void OnLongItemClick(View view, int position, Object obj) {
                OutDevice groupInfo = (OutDevice) obj;
                //edit
                mMenuItemDialog.setData(groupInfo);
                DialogUtils.showDialog(mMenuItemDialog);
            }
        });

        createMenuItem();
    }

    @Override
    protected void reinitUIData() {
        super.reinitUIData();
        // Re-subscribes to pushed state only when the base disposables are empty, which keeps a
        // second push subscription from being added on top of a live one.
        if (disposables.size() == 0)
            addDis();
    }

    @Override
    public void initUIData() {
        // Subscribes before the first load so pushes that arrive while the initial reads are
        // pending are still applied.
        addDis();

        requestInfo();
    }

    private void addDis() {
        // Each push pairs a gateway id with one control-point model, whose address matches the
        // keys used by putState.
        addDisposable(mService.observerDeviceState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<String, NHControlPointModel>>() {
                    @Override
                    public void accept(Pair<String, NHControlPointModel> stringNHControlPointModelPair) throws Exception {
                        String nid = stringNHControlPointModelPair.getFirst();
                        final String addr = stringNHControlPointModelPair.getSecond().getAddress();
                        // Pushes for other gateways are ignored. Null values are skipped before
                        // the log and compare.
                        if (StringUtils.equals(nid, mNid)) {
                            NHControlPointModel model = stringNHControlPointModelPair.getSecond();
                            WifiCmdEnum oidEnum = Extra_UIKt.OidStr2OidEnum(model.getOid());
                            if (oidEnum == WifiCmdEnum.Switch && model.getValue().getValue() != null) {
                                Logger.d(getLOGTAG(), "addDisposable:" + addr + "," + model.getValue().getValue());
                                mAdapter.putState(addr, SwitchCmdValue.open.getKey().equals(model.getValue().getValue()));
                            }
                        }
                    }
                }));
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        // Besides detaching from UIObserver, this tears down the edit dialog, drops pending 0xff
        // reloads and cancels the outstanding reads.
        DialogUtils.destroyDialog(mMenuItemDialog);
        mHandler.removeCallbacksAndMessages(null);
        mReadDisposables.clear();
    }

    @Override
    public void onFavorite(String nid, FavoriteType favoriteType) {
        // Only device favorites on the home page trigger a reload, sent at once rather than
        // delayed; the nid argument is not compared with mNid.
        if (pageType != null && pageType == PageType.home && favoriteType == FavoriteType.dev) {
            handleEmptyMessage(mHandler,0xff);
        }
    }

    @Override
    public void onEditDevice(String nid, String id) {
        // Edit, delete and add callbacks ignore their ids and all ask for a reload after 1500
        // through mHandler.
        handleEmptyMessageDelay(mHandler, 0xff, 1500);
    }

    @Override
    public void onDeleteDevice(String nid, String id) {
        handleEmptyMessageDelay(mHandler, 0xff, 1500);
    }

    @Override
    public void onAddDevice(String nid, String parentId) {
        handleEmptyMessageDelay(mHandler, 0xff, 1500);
    }
}
