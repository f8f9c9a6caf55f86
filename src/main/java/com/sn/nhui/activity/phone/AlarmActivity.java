/*
 * Shows one alarm and the targets it watches, and lets the user edit or delete it. initBundle
 * reads a device id and a key from the intent, then looks up the NHNoticeInfo stored under that
 * key in IntentManager. initUIData fills the title from that info and requests the full
 * NHNoticeModel, whose watch list feeds the adapter. The title-bar menu button stays hidden until
 * a model has arrived, since editing hands that model to AlarmEditActivity. An alarm-update event
 * from UIObserver reloads the detail through the handler, and a confirmed delete notifies
 * observers with the alarm id and closes the screen.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.widgets.dialog.MenuCancelDialog;
import com.sn.framework.widgets.swipy.SwipyRefreshLayout;
import com.sn.framework.widgets.swipy.SwipyRefreshLayoutDirection;
import com.sn.nh.gen.NHNoticeInfo;
import com.sn.nh.gen.NHNoticeModel;
import com.sn.nh.gen.NHWatchTarget;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.AlarmWatchListAdapter;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class AlarmActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener, UIObservable.IAlarmListener {

    // 告警更新后重新请求详情
    private static final int MSG_UPDATE = 255;

    SwipyRefreshLayout mRefreshLayout;
    ListView mListView;
    AlarmWatchListAdapter mAdapter;
    TextView mPageTitle;
    TextView mDeviceTextView;

    /**
     * This is the list instance given to the adapter; updateUI clears and refills it on every
     * successful load.
     */
    List<NHWatchTarget> mDatas = new ArrayList<>();

    TitleBarUtils.TitleBarImageView mTitleBarImageView;
    MenuCancelDialog mMenuItemDialog;

    /**
     * Bound to the looper of the creating thread. Only MSG_UPDATE is acted on, by reloading the
     * detail; any other message is ignored after the superclass call.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case MSG_UPDATE:

                    requestInfo();
                    break;
            }
        }
    };

    /**
     * Device id sent with every detail and delete request, and passed on to the edit screen.
     */
    String mNid;
    /**
     * IntentManager key under which the caller stored the NHNoticeInfo; removeKey drops that
     * entry.
     */
    String mKey;
    NHNoticeInfo mNoticeInfo;
    /**
     * Latest detail from the service. It is null until the first successful load and is what the
     * edit menu item passes on.
     */
    NHNoticeModel mNoticeModel;

    @Override
    protected void initViewsWithoutTitleBar() {

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListView = findViewById(R.id.listView);
        mPageTitle = findViewById(R.id.page_title);
        mDeviceTextView = findViewById(R.id.text_device);

        // Pull-to-refresh reloads the detail. After a successful load updateUI disables the
        // layout, and onError re-enables it so the user can pull again.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                requestInfo();
            }
        });

        mAdapter = new AlarmWatchListAdapter(this,mDatas);
        mListView.setAdapter(mAdapter);

        mTitleBarImageView = getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_more,new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mMenuItemDialog);
            }
        });

        // The menu stays hidden until updateUI shows it, so the edit item cannot run before
        // mNoticeModel holds a loaded model.
        mTitleBarImageView.setHide();

        createMenuItem();

        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog promptDialog, Object object) {

                promptDialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog promptDialog, Object object) {

                promptDialog.dismiss();
                // Reached from the delete confirmation raised by menu position 1; the delete is
                // keyed by mNid and the id of the passed-in notice info.
                if (AlarmActivity.this.mService != null){

                    showLoadingDialog();

                    AlarmActivity.this.mService.deleteNoticeModel(mNid,mNoticeInfo.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Unit>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Unit s) {
                                }

                                @Override
                                public void onError(Throwable e) {

                                    dismissLoadingDialog();
                                    showToastMsg(e.getMessage());
                                }

                                // onNext is ignored because Unit carries no data, so the screen
                                // reacts only on completion: it broadcasts the deleted id, closes
                                // the dialog and finishes.
                                @Override
                                public void onComplete() {

                                    UIObserver.getInstance().notifyDeleteAlarm(mNoticeInfo.getId());

                                    dismissLoadingDialog();

                                    finish();
                                }
                            });
                }
            }
        });

    }

    @Override
    public void initBundle(Intent intent) {

        mNid = intent.getStringExtra(IntentKey.id.getKey());
        mKey = intent.getStringExtra(IntentKey.data.getKey());
        // The stored value is cast to NHNoticeInfo. initUIData and requestInfo both skip their
        // work when this field is null.
        mNoticeInfo = (NHNoticeInfo) IntentManager.getInstance().getValue(mKey);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_alarm;
    }

    @Override
    public void initUIData() {
        // The names from the passed-in summary are shown at once, and updateUI replaces them with
        // the names from the detail once it arrives.
        if (mNoticeInfo != null){
            mPageTitle.setText(LableUtils.getLableText(getApplicationContext(), mNoticeInfo.getNameIntl()));
            mDeviceTextView.setText(LableUtils.getLableText(getApplicationContext(), mNoticeInfo.getDevName()));
        }
        requestInfo();
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {

        UIObserver.getInstance().removeListener(this);
        // Drops any pending MSG_UPDATE so that requestInfo is not called after teardown.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void requestInfo(){

        // Both the service and the notice info are required; without either, no request is made
        // and the refresh indicator is left as it is.
        if (AlarmActivity.this.mService != null && mNoticeInfo != null){

            AlarmActivity.this.mService.getNoticeModelDetail(mNid,mNoticeInfo.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHNoticeModel>(){

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            addDisposable(disposable);
                        }

                        @Override
                        public void onNext(NHNoticeModel noticeModel) {

                            updateUI(noticeModel);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                            AlarmActivity.this.showToastMsg(throwable.getMessage());

                            mRefreshLayout.setRefreshing(false);
                            mRefreshLayout.setEnabled(true);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    private void updateUI(NHNoticeModel model){

        mNoticeModel = model;

        // A null model only clears mNoticeModel and leaves every view unchanged.
        if (model != null){

            mPageTitle.setText(LableUtils.getLableText(getApplicationContext(), model.getNameIntl()));

            mDeviceTextView.setText(LableUtils.getLableText(getApplicationContext(), model.getDevName()));

            mDatas.clear();
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setEnabled(false);

            // A null or empty watch list leaves the list empty. A model with three targets fills
            // mDatas with those three in array order.
            if (model.getWatchList() != null && model.getWatchList().length > 0){

                NHWatchTarget[] watchLists = model.getWatchList();

                for (NHWatchTarget watchList : watchLists) {

                    mDatas.add(watchList);
                }
            }
            mAdapter.refreshData(mDatas);

            // The menu becomes usable only now, when mNoticeModel is set.
            mTitleBarImageView.setShow();
        }
    }

    private void createMenuItem(){

        mMenuItemDialog = DialogUtils.createMenuDialog(this, Arrays.asList(getResources().getStringArray(R.array.menu_edit_and_delete)),new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object item) {

                // Positions follow the order of R.array.menu_edit_and_delete: 0 opens the editor
                // with the device id and the loaded model, 1 asks for delete confirmation. The
                // menu is dismissed after any click.
                if (position == 0){

                    Intent intent = new Intent(AlarmActivity.this,AlarmEditActivity.class);

                    intent.putExtra(IntentKey.id.getKey(),mNid);
                    IntentManager.putValue(intent,IntentKey.data.getKey(),mNoticeModel);
                    startActivity(intent);
                }else if (position == 1){

                    showPromptDialog(getString(R.string.prompt_delete_alarm));
                }

                DialogUtils.dismissDialog(mMenuItemDialog);
            }
        });
    }

    @Override
    public void removeKey() {

        // Drops the NHNoticeInfo entry that the caller stored under mKey.
        IntentManager.getInstance().removeValue(mKey);
    }


    /**
     * The reload goes through mHandler, whose handleMessage calls requestInfo, so it runs on the
     * handler's looper thread rather than on the thread that raised the event.
     */
    @Override
    public void onUpdateAlarm() {

        handleEmptyMessage(mHandler,MSG_UPDATE);
    }

    /**
     * Deletion events are ignored here; a delete started from this screen closes it by itself.
     */
    @Override
    public void onDeleteAlarm(String id) {
    }
}
