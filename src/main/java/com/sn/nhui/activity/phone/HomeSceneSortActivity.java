/*
 * Lets the user drag to reorder mNid's favorite scene entries, which mix PanelScene area devices
 * and NHSceneInfo scenes in one list, and stores that order as the scene sort list.
 * requestForDevice fetches both kinds of favorites. refreshData keeps only area devices of the
 * PanelScene subtype and uses SetUtils.getSortList to merge them with the scenes by the rank ids
 * from fetchRankList. mDatas is shared by the adapter, the drop listener and the save button.
 * Saving writes the displayed order, then notifies observers and closes.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.Logger;
import com.sn.framework.widgets.dragsort.DragSortController;
import com.sn.framework.widgets.dragsort.DragSortListView;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.FavoriteType;
import com.sn.nh.model.SortType;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.HomeSortSceneListAdapter;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.SetUtils;
import com.sn.nhui.utils.ValueUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class HomeSceneSortActivity extends BaseRxTitleBarActivity {

    String mNid;
    DragSortListView mListView;
    HomeSortSceneListAdapter mAdapter;
    /**
     * A mixed list of OutDevice and NHSceneInfo rows; any other type, or null, is skipped when
     * saving.
     */
    List<Object> mDatas = new ArrayList<Object>();

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                // Devices and scenes go into one id list in display order. Scene ids pass through
                // getHomeSceneId before saving, while device ids are stored as they are.
                for (Object o : mDatas) {
                    if (o != null) {
                        if (o instanceof OutDevice) {
                            list.add(((OutDevice) o).getId());
                        } else if (o instanceof NHSceneInfo) {
                            list.add(ValueUtils.getHomeSceneId(((NHSceneInfo) o).getId()));
                        }
                    }
                }
                // With no service, nothing is saved and the screen stays open.
                if (mService != null) {
                    Logger.d(getLOGTAG(), "save sort:" + list);
                    // Saved under SortType.Scene, not the SortType.Device used by the device
                    // screen. An error only shows a toast and leaves the screen open; completion
                    // notifies observers with FavoriteType.dev and then closes.
                    mService.saveSortList(mNid, list, SortType.Scene)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<Unit>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Unit unit) {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToastMsg(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    UIObserver.getInstance().notifyFavorite(mNid, FavoriteType.dev);
                                    finish();
                                }
                            });
                }
            }
        });
        ((TextView) findViewById(R.id.page_title)).setText(R.string.sort);

        mListView = findViewById(R.id.listView);
        mAdapter = new HomeSortSceneListAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        // Drags start only from each row's item_check view and removal is off. The controller
        // serves as both the float-view manager and the touch listener.
        DragSortController controller = new DragSortController(mListView);
        controller.setDragHandleId(R.id.item_check);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(0);
        mListView.setFloatViewManager(controller);
        mListView.setOnTouchListener(controller);
        mListView.setDragEnabled(true);

        mListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Equal positions are skipped. The item is removed before it is inserted, so to
                // indexes the shortened list: moving from 2 to 0 in [A, B, C] gives [A, B], then
                // [C, A, B].
                if (from != to) {
                    Object item = mDatas.get(from);
                    mDatas.remove(from);
                    mDatas.add(to, item);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initBundle(Intent bundle) {
        // Without an id extra, mNid stays null and requestInfo loads nothing.
        mNid = bundle.getStringExtra(IntentKey.id.getKey());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_sortlist;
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
            ArrayList<OutDevice> array = (ArrayList) mService.fetchFavorite(mNid, FavoriteType.dev);
            // Both favorite kinds are read synchronously here; only the rank list is fetched
            // asynchronously, in refreshData.
            ArrayList<NHSceneInfo> sceneInfos = (ArrayList) mService.fetchFavorite(mNid, FavoriteType.scene);
            refreshData(array, sceneInfos);
        }
    }

    private void refreshData(List<OutDevice> list, final List<NHSceneInfo> slist) {
        // Unlike the device sort screen, this keeps only PanelScene area devices. A null device
        // list leaves outs empty while the scenes are still sorted.
        final List<OutDevice> outs = new ArrayList<OutDevice>();
        if (list != null) {
            for (OutDevice d : list) {
                if (ValueUtils.isAreaDevice(d) && ValueUtils.getDevSubTypeEnum(d) == DevSubTypeEnum.PanelScene) {
                    outs.add(d);
                }
            }
        }
        if (mService != null) {
            // The request runs on the io scheduler, and onNext executes on the main thread, where
            // mDatas and the list view can be changed.
            mService.fetchRankList(mNid, SortType.Scene)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ArrayList<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<String> strings) {
                            Logger.d(getLOGTAG(), "get sort:" + strings);
                            // Devices, scenes and rank ids merge into one ordered list, which
                            // replaces mDatas's contents in place so the adapter keeps the same
                            // list object.
                            List<Object> results = SetUtils.getSortList(outs, slist, strings);
                            mDatas.clear();
                            mDatas.addAll(results);
                            mAdapter.refreshData(mDatas);
                            // With no rows, the list view is hidden.
                            if (mAdapter.getCount() > 0) {
                                mListView.setVisibility(View.VISIBLE);
                            } else {
                                mListView.setVisibility(View.GONE);
                            }
                        }

                        // A failed rank fetch shows the message and closes the screen, so the
                        // stored order is not replaced.
                        @Override
                        public void onError(Throwable e) {
                            showToastMsg(e.getMessage());
                            finish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
