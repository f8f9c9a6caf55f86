/*
 * Edits the Zigbee whitelist of the gateway mNid. initUIData loads it with getZigbeeList; entries
 * are added by scanning in CaputreActivity under request 255 and removed with each row's delete
 * view. Confirming the next prompt runs uploadZigbeeList, and only when that completes does
 * startUpdateGwConf run; its state stream may prompt for system settings, and its completion
 * finishes the activity. One prompt dialog serves two questions, told apart by the data tag set on
 * it: 0 for the settings prompt and 1 for the upload confirmation. checkSize and toFail switch
 * between the empty and list layouts.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.UIHelper;
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.ZigbeeWhite;
import com.sn.nh.model.NHGateway;
import com.sn.nh.service.impl.GwConfigSwitchState;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.SiliconWhiteAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SiliconWihteActivity extends BaseRxTitleBarActivity {

	/**
	 * Scan icon in the title bar. checkSize shows it only when the list has entries, because the
	 * empty layout offers its own scan view.
	 */
	TitleBarUtils.TitleBarImageView titleBarRightView;

	String mNid;

	SiliconWhiteAdapter mAdapter;
	ListView mListView;
	/**
	 * Whitelist entries as edited locally. On confirmation they are uploaded as an array.
	 */
	List<ZigbeeWhite> mDatas;
	View noView;
	View scanView;
	View refreshBtn;
	View scrollView;
	View nextBtn;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the scan result, whose address comes from the data extra. An address already in
		// the list (compared with StringUtils.equals) only shows a toast. Otherwise a new entry is
		// appended, its label built from the address alone, and the layout is rechecked.
		if (requestCode == 255 && resultCode == Activity.RESULT_OK) {
			String addr = data.getStringExtra(IntentKey.data.getKey());
			for (ZigbeeWhite white : mDatas) {
				if (StringUtils.equals(addr, white.getAddr())) {
					showToastMsg(R.string.has_in_list);
					return;
				}
			}
			NHLabelText labelText = new NHLabelText(addr, null, null);
			ZigbeeWhite white = new ZigbeeWhite(addr, labelText);
			mDatas.add(white);
			mAdapter.refreshData(mDatas);
			checkSize();
		}
	}

	/**
	 * Request code 255 is the one onActivityResult checks.
	 */
	private void toScan() {
		Intent intent = new Intent(SiliconWihteActivity.this,
				CaputreActivity.class);
		startActivityForResult(intent, 255);
	}

	/**
	 * Copies the current list into an array of the same size and sends it. The loading dialog
	 * stays up through startUpdateGwConf and is dismissed on an error or when that step ends.
	 */
	private void startUploadZigbee() {
		if (mService != null) {
			showLoadingDialog();
			Logger.e(getLOGTAG(), "startUploadZigbee");
			ZigbeeWhite[] whites = mDatas.toArray(new ZigbeeWhite[mDatas
					.size()]);
			mService.uploadZigbeeList(mNid, whites)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<Unit>() {
						@Override
						public void onSubscribe(Disposable d) {
						}

						@Override
						public void onNext(Unit unit) {

						}

						@Override
						public void onError(Throwable e) {
							showToastMsg(e.getMessage());
							dismissLoadingDialog();
						}

						@Override
						public void onComplete() {
							startUpdateGwConf();
						}
					});
		}
	}

	private void startUpdateGwConf() {
		if (mService != null) {

			Logger.d(getLOGTAG(), "startUpdateGwConf");
			// DownConfig on a gateway that is not local asks, with tag 0, to open system settings.
			// StartHttp closes that prompt. OutTime shows a timeout and drops the loading dialog.
			// Complete does nothing here, because the finish happens in onComplete.
			mService.startUpdateGwConf(mNid)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<GwConfigSwitchState>() {
						@Override
						public void onSubscribe(Disposable d) {
						}

						@Override
						public void onNext(GwConfigSwitchState value) {
							if (value == GwConfigSwitchState.DownConfig) {
								NHGateway gw = mService
										.getGatewayByNid(mNid);
								// When getGatewayByNid returns null, no prompt is shown.
								if (gw != null
										&& !gw.isLocal().getValue()) {
									getPromptDialog()
											.setMessage(
													getString(R.string.gw_update_cfg_prompt));
									getPromptDialog().setLeftBtnText(
											R.string.cancel);
									getPromptDialog()
											.setRightBtnText(
													R.string.gw_update_cfg_prompt_right_text);
									// Tag 0 routes the right button to
									// UIHelper.showSysWIFISettings.
									getPromptDialog().setData(0);
									showPromptDialog();
								}
							} else if (value == GwConfigSwitchState.StartHttp) {
								dismissPromptDialog();
							} else if (value == GwConfigSwitchState.OutTime) {
								showToastMsg(R.string.error_time_out);
								dismissLoadingDialog();
							} else if (value == GwConfigSwitchState.Complete) {
							}
						}

						@Override
						public void onError(Throwable e) {
							showToastMsg(R.string.error_time_out);
							dismissLoadingDialog();
						}

						// Completion closes the loading dialog and the screen.
						@Override
						public void onComplete() {
							dismissLoadingDialog();
							finish();
						}
					});
		}
	}

	@Override
	protected void initViewsWithoutTitleBar() {
		titleBarRightView = getTitleBar().addRightImageView(
				R.drawable.lib_ctrl_title_scan, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toScan();
					}
				});
		// Hidden until checkSize finds entries.
		titleBarRightView.setHide();

		mDatas = new ArrayList<>();

		noView = findViewById(R.id.add_layout);

		scrollView = findViewById(R.id.scrollView);

		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new SiliconWhiteAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);
		// Only clicks on the item_delete view act. The entry is removed by equality, then
		// checkSize recomputes the whole layout, including the scroll area set just before.
		mAdapter.setOnItemListener(new OnItemListener() {
			@Override
			public void OnItemClick(View view, int position, Object data) {
				ZigbeeWhite white = (ZigbeeWhite) data;
				if (view.getId() == R.id.item_delete) {

					mDatas.remove(white);
					mAdapter.refreshData(mDatas);
					if (mAdapter.getCount() > 0) {
						scrollView.setVisibility(View.VISIBLE);
					} else {
						scrollView.setVisibility(View.INVISIBLE);
					}
					checkSize();
				}
			}
		});
		scanView = findViewById(R.id.image_scan);

		refreshBtn = findViewById(R.id.btn_refresh_layout);
		nextBtn = findViewById(R.id.btn_next_layout);

		scanView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toScan();
			}
		});

		findViewById(R.id.btn_refresh).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestList();
					}
				});

		// Tag 1 on the shared prompt makes its right button start the upload.
		findViewById(R.id.btn_next).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getPromptDialog().setMessage(
								getString(R.string.silicon_white_set_prompt));
						getPromptDialog().setLeftBtnText(R.string.cancel);
						getPromptDialog().setRightBtnText(R.string.confirm);
						getPromptDialog().setData(1);
						showPromptDialog();
					}
				});

		// Dispatches on the data tag: 0 calls UIHelper.showSysWIFISettings, and 1 starts the
		// upload and closes the dialog. The left button only dismisses.
		setPromptListener(new PromptDialog.onPromPtClick() {
			@Override
			public void onPromPtLeftBtnClick(Dialog dialog, Object Data) {
				dialog.dismiss();
			}

			@Override
			public void onPromPtRightBtnClick(Dialog dialog, Object Data) {
				Integer type = (Integer) Data;
				if (type == 0) {
					UIHelper.showSysWIFISettings(getApplicationContext());
				} else if (type == 1) {
					startUploadZigbee();
					dialog.dismiss();
				}

			}
		});
	}

	/**
	 * Loads the gateway's stored list and replaces the local one. A null emission is skipped; an
	 * error shows its message and switches to the failure layout with a refresh button.
	 */
	private void requestList() {
		if (mService != null) {
			showLoadingDialog();
			mService.getZigbeeList(mNid)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<List<ZigbeeWhite>>() {
						@Override
						public void onSubscribe(Disposable d) {
						}

						@Override
						public void onNext(List<ZigbeeWhite> value) {
							if (value != null) {
								mDatas.clear();
								mDatas.addAll(value);
								mAdapter.refreshData(mDatas);
								toSuccess();
							}
						}

						@Override
						public void onError(Throwable e) {
							showToastMsg(e.getMessage());
							toFail();
						}

						@Override
						public void onComplete() {

						}
					});
		}
	}

	/**
	 * Failure layout: the empty view with only refresh offered. Next is INVISIBLE, so it keeps its
	 * space.
	 */
	private void toFail() {
		Logger.d(getLOGTAG(), "toFail");
		dismissLoadingDialog();

		scrollView.setVisibility(View.GONE);
		noView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		scanView.setVisibility(View.GONE);
		refreshBtn.setVisibility(View.VISIBLE);
		nextBtn.setVisibility(View.INVISIBLE);

		titleBarRightView.setHide();
	}

	private void toSuccess() {
		Logger.d(getLOGTAG(), "toSuccess");
		dismissLoadingDialog();

		checkSize();
	}

	/**
	 * Chooses the layout by adapter count. With entries, the list, the title-bar scan icon and
	 * next are shown; with none, the empty view and its scan view are shown. Next stays visible in
	 * both cases.
	 */
	private void checkSize() {
		if (mAdapter.getCount() > 0) {
			noView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			refreshBtn.setVisibility(View.GONE);

			titleBarRightView.setShow();
			nextBtn.setVisibility(View.VISIBLE);
		} else {
			noView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);

			titleBarRightView.setHide();
			nextBtn.setVisibility(View.VISIBLE);

			scanView.setVisibility(View.VISIBLE);
			refreshBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void initBundle(Intent paramIntent) {
		mNid = paramIntent.getStringExtra(IntentKey.id.getKey());
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_silicon_wihte;
	}

	@Override
	public void initUIData() {
		// Loads the whitelist when the screen opens.
		requestList();
	}

	@Override
	public void addListener() {

	}

	@Override
	public void removeListener() {

	}
}
