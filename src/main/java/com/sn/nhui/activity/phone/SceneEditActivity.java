/*
 * Lets the user create or edit a scene: a name in three languages, a floor and room, a device
 * type, an icon and an ordered list of actions, then saves it with mService.saveSceneInfo.
 * initBundle reads the node id and, when editing, the existing scene detail held in IntentManager.
 * initUIData loads floors and linkage output devices, fills the form from that detail and builds
 * the floor, room and type dialogs. Each choice is kept as a view tag (floor model, room model,
 * device type key, icon index), and the save handler reads those tags back. Icons come from
 * SceneIconActivity (request 255) and actions from ReactorActionFragment (request 254), and
 * onActivityResult merges both results.
 */
package com.sn.nhui.activity.phone;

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
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.gen.NHSceneDetail;
import com.sn.nh.gen.NHSecondModel;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.SceneActionAdapter;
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

public class SceneEditActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener {
    /**
     * Key under which the edited scene detail sits in IntentManager; removeKey releases it, and it
     * stays null when adding.
     */
    String mKey;
    /**
     * Scene being edited, or null when adding; it decides the title and whether the form is
     * prefilled.
     */
    NHSceneDetail mDetail;
    /**
     * Floors loaded in initUIData; a floor dialog position indexes straight into this array.
     */
    NHFirstModel[] nhFirstModels;
    /**
     * Node id from the intent, passed to every service call and to the action editor.
     */
    String mNid;
    LanguageDialog mLanguageDialog;

    EditText mEditText;
    TextView mFloorTextView;
    TextView mRoomTextView;
    TextView mTypeTextView;

    ImageView mImageView;

    ListView mListView;
    SceneActionAdapter mAdapter;
    ListItemDialog mFloorDialog;
    ListItemDialog mAreaDialog;
    ListItemDialog mTypeDialog;
    /**
     * Ordered actions shown in the list and saved. The adapter holds this same list, so it is
     * changed in place and then refreshed.
     */
    List<NHSceneAction> mData;
    View mListViewLayout;
    /**
     * Scene name in three languages, written by the text field for the current locale and by the
     * language dialog for all three.
     */
    NHLabelText labelText;
    /**
     * Linkage output devices, used only by ReactorUtils.findAutoDelayPosition to find auto-delay
     * groups.
     */
    OutDevice[] outDevices;
    /**
     * Kept in DeviceType.values() order so that a type dialog position maps back to its type.
     */
    List<DeviceType> deviceTypes;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 255 is the icon picker and request 254 is the action editor.
        if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                String index = data.getStringExtra(IntentKey.index.getKey());
                // An unknown or missing index falls back to lib_ctrl_scene_oth.
                SceneIcon icon = SceneIcon.getValue(index, SceneIcon.lib_ctrl_scene_oth);
                // The tag holds the icon index string that the save handler writes into AppData.
                mImageView.setTag(icon.getIndex());
                mImageView.setImageResource(icon.getIconEdit());
            }
        } else if (requestCode == 254) {
            if (resultCode == RESULT_OK) {
                String key = data.getStringExtra(IntentKey.data.getKey());
                // The action editor returns its actions through UIDataManager under a key. The
                // list is merged first and the key is removed afterwards.
                ArrayList<NHSceneAction> event = (ArrayList<NHSceneAction>) UIDataManager.getInstance().getObj(key);
                // Position -1 means the actions are new and are appended.
                int position = data.getIntExtra(IntentKey.position.getKey(), -1);
                updateLinkage(position, event);
                UIDataManager.getInstance().removeValue(key);
            }
        }
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mEditText = (EditText) findViewById(R.id.edit_name);
        mFloorTextView = (TextView) findViewById(R.id.text_floor);
        mRoomTextView = (TextView) findViewById(R.id.text_room);
        mTypeTextView = (TextView) findViewById(R.id.text_device_type);

        mImageView = (ImageView) findViewById(R.id.image_icon);
        mListView = (ListView) findViewById(R.id.listView);
        mListViewLayout = findViewById(R.id.listView_layout);
        if (mDetail != null)
            getTitleBar().setTitleTag(R.string.edit);
        else
            getTitleBar().setTitleTag(R.string.add);
        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: a non-empty name, then a service, then at least one
                // action. Nothing is sent unless all three pass.
                String name = mEditText.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    showToastMsg(R.string.please_input_name);
                } else if (mService != null) {
                    String id = null;
                    if (mDetail != null)
                        id = mDetail.getId();
                    // Takes an array snapshot, so later list edits don't change the detail being
                    // sent.
                    NHSceneAction[] events = mData.toArray(new NHSceneAction[mData.size()]);
                    if (events.length == 0) {
                        showToastMsg(R.string.reactor_none_linkage);
                    } else {
                        // The floor and room the user picked (their tags), or null.
                        String fid = mFloorTextView.getTag() == null ? null : ((NHFirstModel) mFloorTextView.getTag()).getId();
                        String aId = mRoomTextView.getTag() == null ? null : ((NHSecondModel) mRoomTextView.getTag()).getId();
                        AppData appData = null;
                        // Reuses the scene's existing AppData when there is one and overwrites
                        // only its device type and icon. A new one is created when adding.
                        if (mDetail != null)
                            appData = mDetail.getAppData();
                        if (appData == null)
                            appData = new AppData();
                        String deviceType = (String) mTypeTextView.getTag();
                        appData.setDeviceType(deviceType);
                        String icon = (String) mImageView.getTag();
                        appData.setIcon(icon);
                        // The id stays null when adding a new scene.
                        NHSceneDetail detail = new NHSceneDetail(id, name, labelText, events, null, null, null, null, null, null, appData);
                        showLoadingDialog();
                        // Results come back on the main thread. On completion, observers are told
                        // the scenes changed and the screen closes. On error, the message is shown
                        // and the form stays open.
                        mService.saveSceneInfo(mNid, detail, fid, aId)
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
                                        UIObserver.getInstance().notifyUpdateScene();
                                        finish();
                                    }
                                });
                    }
                }
            }
        });
        // updateUI clears this list, so the list and its adapter must exist before initUIData
        // runs.
        mData = new ArrayList<>();
        mAdapter = new SceneActionAdapter(this, mData);
        mAdapter.setEdit(true);
        mAdapter.setNid(mNid);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                NHSceneAction record = (NHSceneAction) obj;
                if (view.getId() == R.id.item_delete) {
                    // After a delete, checkSize hides the list area if this was the last action.
                    mData.remove(position);
                    mAdapter.refreshData(mData);
                    checkSize();
                } else if (view.getId() == R.id.item_up) {
                    // Moves the row up one place. For example, the item at 2 is removed and
                    // reinserted at 1.
                    mData.remove(position);
                    mData.add(position - 1, record);
                    mAdapter.refreshData(mData);
                } else if (view.getId() == R.id.item_layout) {
                    String id = null;
                    if (mDetail != null)
                        id = mDetail.getId();
                    // Tapping a row opens the action editor for that position.
                    toAction(position, id, record);
                }
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SceneEditActivity.this, SceneIconActivity.class);
                // The icon picker shows scene icons; its result arrives as request 255.
                intent.putExtra(IntentKey.type.getKey(), SceneIconActivity.TYPE_SCENE);
                startActivityForResult(intent, 255);
            }
        });
        findViewById(R.id.item_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the service was missing or returned no floors, a message is shown instead of
                // an empty dialog.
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
                // A room can only be picked after a floor, because rooms are read from the
                // selected floor's tag.
                NHFirstModel model = (NHFirstModel) mFloorTextView.getTag();
                if (model == null) {
                    showToastMsg(R.string.toast_select_floor);
                } else if (model.getSeconds().getValue() == null || model.getSeconds().getValue().length == 0) {
                    showToastMsg(R.string.error_none_room);
                } else {
                    showAreaDialog(model);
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
                // Position -1 with no id and no action tells toAction to open the editor in add
                // mode.
                toAction(-1, null, null);
            }
        });
        findViewById(R.id.text_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the current labels before showing, so the dialog reflects any typing done
                // since.
                mLanguageDialog.setStr(labelText);
                mLanguageDialog.showDialog();
            }
        });
    }

    /**
     * Builds the editor bundle with the node id, trigger flag false, type "scene", add state and
     * position. When editing, it also passes the scene id and the action. If the action sits in an
     * auto-delay group, the whole inclusive range is passed as a list instead; for example, range
     * {2,3} sends items 2 and 3 with the list flag set.
     */
    private void toAction(int position, String id, NHSceneAction action) {
        boolean isAdd = position == -1;
        boolean isTrigger = false;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), mNid);
        bundle.putBoolean(IntentKey.flag.getKey(), isTrigger);
        bundle.putString(IntentKey.type.getKey(), "scene");
        bundle.putBoolean(IntentKey.state.getKey(), isAdd);
        bundle.putInt(IntentKey.position.getKey(), position);
        if (!isAdd) {
            bundle.putString(IntentKey.value.getKey(), id);
            // an action grouped with an auto delay is edited together with it as a list
            int[] positions = ReactorUtils.findAutoDelayPosition(outDevices, mData, position);
            if (positions != null) {
                // subList is a view of mData. updateLinkage later recomputes the same range and
                // replaces it.
                List<NHSceneAction> actions = mData.subList(positions[0], positions[1] + 1);
                IntentManager.putValue(bundle, IntentKey.data.getKey(), actions);
                bundle.putBoolean(IntentKey.list.getKey(), true);
            } else {
                IntentManager.putValue(bundle, IntentKey.data.getKey(), action);
            }
        }
        Intent intent = UIHelper.getRxFragmentLoader(this, ReactorActionFragment.class.getCanonicalName(), bundle);
        startActivityForResult(intent, 254);
    }

    @Override
    public void initBundle(Intent intent) {
        mNid = intent.getStringExtra(IntentKey.id.getKey());
        // The data extra is present only when editing.
        if (intent.hasExtra(IntentKey.data.getKey())) {
            mKey = intent.getStringExtra(IntentKey.data.getKey());
            mDetail = (NHSceneDetail) IntentManager.getInstance().getValue(mKey);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_scene_edit;
    }

    /**
     * Fills the form from a scene. It needs labelText created beforehand, because the name labels
     * are copied into it rather than assigned.
     */
    private void updateUI(NHSceneDetail value) {
        mData.clear();
        if (value.getLinked() != null) {
            for (NHSceneAction action : value.getLinked()) {
                mData.add(action);
            }
        }
        mAdapter.refreshData(mData);
        checkSize();
        // Copies values into the existing labelText, so the language dialog and text watcher keep
        // editing the same object.
        if (mDetail.getNameIntl() != null) {
            labelText.getEnUS().setValue(mDetail.getNameIntl().getEnUS().getValue());
            labelText.getZhCN().setValue(mDetail.getNameIntl().getZhCN().getValue());
            labelText.getZhTW().setValue(mDetail.getNameIntl().getZhTW().getValue());
        }
        if (nhFirstModels != null) {
            // Matches the stored floor id among the loaded floors, then the area id among that
            // floor's rooms. If nothing matches, the tags stay null and the scene is saved without
            // a floor or room.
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
        // Falls back to the default icon when AppData or its icon is missing.
        SceneIcon icon = SceneIcon.getValue(iconStr, SceneIcon.lib_ctrl_scene_oth);
        mImageView.setTag(icon.getIndex());
        mImageView.setImageResource(icon.getIconEdit());
        DeviceType deviceType = DeviceType.getValue(type);
        mTypeTextView.setText(deviceType.getName());
        mTypeTextView.setTag(deviceType.getKey());
    }

    private void checkSize() {
        // Hides the list area when there are no actions.
        if (mAdapter.getCount() > 0) {
            mListViewLayout.setVisibility(View.VISIBLE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initUIData() {
        // Without a service, floors and output devices stay null. The floor dialog is then empty
        // and its click shows the no-floor message.
        if (mService != null){
            nhFirstModels = mService.getFloors(mNid, false);
            outDevices = mService.getLinkageOutDevice(mNid);
        }
        // A fresh labelText is created, filled by updateUI when editing, and then shown for the
        // current locale.
        labelText = new NHLabelText();
        if (mDetail != null) {
            updateUI(mDetail);
        }
        // This runs before the watcher is added below, so prefilling does not write back into
        // labelText.
        mEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));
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
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text goes only to the current locale's slot: Simplified Chinese, then
                // Traditional Chinese, otherwise English.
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
        // These are built last because the floor list is read from nhFirstModels loaded above.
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
        // Releases the detail stored under mKey.
        IntentManager.getInstance().removeValue(mKey);
    }

    private void createFloorDialog() {
        // Labels are added in nhFirstModels order, so a dialog position equals the array index.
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
                        // A new floor clears the room, since rooms belong to a floor.
                        mRoomTextView.setTag(null);
                        mRoomTextView.setText(null);
                    }
                }
                DialogUtils.dismissDialog(mFloorDialog);
            }
        });
    }

    private void createAreaDialog() {
        // The dialog starts empty; showAreaDialog fills it with each chosen floor's rooms and
        // stores the array that is read back here.
        mAreaDialog = DialogUtils.createListItemDialog(this, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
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
        // Stores the room array for the click handler, then refreshes the labels; if there are no
        // rooms, a message is shown instead.
        List<String> list = new ArrayList<>();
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

    /**
     * Position -1 appends. Otherwise the action at the position, or its whole auto-delay group, is
     * replaced. For example, group {2,3} with one returned action clears 2..3, inserts at 2, and
     * the list shrinks by one.
     */
    public void updateLinkage(int position, ArrayList<NHSceneAction> value) {
        if (position == -1) {
            mData.addAll(value);
            mAdapter.refreshData(mData);
            checkSize();
        } else {
            // The range is computed on the list before any change, matching what toAction sent if
            // nothing changed in between.
            int[] positions = ReactorUtils.findAutoDelayPosition(outDevices, mData, position);
            if (positions == null) {
                mData.remove(position);
                mData.addAll(position, value);
            } else {
                List<NHSceneAction> actions = mData.subList(positions[0], positions[1] + 1);
                // Clearing the subList view removes that range from mData itself.
                actions.clear();
                mData.addAll(positions[0], value);
            }
            mAdapter.refreshData(mData);
            checkSize();
        }
    }

    private void createTypeDialog() {
        List<String> list = new ArrayList<>();
        deviceTypes = new ArrayList<>();
        for (DeviceType type : DeviceType.values()) {
            deviceTypes.add(type);
            // getName is a string resource id, used here with getString and below with setText.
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
}
