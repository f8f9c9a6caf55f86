/*
 * Shows the scene panel buttons of the current mNid as a grid, with its scene list below, and lets
 * the user fire either one. requestInfo drives both halves: requestGrid reads panel devices from
 * mService synchronously, then filters and sorts them, while requestList either fetches scenes
 * remotely or copies the service's in-memory list. Each half refills the same mOutDatas or mDatas
 * list its adapter was built with, then calls checkSize to choose which of grid, list and empty
 * view are shown. Service change events and UIObserver callbacks lead into requestInfo or into
 * mHandler codes 255, 254 and 253, which reload the list, reset a button's state or rebuild the
 * grid.
 */
package com.sn.nhui.fragment.phone;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.swipy.SwipyRefreshLayout;
import com.sn.framework.widgets.swipy.SwipyRefreshLayoutDirection;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.manager.DevTypeEnum;
import com.sn.nh.model.FavoriteType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.SceneActivity;
import com.sn.nhui.adapter.phone.PageSceneBtnGridAdapter;
import com.sn.nhui.adapter.phone.PageSceneListAdapter;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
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

import kotlin.Unit;

public class PageSceneFragment extends BasePageFragment
        implements UIObservable.ISceneListener, UIObservable.IDevice {

    GridView mGridView;
    ListView mListView;
    SwipyRefreshLayout mRefreshLayout;
    PageSceneBtnGridAdapter mGridAdapter;
    PageSceneListAdapter mListAdapter;
    /**
     * Scene rows shown by mListAdapter; the adapter was built on this same list, so refreshes
     * clear and refill it in place rather than replacing it.
     */
    List<NHSceneInfo> mDatas;
    /**
     * Panel buttons shown by mGridAdapter, holding only PanelScene devices sorted by comparator;
     * it is refilled in place like mDatas.
     */
    List<OutDevice> mOutDatas;
    View mCustomTag;
    /**
     * Empty-state view; checkSize makes it visible only when both the grid and the list adapters
     * report zero items.
     */
    View mNoneView;
    View mListViewLayout;


    // Orders by IR parent, then floor, then area, then id; entries that have a value come first.
    Comparator<OutDevice> comparator = new Comparator<OutDevice>() {

        // A negative result puts lhs first. For example, a device with IR parent "a" sorts before
        // one with no parent. Two parentless devices on floors "1" and "2" order by the floors'
        // compareTo. On an equal floor, one with an area precedes one without.
        @Override
        public int compare(OutDevice lhs, OutDevice rhs) {

            boolean lhsHasFloor = !ReactorUtils.isFloorAreaIdNull(lhs.getFloor()),
                    lhsHasArea = !ReactorUtils.isFloorAreaIdNull(lhs.getArea()),
                    rhsHasFloor = !ReactorUtils.isFloorAreaIdNull(rhs.getFloor()),
                    rhsHasArea = !ReactorUtils.isFloorAreaIdNull(rhs.getArea()),
                    lhsHasParent = !StringUtils.isEmpty(lhs.getIrParentDev()),
                    rhsHasParent = !StringUtils.isEmpty(rhs.getIrParentDev());
            // Placeholder only: every branch below assigns result, so this 1 is never returned as
            // is.
            int result = 1;

            // Parent ids are compared first, and equal parents return 0 without looking at floor,
            // area or id. When exactly one side has a parent, that side goes first.
            if (lhsHasParent && rhsHasParent) {
                result = lhs.getIrParentDev().compareTo(rhs.getIrParentDev());
            } else if (lhsHasParent && !rhsHasParent) {
                result = -1;
            } else if (!lhsHasParent && rhsHasParent) {
                result = 1;
            } else {
                // Neither side has a parent, so floor decides, and only equal floors fall through
                // to the area and id rules.
                if (lhsHasFloor && rhsHasFloor) {

                    if (StringUtils.equals(lhs.getFloor(), rhs.getFloor())) {

                        if (lhsHasArea && !rhsHasArea) {
                            result = -1;
                        } else if (!lhsHasArea && rhsHasArea) {
                            result = 1;
                        } else if (lhsHasArea && rhsHasArea) {

                            if (StringUtils.equals(lhs.getArea(), rhs.getArea())) {
                                result = lhs.getId().compareTo(rhs.getId());
                            } else {
                                result = lhs.getArea().compareTo(rhs.getArea());
                            }

                        } else {
                            result = lhs.getId().compareTo(rhs.getId());
                        }

                    } else {
                        result = lhs.getFloor().compareTo(rhs.getFloor());
                    }

                } else if (lhsHasFloor && !rhsHasFloor) {
                    result = -1;
                } else if (!lhsHasFloor && rhsHasFloor) {
                    result = 1;
                } else {

                    // Neither side has a floor, so the same area-then-id rules used for equal
                    // floors apply.
                    if (lhsHasArea && !rhsHasArea) {
                        result = -1;
                    } else if (!lhsHasArea && rhsHasArea) {
                        result = 1;
                    } else if (lhsHasArea && rhsHasArea) {

                        if (StringUtils.equals(lhs.getArea(), rhs.getArea())) {
                            result = lhs.getId().compareTo(rhs.getId());
                        } else {
                            result = lhs.getArea().compareTo(rhs.getArea());
                        }

                    } else {
                        result = lhs.getId().compareTo(rhs.getId());
                    }
                }
            }

            return result;
        }
    };


    @Override
    public int getContentViewId() {
        return R.layout.fragment_page_scene;
    }

    /**
     * Must run before initUIData and clearData, which use the adapters and views set here.
     * noneLayout is made visible once; after that only mNoneView is toggled by checkSize.
     */
    @Override
    public void initViews(View rootView) {
        mNoneView = rootView.findViewById(R.id.none_view);
        View noneLayout = rootView.findViewById(R.id.none_layout);
        noneLayout.setVisibility(View.VISIBLE);
        TextView tv_none = (TextView) rootView.findViewById(R.id.none_text);
        tv_none.setText(R.string.none_tag_scene);

        mDatas = new ArrayList<>();
        mOutDatas = new ArrayList<>();
        mCustomTag = rootView.findViewById(R.id.tag_custom);
        mGridView = (GridView) rootView.findViewById(R.id.gridView);
        mRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull to refresh in either direction does a full reload, including a remote fetch of
        // scenes.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                requestInfo(true);
            }
        });
        mListView = (ListView) rootView.findViewById(R.id.listView);
        mListViewLayout = rootView.findViewById(R.id.listView_layout);

        mGridAdapter = new PageSceneBtnGridAdapter(mContext, mOutDatas);
        mGridAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object data) {
                // A grid tap sends a Switch command with BoolEnum.Yes to the panel button's
                // address; writeValue drops the tap while the same device still has a command
                // pending.
                OutDevice outDevice = (OutDevice) data;
                writeValue(outDevice, WifiCmdEnum.Switch, BoolEnum.Yes, NHCPValueType.string);
            }
        });
        mGridView.setAdapter(mGridAdapter);

        mListAdapter = new PageSceneListAdapter(mContext, mDatas);
        mListAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object data) {
                NHSceneInfo sceneInfo = (NHSceneInfo) data;

                // The row body opens SceneActivity with the node id and the scene, while the row's
                // button runs the scene instead. Other view ids are ignored.
                if (v.getId() == R.id.item_layout) {

                    Intent intent = new Intent(mContext, SceneActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    IntentManager.putValue(intent, IntentKey.data.getKey(), sceneInfo);
                    startActivity(intent);
                }else if(v.getId() == R.id.item_btn){
                    runScene(sceneInfo);
                }
            }
        });
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Asks the service to run the scene on mNid behind a loading dialog that closes on completion
     * or error, with the error message shown as a toast. With no service the call does nothing.
     */
    private void runScene(NHSceneInfo sceneInfo){
        if(mService != null){
            showLoadingDialog();
            mService.runScene(mNid, sceneInfo.getId()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                        @Override
                        public void onNext(Unit bytes) {
                        }
                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                        }
                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    @Override
    public void initUIData() {
        super.initUIData();

        // Each scene-change event from the service rebuilds the grid and reloads the list from
        // memory, with no remote fetch.
        addDisposable(mService.subscribeSceneChangeListener()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit bytes) throws Exception {
                requestInfo(false);
            }
        }));

        // Visibility is set from the current adapter contents before any data arrives;
        // requestInfo(true) then loads the grid and fetches scenes remotely.
        checkSize();
        requestInfo(true);
    }

    /**
     * Empties both lists through their adapters and recomputes visibility, so the empty view is
     * shown again once both adapters report zero.
     */
    @Override
    protected void clearData() {
        mDatas.clear();
        mListAdapter.refreshData(mDatas);

        mOutDatas.clear();
        mGridAdapter.refreshData(mOutDatas);
        checkSize();
    }

    /**
     * The grid and its custom tag share visibility, the list layout follows the list adapter
     * alone, and the empty view needs both counts at zero. For example, three panel buttons and no
     * scenes shows the grid and tag and hides the list layout and empty view.
     */
    private void checkSize() {

        if (mGridAdapter.getCount() > 0) {
            mGridView.setVisibility(View.VISIBLE);
            mCustomTag.setVisibility(View.VISIBLE);
        } else {
            mGridView.setVisibility(View.GONE);
            mCustomTag.setVisibility(View.GONE);
        }

        if (mListAdapter.getCount() > 0) {
            mListViewLayout.setVisibility(View.VISIBLE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
        }

        if (mListAdapter.getCount() <= 0 && mGridAdapter.getCount() <= 0) {
            mNoneView.setVisibility(View.VISIBLE);
        } else {
            mNoneView.setVisibility(View.GONE);
        }
    }

    /**
     * isToast picks the list source. True fetches scenes from the service and toasts any error,
     * while false copies the service's in-memory list. Either way the grid is read synchronously.
     */
    @Override
    protected void requestInfo(boolean isToast) {
        requestGrid();
        requestList(isToast);
    }

    private void requestGrid() {
        if (mService != null) {

            // Only Panel devices are read, and each is kept only if its type id and function type
            // map to PanelScene.
            ArrayList<OutDevice> outDevices = (ArrayList<OutDevice>) mService.getAllListByDevType
                    (DevTypeEnum.Panel, FavoriteType.dev, false);

            // Cleared before the null check, so a null result empties the grid instead of keeping
            // stale buttons.
            mOutDatas.clear();

            if (outDevices != null) {
                List<OutDevice> list = new ArrayList<>();
                for (OutDevice outDevice : outDevices) {
                    DevSubTypeEnum typeEnum = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(),
                            outDevice.getFunctionType());
                    if (typeEnum == DevSubTypeEnum.PanelScene) {
                        list.add(outDevice);
                    }
                }
                // Sorting a separate list and then adding it keeps mOutDatas, the list the adapter
                // holds, as the same object.
                Collections.sort(list, comparator);
                mOutDatas.addAll(list);
            }

            mGridAdapter.refreshData(mOutDatas);

            checkSize();
        }
    }

    private void requestList(boolean isToast) {
        // Without a service or node id there is nothing to load, so only the refresh spinner is
        // stopped.
        if (mService == null || mNid == null) {
            mRefreshLayout.setRefreshing(false);
        } else {
            if (isToast) {
                mService.getSceneList(mNid).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<NHSceneInfo[]>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(NHSceneInfo[] sceneArray) {
                                // A null array yields an empty list, which clears the shown
                                // scenes.
                                List<NHSceneInfo> list = new ArrayList<>();
                                if (sceneArray != null) {
                                    for (NHSceneInfo scene : sceneArray) {
                                        list.add(scene);
                                    }
                                }
                                mDatas.clear();
                                mDatas.addAll(list);
                                mListAdapter.refreshData(mDatas);
                                // The spinner is stopped here and in onError, because onComplete
                                // does nothing.
                                mRefreshLayout.setRefreshing(false);
                                checkSize();
                            }

                            @Override
                            public void onError(Throwable e) {
                                showToastMsg(e.getMessage());
                                mRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                // In-memory path: no request is made and no error toast can appear; a null list
                // also clears the shown scenes.
                List<NHSceneInfo> list = mService.getSceneMemList();

                mDatas.clear();
                if (list != null) {
                    for (NHSceneInfo scene : list) {
                        mDatas.add(scene);
                    }
                }

                mListAdapter.refreshData(mDatas);
                mRefreshLayout.setRefreshing(false);
                checkSize();
            }
        }

    }

    /**
     * Ids of devices with a control command in flight. writeValue adds the id before sending, and
     * the observer removes it on error or completion, so repeated taps on one device are dropped
     * meanwhile.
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

    private void writeValue(final OutDevice outDevice, WifiCmdEnum wifiCmd, final Object value,
                            NHCPValueType valueType) {
        // Skipped when there is no service or when this device's id is already pending.
        if (mService != null && !isSync(outDevice.getId())) {
            showLoadingDialog();
            addSync(outDevice.getId());

            Logger.d(getLOGTAG(), "controlDeviceState:" + outDevice.getAddr() + "," + value.toString());
            mService.controlDeviceState(mNid, outDevice.getAddr(), wifiCmd, value, valueType)
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(Unit bytes) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            removeSync(outDevice.getId());
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            removeSync(outDevice.getId());

                            // For a BoolEnum value, the button is marked on by address, then code
                            // 254 with that address is handed to handleMessageDelay with 1500L.
                            // mHandler's 254 branch sets the same address back to off.
                            if (value instanceof BoolEnum) {
                                mGridAdapter.putState(outDevice.getAddr(), (BoolEnum) value == BoolEnum.Yes);
                                handleMessageDelay(mHandler, 254, outDevice.getAddr(), 1500L);
                            }
                        }
                    });
        }
    }

    /**
     * Codes used by this fragment: 255 reloads the list from memory, 254 sets the button whose
     * address is in msg.obj to off, and 253 rebuilds the grid. Other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 255) {
                requestList(false);
            }else if (msg.what == 254) {
                mGridAdapter.putState((String) msg.obj, false);
            }else if(msg.what==253){
                requestGrid();
            }
        }
    };

    /**
     * Registers with UIObserver so the scene and device callbacks below reach this fragment;
     * removeListener undoes it.
     */
    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
    }

    /**
     * Scene updates and deletions both reload the list from memory via code 255; the deleted id is
     * not used.
     */
    @Override
    public void onUpdateScene() {
        handleEmptyMessage(mHandler,255);
    }

    @Override
    public void onDeleteScene(String id) {
        handleEmptyMessage(mHandler,255);
    }

    /**
     * Device edits and deletions rebuild only the grid via code 253, since the grid is the part
     * built from devices.
     */
    @Override
    public void onEditDevice(String nid, String id) {
        handleEmptyMessage(mHandler,253);
    }

    @Override
    public void onDeleteDevice(String nid, String id) {
        handleEmptyMessage(mHandler,253);
    }
}
