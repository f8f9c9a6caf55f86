/*
 * Shows the timer list of the current mNid and opens TimerActivity for a tapped timer. requestInfo
 * fills mDatas either from a remote getTimerList request or from the service's in-memory list. It
 * then refreshes the adapter built on that same list and calls checkSize to switch between the
 * list layout and the empty view. Pull to refresh, the service's timer-change stream and the
 * UIObserver timer callbacks all lead back to requestInfo, the callbacks through mHandler code
 * 255.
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
import com.sn.framework.widgets.swipy.SwipyRefreshLayout;
import com.sn.framework.widgets.swipy.SwipyRefreshLayoutDirection;
import com.sn.nh.gen.NHTimerInfo;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.TimerActivity;
import com.sn.nhui.adapter.phone.PageTimerListAdapter;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class PageTimerFragment extends BasePageFragment
        implements UIObservable.ITimerListener{

    ListView mListView;
    PageTimerListAdapter mAdapter;
    /**
     * The adapter holds this same list, so every refresh clears and refills it in place.
     */
    List<NHTimerInfo> mDatas;
    SwipyRefreshLayout mRefreshLayout;
    View mNoneView;
    View mListViewLayout;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_page_none_list;
    }

    /**
     * Must run before initUIData and clearData, which use the adapter and views created here.
     * noneLayout is made visible once; after that only mNoneView is toggled.
     */
    @Override
    public void initViews(View rootView) {

        mNoneView = rootView.findViewById(R.id.none_view);
        View noneLayout = rootView.findViewById(R.id.none_layout);
        noneLayout.setVisibility(View.VISIBLE);
        TextView tv_none = (TextView) rootView.findViewById(R.id.none_text);
        tv_none.setText(R.string.none_tag_timer);

        mDatas = new ArrayList<>();
        mRefreshLayout = (SwipyRefreshLayout)rootView.findViewById(R.id.refreshLayout);
        // Pull to refresh fetches remotely rather than reading memory.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                requestInfo(true);
            }
        });
        mListView = (ListView)rootView.findViewById(R.id.listView);
        mListViewLayout = rootView.findViewById(R.id.listView_layout);
        mAdapter = new PageTimerListAdapter(mContext, mDatas);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object data) {
                NHTimerInfo timer = (NHTimerInfo)data;
                Intent intent = new Intent(mContext, TimerActivity.class);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                IntentManager.putValue(intent, IntentKey.data.getKey(), timer);
                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initUIData() {
        super.initUIData();

        // Each timer-change event reloads from the service's in-memory list without a request.
        addDisposable(mService.subscribeTimerChangeListener()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit bytes) throws Exception {
                        requestInfo(false);
                    }
                }));

        // Visibility is set from the adapter's current count first, then a remote fetch follows.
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
     * The list layout and empty view are always opposite: any item shows the list, and zero items
     * shows the empty view.
     */
    private void checkSize(){
        if(mAdapter.getCount()>0){
            mListViewLayout.setVisibility(View.VISIBLE);
            mNoneView.setVisibility(View.GONE);
        }else{
            mNoneView.setVisibility(View.VISIBLE);
            mListViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isToast true fetches via getTimerList with a null second argument and toasts errors, while
     * false copies getTimerMemList. Without a node id or service, only the spinner stops.
     */
    @Override
    protected void requestInfo(boolean isToast) {

        if(mNid==null||mService==null){
            mRefreshLayout.setRefreshing(false);
        }else{
            if(isToast){
                mService.getTimerList(mNid, null).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<NHTimerInfo[]>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(NHTimerInfo[] nhTimerInfos) {

                                // Cleared before the null check, so a null array empties the list.
                                mDatas.clear();

                                if(nhTimerInfos!=null){
                                    for(NHTimerInfo timer: nhTimerInfos){
                                        mDatas.add(timer);
                                    }
                                }

                                mAdapter.refreshData(mDatas);
                                // The spinner stops here or in onError, because onComplete is
                                // empty.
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
            }else{
                // A null in-memory list also empties the shown timers.
                ArrayList<NHTimerInfo> array = mService.getTimerMemList();

                mDatas.clear();
                if(array!=null){
                    for (NHTimerInfo info: array){
                        mDatas.add(info);
                    }
                }

                mAdapter.refreshData(mDatas);
                mRefreshLayout.setRefreshing(false);
                checkSize();
            }
        }
    }

    /**
     * Only code 255 is handled, reloading from memory; other codes are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==255){
                requestInfo(false);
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
    }

    /**
     * Timer updates and deletions trigger the same memory reload; the deleted id is unused.
     */
    @Override
    public void onUpdateTimer() {
        handleEmptyMessage(mHandler,255);
    }

    @Override
    public void onDeleteTimer(String id) {
        handleEmptyMessage(mHandler,255);
    }
}
