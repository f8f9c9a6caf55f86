/*
 * Lets the user build or edit a watch target from a chosen driver operation, a unit label in three
 * languages, an on/off show-value switch and a list of display-map items. initBundle reads the
 * existing target and out device from IntentManager by key, and initUIData loads the driver
 * operations and fills the widgets. Map items are added or edited in AlarmEditMapActivity and come
 * back in onActivityResult under request code 255, passed as UIDataManager keys. Save builds a
 * fresh NHWatchTarget, stores it in UIDataManager under the data key, returns it with the incoming
 * position as RESULT_OK and finishes.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.ColorUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.nh.gen.NHCPActionType;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHLinkageDriver;
import com.sn.nh.gen.NHLinkageDriverOperationInfo;
import com.sn.nh.gen.NHNoticeDisplayItem;
import com.sn.nh.gen.NHWatchTarget;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.AlarmMapListAdapter;
import com.sn.nhui.manager.UIDataManager;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.widget.LanguageDialog;

import java.util.ArrayList;
import java.util.List;

public class AlarmEditCmdActivity extends BaseRxTitleBarActivity
		implements IntentManager.IRemoveIntentkeyListener {

	EditText mEditText;
	TextView mCmdTextView;

	ImageView mValueOpenRb;
	ImageView mValueCloseRb;
	/**
	 * Id passed to getLinkageDriver together with mOutDevice to load the operations offered in the
	 * command dialog.
	 */
	String mNid;
	NHWatchTarget mWatchTarget;
	OutDevice mOutDevice;
	NHLinkageDriver mDriver;
	ListItemDialog mValueDialog;
	LanguageDialog mLanguageDialog;
	/**
	 * Parallel to the dialog's label list: both skip null operations, so a dialog row index is
	 * also an index into this list.
	 */
	List<NHLinkageDriverOperationInfo> mValues;
	/**
	 * Unit label for all three languages, created in initUIData. The text watcher updates only the
	 * current locale's entry, while the language dialog updates all three.
	 */
	NHLabelText labelText;

	ListView mListView;
	View mListViewLayout;
	List<NHNoticeDisplayItem> mData;
	AlarmMapListAdapter mAdapter;
	/**
	 * Position sent by the caller (-1 when absent), returned unchanged with the saved target.
	 */
	int mPosition;
	/**
	 * Keys into IntentManager for the passed-in objects, released in removeKey.
	 */
	String mKey;
	String mKey2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 255 matches the request code used in toEditItem.
		if (requestCode == 255) {
			if (resultCode == RESULT_OK) {
				// The edited item arrives as a key into UIDataManager, not as a parcel, and is
				// removed once it has been stored in the list.
				String key = data.getStringExtra(IntentKey.data.getKey());
				NHNoticeDisplayItem value = (NHNoticeDisplayItem) UIDataManager.getInstance().getObj(key);
				// -1 means the child screen added a new item, and updateItem appends it.
				int position = data.getIntExtra(IntentKey.position.getKey(), -1);
				updateItem(position, value);

				UIDataManager.getInstance().removeValue(key);
			}
		}
	}

	@Override
	public void initBundle(Intent intent) {
		mNid = intent.getStringExtra(IntentKey.id.getKey());
		mPosition = intent.getIntExtra(IntentKey.position.getKey(), -1);
		if (intent.hasExtra(IntentKey.data.getKey())) {
			mKey = intent.getStringExtra(IntentKey.data.getKey());
			// A non-null target switches the screen to edit mode: it sets the "edit" title and
			// makes initUIData call updateUI.
			mWatchTarget = (NHWatchTarget) IntentManager.getInstance().getValue(mKey);
		}

		if (intent.hasExtra(IntentKey.value.getKey())) {
			mKey2 = intent.getStringExtra(IntentKey.value.getKey());
			mOutDevice = (OutDevice) IntentManager.getInstance().getValue(mKey2);
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_alarm_cmd;
	}

	@Override
	protected void initViewsWithoutTitleBar() {
		mEditText = findViewById(R.id.edit_unit);
		mCmdTextView = findViewById(R.id.text_cmd);
		mValueCloseRb = findViewById(R.id.rb_open_0);
		mValueOpenRb = findViewById(R.id.rb_open_1);

		mValueOpenRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkValueOpen();
			}
		});
		mValueCloseRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkValueClose();
			}
		});
		mListView = findViewById(R.id.listView);
		mListViewLayout = findViewById(R.id.listView_layout);

		if (mWatchTarget != null) {
			getTitleBar().setTitleTag(getString(R.string.edit_s, getString(R.string.alarm_watch_tag_map)));
		} else {
			getTitleBar().setTitleTag(getString(R.string.add_s, getString(R.string.alarm_watch_tag_map)));
		}

		getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a bound service the save button does nothing.
				if (mService != null) {
					NHLinkageDriverOperationInfo driver = getDriver();
					// A label and oid must come from either a newly picked operation or the edited
					// target, and at least one map item is required.
					if (driver == null && mWatchTarget == null) {
						showToastMsg(R.string.toast_select_watch);
					} else if (mData.size() == 0) {
						showToastMsg(R.string.toast_select_map);
					} else {
						NHNoticeDisplayItem[] maps = mData
								.toArray(new NHNoticeDisplayItem[mData.size()]);
						NHWatchTarget target = new NHWatchTarget();
						// A newly picked operation overrides the edited target's label and oid.
						if (driver != null) {
							target.getLabel().setValue(driver.getOpName());
							target.setOid(driver.getOid());
						} else {
							if (mWatchTarget != null) {
								target.getLabel().setValue(mWatchTarget.getLabel().getValue());
								target.setOid(mWatchTarget.getOid());
							}
						}
						target.setAction(NHCPActionType.read);
						// The target shares the labelText instance itself, not a copy.
						target.setUnit(labelText);

						target.setDisplayMap(maps);
						// Stored as "1" or "0"; updateUI reads it back by comparing with "1".
						target.setShowVal(isValueOpen() ? "1" : "0");
						Intent intent = new Intent();
						UIDataManager.getInstance().putValue(intent, IntentKey.data.getKey(), target);
						intent.putExtra(IntentKey.position.getKey(), mPosition);
						setResult(RESULT_OK, intent);

						finish();
					}
				}
			}
		});

		mData = new ArrayList<>();
		mAdapter = new AlarmMapListAdapter(this, mData);
		mAdapter.setEdit(true);
		mListView.setAdapter(mAdapter);

		mAdapter.setOnItemListener(new OnItemListener() {

			@Override
			public void OnItemClick(View v, int position, Object data) {
				NHNoticeDisplayItem item = (NHNoticeDisplayItem) data;
				// The delete button removes the row by position, while tapping the row opens it
				// for editing at that position.
				if (v.getId() == R.id.item_delete) {
					mData.remove(position);
					mAdapter.refreshData(mData);
					checkSize();
				} else if (v.getId() == R.id.item_layout) {
					toEditItem(position, item);
				}
			}
		});

		findViewById(R.id.item_cmd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(mValueDialog);
			}
		});
		findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toEditItem(-1, null);
			}
		});
		findViewById(R.id.btn_unit_language).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLanguageDialog.setStr(labelText);
				mLanguageDialog.showDialog();
			}
		});
	}

	/**
	 * 准备跳转
	 */
	private void toEditItem(int position, NHNoticeDisplayItem action) {
		// Position -1 opens an empty editor; for an existing row the item is handed over through
		// IntentManager.
		Intent intent = new Intent(this, AlarmEditMapActivity.class);
		intent.putExtra(IntentKey.position.getKey(), position);
		if (position != -1) {
			IntentManager.putValue(intent, IntentKey.data.getKey(), action);
		}
		startActivityForResult(intent, 255);
	}

	/**
	 * Replaces the map list with the target's items and copies each unit language into the
	 * existing labelText, so labelText must be created before this runs.
	 */
	private void updateUI(NHWatchTarget target) {
		mData.clear();
		if (target.getDisplayMap() != null) {
			for (NHNoticeDisplayItem map : target.getDisplayMap()) {
				mData.add(map);
			}
		}
		mAdapter.refreshData(mData);
		checkSize();

		if (target.getUnit() != null) {
			labelText.getEnUS().setValue(target.getUnit().getEnUS().getValue());
			labelText.getZhCN().setValue(target.getUnit().getZhCN().getValue());
			labelText.getZhTW().setValue(target.getUnit().getZhTW().getValue());

		}
		if ("1".equals(target.getShowVal())) {
			checkValueOpen();
		} else {
			checkValueClose();
		}

		// Shows the label but sets no tag, so getDriver stays null until an operation is picked,
		// and save then falls back to mWatchTarget.
		if (target.getLabel() != null) {
			mCmdTextView
					.setText(LableUtils.getLableText(getApplicationContext(),
							target.getLabel().getValue()));
		}
	}

	/**
	 * The picked operation is kept as the text view's tag; null until setDriver runs.
	 */
	private NHLinkageDriverOperationInfo getDriver() {
		return (NHLinkageDriverOperationInfo) mCmdTextView.getTag();
	}

	private void setDriver(NHLinkageDriverOperationInfo value) {
		mCmdTextView.setTag(value);
		mCmdTextView.setText(LableUtils.getLableText(getApplicationContext(), value.getOpName()));
	}

	/**
	 * The two image views act as a radio pair through their selected state.
	 */
	private void checkValueOpen() {
		mValueOpenRb.setSelected(true);
		mValueCloseRb.setSelected(false);
	}

	private void checkValueClose() {
		mValueOpenRb.setSelected(false);
		mValueCloseRb.setSelected(true);
	}

	private boolean isValueOpen() {
		return mValueOpenRb.isSelected();
	}

	/**
	 * Hides the list container when the adapter is empty, for example after the last row is
	 * deleted.
	 */
	private void checkSize() {
		if (mAdapter.getCount() > 0) {
			mListViewLayout.setVisibility(View.VISIBLE);
		} else {
			mListViewLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initUIData() {
		int color = getResources().getColor(R.color.ui_blue);
		mValueCloseRb
				.setBackground(ColorUtils.getColorCircleSelectedDrawable(getApplicationContext(), 0, color));
		mValueOpenRb
				.setBackground(ColorUtils.getColorCircleSelectedDrawable(getApplicationContext(), 0, color));
		// Must be created before updateUI, which writes the target's unit into this object.
		labelText = new NHLabelText();
		// Defaults to "closed"; updateUI overrides it from the target's showVal.
		checkValueClose();

		if (mWatchTarget != null) {
			updateUI(mWatchTarget);
		}

		if (mService != null) {
			// If the service is missing, mDriver stays null and the command dialog opens with no
			// rows.
			mDriver = mService.getLinkageDriver(mNid, mOutDevice, true, false, false);
		}

		createValueDialog();
		// Runs before the watcher is attached, so filling the initial text does not write back
		// into labelText.
		mEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));
		mLanguageDialog = new LanguageDialog(this);
		mLanguageDialog.setStr(labelText);
		mLanguageDialog.setTitle(getString(R.string.more_language));
		mLanguageDialog.setListener(new LanguageDialog.ILanguageClickListener() {

			@Override
			public void onRightClick(String valueZh, String valueZhTw, String valueEn) {
				labelText.getEnUS().setValue(valueEn);
				labelText.getZhCN().setValue(valueZh);
				labelText.getZhTW().setValue(valueZhTw);
				mEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Writes only the entry for the current locale; for example, typing under a
				// Simplified Chinese locale changes zhCN and leaves enUS and zhTW as they were.
				String result = mEditText.getText().toString();
				if (StringUtils.isZh(getApplicationContext())) {
					labelText.getZhCN().setValue(result);
				} else if (StringUtils.isZhTW(getApplicationContext())) {
					labelText.getZhTW().setValue(result);
				} else {
					labelText.getEnUS().setValue(result);
				}
			}
		});
	}

	@Override
	public void addListener() {

	}

	@Override
	public void removeListener() {
	}

	@Override
	public void removeKey() {
		// Releases both IntentManager entries taken in initBundle.
		IntentManager.getInstance().removeValue(mKey);
		IntentManager.getInstance().removeValue(mKey2);

	}

	/**
	 * For example, position 2 in a four-item list removes index 2 and inserts the new value there,
	 * so the size stays 4. Position -1 appends instead.
	 */
	public void updateItem(int position, NHNoticeDisplayItem value) {
		if (position == -1) {
			mData.add(value);
			mAdapter.refreshData(mData);
			checkSize();
		} else {
			mData.remove(position);
			mData.add(position, value);
			mAdapter.refreshData(mData);
			checkSize();
		}
	}

	private void createValueDialog() {
		List<String> list = new ArrayList<>();
		mValues = new ArrayList<>();
		// Null operations are skipped in both lists, keeping labels and mValues aligned by index.
		if (mDriver != null && mDriver.getOperations() != null) {
			for (NHLinkageDriverOperationInfo per : mDriver.getOperations()) {
				if (per != null) {
					mValues.add(per);
					list.add(LableUtils.getLableText(getApplicationContext(), per.getOpName()));
				}
			}
		}

		mValueDialog = DialogUtils.createListItemDialog(this, list, new OnItemListener() {

			@Override
			public void OnItemClick(View view, int position, Object t) {
				// The row index maps straight into mValues because of the alignment kept in the
				// loop above.
				NHLinkageDriverOperationInfo value = mValues.get(position);
				setDriver(value);
				DialogUtils.dismissDialog(mValueDialog);
			}
		});
	}

}
