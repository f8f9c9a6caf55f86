/*
 * Shows a list of NHUIMessage entries read from mService and reloads it whenever the service
 * reports a new message, the gateway list emits, a clear-history notice arrives through
 * UIObserver, or the fragment resumes. Tapping an entry zeroes its unread count, marks its
 * messages read in the service, then on phones opens MessageFragment in a new screen and otherwise
 * hands the entry to an OnMessageItemListener. The title bar's clear button asks for confirmation,
 * removes all messages and later broadcasts a clear notice, which this fragment also receives once
 * addListener has registered it.
 */
package com.sn.nhui.fragment.phone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.sn.framework.base.rx.BaseRxTitleBarFragment;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.manager.UIHelper;
import com.sn.framework.titlebar.TitleBar;
import com.sn.nh.model.NHEventMessage;
import com.sn.nh.model.NHGateway;
import com.sn.nh.model.NHUIMessage;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.GroupAdapter;
import com.sn.nhui.def.TypeConstants;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseRxTitleBarFragment implements UIObservable.IClearData {
    /**
     * Receives the tapped entry on non-phone layouts, in place of opening a separate screen.
     */
    public interface OnMessageItemListener {
        void onItemClick(NHUIMessage message);
    }

    ListView mListView;
    GroupAdapter mAdapter;
    /**
     * Shared with the adapter; refreshData refills this same list rather than replacing it, so the
     * adapter keeps pointing at current data.
     */
    List<NHUIMessage> mData = new ArrayList<>();
    OnMessageItemListener mMessageItemListener;
    /**
     * Bound to the looper of the thread that creates the fragment; holds the delayed clear
     * broadcast and the posted refreshes, all cancelled in removeListener.
     */
    private Handler mHandler = new Handler();
    
    public void setMessageItemListener(OnMessageItemListener listener) {
        this.mMessageItemListener = listener;
    }

    @Override
    public void initBundle(Bundle mBundle) {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_listview_without_divide;
    }

    @Override
    protected void initViewsWithoutTitleBar(View view) {
        getTitleBar().setTitleTag(R.string.message);
        getTitleBar().initLeftBtn(R.drawable.lib_ctrl_title_back, true);
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                getActivity().finish();
            }
        });
        getTitleBar().addRightTextView(R.string.clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromptDialog(getString(R.string.message_prompt_clear_all), null);
            }
        });
        mListView = view.findViewById(R.id.listView);
        mAdapter = new GroupAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                NHUIMessage msg = (NHUIMessage) obj;
                // The badge is cleared locally and redrawn before the service call, so the list
                // updates even when mService is null.
                msg.setUnReadCount(0L);
                mAdapter.refreshData(mData);
                if (mService != null) {
                    // Smart-helper entries are marked read under a fixed nid, others under their
                    // gateway's nid; an entry with no gateway is only reset on screen.
                    if (msg.isSmartHelper()) {
                        mService.setAllRead(DBConstants.Companion.getSMART_HELPER_NID());
                    } else {
                        if (msg.getGateway() != null) {
                            mService.setAllRead(msg.getGateway().getNid());
                        }
                    }
                }
                
                // Phones get a separate screen with the message in the bundle; otherwise the
                // listener decides, and without one the tap only clears the badge.
                if (TypeConstants.isPhone()) {
                    Bundle bundle = IntentManager.putSimpleValue(IntentKey.message.getKey(), msg);
                    Intent intent = UIHelper.getRxFragmentLoader(mContext, MessageFragment.class.getCanonicalName(), bundle);
                    startActivity(intent);
                } else {
                    if (mMessageItemListener != null) {
                        mMessageItemListener.onItemClick((NHUIMessage)obj);
                    }
                }
            }
        });
        
        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object value) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object value) {
                dialog.dismiss();
                if (mService != null) {
                    // Nothing is removed or broadcast when the service is unbound.
                    mService.removeAllMessage(null);
                    // The broadcast fires 500 ms after the removal call and is dropped if
                    // removeListener runs before then.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UIObserver.getInstance().notifyClearHistoryData(null);
                        }
                    }, 500);
                }
            }
        });
        
        view.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
    }
    
    /**
     * Requires mService to be non-null, which initUIData and onResume check first; a null result
     * keeps the current rows instead of emptying the list.
     */
    private void refreshData() {
        List<NHUIMessage> list = mService.getUIMessages();
        if (list != null) {
            mData.clear();
            mData.addAll(list);
            mAdapter.refreshData(mData);
        }
    }
    
    @Override
    public void initUIData() {
        if (mService != null) {
            refreshData();
            // bindToLifecycle ends the subscription with the fragment, and observeOn keeps adapter
            // updates on the main thread.
            mService.getNewMessageObservable().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NHEventMessage>() {
                @Override
                public void accept(NHEventMessage nhEventMessage) throws Exception {
                    refreshData();
                }
            });

            // The gateway subscription is skipped when the service has no gateway list, leaving
            // only new-message events to trigger reloads.
            if (mService.getGateWayList() != null) {
                addDisposable(mService.getGateWayList().getObservable().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<NHGateway>>() {
                    @Override
                    public void accept(ArrayList<NHGateway> nhGateways) throws Exception {
                        refreshData();
                    }
                }));
            }
        }
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        // Cancels the pending clear broadcast and any queued refresh so none run after the
        // listener is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClearHistoryData(String nid) {
        // The nid is ignored and the whole list reloads, posted through the handler so it runs on
        // the handler's thread whatever thread notified.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads on every return once the service is bound, so read counts changed on another
        // screen show here.
        if (mService != null) {
            refreshData();
        }
        super.onResume();
    }
}
