/*
 * Shows an IR remote keypad for a device and works in one of two modes chosen by a boolean intent
 * extra. In normal mode, each key tap sends that key's code to the device through writeValue,
 * using one of two command types depending on the device type id. In picking mode, taps are not
 * sent; they are collected in pickedModes and shown as a row of key thumbnails, and confirm
 * returns them to the caller. A slide-up number panel is handled in both modes: while it is open,
 * taps on non-digit keys and the back key only close it.
 */
package com.sn.nhui.activity.phone;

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
import com.sn.nhui.def.RCBoxMode;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceIRBoxActivity extends DeviceActivity {

    View mSlidingDrawer, mClearBtn;
    View[] mRcBtns;
    HorizontalScrollView mHorizontalScrollView;
    LinearLayout mContain;
    int itemWidth, itemPadding;
    boolean isAction;
    List<RCBoxMode> pickedModes;

    @Override
    public void initBundle(Intent extras) {
        super.initBundle(extras);
        // Defaults to false, so the screen runs in normal sending mode unless the caller sets the
        // flag.
        isAction = extras.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        if (isAction) {
            mFavImageCheckView.setHide();
        }
        // Starts with the number panel closed; isSlidingDrawerOpen relies on the panel view's
        // visibility.
        closeSlidingDrawer();
    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        view.findViewById(R.id.rc_num_layout).setVisibility(View.INVISIBLE);
        // isAction is read here, so initBundle must already have set it for the picking row, list
        // and buttons to be created; otherwise pickedModes and mContain stay null.
        if (isAction) {
            // Thumbnails are square, itemWidth on each side, with itemPadding between neighbours.
            itemWidth = DensityUtils.dimen2px(getApplicationContext(), R.dimen.rc_btn_width);
            itemPadding = DensityUtils.dp2px(getApplicationContext(), 10);
            pickedModes = new ArrayList<>();
            view.findViewById(R.id.rc_custom).setEnabled(false);
            mHorizontalScrollView = view.findViewById(R.id.horizontalScrollView);
            mContain = view.findViewById(R.id.horizontalScroll_contain);
            view.findViewById(R.id.horizontalScrollView_layout).setVisibility(View.VISIBLE);
            mClearBtn = view.findViewById(R.id.btn_clear);
            mClearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing both the list and the row keeps them the same length, and
                    // checkModeSize then hides the clear button.
                    pickedModes.clear();
                    mContain.removeAllViews();
                    checkModeSize();
                }
            });
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each picked key is returned as its toString form, in tap order and with
                    // repeats kept; an empty pick shows a message and keeps the screen open.
                    if (pickedModes.size() > 0) {
                        Intent intent = new Intent();
                        ArrayList<String> list = new ArrayList<>();
                        for (RCBoxMode mode : pickedModes) {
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
        mSlidingDrawer = view.findViewById(R.id.bottomPanel);
        view.findViewById(R.id.rc_digital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSlidingDrawer();
            }
        });
        view.findViewById(R.id.rc_close_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSlidingDrawer();
            }
        });
        // The layout must hold a view for every RCBoxMode id, or setTag fails on null. The mode is
        // stored as the view's tag so that one listener shape can read it back on click.
        RCBoxMode[] modes = RCBoxMode.values();
        mRcBtns = new View[modes.length];
        int i = 0;
        View mView;
        RCBoxMode mode;
        for (RCBoxMode mRcbtnMode : modes) {
            mode = mRcbtnMode;
            mView = view.findViewById(mode.getId());
            mView.setTag(mode);
            mRcBtns[i] = mView;
            i++;
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canClick()) {
                        RCBoxMode mMode = (RCBoxMode) view.getTag();
                        // While the number panel is open, a digit key acts normally, but any other
                        // key only closes the panel and is not sent or picked.
                        if (isSlidingDrawerOpen() && !isSlidingDrawerBtn(mMode)) {
                            closeSlidingDrawer();
                        } else {
                            if (isAction) {
                                pickedModes.add(mMode);
                                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                                // Only thumbnails after the first get a left margin, so with three
                                // picks the margins are 0, itemPadding, itemPadding.
                                mLayoutParams.setMargins(mContain.getChildCount() > 0 ? itemPadding : 0, 0, 0, 0);
                                mContain.addView(ReactorUtils.getRCBtnView(DeviceIRBoxActivity.this, mMode), mLayoutParams);
                                checkModeSize();
                            } else {
                                // The HM IR panel type is sent IRHmControl and every other type
                                // IRControlSelf, both carrying the key's string key.
                                if (DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())) {
                                    writeValue(WifiCmdEnum.IRHmControl, mMode.getKey(), NHCPValueType.string);
                                } else {
                                    writeValue(WifiCmdEnum.IRControlSelf, mMode.getKey(), NHCPValueType.string);
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    private boolean isSlidingDrawerBtn(RCBoxMode mode) {
        // True only for the ten digit keys num0 to num9, which live on the slide-up panel.
        return mode == RCBoxMode.num0 || mode == RCBoxMode.num1 || mode == RCBoxMode.num2 || mode == RCBoxMode.num3 || mode == RCBoxMode.num4 ||
                mode == RCBoxMode.num5 || mode == RCBoxMode.num6 || mode == RCBoxMode.num7 || mode == RCBoxMode.num8 || mode == RCBoxMode.num9;
    }

    /**
     * 开启
     */
    private void openSlidingDrawer() {
        AnimUtils.showView(getApplicationContext(), mSlidingDrawer, R.anim.bottom_dialog_in);
    }

    /**
     * 关闭
     */
    private void closeSlidingDrawer() {
        AnimUtils.hideView(getApplicationContext(), mSlidingDrawer, R.anim.bottom_dialog_out);
    }

    /**
     * 是否开启
     */
    private boolean isSlidingDrawerOpen() {
        return mSlidingDrawer.getVisibility() == View.VISIBLE;
    }

    private void checkModeSize() {
        // Shows the clear button only while at least one key is picked.
        if (pickedModes.size() > 0) {
            mClearBtn.setVisibility(View.VISIBLE);
        } else {
            mClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_ir_box;
    }

    @Override
    protected void changeState(WifiCmdEnum key, Object value) {
        super.changeState(key, value);
    }

    @Override
    protected void changeState(WifiCmdEnum key, String value) {
        super.changeState(key, value);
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
        // Back first closes an open number panel and leaves the screen only on a second press.
        if (isSlidingDrawerOpen()) {
            closeSlidingDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
