/*
 * Lists the node's linkages and lets the user open one or switch it on or off. requestInfo(true)
 * fetches the list asynchronously from the service, while requestInfo(false) rebuilds it from the
 * service's in-memory copy. Both paths go through refreshData, which first feeds panel devices to
 * the adapter. Enabled flags live in the adapter, keyed by linkage id, and are set by the toggle
 * call and by the enable-state stream. Reactor callbacks and the service's change stream trigger
 * the in-memory reload, and checkSize switches between the list and the empty view.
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
import com.sn.nh.gen.NHLinkageInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.LinkageActivity;
import com.sn.nhui.adapter.phone.PageLinkageListAdapter;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

/**
 * //页面Fragment
 */
public class PageLinkageFragment extends BasePageFragment implements UIObservable.IReactorListener {
    ListView mListView;
    PageLinkageListAdapter mAdapter;
    List<NHLinkageInfo> mDatas;

    View mNoneView;
    View mListViewLayout;
    SwipyRefreshLayout mRefreshLayout;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_page_none_list;
    }

    @Override
    public void initViews(View view) {
        mNoneView = view.findViewById(R.id.none_view);
        View mDaultNoneView = view.findViewById(R.id.none_layout);
        // The generic empty layout is made visible inside mNoneView and given the no-linkage text;
        // mNoneView itself is shown or hidden by checkSize.
        mDaultNoneView.setVisibility(View.VISIBLE);
        TextView mNoneText = view.findViewById(R.id.none_text);
        mNoneText.setText(R.string.none_tag_linkage);

        mDatas = new ArrayList<>();
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull in any direction triggers a full fetch from the service.
                requestInfo(true);
            }
        });
        mListView = view.findViewById(R.id.listView);
        mListViewLayout = view.findViewById(R.id.listView_layout);
        mAdapter = new PageLinkageListAdapter(mContext, mDatas);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object data) {
                NHLinkageInfo nhLinkageInfo = (NHLinkageInfo) data;
                // One listener serves two targets: the row body opens LinkageActivity with the
                // current enabled flag, and the check control toggles the linkage.
                if (view.getId() == R.id.item_layout) {
                    Intent intent = new Intent(mContext, LinkageActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    intent.putExtra(IntentKey.flag.getKey(), mAdapter.isOpen(nhLinkageInfo.getId()));
                    IntentManager.putValue(intent, IntentKey.data.getKey(), nhLinkageInfo);
                    startActivity(intent);
                } else if (view.getId() == R.id.item_check) {
                    if (mService != null) {
                        PageLinkageFragment.this.showLoadingDialog();
                        // The requested state is the inverse of what the adapter shows. The
                        // adapter is updated only in onComplete, so a failed call leaves the row
                        // as it was.
                        boolean enabled = !mAdapter.isOpen(nhLinkageInfo.getId());
                        mService.setLinkageEnable(mNid, nhLinkageInfo.getId(), enabled)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Unit>() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {

                                    }

                                    @Override
                                    public void onNext(Unit unit) {

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // On failure the loading dialog is closed and the error
                                        // message is shown as a toast.
                                        PageLinkageFragment.this.dismissLoadingDialog();
                                        PageLinkageFragment.this.showToastMsg(throwable.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                        mAdapter.putValue(nhLinkageInfo.getId(), enabled);
                                        PageLinkageFragment.this.dismissLoadingDialog();
                                    }
                                });
                    }
                }
            }
        });

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        if (mService != null) {
            // Pushes (linkage id, enabled) pairs into the adapter; pairs with a null id are
            // skipped.
            addDisposable(mService.subscribeLinkageEnable(mNid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Pair<String, Boolean>>() {
                        @Override
                        public void accept(Pair<String, Boolean> stringBooleanPair) throws Exception {
                            if (null != stringBooleanPair.getFirst()) {
                                Logger.d(getLOGTAG(), "putValue:" + stringBooleanPair.getFirst() + "," + String.valueOf(stringBooleanPair.getSecond()));
                                mAdapter.putValue(stringBooleanPair.getFirst(), stringBooleanPair.getSecond());
                            }
                        }
                    }));
            // Every change notification rebuilds the list from the in-memory copy, without a new
            // fetch.
            addDisposable(mService.subscribeLinkageChangeListener()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Unit>() {
                        @Override
                        public void accept(Unit unit) throws Exception {
                            requestInfo(false);
                        }
                    }));
        }
        // The adapter is still empty at this point, so checkSize shows the empty view while the
        // first fetch is pending.
        checkSize();
        requestInfo(true);
    }

    @Override
    protected void clearData() {
        // Empties the rows and shows the empty view; adapter entries added through putDevice and
        // putValue are not touched here.
        mDatas.clear();
        mAdapter.refreshData(mDatas);
        checkSize();
    }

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
    protected void requestInfo(boolean refresh) {
        if (mNid != null && mService != null) {
            if (refresh) {
                mService.getLinkageList(mNid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<NHLinkageInfo[]>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // The fetch is registered through addDisposable, next to the two
                                // stream subscriptions made in initUIData.
                                addDisposable(disposable);
                            }

                            @Override
                            public void onNext(NHLinkageInfo[] nhLinkageInfos) {
                                // A null array leaves the current list and the spinner as they
                                // are.
                                if (nhLinkageInfos != null) {
                                    List<NHLinkageInfo> array = new ArrayList<>();
                                    for (NHLinkageInfo info : nhLinkageInfos) {
                                        array.add(info);
                                    }
                                    refreshData(array);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                PageLinkageFragment.this.showToastMsg(throwable.getMessage());
                                // The spinner is stopped here because refreshData, which normally
                                // stops it, is not reached on error.
                                mRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                ArrayList<NHLinkageInfo> list = mService.getLinkageMemList();
                List<NHLinkageInfo> array = new ArrayList<>();

                if (list != null) {
                    for (NHLinkageInfo nhLinkageInfo : list) {
                        array.add(nhLinkageInfo);
                    }
                }

                refreshData(array);
            }

        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Panel devices are passed to the adapter through putDevice before the rows are replaced; this
     * method never clears those earlier entries. datas must not be null because addAll would
     * throw, and both callers pass a list.
     */
    private void refreshData(List<NHLinkageInfo> datas) {
        if (mService != null) {
            ArrayList<OutDevice> array = (ArrayList<OutDevice>) mService.getAllListByDevType(DeviceType.Panel.getType(), FavoriteType.dev, false);
            if (array != null) {
                for (OutDevice device : array) {
                    if (device != null) {
                        mAdapter.putDevice(device);
                    }
                }
            }
        }

        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.refreshData(mDatas);
        mRefreshLayout.setRefreshing(false);
        checkSize();
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    // Code 255 reruns the in-memory reload on the main thread.
                    requestInfo(false);
                    break;
            }
        }
    };


    @Override
    public void onUpdateReactor() {
        // Both reactor callbacks post code 255 with no delay; the deleted id is not used.
        handleEmptyMessage(mHandler, 255);
    }

    @Override
    public void onDeleteReactor(String id) {
        handleEmptyMessage(mHandler, 255);
    }
}
