/*
 * Abstract base for screens that let the user find a working IR remote code for a device. It loads
 * the candidate remotes that match a brand, shows one per page in a pager whose swiping is
 * disabled, and lets the user test each one, either by hand or in an auto mode where a timer moves
 * to the next page every 3 seconds and fires clickPower on it. Finish saves the id of the remote
 * on the current page as the device's universal IR data, then notifies UIObserver and closes.
 * Subclasses supply the extra button layout, the power icon and name, and what a test press and a
 * page change do. irRemotes and mDatas must stay in the same order, because pager positions index
 * into both.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.ScrollViewPager;
import com.sn.nh.gen.IRRemote;
import com.sn.nh.gen.IRRemoteController;
import com.sn.nh.gen.IRRemoteKey;
import com.sn.nh.gen.IRType;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceTVLearnPagerAdapter;
import com.sn.nhui.def.IRTypeEnum;
import com.sn.nhui.obs.UIObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

public abstract class DeviceIRBaseLeanActivity extends BaseRxTitleBarActivity {

    ScrollViewPager mViewPager;
    DeviceTVLearnPagerAdapter mAdapter;

    View mLeftView;
    TextView mDescTextView;
    LinearLayout mBtnLayout;

    View mRightView;
    TextView mPageTitle;

    View mStartBtn;
    View mStopBtn;
    View mFinishBtn;
    TextView mTagTextView;

    protected String mNid;
    protected String mId;
    protected IRType mType;
    protected String mAddr;

    protected String mSubId;
    protected String mDeviceId;

    /**
     * Adapter copy of irRemotes, rebuilt in refreshData; position i here is irRemotes[i].
     */
    List<IRRemote> mDatas = new ArrayList<>();
    IRRemote[] irRemotes;

    /**
     * Auto-cycle counter, reset to 0 by startTimer and reduced modulo the page count in mHandler.
     */
    int mIndex = 0;

    protected IRTypeEnum irTypeEnum;
    protected String typeName;

    @Override
    protected void initViewsWithoutTitleBar() {
        mPageTitle = (TextView) findViewById(R.id.page_title);
        mBtnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        mViewPager = (ScrollViewPager) findViewById(R.id.viewPager);
        // Swiping is off, so pages change only through the arrows, the auto cycle or refreshData.
        mViewPager.setcanScroll(false);
        mLeftView = findViewById(R.id.image_left);
        mRightView = findViewById(R.id.image_right);
        mTagTextView = (TextView) findViewById(R.id.text_tag);
        mDescTextView = (TextView) findViewById(R.id.text_desc);
        mStartBtn = findViewById(R.id.btn_start_layout);
        mStopBtn = findViewById(R.id.btn_stop_layout);
        mFinishBtn = findViewById(R.id.btn_finish_layout);
        // Zero means the subclass has no extra button layout.
        if (getChildLayoutId() != 0) {
            View view = LayoutInflater.from(this).inflate(getChildLayoutId(), null);
            mBtnLayout.addView(view);
            initChildLayout(view);
        }
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the auto cycle only when there is at least one remote to cycle through.
                if (mAdapter.getCount() > 0) {
                    toStop();
                } else {
                    showToastMsg(R.string.error_rc_learn_null);
                }
            }
        });

        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toInit();
            }
        });
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick()) {
                    if (mService != null && (irRemotes != null && irRemotes.length > 0)) {
                        // The pager position indexes irRemotes directly, which relies on
                        // refreshData copying the array in the same order.
                        IRRemote irRemote = irRemotes[mViewPager.getCurrentItem()];
                        IRRemoteController controller = new IRRemoteController();
                        controller.setId(irRemote.getId());
                        showLoadingDialog();
                        // Only the remote id is saved; on error the message is shown and the
                        // screen stays open, and on completion observers get the edited device and
                        // the screen closes.
                        mService.saveUniversalIRData(mNid, mDeviceId, controller).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Unit t) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                showToastMsg(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                dismissLoadingDialog();
                                UIObserver.getInstance().notifyDeviceEdit(mNid,mDeviceId);
                                finish();
                            }
                        });
                    } else {
                        showToastMsg(R.string.param_error);
                    }
                }
            }
        });
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps out-of-range positions, so pressing left on the first page or
                // right on the last one stays put.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        });
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        });
        mAdapter = new DeviceTVLearnPagerAdapter(getApplicationContext(), mDatas);
        mAdapter.setIcon(getPowerIcon());
        mAdapter.setIcon(isPowerIcon());
        mAdapter.setName(getPowerName());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The counter label is refreshed on scroll state changes, which covers arrow,
                // timer and refresh page moves.
                updateName();
            }
        });
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                // Manual test taps are ignored while the auto cycle runs.
                if (!isTimer()) {
                    clickPower(position);
                }
            }
        });
    }


    /**
     * True from startTimer until cancelTimer, which nulls both fields.
     */
    protected boolean isTimer() {
        return mTimer != null && mTimerTask != null;
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows and fires the page at mIndex wrapped by the page count, e.g. with 4 pages
                // the ticks give 0, 1, 2, 3, 0 and so on.
                case 0xFF:
                    if (mAdapter.getCount() > 0) {
                        int index = mIndex % mAdapter.getCount();
                        mViewPager.setCurrentItem(index);
                        clickPower(index);
                        mIndex++;
                    }
                    break;
            }
        }
    };

    private void startTimer() {
        // A cancelled Timer cannot be scheduled again, so the old pair is dropped and new ones are
        // built.
        cancelTimer();
        mIndex = 0;
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    if (mAdapter.getCount() > 0) {
                        // The pager and adapter work is done in mHandler's handleMessage for code
                        // 0xFF, not on this timer thread.
                        handleEmptyMessage(mHandler, 0xFF);
                    }
                }
            };
        }

        if (mTimerTask != null && mTimer != null) {
            long delay = 0;
            long period = 3000;
            // The first tick runs at once, then one every 3000 ms.
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    private void updateName() {
        // The label is 1-based, e.g. the second of five pages shows "2 / 5".
        int cur = mViewPager.getCurrentItem() + 1;
        if (mAdapter.getCount() == 0) {
            mDescTextView.setText(null);
        } else {
            mDescTextView.setText(cur + " / " + mAdapter.getCount());
            updateChildName(cur);
        }

    }

    abstract protected void updateChildName(int cur);

    /**
     * Receives the page index, which is also the irRemotes index.
     */
    abstract protected void clickPower(int index);

    private void cancelTimer() {
        // Both fields are nulled so isTimer reports false and startTimer builds fresh ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    abstract protected boolean isPowerIcon();

    abstract protected int getPowerIcon();

    abstract protected String getPowerName();

    abstract protected int getChildLayoutId();

    abstract protected void initChildLayout(View view);

    protected void setPageTitle(String title) {
        mPageTitle.setText(title);
    }

    /**
     * Looks up the key whose id matches irTvKey, ignoring case, in the remote at index; a null
     * array, an index out of range or no match sends nothing, and the first match sends its pulse
     * with IRControlSelfGroup.
     */
    protected void setValue(int index, String irTvKey) {
        if (irRemotes != null) {
            IRRemoteKey matchKey = null;
            if (index < irRemotes.length) {
                IRRemote irRemote = irRemotes[index];
                if (irRemote.getKeys() != null) {
                    for (IRRemoteKey key : irRemote.getKeys()) {
                        if (key != null && StringUtils.equalsIgnoreCase(key.getId(), irTvKey)) {
                            matchKey = key;
                            break;
                        }
                    }
                }
            }
            if (matchKey != null) {
                writeValue(matchKey.getPulse(), WifiCmdEnum.IRControlSelfGroup);
            }
        }
    }

    protected void writeValue(String value, WifiCmdEnum wifiCmdEnum) {
        if (mService != null) {
            // The command goes to the IR parent device's address when that device and its address
            // are found, and otherwise to mAddr.
            String addr = mAddr;
            OutDevice outDevice = mService.getOutDeviceByAddr(mAddr);
            OutDevice irdevice = mService.getOutDevice(outDevice.getIrParentDev());
            if (irdevice != null && irdevice.getAddr() != null) {
                addr = irdevice.getAddr();
            }
            // The result is not acted on; success and failure both leave the UI unchanged.
            mService.controlDeviceState(mNid,
                    addr,
                    wifiCmdEnum, value, NHCPValueType.string).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Unit t) {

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

    /**
     * Manual mode: the timer is stopped and the arrows, the child buttons, start and finish are
     * shown.
     */
    private void toInit() {
        cancelTimer();
        mBtnLayout.setVisibility(View.VISIBLE);
        mLeftView.setVisibility(View.VISIBLE);
        mRightView.setVisibility(View.VISIBLE);
        mTagTextView.setText(getString(R.string.tag_tv_learn0));
        mStartBtn.setVisibility(View.VISIBLE);
        mStopBtn.setVisibility(View.GONE);
        mFinishBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Auto mode: the timer is started and everything but the stop button is hidden, so the user
     * cannot move pages or finish during the cycle.
     */
    private void toStop() {
        startTimer();
        mBtnLayout.setVisibility(View.GONE);
        mLeftView.setVisibility(View.GONE);
        mRightView.setVisibility(View.GONE);
        mTagTextView.setText(getString(R.string.tag_tv_learn1, typeName));
        mStartBtn.setVisibility(View.GONE);
        mStopBtn.setVisibility(View.VISIBLE);
        mFinishBtn.setVisibility(View.GONE);
    }

    @Override
    public void initBundle(Intent bundle) {
        // Extras map as id to network id, url to device address, type to IRType, name to mId, desc
        // to mSubId and value to mDeviceId.
        this.mNid = bundle.getStringExtra(IntentKey.id.getKey());
        this.mAddr = bundle.getStringExtra(IntentKey.url.getKey());
        // valueOf throws if the type extra is not the exact name of an IRType constant.
        this.mType = IRType.valueOf((bundle.getStringExtra(IntentKey.type.getKey())));
        this.mId = bundle.getStringExtra(IntentKey.name.getKey());
        this.mSubId = bundle.getStringExtra(IntentKey.desc.getKey());
        this.mDeviceId = bundle.getStringExtra(IntentKey.value.getKey());
        irTypeEnum = IRTypeEnum.getValue(mType);
        // typeName feeds both the page title and the auto-mode tag text, so it must be set before
        // initUIData.
        typeName = getString(irTypeEnum.getName());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_device_ir_learn_base;
    }

    @Override
    public void initUIData() {
        setPageTitle(getString(R.string.title_ir_learn, typeName));
        // The screen starts in manual mode before any remotes arrive.
        toInit();
        if (mService != null) {
            // STB lookups use mId and mSubId, and every other type uses mType and mId; either
            // result replaces irRemotes, and errors leave the pager empty.
            if (this.mType == IRType.STB) {
                mService.matchSTBIRBrand(mId, mSubId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRRemote[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IRRemote[] t) {
                        irRemotes = t;
                        refreshData();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                mService.matchIRBrand(mType, mId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRRemote[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IRRemote[] t) {
                        irRemotes = t;
                        refreshData();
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

    }

    @Override
    public void removeListener() {
        // Pending 0xFF messages are dropped as well as the timer, so no page change or power press
        // runs after teardown.
        cancelTimer();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void refreshData() {
        // The list is rebuilt from irRemotes, a null array gives an empty pager, and the view
        // returns to the first page with its label updated.
        mDatas.clear();
        if (irRemotes != null) {
            mDatas.addAll(Arrays.asList(irRemotes));
        }
        mAdapter.refreshListData(mDatas);
        mViewPager.setCurrentItem(0);
        updateName();
    }

}
