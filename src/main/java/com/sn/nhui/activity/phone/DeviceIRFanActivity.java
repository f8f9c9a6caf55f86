/*
 * Shows an infrared fan remote whose keys either send a command at once or, when the launching
 * intent sets the flag extra, are collected into a pick list that is returned to the caller.
 * initBundle reads that flag, findDeviceView wires every RCFanMode key plus the clear, confirm and
 * drawer buttons, and initUIData hides the favourite control in picking mode and starts with the
 * bottom drawer closed. While the drawer is visible, a key outside the drawer set only closes it,
 * and Back closes it before leaving.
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
import com.sn.nhui.def.RCFanMode;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceIRFanActivity extends DeviceActivity {

    /**
     * Picking-mode flag. pickedModes, mContain, mClearBtn and the size fields are only set up when
     * it is true, so any code that uses them must stay behind this check.
     */
    boolean isAction;
    int     itemWidth;
    int     itemPadding;

    View               mSlidingDrawer;
    View               mClearBtn;
    HorizontalScrollView mHorizontalScrollView;
    LinearLayout       mContain;
    View[]             mRcBtns;
    /**
     * Keys chosen in picking mode, in tap order. The same key can appear more than once, and each
     * entry has one matching view in the strip.
     */
    List<RCFanMode> pickedModes;


    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        // Read here because findDeviceView branches on it, so this must run before the views are
        // wired.
        isAction = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public void initUIData() {
        super.initUIData();

        if (isAction) {
            mFavImageCheckView.setHide();
        }


        // Starts with the key drawer hidden, so a first tap on a main key acts instead of only
        // closing the drawer.
        closeSlidingDrawer();
    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);

        if (isAction) {
            itemWidth = DensityUtils.dimen2px(getApplicationContext(), R.dimen.rc_btn_width);
            itemPadding = DensityUtils.dp2px(getApplicationContext(), 10);
            pickedModes = new ArrayList<>();

            mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
            mContain = (LinearLayout) view.findViewById(R.id.horizontalScroll_contain);
            view.findViewById(R.id.horizontalScrollView_layout).setVisibility(View.VISIBLE);


            mClearBtn = view.findViewById(R.id.btn_clear);
            mClearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list and the strip are cleared together so that each strip child stays
                    // paired with one picked mode; checkModeSize then hides the clear button.
                    pickedModes.clear();
                    mContain.removeAllViews();

                    checkModeSize();
                }
            });
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty pick list is not returned; the user gets a toast and the screen
                    // stays open.
                    if (pickedModes.size() > 0) {
                        Intent data = new Intent();
                        ArrayList<String> list = new ArrayList<>();
                        for (RCFanMode rcTvMode : pickedModes) {
                            // Each mode is returned by its enum name, in the order picked, under
                            // the list key with RESULT_OK.
                            list.add(rcTvMode.toString());
                        }
                        data.putStringArrayListExtra(IntentKey.list.getKey(), list);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                    else {
                        showToastMsg(R.string.reactor_none_rc);
                    }
                }
            });
        }
        mSlidingDrawer = view.findViewById(R.id.bottomPanel);
        view.findViewById(R.id.rc_digital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlidingDrawer();
            }
        });
        view.findViewById(R.id.rc_close_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSlidingDrawer();
            }
        });
        // Every RCFanMode value must have a view with its getId in this layout. The mode is stored
        // as the view tag so one listener shape can recover it on click.
        RCFanMode[] arrays = RCFanMode.values();
        int iLength = arrays.length;
        mRcBtns = new View[iLength];
        for (int i = 0; i < iLength; i++) {
            RCFanMode mode = arrays[i];
            View child = view.findViewById(mode.getId());
            child.setTag(mode);
            mRcBtns[i] = child;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick()) {
                        RCFanMode mode = (RCFanMode) v.getTag();
                        // With the drawer visible, a key that isSlidingDrawerBtn rejects only
                        // closes the drawer and sends nothing, while drawer keys such as num3
                        // still act as normal.
                        if (isSlidingDrawerOpen() && !isSlidingDrawerBtn(mode)) {
                            closeSlidingDrawer();
                        }
                        else if (isAction) {
                            pickedModes.add(mode);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                            // The left margin is 0 for the first item and itemPadding (10dp) after
                            // that, so three picks get margins of 0, 10dp and 10dp.
                            params.setMargins(mContain.getChildCount() > 0 ? itemPadding : 0, 0, 0, 0);
                            mContain.addView(ReactorUtils.getRCBtnView(DeviceIRFanActivity.this, mode), params);

                            checkModeSize();
                        }
                        else if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                            writeValue(WifiCmdEnum.IRHmControl, mode.getKey(), NHCPValueType.string);
                        }
                        else {
                            writeValue(WifiCmdEnum.IRControlSelf, mode.getKey(), NHCPValueType.string);
                        }
                    }
                }
            });
        }
    }

    /**
     * Keys that sit in the bottom drawer are the thirteen values listed; every other mode returns
     * false.
     */
    private boolean isSlidingDrawerBtn(RCFanMode mode) {
        switch (mode) {
            case mode:
            case sleep:
            case swingMode:
            case light:
            case num1:
            case num2:
            case num3:
            case num4:
            case num5:
            case num6:
            case num7:
            case num8:
            case num9:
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

    private boolean isSlidingDrawerOpen() {
        return mSlidingDrawer.getVisibility() == View.VISIBLE;
    }

    /**
     * The clear button is shown only while at least one key is picked.
     */
    private void checkModeSize() {
        if (pickedModes.size() > 0) {
            mClearBtn.setVisibility(View.VISIBLE);
        }
        else {
            mClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_ir_fan;
    }

    @Override
    protected void changeState(WifiCmdEnum cmdEnum, Object data) {
        super.changeState(cmdEnum, data);
    }


    @Override
    protected void changeState(WifiCmdEnum cmdEnum, String state) {
        super.changeState(cmdEnum, state);
    }

    @Override
    protected void updateUI() {
        super.updateUI();
    }

    @Override
    protected void refreshOutDevice() {
        super.refreshOutDevice();
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses an open drawer, and only a second press leaves the screen.
        if (isSlidingDrawerOpen()) {
            closeSlidingDrawer();
        }
        else {
            super.onBackPressed();
        }
    }

}
