/*
 * Shows an infrared media player remote whose keys either send a command at once or, when the
 * launching intent sets the flag extra, are gathered into a scrolling strip and returned to the
 * caller on confirm. initBundle reads the flag, findDeviceView sets up the picking views when the
 * flag is on and wires every RCPlayerMode key, and initUIData hides the favourite control in
 * picking mode. Key presses are gated only by canClick.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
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
import com.sn.nhui.def.RCPlayerMode;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceIRPlayerActivity extends DeviceActivity {

    /**
     * Picking-mode flag. pickedModes, mContain, mClearBtn and the size fields are only created
     * when it is true, so code that uses them must check it first.
     */
    boolean isAction;

    int     itemWidth;
    int     itemPadding;


    View               mClearBtn;
    HorizontalScrollView mHorizontalScrollView;
    LinearLayout       mContain;


    View[]          mRcBtns;
    /**
     * Picked keys in tap order. Duplicates are kept, and each entry has exactly one view in
     * mContain.
     */
    List<RCPlayerMode> pickedModes;
    View               mSlidingDrawer;

    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        // Must be set before findDeviceView runs, since that method branches on it.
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
    protected void findDeviceView(View view) {
        super.findDeviceView(view);

        if (isAction) {
            itemWidth = DensityUtils.dimen2px(getApplicationContext(), R.dimen.rc_btn_width);
            itemPadding = DensityUtils.dp2px(getApplicationContext(), 10);
            pickedModes = new ArrayList<>();
            // The custom key is disabled while picking, so it cannot be added to the returned
            // list.
            view.findViewById(R.id.rc_custom).setEnabled(false);

            mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
            mContain = (LinearLayout) view.findViewById(R.id.horizontalScroll_contain);
            view.findViewById(R.id.horizontalScrollView_layout).setVisibility(View.VISIBLE);

            mClearBtn = view.findViewById(R.id.btn_clear);
            mClearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the list and the strip together keeps them in step, and
                    // checkModeSize then hides the clear button.
                    pickedModes.clear();
                    mContain.removeAllViews();
                    checkModeSize();
                }
            });
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming with nothing picked shows a toast and keeps the screen open
                    // instead of returning an empty list.
                    if (pickedModes.size() > 0) {
                        Intent data = new Intent();
                        ArrayList<String> list = new ArrayList<>();
                        for (RCPlayerMode rctvMode : pickedModes) {
                            // Modes are returned by enum name in pick order with RESULT_OK.
                            list.add(rctvMode.toString());
                        }
                        data.putStringArrayListExtra(IntentKey.list.getKey(), list);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        showToastMsg(R.string.reactor_none_rc);
                    }
                }
            });
        }

        mSlidingDrawer = view.findViewById(R.id.bottomPanel);

        RCPlayerMode[] arrays = RCPlayerMode.values();
        int iLength = arrays.length;
        mRcBtns = new View[iLength];
        for (int i = 0; i < iLength; i++) {

            RCPlayerMode mode = arrays[i];
            // Every RCPlayerMode value needs a view with its getId in this layout. The tag carries
            // the mode to the shared listener code.
            View child = view.findViewById(mode.getId());
            child.setTag(mode);
            mRcBtns[i] = child;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick()) {
                        RCPlayerMode mode = (RCPlayerMode) v.getTag();
                        if (isAction) {
                            pickedModes.add(mode);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                            // The first strip item gets no left margin and later ones get
                            // itemPadding, so the gaps fall only between the buttons.
                            params.setMargins(mContain.getChildCount() > 0 ? itemPadding : 0, 0, 0, 0);
                            mContain.addView(ReactorUtils.getRCBtnView(DeviceIRPlayerActivity.this, mode), params);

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


    private void checkModeSize() {
        // The clear button is visible only while the pick list is non-empty.
        if (pickedModes.size() > 0) {
            mClearBtn.setVisibility(View.VISIBLE);
        } else {
            mClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_ir_player;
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

}
