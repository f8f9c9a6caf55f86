/*
 * Shows the selected gateway's favorites on a home screen: a vertical list of devices, a
 * horizontal strip of scenes and scene panels, a weather panel and an offline banner. When the
 * gateway id arrives through SetUtils, requestInfo reads both favorite sets from mService and
 * refreshData sorts them by rank lists before filling the two adapters; readValue then pulls each
 * device's switch state. Taps send commands through writeValue, writeSceneValue or runScene, and
 * the shared mRequestSync set blocks a second command for the same id while one is in flight.
 * UIObserver callbacks and service streams trigger refreshes, often through mHandler message 0xff.
 * Network broadcasts and connection streams drive the offline banner and reconnect button.
 */
package com.sn.nhui.fragment.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.NetUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.MenuCancelDialog;
import com.sn.nh.Logger;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.manager.MyLocationManager;
import com.sn.nh.model.FavoriteType;
import com.sn.nh.model.NHGateway;
import com.sn.nh.model.SortType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AITypeActivity;
import com.sn.nhui.activity.phone.AddAIGWActivity;
import com.sn.nhui.activity.phone.GatewayListActivity;
import com.sn.nhui.activity.phone.HomeDeviceAddActivity;
import com.sn.nhui.activity.phone.HomeDeviceSortActivity;
import com.sn.nhui.activity.phone.HomeSceneAddActivity;
import com.sn.nhui.activity.phone.HomeSceneSortActivity;
import com.sn.nhui.adapter.phone.AreaDeviceListAdapter;
import com.sn.nhui.adapter.phone.HomeSceneReclerAdapter;
import com.sn.nhui.base.BaiduOpFragment;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.SetUtils;
import com.sn.nhui.utils.UIToUtils;
import com.sn.nhui.utils.ValueUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;

import static android.view.View.VISIBLE;

/**
 * Registered with UIObserver in addListener and removed in removeListener, so the four listener
 * callbacks at the end of the class only fire between those two calls.
 */
public class HomeFragment extends BaiduOpFragment implements UIObservable.IFavorite,
        UIObservable.IDevice, UIObservable.IAreaAddDevice, UIObservable.ISceneListener {


    View mNoneView;
    TextView mPageTitle;
    View mPageNextIcon;
    /**
     * Same list instance handed to mAdapter in its constructor; refreshData clears and refills it
     * in place rather than replacing it.
     */
    List<OutDevice> mDatas;
    AreaDeviceListAdapter mAdapter;
    ListView mListView;
    View mTagLayout;
    View mListViewLayout;
    RecyclerView mRecyclerView;
    HomeSceneReclerAdapter mReclerAdapter;
    /**
     * Holds a mix of OutDevice scene panels, NHSceneInfo scenes and String marker items
     * ("ITEM_ATHOME", "ITEM_OFFHOME", "ITEM_MORE"); the strip click handler branches on these
     * runtime types.
     */
    List<Object> mRecyclerDatas;
    MenuCancelDialog mMenuItemDialog;
    /**
     * Id of the current gateway, or null when none is selected; null switches showAddBtn to the
     * add-gateway layout and makes the title-bar add button open AITypeActivity directly.
     */
    String mNid;
    View mPageTitleLayout;
    View mAddBtn;
    View mValueLayout;
    TextView mHumiTextView;
    TextView mTempTextView;
    TextView mLocationTextView;
    TextView mQulityTextView;
    TextView mWeatherTextView;
    /**
     * Set to true by every requestInfo call through setHasScene and read only by showAddBtn to
     * decide whether the scene strip is visible.
     */
    boolean hasScene = false;
    /**
     * Taken from the size of the list in onGatewayList (0 for a null list); showAddBtn uses a
     * positive count to show the gateway-switch arrow and the device list.
     */
    int mGatewayCount;

    private MenuCancelDialog mAddMenuDialog;

    /**
     * Registered in registerConnectListener and unregistered in removeListener. When the network
     * comes back it reconnects only if the reconnect button is visible, so a reconnect already
     * showing its progress bar is not restarted; when the network is lost it shows the banner with
     * the network-disabled text and the button.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetUtils.isNetAlivable(mContext)) {
                    if (canConnect()) {
                        reConnect();
                    }
                } else {
                    updateOfflineTv(R.string.network_disabled);
                    setOfflineShow(true);
                    showOfflineBtn(true);
                }
            }
        }
    };

    private View mOfflineBtn;
    private ProgressBar mOfflinePbar;
    private TextView mOfflineTv;
    private View mOfflineView;
    /**
     * Chooses which actions mMenuItemDialog runs: set to true before the strip's "more" item opens
     * it, and to false before btn_more opens it.
     */
    boolean isScene = false;
    /**
     * Ids of devices or scenes with a command still in flight; added before the service call and
     * removed in onError or onComplete, so a repeat tap on the same item is ignored until the
     * first one finishes.
     */
    private Set<String> mRequestSync = new HashSet<>();


    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the fragment. Pending messages are cleared in removeListener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0xff is posted by the UIObserver callbacks to reload the favorites; 0xfd carries a
            // strip key in msg.obj from runScene or writeSceneValue and clears that item's
            // highlight.
            if (msg.what == 0xff) {
                requestInfo();
            } else if (msg.what == 0xfd) {
                mReclerAdapter.putState((String) msg.obj, false);
            }
        }
    };

    /**
     * Both data lists are created before the adapters that wrap them. showAddBtn runs last because
     * it touches the title, arrow, add button, strip, list and tag views, which must all be found
     * first.
     */
    @Override
    protected void initViewsWithoutTitleBar(View view) {
        mNoneView = view.findViewById(R.id.none_layout);
        TextView mNoneText = (TextView) view.findViewById(R.id.none_text);
        mNoneText.setText(R.string.none_tag_home);
        mPageTitleLayout = view.findViewById(R.id.page_title_layout);
        // Opens the gateway list only while showAddBtn has shown both the title and its arrow,
        // which happens when a gateway is selected and mGatewayCount is above zero.
        mPageTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageTitleLayout.getVisibility() == VISIBLE &&
                        mPageNextIcon.getVisibility() == VISIBLE) {
                    Intent intent = new Intent(mContext, GatewayListActivity.class);
                    startActivity(intent);
                }
            }
        });
        mDatas = new ArrayList<>();
        mRecyclerDatas = new ArrayList<>();
        initOffline(view);
        // With no gateway the add icon goes straight to AITypeActivity; with one it offers the
        // menu from createAddMenuDialog.
        getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick()) {
                    if (mNid == null) {
                        Intent intent = new Intent(mContext, AITypeActivity.class);
                        startActivity(intent);
                    } else {
                        DialogUtils.showDialog(mAddMenuDialog);
                    }
                }
            }
        });
        mPageTitle = (TextView) view.findViewById(R.id.page_title);
        mPageNextIcon = view.findViewById(R.id.page_title_next);
        mListView = (ListView) view.findViewById(R.id.listView);
        mListViewLayout = view.findViewById(R.id.listView_layout);
        mTagLayout = view.findViewById(R.id.tag_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Horizontal strip; recycling children on detach lets the RecyclerView return item views
        // to its pool when it is detached from the window.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new AreaDeviceListAdapter(mContext, mDatas);
        mReclerAdapter = new HomeSceneReclerAdapter(mContext, mRecyclerDatas);
        mListView.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mReclerAdapter);
        // Scene panel devices get a Switch=Yes command, scenes are run, and any other item is a
        // String marker.
        mReclerAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                if (obj instanceof OutDevice) {
                    OutDevice outDevice = (OutDevice) obj;
                    writeSceneValue(outDevice, WifiCmdEnum.Switch, BoolEnum.Yes,
                            NHCPValueType.string);
                } else if (obj instanceof NHSceneInfo) {
                    NHSceneInfo info = (NHSceneInfo) obj;
                    runScene(info);
                } else {
                    // Item 0 is a String only when refreshData found no panels or scenes and
                    // inserted the placeholders. In that case any marker opens add-scene;
                    // otherwise, for example with [sceneA, "ITEM_MORE"], the marker opens the menu
                    // in scene mode.
                    Object objone = mReclerAdapter.getItem(0);
                    if (objone instanceof String) {
                        toAddScene();
                    } else {
                        isScene = true;
                        DialogUtils.showDialog(mMenuItemDialog);
                    }
                }
            }
        });


        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                // The cast assumes every item in mAdapter is an OutDevice; the clicked child
                // view's id picks the action.
                OutDevice device = (OutDevice) obj;
                if (view.getId() == R.id.item_layout) {
                    // The row opens a detail page only for devices ValueUtils accepts. The page
                    // gets the device, the gateway id and the adapter's current open state for
                    // that address.
                    if (ValueUtils.isAreaToNextPage(device)) {
                        Intent intent = new Intent(mContext, UIToUtils.getDeviceActivity(device));
                        IntentManager.putValue(intent, IntentKey.data.getKey(), device);
                        intent.putExtra(IntentKey.id.getKey(), mNid);
                        intent.putExtra(IntentKey.flag.getKey(),
                                mAdapter.isOpen(device.getAddr()));
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.item_check) {
                    // Toggles against the adapter's cached state: a device the adapter reports as
                    // open is sent No, anything else Yes, and writeValue stores the new state once
                    // the command completes.
                    writeValue(device, WifiCmdEnum.Switch,
                            mAdapter.isOpen(device.getAddr()) ? BoolEnum.No : BoolEnum.Yes,
                            NHCPValueType.string);
                } else if (view.getId() == R.id.item_left) {
                    // The three stop-style buttons send SwitchStop with the string values "0", "2"
                    // and "1". These are not BoolEnum, so writeValue leaves the cached switch
                    // state unchanged for them.
                    writeValue(device, WifiCmdEnum.SwitchStop, "0", NHCPValueType.string);
                } else if (view.getId() == R.id.item_mid) {
                    writeValue(device, WifiCmdEnum.SwitchStop, "2", NHCPValueType.string);
                } else if (view.getId() == R.id.item_right) {
                    writeValue(device, WifiCmdEnum.SwitchStop, "1", NHCPValueType.string);
                }
            }
        });
        mAddBtn = view.findViewById(R.id.btn_add_layout);
        mValueLayout = view.findViewById(R.id.value_layout);
        mHumiTextView = (TextView) view.findViewById(R.id.text_humi);
        mTempTextView = (TextView) view.findViewById(R.id.text_temp);
        mLocationTextView = (TextView) view.findViewById(R.id.text_location);
        mQulityTextView = (TextView) view.findViewById(R.id.text_quality);
        mWeatherTextView = (TextView) view.findViewById(R.id.text_weather);
        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick()) {
                    Intent intent = new Intent(mContext, AITypeActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only when the adapter reports more than one row; with zero or one
                // row, for example a single device, btn_more goes straight to the add-device page.
                if (mAdapter.getCount() > 1) {
                    isScene = false;
                    DialogUtils.showDialog(mMenuItemDialog);
                } else {
                    toAddDevice();
                }
            }
        });
        // refreshName reads the service's current gateway, not mNid, so it can run before the
        // assignment. requestInfo must run after it so the favorites are fetched for the new id,
        // and showAddBtn then uses the mGatewayCount last reported by onGatewayList.
        SetUtils.addNidListener(this, mService, new SetUtils.INidListener() {
            @Override
            public void onNidChange(String nid) {
                refreshName();
                mNid = nid;
                requestInfo();
                showAddBtn();
            }

            @Override
            public void onGatewayList(ArrayList<NHGateway> list) {
                if (list != null) {
                    mGatewayCount = list.size();
                } else {
                    mGatewayCount = 0;
                }
            }
        });
        // Uses whatever mNid holds at this point, which is null unless the listener has already
        // reported a gateway.
        showAddBtn();
        createMenuItem();
        createAddMenuDialog();
    }

    /**
     * The gateway id is passed to each add and sort page under the id key, so these pages act on
     * the gateway shown here; toSortScene, toSortDevice and toAddDevice below follow the same
     * pattern.
     */
    private void toAddScene() {
        Intent intent = new Intent(mContext, HomeSceneAddActivity.class);
        intent.putExtra(IntentKey.id.getKey(), mNid);
        startActivity(intent);
    }

    private void toSortScene() {
        Intent intent = new Intent(mContext, HomeSceneSortActivity.class);
        intent.putExtra(IntentKey.id.getKey(), mNid);
        startActivity(intent);
    }

    private void toSortDevice() {
        Intent intent = new Intent(mContext, HomeDeviceSortActivity.class);
        intent.putExtra(IntentKey.id.getKey(), mNid);
        startActivity(intent);
    }

    private void toAddDevice() {
        Intent intent = new Intent(mContext, HomeDeviceAddActivity.class);
        intent.putExtra(IntentKey.id.getKey(), mNid);
        startActivity(intent);
    }

    /**
     * Falls back to the generic title only when the service or its gateway holder is missing. When
     * the holder exists but has no gateway or name, the title keeps its previous text.
     */
    private void refreshName() {
        if (mService != null && mService.getNowGateWay() != null) {
            NHGateway nhGateway = mService.getNowGateWay().getValue();
            if (nhGateway != null && nhGateway.getName() != null) {
                mPageTitle.setText(nhGateway.getName().getValue());
            }
        } else {
            mPageTitle.setText(R.string.smart_home);
        }
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }

    /**
     * Both subscriptions go through addDisposable and only start if mService is present at this
     * point.
     */
    @Override
    public void initUIData() {
        if (mService != null) {
            addDisposable(mService.subscribeWeatherListener().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MyLocationManager.SimpleWeather>() {
                        @Override
                        public void accept(MyLocationManager.SimpleWeather simpleWeather)
                                throws Exception {
                            if (simpleWeather != null) {
                                mValueLayout.setVisibility(VISIBLE);
                                // Temperature gets a Celsius suffix appended; quality, weather and
                                // location are only overwritten when non-null, so an update
                                // without them keeps the earlier text.
                                mTempTextView.setText(simpleWeather.getTemp() + "℃");
                                mHumiTextView.setText(simpleWeather.getHumi());
                                if (simpleWeather.getQuality() != null) {
                                    mQulityTextView.setText(simpleWeather.getQuality());
                                }
                                if (simpleWeather.getWeather() != null) {
                                    mWeatherTextView.setText(simpleWeather.getWeather());
                                }
                                if (simpleWeather.getLocation() != null) {
                                    mLocationTextView.setText(simpleWeather.getLocation());
                                }
                            }
                        }
                    }));
            // Any scene change reported by the service reloads the whole home view, not just the
            // strip.
            addDisposable(mService.subscribeSceneChangeListener()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Unit>() {
                        @Override
                        public void accept(Unit aVoid) throws Exception {
                            requestInfo();
                        }
                    }));
        }
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    /**
     * Returning to the foreground retries the connection only while the banner's reconnect button
     * is showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (canConnect()) {
            reConnect();
        }
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the registerReceiver call made from initViewsWithoutTitleBar. Android throws
        // if the receiver is not registered, so this relies on the views having been initialised
        // first.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected void toNext() {
        toAdd();
    }

    private void toAdd() {
        Intent intent = new Intent(mContext, AddAIGWActivity.class);
        startActivity(intent);
    }

    /**
     * Starts with the banner hidden. Through setOfflineShow(false) this also makes the button
     * invisible, so canConnect stays false until a disconnect shows the banner again.
     */
    private void initOffline(View view) {
        mOfflineView = view.findViewById(R.id.offline_content_layout);
        mOfflinePbar = (ProgressBar) view.findViewById(R.id.offline_reconnect_progress);
        mOfflineBtn = view.findViewById(R.id.offline_reconnect_btn);
        mOfflineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick()) {
                    reConnect();
                }
            }
        });
        mOfflineTv = (TextView) view.findViewById(R.id.offline_hint);
        setOfflineShow(false);
        registerConnectListener();
    }

    /**
     * Listens both for Android connectivity broadcasts and for the service's web and local
     * connection streams, all delivered on the main thread.
     */
    private void registerConnectListener() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mReceiver, mFilter);
        if (mService != null) {
            addDisposable(mService.subscribeWebConnectListener()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Pair<Boolean, String>>() {
                @Override
                public void accept(Pair<Boolean, String> booleanStringPair) throws Exception {
                    // A web connection success hides the banner and reloads data. A failure shows
                    // the banner with its button and toasts the attached message when there is
                    // one.
                    if (booleanStringPair.getFirst()) {
                        Logger.d(getLOGTAG(), "subscribeWebConnectListener=true");
                        setOfflineShow(false);
                        requestInfo();
                    } else {
                        Logger.d(getLOGTAG(), "subscribeWebConnectListener=false");
                        setOfflineShow(true);
                        if (booleanStringPair.getSecond() != null) {
                            showToastMsg(booleanStringPair.getSecond());
                        }
                    }
                }
            }));
            addDisposable(mService.subscribeLocalConnectListener()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Pair<Boolean, String>>() {
                @Override
                public void accept(Pair<Boolean, String> booleanStringPair) throws Exception {
                    // selectId stays null with no current gateway; equals(null) is then false, so
                    // local connection events are ignored until a gateway is selected.
                    String selectId = null;
                    if (mService != null && mService.getNowGateWay() != null &&
                            mService.getNowGateWay().getValue() != null) {
                        selectId = mService.getNowGateWay().getValue().getNid();
                    }
                    if (booleanStringPair.getSecond() != null &&
                            booleanStringPair.getSecond().equals(selectId)) {
                        // Only a local success for the current gateway reloads data; a local
                        // failure is just logged and leaves the banner alone.
                        if (booleanStringPair.getFirst()) {
                            Logger.d(getLOGTAG(), "subscribeLocalConnectListener=true");
                            requestInfo();
                        } else {
                            Logger.d(getLOGTAG(), "subscribeLocalConnectListener=false");
                        }
                    }
                }
            }));
        }
    }

    /**
     * Runs synchronously on the caller's thread, normally the main thread through the handler or
     * UI callbacks. Both favorite lists are read for the current mNid and passed on as one
     * refresh.
     */
    private void requestInfo() {
        if (mService != null) {
            setHasScene();
            final List<OutDevice> outDevices =
                    (ArrayList) mService.fetchFavorite(mNid, FavoriteType.dev);
            final ArrayList<NHSceneInfo> sceneInfos = (ArrayList) mService.fetchFavorite(mNid, FavoriteType.scene);
            refreshData(outDevices, sceneInfos);
        }
    }

    private void setHasScene() {
        hasScene = true;
    }

    /**
     * Only area devices are kept. Those of subtype PanelScene go to llist for the strip next to
     * the scenes, and the rest go to list for the vertical list. The two rank fetches complete
     * independently, so the strip and the list may update in either order.
     */
    private void refreshData(List<OutDevice> outDevices, ArrayList<NHSceneInfo> sceneInfos) {
        final List<OutDevice> list = new ArrayList<>();
        final List<OutDevice> llist = new ArrayList<>();
        final List<NHSceneInfo> sList = new ArrayList<>();
        if (outDevices != null) {
            for (OutDevice e : outDevices) {
                if (ValueUtils.isAreaDevice(e)) {
                    if (ValueUtils.getDevSubTypeEnum(e) == DevSubTypeEnum.PanelScene) {
                        llist.add(e);
                    } else {
                        list.add(e);
                    }
                }
            }
        }
        if (sceneInfos != null) {
            sList.addAll(sceneInfos);
        }
        if (mService != null) {
            mService.fetchRankList(mNid, SortType.Scene).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ArrayList<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<String> rankList) {
                            // SetUtils merges panels and scenes into one ranked list. With nothing
                            // to show, the two placeholder markers are added, and "ITEM_MORE" is
                            // appended in every case. An empty home therefore yields
                            // ["ITEM_ATHOME", "ITEM_OFFHOME", "ITEM_MORE"].
                            final List<Object> results =
                                    SetUtils.getSortList(llist, sList, rankList);
                            mRecyclerDatas.clear();
                            mRecyclerDatas.addAll(results);
                            if (mRecyclerDatas.size() == 0) {
                                mRecyclerDatas.add("ITEM_ATHOME");
                                mRecyclerDatas.add("ITEM_OFFHOME");
                            }
                            mRecyclerDatas.add("ITEM_MORE");
                            mReclerAdapter.refreshData(mRecyclerDatas);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            mService.fetchRankList(mNid, SortType.Device).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ArrayList<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<String> rankList) {
                            // Refills the adapter's shared list and swaps the list with the empty
                            // view by row count. It then reads the live switch state of every
                            // shown device, one readValue call per row.
                            final List<OutDevice> results = SetUtils.getSortList(list, rankList);
                            mDatas.clear();
                            mDatas.addAll(results);
                            mAdapter.refreshData(mDatas);
                            if (mAdapter.getCount() > 0) {
                                mListViewLayout.setVisibility(VISIBLE);
                                mNoneView.setVisibility(View.GONE);
                            } else {
                                mListViewLayout.setVisibility(View.GONE);
                                mNoneView.setVisibility(VISIBLE);
                            }
                            Logger.d(getLOGTAG(), "refresh and read value");
                            for (OutDevice e : mDatas) {
                                readValue(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Hides the reconnect button and shows the progress bar, so canConnect returns false and
     * further reconnect triggers are skipped until the banner is shown again.
     */
    private void reConnect() {
        if (mService != null) {
            Logger.d(getLOGTAG(), "reConnect");
            mService.autoConnect();
            showOfflineBtn(false);
        }
    }

    /**
     * True only when the offline banner's button is visible, meaning the banner is up and no
     * reconnect is in progress.
     */
    private boolean canConnect() {
        return mOfflineBtn != null && mOfflineBtn.getVisibility() == VISIBLE;
    }

    /**
     * Button and progress bar are mutually exclusive. INVISIBLE rather than GONE keeps the
     * button's space so the banner layout does not shift.
     */
    private void showOfflineBtn(boolean isShow) {
        if (isShow) {
            mOfflineBtn.setVisibility(VISIBLE);
            mOfflinePbar.setVisibility(View.GONE);
        } else {
            mOfflineBtn.setVisibility(View.INVISIBLE);
            mOfflinePbar.setVisibility(VISIBLE);
        }
    }

    private void updateOfflineTv(int id) {
        if (mOfflineTv != null) {
            mOfflineTv.setText(id);
        }
    }

    /**
     * Hiding the banner also switches it to its progress-bar state through showOfflineBtn(false),
     * so canConnect becomes false whenever the banner is hidden.
     */
    private void setOfflineShow(boolean isShow) {
        Logger.d(getLOGTAG(), "setOfflineShow=" + isShow);
        if (mOfflineView != null) {
            if (isShow) {
                mOfflineView.setVisibility(VISIBLE);
                showOfflineBtn(true);
            } else {
                mOfflineView.setVisibility(View.GONE);
                showOfflineBtn(false);
            }
        }
    }

    /**
     * Coming back into view retries the connection if the button is showing and always reloads
     * favorites, since updates may have arrived while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (canConnect()) {
                reConnect();
            }
            requestInfo();
        }
    }

    /**
     * ValueUtils picks the commands to read from the device's type and function; a null result
     * means nothing is read. Only Switch results update the adapter: the device counts as open
     * when the value equals SwitchCmdValue.open's key.
     */
    private void readValue(final OutDevice outDevice) {
        WifiCmdEnum[] wifiCmdEna =
                ValueUtils.getDeviceSimpleCmd(outDevice.getDevTypeId(), outDevice.getFunctionType());
        if (mService != null && wifiCmdEna != null) {
            mService.readDeviceState(mNid, outDevice.getAddr(), wifiCmdEna)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHControlPointModel[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(NHControlPointModel[] value) {
                            if (value != null) {
                                for (NHControlPointModel model : value) {
                                    WifiCmdEnum oidEnum = Extra_UIKt.OidStr2OidEnum(model.getOid());
                                    if (oidEnum == WifiCmdEnum.Switch) {
                                        com.sn.framework.utils.Logger.d(getLOGTAG(), "readValue:" + outDevice.getName() +
                                                "," + model.getValue().getValue());
                                        mAdapter.putState(outDevice.getAddr(),
                                                SwitchCmdValue.open.getKey()
                                                        .equals(model.getValue().getValue()));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed read is only logged, so the row keeps whatever state the
                            // adapter already had.
                            com.sn.framework.utils.Logger.w(getLOGTAG(), "readValue error:" + outDevice.getName()
                                    + "," + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Position 0 adds and position 1 sorts, applied to scenes or devices according to isScene. Any
     * tap, including other positions, dismisses the dialog.
     */
    private void createMenuItem() {
        mMenuItemDialog = DialogUtils.createMenuDialog(mContext,
                Arrays.asList(getResources().getStringArray(R.array.menu_home)),
                new OnItemListener() {
                    @Override
                    public void OnItemClick(View view, int position, Object obj) {
                        if (position == 0) {
                            if (isScene) {
                                toAddScene();
                            } else {
                                toAddDevice();
                            }
                        } else if (position == 1) {
                            if (isScene) {
                                toSortScene();
                            } else {
                                toSortDevice();
                            }
                        }
                        DialogUtils.dismissDialog(mMenuItemDialog);
                    }
                });
    }

    /**
     * Position 0 starts the AI device type page and position 1 the sub-device add flow for the
     * current gateway; the dialog closes after any tap.
     */
    private void createAddMenuDialog() {
        mAddMenuDialog = new MenuCancelDialog(mContext, R.style.DefaultDialogStyle);
        mAddMenuDialog.refreshData(Arrays.asList(
                mContext.getResources().getStringArray(R.array.menu_home_add)));
        mAddMenuDialog.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                if (position == 0) {
                    Intent intent = new Intent(mContext, AITypeActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    UIToUtils.toAddSubDevice(mContext, mNid);
                }
                DialogUtils.dismissDialog(mAddMenuDialog);
            }
        });

    }

    private void addSync(String id) {
        mRequestSync.add(id);
    }

    private boolean isSync(String id) {
        return mRequestSync.contains(id);
    }

    private void removeSync(String id) {
        mRequestSync.remove(id);
    }

    private void removeAllKey() {
        mRequestSync.clear();
    }

    /**
     * Ignored when the service is missing or this device id is already locked. value must be
     * non-null because its toString is logged. Only BoolEnum values update the cached state on
     * completion, for example a No sent to an open device stores false for its address.
     */
    private void writeValue(final OutDevice outDevice, WifiCmdEnum ena, Object value,
                            NHCPValueType type) {
        if (mService != null && !isSync(outDevice.getId())) {
            showLoadingDialog();
            addSync(outDevice.getId());
            com.sn.framework.utils.Logger.d(getLOGTAG(), "controlDeviceState:" + outDevice.getAddr() + ","
                    + value.toString());
            mService.controlDeviceState(mNid, outDevice.getAddr(), ena, value,
                    type).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Unit value) {

                        }

                        // On failure the error text is toasted and the lock released, leaving the
                        // cached switch state untouched.
                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                            removeSync(outDevice.getId());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            removeSync(outDevice.getId());
                            if (value instanceof BoolEnum) {
                                mAdapter.putState(outDevice.getAddr(), value == BoolEnum.Yes);
                            }
                        }
                    });
        }
    }

    /**
     * The service gets the raw scene id, while the lock and the strip highlight use the id derived
     * by ValueUtils.getHomeSceneId.
     */
    private void runScene(NHSceneInfo info) {
        if (mService != null) {
            final String hId = ValueUtils.getHomeSceneId(info.getId());
            if (!isSync(hId)) {
                showLoadingDialog();
                addSync(hId);
                mService.runScene(mNid, info.getId()).observeOn(AndroidSchedulers.mainThread())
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
                                removeSync(hId);
                            }

                            @Override
                            public void onComplete() {
                                dismissLoadingDialog();
                                removeSync(hId);
                                // Highlights the scene in the strip, then posts message 0xfd with
                                // the same key and a 1500 delay argument; the handler uses that
                                // message to clear the highlight.
                                mReclerAdapter.putState(hId, true);
                                handleMessageDelay(mHandler, 0xfd, hId, 1500);
                            }
                        });
            }
        }
    }

    /**
     * Same flow as writeValue, but used for scene panels in the strip. The lock is keyed by device
     * id while the highlight is keyed by device address, and a BoolEnum value sets the highlight
     * and schedules its reset through message 0xfd.
     */
    private void writeSceneValue(final OutDevice outDevice, WifiCmdEnum ena, Object value,
                                 NHCPValueType type) {
        if (mService != null && !isSync(outDevice.getId())) {
            showLoadingDialog();
            addSync(outDevice.getId());
            Logger.d(getLOGTAG(), "controlDeviceState:" + outDevice.getAddr() + ","
                    + value.toString());
            mService.controlDeviceState(mNid, outDevice.getAddr(), ena, value,
                    type).observeOn(AndroidSchedulers.mainThread())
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
                            removeSync(outDevice.getId());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            removeSync(outDevice.getId());
                            if (value instanceof BoolEnum) {
                                mReclerAdapter.putState(outDevice.getAddr(), value == BoolEnum.Yes);
                                handleMessageDelay(mHandler, 0xfd, outDevice.getAddr(), 1500);
                            }
                        }
                    });
        }
    }

    /**
     * Reloads at once, through message 0xff, only when the change concerns the shown gateway; the
     * favorite type is not checked.
     */
    @Override
    public void onFavorite(String nid, FavoriteType type) {
        if (StringUtils.equals(nid, mNid)) {
            handleEmptyMessage(mHandler, 0xff);
        }
    }

    /**
     * Edits, deletions and area additions on the shown gateway schedule a reload with a 1500 delay
     * argument instead of an immediate one.
     */
    @Override
    public void onEditDevice(String nid, String addr) {
        if (StringUtils.equals(nid, mNid)) {
            handleEmptyMessageDelay(mHandler, 0xff, 1500);
        }
    }

    @Override
    public void onDeleteDevice(String nid, String addr) {
        if (StringUtils.equals(nid, mNid)) {
            handleEmptyMessageDelay(mHandler, 0xff, 1500);
        }
    }

    @Override
    public void onAreaAddDevice(String nid, String addr) {
        if (StringUtils.equals(nid, mNid)) {
            handleEmptyMessageDelay(mHandler, 0xff, 1500);
        }
    }

    /**
     * With no gateway only the add button shows, and the title is INVISIBLE so the header keeps
     * its height. With a gateway the device list and arrow depend on mGatewayCount, and the strip
     * depends on hasScene.
     */
    private void showAddBtn() {
        boolean isShow = false;
        if (mNid == null) {
            isShow = true;
        }
        if (isShow) {
            mPageTitleLayout.setVisibility(View.INVISIBLE);
            mPageNextIcon.setVisibility(View.GONE);
            mAddBtn.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mListViewLayout.setVisibility(View.GONE);
            mTagLayout.setVisibility(View.GONE);
        } else {
            mPageTitleLayout.setVisibility(VISIBLE);
            mAddBtn.setVisibility(View.GONE);
            if (mGatewayCount > 0) {
                mPageNextIcon.setVisibility(VISIBLE);
                mListViewLayout.setVisibility(VISIBLE);
                mNoneView.setVisibility(View.GONE);
            } else {
                mPageNextIcon.setVisibility(View.GONE);
                mListViewLayout.setVisibility(View.GONE);
                mNoneView.setVisibility(VISIBLE);
            }
            mTagLayout.setVisibility(VISIBLE);
            if (hasScene) {
                mRecyclerView.setVisibility(VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scene updates and deletions schedule a reload without checking which gateway they belong to.
     */
    @Override
    public void onUpdateScene() {
        handleEmptyMessageDelay(mHandler, 0xff, 1500);
    }

    @Override
    public void onDeleteScene(String id) {
        handleEmptyMessageDelay(mHandler, 0xff, 1500);
    }
}
