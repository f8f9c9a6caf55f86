/*
 * Shows PanelScene panel devices and scene members as one checkable list, and turns the user's
 * choices into favorite additions and removals for mNid. refreshData adds the device rows first,
 * then the scene rows. For each kind it gives the adapter a start set of ids that were already
 * favorites, which also seeds the current selection that row clicks and allSelect work on. On
 * save, set differences between start and current pick out only the changed ids: new ids are added
 * and dropped ids are deleted, for devices and scenes separately. The screen then notifies
 * observers and closes.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.Logger;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.manager.DevTypeEnum;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.HomeSceneAddAdapter;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.ValueUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeSceneAddActivity extends BaseRxTitleBarActivity {

    String mNid;
    ListView mListView;
    HomeSceneAddAdapter mAdapter;
    /**
     * Holds OutDevice and NHSceneInfo rows side by side; every consumer tells them apart with
     * instanceof.
     */
    List<Object> mDatas = new ArrayList<Object>();
    View mNoneView;
    View mListViewLayout;

    /**
     * Passes every loaded device id to putMap and every scene id to putSceneMap. Nothing is stored
     * until save is pressed.
     */
    public void allSelect() {
        if (mDatas != null && mAdapter != null) {
            for (Object o : mDatas) {
                if (o instanceof OutDevice) {
                    OutDevice d = (OutDevice) o;
                    mAdapter.putMap(d.getId());
                } else if (o instanceof NHSceneInfo) {
                    NHSceneInfo info = (NHSceneInfo) o;
                    mAdapter.putSceneMap(info.getId());
                }
            }
        }
    }

    /**
     * Returns the ids in getSet that are absent from getStartSet, which are the device favorites
     * to add: with start {a, b} and current {b, c} it returns [c].
     */
    public List<String> getSelected() {
        List<String> list = new ArrayList<String>();
        if (mAdapter != null) {
            Set<String> set = mAdapter.getStartSet();
            Set<String> endSet = mAdapter.getSet();

            for (String key : endSet) {
                if (!set.contains(key)) {
                    list.add(key);
                }
            }
        }
        return list;
    }

    /**
     * The same difference for scenes: getSceneSet minus getStartSceneSet.
     */
    public List<String> getSceneSelected() {
        List<String> list = new ArrayList<String>();
        if (mAdapter != null) {
            Set<String> set = mAdapter.getStartSceneSet();
            Set<String> endSet = mAdapter.getSceneSet();

            for (String key : endSet) {
                if (!set.contains(key)) {
                    list.add(key);
                }
            }
        }
        return list;
    }

    /**
     * The reverse difference, getStartSet minus getSet, gives the ids to delete: with start {a, b}
     * and current {b, c} it returns [a]. An id in both sets appears in neither result, so
     * unchanged rows cause no service calls.
     */
    public List<String> getUnSelected() {
        List<String> list = new ArrayList<String>();
        if (mAdapter != null) {
            Set<String> set = mAdapter.getStartSet();
            Set<String> endSet = mAdapter.getSet();

            for (String key : set) {
                if (!endSet.contains(key)) {
                    list.add(key);
                }
            }
        }
        return list;
    }

    /**
     * Scene ids to delete: getStartSceneSet minus getSceneSet.
     */
    public List<String> getSceneUnSelected() {
        List<String> list = new ArrayList<String>();
        if (mAdapter != null) {
            Set<String> set = mAdapter.getStartSceneSet();
            Set<String> endSet = mAdapter.getSceneSet();

            for (String key : set) {
                if (!endSet.contains(key)) {
                    list.add(key);
                }
            }
        }
        return list;
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mNoneView = findViewById(R.id.none_layout);
        ((TextView) findViewById(R.id.none_text)).setText(R.string.none_tag_scene);
        // Two right-hand buttons are added to the title bar: select all first, then save.
        getTitleBar().addRightTextView(R.string.all_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelect();
            }
        });
        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four differences are computed from the adapter state at the moment of the
                // click, before any service call is made.
                List<String> selecteds = getSelected();
                List<String> unselecteds = getUnSelected();
                List<String> sceneSelecteds = getSceneSelected();
                List<String> sceneUnSelecteds = getSceneUnSelected();
                // For each kind, the add list and the delete list are disjoint by construction.
                // Observers are notified with FavoriteType.dev even when only scenes changed. The
                // screen closes whether or not a service is available.
                if (mService != null) {
                    mService.addFavoriteList(mNid, selecteds, FavoriteType.dev);
                    mService.addFavoriteList(mNid, sceneSelecteds, FavoriteType.scene);
                    mService.delFavoriteList(mNid, unselecteds, FavoriteType.dev);
                    mService.delFavoriteList(mNid, sceneUnSelecteds, FavoriteType.scene);
                    UIObserver.getInstance().notifyFavorite(mNid, FavoriteType.dev);
                }
                finish();
            }
        });
        ((TextView) findViewById(R.id.page_title)).setText(R.string.batch_add);

        mListView = findViewById(R.id.listView);
        mListViewLayout = findViewById(R.id.scrollView);
        mAdapter = new HomeSceneAddAdapter(this, mDatas);
        // A row click passes the row's id to check for a device or to checkScene for a scene;
        // other row types are ignored.
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View v, int pos, Object o) {
                if (o instanceof OutDevice) {
                    OutDevice d = (OutDevice) o;
                    mAdapter.check(d.getId());
                } else if (o instanceof NHSceneInfo) {
                    NHSceneInfo d = (NHSceneInfo) o;
                    mAdapter.checkScene(d.getId());
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initBundle(Intent bundle) {
        mNid = bundle.getStringExtra(IntentKey.id.getKey());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_listview_pagetitle_without_divide;
    }

    @Override
    public void initUIData() {
        requestInfo();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    public void requestInfo() {
        if (mNid != null) {
            requestForDevice();
        }
    }

    private void requestForDevice() {
        if (mService != null) {
            // Loads panel devices and scene members here; refreshData reads the current favorites
            // itself.
            ArrayList<OutDevice> array = (ArrayList) mService.getAllListByDevType(DevTypeEnum.Panel, FavoriteType.dev, false);
            ArrayList<NHSceneInfo> sceneInfos = mService.getSceneMemList();
            refreshData(array, sceneInfos);
        }
    }

    /**
     * Calls mService without a null check, so it relies on requestForDevice having checked
     * mService first.
     */
    private void refreshData(List<OutDevice> list, ArrayList<NHSceneInfo> sceneInfos) {
        mDatas.clear();
        Set<String> startIds = new HashSet<String>();
        Set<String> favoriteIds = new HashSet<String>();
        if (list != null) {
            // Favorites are read only when a device list exists, and only their ids are kept, for
            // membership checks.
            ArrayList<OutDevice> array = (ArrayList) mService.fetchFavorite(mNid, FavoriteType.dev);
            if (array != null) {
                for (OutDevice d : array) {
                    favoriteIds.add(d.getId());
                }
            }
            for (OutDevice d : list) {
                // Only PanelScene panels become rows. A favorite that is missing from list, or
                // that is not a PanelScene panel, stays out of startIds, the set later given to
                // putStart.
                if (ValueUtils.getDevSubTypeEnum(d) == DevSubTypeEnum.PanelScene) {
                    if (favoriteIds.contains(d.getId())) {
                        startIds.add(d.getId());
                    }
                    mDatas.add(d);
                }
            }
        }
        // startSceneIds/favoriteSceneIds are the scene counterparts of startIds/favoriteIds:
        // favoriteSceneIds holds the current scene favorites, and startSceneIds those also present
        // in sceneInfos.
        Set<String> startSceneIds = new HashSet<String>();
        Set<String> favoriteSceneIds = new HashSet<String>();
        if (sceneInfos != null) {
            ArrayList<NHSceneInfo> array = (ArrayList) mService.fetchFavorite(mNid, FavoriteType.scene);
            if (array != null) {
                for (NHSceneInfo d : array) {
                    favoriteSceneIds.add(d.getId());
                }
            }
            // Every scene member becomes a row, favorite or not, placed after all device rows.
            for (NHSceneInfo d : sceneInfos) {
                if (favoriteSceneIds.contains(d.getId())) {
                    startSceneIds.add(d.getId());
                }
                mDatas.add(d);
            }
        }
        Logger.d(getLOGTAG(), "fetch:" + startIds);
        Logger.d(getLOGTAG(), "fetch:" + startSceneIds);
        // Each start set goes both to putStart/putSceneStart and to setSet/setSceneSet, so the
        // current selection begins equal to the favorites found at load.
        mAdapter.putStart(startIds);
        mAdapter.putSceneStart(startSceneIds);
        mAdapter.setSet(startIds);
        mAdapter.setSceneSet(startSceneIds);
        mAdapter.refreshData(mDatas);
        // With no rows, the list layout is hidden and the none view, whose text is none_tag_scene,
        // is shown in its place.
        if (mAdapter.getCount() > 0) {
            mListViewLayout.setVisibility(View.VISIBLE);
            mNoneView.setVisibility(View.GONE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
            mNoneView.setVisibility(View.VISIBLE);
        }
    }

}
