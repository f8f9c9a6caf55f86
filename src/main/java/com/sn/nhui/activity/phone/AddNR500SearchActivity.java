/*
 * Searches the local network for gateways and binds the one the user picks. Opening the screen or
 * pressing the search button asks the service for a search and shows a loading dialog, which a
 * delayed handler task closes after three seconds. Results arrive separately through the
 * subscribeNsdpResult stream and replace the list contents. Clicking a row calls bindDevice with
 * the record's MAC and an id; on success a prompt dialog carries the returned nid. Either prompt
 * button then opens the add-device screen for that nid and closes this activity, and the right
 * button first updates the bind config and notifies observers of gateway settings changes.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.OnItemListener;
import com.sn.nh.model.NsdpRecord;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.NsdpSearchAdapter;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * NR500 网关扫描
 * 收到结果后，点击item后，就立即调绑定设备的接口，然后弹出提示框
 */

public class AddNR500SearchActivity extends BaseRxTitleBarActivity {

    TextView mPageTitleTextView;
    ListView mListView;
    View mListViewLayout;
    View mListViewTip;
    View mSearchBtn;
    /**
     * The adapter is built with this same list, and the result subscription clears and refills it
     * in place instead of assigning a new list.
     */
    List<NsdpRecord> mDatas = new ArrayList<>();
    NsdpSearchAdapter mAdapter;

    /**
     * The no-argument Handler uses the looper of the thread that creates the activity. Its only
     * job is the timed dismissal of the search loading dialog, and removeListener clears whatever
     * is still pending.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initViewsWithoutTitleBar() {

        mPageTitleTextView = findViewById(R.id.page_title);
        mPageTitleTextView.setText(R.string.add_dev_local_text);

        mListViewLayout = findViewById(R.id.layout_listView);
        mListView = findViewById(R.id.listView);
        mListViewTip = findViewById(R.id.tip_listView);
        mSearchBtn = findViewById(R.id.btn_search);

        mSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search();
            }
        });

        mAdapter = new NsdpSearchAdapter(AddNR500SearchActivity.this,mDatas);
        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object item) {

                NsdpRecord record = (NsdpRecord) item;

                // With no service the click does nothing: no loading dialog is shown and nothing
                // is bound.
                if (AddNR500SearchActivity.this.mService != null){

                    showLoadingDialog();

                    // The record's nid is preferred, and the did is used only when getNid()
                    // returns null. For example, a record with a null nid binds with its MAC and
                    // its did.
                    String did = record.getNid();
                    if (did == null){
                        did = record.getDid();
                    }

                    // This subscription is passed to addDisposable, so it is tied to the
                    // activity's disposables.
                    AddNR500SearchActivity.this.mService.bindDevice(record.getMac(),did)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {

                                @Override
                                public void onSubscribe(Disposable d) {
                                    addDisposable(d);
                                }

                                @Override
                                public void onNext(String nid) {

                                    dismissLoadingDialog();
                                    // The nid returned by the bind becomes the prompt's payload
                                    // object, and both prompt button handlers cast it back to
                                    // String.
                                    showPromptDialog(getString(R.string.prompt_gw_add_success),nid);
                                }

                                @Override
                                public void onError(Throwable e) {

                                    dismissLoadingDialog();
                                    // On failure the loading dialog closes and the error message
                                    // is toasted; the list stays on screen so the user can click
                                    // again.
                                    showToastMsg(e.getMessage());

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });

        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog promptDialog, Object object) {

                // The left button goes straight to adding a device under the bound nid, without
                // updating the bind config or notifying observers.
                promptDialog.dismiss();
                String nid = (String) object;
                UIToUtils.toAddDevice(AddNR500SearchActivity.this, nid);

                finish();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog promptDialog, Object object) {

                promptDialog.dismiss();
                String nid = (String) object;

                // Only the config update depends on the service; the notification and the
                // navigation run either way.
                if (AddNR500SearchActivity.this.mService != null){

                    AddNR500SearchActivity.this.mService.updateBindDevConfig(nid);
                }

                //通知
                UIObserver.getInstance().notifyGwSettingsChange();

                //跳转
                UIToUtils.toAddDevice(AddNR500SearchActivity.this, nid);

                finish();
            }
        });

    }

    @Override
    public void initBundle(Intent intent) {

    }

    @Override
    public void addListener() {

    }

    @Override
    public int getContentViewId() {

        return R.layout.activity_add_nr500_search;
    }

    /**
     * The request is fired without waiting for results. The loading dialog is closed by a fixed
     * 3000 ms timer rather than by arriving data, because results come in through the subscription
     * set up in initUIData.
     */
    private void search(){

        if (AddNR500SearchActivity.this.mService != null){

            AddNR500SearchActivity.this.mService.requestNsdpSearch();

            showLoadingDialog();

            // Each call posts its own timer, and removeListener cancels any that have not yet run.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    dismissLoadingDialog();
                }
            },3000);

        }
    }

    @Override
    public void initUIData() {

        if (AddNR500SearchActivity.this.mService != null){

            // Each emitted list fully replaces the records on screen; the Disposable is handed to
            // addDisposable so the subscription is tied to the activity's disposables.
            addDisposable(AddNR500SearchActivity.this.mService.subscribeNsdpResult()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<NsdpRecord>>() {
                        @Override
                        public void accept(ArrayList<NsdpRecord> data) throws Exception {

                            AddNR500SearchActivity.this.mDatas.clear();
                            AddNR500SearchActivity.this.mDatas.addAll(data);

                            AddNR500SearchActivity.this.mAdapter.refreshData(AddNR500SearchActivity.this.mDatas);

                            // An empty result hides both the list container and the tip, and any
                            // non-empty result shows both.
                            if (AddNR500SearchActivity.this.mDatas.size() == 0){

                                AddNR500SearchActivity.this.mListViewLayout.setVisibility(View.GONE);
                                AddNR500SearchActivity.this.mListViewTip.setVisibility(View.GONE);
                            }else {

                                AddNR500SearchActivity.this.mListViewLayout.setVisibility(View.VISIBLE);
                                AddNR500SearchActivity.this.mListViewTip.setVisibility(View.VISIBLE);
                            }

                        }
                    }));
        }

        // The result subscription is already in place before this first search request is sent.
        search();
    }

    @Override
    public void removeListener() {

        // Removes a pending dismissal timer so it does not run after the listeners are torn down.
        mHandler.removeCallbacksAndMessages(null);
    }
}
