/*
 * Shows the gateways the service knows about, lets the user choose the current one, opens a
 * gateway's details, and starts the add flow. Startup subscribes to the gateway list and to Nsdp
 * search results, then starts a search. Each list emission replaces the rows and switches between
 * an empty-state add button and the list with a title-bar add icon. Choosing a row publishes that
 * gateway through mService.getNowGateWay(). When the choice differs from the adapter's current
 * selection, ValuesManager is cleared first.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.manager.ValuesManager;
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.NHGateway;
import com.sn.nh.model.NsdpRecord;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.GatewayListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关列表
 */

public class GatewayListActivity extends BaseRxTitleBarActivity {
    /**
     * mAddBtn is the empty-state layout and scrollView holds the list; after each list emission
     * exactly one of them is visible.
     */
    View mAddBtn, scrollView;
    ListView mListView;
    GatewayListAdapter mAdapter;
    List<NHGateway> mDatas = new ArrayList<>();
    /**
     * Title-bar add icon, hidden while the list is empty because the empty-state button then
     * offers the same action.
     */
    TitleBarUtils.TitleBarImageView titleBarImageView;

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setTitleTag(R.string.my_gw);

        // Both add entry points, this icon and btn_add, open AITypeActivity.
        titleBarImageView = getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatewayListActivity.this, AITypeActivity.class);
                startActivity(intent);
            }
        });

        mAddBtn = findViewById(R.id.btn_add_layout);
        scrollView = findViewById(R.id.scrollView);
        mListView = findViewById(R.id.listView);
        mAdapter = new GatewayListAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                NHGateway nhGateway = (NHGateway) obj;

                // One listener serves three click targets, told apart by view id; taps on
                // item_desc_new do nothing.
                if (view.getId() == R.id.item_layout) {
                    // With no service bound, row taps change neither the selection nor the current
                    // gateway.
                    if (mService != null) {
                        // The comparison uses the old selection, so data is cleared only when
                        // switching to a different gateway; re-tapping the current one keeps it.
                        if (!StringUtils.equals(mAdapter.getSelectedId(), nhGateway.getNid())) {
                            // 清空上一个网关的唯一数据
                            ValuesManager.getInstance().destroy();
                        }
                        mAdapter.setSelectedId(nhGateway.getNid());
                        // Publishes the chosen gateway as the service's current gateway.
                        mService.getNowGateWay().setValue(nhGateway);
                    }
                } else if (view.getId() == R.id.item_desc_new) {

                } else if (view.getId() == R.id.item_next) {
                    Intent intent = new Intent(GatewayListActivity.this, GatewayActivity.class);
                    // The whole gateway object is handed to the detail screen under
                    // IntentKey.data.
                    IntentManager.putValue(intent, IntentKey.data.getKey(), nhGateway);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatewayListActivity.this, AITypeActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initBundle(Intent bundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_gatewaylist;
    }

    @Override
    public void initUIData() {
        // Subscribing before starting the search lets the adapter receive results from the search
        // started next.
        addDisposables();
        requestNsdp();
    }

    private void requestNsdp() {
        if (mService != null) {
            // With no service bound no search starts.
            mService.requestNsdpSearch();
        }
    }

    private void addDisposables() {
        // Both the service and its gateway list holder must exist; otherwise neither the list nor
        // the selection is restored.
        if (mService != null && mService.getGateWayList() != null) {
            addDisposable(mService.getGateWayList().getObservable()
                    .compose(bindToLifecycle())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<NHGateway>>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull ArrayList<NHGateway> NHGateways) throws Exception {
                            // A null emission is ignored, leaving the previous rows and
                            // visibility.
                            if (NHGateways != null) {
                                mDatas.clear();
                                mDatas.addAll(NHGateways);
                                mAdapter.refreshData(mDatas);
                                // The count after refreshData decides the view; for example, an
                                // empty emission shows the add button and hides both the list and
                                // the title icon.
                                if (mAdapter.getCount() > 0) {
                                    mAddBtn.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);
                                    titleBarImageView.setShow();
                                } else {
                                    mAddBtn.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.GONE);
                                    titleBarImageView.setHide();
                                }
                            }
                        }
                    }));
            // Marks the service's current gateway as selected so its row is highlighted when the
            // screen opens.
            refreshCheck();
        }
        if (mService != null) {
            addDisposable(mService.subscribeNsdpResult()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<ArrayList<NsdpRecord>>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull ArrayList<NsdpRecord> nsdpRecords) throws Exception {
                            if (mAdapter != null) {
                                // Search records go to the adapter to annotate rows; the null
                                // check covers an emission arriving while mAdapter is unset.
                                mAdapter.setNsdp(nsdpRecords);
                            }
                        }
                    }));

        }
    }

    private void refreshCheck() {
        if (mService != null) {
            // getValue is null when no gateway has been chosen yet, and then no row is marked.
            NHGateway nhGateway = mService.getNowGateWay().getValue();
            if (nhGateway != null) {
                mAdapter.setSelectedId(nhGateway.getNid());
            }
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

}
