/*
 * Runs an infrared TV remote screen in one of two modes, chosen by an intent flag. In action mode,
 * tapping remote keys records them as a sequence shown in a horizontal strip, and confirm returns
 * their string forms as the activity result. Otherwise, each key tap sends that key to the device,
 * and the custom key opens a list dialog of the device's shortcuts. The shortcut list and the
 * dialog labels are rebuilt on each device refresh, and a dialog position indexes into that same
 * list.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.DensityUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.ShortCut;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.def.RCTVMode;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
import com.sn.nhui.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DeviceIRTVActivity extends DeviceActivity {

    View mClearBtn;
    LinearLayout mContain;
    HorizontalScrollView mHorizontalScrollView;
    /**
     * Created only in action mode and null otherwise; only action-mode branches read it.
     */
    List<RCTVMode> pickedModes;
    int itemPadding;
    int itemWidth;
    View[] mRcBtns;
    ListItemDialog mCustomDialog;
    /**
     * Index-aligned with the labels given to the dialog, so a dialog position picks the matching
     * shortcut.
     */
    ArrayList<ShortCut> mShortCutList;
    boolean isAction;

    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        // Defaults to false; initUIData and findDeviceView both branch on it, so it has to be set
        // before they run.
        isAction = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        if (isAction) {
            // The favourite toggle is hidden while keys are being picked for an action.
            mFavImageCheckView.setHide();
        }
    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        if (isAction) {
            // itemWidth is used for both width and height, making each strip entry square;
            // itemPadding is the gap placed before every entry except the first.
            itemWidth = DensityUtils.dimen2px(getApplicationContext(), R.dimen.rc_btn_width);
            itemPadding = DensityUtils.dp2px(getApplicationContext(), 10.0F);
            pickedModes = new ArrayList<>();
            View customView = view.findViewById(R.id.rc_custom);
            // Shortcuts cannot be recorded into a sequence, so the custom key is disabled here.
            customView.setEnabled(false);
            mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
            mContain = (LinearLayout) view.findViewById(R.id.horizontalScroll_contain);
            view.findViewById(R.id.horizontalScrollView_layout).setVisibility(View.VISIBLE);
            mClearBtn = view.findViewById(R.id.btn_clear);
            mClearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears both the recorded modes and their views so the strip and the list
                    // stay in step, then hides this button.
                    pickedModes.clear();
                    mContain.removeAllViews();
                    checkModeSize();
                }
            });
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty sequence shows a toast and returns no result, leaving the activity
                    // open.
                    if (pickedModes.size() > 0) {
                        Intent data = new Intent();
                        ArrayList<String> list = new ArrayList<>();
                        for (RCTVMode mode : pickedModes) {
                            // Order is kept as tapped, and repeated keys appear repeatedly.
                            list.add(mode.toString());
                        }
                        data.putStringArrayListExtra(IntentKey.list.getKey(), list);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        showToastMsg(R.string.reactor_none_rc);
                    }
                }
            });
        } else {
            // The dialog is built before the listener is attached, so mCustomDialog is set by the
            // time the key can be tapped.
            createCustomDialog();
            view.findViewById(R.id.rc_custom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShortCutList == null || mShortCutList.size() == 0) {
                        showToastMsg(R.string.toast_custom_key_none);
                    } else {
                        DialogUtils.showDialog(mCustomDialog);
                    }
                }
            });
        }
        {//遥控按键
            // Each enum value is matched to a view by its id, and every value needs a matching
            // view because btn is used without a null check; the tag carries the mode so one
            // listener body serves all buttons.
            RCTVMode[] values = RCTVMode.values();
            mRcBtns = new View[values.length];
            for (int i = 0; i < values.length; i++) {
                RCTVMode mode = values[i];
                View btn = view.findViewById(mode.getId());
                btn.setTag(mode);
                mRcBtns[i] = btn;
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored whenever canClick returns false.
                        if (canClick()) {
                            RCTVMode mode = (RCTVMode) v.getTag();
                            if (isAction) {
                                pickedModes.add(mode);
                                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                                // The first entry gets no left margin and later ones get
                                // itemPadding, so three taps give margins 0, itemPadding,
                                // itemPadding.
                                itemParams.setMargins(mContain.getChildCount() > 0 ? itemPadding : 0, 0, 0, 0);
                                mContain.addView(ReactorUtils.getRCBtnView(DeviceIRTVActivity.this, mode), itemParams);
                                checkModeSize();
                            } else {
                                // The HM IR panel type uses IRHmControl and every other type uses
                                // IRControlSelf; both send the mode key as a string value.
                                if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                                    writeValue(WifiCmdEnum.IRHmControl, mode.getKey(), NHCPValueType.string);
                                } else {
                                    writeValue(WifiCmdEnum.IRControlSelf, mode.getKey(), NHCPValueType.string);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void checkModeSize() {
        // The clear button is visible only while at least one key is recorded.
        if (pickedModes.size() > 0) {
            mClearBtn.setVisibility(View.VISIBLE);
        } else {
            mClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_tv;
    }

    @Override
    protected void changeState(WifiCmdEnum cmd, Object value) {
        super.changeState(cmd, value);
    }

    @Override
    protected void changeState(WifiCmdEnum cmd, String value) {
        super.changeState(cmd, value);
    }

    @Override
    protected void updateUI() {
        super.updateUI();
    }

    @Override
    protected void refreshOutDevice() {
        super.refreshOutDevice();
        // Runs after super, so the shortcut list is rebuilt from the refreshed outDevice.
        refreshCustom();
    }

    private void refreshCustom() {
        // The same list object is reused and cleared first, so repeated refreshes do not pile up
        // duplicates.
        if (mShortCutList == null) {
            mShortCutList = new ArrayList<>();
        } else {
            mShortCutList.clear();
        }
        List<String> info = new ArrayList<>();
        if (outDevice != null && outDevice.getShortCutList() != null) {
            for (ShortCut cmd : outDevice.getShortCutList()) {
                mShortCutList.add(cmd);
                // Each label is built from the shortcut's name list, read as a JSONArray, keeping
                // info parallel to mShortCutList.
                info.add(TextUtils.getIRTVCustomName(TextUtils.getIRTVCustomNameList((JSONArray) cmd.getNameList())));
            }
        }
        // In action mode no dialog is created, so only the list is rebuilt.
        if (mCustomDialog != null) {
            mCustomDialog.refresh(info);
        }
    }

    private void createCustomDialog() {
        mCustomDialog = DialogUtils.createListItemDialog(this, new ArrayList<String>(), new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object item) {
                // The tapped position is used directly as an index, relying on the label list and
                // mShortCutList being built together.
                ShortCut cmd = mShortCutList.get(position);
                // With no service, the write is skipped, but the dialog is still dismissed.
                if (mService != null) {
                    if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                        writeValue(WifiCmdEnum.IRControlHmShutCut, cmd.getId(), NHCPValueType.string);
                    } else {
                        writeValue(WifiCmdEnum.IRControlShutCut, cmd.getId(), NHCPValueType.string);
                    }
                }
                DialogUtils.dismissDialog(mCustomDialog);
            }
        });
        // Fills the new dialog with any shortcuts already on outDevice rather than leaving it
        // empty until the next refresh.
        refreshCustom();
    }


}
