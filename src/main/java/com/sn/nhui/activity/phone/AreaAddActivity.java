/*
 * Shows a form that adds an area to a floor or, when launched in edit mode, renames, retypes or
 * deletes an existing area of a floor. The floors and their areas come from mService in
 * initUIData. The current floor, area and type selections are kept as tags on their text views,
 * and getFirst, getSecond and getAreaType read them back. The list dialogs and the refresh helpers
 * keep these tags and the name field in step with each other. The save button validates the form
 * and sends it through saveAreaInfo, and the delete button confirms before calling deleteArea.
 * Either call, when it completes, notifies UIObserver and closes the screen.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.WidgetsTools;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.nh.gen.AreaData;
import com.sn.nh.gen.NHFirstModel;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHSecondModel;
import com.sn.nhui.R;
import com.sn.nhui.def.AreaType;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.widget.LanguageDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class AreaAddActivity extends BaseRxTitleBarActivity {

    /**
     * Id read from the IntentKey.id extra; it is passed to getFloors and to every UIObserver
     * notification.
     */
    String mNid;
    /**
     * Chooses edit mode over add mode; it stays false when the flag extra is absent.
     */
    boolean isEdit;
    /**
     * Every AreaType value in declaration order; index 0 is the default type, and positions match
     * the rows of the type dialog.
     */
    AreaType[] mAreaTypes;
    EditText mEditText;
    View mTypeItem, mAreaItem, mDeleteBtnLayout, mTypeDivide, mAreaItemDivide;
    TextView mTypeTextView, mAreaTextView, mFloorTextView;
    ListItemDialog mTypeDialog, mAreaDialog, mFloorDialog;
    /**
     * Holds the zh, zh-TW and en variants of the name, which become the NHLabelText sent on save.
     */
    LanguageDialog mDialog;
    View mDeleteBtn;
    Map<String, List<NHSecondModel>> mAreas = new HashMap<>();
    List<NHFirstModel> mFloors = new ArrayList<>();
    /**
     * Floor to preselect in add mode, taken from the floorId extra; it may be null.
     */
    String mFid;

    @Override
    public void initBundle(Intent intent) {
        // The hasExtra check keeps isEdit at false when the caller sends no flag.
        if (intent.hasExtra(IntentKey.flag.getKey())) {
            isEdit = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        }
        mFid = intent.getStringExtra(IntentKey.floorId.getKey());
        mNid = intent.getStringExtra(IntentKey.id.getKey());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_area_add;
    }

    @Override
    public void initUIData() {
        // With no service nothing is loaded and the floor and area dialogs are never created;
        // setValue must run first because createFloorDialog builds its labels from mFloors.
        if (mService != null) {
            setValue(mService.getFloors(mNid, false));
            createFloorDialog();
            createAreaDialog();
        }
    }

    private void setNoPage() {
        mAreaTextView.setText(R.string.none);
        mFloorTextView.setText(R.string.none);
    }

    /**
     * Rebuilds mFloors and mAreas and selects the first floor by default; a null or empty array
     * shows "none" instead. It writes to views, mAreaTypes and mDialog, so
     * initViewsWithoutTitleBar must have set them up already.
     */
    private void setValue(NHFirstModel[] firstModels) {
        mFloors.clear();
        mAreas.clear();
        if (firstModels != null && firstModels.length > 0) {
            for (NHFirstModel firstModel : firstModels) {
                mFloors.add(firstModel);
                if (firstModel.getSeconds() != null) {
                    NHSecondModel[] secondModel = firstModel.getSeconds().getValue();
                    if (secondModel != null) {
                        mAreas.put(firstModel.getId(), Arrays.asList(secondModel));
                    }
                }
            }
            // Example: with floors [A, B] and mFid equal to B's id, A is selected first, then the
            // add-mode loop below replaces the selection with B and refreshes B's area state.
            NHFirstModel model = mFloors.get(0);
            mFloorTextView.setText(LableUtils.getLableText(getApplicationContext(), model.getNameIntl()));
            mFloorTextView.setTag(model);
            refreshArea(model);
            if (isEdit) {
                // In edit mode refreshArea has just tagged the floor's first area, so this copies
                // that area's name into the field; mFid is ignored here.
                refreshName();
            } else if (mFid != null) {
                for (NHFirstModel firstModel : mFloors) {
                    if (StringUtils.equals(firstModel.getId(), mFid)) {
                        mFloorTextView.setText(LableUtils.getLableText(getApplicationContext(), firstModel.getNameIntl()));
                        mFloorTextView.setTag(firstModel);
                        refreshArea(firstModel);
                        break;
                    }
                }
            }
        } else {
            setNoPage();
        }
    }

    private void refreshType(AreaType type) {
        // The name follows the type only while it is empty or still the previous type's default text
        boolean isChange = false;
        AreaType areaType = (AreaType) mTypeTextView.getTag();
        if (areaType != null) {
            String beforeStr = mEditText.getText().toString();
            if (StringUtils.equals(beforeStr, getString(areaType.getString()))) {
                isChange = true;
            }
        }
        mTypeTextView.setText(type.getString());
        mTypeTextView.setTag(type);
        if (isChange || StringUtils.isEmpty(mEditText.getText().toString())) {
            mEditText.setText(type.getString());
        }
    }

    /**
     * With a null floor, the area is cleared and the default type is applied. In edit mode the
     * floor's first area and its type are selected, or "none" when the floor has no areas. In add
     * mode the default type is applied only if no type is chosen yet, so a type picked earlier
     * survives a change of floor.
     */
    private void refreshArea(NHFirstModel model) {
        if (model == null) {
            mAreaTextView.setTag(null);
            mAreaTextView.setText(R.string.none);
            refreshType(mAreaTypes[0]);
        } else if (isEdit) {
            NHSecondModel[] secondModels = model.getSeconds().getValue();
            if (secondModels != null && secondModels.length > 0) {
                NHSecondModel secondModel = model.getSeconds().getValue()[0];
                mAreaTextView.setTag(secondModel);
                mAreaTextView.setText(LableUtils.getLableText(getApplicationContext(), secondModel.getNameIntl()));
                refreshType(AreaType.getValue(secondModel.getAreaType()));
            } else {
                mAreaTextView.setTag(null);
                mAreaTextView.setText(R.string.none);
                refreshType(mAreaTypes[0]);
            }
        } else {
            if (mTypeTextView.getTag() == null) {
                refreshType(mAreaTypes[0]);
            }
        }
    }

    /**
     * Copies the selected area's name into the field, moves the cursor to its end and loads every
     * language variant into mDialog; with no area selected it clears the field. It needs mDialog
     * to have been created.
     */
    private void refreshName() {
        NHSecondModel model = getSecond();
        if (model != null) {
            NHLabelText labelText = model.getNameIntl();
            mEditText.setText(LableUtils.getLableTextNoCw(getApplicationContext(), labelText));
            WidgetsTools.setEditTextCurLast(mEditText);
            mDialog.setStr(labelText);
        } else {
            mEditText.setText(null);
        }
    }


    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
        // The language dialog is the only resource this screen releases here.
        if (mDialog != null) {
            mDialog.destroy();
        }
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mFloorTextView = findViewById(R.id.text_floor);
        mAreaTextView = findViewById(R.id.text_room);
        mTypeTextView = findViewById(R.id.text_type);
        mAreaItem = findViewById(R.id.item_room);
        mTypeItem = findViewById(R.id.item_type);
        mTypeDivide = findViewById(R.id.type_divide);
        mAreaItemDivide = findViewById(R.id.room_divide);
        findViewById(R.id.text_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.showDialog();
            }
        });

        findViewById(R.id.item_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mFloorDialog);
            }
        });

        // This row is shown only in edit mode; it lists the areas of the currently tagged floor.
        findViewById(R.id.item_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog((NHFirstModel) mFloorTextView.getTag());
            }
        });

        findViewById(R.id.item_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mTypeDialog);
            }
        });
        mDeleteBtn = findViewById(R.id.delete_btn);
        mDeleteBtnLayout = findViewById(R.id.delete_btn_layout);
        mEditText = findViewById(R.id.edit);
        // The title bar's confirm or add button shares this handler, so one handler serves both
        // modes.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: a floor, then in edit mode an area, then a non-empty
                // name. Each failure shows a toast and returns before any service call.
                NHFirstModel firstModel = getFirst();
                // floorId is final because the observer below uses it to notify the floor on
                // completion.
                final String floorId;
                // This stays null in add mode; in edit mode it carries the selected area's id into
                // AreaData.
                String areaId = null;
                if (firstModel == null) {
                    showToastMsg(R.string.toast_select_floor);
                    return;
                } else {
                    floorId = firstModel.getId();
                }
                if (isEdit) {
                    NHSecondModel second = getSecond();
                    if (second == null) {
                        showToastMsg(R.string.toast_select_room);
                        return;
                    }
                    areaId = second.getId();
                }
                String areaName = mEditText.getText().toString();
                if (StringUtils.isEmpty(areaName)) {
                    showToastMsg(R.string.please_input_name);
                    return;
                }
                AreaType areaType = getAreaType();
                // When there is no service or no type tag, the click does nothing;
                // createTypeDialog normally sets a type at startup.
                if (mService != null && areaType != null) {
                    // The multi-language label comes from the language dialog, while areaName is
                    // whatever the edit field holds.
                    NHLabelText labelText = new NHLabelText(mDialog.getZhStr(), mDialog.getZhTWStr(), mDialog.getEnStr());
                    AreaData areaData = new AreaData(areaId, areaName, areaType.getType(), labelText);
                    showLoadingDialog();
                    // Results are observed on the main thread because the callbacks touch dialogs
                    // and toasts. onNext ignores the returned model, and only onComplete notifies
                    // and closes.
                    mService.saveAreaInfo(floorId, areaData).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHSecondModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(NHSecondModel value) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Both the error path and the completion path dismiss the loading
                            // dialog, so it never stays up after the call ends.
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            UIObserver.getInstance().notifyArea(mNid, floorId);
                            finish();
                        }
                    });
                }
            }
        };
        // isEdit must already be set by initBundle, since it chooses the title, the button label
        // and whether the area row and delete button are shown.
        if (isEdit) {
            getTitleBar().setTitleTag(R.string.build_edit_area);
            getTitleBar().addRightTextView(R.string.confirm, listener);
            mAreaItem.setVisibility(View.VISIBLE);
            mAreaItemDivide.setVisibility(View.VISIBLE);
            mDeleteBtnLayout.setVisibility(View.VISIBLE);
        } else {
            getTitleBar().setTitleTag(R.string.build_add_area);
            getTitleBar().addRightTextView(R.string.add, listener);
            mAreaItem.setVisibility(View.GONE);
            mAreaItemDivide.setVisibility(View.GONE);
            mDeleteBtnLayout.setVisibility(View.GONE);
        }
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected area is handed to the prompt as its object and comes back in
                // onPromPtRightBtnClick.
                NHSecondModel model = getSecond();
                if (model == null) {
                    showToastMsg(R.string.toast_select_room);
                } else {
                    showPromptDialog(getString(R.string.build_del_area), model);
                }
            }
        });

        // This must be set before createTypeDialog and before any refreshArea call, since both
        // index mAreaTypes[0].
        mAreaTypes = AreaType.values();
        createLanguageDialog();
        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object obj) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object obj) {
                // Only the right button deletes; the left one just closes the prompt.
                AreaAddActivity.this.delete((NHSecondModel) obj);
                dialog.dismiss();
            }
        });
        createTypeDialog();
    }

    private void createLanguageDialog() {
        mDialog = new LanguageDialog(this);
        mDialog.setListener(new LanguageDialog.ILanguageClickListener() {
            @Override
            public void onRightClick(String zh, String zhTW, String en) {
                // Whatever the user confirms in the language dialog replaces the field text with
                // the variant picked from the three strings.
                mEditText.setText(LableUtils.getLableText(getApplicationContext(), zh, zhTW, en));
            }
        });
        mDialog.setTitle(getString(R.string.more_language));
        mDialog.setLanguageEditText(mEditText);
    }

    /**
     * After the area is deleted, the floor id is read from the current floor tag and may be null;
     * listeners are notified, then the screen closes. A failure shows the error message and keeps
     * the screen open.
     */
    private void delete(final NHSecondModel model) {
        if (mService != null) {
            showLoadingDialog();
            mService.deleteArea(model.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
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
                    String fid = null;
                    NHFirstModel model = getFirst();
                    if(model != null){
                        fid = model.getId();
                    }
                    UIObserver.getInstance().notifyArea(mNid,fid);
                    finish();
                }
            });
        }
    }

    private void createFloorDialog() {
        List<String> list = new ArrayList<>();
        if (mFloors != null) {
            for (NHFirstModel model : mFloors) {
                // Labels are added in mFloors order, so a clicked position maps straight back to
                // mFloors.
                list.add(LableUtils.getLableText(getApplicationContext(), model.getNameIntl()));
            }
        }
        mFloorDialog = DialogUtils.createListItemDialog(this, list, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                if (position < mFloors.size()) {
                    NHFirstModel model = mFloors.get(position);
                    if (model != null) {
                        mFloorTextView.setText(LableUtils.getLableText(getApplicationContext(), model.getNameIntl()));
                        mFloorTextView.setTag(model);
                        refreshArea(model);
                        // In edit mode, changing the floor also moves the area selection to that
                        // floor's first area and loads its name.
                        if (isEdit) {
                            refreshName();
                        }
                    }
                }
                DialogUtils.dismissDialog(mFloorDialog);
            }
        });
    }

    /**
     * Labels follow mAreaTypes order. The final refreshType(mAreaTypes[0]) gives the type tag a
     * value at startup and, because the field is still empty then, fills the name with the default
     * type's text.
     */
    private void createTypeDialog() {
        List<String> areaTypeNames = new ArrayList<>();
        for (AreaType type : mAreaTypes) {
            areaTypeNames.add(getString(type.getString()));
        }
        mTypeDialog = DialogUtils.createListItemDialog(this, areaTypeNames, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                if (position < mAreaTypes.length) {
                    AreaType type = mAreaTypes[position];
                    refreshType(type);
                }
                DialogUtils.dismissDialog(mTypeDialog);
            }
        });
        refreshType(mAreaTypes[0]);
    }

    private void createAreaDialog() {
        // The dialog is created without items. showAreaDialog supplies the area array through
        // setData and the labels through refresh, and this handler reads the array back from
        // getObj, so the two must stay in the same order.
        mAreaDialog = DialogUtils.createListItemDialog(this, new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                NHSecondModel[] secondModels = (NHSecondModel[]) mAreaDialog.getObj();
                if (position < secondModels.length) {
                    NHSecondModel model = secondModels[position];
                    if (model != null) {
                        mAreaTextView.setText(LableUtils.getLableText(getApplicationContext(), model.getNameIntl()));
                        mAreaTextView.setTag(model);
                        // refreshName runs before refreshType, so the area's own name is kept
                        // unless it is empty or equals the previous type's default text.
                        refreshName();
                        refreshType(AreaType.getValue(model.getAreaType()));
                    }
                }
                DialogUtils.dismissDialog(mAreaDialog);
            }
        });
    }

    /**
     * A null floor shows a "select floor" toast. A floor with no areas shows an error toast
     * instead of an empty list.
     */
    private void showAreaDialog(NHFirstModel model) {
        if (model == null) {
            showToastMsg(R.string.toast_select_floor);
        } else {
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
    }

    /**
     * These three getters read the view tags, which are the only record of the current selections.
     */
    private AreaType getAreaType() {
        return (AreaType) mTypeTextView.getTag();
    }

    private NHFirstModel getFirst() {
        return (NHFirstModel) mFloorTextView.getTag();
    }

    private NHSecondModel getSecond() {
        return (NHSecondModel) mAreaTextView.getTag();
    }

}
