/*
 * Edits an infrared "custom key" shortcut for a TV, set-top box or IPTV device, which holds a list
 * of display names and an ordered list of remote-key modes. initBundle reads the device and an
 * optional existing ShortCut from IntentManager, then initUIData loads their names and modes
 * through initData and draws both lists. The pick button opens the device's remote screen for
 * request 255, and its result replaces the mode list that matches the device subtype. Confirm
 * turns the modes into write events with 200 ms pauses between them and returns a new ShortCut
 * through UIDataManager.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.titlebar.TitleBar;
import com.sn.framework.utils.DensityUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.ViewAddDialog;
import com.sn.nh.gen.CmdTypeEnum;
import com.sn.nh.gen.LinkageWait;
import com.sn.nh.gen.NHCPActionType;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.gen.ShortCut;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceIRTVCustomKeyNameAdapter;
import com.sn.nhui.def.RCDvDMode;
import com.sn.nhui.def.RCSTBMode;
import com.sn.nhui.def.RCTVMode;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
import com.sn.nhui.manager.UIDataManager;
import com.sn.nhui.utils.TextUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 添加自定义场景的模式选择
 */
public class DeviceIRTVCustomKeyActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener{
	/**
	 * Name-entry dialog. It is built once in initEditDialog, reused for every add, and destroyed
	 * in removeListener.
	 */
	private ViewAddDialog mEditDialog;
	private EditText mDialogEdit;

	/**
	 * Resolved from IntentManager under mKey. It supplies the subtype and the device id written
	 * into every event.
	 */
	OutDevice outDevice;
	/**
	 * Both keys are kept so that removeKey can later drop their IntentManager entries.
	 */
	String mKey;
	/**
	 * Chooses which one of the three mode lists is active. It stays null when no device was
	 * passed; then picking and drawing do nothing, and confirm always reports that no mode is
	 * chosen.
	 */
	DevSubTypeEnum devSubTypeEnum;
	/**
	 * There is one list per subtype family: IRTv/IRTvHm, IRSTB/IRSTBHm and IRIptvHm. Only the list
	 * matching devSubTypeEnum is read or written.
	 */
	List<RCTVMode> modeList = new ArrayList<>();
	List<RCSTBMode> modeStbList = new ArrayList<>();
	List<RCDvDMode> modeDvdList = new ArrayList<>();

	/**
	 * The adapter holds this same list. New names are appended and duplicates are not checked.
	 */
	List<String> nameList = new ArrayList<>();
	View mListLayout;
	ListView mListView;
	DeviceIRTVCustomKeyNameAdapter mAdapter;
	LinearLayout linearLayout;
	/**
	 * itemWidth is the square size of each mode button in px. padding is a 10 dp left gap placed
	 * before every button except the first.
	 */
	int itemWidth,padding;
	String mNid;
	/**
	 * Set by adding or removing a name and by a pick result. When true, the back button asks
	 * before discarding.
	 */
	boolean isChange = false;
	/**
	 * The shortcut being edited, or null for a new one. Its id is copied into the result.
	 */
	ShortCut mShortCut;
	String mKey2;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 255 is the request code that toPick uses for every subtype.
		if (requestCode == 255) {
			if (resultCode == RESULT_OK) {
				// select key
				ArrayList<String> list = data.getStringArrayListExtra(IntentKey.list.getKey());
				// A null list or an unmatched subtype leaves the modes and isChange untouched.
				if (list != null && devSubTypeEnum != null) {
					if (DevSubTypeEnum.IRTv == devSubTypeEnum || DevSubTypeEnum.IRTvHm == devSubTypeEnum) {
						// The returned selection replaces the current one rather than extending
						// it.
						modeList.clear();
						for (String modeName : list) {
							modeList.add(RCTVMode.valueOf(modeName));
						}
					} else if (DevSubTypeEnum.IRSTB == devSubTypeEnum || DevSubTypeEnum.IRSTBHm == devSubTypeEnum) {
						modeStbList.clear();
						for (String modeName : list) {
							modeStbList.add(RCSTBMode.valueOf(modeName));
						}
					} else if (DevSubTypeEnum.IRIptvHm == devSubTypeEnum) {
						modeDvdList.clear();
						for (String modeName : list) {
							modeDvdList.add(RCDvDMode.valueOf(modeName));
						}
					}
					isChange = true;
					updateModeData();
				}
			}
		}
	}

	/**
	 * checkNameSize reads the adapter's count, so it must run after the refresh.
	 */
	private void updateNameData(){
		mAdapter.refreshData(nameList);
		checkNameSize();
	}

	private LinearLayout.LayoutParams getModeLayoutParams(int padding){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		params.setMargins(padding, 0, 0, 0);
		return params;
	}

	/**
	 * Rebuilds the buttons from scratch. The first child gets a zero margin because the layout is
	 * empty at that point; for three modes the margins are 0, padding, padding.
	 */
	private void updateModeData(){
		if (linearLayout != null && devSubTypeEnum != null) {
			if (devSubTypeEnum == DevSubTypeEnum.IRTv || devSubTypeEnum == DevSubTypeEnum.IRTvHm) {
				if (modeList != null) {
					linearLayout.removeAllViews();
					for (RCTVMode bean : modeList) {
						linearLayout.addView(ReactorUtils.getRCBtnView(this, bean), getModeLayoutParams(linearLayout.getChildCount()>0?padding:0));
					}
				}
			} else if (devSubTypeEnum == DevSubTypeEnum.IRSTB || devSubTypeEnum == DevSubTypeEnum.IRSTBHm) {
				if (modeStbList != null) {
					linearLayout.removeAllViews();
					for (RCSTBMode bean : modeStbList) {
						linearLayout.addView(ReactorUtils.getRCBtnView(this, bean), getModeLayoutParams(linearLayout.getChildCount()>0?padding:0));
					}
				}
			} else if (devSubTypeEnum == DevSubTypeEnum.IRIptvHm) {
				if (modeDvdList != null) {
					linearLayout.removeAllViews();
					for (RCDvDMode bean : modeDvdList) {
						linearLayout.addView(ReactorUtils.getRCBtnView(this, bean), getModeLayoutParams(linearLayout.getChildCount()>0?padding:0));
					}
				}
			}
		}
	}

	@Override
	protected void initViewsWithoutTitleBar() {
		mListLayout = findViewById(R.id.layout_listView);
		mListView = findViewById(R.id.listView);
		linearLayout = findViewById(R.id.horizontalScroll_contain);
		// The adapter is given nameList itself, so removing from the list and refreshing keeps
		// both in step.
		mAdapter = new DeviceIRTVCustomKeyNameAdapter(this, nameList);
		mAdapter.setOnItemListener(new OnItemListener(){

			@Override
			public void OnItemClick(View view, int position, Object data) {
				nameList.remove(position);
				isChange = true;
				updateNameData();
			}
		});
		mListView.setAdapter(mAdapter);
		initEditDialog();
		findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPick();
			}
		});
		findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the text left over from the previous entry before the dialog is reused.
				mDialogEdit.setText(null);
				DialogUtils.showDialog(mEditDialog);
			}
		});
		getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
			@Override
			public void onLeftBtnClick(View view) {
				// The prompt's right button discards and finishes; its left button only dismisses,
				// leaving the user on this screen.
				if (isChange) {
					showPromptDialog(getString(R.string.prompt_nosave));
				} else {
					finish();
				}
			}
		});
		getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names are checked before modes, so with both empty only the name toast is shown.
				if (nameList.size() == 0) {
					showToastMsg(R.string.toast_custom_key_name_null);
				} else {
					List<String> keys = getKeys();
					if (keys.size() == 0) {
						showToastMsg(R.string.toast_custom_key_mode_null);
					} else {
						// write 200ms delay
						String id = outDevice.getId();
						List<NHLinkageEvent> list = new ArrayList<>();
						int length = keys.size();
						for (int i = 0; i < length; i++) {
							String key = keys.get(i);
							// Each write targets this device with the IRControlSelf oid and the
							// mode's key string as its value.
							NHLinkageEvent event = new NHLinkageEvent(
									NHCPActionType.write,
									NHCPValueType.string,
									CmdTypeEnum.device,
									id,
									WifiCmdEnum.IRControlSelf.getOid(),
									key,
									LinkageWait.wait
							);
							list.add(event);
							if (i != length-1) {
								list.add(Extra_UIKt.pause2LinkageAction(200));
							}
						}

						JSONArray jsonArray = new JSONArray();
						for (String name : nameList) {
							jsonArray.put(name);
						}

						ShortCut shortCut = new ShortCut();
						shortCut.setLinked(list.toArray(new NHLinkageEvent[list.size()]));
						shortCut.setNameList(jsonArray);
						// Keeping the old id lets the caller tell an edit from a new shortcut.
						if (mShortCut != null) {
							shortCut.setId(mShortCut.getId());
						}

						Intent intent = new Intent();
						// The shortcut goes into UIDataManager, and the extra carries the value
						// that putValue returns.
						intent.putExtra(IntentKey.data.getKey(), UIDataManager.getInstance().putValue(shortCut));
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
		setPromptListener(new PromptDialog.onPromPtClick() {
			@Override
			public void onPromPtLeftBtnClick(Dialog dialog, Object data) {
				dialog.dismiss();
			}
			@Override
			public void onPromPtRightBtnClick(Dialog dialog, Object data) {
				dialog.dismiss();
				finish();
			}
		});
	}

	@Override
	public void initBundle(Intent intent) {
		// These are lookup keys into IntentManager's store, not the objects themselves.
		mKey = intent.getStringExtra(IntentKey.data.getKey());
		mKey2 = intent.getStringExtra(IntentKey.data2.getKey());

		outDevice = (OutDevice) IntentManager.getInstance().getValue(mKey);
		mShortCut =(ShortCut)  IntentManager.getInstance().getValue(mKey2);
		mNid = intent.getStringExtra(IntentKey.id.getKey());
		if (outDevice!=null) {
			// The subtype comes from both the type id and the function type, and it drives every
			// branch below.
			devSubTypeEnum = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(), outDevice.getFunctionType());
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_device_ir_tv_custom_key;
	}

	@Override
	public void initUIData() {
		getTitleBar().setTitleTag(R.string.custom_key);

		itemWidth = DensityUtils.dimen2px(getApplicationContext(), R.dimen.rc_btn_width);
		padding = DensityUtils.dp2px(getApplicationContext(),10f);
		
		// initData must fill the lists before the two update calls draw them.
		initData();
		updateNameData();
		updateModeData();
	}

	/**
	 * Maps the active mode list to its key strings in selection order. An unmatched subtype gives
	 * an empty list.
	 */
	private List<String> getKeys(){
		List<String> list = new ArrayList<>();
		if (DevSubTypeEnum.IRTv == devSubTypeEnum || DevSubTypeEnum.IRTvHm == devSubTypeEnum) {
			if (modeList != null) {
				for (RCTVMode bean : modeList) {
					list.add(bean.getKey());
				}
			}
		} else if (DevSubTypeEnum.IRSTB == devSubTypeEnum || DevSubTypeEnum.IRSTBHm == devSubTypeEnum) {
			if (modeStbList != null) {
				for (RCSTBMode bean : modeStbList) {
					list.add(bean.getKey());
				}
			}
		} else if (DevSubTypeEnum.IRIptvHm == devSubTypeEnum) {
			if (modeDvdList != null) {
				for (RCDvDMode bean : modeDvdList) {
					list.add(bean.getKey());
				}
			}
			
		}
		return list;
	}

	/**
	 * Only write actions are read, so the pause events between writes are skipped. Values that
	 * getValue cannot match are dropped. Names are appended, so this relies on being called once
	 * on an empty list.
	 */
	private void initData(){
		if (mShortCut != null) {
			// Assumes the stored name list is a JSONArray; the cast fails otherwise.
			JSONArray array = (JSONArray) mShortCut.getNameList();
			nameList.addAll(TextUtils.getIRTVCustomNameList(array));
			NHLinkageEvent[] actions = mShortCut.getLinked();
			if (actions != null) {
				for (NHLinkageEvent action : actions) {
					if (action != null) {
						if (action.getAction() == NHCPActionType.write) {
							if (devSubTypeEnum == DevSubTypeEnum.IRTv || devSubTypeEnum == DevSubTypeEnum.IRTvHm) {
								RCTVMode bean = RCTVMode.getValue(action.getValue());
								if (bean != null) {
									modeList.add(bean);
								}
							} else if (devSubTypeEnum == DevSubTypeEnum.IRSTB || devSubTypeEnum == DevSubTypeEnum.IRSTBHm) {
								RCSTBMode bean = RCSTBMode.getValue(action.getValue());
								if (bean != null) {
									modeStbList.add(bean);
								}
							} else if (devSubTypeEnum == DevSubTypeEnum.IRIptvHm) {
								RCDvDMode bean = RCDvDMode.getValue(action.getValue());
								if (bean != null) {
									modeDvdList.add(bean);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Hides the whole list container, not just the ListView, when no names remain.
	 */
	private void checkNameSize(){
		if (mAdapter.getCount() > 0) {
			mListLayout.setVisibility(View.VISIBLE);
		} else {
			mListLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void addListener() {
	}

	@Override
	public void removeListener() {
		DialogUtils.destroyDialog(mEditDialog);
	}

	/**
	 * 进入选择界面
	 */
	private void toPick(){
		// Opens the remote screen for the device family, passing the device through IntentManager
		// together with mNid and a true flag. For other subtypes nothing is started.
		if (devSubTypeEnum == DevSubTypeEnum.IRTv || devSubTypeEnum == DevSubTypeEnum.IRTvHm) {
			Intent intent = new Intent(this, DeviceIRTVActivity.class);
			IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
			intent.putExtra(IntentKey.id.getKey(), mNid);
			intent.putExtra(IntentKey.flag.getKey(), true);
			startActivityForResult(intent, 255);
		} else if (devSubTypeEnum == DevSubTypeEnum.IRSTB || devSubTypeEnum == DevSubTypeEnum.IRSTBHm) {
			Intent intent = new Intent(this, DeviceIRSTBActivity.class);
			IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
			intent.putExtra(IntentKey.id.getKey(), mNid);
			intent.putExtra(IntentKey.flag.getKey(), true);
			startActivityForResult(intent, 255);
		} else if (devSubTypeEnum == DevSubTypeEnum.IRIptvHm) {
			Intent intent = new Intent(this, DeviceIRDvDActivity.class);
			IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
			intent.putExtra(IntentKey.id.getKey(), mNid);
			intent.putExtra(IntentKey.flag.getKey(), true);
			startActivityForResult(intent, 255);
		}
	}

	@Override
	public void removeKey() {
		// Drops both entries read in initBundle.
		IntentManager.getInstance().removeValue(mKey);
		IntentManager.getInstance().removeValue(mKey2);
	}

	/**
	 * 初始化编辑对话框
	 */
	private void initEditDialog(){
		// The inflated edit view is added into the dialog's body, and mDialogEdit keeps a handle
		// on its field for reading input.
		mEditDialog = new ViewAddDialog(DeviceIRTVCustomKeyActivity.this, R.style.DefaultDialogStyle);
		View view = LayoutInflater.from(DeviceIRTVCustomKeyActivity.this).inflate(R.layout.layout_a_edit, null);
		mDialogEdit = (EditText) view.findViewById(R.id.edit_content);
		mDialogEdit.setHint(R.string.please_input_name);
		mEditDialog.addView(view);
		mEditDialog.setTitle(R.string.please_input_name);
		mEditDialog.setOnClickListener(new ViewAddDialog.OnViewAddDialogBtnOnClickListener() {

			@Override
			public void onRightBtnClick(Dialog dialog, View view, Object obj) {
				String name = mDialogEdit.getText().toString();
				// An empty entry shows a toast and leaves the dialog open for another try.
				if (StringUtils.isEmpty(name)) {
					showToastMsg(R.string.please_input_name);
				} else {
					// The name is appended at the end, and the dialog closes only after a
					// successful add.
					nameList.add(name);
					isChange = true;
					updateNameData();
					dialog.dismiss();
				}
			}
			@Override
			public void onLeftBtnClick(Dialog dialog, View view, Object obj) {
				dialog.dismiss();
			}
		});
	}

}
