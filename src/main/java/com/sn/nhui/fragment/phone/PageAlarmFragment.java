/*
 * Shows the alarm notices for the current mNid in a pull-to-refresh list, with an empty view when
 * there are none. requestInfo(true) asks the service with getNoticeModelList and handles the
 * result on the main thread; requestInfo(false) copies the service's in-memory list synchronously.
 * Pull to refresh and the first load take the service path. Notice-change events and the
 * UIObserver alarm callbacks, routed through mHandler, take the memory path. Every path refills
 * the shared mDatas, hands it to the adapter, stops the spinner and calls checkSize.
 */
package com.sn.nhui.fragment.phone;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.Logger;
import com.sn.framework.widgets.swipy.SwipyRefreshLayout;
import com.sn.framework.widgets.swipy.SwipyRefreshLayoutDirection;
import com.sn.nh.gen.NHNoticeInfo;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AlarmActivity;
import com.sn.nhui.adapter.phone.PageAlarmListAdapter;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class PageAlarmFragment extends BasePageFragment implements UIObservable.IAlarmListener {
    View mNoneView;
    ListView mListView;
    View mListViewLayout;
    PageAlarmListAdapter mAdapter;
    List<NHNoticeInfo> mDatas;
    SwipyRefreshLayout mRefreshLayout;
    // Reloads the alarm list from memory when an alarm change is posted
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 255) {
                requestInfo(false);
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.fragment_page_none_list;
    }

    @Override
    public void initViews(View view) {
        mNoneView = view.findViewById(R.id.none_view);
        // none_layout is made visible once here; afterwards checkSize toggles only none_view and
        // listView_layout.
        view.findViewById(R.id.none_layout).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.none_text)).setText(R.string.none_tag_alarm);
        mDatas = new ArrayList<>();
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                requestInfo(true);
            }
        });
        mListView = (ListView) view.findViewById(R.id.listView);
        mListViewLayout = view.findViewById(R.id.listView_layout);
        // The adapter is built on mDatas itself, and each later refresh clears and refills that
        // same list before passing it back.
        mAdapter = new PageAlarmListAdapter(mContext, mDatas);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                NHNoticeInfo model = (NHNoticeInfo) obj;
                Intent intent = new Intent(mContext, AlarmActivity.class);
                // The detail screen receives the page's mNid as the id extra and the tapped
                // NHNoticeInfo as data.
                intent.putExtra(IntentKey.id.getKey(), mNid);
                IntentManager.putValue(intent, IntentKey.data.getKey(), model);
                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        // Each notice change reloads from memory on the main thread; the subscription goes to
        // addDisposable with the fragment's others.
        addDisposable(mService.subscribeNoticeChangeListener().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                requestInfo(false);
            }
        }));
        // Runs before any data arrives, so the empty view shows until the first load fills the
        // list.
        checkSize();
        requestInfo(true);
    }

    @Override
    protected void clearData() {
        mDatas.clear();
        mAdapter.refreshData(mDatas);
        checkSize();
    }

    /**
     * Visibility follows the adapter's count rather than mDatas, so it is called after
     * refreshData.
     */
    private void checkSize() {
        if (mAdapter.getCount() > 0) {
            mListViewLayout.setVisibility(View.VISIBLE);
            mNoneView.setVisibility(View.GONE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
            mNoneView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void requestInfo(final boolean isToast) {
        // Without a page id or a service there is nothing to load, but the spinner is still
        // stopped so a pull does not keep spinning.
        if (mNid == null || mService == null) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        if (isToast) {
            mService.getNoticeModelList(mNid, null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHNoticeInfo[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(NHNoticeInfo[] value) {
                            // Replaces rather than appends: three notices give exactly three rows,
                            // and a null array gives none and brings back the empty view.
                            mDatas.clear();
                            if (value != null) {
                                for (NHNoticeInfo model : value) {
                                    mDatas.add(model);
                                }
                            }
                            mAdapter.refreshData(mDatas);
                            mRefreshLayout.setRefreshing(false);
                            checkSize();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure toasts the exception message and stops the spinner but
                            // keeps the rows already shown.
                            if (isToast)
                                showToastMsg(e.getMessage());
                            mRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Synchronous path with no error handling; a null list clears the rows just as an
            // empty one would.
            ArrayList<NHNoticeInfo> models = mService.getNoticeModelMemList();
            mDatas.clear();
            if (models != null) {
                for (NHNoticeInfo model : models) {
                    mDatas.add(model);
                }
            }
            mAdapter.refreshData(mDatas);
            mRefreshLayout.setRefreshing(false);
            checkSize();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d(getLOGTAG(), "onHiddenChanged===" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(getLOGTAG(), "onResume===");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(getLOGTAG(), "onStop==");
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
    }

    @Override
    public void onUpdateAlarm() {
        // The alarm is not read; the callback only posts code 255 so the reload runs in
        // handleMessage.
        handleEmptyMessage(mHandler, 255);
    }

    @Override
    public void onDeleteAlarm(String id) {
        // The deleted id is unused; the whole list is reloaded from memory.
        handleEmptyMessage(mHandler, 255);
    }
}
