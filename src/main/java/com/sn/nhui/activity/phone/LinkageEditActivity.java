/*
 * Lets the user create or edit a linkage rule and submits it to the service. A rule has a list of
 * trigger conditions, a list of linked events, a multi-language name, a floor and room, a device
 * type, an icon, an interval, a repeat schedule, an and/or trigger logic and a message. initBundle
 * reads the extras and, when editing, the stored NHLinkageDetail. initViewsWithoutTitleBar wires
 * the views and lists, and initUIData loads floors and devices and fills the screen from the
 * detail or from defaults. Sub-screens started for a result return edits through onActivityResult,
 * keyed by request codes 251 to 255. Most chosen values live in view tags until the save button
 * reads them back and builds a new NHLinkageDetail for submitLinkageInfo.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.manager.UIHelper;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.WidgetsTools;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.framework.widgets.dialog.ViewAddDialog;
import com.sn.nh.gen.AppData;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.Condition;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHFirstModel;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHLinkageCondition;
import com.sn.nh.gen.NHLinkageDetail;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHLinkageTimeCondition;
import com.sn.nh.gen.NHReactorMsgDisplayItem;
import com.sn.nh.gen.NHSecondModel;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.LinkageConditionAdapter;
import com.sn.nhui.adapter.phone.LinkageEventAdapter;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.fragment.phone.reactor.ActionOp;
import com.sn.nhui.fragment.phone.reactor.ReactorActionFragment;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
import com.sn.nhui.manager.UIDataManager;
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

public class LinkageEditActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener {

    /**
     * Key under which IntentManager holds the detail being edited; removeKey drops that entry.
     */
    String mKey;
    /**
     * Read from the state extra; when true, triggers can be neither added nor edited on this
     * screen.
     */
    boolean isDeviceInto;
    String mName;
    /**
     * Per-language name with enUS, zhCN and zhTW values. initUIData creates it, and it is then
     * filled from the detail, the language dialog or typing, and sent with the save.
     */
    NHLabelText labelText;
    LinkageEventAdapter mAdapter;
    LinkageConditionAdapter mIfAdapter;
    EditText mEditText;
    TextView mFloorTextView, mRoomTextView;
    ListItemDialog mFloorDialog, mAreaDialog, mTypeDialog, mConditionDialog;
    /**
     * Floors from the service, or null when mService is null. The floor dialog rows follow this
     * array's order, so a row position indexes straight into it.
     */
    NHFirstModel[] nhFirstModels;
    ImageView mImageView;
    ListView mListView, mIfListView;
    /**
     * Linked events in display order. The adapter clicks and updateLinkage change this list in
     * place, and each change is followed by refreshData.
     */
    List<NHLinkageEvent> mData;
    /**
     * Trigger conditions in display order, changed the same way as mData.
     */
    List<NHLinkageCondition> mIfDatas;
    /**
     * mTimeLayout is hidden for device-bound rules. mIfAddBtn's visibility also decides whether
     * condition rows react to clicks.
     */
    View mListViewLayout, mIfListViewLayout, mTimeLayout, mIfAddBtn;
    /**
     * Same order as the rows of the device type dialog, so a row position maps to its DeviceType.
     */
    List<DeviceType> deviceTypes;
    TextView mTypeTextView;
    /**
     * Index 0 is and and index 1 is or, matching the two rows of the trigger dialog.
     */
    Condition[] conditions;
    TextView mRepeatTextView;
    TextView mTimeTextView;
    TextView mIfTextView;
    /**
     * Id from the extras, passed to every service call, to both adapters and to each sub-screen
     * bundle.
     */
    String mNid;
    String deviceId;
    TextView mMessageTextView;
    private EditText mDialogEditTextView;
    private ViewAddDialog mTimeDialog;
    /**
     * Output devices used by ReactorUtils.findAutoDelayPositionEvent to group events into ranges
     * that are edited together.
     */
    OutDevice[] outDevices;
    LanguageDialog mLanguageDialog;
    /**
     * Null when adding a new rule; the title, the save id and the choice between updateUI and
     * defaults all branch on it.
     */
    NHLinkageDetail mDetail;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 is the icon picker. The returned index is mapped to a SceneIcon, falling back to the
        // default linkage icon, and the index is kept as the tag that save reads.
        if (requestCode == 255) {
            if (resultCode == Activity.RESULT_OK) {
                String index = data.getStringExtra(IntentKey.index.getKey());
                SceneIcon icon = SceneIcon.getValue(index, SceneIcon.lib_ctrl_link_default);
                mImageView.setTag(icon.getIndex());
                mImageView.setImageResource(icon.getIconEdit());
            }
        } else if (requestCode == 254) {
            if (resultCode == Activity.RESULT_OK) {
                String key = data.getStringExtra(IntentKey.data.getKey());
                ArrayList<NHLinkageEvent> event = (ArrayList<NHLinkageEvent>) UIDataManager.getInstance().getObj(key);
                int position = data.getIntExtra(IntentKey.position.getKey(), -1);
                updateLinkage(position, event);
                UIDataManager.getInstance().removeValue(key);
            }
        } else if (requestCode == 253) {
            if (resultCode == Activity.RESULT_OK) {
                String key = data.getStringExtra(IntentKey.data.getKey());
                ArrayList<NHLinkageCondition> event = (ArrayList<NHLinkageCondition>) UIDataManager.getInstance().getObj(key);
                int position = data.getIntExtra(IntentKey.position.getKey(), -1);
                updateCondition(position, event);
                UIDataManager.getInstance().removeValue(key);
            }
        } else if (requestCode == 252) {
            if (resultCode == Activity.RESULT_OK) {
                updateWeekTextView(data.getStringExtra(IntentKey.data.getKey()));
            }
        } else if (requestCode == 251) {
            if (resultCode == Activity.RESULT_OK) {
                updateMessage(data.getStringExtra(IntentKey.data.getKey()));
            }
        }
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mTimeTextView = findViewById(R.id.text_time);
        mIfTextView = findViewById(R.id.text_trigger);
        mRepeatTextView = findViewById(R.id.text_repeat);
        mMessageTextView = findViewById(R.id.text_message);
        mEditText = findViewById(R.id.edit_name);
        mFloorTextView = findViewById(R.id.text_floor);
        mRoomTextView = findViewById(R.id.text_room);
        mTypeTextView = findViewById(R.id.text_device_type);
        mImageView = findViewById(R.id.image_icon);
        mListView = findViewById(R.id.listView);
        mListViewLayout = findViewById(R.id.listView_layout);
        mIfListView = findViewById(R.id.listView_if);
        mIfListViewLayout = findViewById(R.id.listView_layout_if);
        // mDetail must already be set by initBundle here, since it decides between the edit and
        // add titles.
        if (mDetail != null) {
            getTitleBar().setTitleTag(R.string.edit);
        } else {
            getTitleBar().setTitleTag(R.string.add);
        }
        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save checks run in order: a name must be entered, the service must exist, at
                // least one trigger must exist, then at least one linked event. When mService is
                // null the click does nothing and shows no toast.
                String name = mEditText.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    showToastMsg(R.string.please_input_name);
                } else if (mService != null) {
                    String id = null;
                    String msg = null;
                    // When editing, the existing id and message are reused so the submit targets
                    // the same record; a new rule is sent with a null id.
                    if (mDetail != null) {
                        id = mDetail.getId();
                        msg = mDetail.getMessage();
                    }
                    AppData appData = null;
                    // An existing app data blob is decoded and reused, so its other fields
                    // survive; only the device type, the icon and, if known, the device id are
                    // overwritten.
                    if (mDetail != null) {
                        appData = ValueUtils.getAppData(mDetail.getAppData());
                    }
                    if (appData == null) {
                        appData = new AppData();
                    }
                    String deviceType = (String) mTypeTextView.getTag();
                    appData.setDeviceType(deviceType);
                    String icon = (String) mImageView.getTag();
                    appData.setIcon(icon);
                    // The device id is set only for a device-bound rule; otherwise any id already
                    // in the reused app data stays.
                    if (deviceId != null) {
                        appData.setDeviceId(deviceId);
                    }
                    if (mIfDatas.size() == 0) {
                        showToastMsg(R.string.reactor_none_trigger);
                    } else if (mData.size() == 0) {
                        showToastMsg(R.string.reactor_none_linkage);
                    } else {
                        NHLinkageCondition[] conditions = mIfDatas.toArray(new NHLinkageCondition[mIfDatas.size()]);
                        NHLinkageEvent[] linkageEvents = mData.toArray(new NHLinkageEvent[mData.size()]);
                        // The message tag is one string that ReactorUtils splits into a display
                        // item, a label and a notify flag.
                        String messsage = getMessage();
                        NHReactorMsgDisplayItem item = ReactorUtils.getMessageMsgDisplayItem(messsage);
                        NHLabelText msglabelText = ReactorUtils.getMessageLable(messsage);
                        BoolEnum notify = ReactorUtils.getMessageNotify(messsage);
                        // The interval defaults to "0". The tag is a Long, so a tag of 500L
                        // becomes "500".
                        String time = "0";
                        if (mTimeTextView.getTag() != null) {
                            time = "" + (Long) mTimeTextView.getTag();
                        }
                        NHLinkageTimeCondition timeCondition = null;
                        // A schedule that fails to parse leaves timeCondition null, and the rule
                        // is still submitted.
                        try {
                            timeCondition = ReactorUtils.getTimeJson((String) mRepeatTextView.getTag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Condition condition = (Condition) mIfTextView.getTag();
                        // The trigger tag stays null only if updateIfTextView never ran with a
                        // value, and then and is used.
                        if (condition == null) {
                            condition = Condition.and;
                        }
                        // The floor and room the user picked (their tags), or null.
                        String fid = mFloorTextView.getTag() == null ? null : ((NHFirstModel) mFloorTextView.getTag()).getId();
                        String aId = mRoomTextView.getTag() == null ? null : ((NHSecondModel) mRoomTextView.getTag()).getId();
                        // fid and aId are null when no floor or room was chosen; the other nulls
                        // are passed exactly as shown.
                        NHLinkageDetail detail = new NHLinkageDetail(id, timeCondition, conditions, linkageEvents, notify, name, labelText, condition, time, msglabelText, item, msg,
                                fid, null, aId, null, appData);
                        // The loading dialog is dismissed in onError and in onComplete, so every
                        // outcome closes it.
                        showLoadingDialog();
                        // Results are observed on the main thread because the callbacks touch
                        // dialogs, toasts and the activity.
                        mService.submitLinkageInfo(mNid, detail).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Unit value) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the screen stays open with the error text, so the
                                // user can retry the save.
                                dismissLoadingDialog();
                                showToastMsg(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                // On success, observers are told to reload reactor data before
                                // this screen closes.
                                UIObserver.getInstance().notifyUpdateReactor();
                                dismissLoadingDialog();
                                finish();
                            }
                        });
                    }
                }
            }
        });
        mData = new ArrayList<>();
        // The adapter shares the mData list itself, so the in-place edits below show up after
        // refreshData.
        mAdapter = new LinkageEventAdapter(this, mData);
        mAdapter.setEdit(true);
        mAdapter.setNid(mNid);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                NHLinkageEvent record = (NHLinkageEvent) obj;
                if (view.getId() == R.id.item_delete) {
                    // After a delete, checkSize hides the section once the list becomes empty.
                    mData.remove(position);
                    mAdapter.refreshData(mData);
                    checkSize();
                } else if (view.getId() == R.id.item_up) {
                    // Moves the row up one slot. For position 2, the event is removed and
                    // reinserted at 1, so the former index 1 shifts to 2.
                    mData.remove(position);
                    mData.add(position - 1, record);
                    mAdapter.refreshData(mData);
                } else if (view.getId() == R.id.item_layout) {
                    String id = null;
                    if (mDetail != null) {
                        id = mDetail.getId();
                    }
                    // Tapping the row body opens the action editor for this position, with the
                    // rule id when editing.
                    toAction(position, id, record);
                }
            }
        });
        mIfDatas = new ArrayList<>();
        mIfAdapter = new LinkageConditionAdapter(this, mIfDatas);
        mIfAdapter.setEdit(true);
        mIfAdapter.setNid(mNid);
        mIfListView.setAdapter(mIfAdapter);
        mIfAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                // Rows ignore every click while the add button is not visible, so locked device
                // triggers cannot be deleted, moved or edited.
                if (mIfAddBtn.getVisibility() == View.VISIBLE) {
                    NHLinkageCondition record = (NHLinkageCondition) obj;
                    if (view.getId() == R.id.item_delete) {
                        mIfDatas.remove(position);
                        mIfAdapter.refreshData(mIfDatas);
                        checkSize();
                    } else if (view.getId() == R.id.item_up) {
                        // Same one-slot move as for events, applied to the trigger list.
                        mIfDatas.remove(position);
                        mIfDatas.add(position - 1, record);
                        mIfAdapter.refreshData(mIfDatas);
                    } else if (view.getId() == R.id.item_layout) {
                        String id = null;
                        if (mDetail != null) {
                            id = mDetail.getId();
                        }
                        toCondition(position, id, record);
                    }
                }
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the icon picker in linkage mode; the result arrives under request code
                // 255.
                Intent intent = new Intent(LinkageEditActivity.this, SceneIconActivity.class);
                intent.putExtra(IntentKey.type.getKey(), SceneIconActivity.TYPE_LINKAGE);
                startActivityForResult(intent, 255);
            }
        });
        findViewById(R.id.item_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor dialog opens only when the service returned at least one floor.
                if (nhFirstModels == null || nhFirstModels.length == 0) {
                    showToastMsg(R.string.error_none_floor);
                } else {
                    DialogUtils.showDialog(mFloorDialog);
                }
            }
        });
        findViewById(R.id.item_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A room can be picked only after a floor, because the floor tag supplies the room
                // list; a floor without rooms shows an error instead.
                NHFirstModel model = (NHFirstModel) mFloorTextView.getTag();
                if (model == null) {
                    showToastMsg(R.string.toast_select_floor);
                } else {
                    if (model.getSeconds().getValue() == null || model.getSeconds().getValue().length == 0) {
                        showToastMsg(R.string.error_none_room);
                    } else {
                        showAreaDialog(model);
                    }
                }
            }
        });
        findViewById(R.id.item_device_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mTypeDialog);
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 tells toAction and updateLinkage to add rather than replace.
                toAction(-1, null, null);
            }
        });
        mTimeLayout = findViewById(R.id.time_layout);
        mIfAddBtn = findViewById(R.id.btn_add_if);
        mIfAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCondition(-1, null, null);
            }
        });
        findViewById(R.id.text_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given the current labelText, so it opens with the latest values
                // for all three languages.
                mLanguageDialog.setStr(labelText);
                mLanguageDialog.showDialog();
            }
        });
        findViewById(R.id.item_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current schedule string is passed to HostPeriodsActivity, and its edited
                // value returns under code 252.
                String json = (String) mRepeatTextView.getTag();
                Intent intent = new Intent(LinkageEditActivity.this, HostPeriodsActivity.class);
                intent.putExtra(IntentKey.data.getKey(), json);
                intent.putExtra(IntentKey.flag.getKey(), true);
                startActivityForResult(intent, 252);
            }
        });
        findViewById(R.id.item_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is prefilled with the current interval, or cleared when no interval
                // tag is set.
                if (mTimeTextView.getTag() != null) {
                    mDialogEditTextView.setText(((Long) mTimeTextView.getTag()) + "");
                } else {
                    mDialogEditTextView.setText(null);
                }
                DialogUtils.showDialog(mTimeDialog);
            }
        });
        findViewById(R.id.item_trigger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mConditionDialog);
            }
        });
        findViewById(R.id.item_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current message string is passed in, and the edited one returns under code
                // 251.
                Intent intent = new Intent(LinkageEditActivity.this, LinkageMessageActivity.class);
                intent.putExtra(IntentKey.message.getKey(), getMessage());
                intent.putExtra(IntentKey.state.getKey(), true);
                startActivityForResult(intent, 251);
            }
        });
        // The right button enables the rule held in the prompt's data as an NHLinkageDetail. The
        // screen closes whether the call succeeds or fails.
        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object data) {
                dialog.dismiss();
                showLoadingDialog();
                NHLinkageDetail detail = (NHLinkageDetail) data;
                mService.setLinkageEnable(mNid, detail.getId(), true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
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
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Builds the bundle for ReactorActionFragment and starts it for code 254. flag is false here
     * and true in toCondition, which differs otherwise only in its payload and request code.
     */
    private void toAction(int position, String id, NHLinkageEvent action) {
        boolean isAdd = position == -1;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), mNid);
        bundle.putBoolean(IntentKey.flag.getKey(), false);
        bundle.putBoolean(IntentKey.state.getKey(), isAdd);
        bundle.putInt(IntentKey.position.getKey(), position);
        if (!isAdd) {
            bundle.putString(IntentKey.value.getKey(), id);
            // When the tapped event belongs to an auto-delay range, the whole inclusive range is
            // sent as a list, with list set true. For positions {2,4}, subList(2,5) sends three
            // events.
            int[] positions = ReactorUtils.findAutoDelayPositionEvent(outDevices, mData, position);
            if (positions != null) {
                List<NHLinkageEvent> actions = mData.subList(positions[0], positions[1] + 1);
                IntentManager.putValue(bundle, IntentKey.data.getKey(), actions);
                bundle.putBoolean(IntentKey.list.getKey(), true);
            } else {
                IntentManager.putValue(bundle, IntentKey.data.getKey(), action);
            }
        }
        // UIHelper wraps the fragment in a loader activity, so the edited result comes back
        // through onActivityResult.
        Intent intent = UIHelper.getRxFragmentLoader(this, ReactorActionFragment.class.getCanonicalName(), bundle);
        startActivityForResult(intent, 254);
    }

    private void toCondition(int position, String id, NHLinkageCondition action) {
        // Position -1 adds a new condition; otherwise the single tapped condition is sent for
        // editing.
        boolean isAdd = position == -1;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), mNid);
        bundle.putBoolean(IntentKey.flag.getKey(), true);
        bundle.putBoolean(IntentKey.state.getKey(), isAdd);
        bundle.putInt(IntentKey.position.getKey(), position);
        if (!isAdd) {
            bundle.putString(IntentKey.value.getKey(), id);
            IntentManager.putValue(bundle, IntentKey.data.getKey(), action);
        }
        Intent intent = UIHelper.getRxFragmentLoader(this, ReactorActionFragment.class.getCanonicalName(), bundle);
        startActivityForResult(intent, 253);
    }

    @Override
    public void initBundle(Intent intent) {
        mName = intent.getStringExtra(IntentKey.name.getKey());
        deviceId = intent.getStringExtra(IntentKey.deviceId.getKey());
        isDeviceInto = intent.getBooleanExtra(IntentKey.state.getKey(), false);
        mNid = intent.getStringExtra(IntentKey.id.getKey());
        if (intent.hasExtra(IntentKey.data.getKey())) {
            mKey = intent.getStringExtra(IntentKey.data.getKey());
            mDetail = (NHLinkageDetail) IntentManager.getInstance().getValue(mKey);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_linkage_edit;
    }

    /**
     * Copies the detail's events and triggers into the shared lists, then fills the name, floor
     * and room, icon, type, message, interval, schedule and logic.
     */
    private void updateUI(NHLinkageDetail value) {
        mData.clear();
        if (value.getLinked() != null) {
            for (NHLinkageEvent action : value.getLinked()) {
                mData.add(action);
            }
        }
        mAdapter.refreshData(mData);

        mIfDatas.clear();
        if (value.getTrigger() != null) {
            for (NHLinkageCondition action : value.getTrigger()) {
                mIfDatas.add(action);
            }
        }
        mIfAdapter.refreshData(mIfDatas);

        checkSize();

        // labelText must already exist; initUIData creates it before calling this. All three
        // language values are copied across.
        if (mDetail.getNameIntl() != null) {
            labelText.getEnUS().setValue(mDetail.getNameIntl().getEnUS().getValue());
            labelText.getZhCN().setValue(mDetail.getNameIntl().getZhCN().getValue());
            labelText.getZhTW().setValue(mDetail.getNameIntl().getZhTW().getValue());
        }
        // The floor is matched by id, and the room is searched only inside that floor's rooms; the
        // first match wins and sets both text and tag.
        if (nhFirstModels != null) {
            for (NHFirstModel model : nhFirstModels) {
                if (StringUtils.equals(mDetail.getFloor(), model.getId())) {
                    mFloorTextView.setText(LableUtils.getLableText(getApplicationContext(), model.getNameIntl()));
                    mFloorTextView.setTag(model);
                    if (model.getSeconds().getValue() != null) {
                        for (NHSecondModel secondModel : model.getSeconds().getValue()) {
                            if (StringUtils.equals(mDetail.getArea(), secondModel.getId())) {
                                mRoomTextView.setText(LableUtils.getLableText(getApplicationContext(), secondModel.getNameIntl()));
                                mRoomTextView.setTag(secondModel);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        String iconStr = null;
        String type = null;
        if (value.getAppData() != null) {
            iconStr = value.getAppData().getIcon();
            type = value.getAppData().getDeviceType();
        }
        // A missing or unknown icon index falls back to the default linkage icon, whose index
        // becomes the tag.
        SceneIcon icon = SceneIcon.getValue(iconStr, SceneIcon.lib_ctrl_link_default);
        mImageView.setTag(icon.getIndex());
        mImageView.setImageResource(icon.getIconEdit());

        DeviceType deviceType = DeviceType.getValue(type);
        mTypeTextView.setText(deviceType.getName());
        // The tag holds the type key, which save reads back as a String.
        mTypeTextView.setTag(deviceType.getKey());
        // Rebuilds the single message string from label, display and notify, so that updateMessage
        // and save can split it again.
        updateMessage(ReactorUtils.getMessageJson(value.getLabel(), value.getDisplay(), value.getNotify()).toString());
        // The interval string is parsed to a long; -1 shows an empty field with a tag of 0.
        updateTimeTextView(Long.valueOf(value.getInterval()));
        try {
            // The stored time condition is turned back into its string form for the repeat tag.
            updateWeekTextView(ReactorUtils.getTimeJson(value.getTimeCondition()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateIfTextView(value.getCondition());
        String deviceId = null;
        if (value.getAppData() != null) {
            deviceId = value.getAppData().getDeviceId();
        }
        // A saved rule that carries a device id is locked the same way as a device-bound new rule:
        // no trigger add or edit, and no time layout.
        if (!StringUtils.isEmpty(deviceId)) {
            mIfAddBtn.setVisibility(View.INVISIBLE);
            mTimeLayout.setVisibility(View.GONE);
            mIfAdapter.setEdit(false);
        }
    }

    private void updateIfTextView(Condition condition) {
        // A null condition leaves both the text and the tag unchanged.
        if (condition != null) {
            if (condition == Condition.and) {
                mIfTextView.setText(R.string.reactor_trigger_and);
            } else {
                mIfTextView.setText(R.string.reactor_trigger_or);
            }
            mIfTextView.setTag(condition);
        }
    }

    private void updateTimeTextView(long time) {
        // -1 is shown as blank with a tag of 0L, so save sends "0". Any other value, for example
        // 1500, shows "1500 " plus the ms string, with tag 1500L.
        if (time == -1) {
            mTimeTextView.setText(null);
            mTimeTextView.setTag(0L);
        } else {
            mTimeTextView.setText(time + " " + getString(R.string.ms));
            mTimeTextView.setTag(time);
        }
    }

    public void updateWeekTextView(String week) {
        try {
            // The raw string is tagged before parsing, so the tag keeps it even when parsing
            // throws and the label is not updated.
            mRepeatTextView.setTag(week);
            NHLinkageTimeCondition condition = ReactorUtils.getTimeJson(week);
            mRepeatTextView.setText(ReactorUtils.getWeekTimeStr(getApplicationContext(), condition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMessage() {
        // Returns null until updateMessage has stored a value.
        return (String) mMessageTextView.getTag();
    }

    public void updateMessage(String message) {
        mMessageTextView.setTag(message);
        // When notify is Yes the message label is shown; otherwise a fixed string resource is
        // shown, while the tag still holds the message.
        BoolEnum notify = ReactorUtils.getMessageNotify(message);
        if (notify == BoolEnum.Yes) {
            NHLabelText labelText = ReactorUtils.getMessageLable(message);
            mMessageTextView.setText(LableUtils.getLableText(getApplicationContext(), labelText));
        } else {
            mMessageTextView.setText(R.string.reactor_message_open_0);
        }
    }

    private void checkSize() {
        // Each section is shown only while its adapter has rows, so this must run after every
        // change to mData or mIfDatas.
        if (mAdapter.getCount() > 0) {
            mListViewLayout.setVisibility(View.VISIBLE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
        }
        if (mIfAdapter.getCount() > 0) {
            mIfListViewLayout.setVisibility(View.VISIBLE);
        } else {
            mIfListViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initUIData() {
        // Floors and output devices load only when the service is available; when it is not, the
        // floor dialog stays empty and events are not grouped by device.
        if (mService != null) {
            nhFirstModels = mService.getFloors(mNid, false);
            outDevices = mService.getLinkageOutDevice(mNid);
        }
        labelText = new NHLabelText();
        if (isDeviceInto) {
            mIfAddBtn.setVisibility(View.INVISIBLE);
            mIfAdapter.setEdit(false);
        }
        if (mDetail != null) {
            updateUI(mDetail);
        } else {
            // A new device-bound rule takes the passed name, hides the time layout and starts with
            // one trigger: that device's switch value equal to "1" as a string.
            if (deviceId != null) {
                if (!StringUtils.isEmpty(mName)) {
                    LableUtils.setLanguage(getApplicationContext(), labelText, mName);
                }
                mTimeLayout.setVisibility(View.GONE);
                NHLinkageCondition condition = new NHLinkageCondition();
                condition.setDevId(deviceId);
                condition.setOid(WifiCmdEnum.Switch.getOid());
                condition.setValue("1");
                condition.setType(NHCPValueType.string);
                condition.setOperate(ActionOp.equal.getValue());
                mIfDatas.add(condition);
                mIfAdapter.refreshData(mIfDatas);
            }
            // New-rule defaults are and logic, an interval of 0, no message and a schedule on days
            // 1 through 7.
            updateIfTextView(Condition.and);
            updateTimeTextView(0);
            updateMessage(null);
            try {
                updateWeekTextView(ReactorUtils.getTimeJson(new NHLinkageTimeCondition("1,2,3,4,5,6,7", null)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkSize();
        }
        // The text is set before the watcher is attached, so filling the field here writes nothing
        // back into labelText.
        mEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));
        mLanguageDialog = new LanguageDialog(this);
        mLanguageDialog.setStr(labelText);
        mLanguageDialog.setTitle(getString(R.string.more_language));
        mLanguageDialog.setListener(new LanguageDialog.ILanguageClickListener() {
            @Override
            public void onRightClick(String zh, String zhTW, String en) {
                // Stores all three languages, then refreshes the field; the watcher then writes
                // the shown text back into the current language slot.
                labelText.getEnUS().setValue(en);
                labelText.getZhCN().setValue(zh);
                labelText.getZhTW().setValue(zhTW);
                mEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the slot for the current app language is updated: Simplified Chinese is
                // checked first, then Traditional Chinese, and English otherwise.
                String text = mEditText.getText().toString();
                if (StringUtils.isZh(getApplicationContext())) {
                    labelText.getZhCN().setValue(text);
                } else if (StringUtils.isZhTW(getApplicationContext())) {
                    labelText.getZhTW().setValue(text);
                } else {
                    labelText.getEnUS().setValue(text);
                }
            }
        });
        // The dialogs are built after nhFirstModels is loaded, because the floor dialog takes its
        // rows from it.
        createFloorDialog();
        createAreaDialog();
        createTypeDialog();
        createConditionDialog();
        createTimeDialog();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void removeKey() {
        // Drops the detail stored under mKey from IntentManager.
        IntentManager.getInstance().removeValue(mKey);
    }

    private void createFloorDialog() {
        // Rows follow nhFirstModels order. Picking a floor clears the room, because rooms belong
        // to a floor.
        List<String> list = new ArrayList<>();
        if (nhFirstModels != null) {
            for (NHFirstModel model : nhFirstModels) {
                list.add(LableUtils.getLableText(getApplicationContext(), model.getNameIntl()));
            }
        }
        mFloorDialog = DialogUtils.createListItemDialog(this, list, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                if (position < nhFirstModels.length) {
                    NHFirstModel model = nhFirstModels[position];
                    if (model != null) {
                        mFloorTextView.setText(LableUtils.getLableText(getApplicationContext(), model.getNameIntl()));
                        mFloorTextView.setTag(model);
                        mRoomTextView.setTag(null);
                        mRoomTextView.setText(null);
                    }
                }
                DialogUtils.dismissDialog(mFloorDialog);
            }
        });
    }

    private void createAreaDialog() {
        // Created without rows; showAreaDialog supplies each floor's rooms through setData and
        // refresh.
        mAreaDialog = DialogUtils.createListItemDialog(this, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                // getObj returns the array last passed to setData, so a row position indexes into
                // the current floor's rooms.
                NHSecondModel[] secondModels = (NHSecondModel[]) mAreaDialog.getObj();
                if (position < secondModels.length) {
                    NHSecondModel model = secondModels[position];
                    if (model != null) {
                        mRoomTextView.setText(LableUtils.getLableText(getApplicationContext(), model.getNameIntl()));
                        mRoomTextView.setTag(model);
                    }
                }
                DialogUtils.dismissDialog(mAreaDialog);
            }
        });
    }

    private void showAreaDialog(NHFirstModel model) {
        List<String> list = new ArrayList<>();
        // Collects the room names for the given floor; an empty result shows an error instead of
        // an empty dialog.
        if (model != null && model.getSeconds().getValue() != null) {
            NHSecondModel[] secondModels = model.getSeconds().getValue();
            mAreaDialog.setData(secondModels);
            for (NHSecondModel secondModel : secondModels) {
                list.add(LableUtils.getLableText(getApplicationContext(), secondModel.getNameIntl()));
            }
        }
        if (list.size() == 0) {
            showToastMsg(R.string.error_none_room);
        } else {
            mAreaDialog.refresh(list);
            DialogUtils.showDialog(mAreaDialog);
        }
    }

    public void updateLinkage(int position, ArrayList<NHLinkageEvent> value) {
        // Position -1 appends the returned events. Otherwise one event, or its whole auto-delay
        // range, is replaced by the returned list.
        if (position == -1) {
            mData.addAll(value);
            mAdapter.refreshData(mData);
            checkSize();
        } else {
            int[] positions = ReactorUtils.findAutoDelayPositionEvent(outDevices, mData, position);
            if (positions == null) {
                mData.remove(position);
                mData.addAll(position, value);
            } else {
                // Clearing the subList view removes the range from mData itself. With [A,B,C,D,E],
                // range {1,3} and value [X,Y], the list becomes [A,E] and then [A,X,Y,E].
                List<NHLinkageEvent> actions = mData.subList(positions[0], positions[1] + 1);
                actions.clear();
                mData.addAll(positions[0], value);
            }
            mAdapter.refreshData(mData);
            checkSize();
        }
    }

    public void updateCondition(int position, ArrayList<NHLinkageCondition> value) {
        if (position == -1) {
            mIfDatas.addAll(value);
            mIfAdapter.refreshData(mIfDatas);
            checkSize();
        } else {
            // Replaces one condition with everything returned, so one edit can insert several
            // conditions.
            mIfDatas.remove(position);
            mIfDatas.addAll(position, value);
            mIfAdapter.refreshData(mIfDatas);
            checkSize();
        }
    }

    private void createTypeDialog() {
        List<String> list = new ArrayList<>();
        deviceTypes = new ArrayList<>();
        // Lists every DeviceType in declaration order, and deviceTypes mirrors the rows so a
        // position maps to its type.
        for (DeviceType type : DeviceType.values()) {
            deviceTypes.add(type);
            list.add(getString(type.getName()));
        }
        mTypeDialog = DialogUtils.createListItemDialog(this, list, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                DeviceType type = deviceTypes.get(position);
                mTypeTextView.setText(type.getName());
                mTypeTextView.setTag(type.getKey());
                DialogUtils.dismissDialog(mTypeDialog);
            }
        });
    }

    private void createConditionDialog() {
        List<String> list = new ArrayList<>();
        // Fixed two-row choice whose positions index the conditions array.
        conditions = new Condition[2];
        conditions[0] = Condition.and;
        conditions[1] = Condition.or;
        list.add(getString(R.string.reactor_trigger_and));
        list.add(getString(R.string.reactor_trigger_or));
        mConditionDialog = DialogUtils.createListItemDialog(this, list, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                Condition value = conditions[position];
                updateIfTextView(value);
                DialogUtils.dismissDialog(mConditionDialog);
            }
        });
    }

    private void createTimeDialog() {
        // Numeric input dialog for the interval. Empty or unparsable text shows a toast and keeps
        // the dialog open; a valid value updates the tag and closes it.
        mTimeDialog = new ViewAddDialog(this, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_a_edit, null);
        mDialogEditTextView = view.findViewById(R.id.edit_content);
        WidgetsTools.setEditTextNumType(mDialogEditTextView);
        mDialogEditTextView.setHint(R.string.please_input_reactor_time);
        mTimeDialog.addView(view);
        mTimeDialog.setTitle(R.string.please_input_reactor_time);
        mTimeDialog.setOnClickListener(new ViewAddDialog.OnViewAddDialogBtnOnClickListener() {
            @Override
            public void onRightBtnClick(Dialog dialog, View view, Object obj) {
                String text = mDialogEditTextView.getText().toString();
                if (StringUtils.isEmpty(text)) {
                    showToastMsg(R.string.please_input_reactor_time);
                } else {
                    try {
                        // For example, "250" becomes 250L. Text that is not a number or overflows
                        // a long throws, so the dialog stays open.
                        long time = Long.valueOf(text);
                        updateTimeTextView(time);
                    } catch (Exception e) {
                        showToastMsg(R.string.please_input_reactor_time);
                        return;
                    }
                    dialog.dismiss();
                }
            }

            @Override
            public void onLeftBtnClick(Dialog dialog, View view, Object obj) {
                dialog.dismiss();
            }
        });
    }
}
