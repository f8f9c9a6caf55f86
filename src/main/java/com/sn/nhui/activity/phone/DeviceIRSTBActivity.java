/*
 * Drives a remote-control button screen for a device in one of two modes chosen by the boolean
 * flag extra. In picking mode each button tap adds that button's mode to an ordered list shown as
 * a horizontal strip, and confirm returns the list to the caller as strings. Otherwise a tap sends
 * the button's key to the device through writeValue, with the command chosen by the device type. A
 * bottom panel holding the number keys slides in and out, and its visibility gates what other taps
 * and the back key do. Shortcuts read from outDevice fill a list dialog, and picking one sends
 * that shortcut's id.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.AnimUtils;
import com.sn.framework.utils.DensityUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.ShortCut;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.def.RCSTBMode;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
import com.sn.nhui.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DeviceIRSTBActivity extends DeviceActivity {

	/**
	 * Bottom number panel; its visibility is the only record of whether it is open.
	 */
	View mSlidingDrawer;
	/**
	 * Indexed like RCSTBMode.values(), each view tagged with its own mode.
	 */
	View[] mRcBtns;
	
	ListItemDialog mCustomDialog;
	
	/**
	 * True when the intent carried the flag extra (default false); findDeviceView and the button
	 * handlers branch on it, so it must be read before the views are wired.
	 */
	boolean isAction;
	
	public void initBundle(Intent bundle){
		super.initBundle(bundle);
		isAction = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
	}
	
	public void initUIData(){
		super.initUIData();
		if(isAction){
			// In picking mode mFavImageCheckView is hidden.
			mFavImageCheckView.setHide();
		}
		// The screen always starts with the number panel hidden.
		closeSlidingDrawer();
	}
	
	/**
	 * One entry per tap in tap order, duplicates included; kept in step with the child views of
	 * mContain.
	 */
	List<com.sn.nhui.def.RCSTBMode> pickedModes;
	HorizontalScrollView mHorizontalScrollView;
	LinearLayout mContain;
	View mClearBtn;
	/**
	 * itemWidth sets both width and height of each picked-button view; itemPadding is the left gap
	 * between neighbours.
	 */
	int itemWidth, itemPadding;
	
	protected void findDeviceView(View view) {
		super.findDeviceView(view);
		if (isAction) { // 自定义
			itemWidth = DensityUtils.dimen2px(getApplicationContext(), R.dimen.rc_btn_width);
			itemPadding = DensityUtils.dp2px(getApplicationContext(), 10);
			pickedModes = new ArrayList<>();
			// In picking mode the custom-shortcut button is disabled, so the shortcut dialog is
			// never used.
			view.findViewById(R.id.rc_custom).setEnabled(false);
			mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
			mContain = (LinearLayout) view.findViewById(R.id.horizontalScroll_contain);
			view.findViewById(R.id.horizontalScrollView_layout).setVisibility(View.VISIBLE);
			mClearBtn = view.findViewById(R.id.btn_clear);
			mClearBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// List and strip are cleared together so they stay aligned, then checkModeSize
					// hides the clear button.
					pickedModes.clear();
					mContain.removeAllViews();
					checkModeSize();
				}
			});
			view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With nothing picked a toast is shown and the screen stays open.
					if(pickedModes.size()>0){
						Intent resultIntent = new Intent();
						ArrayList<String> saveList = new ArrayList<String>();
						for(com.sn.nhui.def.RCSTBMode mode : pickedModes){
							// Each mode is stored by toString, so the caller gets names such as
							// num5 under the list key.
							saveList.add(mode.toString());
						}
						resultIntent.putStringArrayListExtra(IntentKey.list.getKey(), saveList);
						setResult(RESULT_OK, resultIntent);
						finish();
					}else{
						showToastMsg(R.string.reactor_none_rc);
					}
				}
			});
		} else {
			// Created before the listener below so mCustomDialog exists by the time it can be
			// clicked.
			createCustomDialog();
			view.findViewById(R.id.rc_custom).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A null or empty shortcut list shows a toast instead of an empty dialog.
					if(mShortCutList!=null && mShortCutList.size()!=0){
						DialogUtils.showDialog(mCustomDialog);
					}else{
						showToastMsg(R.string.toast_custom_key_none);
					}
				}
			});
		}
		mSlidingDrawer = view.findViewById(R.id.bottomPanel);
		view.findViewById(R.id.rc_digital).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openSlidingDrawer();
			}
		});
		view.findViewById(R.id.rc_close_num).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSlidingDrawer();
			}
		});
		// Every RCSTBMode constant supplies its own view id through getId, so the layout must hold
		// one view per constant.
		com.sn.nhui.def.RCSTBMode[] modes = com.sn.nhui.def.RCSTBMode.values();
		mRcBtns = new View[modes.length];
		for (int i = 0; i < mRcBtns.length; i++) {
			com.sn.nhui.def.RCSTBMode mode = modes[i];
			View btn = view.findViewById(mode.getId());
			btn.setTag(mode);
			mRcBtns[i] = btn;
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(canClick()){
						com.sn.nhui.def.RCSTBMode m = (com.sn.nhui.def.RCSTBMode) v.getTag();
						// While the panel is open, a tap on any key outside it only closes the
						// panel and sends or picks nothing; with the panel open, tapping num5 goes
						// on to be sent, while any key outside the number group closes it.
						if (isSlidingDrawerOpen() && !isSlidingDrawerBtn(m)) {
							closeSlidingDrawer();
						} else {
							if(isAction){
								pickedModes.add(m);
								LayoutParams layoutParams = new LayoutParams(itemWidth, itemWidth);
								// Only items after the first get itemPadding as a left margin, so
								// gaps appear between items and not before the first.
								layoutParams.setMargins(mContain.getChildCount()>0 ? itemPadding : 0, 0, 0, 0);
								mContain.addView(ReactorUtils.getRCBtnView(DeviceIRSTBActivity.this, m), layoutParams);
								checkModeSize();
							}else{
								// Same key, different command: the HM IR panel type uses
								// IRHmControl, every other type IRControlSelf.
								if(DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())){
									writeValue(WifiCmdEnum.IRHmControl, m.getKey(), NHCPValueType.string);
								}else{
									writeValue(WifiCmdEnum.IRControlSelf, m.getKey(), NHCPValueType.string);
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * True for num0 to num9 and num, the keys that stay usable while the number panel is open.
	 */
	private boolean isSlidingDrawerBtn(com.sn.nhui.def.RCSTBMode m) {
		switch (m) {
		case num0:
		case num1:
		case num2:
		case num3:
		case num4:
		case num5:
		case num6:
		case num7:
		case num8:
		case num9:
		case num:
			return true;
		default:
			break;
		}
		return false;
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
	 * Shows the clear button only while at least one mode is picked.
	 */
	private void checkModeSize(){
		if(pickedModes.size() > 0){
			mClearBtn.setVisibility(View.VISIBLE);
		}else{
			mClearBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getDeviceLayoutId() {
		return R.layout.layout_device_ir_stb;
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
		// The shortcut list and dialog are rebuilt each time the device is refreshed.
		refreshCustom();
	}
	
	ArrayList<ShortCut> mShortCutList;
	/**
	 * The same list object is reused and cleared, and item i of customs is built from shortcut i,
	 * so a dialog position indexes mShortCutList directly.
	 */
	private void refreshCustom(){
		if(mShortCutList==null){
			mShortCutList = new ArrayList<>();
		}else{
			mShortCutList.clear();
		}
		List<String> customs = new ArrayList<>();
		if(outDevice.getShortCutList()!=null){
			for(ShortCut shortCutInfo : outDevice.getShortCutList()){
				mShortCutList.add(shortCutInfo);
				customs.add(TextUtils.getIRTVCustomName(TextUtils.getIRTVCustomNameList((JSONArray) shortCutInfo.getNameList())));
			}
		}
		mCustomDialog.refresh(customs);
	}
	
	private void createCustomDialog(){
		// Starts with no items; refreshCustom fills it at the end of this method.
		mCustomDialog = DialogUtils.createListItemDialog(this, new ArrayList<String>(), new OnItemListener() {
			@Override
			public void OnItemClick(View view, int position, Object obj) {
				// position matches the order in which refreshCustom added shortcuts.
				ShortCut info = mShortCutList.get(position);
				if (mService != null && mService != null) {
					if(DBConstants.Companion.getDEV_TYPE_HM_IR_PANEL_ID().equals(outDevice.getDevTypeId())){
						// The device type picks IRControlHmShutCut or IRControlShutCut; the value
						// sent is the shortcut id.
						writeValue(WifiCmdEnum.IRControlHmShutCut, info.getId(), NHCPValueType.string);
					}else{
						writeValue(WifiCmdEnum.IRControlShutCut, info.getId(), NHCPValueType.string);
					}
				}
				// The dialog closes after every pick, whether or not a command was written.
				DialogUtils.dismissDialog(mCustomDialog);
			}
		});
		refreshCustom();
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open number panel; only a second press leaves the screen.
		if (isSlidingDrawerOpen()) {
			closeSlidingDrawer();
		} else {
			super.onBackPressed();
		}
	}
	
}
