/*
 * Edits one device of a network: its name in three languages, floor and room, device type,
 * function type, up to two configuration values and a scene icon, then saves them through
 * mService.saveDevice. initBundle must run before initUIData, since it loads the device and
 * derives the flags that decide which sections are shown. initUIData fills the views from the
 * device and starts three loads: device types, function types and the configuration template. The
 * title bar shows Refresh until all three have loaded, then Confirm. Each choice the user makes is
 * kept in the tag of the TextView or ImageView that shows it, and the Confirm handler reads those
 * tags back to build the DeviceInfo it saves.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.nh.gen.AppData;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.DevConfDetail;
import com.sn.nh.gen.DevType;
import com.sn.nh.gen.DeviceConfTemplate;
import com.sn.nh.gen.DeviceInfo;
import com.sn.nh.gen.FuncType;
import com.sn.nh.gen.NHFirstModel;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHLinkageEditType;
import com.sn.nh.gen.NHSecondModel;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.ValueUtils;
import com.sn.nhui.widget.LanguageDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class DeviceEditActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener {
    /**
     * Network id from the intent's id extra; it is passed to getFloors, saveDevice and the edit
     * notification.
     */
    String mNid;
    /**
     * Key under which the caller stored the device in IntentManager; removeKey drops that entry
     * again.
     */
    String mKey;

    /**
     * Device being edited, looked up by mKey in initBundle; it is the source of every initial
     * value and the base of the saved DeviceInfo.
     */
    OutDevice outDevice;

    // floor
    View mFloorLayout;
    TextView mFloorTextView;
    ListItemDialog mFloorDialog;

    //area
    TextView mAreaTextView;
    ListItemDialog mAreaDialog;

    //device type
    TextView mTypeTextView;
    ListItemDialog mTypeDialog;
    boolean isType;//true device type, false functype

    NHFirstModel[] nhFirstModels;
    DevType[] devTypes;
    FuncType[] funcTypes;
    /**
     * Working copy of the device's three-language name: the name box and the language dialog write
     * into it, and Confirm saves it as the new name.
     */
    NHLabelText labelText;

    //func type
    TextView mFunTypeTextView;

    //temp
    TextView mTempTagTextView0;
    TextView mTempTagTextView1;
    TextView mTempDescTextView0;
    TextView mTempDescTextView1;
    EditText mEditText;
    /**
     * The temp layout holds up to two configuration rows; mTempItem1 and mTempDivide are hidden
     * when the template has only one entry. Confirm reads a value only from the rows that are
     * visible.
     */
    View mTempLayout, mTempDivide, mTempItem1;

    TitleBarUtils.TitleBarTextView mRefreshTitleBarTextView, mConfirmTitleBarTextView;

    /**
     * isDeviceType, isFunType and isTemp are set once their load delivers a result and are never
     * cleared, so each load runs at most once successfully. isTypeRevisable, isFloor and isIcon
     * are fixed in initBundle from the device.
     */
    boolean isDeviceType, isTypeRevisable, isTemp, isFloor, isFunType, isIcon;
    LanguageDialog mLanguageDialog;


    DevSubTypeEnum devSubTypeEnum;
    ImageView mIconImageView;

    @Override
    protected void initViewsWithoutTitleBar() {

        // The icon picker is started with request code 0xFE; onActivityResult matches that code
        // and updates the icon.
        mIconImageView = findViewById(R.id.image_icon);
        mIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceEditActivity.this, SceneIconActivity.class);
                intent.putExtra(IntentKey.type.getKey(), SceneIconActivity.TYPE_SCENE);
                startActivityForResult(intent, 0xFE);
            }
        });
        mFloorLayout = findViewById(R.id.layout_floor);
        mFloorTextView = findViewById(R.id.text_floor);
        mAreaTextView = findViewById(R.id.text_room);
        mTypeTextView = findViewById(R.id.text_device_type);
        mFunTypeTextView = findViewById(R.id.text_funtype);

        mTempTagTextView0 = findViewById(R.id.item_temp_name0);
        mTempTagTextView1 = findViewById(R.id.item_temp_name1);

        mTempDescTextView0 = findViewById(R.id.item_temp_desc0);
        mTempDescTextView1 = findViewById(R.id.item_temp_desc1);

        mEditText = findViewById(R.id.edit_name);

        mTempDivide = findViewById(R.id.item_temp_divide);
        mTempLayout = findViewById(R.id.temp_layout);
        mTempItem1 = findViewById(R.id.item_temp1);


        findViewById(R.id.btn_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets labelText again before it opens, so it shows the name as
                // currently typed, not the value from when it was created.
                mLanguageDialog.setStr(labelText);
                mLanguageDialog.showDialog();
            }
        });

        findViewById(R.id.item_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nhFirstModels is null when mService was null or getFloors returned null. In that
                // case the floor dialog was built with no rows.
                if (nhFirstModels == null) {
                    showToastMsg(R.string.error_none_floor);
                } else {
                    DialogUtils.showDialog(mFloorDialog);
                }
            }
        });

        findViewById(R.id.item_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor tag holds the NHFirstModel chosen in the floor dialog or pre-selected
                // in initUIData. A room can only be picked after a floor is set.
                NHFirstModel nhFirstModel = (NHFirstModel) mFloorTextView.getTag();
                if (nhFirstModel == null) {
                    showToastMsg(R.string.toast_select_floor);
                    return;
                }
                if (nhFirstModel.getSeconds().getValue() == null || nhFirstModel.getSeconds().getValue().length == 0) {
                    showToastMsg(R.string.error_none_room);
                    return;
                }
                showAreaDialog(nhFirstModel);
            }
        });
        findViewById(R.id.item_device_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the device types are already loaded the shared type dialog opens in
                // device-type mode. Otherwise the click retries the load, and the user has to tap
                // again once it has arrived.
                if (isDeviceType) {
                    isType = true;
                    showTypeDialog();
                } else {
                    requestDeviceType();
                }
            }
        });

        findViewById(R.id.item_funtype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the device-type row, but the dialog opens in function-type mode, or the
                // function-type load is retried.
                if (isFunType) {
                    isType = false;
                    showTypeDialog();
                } else {
                    requestFunType();
                }
            }
        });

        findViewById(R.id.item_temp0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the template's DevConfDetail and the desc view holds the value
                // currently shown. Both are passed so the picker can start from that value.
                toSelectTemp(0, (DevConfDetail) mTempTagTextView0.getTag(), mTempDescTextView0.getText().toString());
            }
        });

        findViewById(R.id.item_temp1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectTemp(1, (DevConfDetail) mTempTagTextView1.getTag(), mTempDescTextView1.getText().toString());
            }
        });

        mConfirmTitleBarTextView = getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canClick comes from the base class and is checked before anything else in this
                // handler.
                if (!canClick()) {
                    return;
                }
                String name = mEditText.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    showToastMsg(R.string.please_input);
                    return;
                }
                NHFirstModel nhFirstModel = (NHFirstModel) mFloorTextView.getTag();
                String floorId = null;
                if (nhFirstModel != null) {
                    floorId = nhFirstModel.getId();
                }
                NHSecondModel nhSecondModel = (NHSecondModel) mAreaTextView.getTag();
                String areaId = null;
                if (nhSecondModel != null) {
                    areaId = nhSecondModel.getId();
                }
                // A floor without a room is refused. Having neither is allowed, so both ids can be
                // null for a device that was never placed.
                if (!StringUtils.isEmpty(floorId) && StringUtils.isEmpty(areaId)) {
                    showToastMsg(R.string.toast_select_room);
                    return;
                }

                // The function-type tag holds a function type string. It is set only by
                // setFunType, so it stays null if the loaded list had no entry matching the
                // device.
                String funtype = (String) mFunTypeTextView.getTag();

                String temp0 = null;
                String temp1 = null;

                // Only visible rows are read. With a one-entry template temp1 stays null, and with
                // no template both stay null, before they are passed to toDevInfo.
                if (mTempLayout.getVisibility() == View.VISIBLE) {
                    temp0 = mTempDescTextView0.getText().toString();
                    if (mTempItem1.getVisibility() == View.VISIBLE) {
                        temp1 = mTempDescTextView1.getText().toString();
                    }
                }
                DeviceInfo devInfo = Extra_UIKt.toDevInfo(outDevice, temp0, temp1);
                // Panel devices hide the floor section, so their floor and area are not
                // overwritten here.
                if (isFloor) {
                    devInfo.setArea(areaId);
                    devInfo.setFloor(floorId);
                }
                devInfo.setNameIntl(labelText);

                // The device-type tag is set only by setDeviceType. For devices whose type cannot
                // be changed the id from toDevInfo is kept.
                if (isTypeRevisable) {
                    String id = (String) mTypeTextView.getTag();
                    devInfo.setDevTypeId(id);
                }
                if (isIcon) {
                    // The icon is placed into the AppData returned by ValueUtils.getAppData for
                    // the device's AppData, so the other AppData fields are carried into the saved
                    // record.
                    AppData appData = ValueUtils.getAppData(outDevice.getAppData());
                    appData.setIcon((String) mIconImageView.getTag());
                    devInfo.setAppData(appData);
                }
                devInfo.setFunctionType(funtype);

                // With no service nothing is sent and the screen stays open.
                if (mService != null) {
                    showLoadingDialog();
                    mService.saveDevice(mNid, devInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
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
                            // Only after the save completes are listeners told which network and
                            // device changed, and then the screen closes. A failure instead clears
                            // the loading dialog and shows the error message.
                            UIObserver.getInstance().notifyDeviceEdit(mNid, outDevice.getId());
                            finish();
                        }
                    });
                }
            }
        });
        // Refresh calls request(). Each loader returns early once its flag is set, so only the
        // loads that have not yet succeeded are retried.
        mRefreshTitleBarTextView = getTitleBar().addRightTextView(R.string.refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        // Confirm starts hidden. updateRightBar shows it once all three loads have delivered.
        mConfirmTitleBarTextView.setHide();
    }

    @Override
    public void initBundle(Intent intent) {
        // mService is not used here. Only the plain intent values and the device object are read
        // at this point.
        mNid = intent.getStringExtra(IntentKey.id.getKey());
        mKey = intent.getStringExtra(IntentKey.data.getKey());
        outDevice = (OutDevice) IntentManager.getInstance().getValue(mKey);
        // Device-type editing is allowed only when the device reports BoolEnum.Yes.
        isTypeRevisable = outDevice.getTypeRevisable() == BoolEnum.Yes;

        // The sub-type is derived from the type id together with the function type. A Panel hides
        // floor and room, and a PanelScene is the only case that shows the icon.
        devSubTypeEnum = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(), outDevice.getFunctionType());

        isFloor = devSubTypeEnum != DevSubTypeEnum.Panel;
        isIcon = devSubTypeEnum == DevSubTypeEnum.PanelScene;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_device_edit;
    }

    /**
     * SceneIcon.getValue is given lib_ctrl_scene_oth as its fallback. The raw string is stored in
     * the tag even if no image was set, so Confirm saves exactly what was chosen or loaded.
     */
    private void updateIconImage(String str) {
        SceneIcon sceneIcon = SceneIcon.getValue(str, SceneIcon.lib_ctrl_scene_oth);
        if (sceneIcon != null) {
            mIconImageView.setImageResource(sceneIcon.getIconEdit());
        }
        mIconImageView.setTag(str);
    }

    @Override
    public void initUIData() {
        // A fixed device type hides the row and its divider. requestDeviceType then marks the type
        // as loaded without fetching anything.
        if (!isTypeRevisable) {
            findViewById(R.id.item_device_type).setVisibility(View.GONE);
            findViewById(R.id.item_device_type_divide).setVisibility(View.GONE);
        }

        if (!isFloor) {
            mFloorLayout.setVisibility(View.GONE);
        } else {
            mFloorLayout.setVisibility(View.VISIBLE);
        }

        if (!isIcon) {
            mIconImageView.setVisibility(View.GONE);
        } else {
            mIconImageView.setVisibility(View.VISIBLE);
        }

        if (outDevice != null) {
            AppData appData = outDevice.getAppData();
            if (appData != null) {
                updateIconImage(appData.getIcon());
            }
        }


        // Values are copied one by one into a new NHLabelText, so edits go into this object and
        // not into the device's own name object.
        labelText = new NHLabelText();
        labelText.getEnUS().setValue(outDevice.getNameIntl().getEnUS().getValue());
        labelText.getZhCN().setValue(outDevice.getNameIntl().getZhCN().getValue());
        labelText.getZhTW().setValue(outDevice.getNameIntl().getZhTW().getValue());

        getTitleBar().setTitleTag(R.string.edit);
        // The name box shows the entry for the current locale, as chosen by LableUtils.
        mEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));

        if (mService != null) {
            // The floor list is read once here. Both the floor dialog rows and the positions its
            // click handler uses come from this same array.
            nhFirstModels = mService.getFloors(mNid, false);
            if (nhFirstModels != null) {
                for (NHFirstModel nhFirstModel : nhFirstModels) {
                    // Pre-selects the device's current floor and, inside it, its room by matching
                    // ids. Each loop stops at the first match, and if nothing matches the tag
                    // stays null.
                    if (StringUtils.equals(outDevice.getFloor(), nhFirstModel.getId())) {
                        mFloorTextView.setText(LableUtils.getLableText(getApplicationContext(), nhFirstModel.getNameIntl()));
                        mFloorTextView.setTag(nhFirstModel);

                        if (nhFirstModel.getSeconds().getValue() != null) {

                            for (NHSecondModel nhSecondModel : nhFirstModel.getSeconds().getValue()) {
                                if (StringUtils.equals(outDevice.getArea(), nhSecondModel.getId())) {
                                    mAreaTextView.setText(LableUtils.getLableText(getApplicationContext(), nhSecondModel.getNameIntl()));
                                    mAreaTextView.setTag(nhSecondModel);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }


        // The dialogs are built only after nhFirstModels is loaded, because the floor dialog takes
        // its rows from it.
        createFloorDialog();
        createAreaDialog();
        createTypeDialog();
        mLanguageDialog = new LanguageDialog(this);

        mLanguageDialog.setStr(labelText);
        mLanguageDialog.setTitle(getString(R.string.more_language));

        mLanguageDialog.setListener(new LanguageDialog.ILanguageClickListener() {
            @Override
            public void onRightClick(String zh, String zhTW, String en) {
                labelText.getEnUS().setValue(en);
                labelText.getZhCN().setValue(zh);
                labelText.getZhTW().setValue(zhTW);
                mEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));
            }
        });

        // The watcher is added after the initial setText, so that first fill does not trigger it.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = mEditText.getText().toString();

                // Typing edits only the entry for the app's current language. For example, under a
                // Traditional Chinese locale only zhTW changes, while zhCN and enUS keep their
                // values.
                if (StringUtils.isZh(getApplicationContext())) {
                    labelText.getZhCN().setValue(str);
                } else if (StringUtils.isZhTW(getApplicationContext())) {
                    labelText.getZhTW().setValue(str);
                } else {
                    labelText.getEnUS().setValue(str);
                }
            }
        });

        request();
    }

    private void updateRightBar() {
        // Confirm needs all three loads done. A failed load leaves its flag false, which keeps
        // Refresh visible so the user can retry.
        if (isDeviceType && isFunType && isTemp) {
            mRefreshTitleBarTextView.setHide();
            mConfirmTitleBarTextView.setShow();
        } else {
            mRefreshTitleBarTextView.setShow();
            mConfirmTitleBarTextView.setHide();
        }
    }

    private void request() {
        requestDeviceType();
        requestFunType();
        requestTemp();
    }

    /**
     * The desc view shows the value and the tag view shows the name. The DevConfDetail is kept as
     * the tag so the row can be opened later.
     */
    private void updateTemp0(DevConfDetail devConfDetail) {
        mTempDescTextView0.setText(devConfDetail.getValue());
        mTempTagTextView0.setText(devConfDetail.getName());
        mTempTagTextView0.setTag(devConfDetail);
    }

    private void updateTemp1(DevConfDetail devConfDetail) {
        mTempDescTextView1.setText(devConfDetail.getValue());
        mTempTagTextView1.setText(devConfDetail.getName());
        mTempTagTextView1.setTag(devConfDetail);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0xFF is the configuration-value picker started by toSelectTemp. The returned position, 0
        // or 1, says which row gets the new value, and any other position is ignored.
        if (requestCode == 0xFF) {
            if (resultCode == RESULT_OK) {

                final String id = data.getStringExtra(IntentKey.id.getKey());
                int position = data.getIntExtra(IntentKey.position.getKey(), 0);
                String value = data.getStringExtra(IntentKey.value.getKey());

                if (position == 0) {
                    mTempDescTextView0.setText(value);
                } else if (position == 1) {
                    mTempDescTextView1.setText(value);
                }
            }
        } else if (requestCode == 0xFE && resultCode == RESULT_OK) {
            String icon = data.getStringExtra(IntentKey.index.getKey());
            updateIconImage(icon);
        }
    }

    private void toSelectTemp(int position, DevConfDetail devConfDetail, String value) {
        // Rows whose edit type is fix, and rows that never received a template entry, do not open
        // the picker.
        if (devConfDetail != null && devConfDetail.getEditType() != NHLinkageEditType.fix) {
            Intent intent = new Intent(this, DeviceConfSelectedActivity.class);
            // The DevConfDetail goes through IntentManager rather than as a plain extra. The
            // position is sent along so the result can be routed back to the same row.
            IntentManager.putValue(intent, IntentKey.data.getKey(), devConfDetail);

            if (devConfDetail.getName() != null) {
                intent.putExtra(IntentKey.name.getKey(), devConfDetail.getName());
            }

            if (value != null) {
                intent.putExtra(IntentKey.value.getKey(), value);
            }
            intent.putExtra(IntentKey.position.getKey(), position);
            startActivityForResult(intent, 0xFF);
        }
    }

    private void requestTemp() {
        if (isTemp) {
            return;
        }
        if (outDevice != null && mService != null) {
            // The template is looked up by the device's original type id, not by a newly chosen
            // type.
            mService.getDeviceConfTemplate(outDevice.getDevTypeId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DeviceConfTemplate>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DeviceConfTemplate value) {
                    // The flag is set before the result is checked, so an empty or null template
                    // still counts as loaded and leaves the temp section as the layout defines it.
                    isTemp = true;
                    updateRightBar();
                    if (value == null || value.getConf() == null || value.getConf().length == 0) {

                    } else {
                        // Exactly one entry hides the divider and the second row. With two or more
                        // entries only the first two are shown, so a three-entry template shows
                        // entries 0 and 1.
                        switch (value.getConf().length) {
                            case 1:
                                mTempLayout.setVisibility(View.VISIBLE);
                                mTempDivide.setVisibility(View.GONE);
                                mTempItem1.setVisibility(View.GONE);
                                updateTemp0(value.getConf()[0]);
                                break;
                            default:
                                mTempLayout.setVisibility(View.VISIBLE);
                                updateTemp0(value.getConf()[0]);
                                updateTemp1(value.getConf()[1]);
                                break;
                        }
                    }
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

    private void requestDeviceType() {
        // A device whose type cannot change needs no type list. It counts as loaded at once, and
        // the next updateRightBar call from another load picks this up.
        if (!isTypeRevisable) {
            isDeviceType = true;
            return;
        }
        if (isDeviceType) {
            return;
        }

        if (outDevice != null && mService != null) {
            mService.getDevLib(outDevice.getDevTypeId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DevType[]>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DevType[] value) {
                    isDeviceType = true;
                    updateRightBar();
                    // The whole list is kept for the type dialog. Every entry whose id matches the
                    // device's type is passed to setDeviceType, so the last match wins.
                    devTypes = value;
                    if (value != null) {
                        for (DevType devType : value) {
                            if (StringUtils.equals(devType.getId(), outDevice.getDevTypeId())) {
                                setDeviceType(devType);
                            }
                        }
                    }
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
     * The tag stores the id that Confirm saves. The shown text falls back to the id when the
     * localized name is empty.
     */
    private void setDeviceType(DevType devType) {
        String str = LableUtils.getLableText(getApplicationContext(), devType.getName());
        mTypeTextView.setTag(devType.getId());
        if (StringUtils.isEmpty(str)) {
            mTypeTextView.setText(devType.getId());
        } else {
            mTypeTextView.setText(str);
        }
    }

    /**
     * The tag stores the raw function type string that Confirm saves. The shown text falls back to
     * that string when no localized name exists.
     */
    private void setFunType(FuncType funcType) {
        String str = LableUtils.getLableText(getApplicationContext(), funcType.getNameIntl());
        mFunTypeTextView.setTag(funcType.getFunctionType());
        if (StringUtils.isEmpty(str)) {
            mFunTypeTextView.setText(funcType.getFunctionType());
        } else {
            mFunTypeTextView.setText(str);
        }

    }

    private void requestFunType() {
        if (isFunType) {
            return;
        }

        if (outDevice != null && mService != null) {
            mService.getDevFunTypeList(outDevice.getDevTypeId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FuncType[]>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(FuncType[] value) {
                    isFunType = true;
                    updateRightBar();
                    // As with device types, the list is kept for the dialog, and the last entry
                    // whose function type equals the device's is pre-selected.
                    funcTypes = value;
                    if (funcTypes != null) {
                        for (FuncType funcType : funcTypes) {
                            if (StringUtils.equals(funcType.getFunctionType(), outDevice.getFunctionType())) {
                                setFunType(funcType);
                            }
                        }
                    }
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

    private void createFloorDialog() {
        List<String> strings = new ArrayList<>();
        if (nhFirstModels != null) {
            for (NHFirstModel nhFirstModel : nhFirstModels) {
                strings.add(LableUtils.getLableText(getApplicationContext(), nhFirstModel.getNameIntl()));
            }
        }

        mFloorDialog = DialogUtils.createListItemDialog(this, strings, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                // Changing the floor clears the room tag and text, since rooms belong to a floor.
                // Confirm then asks for a room before saving.
                if (position < nhFirstModels.length) {
                    NHFirstModel nhFirstModel = nhFirstModels[position];
                    if (nhFirstModel != null) {
                        mFloorTextView.setText(LableUtils.getLableText(getApplicationContext(), nhFirstModel.getNameIntl()));
                        mFloorTextView.setTag(nhFirstModel);
                        mAreaTextView.setTag(null);
                        mAreaTextView.setText(null);
                    }
                }
                DialogUtils.dismissDialog(mFloorDialog);
            }
        });
    }

    private void createAreaDialog() {
        mAreaDialog = DialogUtils.createListItemDialog(this, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                // The dialog's object is the array that showAreaDialog stored with setData just
                // before opening, so positions line up with the rows shown.
                NHSecondModel[] items = (NHSecondModel[]) mAreaDialog.getObj();
                if (position < items.length) {
                    NHSecondModel item = items[position];
                    mAreaTextView.setText(LableUtils.getLableText(getApplicationContext(), item.getNameIntl()));
                    mAreaTextView.setTag(item);
                }
                DialogUtils.dismissDialog(mAreaDialog);
            }
        });
    }

    private void showAreaDialog(NHFirstModel nhFirstModel) {
        List<String> strings = new ArrayList<>();
        if (nhFirstModel != null && nhFirstModel.getSeconds().getValue() != null) {
            NHSecondModel[] nhSecondModels = nhFirstModel.getSeconds().getValue();
            // The room array is stored on the dialog before the rows are refreshed, so a click
            // reads the array of the floor that opened it.
            mAreaDialog.setData(nhSecondModels);
            for (NHSecondModel nhSecondModel : nhSecondModels) {
                strings.add(LableUtils.getLableText(getApplicationContext(), nhSecondModel.getNameIntl()));
            }
        }
        if (strings.size() == 0) {
            showToastMsg(R.string.error_none_room);
        } else {
            mAreaDialog.refresh(strings);
            DialogUtils.showDialog(mAreaDialog);
        }
    }


    private void createTypeDialog() {
        mTypeDialog = DialogUtils.createListItemDialog(this, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                // isType is set by the row click just before showTypeDialog, so positions index
                // the same array the list was built from, in the same order.
                if (isType) {
                    DevType item = devTypes[position];
                    setDeviceType(item);
                } else {
                    FuncType item = funcTypes[position];
                    setFunType(item);
                }
                DialogUtils.dismissDialog(mTypeDialog);
            }
        });
    }

    private void showTypeDialog() {
        List<String> strings = new ArrayList<>();
        // Entries without a localized name are listed by id or function type, matching how
        // setDeviceType and setFunType display them.
        if (isType) {
            if (devTypes != null) {
                for (DevType devType : devTypes) {
                    String str = LableUtils.getLableText(getApplicationContext(), devType.getName());
                    if (StringUtils.isEmpty(str)) {
                        strings.add(devType.getId());
                    } else {
                        strings.add(str);
                    }
                }
            }
        } else {
            if (funcTypes != null) {
                for (FuncType funcType : funcTypes) {
                    String str = LableUtils.getLableText(getApplicationContext(), funcType.getNameIntl());
                    if (StringUtils.isEmpty(str)) {
                        strings.add(funcType.getFunctionType());
                    } else {
                        strings.add(str);
                    }
                }
            }
        }

        // An empty list shows a toast instead of an empty dialog. This happens when the loaded
        // array was null or had no entries.
        if (strings.size() == 0) {
            showToastMsg(R.string.toast_select_none);
        } else {
            mTypeDialog.refresh(strings);
            DialogUtils.showDialog(mTypeDialog);
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {
        // Only the floor and area dialogs are destroyed here. The type dialog and the language
        // dialog are not touched.
        DialogUtils.destroyDialog(mFloorDialog);
        DialogUtils.destroyDialog(mAreaDialog);
    }

    @Override
    public void removeKey() {
        // Drops the device stored under mKey so IntentManager no longer holds it.
        IntentManager.getInstance().removeValue(mKey);
    }


}
