/*
 * Builds the create-or-edit screen for a timer: a name with per-language labels, an optional floor
 * and room, an icon, a device type, a repeat schedule and an ordered list of linkage events.
 * initBundle reads the network id and, when editing, the existing NHTimerDetail;
 * initViewsWithoutTitleBar binds views and click handlers; initUIData loads floors and linkage
 * devices from mService, fills the form and builds the dialogs. The chosen values live in view
 * tags (icon index, device type key, repeat JSON, floor and room models), which the save handler
 * reads back. Sub-screens report back through onActivityResult with request codes 255 (icon), 254
 * (linkage events) and 252 (repeat), and saving sends a new NHTimerDetail through
 * mService.saveTimerDetail.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.manager.UIHelper;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.nh.gen.AppData;
import com.sn.nh.gen.NHFirstModel;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHSecondModel;
import com.sn.nh.gen.NHTimerDetail;
import com.sn.nh.gen.NHTimerTimeCondition;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.LinkageEventAdapter;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.fragment.phone.reactor.ReactorActionFragment;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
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

public class TimerEditActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener {

    EditText mEditText;
    TextView mFloorTextView;
    TextView mRoomTextView;
    ImageView mImageView;
    TextView mTypeTextView;
    ListView mListView;
    View mListViewLayout;
    /**
     * Its tag holds the repeat condition as a JSON string, which is what gets saved; its text is
     * only the readable week summary built from that JSON.
     */
    TextView mRepeatTextView;

    LinkageEventAdapter mAdapter;
    /**
     * Multi-language name (enUS, zhCN, zhTW), created in initUIData and changed by the name
     * field's watcher and the language dialog; it is passed as-is into the saved detail.
     */
    NHLabelText labelText;
    /**
     * Ordered linkage events; the same list instance is given to the adapter and to every
     * refreshData call, so edits here are what the list shows and what gets saved.
     */
    List<NHLinkageEvent> mData;
    ListItemDialog mFloorDialog;
    ListItemDialog mAreaDialog;
    ListItemDialog mTypeDialog;
    LanguageDialog mLanguageDialog;

    /**
     * Existing timer when editing, null when adding; it decides the title and supplies the id and
     * AppData reused on save.
     */
    NHTimerDetail mDetail;
    /**
     * IntentManager key under which mDetail arrived; removeKey releases that entry.
     */
    String mKey;

    /**
     * Network id from the intent, passed to every mService call and to the adapter and action
     * sub-screen.
     */
    String mNid;

    /**
     * Floors loaded from mService (left null without a service); the floor dialog's rows follow
     * this array's order, so a row position indexes it directly.
     */
    NHFirstModel[] nhFirstModels;
    /**
     * Linkage output devices, used by ReactorUtils to find the auto-delay group an event belongs
     * to.
     */
    OutDevice[] outDevices;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 255) {
            if (resultCode == Activity.RESULT_OK) {
                String index = data.getStringExtra(IntentKey.index.getKey());
                SceneIcon sceneIcon = SceneIcon.getValue(index, SceneIcon.lib_ctrl_time_default);
                // The tag keeps the icon index, which the save handler writes into AppData.
                mImageView.setTag(sceneIcon.getIndex());
                mImageView.setImageResource(sceneIcon.getIconEdit());
            }
        } else if (requestCode == 254) {
            if (resultCode == Activity.RESULT_OK) {
                String key = data.getStringExtra(IntentKey.data.getKey());
                // The result carries only a key into UIDataManager, not the list itself; the list
                // is fetched here, and the entry is removed once it has been applied.
                ArrayList<NHLinkageEvent> event = (ArrayList<NHLinkageEvent>) UIDataManager.getInstance().getObj(key);
                // -1 comes back for events added through the add button, so updateLinkage appends
                // instead of replacing.
                int position = data.getIntExtra(IntentKey.position.getKey(), -1);
                updateLinkage(position, event);
                UIDataManager.getInstance().removeValue(key);
            }
        } else if (requestCode == 252) {
            if (resultCode == Activity.RESULT_OK) {
                // The repeat picker returns JSON, which updateWeekTextView keeps as the tag and
                // shows as a summary.
                updateWeekTextView(data.getStringExtra(IntentKey.data.getKey()));
            }
        }
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mRepeatTextView = findViewById(R.id.text_repeat);
        mEditText = findViewById(R.id.edit_name);
        mFloorTextView = findViewById(R.id.text_floor);
        mRoomTextView = findViewById(R.id.text_room);
        mTypeTextView = findViewById(R.id.text_device_type);
        mImageView = findViewById(R.id.image_icon);
        mListView = findViewById(R.id.listView);
        mListViewLayout = findViewById(R.id.listView_layout);
        // mDetail is set by initBundle, so the title can only be chosen after that has run.
        if (mDetail != null) {
            getTitleBar().setTitleTag(R.string.edit);
        } else {
            getTitleBar().setTitleTag(R.string.add);
        }
        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank name stops the save before anything is built.
                String name = mEditText.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    showToastMsg(R.string.please_input_name);
                    return;
                }
                if (mService == null) return;
                String id = null;
                if (mDetail != null) {
                    id = mDetail.getId();
                }
                // Reusing the stored AppData keeps whatever other fields it holds; only device
                // type and icon are overwritten below.
                AppData appData = null;
                if (mDetail != null) {
                    appData = mDetail.getAppData();
                }
                if (appData == null) {
                    appData = new AppData();
                }
                String deviceType = (String) mTypeTextView.getTag();
                appData.setDeviceType(deviceType);
                String icon = (String) mImageView.getTag();
                appData.setIcon(icon);
                // A timer with no linkage events is rejected with a toast.
                if (mData.size() == 0) {
                    showToastMsg(R.string.reactor_none_linkage);
                    return;
                }
                // The array is sized to mData, so toArray fills and returns this same array.
                NHLinkageEvent[] linked = new NHLinkageEvent[mData.size()];
                linked = mData.toArray(linked);
                NHTimerTimeCondition timeCondition = null;
                // If the repeat JSON cannot be parsed, the exception is printed and timeCondition
                // stays null, so triggers holds a single null entry.
                try {
                    timeCondition = ReactorUtils.getTimerJson((String) mRepeatTextView.getTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NHTimerTimeCondition[] triggers = {timeCondition};
                // The floor and room the user picked (their tags), or null.
                String fid = mFloorTextView.getTag() == null ? null : ((NHFirstModel) mFloorTextView.getTag()).getId();
                String aId = mRoomTextView.getTag() == null ? null : ((NHSecondModel) mRoomTextView.getTag()).getId();
                NHTimerDetail nhTimerDetail = new NHTimerDetail(id, labelText,
                        aId, null, fid, null, appData, name, triggers, linked);
                // The loading dialog is closed in both onError and onComplete, so it never stays
                // open after the call ends.
                showLoadingDialog();
                // Callbacks are moved to the main thread because they touch dialogs, toasts and
                // finish().
                mService.saveTimerDetail(mNid, nhTimerDetail)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Unit o) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                showToastMsg(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                // Only on completion are timer observers notified and the screen
                                // closed; onNext values are ignored.
                                UIObserver.getInstance().notifyUpdateTimer();
                                dismissLoadingDialog();
                                finish();
                            }
                        });
            }
        });
        // mData is created here, so initUIData, which fills it, must run after this method.
        mData = new ArrayList<>();
        mAdapter = new LinkageEventAdapter(this, mData);
        mAdapter.setEdit(true);
        // The adapter gets mNid here, which relies on initBundle having already run.
        mAdapter.setNid(mNid);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object data) {
                NHLinkageEvent linkageEvent = (NHLinkageEvent) data;
                if (view.getId() == R.id.item_delete) {
                    // Delete removes one row and hides the list area if it is now empty.
                    mData.remove(position);
                    mAdapter.refreshData(mData);
                    checkSize();
                } else if (view.getId() == R.id.item_up) {
                    // Move up takes the row out and reinserts it one place earlier, e.g. position
                    // 2 becomes position 1 and the previous row shifts to 2.
                    mData.remove(position);
                    mData.add((position - 1), linkageEvent);
                    mAdapter.refreshData(mData);
                } else if (view.getId() == R.id.item_layout) {
                    String id = null;
                    if (mDetail != null) {
                        id = mDetail.getId();
                    }
                    // Tapping a row opens the action editor for that event, with the timer id when
                    // editing.
                    toAction(position, id, linkageEvent);
                }
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimerEditActivity.this, SceneIconActivity.class);
                intent.putExtra(IntentKey.type.getKey(), SceneIconActivity.TYPE_TIMER);
                // Returns through onActivityResult with request code 255.
                startActivityForResult(intent, 255);
            }
        });
        findViewById(R.id.item_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor dialog opens only if floors were loaded; with no service or no floors
                // a toast is shown.
                if (nhFirstModels == null || nhFirstModels.length == 0) {
                    showToastMsg(R.string.error_none_floor);
                    return;
                }
                DialogUtils.showDialog(mFloorDialog);
            }
        });
        findViewById(R.id.item_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room list depends on the floor, so the floor tag (an NHFirstModel) must be
                // set first.
                NHFirstModel nhFirstModel = (NHFirstModel) mFloorTextView.getTag();
                if (nhFirstModel == null) {
                    showToastMsg(R.string.toast_select_floor);
                    return;
                }
                if (nhFirstModel.getSeconds().getValue() == null
                        || nhFirstModel.getSeconds().getValue().length == 0) {
                    showToastMsg(R.string.error_none_room);
                    return;
                }
                showAreaDialog(nhFirstModel);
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
                // -1 with no id or event puts the action editor in add mode.
                toAction(-1, null, null);
            }
        });
        findViewById(R.id.text_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is reloaded with labelText before showing so it reflects text typed
                // into the name field.
                mLanguageDialog.setStr(labelText);
                mLanguageDialog.showDialog();
            }
        });
        findViewById(R.id.item_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current repeat JSON is passed so the picker starts from the present
                // schedule; the answer comes back as request code 252.
                String json = (String) mRepeatTextView.getTag();
                Intent intent = new Intent(TimerEditActivity.this, TimePointActivity.class);
                intent.putExtra(IntentKey.data.getKey(), json);
                intent.putExtra(IntentKey.flag.getKey(), true);
                startActivityForResult(intent, 252);
            }
        });
    }

    /**
     * Builds the bundle for ReactorActionFragment, loaded through UIHelper and answered with
     * request code 254; position -1 means add, and then no id or event data is sent.
     */
    private void toAction(int position, String id, NHLinkageEvent nhLinkageEvent) {
        boolean addData = (position == -1);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), mNid);
        bundle.putBoolean(IntentKey.flag.getKey(), false);
        bundle.putBoolean(IntentKey.state.getKey(), addData);
        bundle.putInt(IntentKey.position.getKey(), position);
        if (!addData) {
            bundle.putString(IntentKey.value.getKey(), id);
            // an event belonging to an auto-delay group is edited together with the whole group
            int[] p = ReactorUtils.findAutoDelayPositionEvent(outDevices, mData, position);
            if (p != null) {
                // subList is inclusive of p[1] through the +1; e.g. p = {2, 4} sends events 2, 3
                // and 4 as one list.
                List<NHLinkageEvent> findData = mData.subList(p[0], p[1] + 1);
                IntentManager.putValue(bundle, IntentKey.data.getKey(), findData);
                // Marks that the data entry holds a list of events rather than a single event.
                bundle.putBoolean(IntentKey.list.getKey(), true);
            } else {
                IntentManager.putValue(bundle, IntentKey.data.getKey(), nhLinkageEvent);
            }
        }
        Intent intent = UIHelper.getRxFragmentLoader(this, ReactorActionFragment.class.getCanonicalName(), bundle);
        startActivityForResult(intent, 254);
    }

    @Override
    public void initBundle(Intent bundle) {
        // The data extra exists only when editing; without it mDetail stays null and the screen is
        // in add mode.
        mNid = bundle.getStringExtra(IntentKey.id.getKey());
        if (bundle.hasExtra(IntentKey.data.getKey())) {
            mKey = bundle.getStringExtra(IntentKey.data.getKey());
            mDetail = (NHTimerDetail) IntentManager.getInstance().getValue(mKey);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_timer_edit;
    }

    /**
     * Copies a stored timer into the form: events into mData, name labels, floor and room, icon,
     * device type and repeat schedule.
     */
    private void updateUI(NHTimerDetail nhTimerDetail) {
        mData.clear();
        if (nhTimerDetail.getLinked() != null) {
            for (NHLinkageEvent event : nhTimerDetail.getLinked()) {
                mData.add(event);
            }
        }
        mAdapter.refreshData(mData);
        checkSize();
        // Copies each language value into labelText, which initUIData created just before this
        // call.
        if (mDetail.getNameIntl() != null) {
            labelText.getEnUS().setValue(mDetail.getNameIntl().getEnUS().getValue());
            labelText.getZhCN().setValue(mDetail.getNameIntl().getZhCN().getValue());
            labelText.getZhTW().setValue(mDetail.getNameIntl().getZhTW().getValue());
        }
        // The floor is matched by id and the room is searched only inside that floor; each loop
        // stops at the first match, and with no match the tags stay null.
        if (nhFirstModels != null) {
            for (NHFirstModel nhFirstModel : nhFirstModels) {
                if (StringUtils.equals(mDetail.getFloor(), nhFirstModel.getId())) {
                    mFloorTextView.setText(LableUtils.getLableText(getApplicationContext(), nhFirstModel.getNameIntl()));
                    mFloorTextView.setTag(nhFirstModel);
                    if (nhFirstModel.getSeconds().getValue() != null) {
                        for (NHSecondModel nhSecondModel : nhFirstModel.getSeconds().getValue()) {
                            if (StringUtils.equals(mDetail.getArea(), nhSecondModel.getId())) {
                                mRoomTextView.setText(LableUtils.getLableText(getApplicationContext(), nhSecondModel.getNameIntl()));
                                mRoomTextView.setTag(nhSecondModel);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        String icon = null, deviceType = null;
        if (nhTimerDetail.getAppData() != null) {
            icon = nhTimerDetail.getAppData().getIcon();
            deviceType = nhTimerDetail.getAppData().getDeviceType();
        }
        // Stored timers and an unknown result from the icon picker both fall back to the time
        // default.
        SceneIcon sceneIcon = SceneIcon.getValue(icon, SceneIcon.lib_ctrl_time_default);
        mImageView.setTag(sceneIcon.getIndex());
        mImageView.setImageResource(sceneIcon.getIconEdit());
        DeviceType type = DeviceType.getValue(deviceType);
        mTypeTextView.setText(type.getName());
        mTypeTextView.setTag(type.getKey());
        NHTimerTimeCondition timeCondition = null;
        try {
            // Only the first trigger is used; with none, null is passed to getTimeJson, and any
            // exception is printed and leaves the repeat field as it was.
            if (nhTimerDetail.getTrigger() != null && nhTimerDetail.getTrigger().length > 0) {
                timeCondition = nhTimerDetail.getTrigger()[0];
            }
            updateWeekTextView(ReactorUtils.getTimeJson(timeCondition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateWeekTextView(String json) {
        try {
            // The tag is set before parsing, so unparsable JSON is still kept and later sent on
            // save.
            mRepeatTextView.setTag(json);
            NHTimerTimeCondition timeCondition = ReactorUtils.getTimerJson(json);
            String week = ReactorUtils.getWeekTimeStr(getApplicationContext(), timeCondition);
            mRepeatTextView.setText(week);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the adapter's count, so it must follow refreshData to see the current list.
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
        // Without a service, floors and devices stay null; the floor dialog is then empty and the
        // floor row shows a toast.
        if (mService != null) {
            nhFirstModels = mService.getFloors(mNid, false);
            outDevices = mService.getLinkageOutDevice(mNid);
        }
        // labelText must exist before updateUI, which writes the stored names into it.
        labelText = new NHLabelText();
        if (mDetail != null) {
            updateUI(mDetail);
        } else {
            try {
                // A new timer starts from a condition built from "1,2,3,4,5,6,7", shown through
                // the same path as a picker result.
                updateWeekTextView(ReactorUtils.getTimeJson(new NHTimerTimeCondition("1,2,3,4,5,6,7", null)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener is added only after this setText, so the initial fill does not write back
        // into labelText.
        mEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));
        mLanguageDialog = new LanguageDialog(this);
        mLanguageDialog.setStr(labelText);
        mLanguageDialog.setTitle(getString(R.string.more_language));
        mLanguageDialog.setListener(new LanguageDialog.ILanguageClickListener() {
            @Override
            public void onRightClick(String zh, String tw, String en) {
                // The dialog returns all three languages at once, and the field is refreshed to
                // the current locale's text.
                labelText.getEnUS().setValue(en);
                labelText.getZhCN().setValue(zh);
                labelText.getZhTW().setValue(tw);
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
                // Only the current locale's entry is updated, checked in order: zh, then zhTW,
                // otherwise English.
                String txt = mEditText.getText().toString();
                if (StringUtils.isZh(getApplicationContext())) {
                    labelText.getZhCN().setValue(txt);
                } else if (StringUtils.isZhTW(getApplicationContext())) {
                    labelText.getZhTW().setValue(txt);
                } else {
                    labelText.getEnUS().setValue(txt);
                }
            }
        });
        // The floor dialog is built after nhFirstModels is loaded above, since its rows come from
        // that array.
        createFloorDialog();
        createAreaDialog();
        createTypeDialog();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void removeKey() {
        // Releases the IntentManager entry that carried mDetail into this screen.
        IntentManager.getInstance().removeValue(mKey);
    }

    private void createFloorDialog() {
        List<String> list = new ArrayList<>();
        if (nhFirstModels != null) {
            for (NHFirstModel nhFirstModel : nhFirstModels) {
                list.add(LableUtils.getLableText(getApplicationContext(), nhFirstModel.getNameIntl()));
            }
        }
        mFloorDialog = DialogUtils.createListItemDialog(this, list, new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object data) {
                // The position is checked against the array before indexing it.
                if (position < nhFirstModels.length) {
                    NHFirstModel nhFirstModel = nhFirstModels[position];
                    if (nhFirstModel != null) {
                        mFloorTextView.setText(LableUtils.getLableText(getApplicationContext(), nhFirstModel.getNameIntl()));
                        mFloorTextView.setTag(nhFirstModel);
                        // Picking a floor clears the room, since rooms belong to a floor and the
                        // old one may not exist on the new floor.
                        mRoomTextView.setTag(null);
                        mRoomTextView.setText(null);
                    }
                }
                DialogUtils.dismissDialog(mFloorDialog);
            }
        });
    }

    private void createAreaDialog() {
        // Created with no rows; showAreaDialog fills the rows and the room array each time it
        // opens.
        mAreaDialog = DialogUtils.createListItemDialog(this, new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object data) {
                // Reads back the room array that showAreaDialog stored with setData, which lines
                // up with the rows shown.
                NHSecondModel[] nhSecondModels = (NHSecondModel[]) mAreaDialog.getObj();
                if (position < nhSecondModels.length) {
                    NHSecondModel nhSecondModel = nhSecondModels[position];
                    if (nhSecondModel != null) {
                        mRoomTextView.setText(LableUtils.getLableText(getApplicationContext(), nhSecondModel.getNameIntl()));
                        mRoomTextView.setTag(nhSecondModel);
                    }
                }
                DialogUtils.dismissDialog(mAreaDialog);
            }
        });
    }

    /**
     * Rebuilds the room rows from the chosen floor; a floor with no rooms gives a toast instead of
     * an empty dialog.
     */
    private void showAreaDialog(NHFirstModel nhFirstModel) {
        List<String> list = new ArrayList<>();
        if (nhFirstModel != null && nhFirstModel.getSeconds().getValue() != null) {
            NHSecondModel[] nhSecondModels = nhFirstModel.getSeconds().getValue();
            mAreaDialog.setData(nhSecondModels);
            for (NHSecondModel nhSecondModel : nhSecondModels) {
                list.add(LableUtils.getLableText(getApplicationContext(), nhSecondModel.getNameIntl()));
            }
        }
        if (list.size() == 0) {
            showToastMsg(R.string.error_none_room);
            return;
        }
        mAreaDialog.refresh(list);
        DialogUtils.showDialog(mAreaDialog);
    }

    /**
     * Applies the events returned by the action editor: -1 appends them; otherwise they replace
     * the edited event, or its whole auto-delay group, at the same place.
     */
    public void updateLinkage(int position, ArrayList<NHLinkageEvent> linkageEvents) {
        if (position == -1) {
            mData.addAll(linkageEvents);
            mAdapter.refreshData(mData);
            checkSize();
        } else {
            int[] p = ReactorUtils.findAutoDelayPositionEvent(outDevices, mData, position);
            if (p == null) {
                mData.remove(position);
                // One edited event may come back as several, so all returned events are inserted
                // where the old one was.
                mData.addAll(position, linkageEvents);
            } else {
                List<NHLinkageEvent> findData = mData.subList(p[0], p[1] + 1);
                // Clearing the subList view removes those rows from mData itself; e.g. p = {1, 3}
                // removes rows 1 to 3, and the new events are inserted at 1.
                findData.clear();
                mData.addAll(p[0], linkageEvents);
            }
            mAdapter.refreshData(mData);
            checkSize();
        }
    }

    /**
     * Parallel to the type dialog's rows, so a row position maps straight to its DeviceType.
     */
    List<DeviceType> deviceTypes;

    private void createTypeDialog() {
        List<String> list = new ArrayList<>();
        deviceTypes = new ArrayList<>();
        // Every DeviceType appears, in enum declaration order.
        for (DeviceType type : DeviceType.values()) {
            deviceTypes.add(type);
            list.add(getString(type.getName()));
        }
        mTypeDialog = DialogUtils.createListItemDialog(this, list, new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object data) {
                DeviceType type = deviceTypes.get(position);
                mTypeTextView.setText(type.getName());
                // The tag holds the type key, which the save handler puts into AppData.
                mTypeTextView.setTag(type.getKey());
                DialogUtils.dismissDialog(mTypeDialog);
            }
        });
    }

}
