/*
 * Shows one device's settings screen: its icon, name and floor/room, plus an edit action and,
 * depending on the device sub type, links to brand or city learning, custom keys, adding IR
 * controls or hiding panel devices. The device arrives through a key into the IntentManager store,
 * and the sub type derived from it in initBundle decides which sections initViewsWithoutTitleBar
 * shows and wires. IR-type devices can be deleted after a prompt, through mService, and the screen
 * finishes on success. While registered with UIObserver, an edit notice for this same network id
 * and device id schedules a delayed message that reloads the device and redraws the header.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;
import com.sn.nhui.utils.TextUtils;
import com.sn.nhui.utils.ValueUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

public class DeviceSettingsActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener, UIObservable.IDevice {

    /* 用来刷新信息 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0xff) {
                refreshOutDevice();
            }
        }
    };

    TextView mNameTextView;

    TextView mAddrTextView;

    ImageView mImageView;

    /**
     * Network id from the launching intent; forwarded to every screen opened from here and used to
     * match edit notices.
     */
    String mNid;

    /**
     * Key of the OutDevice held in IntentManager's shared store; removeKey drops that entry, so
     * anything still reading it afterwards gets whatever the store returns for a missing key.
     */
    String mKey;

    OutDevice outDevice;

    /**
     * Derived from the device's type id and function type; refreshOutDevice recomputes it, but the
     * section wiring below reads it only once.
     */
    DevSubTypeEnum devSubTypeEnum;

    View mDeleteBtn;

    @Override
    protected void initViewsWithoutTitleBar() {
        mNameTextView = (TextView) findViewById(R.id.text_name);
        mImageView = (ImageView) findViewById(R.id.image);
        mAddrTextView = (TextView) findViewById(R.id.text_addr);
        mDeleteBtn = findViewById(R.id.delete_btn);
        // 修改
        getTitleBar().addRightTextView(R.string.edit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceSettingsActivity.this, DeviceEditActivity.class);
                // The device goes through IntentManager's store under the data key, while the
                // network id travels as a plain string extra.
                IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                startActivity(intent);
            }
        });
        // The branches are tested in order, so IRTvHm, IRSTBHm and IRIptvHm match here first and
        // get the custom item too, even though the third branch also lists them.
        if (DevSubTypeEnum.IRTv == devSubTypeEnum || DevSubTypeEnum.IRTvHm == devSubTypeEnum || DevSubTypeEnum.IRSTBHm == devSubTypeEnum
                || DevSubTypeEnum.IRIptvHm == devSubTypeEnum) {
            // 品牌学习
            findViewById(R.id.layout_learn).setVisibility(View.VISIBLE);
            findViewById(R.id.item_learn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toBrandActivity();
                }
            });
            // 自定义
            findViewById(R.id.item_custom).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toCustomActivity();
                }
            });
        } else if (DevSubTypeEnum.IRSTB == devSubTypeEnum) {
            // 城市学习
            findViewById(R.id.layout_learn).setVisibility(View.VISIBLE);
            findViewById(R.id.item_learn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toCityActivity();
                }
            });
            // 自定义
            findViewById(R.id.item_custom).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toCustomActivity();
                }
            });
        } else if (DevSubTypeEnum.IRAC == devSubTypeEnum || DevSubTypeEnum.IRBox == devSubTypeEnum || DevSubTypeEnum.IRAirClean == devSubTypeEnum || DevSubTypeEnum.IRDVD == devSubTypeEnum
                || DevSubTypeEnum.IRFan == devSubTypeEnum || DevSubTypeEnum.IRPlayer == devSubTypeEnum || DevSubTypeEnum.IRWaterHeat == devSubTypeEnum
                || DevSubTypeEnum.IRProjecter == devSubTypeEnum || DevSubTypeEnum.IRSTBHm == devSubTypeEnum || DevSubTypeEnum.IRTvHm == devSubTypeEnum
                || DevSubTypeEnum.IRBoxHm == devSubTypeEnum || DevSubTypeEnum.IRDVDHm == devSubTypeEnum || DevSubTypeEnum.IRACHm == devSubTypeEnum
                || DevSubTypeEnum.IRProjecterHm == devSubTypeEnum || DevSubTypeEnum.IRPlayerHm == devSubTypeEnum || DevSubTypeEnum.IRFanHm == devSubTypeEnum
                || DevSubTypeEnum.IRCameraHm == devSubTypeEnum || DevSubTypeEnum.IRLightHm == devSubTypeEnum || DevSubTypeEnum.IRAirCleanHm == devSubTypeEnum
                || DevSubTypeEnum.IRWaterHeatHm == devSubTypeEnum || DevSubTypeEnum.IRIptvHm == devSubTypeEnum) {
            // 品牌学习
            findViewById(R.id.layout_learn).setVisibility(View.VISIBLE);
            findViewById(R.id.item_learn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toBrandActivity();
                }
            });
            // 自定义
            findViewById(R.id.item_custom).setVisibility(View.GONE);
            findViewById(R.id.item_custom_divide).setVisibility(View.GONE);
        } else if (DevSubTypeEnum.IR == devSubTypeEnum || DevSubTypeEnum.IRHm == devSubTypeEnum) {
            findViewById(R.id.layout_add_ir).setVisibility(View.VISIBLE);
            findViewById(R.id.item_add_ir).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (DevSubTypeEnum.IRHm == devSubTypeEnum) {
                        Intent intent = new Intent(DeviceSettingsActivity.this, DeviceIRBrandHMActivity.class);
                        intent.putExtra(IntentKey.id.getKey(), mNid);
                        intent.putExtra(IntentKey.state.getKey(), true);
                        intent.putExtra(IntentKey.url.getKey(), outDevice.getAddr());
                        intent.putExtra(IntentKey.floorId.getKey(), outDevice.getFloor());
                        intent.putExtra(IntentKey.areaId.getKey(), outDevice.getArea());
                        intent.putExtra(IntentKey.value.getKey(), outDevice.getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DeviceSettingsActivity.this, DeviceAddIRCtrlActivity.class);
                        intent.putExtra(IntentKey.id.getKey(), mNid);
                        intent.putExtra(IntentKey.floorId.getKey(), outDevice.getFloor());
                        intent.putExtra(IntentKey.areaId.getKey(), outDevice.getArea());
                        intent.putExtra(IntentKey.value.getKey(), outDevice.getId());
                        startActivity(intent);
                    }
                }
            });
        } else if (DevSubTypeEnum.PanelStarAC == devSubTypeEnum) {
            findViewById(R.id.layout_hide).setVisibility(View.VISIBLE);
            findViewById(R.id.item_hide).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceSettingsActivity.this, DeviceSettingsHideActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    intent.putExtra(IntentKey.value.getKey(), outDevice.getId());
                    startActivity(intent);
                }
            });
        }

        // Deletion is offered only when ValueUtils.isIR accepts the sub type; for everything else
        // the button is hidden.
        if (ValueUtils.isIR(devSubTypeEnum)) {
            mDeleteBtn.setVisibility(View.VISIBLE);
            mDeleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPromptDialog(getString(R.string.prompt_delete, LableUtils.getLableText(getApplicationContext(), outDevice.getNameIntl())));
                }
            });
        } else {
            mDeleteBtn.setVisibility(View.GONE);
        }
        // The prompt is shared by the activity; the right button confirms deletion and the left
        // one only closes the dialog.
        setPromptListener(new PromptDialog.onPromPtClick() {

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object value) {
                dialog.dismiss();
                // With no service bound, confirming just closes the dialog and nothing is deleted.
                if (mService != null) {
                    showLoadingDialog();
                    mService.deleteOutDevice(mNid, outDevice.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Unit out) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the loading dialog is closed and the error message is
                            // toasted; the screen stays open.
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            // Listeners are told about the deletion before this screen closes.
                            UIObserver.getInstance().notifyDeviceDelete(mNid, outDevice.getId());
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object value) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the custom key list, passing the device through the shared IntentManager store rather
     * than as a plain extra.
     */
    private void toCustomActivity() {
        Intent intent = new Intent(DeviceSettingsActivity.this, DeviceIRTVCustomListActivity.class);
        IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
        intent.putExtra(IntentKey.id.getKey(), mNid);
        startActivity(intent);
    }

    /**
     * HM sub types open the HM brand screen with an optional HM type, the address, the id and the
     * display name; all others open the plain brand screen with the sub type's string form as the
     * type.
     */
    private void toBrandActivity() {
        if (DevSubTypeEnum.IRSTBHm == devSubTypeEnum || DevSubTypeEnum.IRTvHm == devSubTypeEnum || DevSubTypeEnum.IRBoxHm == devSubTypeEnum
                || DevSubTypeEnum.IRDVDHm == devSubTypeEnum || DevSubTypeEnum.IRACHm == devSubTypeEnum || DevSubTypeEnum.IRProjecterHm == devSubTypeEnum
                || DevSubTypeEnum.IRPlayerHm == devSubTypeEnum || DevSubTypeEnum.IRFanHm == devSubTypeEnum || DevSubTypeEnum.IRCameraHm == devSubTypeEnum
                || DevSubTypeEnum.IRLightHm == devSubTypeEnum || DevSubTypeEnum.IRAirCleanHm == devSubTypeEnum || DevSubTypeEnum.IRWaterHeatHm == devSubTypeEnum
                || DevSubTypeEnum.IRIptvHm == devSubTypeEnum) {
            Intent intent = new Intent(DeviceSettingsActivity.this, DeviceIRBrandHMActivity.class);
            intent.putExtra(IntentKey.id.getKey(), mNid);
            String type = Extra_UIKt.getHmType(outDevice);
            // The type extra is added only when getHmType returns a value, so the target screen
            // must handle its absence.
            if (type != null) {
                intent.putExtra(IntentKey.type.getKey(), type);
            }
            intent.putExtra(IntentKey.url.getKey(), outDevice.getAddr());
            intent.putExtra(IntentKey.value.getKey(), outDevice.getId());
            intent.putExtra(IntentKey.name.getKey(), LableUtils.getLableText(getApplicationContext(), outDevice.getNameIntl()));
            startActivity(intent);
        } else {
            Intent intent = new Intent(DeviceSettingsActivity.this, DeviceIRBrandActivity.class);
            intent.putExtra(IntentKey.id.getKey(), mNid);
            intent.putExtra(IntentKey.type.getKey(), devSubTypeEnum.toString());
            intent.putExtra(IntentKey.url.getKey(), outDevice.getAddr());
            intent.putExtra(IntentKey.value.getKey(), outDevice.getId());
            startActivity(intent);
        }

    }

    private void toCityActivity() {
        Intent intent = new Intent(DeviceSettingsActivity.this, DeviceIRSTBCityActivity.class);
        intent.putExtra(IntentKey.id.getKey(), mNid);
        intent.putExtra(IntentKey.type.getKey(), devSubTypeEnum.toString());
        intent.putExtra(IntentKey.url.getKey(), outDevice.getAddr());
        intent.putExtra(IntentKey.value.getKey(), outDevice.getId());
        startActivity(intent);
    }

    /**
     * Builds the address line from the floor and area international names through TextUtils.
     */
    private void updateAddr() {
        mAddrTextView.setText(TextUtils.getFloorAndRoomName(getApplicationContext(), outDevice.getFloorNameIntl(), outDevice.getAreaNameIntl()));
    }

    /**
     * Reloads the device from the service by its current id and recomputes the sub type; it does
     * nothing before a device is known or while the service is absent.
     */
    protected void refreshOutDevice() {
        if (mService != null && outDevice != null) {
            outDevice = mService.getOutDevice(outDevice.getId());
            devSubTypeEnum = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(), outDevice.getFunctionType());
            updateOutDevice();
        }
    }

    @Override
    public void initBundle(Intent intent) {
        mNid = intent.getStringExtra(IntentKey.id.getKey());
        mKey = intent.getStringExtra(IntentKey.data.getKey());
        // The cast assumes the stored value under mKey is an OutDevice, and the next line
        // dereferences it, so a missing entry fails here.
        outDevice = (OutDevice) IntentManager.getInstance().getValue(mKey);
        devSubTypeEnum = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(), outDevice.getFunctionType());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_device_settings;
    }

    @Override
    public void initUIData() {
        updateOutDevice();
    }

    /**
     * Redraws only the header (icon, selected state, name and address); the section visibility set
     * up earlier is not rebuilt.
     */
    private void updateOutDevice() {
        if (outDevice != null) {
            mImageView.setImageResource(SourceUtils.getDeviceHomeIcon(devSubTypeEnum));
            mImageView.setSelected(true);
            mNameTextView.setText(LableUtils.getLableText(getApplicationContext(), outDevice.getNameIntl()));
            updateAddr();
        }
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
     * Callback from IntentManager asking this screen to release its shared entry.
     */
    @Override
    public void removeKey() {
        IntentManager.getInstance().removeValue(mKey);
    }

    @Override
    public void onEditDevice(String nid, String id) {
        // Ignores notices for other networks or devices; a match does not reload at once but posts
        // what 0xff with a delay argument of 1500 to mHandler.
        if (outDevice != null && StringUtils.equals(mNid, nid) && StringUtils.equals(outDevice.getId(), id)) {
            handleEmptyMessageDelay(mHandler, 0xff, 1500);
        }
    }

    @Override
    public void onDeleteDevice(String nid, String id) {
    }
}
