/*
 * Lists the areas of one floor of one gateway with the number of devices, scenes, linkages and
 * timers in each, and opens SecondActivity for a tapped area. The gateway id, floor id and floor
 * name come from the arguments built by RoomFragment. requestInfo reloads the areas into mData,
 * requestNum stores per-area counts in the adapter, and notifyDataChange hands mData to the
 * adapter; page selection runs all three in that order. UIObserver device, scene and reactor
 * events, like the scene and linkage streams, only recount and refresh.
 */
package com.sn.nhui.fragment.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sn.framework.base.rx.BaseRxFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.tab.OnTabStripChangeListener;
import com.sn.nh.gen.NHLinkageInfo;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.NHSecondModel;
import com.sn.nh.gen.NHTimerInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.SecondActivity;
import com.sn.nhui.adapter.phone.RoomListAdapter;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

@Deprecated
public class RoomListPageFragment extends BaseRxFragment implements OnTabStripChangeListener, UIObservable.IAddDevice,
        UIObservable.ISceneListener, UIObservable.IReactorListener{
    ListView mListView;
    View mShadow;

    RoomListAdapter mAdapter;
    /**
     * Area list shared by requestInfo, requestNum and notifyDataChange; each reload clears and
     * refills it instead of replacing it.
     */
    List<NHSecondModel> mData;

    String mNid;
    String mFloorId;
    String mName;

    @Override
    public void initBundle(Bundle parms) {
        this.mName = parms.getString(IntentKey.name.getKey());
        this.mNid = parms.getString(IntentKey.id.getKey());
        this.mFloorId = parms.getString(IntentKey.floorId.getKey());
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_room_list_page;
    }

    /**
     * Does nothing until the fragment reports itself initialised. Areas come from the service for
     * mNid and mFloorId, and a null result leaves the list empty. Visibility is decided from the
     * adapter's count, read before notifyDataChange passes the new list on.
     */
    public void requestInfo() {
        if(isIsInit()) {
            mData.clear();
            if(mService != null) {
                NHSecondModel[] areas = mService.getAreas(mNid, mFloorId);
                if (areas != null) {
                    List<NHSecondModel> areaList = Arrays.asList(areas);
                    mData.addAll(areaList);
                }
            }
            if (mAdapter.getCount() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mShadow.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.GONE);
                mShadow.setVisibility(View.GONE);
            }
        }
    }

    public void notifyDataChange() {
        if(isIsInit()) {
            mAdapter.refreshData(mData);
        }
    }

    /**
     * Order matters: counts are computed for the freshly loaded areas before the adapter is
     * refreshed, so each row shows the counts of its own area.
     */
    public void requestInfoAndNotifyDataChange() {
        requestInfo();
        requestNum();
        notifyDataChange();
    }

    /**
     * For each area, asks the service four times, for devices, scenes, linkages and timers, and
     * stores each list size under the area id; a null list counts as 0. Three areas therefore cost
     * twelve service calls. Only the device query passes true as the last argument. Each result is
     * cast to ArrayList, so the service has to return that type.
     */
    private void requestNum() {
        if (mData != null) {
            for (NHSecondModel model : mData) {
                if(mService != null) {
                    ArrayList<OutDevice> outDevices = (ArrayList<OutDevice>) mService.getAllListByArea(mFloorId, model.getId(), FavoriteType.dev, true);
                    if (outDevices != null) {
                        mAdapter.putNum(model.getId(), outDevices.size());
                    } else {
                        mAdapter.putNum(model.getId(), 0);
                    }

                    ArrayList<NHSceneInfo> sceneInfos = (ArrayList<NHSceneInfo>) mService.getAllListByArea(mFloorId, model.getId(), FavoriteType.scene, false);
                    if (sceneInfos != null) {
                        mAdapter.putSceneNum(model.getId(), sceneInfos.size());
                    } else {
                        mAdapter.putSceneNum(model.getId(), 0);
                    }

                    ArrayList<NHLinkageInfo> linkageInfos = (ArrayList<NHLinkageInfo>) mService.getAllListByArea(mFloorId, model.getId(), FavoriteType.linkage, false);
                    if (linkageInfos != null) {
                        mAdapter.putLinkageNum(model.getId(), linkageInfos.size());
                    } else {
                        mAdapter.putLinkageNum(model.getId(), 0);
                    }

                    ArrayList<NHTimerInfo> timerInfos = (ArrayList<NHTimerInfo>) mService.getAllListByArea(mFloorId, model.getId(), FavoriteType.timer, false);
                    if (timerInfos != null) {
                        mAdapter.putTimerNum(model.getId(), timerInfos.size());
                    } else {
                        mAdapter.putTimerNum(model.getId(), 0);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initViews(View view) {

        mShadow = view.findViewById(R.id.shadow);
        mListView = (ListView) view.findViewById(R.id.listView);
        // The list exists before the adapter so the adapter can be built around it.
        mData = new ArrayList<>();

        requestInfo();

        // Counts are filled right after the adapter is created, since requestNum writes into it.
        mAdapter = new RoomListAdapter(mContext, mData);
        requestNum();
        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                NHSecondModel mSecondModel = (NHSecondModel) obj;
                Intent intent = new Intent(mContext, SecondActivity.class);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                intent.putExtra(IntentKey.floorId.getKey(), mFloorId);
                intent.putExtra(IntentKey.areaId.getKey(), mSecondModel.getId());
                String floorName = mName;
                String areaName = LableUtils.getLableText(mContext, mSecondModel.getNameIntl());
                // The title joins the floor and area names with " / ", and a blank part becomes
                // empty; floor "1F" with an unresolved area name gives "1F / ".
                intent.putExtra(IntentKey.name.getKey(), (StringUtils.isEmpty(floorName) ? "" : floorName) + " / " + (StringUtils.isEmpty(areaName) ? "" : areaName));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initUIData() {
        if (mService != null) {
            // Scene and linkage changes only recount and redraw the areas already loaded; the area
            // list itself is not reloaded.
            addDisposable(mService.subscribeSceneChangeListener().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {
                @Override
                public void accept(Unit unit) throws Exception {
                    requestNum();
                    notifyDataChange();
                }
            }));
            addDisposable(mService.subscribeLinkageChangeListener().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {
                @Override
                public void accept(Unit unit) throws Exception {
                    requestNum();
                    notifyDataChange();
                }
            }));
        }
    }

    /**
     * Every device, scene and reactor event below posts this message, and each one leads to a
     * recount followed by an adapter refresh.
     */
    private static final int MSG_DEV_CHANGE = 0xff;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DEV_CHANGE) {
                requestNum();
                notifyDataChange();
            }

        }
    };

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        // Drops delayed recounts so none runs after the fragment stops listening.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called by RoomFragment when this tab becomes current, including the first tab after the tabs
     * are rebuilt; does the full reload, not just a recount.
     */
    @Override
    public void onPageSelected() {
        requestInfoAndNotifyDataChange();
    }

    /**
     * The gateway and parent ids are ignored, so every floor page schedules a recount after a
     * delay of 1500.
     */
    @Override
    public void onAddDevice(String nid, String parentId) {
        handleEmptyMessageDelay(mHandler, MSG_DEV_CHANGE, 1500);
    }

    /**
     * Scene and reactor updates and deletions get the same delayed recount as device additions.
     */
    @Override
    public void onUpdateScene() {
        handleEmptyMessageDelay(mHandler, MSG_DEV_CHANGE, 1500);
    }

    @Override
    public void onDeleteScene(String id) {
        handleEmptyMessageDelay(mHandler, MSG_DEV_CHANGE, 1500);
    }

    @Override
    public void onUpdateReactor() {
        handleEmptyMessageDelay(mHandler, MSG_DEV_CHANGE, 1500);
    }

    @Override
    public void onDeleteReactor(String id) {
        handleEmptyMessageDelay(mHandler, MSG_DEV_CHANGE, 1500);
    }

}
