/*
 * Lists event messages from one source, either the smart helper or a gateway chosen by an
 * NHUIMessage, and pages back through them by timestamp. updateData sets the title and clear
 * button for the source and starts a fresh load; request runs the query on an io thread and either
 * replaces or appends to mDatas on the main thread. Incoming messages from the same nid are
 * inserted at the top, and gateway list changes or clear-history events reload from the start. The
 * clear menu removes one month, three months or all messages for the source and then reloads.
 */
package com.sn.nhui.fragment.phone;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sn.framework.base.rx.BaseRxTitleBarFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.titlebar.TitleBar;
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.MenuDialog;
import com.sn.framework.widgets.listview.MoreListView;
import com.sn.nh.Logger;
import com.sn.nh.model.NHEventMessage;
import com.sn.nh.model.NHGateway;
import com.sn.nh.model.NHUIMessage;
import com.sn.nh.service.impl.RemoveType;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.MessageAdapter;
import com.sn.nhui.def.TypeConstants;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 事件列表
 */
public class MessageFragment extends BaseRxTitleBarFragment implements IntentManager.IRemoveIntentkeyListener,UIObservable.IClearData {

    MoreListView mListView;
    MessageAdapter mAdapter;
    /**
     * Shared by request, the new-message stream and the adapter; all changes happen on the main
     * thread.
     */
    List<NHEventMessage> mDatas = new ArrayList<>();
    /**
     * IntentManager key under which the NHUIMessage was passed; removeKey drops it.
     */
    String mKey;
    /**
     * Set in initBundle from TypeConstants.isPhone; when true initUIData shows the back button.
     */
    boolean mIsShowLeft;
    private MenuDialog mMenuDialog;
    /**
     * Chooses the message source; while null, request loads nothing.
     */
    NHUIMessage mNHUIMessage;
    TitleBarUtils.TitleBarTextView titleRightImageView;

    /**
     * Public way to switch sources; if the views or service are not ready yet, nothing loads until
     * initUIData calls updateData again.
     */
    public void updateData(NHUIMessage nhuiMessage) {
        this.mNHUIMessage = nhuiMessage;
        updateData();
    }

    private void updateData() {
        if (mNHUIMessage != null && mService != null && mAdapter != null) {
            // Empties the list before the asynchronous load so the previous source's messages are
            // not left on screen.
            mDatas.clear();
            mAdapter.refreshData(mDatas);
            // Smart helper and gateway sources get a title and the clear button; with neither, the
            // title is cleared and the button hidden.
            if (mNHUIMessage.isSmartHelper()) {
                getTitleBar().setTitleTag(R.string.system_name);
                titleRightImageView.setShow();
            } else if (mNHUIMessage.getGateway() != null) {
                getTitleBar().setTitleTag(LableUtils.getGatewayName(mNHUIMessage.getGateway()));
                titleRightImageView.setShow();
            } else {
                getTitleBar().setTitleTag(null);
                titleRightImageView.setHide();
            }
            mListView.setHideFooter();
            // A null timestamp means a full reload from the start.
            request(null);
        }
    }

    @Override public void initBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey(IntentKey.message.getKey())) {
            mKey = bundle.getString(IntentKey.message.getKey());
            // The bundle holds only the key; the NHUIMessage itself is looked up in IntentManager.
            updateData((NHUIMessage) IntentManager.getInstance().getValue(mKey));
        }
        mIsShowLeft = TypeConstants.isPhone();
    }

    @Override public void removeKey() {
        IntentManager.getInstance().removeValue(mKey);
    }

    @Override public int getContentViewId() {
        return R.layout.activity_morelistview;
    }

    @Override protected void initViewsWithoutTitleBar(View view) {
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                // Back drops the IntentManager entry before closing the activity.
                MessageFragment.this.removeKey();
                getActivity().finish();
            }
        });
        getTitleBar().setLeftBtnShow(false);

        // The clear button opens the menu created in initUIData and stays hidden until updateData
        // shows it.
        titleRightImageView = getTitleBar().addRightTextView(R.string.clear, new View.OnClickListener() {
            @Override public void onClick(View v) {
                DialogUtils.showDialog(mMenuDialog);
            }
        });
        titleRightImageView.setHide();

        mListView = (MoreListView) view.findViewById(R.id.listView);

        mAdapter = new MessageAdapter(mContext, mDatas);
        mAdapter.setService(mService);
        mListView.setAdapter(mAdapter);

        mListView.setOnMoreListener(new MoreListView.OnMoreListener() {
            @Override
            public void onMore() {
                // The last item's timestamp is the cursor for the next page; with no items only
                // the loading state is ended.
                if (mAdapter.getCount() > 0) {
                    NHEventMessage message = mAdapter.getItem(mAdapter.getCount() - 1);
                    request(message.getTimestamp());
                } else {
                    mListView.notifyDidMore();
                }
            }
        });
    }

    @Override public void initUIData() {
        if (mIsShowLeft) {
            getTitleBar().setLeftBtnShow(true);
            getTitleBar().setLeftBtnImageRes(R.drawable.lib_ctrl_title_back);
        }

        // The menu is built before the first load so the clear button can open it once it is
        // shown.
        createMenuDialog();
        addOb();
        updateData();
    }

    private void addOb() {
        if (mService != null) {
            addDisposable(mService.getNewMessageObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NHEventMessage>() {
                @Override
                public void accept(NHEventMessage message) throws Exception {
                    if (message == null) {
                        Logger.w(getLOGTAG(), "nhEventMessage==null");
                    } else if (StringUtils.equals(getNid(), message.getFrom())) {
                        mDatas.add(0, message);
                        mAdapter.refreshData(mDatas);
                        message.setRead();
                    }
                }
            }));

            addDisposable(mService.subscribeMsgToManyListener().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    if (StringUtils.equals(s, getNid())) {

                    }
                }
            }));

            if (mService.getGateWayList() != null) {
                // Any gateway list emission reloads from the start; bindToLifecycle also ties this
                // subscription to the fragment lifecycle.
                addDisposable(mService.getGateWayList().getObservable().compose(this.<ArrayList<NHGateway>>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<NHGateway>>() {
                    @Override
                    public void accept(ArrayList<NHGateway> nhGateways) throws Exception {
                        request(null);
                    }
                }));
            }
        }
    }

    /**
     * Smart helper sources use the constant smart helper nid, gateway sources the gateway's nid;
     * anything else gives null.
     */
    private String getNid() {
        String nid = null;
        if (mNHUIMessage != null) {
            if (mNHUIMessage.isSmartHelper()) {
                nid = DBConstants.Companion.getSMART_HELPER_NID();
            } else if (mNHUIMessage.getGateway() != null) {
                nid = mNHUIMessage.getGateway().getNid();
            }
        }
        return nid;
    }

    private void createMenuDialog() {
        mMenuDialog = new MenuDialog(mContext, R.style.DefaultDialogStyle);
        mMenuDialog.refreshData(Arrays.asList(mContext.getResources().getStringArray(R.array.message_list_menu)));
        mMenuDialog.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                DialogUtils.dismissDialog(mMenuDialog);
                final String nid = getNid();
                RemoveType type = null;
                // Position 0 maps to OneMonth, 1 to ThreeMonth, and any other position to All.
                if (position == 0) {
                    type = RemoveType.OneMonth;
                } else if (position == 1) {
                    type = RemoveType.ThreeMonth;
                } else {
                    type = RemoveType.All;
                }
                if (mService != null && nid != null && type != null) {
                    mService.removeSomeMsg(nid, type);
                }

                // Reloads even when nothing was removed because nid was null.
                request(null);
            }
        });
    }

    @Override public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        // Also drops pending posts so no queued reload runs after the listener is removed.
        mHandler.removeCallbacksAndMessages(null);
        DialogUtils.destroyDialog(mMenuDialog);
    }

    private Handler mHandler = new Handler();

    /**
     * A null nid means history was cleared everywhere and always reloads; otherwise the list
     * reloads only when nid equals the current gateway's nid.
     */
    @Override public void onClearHistoryData(final String nid) {
        if (mNHUIMessage != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (nid == null) {
                        request(null);
                    } else if (mNHUIMessage.getGateway() != null && StringUtils.equals(nid, mNHUIMessage.getGateway().getNid())) {
                        request(null);
                    }
                }
            });
        }
    }

    /**
     * A null timeStampFrom loads the first page and replaces the list; a timestamp appends the
     * page fetched from that point.
     */
    private void request(final Long timeStampFrom) {
        if (mNHUIMessage != null) {
            addDisposable(Observable.create(new ObservableOnSubscribe<ArrayList<NHEventMessage>>() {
                @Override public void subscribe(ObservableEmitter<ArrayList<NHEventMessage>> e) throws Exception {
                    ArrayList<NHEventMessage> data = null;
                    if (mNHUIMessage.isSmartHelper()) {
                        data = mService.getMessages(DBConstants.Companion.getSMART_HELPER_NID(), timeStampFrom);
                    } else if (mNHUIMessage.getGateway() != null) {
                        data = mService.getMessages(mNHUIMessage.getGateway().getNid(), timeStampFrom);
                    }
                    // Emits an empty list instead of null, since RxJava 2 does not accept null
                    // values; the consumer can therefore read data.size().
                    e.onNext(data != null ? data : new ArrayList<NHEventMessage>());
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<NHEventMessage>>() {
                @Override public void accept(ArrayList<NHEventMessage> data) throws Exception {
                    // Only a fresh load clears the list, so later pages accumulate.
                    if (timeStampFrom == null) {
                        mDatas.clear();
                    }
                    if (data != null) {
                        mDatas.addAll(data);
                        if (data.size() == 0) {
                            mListView.setHideFooter();
                        } else {
                            mListView.setShowFooter();
                        }
                    }

                    mAdapter.refreshData(mDatas);
                    mListView.notifyDidMore();

                    // This decides the footer last: a page under 100 items, e.g. 40, is treated as
                    // the end and hides it, while exactly 100 keeps it for another load.
                    if (data.size() < 100) {
                        mListView.setHideFooter();
                    } else {
                        mListView.setShowFooter();
                    }
                }
            }));
        }
    }
}
