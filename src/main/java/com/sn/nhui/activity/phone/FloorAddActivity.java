/*
 * Adds a floor, or in edit mode renames or deletes an existing one, under the node whose id
 * arrives in the intent. initBundle reads the mode flag and node id, initViewsWithoutTitleBar
 * binds views, the title-bar button and the language dialog for that mode, and initUIData loads
 * the node's floors into mFloors and the picker dialog, in edit mode only. The selected floor is
 * kept as the tag of mFloorTextView and drives both the name field and the delete action. A
 * finished save or delete notifies UIObserver for the node's floors and finishes the activity; a
 * save first opens AreaAddActivity for the saved floor.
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
import com.sn.nh.gen.FloorData;
import com.sn.nh.gen.NHFirstModel;
import com.sn.nh.gen.NHLabelText;
import com.sn.nhui.R;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.widget.LanguageDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class FloorAddActivity extends BaseRxTitleBarActivity {
    /**
     * True only when the intent carries the flag extra set to true. It must be set before
     * initViewsWithoutTitleBar, which picks the title, the button label and the visible rows from
     * it.
     */
    boolean isEdit;
    View mDeleteBtn, mDeleteBtnLayout;
    LanguageDialog mDialog;
    EditText mEditText;
    /**
     * Floors of the node in the order the service returned them; row positions in mFloorDialog
     * index into this list.
     */
    List<NHFirstModel> mFloors = new ArrayList<>();
    ListItemDialog mFloorDialog;
    TextView mFloorTextView;
    View mFloorView;
    /**
     * Node id from the id extra. It is used to load floors, passed on to AreaAddActivity and sent
     * with every floor change notification.
     */
    String mNid;

    /**
     * The dialog's right button writes the label built from its three language strings into the
     * name field.
     */
    private void createLanguageDialog() {
        this.mDialog = new LanguageDialog(this);
        this.mDialog.setListener(new LanguageDialog.ILanguageClickListener() {
            @Override
            public void onRightClick(String zhStr, String zhtwStr, String englishStr) {
                FloorAddActivity.this.mEditText
                        .setText(LableUtils.getLableText(FloorAddActivity.this.getApplicationContext(), zhStr, zhtwStr, englishStr));
            }
        });
        this.mDialog.setTitle(getString(R.string.more_language));
        this.mDialog.setLanguageEditText(this.mEditText);
    }

    /**
     * Deletes the given floor through the service while a loading dialog shows. On completion it
     * notifies listeners for mNid and finishes; on error it shows the error message and stays
     * open. With no service bound nothing happens.
     */
    private void delete(final NHFirstModel first) {
        if (this.mService != null) {
            showLoadingDialog();
            this.mService.deleteFloor(first.getId())
                    .observeOn(AndroidSchedulers.mainThread())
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
                            UIObserver.getInstance().notifyFloor(mNid);
                            finish();
                        }
                    });
        }
    }

    /**
     * The picked floor is stored as the text view's tag, so this is null in add mode and in edit
     * mode when the node has no floors.
     */
    private NHFirstModel getFirst() {
        return (NHFirstModel) this.mFloorTextView.getTag();
    }

    /**
     * An empty list gets the none string as its only entry so the dialog still has a row. The
     * click handler ignores that row because its position 0 is not below mFloors.size() of 0.
     */
    private void refreshSpinner(List<String> names) {
        if (names.size() == 0) {
            names.add(getString(R.string.none));
        }
        createFloorDialog(names);
    }

    /**
     * Produces exactly one string per model, in order, so list positions match mFloors; a null
     * label becomes an empty string instead of being skipped, which would shift every later index.
     */
    private List<String> getFloors(List<NHFirstModel> models) {
        List<String> list = new ArrayList();
        for (NHFirstModel floor : models) {
            String str;
            str = LableUtils.getLableText(this, floor.getNameIntl());
            if (str == null) {
                str = "";
            }
            list.add(str);
        }
        return list;
    }

    public void initBundle(Intent bundle) {
        if (bundle.hasExtra(IntentKey.flag.getKey())) {
            this.isEdit = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
        }
        this.mNid = bundle.getStringExtra(IntentKey.id.getKey());
    }

    public int getContentViewId() {
        return R.layout.activity_floor_add;
    }

    /**
     * Reads the node's floors as an array straight from the service and shows them; add mode has
     * nothing to load.
     */
    public void initUIData() {
        if (this.isEdit && this.mService != null) {
            this.setValue(this.mService.getFloors(this.mNid,false));
        }
    }

    private void setNoPage() {
        this.mFloorTextView.setText(R.string.none);
    }

    /**
     * Replaces mFloors, rebuilds the picker, selects the first floor and fills the name field from
     * it. A null or empty array leaves mFloors empty and only shows the none text, so tapping the
     * floor row then gives error_none_floor. Example: floors A, B, C give picker rows A, B, C,
     * with A shown and tagged.
     */
    private void setValue(NHFirstModel[] firsts) {
        this.mFloors.clear();
        if (firsts != null && firsts.length >= 1) {
            for (NHFirstModel first : firsts) {
                this.mFloors.add(first);
            }
            this.refreshSpinner(this.getFloors(this.mFloors));
            if (this.mFloors.size() > 0) {
                NHFirstModel nhFirstModel=this.mFloors.get(0);
                mFloorTextView.setText(LableUtils.getLableText(getApplicationContext() ,nhFirstModel.getNameIntl()));
                mFloorTextView.setTag( nhFirstModel);
            }
            this.refreshName();
        } else {
            this.setNoPage();
        }
    }

    /**
     * Copies the selected floor's label into the name field with the cursor at the end, and loads
     * the same label into the language dialog so a later save sends its strings. mDialog must
     * already exist. With no selection the field is cleared.
     */
    private void refreshName() {
        final NHFirstModel first = this.getFirst();
        if (first != null) {
            NHLabelText name = first.getNameIntl();
            this.mEditText.setText(LableUtils.getLableTextNoCw(getApplicationContext(), name));
            WidgetsTools.setEditTextCurLast(this.mEditText);
            this.mDialog.setStr(name);
            return;
        }
        this.mEditText.setText(null);
    }

    public void addListener() {

    }

    /**
     * Releases both dialogs. mFloorDialog is only created once floors load, so in add mode it has
     * never been built.
     */
    public void removeListener() {
        if (this.mDialog != null) {
            this.mDialog.destroy();
        }
        DialogUtils.destroyDialog(this.mFloorDialog);
    }

    protected void initViewsWithoutTitleBar() {
        this.mFloorTextView = (TextView) this.findViewById(R.id.text_floor);
        this.findViewById(R.id.text_language).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FloorAddActivity.this.mDialog.showDialog();
            }
        });
        this.findViewById(R.id.item_floor).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // An empty list means no floors were loaded, so a toast is shown in place of the
                // picker.
                if (FloorAddActivity.this.mFloors.size() > 0) {
                    DialogUtils.showDialog(FloorAddActivity.this.mFloorDialog);
                } else {
                    FloorAddActivity.this.showToastMsg(R.string.error_none_floor);
                }
            }
        });
        this.mDeleteBtn = this.findViewById(R.id.delete_btn);
        this.mDeleteBtnLayout = this.findViewById(R.id.delete_btn_layout);
        this.mEditText = (EditText) this.findViewById(R.id.edit);
        this.mFloorView = this.findViewById(R.id.floor_view);
        // Shared by the add and confirm buttons. In add mode floorId stays null, and in edit mode
        // it is the selected floor's id. The edit text is only checked for being non-empty here;
        // the saved label is built from the language dialog's three strings.
        final View.OnClickListener rightListener = new View.OnClickListener() {
            public void onClick(View v) {
                String floorId = null;
                if (FloorAddActivity.this.isEdit) {
                    NHFirstModel first = FloorAddActivity.this.getFirst();
                    if (first == null) {
                        FloorAddActivity.this.showToastMsg(R.string.toast_select_floor);
                        return;
                    }
                    floorId = first.getId();
                }
                String name = FloorAddActivity.this.mEditText.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    FloorAddActivity.this.showToastMsg(R.string.please_input_name);
                } else if (FloorAddActivity.this.mService != null) {
                    NHLabelText labelText = new NHLabelText(FloorAddActivity.this.mDialog.getZhStr(), FloorAddActivity.this.mDialog.getZhTWStr(), FloorAddActivity.this.mDialog.getEnStr());
                    FloorData floorData = new FloorData(floorId, labelText);
                    FloorAddActivity.this.showLoadingDialog();
                    FloorAddActivity.this.mService.saveFloorInfo(floorData)
                    .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<NHFirstModel>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    addDisposable(d);
                                }

                                @Override
                                public void onNext(NHFirstModel value) {
                                    // Each emitted saved floor opens AreaAddActivity in add mode
                                    // for that floor's id under the same node.
                                    Intent intent = new Intent(FloorAddActivity.this,AreaAddActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(),false);
                                    intent.putExtra(IntentKey.floorId.getKey(),value.getId());
                                    intent.putExtra(IntentKey.id.getKey(),FloorAddActivity.this.mNid);
                                    FloorAddActivity.this.startActivity(intent);

                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissLoadingDialog();
                                    showToastMsg(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    // Completion comes after onNext, so the area screen has
                                    // already been started when listeners are notified and this
                                    // screen finishes.
                                    dismissLoadingDialog();
                                    UIObserver.getInstance().notifyFloor(mNid);
                                    FloorAddActivity.this.finish();
                                }
                            });
                }
            }
        };
        // Edit mode shows the floor picker row and the delete button and labels the right button
        // confirm; add mode hides both and labels it add.
        if (this.isEdit) {
            this.getTitleBar().setTitleTag(R.string.build_edit_floor);
            this.mFloorView.setVisibility(View.VISIBLE);
            this.getTitleBar().addRightTextView(R.string.confirm, rightListener);
            this.mDeleteBtnLayout.setVisibility(View.VISIBLE);
        } else {
            this.getTitleBar().setTitleTag(R.string.build_add_floor);
            this.mFloorView.setVisibility(View.GONE);
            this.getTitleBar().addRightTextView(R.string.add, rightListener);
            this.mDeleteBtnLayout.setVisibility(View.GONE);
        }
        this.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NHFirstModel first = FloorAddActivity.this.getFirst();
                if (first == null) {
                    FloorAddActivity.this.showToastMsg(R.string.toast_select_floor);
                } else {
                    FloorAddActivity.this.showPromptDialog(FloorAddActivity.this.getString(R.string.build_del_floor), first);
                }
            }
        });
        // Created after mEditText is bound, because the dialog is given that field.
        this.createLanguageDialog();
        this.setPromptListener(new PromptDialog.onPromPtClick() {
            public void onPromPtLeftBtnClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }

            // data is the floor that the delete button passed to showPromptDialog.
            public void onPromPtRightBtnClick(Dialog dialog, Object data) {
                FloorAddActivity.this.delete((NHFirstModel) data);
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilt on each load. Picking a row shows and tags the floor at the same index in mFloors
     * and refreshes the name field; a row past the end of mFloors, such as the none placeholder,
     * only dismisses the dialog.
     */
    private void createFloorDialog(List<String> strs) {
        this.mFloorDialog = DialogUtils.createListItemDialog(this, strs, new OnItemListener() {
            public void OnItemClick(View view, int position, Object data) {
                if (position < FloorAddActivity.this.mFloors.size()) {
                    NHFirstModel floor = (NHFirstModel) FloorAddActivity.this.mFloors.get(position);
                    if (floor != null) {
                        FloorAddActivity.this.mFloorTextView.setText(LableUtils.getLableText(FloorAddActivity.this.getApplicationContext(), floor.getNameIntl()));
                        FloorAddActivity.this.mFloorTextView.setTag(floor);
                        FloorAddActivity.this.refreshName();
                    }
                }
                DialogUtils.dismissDialog(FloorAddActivity.this.mFloorDialog);
            }
        });
    }
}
