/*
 * Lets the user create or edit an alarm notice: a name in three languages, one linked output
 * device, and a list of watch targets, which is then saved through the service. initBundle reads
 * the notice id and, optionally, a model being edited and a preset device from IntentManager keys.
 * initUIData builds the device choices, fills the form and attaches the name editors. Each watch
 * target is edited in AlarmEditCmdActivity under request 255, and the result comes back through
 * updateItem. The isEdit flag tracks unsaved changes, and a shared prompt dialog's type picks
 * either leaving (0) or switching the device (1).
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.titlebar.TitleBar;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHLinkageDriver;
import com.sn.nh.gen.NHNoticeModel;
import com.sn.nh.gen.NHWatchTarget;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.AlarmEditWatchListAdapter;
import com.sn.nhui.manager.UIDataManager;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.widget.LanguageDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Implements the remove-key listener so that removeKey can release the IntentManager entries this
 * screen was opened with.
 */
public class AlarmEditActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener {

    /**
     * Working list of watch targets, shared with mAdapter. It is changed in place and then pushed
     * to the adapter with refreshData.
     */
    List<NHWatchTarget> mData;
    EditText mEditText;
    ListView mListView;
    TextView mDeviceTextView;
    AlarmEditWatchListAdapter mAdapter;
    ListItemDialog mDeviceDialog;
    View mListViewLayout;
    LanguageDialog mLanguageDialog;

    /**
     * Model being edited, or null when adding. When set, it makes the title "edit", locks the
     * device selector and supplies the id for saving.
     */
    NHNoticeModel mDetail;
    String mNid;
    /**
     * IntentManager keys for mDetail and mOutDevice. Either may stay null if its extra was absent.
     */
    String mKey;
    /**
     * Device fixed in advance when adding. It is set by setDev and locks the selector.
     */
    OutDevice mOutDevice;
    String mKey2;

    /**
     * True once the user changes anything, so back() asks before discarding. It is reset at the
     * end of initUIData.
     */
    private boolean isEdit;

    /**
     * Three-language name sent with the save. The text field writes only the current locale's
     * entry, while the language dialog writes all three.
     */
    NHLabelText labelText;

    /**
     * Output devices without a driver library. devices holds the non-null ones in the same order
     * as the dialog's labels, so a dialog position indexes devices directly.
     */
    List<OutDevice> outDevices;
    List<OutDevice> devices;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 255 matches the request code in toEditItem. The target comes back by key from
        // UIDataManager, and the key is removed after use. Position -1 means a new target.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            String key = data.getStringExtra(IntentKey.data.getKey());
            NHWatchTarget event = (NHWatchTarget) UIDataManager.getInstance().getObj(key);
            int position = data.getIntExtra(IntentKey.position.getKey(), -1);
            updateItem(position, event);
            UIDataManager.getInstance().removeValue(key);
        }
    }

    /**
     * With unsaved changes, shows prompt type 0, whose confirm button finishes the activity.
     * Otherwise it finishes at once.
     */
    private void back() {
        if (isEdit) {
            getPromptDialog().setType(0);
            showPromptDialog(getString(R.string.add_cancle_prompt));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();

    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mEditText = findViewById(R.id.edit_name);
        mDeviceTextView = findViewById(R.id.text_device);
        mListView = findViewById(R.id.listView);
        mListViewLayout = findViewById(R.id.listView_layout);

        // Reads mDetail here, so it relies on initBundle having run before the views are set up.
        if (mDetail != null) {
            getTitleBar().setTitleTag(R.string.edit);
        } else {
            getTitleBar().setTitleTag(R.string.add);
        }

        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                back();
            }
        });
        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = mEditText.getText().toString();
                // Checks run in order: name, then service, then device, then at least one target.
                // Each failed check stops the save, and all but the service check show a toast.
                if (StringUtils.isEmpty(name)) {
                    showToastMsg(R.string.please_input_name);
                    return;
                }
                if (mService == null) {
                    return;
                }

                // A null id is sent for a new notice.
                String id = null;
                if (mDetail != null) {
                    id = mDetail.getId();
                }
                OutDevice device = (OutDevice) mDeviceTextView.getTag();
                if (device == null) {
                    showToastMsg(R.string.toast_select_device);
                    return;
                }

                // Snapshot of the current list, so later edits to mData do not change this array.
                NHWatchTarget[] events = mData.toArray(new NHWatchTarget[mData.size()]);
                if (events.length == 0) {
                    AlarmEditActivity.this.showToastMsg(R.string.alarm_none_watch);
                    return;
                }

                NHNoticeModel detail = new NHNoticeModel();
                detail.setId(id);
                detail.setNameIntl(labelText);

                detail.setDevId(device.getId());
                detail.setWatchList(events);

                showLoadingDialog();
                // Results are observed on the main thread, so the dialog, toast and finish calls
                // below run on the UI thread. An error keeps the screen open with the message,
                // while completion tells observers to refresh alarms and closes.
                mService.saveNoticeModelDetail(mNid, detail).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {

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
                                dismissLoadingDialog();
                                UIObserver.getInstance().notifyUpdateAlarm();
                                finish();
                            }
                        });
            }
        });

        mData = new ArrayList<>();
        mAdapter = new AlarmEditWatchListAdapter(AlarmEditActivity.this, mData);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {

            @Override
            public void OnItemClick(View v, int position, Object data) {
                NHWatchTarget record = (NHWatchTarget) data;
                // The row view's id tells a delete tap from an edit tap on the same row.
                if (v.getId() == R.id.item_delete) {
                    // Removing shifts the positions of later rows. The adapter is refreshed right
                    // away so the positions it reports stay in step with mData.
                    mData.remove(position);
                    isEdit = true;
                    mAdapter.refreshData(mData);
                    checkSize();
                } else if (v.getId() == R.id.item_layout) {
                    toEditItem(position, record);
                }
            }
        });

        findViewById(R.id.item_device).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // devices is filled by createDeviceDialog in initUIData. If no eligible device
                // exists, only a toast is shown.
                if (null != devices && devices.size() > 0) {
                    DialogUtils.showDialog(mDeviceDialog);
                } else {
                    showToastMsg(R.string.toast_no_select_device);
                }

            }
        });

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Position -1 asks the editor for a new target, and no existing target is passed.
                toEditItem(-1, null);

            }
        });

        findViewById(R.id.text_language).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the current labelText to the dialog before showing it, so it opens with
                // the latest edits.
                mLanguageDialog.setStr(labelText);
                mLanguageDialog.showDialog();
            }
        });

        setPromptListener(new PromptDialog.onPromPtClick() {

            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object o) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object o) {
                dialog.dismiss();
                // The type is set just before the prompt is shown: 0 comes from back(), and 1
                // comes from the device dialog, which puts the chosen device in the prompt's data.
                int type = getPromptDialog().getType();
                if (type == 0) {
                    finish();
                } else if (type == 1) {
                    OutDevice device = (OutDevice) o;
                    setDev(device);
                    // The existing targets were made for the previous device, which toEditItem
                    // passes to the target editor, so they are dropped when the device changes.
                    mData.clear();
                    mAdapter.refreshData(mData);
                }
            }
        });

    }

    /**
     * The chosen device lives in the text view's tag. It is null until setDev runs.
     */
    private OutDevice getOutDevice() {
        return (OutDevice) mDeviceTextView.getTag();
    }

    private void toEditItem(int position, NHWatchTarget action) {

        OutDevice device = getOutDevice();

        // A device is required, since the target editor is given it.
        if (device == null) {
            showToastMsg(R.string.toast_select_device);
            return;
        }

        Intent intent = new Intent(this, AlarmEditCmdActivity.class);
        intent.putExtra(IntentKey.position.getKey(), position);
        intent.putExtra(IntentKey.id.getKey(), mNid);
        IntentManager.putValue(intent, IntentKey.value.getKey(), device);
        // Only an existing target is passed. For -1 the editor starts empty.
        if (position != -1) {
            IntentManager.putValue(intent, IntentKey.data.getKey(), action);
        }
        startActivityForResult(intent, 255);
    }

    @Override
    public void initBundle(Intent extras) {
        // The model and preset device arrive as IntentManager keys, not as the objects themselves.
        // The keys are kept so removeKey can free them.
        mNid = extras.getStringExtra(IntentKey.id.getKey());
        if (extras.hasExtra(IntentKey.data.getKey())) {
            mKey = extras.getStringExtra(IntentKey.data.getKey());
            mDetail = (NHNoticeModel) IntentManager.getInstance().getValue(mKey);
        }
        if (extras.hasExtra(IntentKey.value.getKey())) {
            mKey2 = extras.getStringExtra(IntentKey.value.getKey());
            mOutDevice = (OutDevice) IntentManager.getInstance().getValue(mKey2);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_alarm_edit;
    }

    /**
     * Called only from initUIData with mDetail. The name and device are read from mDetail, while
     * the list is read from value.
     */
    private void updateUI(NHNoticeModel value) {
        mData.clear();
        if (value.getWatchList() != null) {
            for (NHWatchTarget event : value.getWatchList()) {
                mData.add(event);
            }
        }
        mAdapter.refreshData(mData);
        checkSize();
        // Copies each language into the local labelText. This assumes all three labels exist on
        // both objects.
        if (mDetail.getNameIntl() != null) {
            labelText.getEnUS().setValue(mDetail.getNameIntl().getEnUS().getValue());
            labelText.getZhCN().setValue(mDetail.getNameIntl().getZhCN().getValue());
            labelText.getZhTW().setValue(mDetail.getNameIntl().getZhTW().getValue());
        }

        OutDevice od = null;
        // Needs devices built already, which is why createDeviceDialog runs first in initUIData.
        // If several devices match, the last one wins. If none matches, the device stays unset and
        // save is blocked.
        for (OutDevice device : devices) {
            if (StringUtils.equals(device.getId(), mDetail.getDevId())) {
                od = device;
            }
        }

        if (od != null) {
            setDev(od);
        }
    }

    /**
     * A null device is ignored. This also sets isEdit, which is why initUIData clears it after
     * setup.
     */
    private void setDev(OutDevice d) {
        if (d != null) {
            mDeviceTextView.setText(LableUtils.getLableText(getApplicationContext(), d.getNameIntl()));
            mDeviceTextView.setTag(d);
            isEdit = true;
        }
    }

    /**
     * Hides the list area when there are no targets, for example after the last delete or a device
     * switch.
     */
    private void checkSize() {
        if (mAdapter.getCount() > 0) {
            mListViewLayout.setVisibility(View.VISIBLE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initUIData() {
        // 只保留没有驱动库的联动设备
        outDevices = new ArrayList<>();
        // A device is kept when it has no linkage driver, or when its driver does not report a
        // library. If the service is missing, the list stays empty.
        if (mService != null) {
            OutDevice[] ods = mService.getLinkageOutDevice(mNid);
            if (ods != null) {
                for (OutDevice outDevice : ods) {
                    NHLinkageDriver nhLinkageDriver = mService.getLinkageDriver(mNid, outDevice, true, false, false);
                    if (nhLinkageDriver == null || nhLinkageDriver.getHasLib() != BoolEnum.Yes) {
                        outDevices.add(outDevice);
                    }
                }
            }
        }

        // Must come before updateUI, which looks up the saved device in devices.
        createDeviceDialog();
        labelText = new NHLabelText();

        if (mDetail != null) {//更新
            updateUI(mDetail);
            // The device cannot be changed when editing, or when the device was given by the
            // caller.
            findViewById(R.id.item_device_layout).setEnabled(false);
            findViewById(R.id.item_device).setEnabled(false);
        } else if (mOutDevice != null) {// 第一次添加，设备已指定
            setDev(mOutDevice);
            findViewById(R.id.item_device_layout).setEnabled(false);
            findViewById(R.id.item_device).setEnabled(false);
        }

        // Set before the TextWatcher is attached, so filling in the existing name does not count
        // as a user edit.
        mEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));

        mLanguageDialog = new LanguageDialog(this);
        mLanguageDialog.setStr(labelText);
        mLanguageDialog.setTitle(getString(R.string.more_language));
        mLanguageDialog.setListener(new LanguageDialog.ILanguageClickListener() {

            @Override
            public void onRightClick(String zh, String zhTW, String en) {
                isEdit = true;
                labelText.getEnUS().setValue(en);
                labelText.getZhCN().setValue(zh);
                labelText.getZhTW().setValue(zhTW);
                mEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isEdit = true;
                String text = mEditText.getText().toString();
                // Writes only the entry for the app's current language. The other two keep what
                // the language dialog last set.
                if (StringUtils.isZh(getApplicationContext())) {
                    labelText.getZhCN().setValue(text);
                } else if (StringUtils.isZhTW(getApplicationContext())) {
                    labelText.getZhTW().setValue(text);
                } else {
                    labelText.getEnUS().setValue(text);
                }
            }
        });

        // Clears the flag that setDev raised during setup, so an untouched form can be left
        // without a prompt.
        isEdit = false;
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void removeKey() {
        // Frees the entries fetched in initBundle. A key is null when its extra was not supplied.
        IntentManager.getInstance().removeValue(mKey);
        IntentManager.getInstance().removeValue(mKey2);
    }

    /**
     * Called from onActivityResult. Either way it marks the form as changed and refreshes the
     * list.
     */
    public void updateItem(int position, NHWatchTarget value) {
        isEdit = true;
        if (position == -1) { //add
            mData.add(value);
            mAdapter.refreshData(mData);
            checkSize();
        } else { //update
            // Replaces the target at the same index. For example, position 2 in a list of 4 stays
            // at index 2.
            mData.remove(position);
            mData.add(position, value);
            mAdapter.refreshData(mData);
            checkSize();
        }
    }

    /**
     * Builds the label list and devices in parallel, skipping null devices, so both lists line up
     * by index.
     */
    private void createDeviceDialog() {
        final List<String> list = new ArrayList<>();
        devices = new ArrayList<>();
        for (OutDevice device : outDevices) {
            if (device != null) {
                devices.add(device);
                list.add(LableUtils.getLableText(getApplicationContext(), device.getNameIntl()));
            }
        }
        mDeviceDialog = DialogUtils.createListItemDialog(this, list, new OnItemListener() {

            @Override
            public void OnItemClick(View v, int position, Object obj) {
                OutDevice device = devices.get(position);
                OutDevice oldD = getOutDevice();
                // Picking the current device again does nothing, and the dialog stays open.
                if (oldD == null || !StringUtils.equals(device.getId(), oldD.getId())) {
                    // If targets exist, it asks first and carries the device in the prompt's data
                    // to the type 1 handler. Otherwise it switches at once.
                    if (mAdapter.getCount() > 0) {
                        getPromptDialog().setType(1);
                        getPromptDialog().setData(device);
                        showPromptDialog(getString(R.string.alarm_change_device_prompt));
                    } else {
                        setDev(device);
                    }

                    DialogUtils.dismissDialog(mDeviceDialog);
                }

            }
        });
    }
}
