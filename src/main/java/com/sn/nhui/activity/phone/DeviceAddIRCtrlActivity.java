/*
 * Form for adding an IR control panel under a device: the user enters a name, picks an IR type
 * from a list dialog, and the service creates the panel. The chosen IRTypeEnum lives in the type
 * text view's tag. initUIData sets it to television, and each pick in the dialog replaces it. On
 * success the screen notifies observers with the network id and device id and then closes; on
 * failure it shows the error and stays open.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.IRType;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.def.IRTypeEnum;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class DeviceAddIRCtrlActivity extends BaseRxTitleBarActivity {

    EditText mEditTextView;
    TextView mTypeTextView;
    ListItemDialog mListItemDialog;
    /**
     * Id taken from IntentKey.value. It is looked up as a device to choose the type list and is
     * passed to createIRPanel and notifyAddDevice.
     */
    String mId;
    String mNid;
    String mAreaId;
    String mFloorId;


    @Override
    protected void initViewsWithoutTitleBar() {
        mTypeTextView = findViewById(R.id.text_type);
        mEditTextView = findViewById(R.id.edit_name);
        findViewById(R.id.item_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mListItemDialog);
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEditTextView.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    showToastMsg(R.string.please_input_name);
                } else {
                    // The tag holds the enum set in initUIData or by the last dialog pick.
                    IRTypeEnum irTypeEnum = (IRTypeEnum) mTypeTextView.getTag();
                    IRType irType = irTypeEnum.getIrType();
                    if (mService != null) {
                        showLoadingDialog();
                        // The typed name is converted by LableUtils before sending. The loading
                        // dialog is dismissed on both error and completion; nothing happens if
                        // mService is null.
                        mService.createIRPanel(mNid, LableUtils.getNHLabelText(getApplicationContext(), name), mFloorId, mAreaId, mId, irType)
                                .observeOn(AndroidSchedulers.mainThread())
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
                                    }

                                    @Override
                                    public void onComplete() {
                                        dismissLoadingDialog();
                                        UIObserver.getInstance().notifyAddDevice(mNid, mId);
                                        finish();
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Types offered in the dialog, in the same order as its text items, so a clicked position
     * indexes straight into this array.
     */
    IRTypeEnum[] irTypes;


    @Override
    public void initBundle(Intent data) {
        mFloorId = data.getStringExtra(IntentKey.floorId.getKey());
        mAreaId = data.getStringExtra(IntentKey.areaId.getKey());
        mNid = data.getStringExtra(IntentKey.id.getKey());
        mId = data.getStringExtra(IntentKey.value.getKey());

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_device_add_ir_ctrl;
    }

    @Override
    public void initUIData() {
        createListItemDialog();
        mTypeTextView.setTag(IRTypeEnum.television);
        mTypeTextView.setText(IRTypeEnum.television.getName());
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    /**
     * Built once, since the null check keeps the first dialog. A device whose type id equals the
     * HM IR type gets every IRTypeEnum value; any other device, or no device found, gets the fixed
     * list of six types.
     */
    private void createListItemDialog() {
        OutDevice device = null;
        if (mService != null) {

            device = mService.getOutDevice(mId);
        }
        if (mListItemDialog == null) {
            List<String> dataList = new ArrayList<String>();
            if (device != null && DBConstants.Companion.getDEV_TYPE_HM_IR_ID().equals(device.getDevTypeId())) {
                irTypes = IRTypeEnum.values();
            } else {
                irTypes = new IRTypeEnum[]{IRTypeEnum.television, IRTypeEnum.aircondition, IRTypeEnum.STB, IRTypeEnum.box, IRTypeEnum.projecter, IRTypeEnum.player};
            }
            for (IRTypeEnum irTypeEnum : irTypes) {
                dataList.add(getString(irTypeEnum.getName()));
            }
            mListItemDialog = DialogUtils.createListItemDialog(this, dataList, new OnItemListener() {
                @Override
                public void OnItemClick(View v, int position, Object data) {
                    // The displayed text comes from the clicked item, and the tag from the
                    // matching array entry.
                    mTypeTextView.setText(data.toString());
                    mTypeTextView.setTag(irTypes[position]);
                    DialogUtils.dismissDialog(mListItemDialog);
                }
            });
        }
    }

}
