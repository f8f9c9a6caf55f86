/*
 * Shows one air-purifier IR remote button for each RCAirClearMode value and works in one of two
 * modes chosen by the boolean flag extra. In picking mode, taps build an ordered list of modes and
 * a matching strip of small button views, and confirm returns the modes as a string list through
 * the activity result. In the other mode, a tap sends the mode's key to the device right away, and
 * the device type decides which IR command is used. checkModeSize shows the clear button only
 * while the list has entries.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.DensityUtils;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.def.RCAirClearMode;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceIRAirClearActivity extends DeviceActivity {

    /**
     * Read from the intent in initBundle; findDeviceView and every button handler branch on it, so
     * the picking-mode fields below stay null when it is false.
     */
    boolean isAction;
    View mClearBtn;
    /**
     * One view per RCAirClearMode value, in values() order, each tagged with its own mode so the
     * shared click handler can read it back.
     */
    View[] mRcBtns;
    LinearLayout mContain;
    /**
     * Created only in picking mode; keeps tap order and allows the same mode more than once.
     */
    List<RCAirClearMode> pickedModes;
    HorizontalScrollView mHorizontalScrollView;
    /**
     * Used as both width and height, so every strip item is square.
     */
    int itemWidth;
    int itemPadding;


    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        isAction = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
    }


    @Override
    public void initUIData() {
        super.initUIData();
        if (isAction) {
            // A picked list is not a device to favourite, so the toggle is hidden in picking mode.
            this.mFavImageCheckView.setHide();
        }
    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        if (isAction) {
            itemWidth = DensityUtils.dimen2px(getApplicationContext(), R.dimen.rc_btn_width);
            itemPadding = DensityUtils.dp2px(getApplicationContext(), 10.0F);
            pickedModes = new ArrayList<>();
            mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
            mContain = (LinearLayout) view.findViewById(R.id.horizontalScroll_contain);
            // The strip container is shown only here, so it stays hidden outside picking mode.
            view.findViewById(R.id.horizontalScrollView_layout).setVisibility(View.VISIBLE);
            mClearBtn = view.findViewById(R.id.btn_clear);
            mClearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // List and strip are cleared together so that child views keep matching list
                    // entries one for one.
                    pickedModes.clear();
                    mContain.removeAllViews();
                    checkModeSize();
                }
            });
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty pick shows a toast and keeps the screen open; no result is set.
                    if (pickedModes.size() > 0) {
                        Intent intent = new Intent();
                        ArrayList<String> list = new ArrayList<>();
                        for (RCAirClearMode mode : pickedModes) {
                            // Each mode's toString form is returned, in tap order.
                            list.add(mode.toString());
                        }
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), list);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToastMsg(R.string.reactor_none_rc);
                    }
                }
            });
        }
        RCAirClearMode[] enums = RCAirClearMode.values();
        int len = enums.length;
        mRcBtns = new View[len];
        for (int i = 0; i < len; i++) {
            RCAirClearMode mode = enums[i];
            // Every mode's id must exist in the layout, since the returned view is used without a
            // null check.
            View btn = view.findViewById(mode.getId());
            btn.setTag(mode);
            mRcBtns[i] = btn;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canClick gates every tap in both modes.
                    if (canClick()) {
                        RCAirClearMode mode = (RCAirClearMode) v.getTag();
                        if (isAction) {
                            pickedModes.add(mode);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                            // The first item gets no left margin and each later item gets
                            // itemPadding, e.g. three taps give margins of 0, 10dp and 10dp.
                            params.setMargins(mContain.getChildCount() > 0 ? itemPadding : 0, 0, 0, 0);
                            mContain.addView(ReactorUtils.getRCBtnView(DeviceIRAirClearActivity.this, mode), params);
                            checkModeSize();
                        } else if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                            writeValue(WifiCmdEnum.IRHmControl, mode.getKey(), NHCPValueType.string);
                        } else {
                            writeValue(WifiCmdEnum.IRControlSelf, mode.getKey(), NHCPValueType.string);
                        }
                    }
                }
            });
        }
    }

    /**
     * Called after each add and after clear, so the clear button tracks whether the list is empty.
     */
    private void checkModeSize() {
        if (pickedModes.size() > 0) {
            mClearBtn.setVisibility(View.VISIBLE);
        } else {
            mClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_ir_airclear;
    }

    /**
     * These overrides only delegate to DeviceActivity.
     */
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
    }

}
