/*
 * DVD infrared remote screen built on DeviceActivity, wiring one button per RCDvDMode value. In
 * pick mode, set by the flag extra, taps append modes to pickedModes and show their icons in a
 * horizontal strip. In that mode, clear empties both and confirm returns the mode names as the
 * result. Otherwise a tap sends the mode's key, through IRHmControl for HM IR panel devices and
 * IRControlSelf for others. Digit buttons live in a bottom drawer that rc_digital opens and
 * rc_close_num closes.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.AnimUtils;
import com.sn.framework.utils.DensityUtils;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.def.RCDvDMode;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外DVD设备
 */
public class DeviceIRDvDActivity extends DeviceActivity {
    /**
     * True when the screen is opened to pick a sequence of buttons instead of controlling the
     * device.
     */
    boolean isAction;

    HorizontalScrollView mHorizontalScrollView;
    LinearLayout mContain;
    /**
     * Icon size and gap for the picked strip, in pixels; set only in pick mode.
     */
    int itemWidth, itemPadding;
    View mClearBtn;
    List<RCDvDMode> pickedModes;
    /**
     * One view per RCDvDMode, in enum order; each view's tag holds its mode, so one listener body
     * serves every button.
     */
    View[] mRcBtns;
    View mSlidingDrawer;

    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        isAction = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        if (isAction) {
            mFavImageCheckView.setHide();
        }
    }

    @Override
    protected void findDeviceView(View owner) {
        super.findDeviceView(owner);
        // These views and pickedModes are set up only in pick mode; pickedModes stays null
        // otherwise, so it is touched only under isAction.
        if (isAction) {
            // rc_btn_width is converted to pixels, and the gap is 10 dp converted the same way.
            itemWidth = DensityUtils.dimen2px(getApplicationContext(), R.dimen.rc_btn_width);
            itemPadding = DensityUtils.dp2px(getApplicationContext(), 10.0F);
            pickedModes = new ArrayList<RCDvDMode>();
            mHorizontalScrollView = (HorizontalScrollView) owner.findViewById(R.id.horizontalScrollView);
            mContain = (LinearLayout) owner.findViewById(R.id.horizontalScroll_contain);
            owner.findViewById(R.id.horizontalScrollView_layout).setVisibility(View.VISIBLE);

            mClearBtn = owner.findViewById(R.id.btn_clear);
            mClearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickedModes.clear();
                    mContain.removeAllViews();
                    checkModeSize();
                }
            });
            owner.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm needs at least one pick; with none, a toast is shown and the screen
                    // stays open.
                    if (pickedModes.size() > 0) {
                        Intent intent = new Intent();
                        ArrayList<String> list = new ArrayList<>();
                        // Names go into the list in tap order, and repeated taps are kept as
                        // repeated entries.
                        for (RCDvDMode dvDMode : pickedModes) {
                            list.add(dvDMode.toString());
                        }
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), list);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        showToastMsg(R.string.reactor_none_rc);
                    }
                }
            });
        }

        // Looked up through the activity rather than owner; the number row stays in the layout but
        // is invisible.
        findViewById(R.id.rc_num_layout).setVisibility(View.INVISIBLE);
        mSlidingDrawer = owner.findViewById(R.id.bottomPanel);
        owner.findViewById(R.id.rc_digital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlidingDrawer();
            }
        });
        owner.findViewById(R.id.rc_close_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSlidingDrawer();
            }
        });

        // Each mode's id must exist in the layout, since its view gets a tag and listener with no
        // null check.
        RCDvDMode[] modes = RCDvDMode.values();
        int len = modes.length;
        mRcBtns = new View[len];
        for (int i = 0; i < len; i++) {
            RCDvDMode mode = modes[i];
            View btn = owner.findViewById(mode.getId());
            btn.setTag(mode);
            mRcBtns[i] = btn;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick()) {
                        RCDvDMode mode = (RCDvDMode) v.getTag();
                        // While the drawer is open, a non-digit tap only closes it and sends or
                        // picks nothing; digit taps go through as usual.
                        if (isSlidingDrawerOpen() && !isSlidingDrawerBtn(mode)) {
                            closeSlidingDrawer();
                        } else {
                            if (isAction) {
                                pickedModes.add(mode);
                                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                                int leftMargin = 0;
                                // Only items after the first get a left margin: three picks give
                                // margins of 0, itemPadding and itemPadding.
                                if (mContain.getChildCount() > 0)
                                    leftMargin = itemPadding;
                                l.setMargins(leftMargin, 0, 0, 0);
                                mContain.addView(ReactorUtils.getRCBtnView(DeviceIRDvDActivity.this, mode), l);
                                // Keeps the clear button in step with the list after every add.
                                checkModeSize();
                            } else {
                                if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                                    writeValue(WifiCmdEnum.IRHmControl, mode.getKey(), NHCPValueType.string);
                                } else {
                                    writeValue(WifiCmdEnum.IRControlSelf, mode.getKey(), NHCPValueType.string);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The ten digit modes are the buttons that live in the drawer.
     */
    private boolean isSlidingDrawerBtn(RCDvDMode mode) {
        switch (mode) {
            case num1:
            case num2:
            case num3:
            case num4:
            case num5:
            case num6:
            case num7:
            case num8:
            case num9:
            case num0:
                return true;
            default:
                return false;
        }
    }

    private void openSlidingDrawer() {
        AnimUtils.showView(getApplicationContext(), mSlidingDrawer, R.anim.bottom_dialog_in);
    }

    private void closeSlidingDrawer() {
        AnimUtils.hideView(getApplicationContext(), mSlidingDrawer, R.anim.bottom_dialog_out);
    }

    /**
     * The drawer counts as open exactly while its view is VISIBLE.
     */
    private boolean isSlidingDrawerOpen() {
        return mSlidingDrawer.getVisibility() == View.VISIBLE;
    }

    /**
     * Clear is shown only while something is picked, and set to GONE, taking no space, when the
     * list is empty.
     */
    private void checkModeSize() {
        if (pickedModes.size() > 0)
            mClearBtn.setVisibility(View.VISIBLE);
        else
            mClearBtn.setVisibility(View.GONE);
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_ir_dvd;
    }

    @Override
    protected void changeState(WifiCmdEnum wcmd, Object value) {
        super.changeState(wcmd, value);
    }

    @Override
    protected void changeState(WifiCmdEnum wcmd, String value) {
        super.changeState(wcmd, value);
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
