/*
 * Base screen for controlling one device. It reads the device and its network id from the
 * launching intent, builds a title bar with favorite and menu buttons, and inflates a control
 * layout supplied by a subclass. Device state reaches the page by three paths: an initial read of
 * the command list from initWifiCmdEnum, a live device-state stream, and the completion of writes.
 * Each path passes values into the empty changeState hooks and then updateUI, which subclasses
 * override. Edit and delete notifications go to the shared Handler, which reloads the device or
 * closes the page.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.FavoriteType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.ValueUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;

public class DeviceActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener, UIObservable.IDevice {

    /**
     * Key under which the launching screen stored the OutDevice in IntentManager; removeKey drops
     * that entry.
     */
    String mKey;


    TitleBarUtils.TitleBarImageView mRightTitleBarImageView;
    TitleBarUtils.TitleBarImageView mFavImageCheckView;

    View mPageLayout;
    TextView mPageTitle;
    FrameLayout mLayout;
    /**
     * Initial on/off state passed by the launcher under IntentKey.flag, so subclasses can seed
     * their state before the first read returns.
     */
    protected boolean beforeOpen;
    /**
     * When false, initUIData hides the menu button that leads to the settings screen.
     */
    protected boolean isDevice;
    protected String mNid;
    protected OutDevice outDevice;
    protected DevSubTypeEnum devSubTypeEnum;
    /**
     * Commands with a loading write in flight, stored by toString(); a second loading write of the
     * same command is dropped while its name is present.
     */
    Set<String> controllingCmds = new HashSet<>();
    /**
     * Same guard as controllingCmds, but keyed by address. Two loading writes to one address are
     * serialized even when their commands differ.
     */
    private Set<String> controllingAddrs = new HashSet<>();
    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity;
     * removeKey clears its queue so a delayed reload cannot run after teardown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 4095: reload the device, 4094: device deleted, close the page
            if (msg.what == 4095) {
                refreshOutDevice();
            } else if (msg.what == 4094) {
                finish();
            } else {
                handleOtherMessage(msg);
            }
        }
    };
    /**
     * Commands read on open by requestInfo(); filled from initWifiCmdEnum once the views are
     * built.
     */
    WifiCmdEnum[] wifiCmdEna;
    private boolean isWhiteIcon;

    /**
     * Default command list for the device's subtype; devSubTypeEnum stays null when initBundle
     * found no device.
     */
    protected WifiCmdEnum[] initWifiCmdEnum() {
        return ValueUtils.getDeviceCmd(devSubTypeEnum);
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mPageLayout = findViewById(R.id.page_layout);
        mPageTitle = findViewById(R.id.page_title);
        mLayout = findViewById(R.id.fragment_container);
        // A layout id of 0 means the subclass supplies no control view, so nothing is inflated and
        // findDeviceView is not called.
        if (getDeviceLayoutId() != 0) {
            View view = LayoutInflater.from(this).inflate(getDeviceLayoutId(), null);
            mLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            findDeviceView(view);
        }
        // The icon set depends on isWhiteIcon, which initBundle computes from the device subtype.
        // The click flips the selection first, so the icon toggles even without a service; the
        // favorite is stored and other screens notified only when mService exists.
        mFavImageCheckView = getTitleBar().addRightImageView(isWhiteIcon() ? R.drawable.lib_ctrl_title_lamp_collection_selector : R.drawable.lib_ctrl_title_curtain_collection_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !v.isSelected();
                mFavImageCheckView.imageView.setSelected(selected);
                if (mService != null) {
                    if (selected) {
                        mService.addFavorite(mNid, outDevice.getId(), FavoriteType.dev);
                    } else {
                        mService.delFavorite(mNid, outDevice.getId(), FavoriteType.dev);
                    }
                    UIObserver.getInstance().notifyFavorite(mNid, FavoriteType.dev);
                }
            }
        });
        mRightTitleBarImageView = getTitleBar().addRightImageView(isWhiteIcon() ? R.drawable.lib_ctrl_title_lamp_more : R.drawable.lib_ctrl_title_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMenu();
            }
        });
        // Relies on devSubTypeEnum from initBundle, since the list is derived from it.
        wifiCmdEna = initWifiCmdEnum();
    }

    /**
     * Hook called once with the inflated control layout, only when getDeviceLayoutId is non-zero;
     * subclasses look up views and attach listeners here.
     */
    protected void findDeviceView(View view) {

    }

    protected void clickMenu() {
        toSettingsActivity();
    }

    /**
     * The device object travels through IntentManager rather than as an intent extra, under the
     * same key this screen reads in initBundle.
     */
    protected void toSettingsActivity() {
        Intent intent = new Intent(this, DeviceSettingsActivity.class);
        IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
        intent.putExtra(IntentKey.id.getKey(), mNid);
        startActivity(intent);
    }

    protected int getDeviceLayoutId() {
        return 0;
    }


    @Override
    public void initBundle(Intent data) {
        isDevice = data.getBooleanExtra(IntentKey.state.getKey(), false);
        beforeOpen = data.getBooleanExtra(IntentKey.flag.getKey(), false);
        mKey = data.getStringExtra(IntentKey.data.getKey());
        // If nothing is stored under mKey, outDevice stays null and the subtype and light-theme
        // flag keep their defaults.
        outDevice = (OutDevice) IntentManager.getInstance().getValue(mKey);
        mNid = data.getStringExtra(IntentKey.id.getKey());
        if (outDevice != null) {
            devSubTypeEnum = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(), outDevice.getFunctionType());
            isWhiteIcon = ValueUtils.isLight(devSubTypeEnum);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_device;
    }

    protected void setName(String name) {
        mPageTitle.setText(name);
    }

    /**
     * Replaces outDevice with a fresh copy from the service by id. If the service returns null,
     * outDevice becomes null, and the state stream and the edit and delete callbacks then ignore
     * events, because each checks outDevice first.
     */
    protected void refreshOutDevice() {
        if (mService != null && outDevice != null) {
            outDevice = mService.getOutDevice(outDevice.getId());
            if (outDevice != null)
                setName(LableUtils.getLableText(getApplicationContext(), outDevice.getNameIntl()));
        }
    }

    @Override
    protected int getSysResColor() {
        // Light devices use the light_bg color instead of the base class's default.
        return isWhiteIcon() ? R.color.light_bg : super.getSysResColor();
    }

    protected boolean isWhiteIcon() {
        return isWhiteIcon;
    }

    @Override
    public void initUIData() {
        if (isDevice) {
            mRightTitleBarImageView.setShow();
        } else {
            mRightTitleBarImageView.setHide();
        }
        // The favorite button is hidden for any device that is not an area device.
        if (!ValueUtils.isAreaDevice(outDevice)) {
            mFavImageCheckView.setHide();
        }
        // Light theme: white back arrow, title bar color 0 over the light background, and white
        // title text.
        if (isWhiteIcon()) {
            getTitleBar().setLeftBtnImageRes(R.drawable.lib_ctrl_title_back_white);
            mPageLayout.setBackgroundResource(R.color.light_bg);
            getTitleBar().setTitleBarBackgroundColor(0);
            mPageTitle.setTextColor(Color.WHITE);
        }
        if (outDevice != null) {
            setName(LableUtils.getLableText(getApplicationContext(), outDevice.getNameIntl()));
            if (mService != null) {
                boolean isFav = mService.isFavorite(mNid, outDevice.getId(), FavoriteType.dev);
                mFavImageCheckView.imageView.setSelected(isFav);
                // Live updates use only events for this network id, and they ignore any oid that
                // maps to no WifiCmdEnum or has a null value. Events for the page's own address go
                // to changeState(cmd, value) followed by updateUI. Events for any other address go
                // to the address overload without a redraw, which leaves drawing to the subclass.
                addDisposable(mService.observerDeviceState().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<String, NHControlPointModel>>() {
                    @Override
                    public void accept(Pair<String, NHControlPointModel> pair) throws Exception {
                        String sn = pair.getFirst();
                        String addr = pair.getSecond().getAddress();
                        if (outDevice != null && StringUtils.equals(sn, mNid)) {
                            NHControlPointModel ncpm = pair.getSecond();
                            WifiCmdEnum wifiCmdEnum = Extra_UIKt.OidStr2OidEnum(ncpm.getOid());
                            if (wifiCmdEnum != null && ncpm.getValue().getValue() != null) {
                                if (StringUtils.equals(addr, outDevice.getAddr())) {
                                    changeState(wifiCmdEnum, ncpm.getValue().getValue());
                                    updateUI();
                                } else {
                                    changeState(addr, wifiCmdEnum, ncpm.getValue().getValue());
                                }
                            }
                        }
                    }
                }));
            }
            // Initial read of the default command list; it runs only when a device is present.
            requestInfo();
        }
        // Draws once right away with whatever state the subclass holds, before any read returns.
        updateUI();
    }

    /**
     * Sends one command to the page's own address. With isLoading true, a repeat of a pending
     * command is dropped: two quick taps writing Switch make the second return at the contains
     * check until the first errors or completes. On success the written value is applied through
     * changeState and the UI redrawn without waiting for a state event; on failure the service's
     * message is shown and state is left alone.
     */
    protected void writeValue(boolean isLoading, WifiCmdEnum wifiCmdEnum, Object object, NHCPValueType nhcpValueType) {
        if (mService != null) {
            if (isLoading) {
                if (controllingCmds.contains(wifiCmdEnum.toString())) {
                    return;
                }
                controllingCmds.add(wifiCmdEnum.toString());
            }
            mService.controlDeviceState(mNid, outDevice.getAddr(), wifiCmdEnum, object, nhcpValueType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(Unit unit) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            controllingCmds.remove(wifiCmdEnum.toString());
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            controllingCmds.remove(wifiCmdEnum.toString());
                            changeState(wifiCmdEnum, object);
                            updateUI();
                        }
                    });

        }
    }

    /**
     * Address-based variant whose guard key is the address. While a loading write to an address is
     * pending, any other loading write to that address returns immediately, whatever its command.
     * Success applies the value through the address overload of changeState only; no updateUI
     * follows.
     */
    protected void writeValue(boolean isLoading, String addr, WifiCmdEnum wifiCmdEnum, Object object, NHCPValueType nhcpValueType) {
        if (mService != null) {
            if (isLoading) {
                if (controllingAddrs.contains(addr)) {
                    return;
                }
                controllingAddrs.add(addr);
            }
            mService.controlDeviceState(mNid, addr, wifiCmdEnum, object, nhcpValueType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(Unit unit) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            controllingAddrs.remove(addr);
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            controllingAddrs.remove(addr);
                            changeState(addr, wifiCmdEnum, object);
                        }
                    });

        }
    }

    /**
     * Subclass hooks; the base versions do nothing. The Object overloads receive the values passed
     * to writeValue, and the address overloads handle addresses other than the page's own.
     */
    protected void changeState(WifiCmdEnum wifiCmdEnum, Object value) {

    }

    protected void changeState(String addr, WifiCmdEnum wifiCmdEnum, Object value) {

    }

    protected void changeState(WifiCmdEnum wifiCmdEnum, String value) {

    }


    protected void changeState(String addr, WifiCmdEnum wifiCmdEnum, String value) {

    }

    /**
     * Redraw hook, called after state changes for the page's own address.
     */
    protected void updateUI() {

    }

    /**
     * Shorthand that always applies the duplicate-write guard.
     */
    protected void writeValue(WifiCmdEnum wifiCmdEnum, Object object, NHCPValueType nhcpValueType) {
        writeValue(true, wifiCmdEnum, object, nhcpValueType);
    }

    protected void writeValue(String addr, WifiCmdEnum wifiCmdEnum, Object object, NHCPValueType nhcpValueType) {
        writeValue(true, addr, wifiCmdEnum, object, nhcpValueType);
    }


    /**
     * Reads the given commands from another address. Each usable value goes to the address
     * overload of changeState; no updateUI follows, and errors are only logged.
     */
    protected void requestInfo(String addr, WifiCmdEnum[] wifiCmdEnums) {
        if (mService != null && wifiCmdEnums != null && addr != null) {
            mService.readDeviceState(mNid, addr, wifiCmdEnums)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHControlPointModel[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(NHControlPointModel[] values) {
                            if (values != null) {
                                for (NHControlPointModel value : values) {
                                    WifiCmdEnum wifiCmdEnum = Extra_UIKt.OidStr2OidEnum(value.getOid());
                                    if (wifiCmdEnum != null && value.getValue().getValue() != null) {
                                        Logger.d(getLOGTAG(), "requestInfo :" + addr + "," + wifiCmdEnum + "," + value.getValue().getValue());
                                        changeState(addr, wifiCmdEnum, value.getValue().getValue());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.w(getLOGTAG(), "requestInfo error:" + addr + "," + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Reads commands from the page's own address. updateUI runs at most once per batch and only if
     * at least one value was applied: a reply of two entries, one with an unmapped oid, gives one
     * changeState call and one redraw.
     */
    protected void requestInfo(WifiCmdEnum[] wifiCmdEnums) {
        if (mService != null && wifiCmdEnums != null) {
            mService.readDeviceState(mNid, outDevice.getAddr(), wifiCmdEnums)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHControlPointModel[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(NHControlPointModel[] values) {
                            boolean need = false;
                            if (values != null) {
                                for (NHControlPointModel value : values) {
                                    WifiCmdEnum wifiCmdEnum = Extra_UIKt.OidStr2OidEnum(value.getOid());
                                    if (wifiCmdEnum != null && value.getValue().getValue() != null) {
                                        Logger.d(getLOGTAG(), "requestInfo :" + wifiCmdEnum + "," + value.getValue().getValue());
                                        changeState(wifiCmdEnum, value.getValue().getValue());
                                        need = true;
                                    }
                                }
                                if (need)
                                    updateUI();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.w(getLOGTAG(), "requestInfo error:" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Uses the list set in initViewsWithoutTitleBar; if called before that, wifiCmdEna is null and
     * nothing is read.
     */
    protected void requestInfo() {
        requestInfo(wifiCmdEna);
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
    }

    /**
     * Drops the stored device and every pending Handler message, including a delayed reload.
     */
    @Override
    public void removeKey() {
        IntentManager.getInstance().removeValue(mKey);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Hook for message codes other than 4095 and 4094; subclasses post them through getHandler.
     */
    public void handleOtherMessage(Message msg) {

    }

    protected Handler getHandler() {
        return mHandler;
    }

    /**
     * Reacts only to edits of this exact device on this network id, and delays the reload by 1.5
     * s.
     */
    @Override
    public void onEditDevice(String nid, String id) {
        if (outDevice != null && StringUtils.equals(mNid, nid) && StringUtils.equals(outDevice.getId(), id))
            handleEmptyMessageDelay(mHandler, 4095, 1500L);
    }

    /**
     * Deleting this device closes the page at once through message 4094.
     */
    @Override
    public void onDeleteDevice(String nid, String id) {
        if (outDevice != null && StringUtils.equals(mNid, nid) && StringUtils.equals(outDevice.getId(), id))
            handleEmptyMessage(mHandler, 4094);

    }
}
