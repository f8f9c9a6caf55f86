/*
 * Shows one row per DeviceType value with counts of devices, scenes, linkages and timers taken
 * from mService. The row click opens SecondActivity for the current gateway id, and the title-bar
 * button opens the add-sub-device screen. mNid is the shared state: it is seeded from the
 * service's current gateway, replaced on every gateway emission, and cleared when the gateway list
 * becomes empty. The gateway, scene and linkage streams, the gateway list and the UIObserver
 * callbacks all end in requestNum. The UIObserver callbacks reach it later, through mHandler.
 */
package com.sn.nhui.fragment.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sn.framework.base.rx.BaseRxTitleBarFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.nh.gen.NHLinkageInfo;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.NHTimerInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.FavoriteType;
import com.sn.nh.model.NHGateway;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.SecondActivity;
import com.sn.nhui.adapter.phone.DeviceTypeAdapter;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * 设备列表
 */
@Deprecated
public class DeviceFragment extends BaseRxTitleBarFragment implements UIObservable.IAddDevice, UIObservable.ISceneListener, UIObservable.IReactorListener {
    /**
     * Current gateway id; while null, row clicks and the add button do nothing, though counts are
     * still refreshed.
     */
    String mNid;
    ListView mListView;
    /**
     * Fixed-size list in DeviceType.values() order, shared with the adapter and iterated by
     * requestNum to fill the per-type counts.
     */
    List<DeviceType> mDatas;
    DeviceTypeAdapter mAdapter;

    /**
     * Only message code 0xff is acted on, running requestNum on the handler's thread; it is the
     * target of the delayed sends in the UIObservable callbacks below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0xff) {
                requestNum();
            }
        }
    };

    @Override
    protected void initViewsWithoutTitleBar(View view) {
        // requestNum dereferences mDatas and mAdapter, so these must be built before requestNum is
        // first called from initUIData or a callback.
        mDatas = Arrays.asList(DeviceType.values());
        mListView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new DeviceTypeAdapter(mContext, mDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                // The extras carry the gateway id, the DeviceType's string form and its localized
                // display name, resolved here from the resource id returned by getName.
                DeviceType deviceType = (DeviceType) obj;
                if (mNid != null) {
                    Intent intent = new Intent(mContext, SecondActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    intent.putExtra(IntentKey.type.getKey(), deviceType.toString());
                    String name = mContext.getString(deviceType.getName());
                    intent.putExtra(IntentKey.name.getKey(), name);
                    startActivity(intent);
                }
            }
        });

        // Adds a plus icon whose click opens the add-sub-device flow for the current gateway, and
        // does nothing while mNid is null.
        getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNid != null) {
                    UIToUtils.toAddSubDevice(mContext, mNid);
                }
            }
        });
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_device;
    }

    @Override
    public void initUIData() {
        // Without a current-gateway holder, mNid keeps its previous value and none of the three
        // streams below is subscribed; only the gateway list listener and one initial count still
        // run.
        if (mService.getNowGateWay() != null) { //本地网关
            NHGateway nhGateway = mService.getNowGateWay().getValue();
            // Reads the holder's present value first so the requestNum call at the end of this
            // method already sees the right mNid, before any emission arrives.
            if (nhGateway != null)
                mNid = nhGateway.getNid();
            else
                mNid = null;
            addDisposable(mService.getNowGateWay().getObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<NHGateway>() {
                        @Override
                        public void accept(NHGateway nhGateway) throws Exception {
                            // Each emitted gateway replaces mNid and triggers a full recount.
                            mNid = nhGateway.getNid();
                            requestNum();
                        }
                    }));
            // Scene and linkage changes only trigger a recount; mNid is left unchanged.
            addDisposable(mService.subscribeSceneChangeListener()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Unit>() {
                        @Override
                        public void accept(Unit unit) throws Exception {
                            requestNum();
                        }
                    }));
            addDisposable(mService.subscribeLinkageChangeListener()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Unit>() {
                        @Override
                        public void accept(Unit unit) throws Exception {
                            requestNum();
                        }
                    }));
        }
        // Subscribed whether or not a current-gateway holder exists, so losing every gateway still
        // clears mNid.
        addGatewayListDisposable();
        requestNum();
    }

    /**
     * 监听网关列表变化
     */
    private void addGatewayListDisposable() {
        // Only an empty list has an effect: it clears mNid, disabling clicks, and recounts; a
        // non-empty list leaves mNid alone. The subscription is both bound to the lifecycle and
        // added to the disposables.
        if (mService != null && mService.getGateWayList() != null) {
            addDisposable(mService.getGateWayList().getObservable()
                    .compose(this.<ArrayList<NHGateway>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<NHGateway>>() {
                        @Override
                        public void accept(ArrayList<NHGateway> nhGateways) throws Exception {
                            if (nhGateways.size() == 0) {
                                mNid = null;
                                requestNum();
                            }
                        }
                    }));
        }
    }

    /**
     * For each type it runs four queries, devices (last argument true) and then scenes, linkages
     * and timers (false), and stores each list size, with a null list counting as 0. Example: a
     * type with 3 devices and a null scene list gives putNum 3 and putSceneNum 0. With mService
     * null, no count is written, but the adapter is still notified once at the end.
     */
    private void requestNum() {
        for (DeviceType device : mDatas) {
            if (mService != null) {
                //开关
                ArrayList<OutDevice> arrayList = (ArrayList<OutDevice>) mService.getAllListByDevType(device.getType(), FavoriteType.dev, true);
                if (arrayList != null) {
                    mAdapter.putNum(device, arrayList.size());
                }else
                    mAdapter.putNum(device, 0);

                //场景
                ArrayList<NHSceneInfo> sceneList = (ArrayList<NHSceneInfo>) mService.getAllListByDevType(device.getType(), FavoriteType.scene, false);
                if (sceneList != null)
                    mAdapter.putSceneNum(device, sceneList.size());
                else
                    mAdapter.putSceneNum(device, 0);

                //联动
                ArrayList<NHLinkageInfo> linkageList = (ArrayList<NHLinkageInfo>) mService.getAllListByDevType(device.getType(), FavoriteType.linkage, false);
                if (linkageList != null)
                    mAdapter.putLinkageNum(device, linkageList.size());
                else
                    mAdapter.putLinkageNum(device, 0);

                //定时
                ArrayList<NHTimerInfo> taskList = (ArrayList<NHTimerInfo>) mService.getAllListByDevType(device.getType(), FavoriteType.timer, false);
                if (taskList != null)
                    mAdapter.putTimerNum(device, taskList.size());
                else
                    mAdapter.putTimerNum(device, 0);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        // Drops pending 0xff messages so a deferred requestNum does not run after the listeners
        // are removed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAddDevice(String nid, String parentId) {
        // All five UIObservable callbacks ignore their arguments and ask for message 0xff after
        // 1500, so the recount runs later through mHandler.
        handleEmptyMessageDelay(mHandler, 0xff, 1500);
    }

    @Override
    public void onUpdateScene() {
        handleEmptyMessageDelay(mHandler, 0xff, 1500);
    }

    @Override
    public void onDeleteScene(String id) {
        handleEmptyMessageDelay(mHandler, 0xff, 1500);
    }

    @Override
    public void onUpdateReactor() {
        handleEmptyMessageDelay(mHandler, 0xff, 1500);
    }

    @Override
    public void onDeleteReactor(String id) {
        handleEmptyMessageDelay(mHandler, 0xff, 1500);
    }
}
