/*
 * Lists the operations of one device's linkage driver, lets the user pick one and give it a value,
 * and turns that choice into a condition, event, control-point model or scene action for the
 * caller. updateDriver and initUIData both feed updateData, which rebuilds the list from the
 * stored device and driver. initData then restores a saved selection from the base-class init
 * objects and clears them. Row callbacks open an edit, comparison-operator or color dialog, and
 * each dialog writes its result back into the adapter keyed by the operation's oid. Two pairs of
 * image views act as radio groups through their selected state: wait/no-wait, and value yes/no.
 * The four getters read the adapter and those toggles, using ReactorUtils.getItemType to decide
 * where the value comes from.
 */
package com.sn.nhui.fragment.phone.reactor;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.ColorUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.WidgetsTools;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.framework.widgets.dialog.ViewAddDialog;
import com.sn.nh.Logger;
import com.sn.nh.gen.LinkageWait;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.NHLinkageActionOptions;
import com.sn.nh.gen.NHLinkageCondition;
import com.sn.nh.gen.NHLinkageDriver;
import com.sn.nh.gen.NHLinkageDriverOperationInfo;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.ActionListAdapter;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.widget.ColorDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionListFragment extends BaseActionFragment {

    ListView mListView;
    ActionListAdapter mAdapter;

    ColorDialog mColorDialog;

    /**
     * The same list instance is handed to the adapter in initViews, and updateData clears and
     * refills it in place rather than replacing it.
     */
    List<NHLinkageDriverOperationInfo> mDatas;
    /**
     * Set only through updateDriver; when true the wait row is hidden and the adapter is told it
     * is building a trigger.
     */
    boolean isTrigger;
    /**
     * When true the value yes/no row is shown; its state only affects getControlPointModel.
     */
    boolean isUIBuild;


    /**
     * May be called before initViews has run; updateData then returns early because mListView is
     * still null, and the stored fields are used later by initUIData. Calling it after the views
     * exist discards any values already entered and resets both toggles, but does not re-apply the
     * init data.
     */
    public void updateDriver(boolean isTrigger, boolean isUIBuild, OutDevice device, NHLinkageDriver driver) {
        this.isTrigger = isTrigger;
        this.isUIBuild = isUIBuild;
        this.device = device;
        this.driver = driver;
        updateData();
    }

    TextView mNameTextView;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_action_listview;
    }

    /**
     * With device null, updateData does nothing; with driver null or without operations, the list
     * is shown empty.
     */
    OutDevice device;
    NHLinkageDriver driver;

    /**
     * Each pair of image views below stands in for a radio group, and exactly one of each pair is
     * kept selected by the check methods.
     */
    View mRgWaitView;
    ImageView mRbNowait;
    ImageView mRbWait;

    View mRgValueView;
    ImageView mRbValueYes;
    ImageView mRbValueNo;


    @Override
    public void initViews(View v) {


        mNameTextView = v.findViewById(R.id.action_name);

        mRgWaitView = v.findViewById(R.id.rg_wait);
        mRbNowait = v.findViewById(R.id.rb_nowait);
        mRbWait = v.findViewById(R.id.rb_wait);

        mRgValueView = v.findViewById(R.id.rg_value);
        mRbValueYes = v.findViewById(R.id.rb_yes);
        mRbValueNo = v.findViewById(R.id.rb_no);


        mListView = v.findViewById(R.id.listView);


        mDatas = new ArrayList<>();
        mAdapter = new ActionListAdapter(mContext, mDatas);

        mListView.setAdapter(mAdapter);

        mAdapter.setListener(new ActionListAdapter.OnItemClickListener() {
            @Override
            public void onImageCheck(View v, int groupPosition, int childPosition, NHLinkageDriverOperationInfo operation, NHLinkageActionOptions options) {
                String value = null;
                if (options != null) {
                    value = options.getValue();
                }
                mAdapter.setValue(operation, operation.getOid(), value);
            }

            @Override
            public void onEditTextClick(View v, int groupPosition, int childPosition, NHLinkageDriverOperationInfo operation, String value) {
                showEditDialog(operation, value);
            }

            @Override
            public void onEqualClick(View v, int groupPosition, int childPosition, NHLinkageDriverOperationInfo operation, String value) {
                showEqualDialog(operation, value);
            }

            @Override
            public void onRgbClick(View v, int groupPosition, int childPosition, NHLinkageDriverOperationInfo operation, String value) {
                showColorDialog(operation, value);
            }
        });


        initColorDialog();

        createEqualDialog();
        initEditDialog();

        // Both toggle pairs use the same circle drawable built from the blue color, so the
        // selected state alone tells the two options apart.
        int c = mContext.getResources().getColor(R.color.ui_blue);
        mRbNowait.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, c));
        mRbWait.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, c));

        mRbWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWait();
            }
        });
        mRbNowait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNoWait();
            }
        });

        mRbValueYes.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, c));
        mRbValueNo.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, c));

        mRbValueYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValueYes();
            }
        });
        mRbValueNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValueNo();
            }
        });

        // Starting state of both groups; updateData and initData overwrite it later.
        checkNoWait();
        checkValueNo();
    }

    /**
     * Sets both views so the pair never has zero or two selected; checkNoWait, checkValueYes and
     * checkValueNo follow the same pattern.
     */
    private void checkWait() {
        mRbWait.setSelected(true);
        mRbNowait.setSelected(false);
    }

    private boolean isCheckedWait() {
        return mRbWait.isSelected();
    }

    /**
     * Only events, control-point models and actions carry this wait value; conditions ignore the
     * wait row.
     */
    private LinkageWait getWaitValue() {
        return isCheckedWait() ? LinkageWait.wait : LinkageWait.noWait;
    }

    private void checkNoWait() {
        mRbWait.setSelected(false);
        mRbNowait.setSelected(true);
    }

    private void checkValueYes() {
        mRbValueYes.setSelected(true);
        mRbValueNo.setSelected(false);
    }

    /**
     * Read by getControlPointModel to decide whether to replace the chosen value with "?".
     */
    private boolean isCheckedValueYes() {
        return mRbValueYes.isSelected();
    }

    private void checkValueNo() {
        mRbValueYes.setSelected(false);
        mRbValueNo.setSelected(true);
    }

    /**
     * One EditText is reused for every operation; showEditDialog switches its input type and text
     * each time it opens.
     */
    private EditText mDialogEdit;

    private ViewAddDialog mEditDialog;

    /**
     * The dialog is built once, and the operation being edited travels with it through setData in
     * showEditDialog and getData in the confirm handler.
     */
    private void initEditDialog() {
        mEditDialog = new ViewAddDialog(mContext, R.style.DefaultDialogStyle);
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_a_edit, null);
        mDialogEdit = v.findViewById(R.id.edit_content);
        mDialogEdit.setHint(R.string.please_input);
        mEditDialog.addView(v);

        // 设置标题
        mEditDialog.setTitle(R.string.please_input);

        mEditDialog.setOnClickListener(new ViewAddDialog.OnViewAddDialogBtnOnClickListener() {
            @Override
            public void onRightBtnClick(Dialog dialog, View v, Object obj) {
                // Only integer-type operations are validated; other types are stored as typed,
                // including an empty string, which the getters later reject for item type 0.
                String value = mDialogEdit.getText().toString();
                NHLinkageDriverOperationInfo operation = (NHLinkageDriverOperationInfo) mEditDialog.getData();
                if (operation.getType() == NHCPValueType.integer) {
                    int intValue = 0;
                    try {
                        // A non-numeric entry throws here, shows a toast and returns without
                        // dismissing, so the dialog stays open for correction.
                        intValue = Integer.valueOf(value);
                        if (operation.getRange() != null) {
                            // The range is checked only when both ends are present. For example,
                            // min "0", max "100" and input "150" show the range toast with 0 and
                            // 100 and keep the dialog open. The toast and rejection happen only
                            // while isAdded() is true.
                            if (operation.getRange().getMin() != null && operation.getRange().getMax() != null) {
                                try {
                                    int max = Integer.valueOf(operation.getRange().getMax());
                                    int min = Integer.valueOf(operation.getRange().getMin());
                                    if (intValue > max || intValue < min) {
                                        if (isAdded()) {
                                            showToastMsg(getString(R.string.action_none_edit_range, min + "", max + ""));
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    //范围错误
                                }
                            }
                        }
                    } catch (Exception ex) {
                        showToastMsg(R.string.action_none_edit);
                        return;
                    }
                }
                // The raw text is stored, not the parsed number, so "007" is kept as "007".
                mAdapter.putValue(operation.getOid(), value);
                dialog.dismiss();
            }

            @Override
            public void onLeftBtnClick(Dialog dialog, View v, Object obj) {
                dialog.dismiss();
            }
        });
    }


    private ListItemDialog mEqualDialog;

    /**
     * The field's input type is chosen from the operation type, and the field is prefilled with
     * the row's current value. Nothing happens if initEditDialog has not run.
     */
    private void showEditDialog(NHLinkageDriverOperationInfo operation, String value) {
        if (mEditDialog != null) {
            if (operation.getType() == NHCPValueType.integer) {
                WidgetsTools.setEditTextNumType(mDialogEdit);
            } else {
                WidgetsTools.setEditTextStringType(mDialogEdit);
            }
            mDialogEdit.setText(value);
            mEditDialog.setData(operation);
            mEditDialog.show();
        }
    }

    /**
     * The list shows every ActionOp in declaration order, labelled by getText. A tap stores the
     * operator symbol under the operation's oid, which getCondition later reads with
     * getEqualValueMap.
     */
    private void createEqualDialog() {
        if (mEqualDialog == null) {
            mEqualDialog = DialogUtils.createListItemDialog(mContext, Arrays.asList(ActionOp.values()), new OnItemListener() {
                @Override
                public void OnItemClick(View view, int position, Object obj) {
                    ActionOp item = (ActionOp) obj;
                    NHLinkageDriverOperationInfo operation = (NHLinkageDriverOperationInfo) mEqualDialog.getObj();
                    mAdapter.putEqualValue(operation.getOid(), item.getValue());
                    DialogUtils.dismissDialog(mEqualDialog);
                }
            });
        }
    }

    //展示联动条件运算
    private void showEqualDialog(NHLinkageDriverOperationInfo operation, String value) {
        if (mEqualDialog != null) {
            mEqualDialog.setData(operation);
            mEqualDialog.show();
        }
    }


    /**
     * The left button closes without saving. The right button stores the returned color string
     * under the operation's oid, where getValueMap finds it for the item-type 2 branch of the
     * getters.
     */
    private void initColorDialog() {
        mColorDialog = new ColorDialog(getContext(), R.style.DefaultDialogStyle);
        mColorDialog.setListener(new ColorDialog.onDialogClick() {
            @Override
            public void onDialogLeftBtnClick(Dialog dialog, String color) {
                dialog.dismiss();
            }

            @Override
            public void onDialogRightBtnClick(Dialog dialog, String color) {
                dialog.dismiss();
                NHLinkageDriverOperationInfo operation = (NHLinkageDriverOperationInfo) mColorDialog.getObject();
                Logger.d(getLOGTAG(), "set color:" + color);
                mAdapter.putValue(operation.getOid(), color);
            }
        });
    }

    private void showColorDialog(NHLinkageDriverOperationInfo operation, String value) {
        if (mColorDialog != null) {
            // ColorUtils.getColor converts the stored string, with 0xFFFFFFFF passed as its
            // fallback.
            int c = ColorUtils.getColor(value, 0xFFFFFFFF);
            mColorDialog.setValue(c);
            mColorDialog.setObject(operation);
            mColorDialog.show();
        }
    }

    /**
     * The order matters: updateData clears adapter values and resets the toggles, so running
     * initData first would have its restored selection wiped.
     */
    @Override
    public void initUIData() {
        updateData();
        initData();
    }

    /**
     * Both the device and the views must exist. The row label comes from the device's localized
     * name, and clearValues drops values entered for the previous driver.
     */
    private void updateData() {
        if (device == null || mListView == null) {
            return;
        }
        mNameTextView.setText(LableUtils.getLableText(mContext, device.getNameIntl()));
        mDatas.clear();
        if (driver != null && driver.getOperations() != null) {
            mDatas.addAll(Arrays.asList(driver.getOperations()));
        }

        mAdapter.setTrigger(isTrigger);
        mAdapter.clearValues();

        mAdapter.refreshData(mDatas);

        mRgWaitView.setVisibility(isTrigger ? View.GONE : View.VISIBLE);
        mRgValueView.setVisibility(isUIBuild ? View.VISIBLE : View.GONE);

        checkNoWait();
        checkValueNo();
    }


    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Only the first non-null init source is used, in this order: condition, event, action,
        // control-point model. A condition supplies an operator but no wait. The others supply
        // wait but leave the operator null.
        if (driver == null || mListView == null) {
            return;
        }
        String oid = null;
        String value = null;
        String equal = null;
        boolean isWait = false;
        boolean isUIWait = false;
        if (mInitCondition != null) {
            oid = mInitCondition.getOid();
            value = mInitCondition.getValue();
            equal = mInitCondition.getOperate();

        } else if (mInitEvent != null) {
            oid = mInitEvent.getOid();
            value = mInitEvent.getValue();
            if (mInitEvent.getWait() != null && mInitEvent.getWait() == LinkageWait.wait) {
                isWait = true;
            }
        } else if (mInitAction != null) {
            oid = mInitAction.getOid();
            value = mInitAction.getValue();
            if (mInitAction.getWait() != null && mInitAction.getWait() == LinkageWait.wait) {
                isWait = true;
            }
        } else if (mControlPointModel != null) {
            oid = mControlPointModel.getOid();
            if (mControlPointModel.getValue() != null) {
                value = mControlPointModel.getValue().getValue();
            }
            if (mControlPointModel.getWait() != null && mControlPointModel.getWait() == LinkageWait.wait) {
                isWait = true;
            }
            // A control-point value of exactly "?" restores the value toggle to yes, the reverse
            // of the substitution in getControlPointModel.
            if (mControlPointModel.getValue() != null && mControlPointModel.getValue().getValue() != null) {
                if (mControlPointModel.getValue().getValue().equals("?")) {
                    isUIWait = true;
                }
            }
        }


        // The saved value is restored only if its oid matches a listed operation, and only the
        // first match is used. For example, an event with oid "a" and wait set to wait selects row
        // "a" with its value and turns on the wait toggle.
        if (oid != null) {
            for (NHLinkageDriverOperationInfo data : mDatas) {
                if (StringUtils.equals(data.getOid(), oid)) {
                    // The value is written through all three adapter entry points this class reads
                    // from, so whichever path a getter takes for this row finds it.
                    mAdapter.putValue(oid, value);
                    mAdapter.putEqualValue(oid, equal);
                    mAdapter.setValue(data, oid, value);
                    break;
                }
            }
        }

        if (isWait) {
            checkWait();
        } else {
            checkNoWait();
        }

        if (isUIWait) {
            checkValueYes();
        } else {
            checkValueNo();
        }
        // Clearing afterwards stops a later initUIData from re-applying a selection the user may
        // since have changed.
        clearInitData();
    }


    /**
     * 获得条件信息
     *
     * @return
     */
    @Override
    public List<NHLinkageCondition> getCondition() {
        List<NHLinkageCondition> conditions = null;
        if (mAdapter != null) {
            NHLinkageDriverOperationInfo info = mAdapter.getInfo();
            if (info == null) {
                showToastMsg(R.string.action_none_trigger);
            } else {
                int type = ReactorUtils.getItemType(info);
                switch (type) {
                    case 0: {
                        // A type 0 row with no operator picked defaults to "=". For example,
                        // picking ">" and entering "25" yields one condition with value "25" and
                        // operator ">".
                        String equal = mAdapter.getEqualValueMap(info.getOid());
                        if (equal == null) {
                            equal = ActionOp.equal.getValue();
                        }
                        String value = mAdapter.getValueMap(info.getOid());
                        if (StringUtils.isEmpty(value)) {
                            showToastMsg(R.string.action_none_edit);
                            return conditions;
                        }
                        conditions = new ArrayList<>();
                        conditions.add(Extra_UIKt.device2LinkageCondition(device, info, value, equal));
                        break;
                    }
                    case 1: {
                        // Type 1 takes the value recorded through setValue and is not checked for
                        // emptiness; the operator is always "=".
                        String value = mAdapter.getValue();
                        conditions = new ArrayList<>();
                        conditions.add(Extra_UIKt.device2LinkageCondition(device, info, value, ActionOp.equal.getValue()));
                        break;
                    }
                    case 2: {
                        String value = mAdapter.getValueMap(info.getOid());
                        // Type 2 falls back to the fixed string "FFFFFF" when nothing was chosen
                        // for this oid.
                        if (value == null) {
                            value = "FFFFFF";
                        }
                        conditions = new ArrayList<>();
                        conditions.add(Extra_UIKt.device2LinkageCondition(device, info, value, ActionOp.equal.getValue()));
                        break;
                    }
                    case 3: {
                        conditions = new ArrayList<>();
                        // Type 3 takes no user input and sends the operation's own default value.
                        conditions.add(Extra_UIKt.device2LinkageCondition(device, info, info.getDefVal(), ActionOp.equal.getValue()));
                        break;
                    }
                    case 4: {
                        showToastMsg(R.string.action_none_trigger);
                        break;
                    }

                }
            }
        }
        return conditions;
    }

    /**
     * 获得事件信息
     *
     * @return
     */
    @Override
    public List<NHLinkageEvent> getEvent() {
        List<NHLinkageEvent> events = null;
        if (mAdapter != null) {
            NHLinkageDriverOperationInfo info = mAdapter.getInfo();
            if (info == null) {
                showToastMsg(R.string.action_none_reactor);
            } else {
                int type = ReactorUtils.getItemType(info);
                switch (type) {
                    case 0: {
                        String value = mAdapter.getValueMap(info.getOid());
                        if (StringUtils.isEmpty(value)) {
                            showToastMsg(R.string.action_none_edit);
                            return events;
                        }
                        events = new ArrayList<>();
                        events.add(Extra_UIKt.device2LinkageAction(device, info, value, getWaitValue()));
                        break;
                    }
                    case 1: {
                        String value = mAdapter.getValue();
                        events = new ArrayList<>();
                        events.add(Extra_UIKt.device2LinkageAction(device, info, value, getWaitValue()));
                        break;
                    }
                    case 2: {
                        String value = mAdapter.getValueMap(info.getOid());
                        if (value == null) {
                            value = "FFFFFF";
                        }
                        events = new ArrayList<>();
                        events.add(Extra_UIKt.device2LinkageAction(device, info, value, getWaitValue()));
                        break;
                    }
                    case 3: {
                        events = new ArrayList<>();
                        events.add(Extra_UIKt.device2LinkageAction(device, info, info.getDefVal(), getWaitValue()));
                        break;
                    }
                    case 4: {
                        showToastMsg(R.string.action_none_reactor);
                        break;
                    }
                }
            }
        }
        return events;
    }

    /*
       获得nc_tools_event_controlpoint_data
     */
    @Override
    public List<NHControlPointModel> getControlPointModel() {
        List<NHControlPointModel> controlPointModels = null;
        if (mAdapter != null) {
            NHLinkageDriverOperationInfo info = mAdapter.getInfo();
            if (info == null) {
                showToastMsg(R.string.action_none_reactor);
            } else {
                int type = ReactorUtils.getItemType(info);
                NHControlPointModel controlPointModel = null;
                switch (type) {
                    case 0: {
                        String value = mAdapter.getValueMap(info.getOid());
                        if (StringUtils.isEmpty(value)) {
                            showToastMsg(R.string.action_none_edit);
                            return controlPointModels;
                        }
                        controlPointModel = Extra_UIKt.device2ControlPointModel(device, info, value, getWaitValue());
                        break;

                    }
                    case 1: {
                        String value = mAdapter.getValue();
                        controlPointModel = Extra_UIKt.device2ControlPointModel(device, info, value, getWaitValue());
                        break;
                    }
                    case 2: {
                        String value = mAdapter.getValueMap(info.getOid());
                        if (value == null) {
                            value = "FFFFFF";
                        }
                        controlPointModel = Extra_UIKt.device2ControlPointModel(device, info, value, getWaitValue());
                        break;
                    }
                    case 3: {
                        controlPointModels = new ArrayList<>();
                        controlPointModels.add(Extra_UIKt.device2ControlPointModel(device, info, info.getDefVal(), getWaitValue()));
                        break;
                    }
                    case 4: {
                        showToastMsg(R.string.action_none_reactor);
                        break;
                    }
                }
                if (controlPointModel != null) {
                    // When the value toggle is yes, the chosen value is overwritten with "?",
                    // which initData recognises when this model is edited again.
                    if (isCheckedValueYes()) {
                        controlPointModel.getValue().setValue("?");
                    }
                    controlPointModels = new ArrayList<>();
                    controlPointModels.add(controlPointModel);
                }
            }
        }

        return controlPointModels;
    }

    /**
     * 获得响应信息
     *
     * @return
     */
    @Override
    public List<NHSceneAction> getAction() {
        List<NHSceneAction> actions = null;
        if (mAdapter != null) {
            NHLinkageDriverOperationInfo info = mAdapter.getInfo();
            if (info == null) {
                showToastMsg(R.string.action_none_reactor);
            } else {
                int type = ReactorUtils.getItemType(info);
                switch (type) {
                    case 0: {
                        String value = mAdapter.getValueMap(info.getOid());
                        if (StringUtils.isEmpty(value)) {
                            showToastMsg(R.string.action_none_edit);
                            return actions;
                        }
                        actions = new ArrayList<>();
                        actions.add(Extra_UIKt.device2SceneAction(device, info, value, getWaitValue()));
                        break;
                    }
                    case 1: {
                        String value = mAdapter.getValue();
                        actions = new ArrayList<>();
                        actions.add(Extra_UIKt.device2SceneAction(device, info, value, getWaitValue()));
                        break;
                    }
                    case 2: {
                        String value = mAdapter.getValueMap(info.getOid());
                        if (value == null) {
                            value = "FFFFFF";
                        }
                        actions = new ArrayList<>();
                        actions.add(Extra_UIKt.device2SceneAction(device, info, value, getWaitValue()));
                        break;
                    }
                    case 3: {
                        actions = new ArrayList<>();
                        actions.add(Extra_UIKt.device2SceneAction(device, info, info.getDefVal(), getWaitValue()));
                        break;
                    }
                    case 4: {
                        showToastMsg(R.string.action_none_reactor);
                        break;
                    }
                }
            }
        }
        return actions;
    }
}
