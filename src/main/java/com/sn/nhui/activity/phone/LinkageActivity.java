/*
 * Shows one linkage rule with its trigger conditions, linked events, interval, repeat schedule and
 * message setting, and lets the user switch it on or off, edit it or delete it. initBundle reads
 * the intent extras and takes the NHLinkageInfo from IntentManager by key. initUIData shows the
 * title and the switch state at once, then calls requestInfo, whose NHLinkageDetail result is
 * drawn by updateUI. Reactor-update callbacks from UIObserver post MSG_UPDATE_REACTOR to mHandler,
 * which loads the detail again. When the screen is opened with the state extra set, it also
 * follows live enable changes for the nid and applies those whose id matches this rule.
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
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.MenuCancelDialog;
import com.sn.framework.widgets.swipy.SwipyRefreshLayout;
import com.sn.framework.widgets.swipy.SwipyRefreshLayoutDirection;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.Condition;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHLinkageCondition;
import com.sn.nh.gen.NHLinkageDetail;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHLinkageInfo;
import com.sn.nh.gen.NHLinkageTimeCondition;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.LinkageConditionAdapter;
import com.sn.nhui.adapter.phone.LinkageEventAdapter;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

public class LinkageActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener, UIObservable.IReactorListener {
    // Handler message that triggers reloading the linkage detail
    private static final int MSG_UPDATE_REACTOR = 255;

    /**
     * Its selected state always matches mDoBtn, because setDoEnabled sets both together.
     */
    View mDoBtnShadow;
    View mDoBtn;
    ImageView mIconImageView;
    SwipyRefreshLayout mRefreshLayout;
    View mLayoutIf;
    View mLayoutDo;
    TextView mTimeTextView;
    TextView mIfTextView;
    TextView mPageTitle;
    ListView mIfListView;
    ListView mDoListView;

    TextView mRepeatTextView;
    TextView mMessageTextView;

    View mScrollView;
    TextView mDescTextView;

    View mMessageItem;

    /**
     * Key under which the caller stored mInfo in IntentManager; removeKey drops that entry.
     */
    String mKey;
    /**
     * Its id is used by every service call here; while it is null, requestInfo and the switch
     * button do nothing.
     */
    NHLinkageInfo mInfo;
    String mNid;
    /**
     * Comes from the state extra; when true, initUIData follows live enable changes, and the value
     * is passed on to the edit screen.
     */
    boolean isDeviceInto;
    /**
     * Local copy of the rule's enabled state; it changes only after a successful toggle or a
     * matching pushed change.
     */
    boolean enabled;

    LinkageConditionAdapter mConditionAdapter;
    List<NHLinkageCondition> mConditions;

    LinkageEventAdapter mEventAdapter;
    List<NHLinkageEvent> mEvents;

    /**
     * Latest loaded detail, null until the first load returns; the edit menu passes it to
     * LinkageEditActivity.
     */
    NHLinkageDetail mDetailInfo;

    /**
     * Menu icon in the title bar; kept hidden until updateUI has a detail, so edit can't open
     * without mDetailInfo.
     */
    TitleBarUtils.TitleBarImageView mTitleBarImageView;
    MenuCancelDialog mMenuItemDialog;

    /**
     * Built on the thread that creates the activity, so requestInfo runs there; removeListener
     * clears pending messages so no reload happens after teardown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_REACTOR) {
                requestInfo();
            }
        }
    };

    @Override
    protected void initViewsWithoutTitleBar() {
        mConditions = new ArrayList<>();
        mEvents = new ArrayList<>();

        mIconImageView = (ImageView) findViewById(R.id.image_icon);
        mRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refreshLayout);
        mDoBtn = findViewById(R.id.btn_do);
        mDoBtnShadow = findViewById(R.id.btn_do_shadow);
        mLayoutIf = findViewById(R.id.layout_if);
        mLayoutDo = findViewById(R.id.layout_do);
        mTimeTextView = (TextView) findViewById(R.id.text_time);
        mIfTextView = (TextView) findViewById(R.id.text_trigger);
        mPageTitle = (TextView) findViewById(R.id.page_title);
        mIfListView = (ListView) findViewById(R.id.listView_if);
        mDoListView = (ListView) findViewById(R.id.listView_do);
        mRepeatTextView = (TextView) findViewById(R.id.text_repeat);
        mMessageTextView = (TextView) findViewById(R.id.text_message);
        mScrollView = findViewById(R.id.scrollView);
        mDescTextView = (TextView) findViewById(R.id.text_desc);
        mMessageItem = findViewById(R.id.item_message);

        mDoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null && mInfo != null) {
                    showLoadingDialog();
                    // Requests the opposite of the current state. The local enabled flag is set to
                    // the requested state only in onComplete, so a failed call leaves the button as it was.
                    final boolean target = !enabled;
                    // The subscription is added to the activity's disposables; results are handled
                    // on the main thread.
                    mService.setLinkageEnable(mNid, mInfo.getId(), target).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(Unit value) {

                        }

                        // On failure only the dialog and a toast change; enabled and the button
                        // keep their old state.
                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            //如果没有报错，更新界面
                            enabled = target;
                            setDoEnabled(enabled);
                        }
                    });
                }
            }
        });

        // Pull-to-refresh loads the detail again; updateUI turns refresh off after the first
        // non-null detail, so it works only until a detail has loaded.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                requestInfo();
            }
        });
        mTitleBarImageView = getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mMenuItemDialog);
            }
        });
        mTitleBarImageView.setHide();

        // Each adapter gets the same list instance that updateUI later clears and refills.
        mConditionAdapter = new LinkageConditionAdapter(this, mConditions);
        mConditionAdapter.setNid(mNid);
        mIfListView.setAdapter(mConditionAdapter);

        mEventAdapter = new LinkageEventAdapter(this, mEvents);
        mEventAdapter.setNid(mNid);
        mDoListView.setAdapter(mEventAdapter);

        // The menu dialog is built once here and destroyed in removeListener.
        createMenuItem();

        // Left button only closes the prompt; right button confirms deletion of the rule.
        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object obj) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object obj) {
                dialog.dismiss();
                if (mService != null) {
                    showLoadingDialog();
                    mService.delLinkage(mNid, mInfo.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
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
                            //如果没有报错，退出界面
                            UIObserver.getInstance().notifyDeleteReactor(mInfo.getId());

                            dismissLoadingDialog();
                            finish();
                        }
                    });
                }
            }
        });
        // Opens the message screen with the message JSON that updateMessage stored as this text
        // view's tag, with state false.
        mMessageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LinkageActivity.this, LinkageMessageActivity.class);
                intent.putExtra(IntentKey.message.getKey(), (String) mMessageTextView.getTag());
                intent.putExtra(IntentKey.state.getKey(), false);
                startActivity(intent);
            }
        });
        // Passes the raw time-condition string that updateWeekTextView stored as the tag, with
        // both flag and state set to true.
        findViewById(R.id.item_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String json = (String) mRepeatTextView.getTag();

                Intent intent = new Intent(LinkageActivity.this, HostPeriodsActivity.class);
                intent.putExtra(IntentKey.data.getKey(), json);
                intent.putExtra(IntentKey.flag.getKey(), true);
                intent.putExtra(IntentKey.state.getKey(), true);
                startActivity(intent);
            }
        });
    }

    /**
     * 更新规则使能状态
     *
     * @param enabled
     */
    private void setDoEnabled(boolean enabled) {
        // True marks the rule as enabled; the selected state picks how the button and its shadow
        // look.
        mDoBtn.setSelected(enabled);
        mDoBtnShadow.setSelected(enabled);
    }

    /**
     * 更新UI
     *
     * @param value
     */
    private void updateUI(NHLinkageDetail value) {
        // The value is stored even when null; a null detail then leaves every view as it was.
        this.mDetailInfo = value;
        if (mDetailInfo != null) {
            mPageTitle.setText(LableUtils.getLableText(getApplicationContext(), value.getNameIntl()));
            String icon = null;
            if (this.mDetailInfo.getAppData() != null)
                icon = this.mDetailInfo.getAppData().getIcon();
            // Icon name comes from the app data when present, with lib_ctrl_link_default passed as
            // the fallback.
            SceneIcon type = SceneIcon.getValue(icon, SceneIcon.lib_ctrl_link_default);
            mIconImageView.setImageResource(type.getIcon());

            mTitleBarImageView.setShow();
            // Refresh is turned off once a detail has been shown.
            mRefreshLayout.setEnabled(false);

            mConditions.clear();
            // A null or empty trigger array leaves the list empty, so the if-section is hidden
            // below.
            if (mDetailInfo.getTrigger() != null && mDetailInfo.getTrigger().length > 0) {
                mConditions.addAll(Arrays.asList(mDetailInfo.getTrigger()));
            }
            mConditionAdapter.refreshData(mConditions);

            if (mConditionAdapter.getCount() > 0) {
                mLayoutIf.setVisibility(View.VISIBLE);
            } else {
                mLayoutIf.setVisibility(View.GONE);
            }

            mEvents.clear();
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

            // Message JSON is built from label, display and notify, then read back in
            // updateMessage.
            updateMessage(ReactorUtils.getMessageJson(mDetailInfo.getLabel(), mDetailInfo.getDisplay(), mDetailInfo.getNotify()).toString());
            // An interval of -1 means no interval and clears the text.
            updateTimeTextView(Long.valueOf(mDetailInfo.getInterval()));
            // A time condition that can't be converted is only logged, so the condition text below
            // is still set.
            try {
                updateWeekTextView(ReactorUtils.getTimeJson(mDetailInfo.getTimeCondition()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any value other than and, null included, shows the "or" text.
            if (mDetailInfo.getCondition() == Condition.and)
                mIfTextView.setText(R.string.reactor_trigger_and);
            else
                mIfTextView.setText(R.string.reactor_trigger_or);
        }
    }

    /**
     * Hides the if-section or the do-section when its adapter has no rows, using the same rule as
     * updateUI.
     */
    private void checkSize() {
        if (mConditionAdapter.getCount() > 0) {
            mLayoutIf.setVisibility(View.VISIBLE);
        } else {
            mLayoutIf.setVisibility(View.GONE);
        }

        if (mEventAdapter.getCount() > 0) {
            mLayoutDo.setVisibility(View.VISIBLE);
        } else {
            mLayoutDo.setVisibility(View.GONE);
        }
    }

    /**
     * Example: 500 shows as "500" plus a space and the ms string, with tag 500 as a Long; -1
     * clears the text and stores an Integer 0 tag.
     */
    private void updateTimeTextView(long time) {
        if (time == -1) {
            mTimeTextView.setText(null);
            mTimeTextView.setTag(0);
        } else {
            mTimeTextView.setText(time + " " + getString(R.string.ms));
            mTimeTextView.setTag(time);
        }
    }

    /**
     * The raw string is stored as the tag before it is parsed, so the repeat item can still pass
     * it on if parsing throws.
     */
    public void updateWeekTextView(String week) {
        try {
            mRepeatTextView.setTag(week);
            NHLinkageTimeCondition dto = ReactorUtils.getTimeJson(week);
            mRepeatTextView.setText(ReactorUtils.getWeekTimeStr(getApplicationContext(), dto));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw message is kept in the tag for the message screen; only notify Yes enables the item
     * and shows the label, and anything else disables it and shows the default text.
     */
    public void updateMessage(String message) {
        mMessageTextView.setTag(message);
        BoolEnum notify = ReactorUtils.getMessageNotify(message);
        if (notify == BoolEnum.Yes) {
            mMessageItem.setEnabled(true);
            NHLabelText labelText = ReactorUtils.getMessageLable(message);
            mMessageTextView.setText(LableUtils.getLableText(getApplicationContext(), labelText));
        } else {
            mMessageItem.setEnabled(false);
            mMessageTextView.setText(R.string.reactor_message_open_0);
        }
    }

    /**
     * Does nothing while mService or mInfo is null; a result goes to updateUI, and both error and
     * completion stop the refresh spinner.
     */
    private void requestInfo() {
        if (mService != null && mInfo != null) {
            mService.getLinkageDetail(mNid, mInfo.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHLinkageDetail>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(NHLinkageDetail value) {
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

    /**
     * The flag extra gives the starting enabled state, the id extra the nid and the data extra the
     * IntentManager key for mInfo.
     */
    @Override
    public void initBundle(Intent intent) {
        isDeviceInto = intent.getBooleanExtra(IntentKey.state.getKey(), false);
        enabled = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        mNid = intent.getStringExtra(IntentKey.id.getKey());
        mKey = intent.getStringExtra(IntentKey.data.getKey());
        mInfo = (NHLinkageInfo) IntentManager.getInstance().getValue(mKey);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_linkage;
    }

    /**
     * The title from mInfo is shown before the detail arrives; updateUI replaces it with the
     * detail's name.
     */
    @Override
    public void initUIData() {
        if (this.mInfo != null) {
            mPageTitle.setText(LableUtils.getLableText(getApplicationContext(), this.mInfo.getNameIntl()));
        }
        setDoEnabled(enabled);
        requestInfo();
        if (isDeviceInto) {
            if (mService != null) {
                // Receives (rule id, enabled) pairs for the nid and applies only pairs whose id
                // equals mInfo's id; the disposable is registered so it ends with the activity.
                addDisposable(mService.subscribeLinkageEnable(mNid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<String, Boolean>>() {
                    @Override
                    public void accept(Pair<String, Boolean> stringBooleanPair) throws Exception {
                        if (stringBooleanPair.getFirst() != null && mInfo != null
                                && StringUtils.equals(mInfo.getId(), stringBooleanPair.getFirst())) {
                            Logger.d(getLOGTAG(), "putValue:" + stringBooleanPair.getFirst() + "," + String.valueOf(stringBooleanPair.getSecond()));
                            enabled = stringBooleanPair.getSecond();
                            setDoEnabled(enabled);
                        }
                    }
                }));
            }
            if (mService != null) {
                mService.getLinkageList(mNid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHLinkageInfo[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NHLinkageInfo[] value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    /**
     * Destroys the menu dialog, unregisters from UIObserver and drops queued reload messages.
     */
    @Override
    public void removeListener() {
        DialogUtils.destroyDialog(mMenuItemDialog);
        UIObserver.getInstance().removeListener(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Removes the shared mInfo entry from IntentManager under mKey.
     */
    @Override
    public void removeKey() {
        IntentManager.getInstance().removeValue(mKey);
    }

    /**
     * Position 0 opens the editor with the nid, the state flag and mDetailInfo passed through
     * IntentManager; position 1 asks to confirm deletion. The menu closes after either choice.
     */
    private void createMenuItem() {
        mMenuItemDialog = DialogUtils.createMenuDialog(this, Arrays.asList(getResources().getStringArray(R.array.menu_edit_and_delete)), new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                if (position == 0) {
                    Intent intent = new Intent(LinkageActivity.this, LinkageEditActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    intent.putExtra(IntentKey.state.getKey(), isDeviceInto);
                    IntentManager.putValue(intent, IntentKey.data.getKey(), mDetailInfo);
                    startActivity(intent);
                } else if (position == 1) {
                    showPromptDialog(getString(R.string.prompt_delete_linkage));
                }
                DialogUtils.dismissDialog(mMenuItemDialog);
            }
        });
    }

    /**
     * Called by UIObserver; the reload goes through mHandler so requestInfo runs on the handler's
     * thread instead of the caller's.
     */
    @Override
    public void onUpdateReactor() {
        handleEmptyMessage(mHandler, MSG_UPDATE_REACTOR);
    }

    @Override
    public void onDeleteReactor(String id) {

    }
}
