/*
 * Shows one timer's details: the summary NHTimerInfo is looked up in IntentManager by the key
 * passed in the intent, and the full NHTimerDetail is fetched from mService with the device id and
 * timer id. updateUI fills in the icon, title, linked events and a repeat summary whose JSON is
 * kept on the repeat view's tag and handed read-only to TimePointActivity. The title-bar menu
 * offers edit, passing the detail to TimerEditActivity through IntentManager, and delete, which
 * asks for confirmation, calls the service, notifies UIObserver and finishes. Pull-to-refresh is
 * available until the first detail arrives; later updates come through onUpdateTimer, which posts
 * message 255 to a handler that refetches.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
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
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHTimerDetail;
import com.sn.nh.gen.NHTimerInfo;
import com.sn.nh.gen.NHTimerTimeCondition;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.LinkageEventAdapter;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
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

public class TimerActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener, UIObservable.ITimerListener {
    /*智能设备ID*/
    String mNid;
    /*定时器信息在IntentManager中的key*/
    String mKey;
    /*定时器信息*/
    NHTimerInfo mInfo;
    /*定时器的详情信息*/
    NHTimerDetail mDetailInfo;

    /*展示的图片*/
    ImageView mIconImageView;
    /*刷新控件*/
    SwipyRefreshLayout mRefreshLayout;
    /*触发器动作列表*/
    View mLayoutDo;
    /*展示的标题*/
    TextView mPageTitle;
    /*listView*/
    ListView mDoListView;
    /*listView的adapter*/
    LinkageEventAdapter mEventAdapter;
    /*listView的数据*/
    List<NHLinkageEvent> mEvents;

    /**
     * Shows the repeat summary and carries in its tag the raw timer JSON that the repeat row
     * passes to TimePointActivity.
     */
    TextView mRepeatTextView;

    TextView mDescTextView;

    /**
     * Made visible by updateUI once a detail has loaded.
     */
    View mScrollView;
    /*菜单点击弹出Dialog*/
    MenuCancelDialog mMenuItemDialog;
    /*标题栏更多按钮*/
    TitleBarUtils.TitleBarImageView mTitleBarImageView;

    /**
     * Message 255 is the refetch request; Handler() binds to the looper of the thread that builds
     * the activity, so requestInfo runs there. Pending messages are dropped in removeListener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 255) {
                requestInfo();
            }
        }
    };

    @Override
    protected void initViewsWithoutTitleBar() {
        // Must exist before the adapter below is given it.
        mEvents = new ArrayList<>();

        mIconImageView = (ImageView) findViewById(R.id.image_icon);
        mRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                requestInfo();
            }
        });

        mLayoutDo = findViewById(R.id.listView_layout);

        mPageTitle = (TextView) findViewById(R.id.page_title);

        mDoListView = (ListView) findViewById(R.id.listView);
        mRepeatTextView = (TextView) findViewById(R.id.text_repeat);
        mScrollView = findViewById(R.id.scrollView);
        mDescTextView = (TextView) findViewById(R.id.text_desc);

        mTitleBarImageView = getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mMenuItemDialog);
            }
        });
        // The more button stays hidden until updateUI shows it, so the menu becomes reachable only
        // once mDetailInfo has been set.
        mTitleBarImageView.setHide();

        mEventAdapter = new LinkageEventAdapter(this, mEvents);
        // Uses mNid read in initBundle.
        mEventAdapter.setNid(mNid);
        mDoListView.setAdapter(mEventAdapter);

        createMenuItem();

        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object data) {
                dialog.dismiss();
                // Deletes on the service with the result observed on the main thread; the loading
                // dialog stays up until onError or onComplete.
                if (mService != null) {
                    showLoadingDialog();
                    mService.deleteTimerDetail(mNid, mInfo.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Unit value) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // Broadcasts the deletion to other UIObserver listeners before
                            // finishing; this activity's own onDeleteTimer does nothing.
                            UIObserver.getInstance().notifyDeleteTimer(mInfo.getId());

                            dismissLoadingDialog();
                            finish();
                        }
                    });
                }
            }
        });

        findViewById(R.id.item_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the JSON stored by updateWeekTextView; flag true selects 1-based
                // weekday indices and state true opens it read-only, so startActivity is used
                // without expecting a result.
                String json = (String) mRepeatTextView.getTag();
                Intent intent = new Intent(TimerActivity.this, TimePointActivity.class);
                intent.putExtra(IntentKey.data.getKey(), json);
                intent.putExtra(IntentKey.flag.getKey(), true);
                intent.putExtra(IntentKey.state.getKey(), true);
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps the detail for the edit menu and renders it; a null value leaves the screen unchanged.
     */
    private void updateUI(NHTimerDetail value) {
        mDetailInfo = value;
        if (mDetailInfo != null) {
            String iconStr = null;
            if (mDetailInfo.getAppData() != null) {
                iconStr = mDetailInfo.getAppData().getIcon();
            }
            // Falls back to the default timer icon when app data or its icon is missing.
            SceneIcon icon = SceneIcon.getValue(iconStr, SceneIcon.lib_ctrl_time_default);
            mIconImageView.setImageResource(icon.getIcon());

            mPageTitle.setText(LableUtils.getLableText(getApplicationContext(), value.getNameIntl()));

            mTitleBarImageView.setShow();
            // Pull-to-refresh is turned off after a successful load; further refreshes arrive
            // through onUpdateTimer.
            mRefreshLayout.setEnabled(false);
            mEvents.clear();
            // The linked array may be null, in which case the event list ends up empty and its
            // layout hidden.
            if (mDetailInfo.getLinked() != null) {
                mEvents.addAll(Arrays.asList(mDetailInfo.getLinked()));
            }
            mEventAdapter.refreshData(mEvents);
            if (mEventAdapter.getCount() > 0) {
                mLayoutDo.setVisibility(View.VISIBLE);
            } else {
                mLayoutDo.setVisibility(View.GONE);
            }
            mScrollView.setVisibility(View.VISIBLE);
            // The repeat summary comes from the first trigger only; any exception here is printed
            // and leaves the previous repeat text and tag in place.
            try {
                NHTimerTimeCondition condition = null;
                if (mDetailInfo.getTrigger() != null && mDetailInfo.getTrigger().length > 0) {
                    condition = mDetailInfo.getTrigger()[0];
                }
                updateWeekTextView(ReactorUtils.getTimeJson(mDetailInfo.getTrigger()[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same visibility rule as in updateUI, applied before any detail has arrived.
     */
    private void checkSize() {
        if (mEventAdapter.getCount() > 0) {
            mLayoutDo.setVisibility(View.VISIBLE);
        } else {
            mLayoutDo.setVisibility(View.GONE);
        }
    }

    public void updateWeekTextView(String week) {
        try {
            // The tag is set before parsing so the repeat row still has the raw JSON even if
            // parsing or formatting fails.
            mRepeatTextView.setTag(week);
            NHTimerTimeCondition condition = ReactorUtils.getTimerJson(week);
            mRepeatTextView.setText(ReactorUtils.getWeekTimeStr(getApplicationContext(), condition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the service or the timer info is null; the refresh indicator is stopped
     * on both error and completion.
     */
    private void requestInfo() {
        if (mService != null) {
            if (mInfo != null) {
                mService.getTimerDetail(mNid, mInfo.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHTimerDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NHTimerDetail value) {
                        updateUI(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMsg(e.getMessage());
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

    @Override
    public void initBundle(Intent intent) {
        mNid = intent.getStringExtra(IntentKey.id.getKey());
        mKey = intent.getStringExtra(IntentKey.data.getKey());
        // The timer info is shared through IntentManager under mKey instead of as an extra;
        // removeKey drops that entry.
        mInfo = (NHTimerInfo) IntentManager.getInstance().getValue(mKey);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_timer;
    }

    @Override
    public void initUIData() {
        if (mInfo != null) {
            // Shows the title from the summary info so the page is not blank while the detail
            // request is in flight.
            mPageTitle.setText(LableUtils.getLableText(getApplicationContext(), mInfo.getNameIntl()));
        }
        checkSize();
        requestInfo();
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        // Tears down what this screen created: the menu dialog, its UIObserver registration and
        // any pending refetch message.
        DialogUtils.destroyDialog(mMenuItemDialog);
        UIObserver.getInstance().removeListener(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void removeKey() {
        IntentManager.getInstance().removeValue(mKey);
    }

    /**
     * 创建弹出窗口
     */
    private void createMenuItem() {
        // Menu positions follow the order of the menu_edit_and_delete array: 0 edits, 1 asks to
        // delete.
        mMenuItemDialog = DialogUtils.createMenuDialog(this, Arrays.asList(getResources().getStringArray(R.array.menu_edit_and_delete)), new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                if (position == 0) {
                    Intent intent = new Intent(TimerActivity.this, TimerEditActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    // The detail goes through IntentManager rather than as an intent extra.
                    IntentManager.putValue(intent, IntentKey.data.getKey(), mDetailInfo);
                    startActivity(intent);
                } else if (position == 1) {
                    showPromptDialog(getString(R.string.prompt_delete_timer));
                }
                DialogUtils.dismissDialog(mMenuItemDialog);
            }
        });
    }

    @Override
    public void onUpdateTimer() {
        // Routes the update through the handler with what 255, which handleMessage maps to
        // requestInfo.
        handleEmptyMessage(mHandler, 255);
    }

    @Override
    public void onDeleteTimer(String id) {
    }
}
