/*
 * Runs an embedded web flow that lets the user pick an infrared remote for a device and then
 * stores it. The IrWebFragment loads either an add page (when isAdd) or a brand list page, and
 * reports back through the OnIrObjectListener callbacks. A request from the page to send a test
 * code goes to onSendIrCmd. That method records the remote id and sends the code through the
 * service, routed to the IR parent device's address when one is found. When the page reports an
 * added remote, getRemoteData reads the current page's query and downloads the matching IR data,
 * and addRemote either saves a new device or attaches the remote to the existing one, then
 * finishes. onIrAdded does nothing until onSendIrCmd has run at least once, so a code must be sent
 * before a remote is accepted.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.net.Uri;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.Logger;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.DeviceInfo;
import com.sn.nh.gen.HMIRRemoteController;
import com.sn.nh.gen.HmIRData;
import com.sn.nh.gen.HmIRResult;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHControlSeqExtend;
import com.sn.nh.gen.NNControlSeqExtendType;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.IRType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.Constants;
import com.sn.nh.utils.DBConstants;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.def.IRTypeEnum;
import com.sn.nhui.fragment.phone.IrWebFragment;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

public class DeviceIRBrandHMActivity extends BaseRxTitleBarActivity implements IrWebFragment.OnIrObjectListener {
    private IrWebFragment fragment;
    String mNid;
    String mAddr;
    String mDeviceId;
    String mName;
    /**
     * Remote id from the last onSendIrCmd call, as a string; it stays null until then, and
     * getRemoteData matches downloaded entries against it.
     */
    private String mRemoteId;
    String area;
    String floor;
    String hmType;
    /**
     * Filled from the current page's query in getRemoteData; addRemote reuses typeId and ppid
     * afterwards.
     */
    private String cityId, typeId, spId, ppid;

    /**
     * Chooses both which page is loaded and whether addRemote saves a new device or updates the
     * one under mDeviceId.
     */
    private boolean isAdd;

    @Override
    public void initBundle(Intent bundle) {
        this.hmType = bundle.getStringExtra(IntentKey.type.getKey());
        this.mNid = bundle.getStringExtra(IntentKey.id.getKey());
        this.mAddr = bundle.getStringExtra(IntentKey.url.getKey());
        this.mDeviceId = bundle.getStringExtra(IntentKey.value.getKey());
        this.mName = bundle.getStringExtra(IntentKey.name.getKey());
        this.isAdd = bundle.getBooleanExtra(IntentKey.state.getKey(), false);
        this.floor = bundle.getStringExtra(IntentKey.floorId.getKey());
        this.area = bundle.getStringExtra(IntentKey.areaId.getKey());
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_device_ir_brand_hm;
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        // The fragment gets the HM user id and the lowercased node id; replace leaves just this
        // fragment in content_layout.
        fragment = IrWebFragment.newInstance(DBConstants.Companion.getHM_USER_ID(), mNid.toLowerCase());
        getFragmentManager().beginTransaction()
                .replace(R.id.content_layout, fragment)
                .commit();
    }

    @Override
    public void initUIData() {
        // Uses the fragment, so initViewsWithoutTitleBar must already have created it.
        fragment.setShowDetail(false, false, false);
        if (!isAdd) {
            fragment.setSkipName(mName);
        }
        Uri uri;
        if (isAdd) {
            uri = Uri.parse(Constants.Companion.getHM_WEB_URL()).buildUpon().path("app/hameHelper/addsmart.php")
                    .appendQueryParameter("user_device_id", mNid.toLowerCase())
                    .appendQueryParameter("app_key", DBConstants.Companion.getHM_USER_ID())
                    .build();
        } else {
            // The state parameter is "2" when hmType is "1" and "1" for every other value,
            // including null.
            uri = Uri.parse(Constants.Companion.getHM_WEB_URL()).buildUpon().path("app/hameHelper/pinpailist.php")
                    .appendQueryParameter("id", hmType)
                    .appendQueryParameter("name", mName).appendQueryParameter("state", ("1".equals(hmType) ? "2" : "1"))
                    .appendQueryParameter("user_device_id", mNid.toLowerCase())
                    .appendQueryParameter("app_key", DBConstants.Companion.getHM_USER_ID())
                    .build();
        }
        fragment.showUri(uri);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void onBackPressed() {
        // Back steps through the web page history first and leaves the activity only from the
        // first page; the error paths below also use this to go back one page.
        if (fragment.isFirstPage()) {
            super.onBackPressed();
        } else {
            fragment.goBack();
        }
    }

    @Override
    public void onGetTitle(String url) {
        getTitleBar().setTitleTag(url);
    }

    @Override
    public void onStartStudy() {
    }

    @Override
    public void onSendIrCmd(final int id, int www, int hm, int freq, final String hex, int hi, int freq1, int data) {
        mRemoteId = id + "";
        sendCode(id + "", freq1 + "", hm + "", hex, freq + "");
    }

    @Override
    public void onIrAdded(int id, String name, int type, int deviceType, int frequency, String hex) {
        // An added remote is ignored until a code has been sent, since the later lookup matches
        // against mRemoteId.
        if (mRemoteId != null) {
            getRemoteData(id, name, type, deviceType, frequency, hex);
        }
    }

    @Override
    public void onIrRemoved(int id) {
        Logger.d("====", "onIrRemoved" + '\n' + "id=" + id + '\n');
    }

    @Override
    public void onIrModify(String name, int id, String name2) {

    }

    /**
     * The id argument is sent as the control value, while remoteId, typeId, exts and freq go into
     * the extension built below.
     */
    private void sendCode(String remoteId, String id, String typeId, String exts, String freq) {
        if (mService != null) {
            String addr = mAddr;
            OutDevice dev = mService.getOutDeviceByAddr(mAddr);
            // If the device names an IR parent, or is not a parent itself, the command goes to the
            // parent's address; when no parent device is found, the device's own address is kept.
            if (!StringUtils.isEmpty(dev.getIrParentDev()) || dev.isParent() == BoolEnum.No) {
                OutDevice parentDev = mService.getOutDevice(dev.getIrParentDev());
                if (parentDev != null) {
                    addr = parentDev.getAddr();
                }
            }

            // Packs hex data, type, frequency and remote id into a filter-type extension for the
            // IRHmControlGroup command.
            NHControlSeqExtend extend = Extra_UIKt.parseHmIRExtend(NNControlSeqExtendType.filter, exts, typeId, freq, remoteId);
            mService.controlDeviceState(mNid,
                    addr,
                    WifiCmdEnum.IRHmControlGroup,
                    id,
                    NHCPValueType.string,
                    extend)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Unit value) {
                            // Here id is the control value passed to sendCode, not the remote id.
                            Logger.d("===", "SendHmIRCode: " + "id=" + id);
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

    @Override
    public void onSendNum(int i) {
    }

    private void getRemoteData(final int id, final String name, final int type, final int deviceType, final int frequency, final String hex) {
        // The loading dialog opened here is closed by the error and no-match paths below, or by
        // the save callbacks in addRemote.
        showLoadingDialog();
        // The lookup keys come from whichever page the fragment shows now, so this must run while
        // the page carrying type_id, city_id, sp_id and ppid is loaded.
        Uri uri = Uri.parse(fragment.getUri());
        typeId = uri.getQueryParameter("type_id");
        cityId = uri.getQueryParameter("city_id");
        spId = uri.getQueryParameter("sp_id");
        ppid = uri.getQueryParameter("ppid");
        // The page can hand back the text "undefined" for ppid; it is treated as no ppid, both for
        // this query and later in addRemote.
        if (ppid != null && ppid.equals("undefined")) {
            ppid = null;
        }
        if (mService != null) {
            mService.getHmIRData(typeId, cityId, spId, ppid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<HmIRResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(HmIRResult value) {
                            HmIRData[] datas = value.getData();
                            HmIRData mData = null;
                            // Takes the first entry whose id equals mRemoteId; entries with a null
                            // id are skipped.
                            for (HmIRData data : datas) {
                                if (data.getId() != null && data.getId().equals(mRemoteId)) {
                                    mData = data;
                                    break;
                                }
                            }
                            if (mData != null) {
                                addRemote(id, name, type, deviceType, frequency, hex, mData);
                            } else {
                                // With no matching entry nothing is saved: the page steps back and
                                // the dialog closes.
                                onBackPressed();
                                dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToastMsg(e.getMessage());
                            onBackPressed();
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void addRemote(int id, String name, int type, int deviceType, int frequency, String hex, HmIRData remote) {
        if (mService != null) {
            // typeId maps to an IR type whose label is localised and appended to the name; for
            // example, name "Sony" and label "TV" give "SonyTV".
            IRType irType = Extra_UIKt.parseHmType(typeId);
            String typeName = getString(IRTypeEnum.getValue(irType).getName());
            HMIRRemoteController remoteController = Extra_UIKt.parseHmIRRemoveController(mRemoteId, typeId, ppid, remote, typeName);

            String remoteName = name + typeName;
            if (isAdd) {
                // A new device is built with the HM IR panel type id in both type slots, the IR
                // type as text, mDeviceId, and the area and floor from the intent.
                DeviceInfo dev = new DeviceInfo(null,
                        LableUtils.getNHLabelText(getApplicationContext(), remoteName),
                        area,
                        floor,
                        DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID(), null,
                        DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID(),
                        irType.toString(),
                        mDeviceId,
                        null,
                        null,
                        null,
                        null,
                        remoteController);
                // On success, observers are told about mNid and mDeviceId and the activity
                // finishes; on failure the message is shown and the page steps back.
                mService.saveDevice(mNid, dev)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Unit unit) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                showToastMsg(e.getMessage());
                                onBackPressed();
                            }

                            @Override
                            public void onComplete() {
                                dismissLoadingDialog();
                                UIObserver.getInstance().notifyAddDevice(mNid, mDeviceId);
                                finish();
                            }
                        });
            } else {
                // For an existing device only the remote controller is stored under mDeviceId; the
                // callbacks behave the same as on the add path.
                mService.saveHmIRData(mNid, mDeviceId, remoteController)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Unit unit) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                showToastMsg(e.getMessage());
                                onBackPressed();
                            }

                            @Override
                            public void onComplete() {
                                dismissLoadingDialog();
                                UIObserver.getInstance().notifyAddDevice(mNid, mDeviceId);
                                finish();
                            }
                        });
            }
        }
    }
}
