/*
 * Lets the user reorder mNid's favorite devices by dragging, and stores the new order as the
 * device sort list. Loading runs requestInfo, requestForDevice, then refreshData: favorites are
 * fetched, filtered to area devices that are not PanelScene panels, and ordered by the rank ids
 * from fetchRankList. mDatas is one list shared by the adapter, the drop listener and the save
 * button, so each drop changes what is saved. On success, saving notifies favorite observers and
 * closes the screen.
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
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.FavoriteType;
import com.sn.nh.model.SortType;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.HomeSortListAdapter;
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

public class HomeDeviceSortActivity extends BaseRxTitleBarActivity {

    String mNid;
    DragSortListView mListView;
    HomeSortListAdapter mAdapter;
    /**
     * Backs the adapter directly; it is cleared and refilled in place, never replaced, so the
     * adapter and drop listener keep working on the same list.
     */
    List<OutDevice> mDatas = new ArrayList<OutDevice>();

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are collected in display order, and null entries are skipped: with [C, A, B]
                // on screen, C's id is saved first.
                ArrayList<String> list = new ArrayList<>();
                for (OutDevice o : mDatas) {
                    if (o != null) {
                        list.add(o.getId());
                    }
                }
                // With no service the click is ignored: nothing is saved and the screen stays
                // open.
                if (mService != null) {
                    Logger.d(getLOGTAG(),"save sort:"+list);
                    // The request runs on the io scheduler and its callbacks arrive on the main
                    // thread. An error only shows a toast and leaves the screen open; completion
                    // notifies observers for mNid and then closes.
                    mService.saveSortList(mNid, list, SortType.Device)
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
        mAdapter = new HomeSortListAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        // Drags start only from each row's item_check view, with removal off and sorting on. The
        // controller is set as both the float-view manager and the touch listener, so touches on
        // the handle reach it.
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
                // A drop onto its own slot changes nothing. The item is removed before it is
                // inserted, so to indexes the shortened list: moving from 0 to 2 in [A, B, C]
                // gives [B, C], then [B, C, A].
                if (from != to) {
                    OutDevice item = mDatas.get(from);
                    mDatas.remove(from);
                    mDatas.add(to, item);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initBundle(Intent bundle) {
        // mNid stays null when the intent has no id extra, and requestInfo then loads nothing.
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
        if (mNid != null){
            requestForDevice();
        }
    }

    private void requestForDevice() {
        if (mService != null){
            // fetchFavorite returns its list directly; only the rank list arrives later through an
            // observable.
            ArrayList<OutDevice> array = (ArrayList) mService.fetchFavorite(mNid,FavoriteType.dev);
            refreshData(array);
        }
    }

    private void refreshData(final List<OutDevice> list) {
        // Captured by the observer below, which reads it after this method has returned.
        final List<OutDevice> outs = new ArrayList<OutDevice>();
        if (list != null) {
            for (OutDevice d : list) {
                // Keeps only area devices that are not PanelScene panels; HomeSceneSortActivity
                // sorts the PanelScene ones. A null list leaves outs empty, but the rank list is
                // still fetched.
                if (ValueUtils.isAreaDevice(d) && ValueUtils.getDevSubTypeEnum(d)!= DevSubTypeEnum.PanelScene) {
                    outs.add(d);
                }
            }
        }
        if (mService != null) {
            // The request runs on the io scheduler, and results are delivered on the main thread,
            // where mDatas and the list view can be changed.
            mService.fetchRankList(mNid, SortType.Device)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ArrayList<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<String> strings) {
                            Logger.d(getLOGTAG(),"get sort:"+strings);
                            // The saved rank ids order the filtered devices. If fetchRankList
                            // fails, onError shows the message and closes the screen, so the
                            // stored order is not replaced.
                            List<OutDevice> results = SetUtils.getSortList(outs, strings);
                            mDatas.clear();
                            mDatas.addAll(results);
                            mAdapter.refreshData(mDatas);
                            // With no rows, the list view is hidden entirely.
                            if (mAdapter.getCount() > 0) {
                                mListView.setVisibility(View.VISIBLE);
                            } else {
                                mListView.setVisibility(View.GONE);
                            }
                        }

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
