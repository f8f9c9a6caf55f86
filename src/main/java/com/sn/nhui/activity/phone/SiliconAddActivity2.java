/*
 * Drives the screen that adds devices under the gateway id mNid. Tapping start or retry calls
 * setZigbeeEnable, and only when that Observable completes does downDeviceAndUploadClouder run;
 * each device list it emits fills the list view. Four view-state methods, toStart, toList, toFail
 * and toSuccess, set which buttons, tips and progress image are visible. isLoadding records
 * whether a step is running, so back and the title bar's left button ask for confirmation instead
 * of closing. removeListener stops the progress animation and calls stopCfgDown, the same call the
 * complete button makes.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.titlebar.TitleBar;
import com.sn.nh.Logger;
import com.sn.nh.gen.SimpleDevice;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.SiliconSimpleDeviceAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SiliconAddActivity2 extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener {
	/**
	 * Read from the launching Intent's id extra in initBundle. It is passed to setZigbeeEnable and
	 * downDeviceAndUploadClouder, and forwarded to ManageDeviceActivity and SiliconWihteActivity.
	 */
	String mNid;

	TextView mTipTextView;
	TextView mTipTextView2;

	ImageView progressView;
	View completeBtn;
	View successBtn;
	View whiteBtn;
	View tip2Layout;
	View starBtn;

	SiliconSimpleDeviceAdapter mAdapter;
	ListView mListView;
	/**
	 * Backing list handed to mAdapter at construction. It is cleared and refilled in place rather
	 * than replaced, and refreshData is called after each change.
	 */
	List<SimpleDevice> mDatas;
	View scrollView;
	View retryBtn;
	ImageView topImage;

	/**
	 * Set to true by toStart or toList and back to false by toFail or toSuccess. While it is true,
	 * back and the left title button show a confirm prompt rather than finishing.
	 */
	boolean isLoadding = false;

	@Override
	protected void initViewsWithoutTitleBar() {
		getTitleBar()
				.setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
					@Override
					public void onLeftBtnClick(View v) {
						if (isLoadding) {
							showPromptDialog(getString(R.string.silicon_add_2_prompt));
						} else {
							finish();
						}
					}
				});

		mDatas = new ArrayList<>();
		mAdapter = new SiliconSimpleDeviceAdapter(this, mDatas);
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(mAdapter);

		scrollView = findViewById(R.id.scrollView);
		completeBtn = findViewById(R.id.btn_complete);
		topImage = (ImageView) findViewById(R.id.top_image);
		mTipTextView = (TextView) findViewById(R.id.text_tip);
		mTipTextView2 = (TextView) findViewById(R.id.text_tip2);
		tip2Layout = findViewById(R.id.text_tip2_layout);
		starBtn = findViewById(R.id.btn_set);
		whiteBtn = findViewById(R.id.btn_white);

		retryBtn = findViewById(R.id.btn_retry);

		progressView = (ImageView) findViewById(R.id.image_progress);

		successBtn = findViewById(R.id.btn_confirm);

		// Stops the running step and returns to the spinner state. The tip set after toStart
		// overrides the one toStart writes. Nothing happens when mService is null.
		completeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mService != null) {
					mService.stopCfgDown();
					toStart();
					mTipTextView.setText(R.string.silicon_add_2_tip2);
				}
			}
		});

		retryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for a new search before restarting. start still runs when mService is null;
				// setZigbeeEnable then skips its request, so only the start state is shown.
				if (mService != null) {
					mService.requestNsdpSearch();
				}
				start();
			}
		});

		starBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start();
			}
		});

		successBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens device management for the same id, then reports RESULT_OK. That result is
				// what makes SubTypeActivity's request-255 handler finish as well.
				Intent intent = new Intent(SiliconAddActivity2.this,
						ManageDeviceActivity.class);
				intent.putExtra(IntentKey.id.getKey(), mNid);
				startActivity(intent);
				setResult(Activity.RESULT_OK);
				finish();
			}
		});

		whiteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SiliconAddActivity2.this,
						SiliconWihteActivity.class);
				intent.putExtra(IntentKey.id.getKey(), mNid);
				startActivity(intent);
			}
		});

		// Answers the confirm prompt shown while isLoadding is true. The left button only closes
		// the dialog, and the right one also finishes the activity.
		this.setPromptListener(new PromptDialog.onPromPtClick() {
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
	public void onBackPressed() {
		if (isLoadding) {
			showPromptDialog(getString(R.string.silicon_add_2_prompt));
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Shows the working state before sending the request, so the spinner is up before
	 * setZigbeeEnable replaces the default tip.
	 */
	private void start() {
		toStart();
		setZigbeeEnable();
	}

	private void setZigbeeEnable() {
		if (mService != null) {
			mTipTextView.setText(R.string.silicon_add_white_tip2);
			Logger.e(getLOGTAG(), "setZigbeeEnable");
			// Only completion moves on to downDeviceAndUploadClouder. onNext values are ignored,
			// and an error shows its message through toFail. The subscription is registered with
			// addDisposable.
			mService.setZigbeeEnable(mNid)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<Unit>() {
						@Override
						public void onSubscribe(Disposable d) {
							addDisposable(d);
						}

						@Override
						public void onNext(Unit unit) {

						}

						@Override
						public void onError(Throwable e) {
							toFail(e.getMessage());
						}

						@Override
						public void onComplete() {
							downDeviceAndUploadClouder();
						}
					});
		}
	}

	private void downDeviceAndUploadClouder() {
		if (mService != null) {
			Logger.d(getLOGTAG(), "downDeviceAndUploadClouder");
			// Switches to the list state first, which clears earlier results so the discovered
			// count starts at zero.
			toList();
			// Subscribed on the io scheduler and observed on the main thread, because onNext
			// touches views. Each emitted list replaces the shown one wholesale; completion leads
			// to toSuccess and an error leads to toFail.
			mService
					.downDeviceAndUploadClouder(mNid)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<ArrayList<SimpleDevice>>() {
						@Override
						public void onSubscribe(Disposable d) {
						}

						@Override
						public void onNext(ArrayList<SimpleDevice> value) {
							Logger.d(getLOGTAG(), "Size = " + value.size());
							mDatas.clear();
							if (value != null) {
								mDatas.addAll(value);
							}
							mAdapter.refreshData(mDatas);
							updateTip2();
						}

						@Override
						public void onError(Throwable e) {
							toFail(e.getMessage());
						}

						@Override
						public void onComplete() {
							toSuccess();
						}
					});
		}
	}

	/**
	 * Starts the frame animation set on progressView. A null drawable is skipped, and any
	 * exception, such as a ClassCastException for a drawable that is not an AnimationDrawable, is
	 * swallowed so the state change goes on.
	 */
	private void startProgress() {
		try {
			AnimationDrawable drawable = (AnimationDrawable) progressView
					.getDrawable();
			if (drawable != null) {
				drawable.start();
			}
		} catch (Exception e) {
		}
	}

	private void stopProgress() {
		try {
			AnimationDrawable drawable = (AnimationDrawable) progressView
					.getDrawable();
			if (drawable != null) {
				drawable.stop();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Working state before any device is listed: the spinner runs, the tip shows the first hint,
	 * the list area is invisible and the retry, complete, confirm, whitelist and start buttons are
	 * all hidden.
	 */
	private void toStart() {
		isLoadding = true;
		mTipTextView.setVisibility(View.VISIBLE);
		tip2Layout.setVisibility(View.GONE);
		mTipTextView.setText(R.string.silicon_add_2_tip);
		retryBtn.setVisibility(View.GONE);
		completeBtn.setVisibility(View.GONE);
		// INVISIBLE keeps the scroll area's space in the layout while hiding it.
		scrollView.setVisibility(View.INVISIBLE);
		successBtn.setVisibility(View.GONE);
		whiteBtn.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		startProgress();
		starBtn.setVisibility(View.GONE);
	}

	/**
	 * Discovery state: the list area and count header are shown, the spinner is stopped and only
	 * the complete button is offered. isLoadding stays true because the download is still running.
	 */
	private void toList() {
		isLoadding = true;
		mDatas.clear();
		mAdapter.refreshData(mDatas);
		updateTip2();
		tip2Layout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		mTipTextView.setVisibility(View.GONE);
		retryBtn.setVisibility(View.GONE);
		completeBtn.setVisibility(View.VISIBLE);
		successBtn.setVisibility(View.GONE);
		whiteBtn.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		stopProgress();
		starBtn.setVisibility(View.GONE);
	}

	/**
	 * Error state: shows str as the tip and offers retry and the whitelist screen. isLoadding is
	 * cleared so that back closes without a prompt.
	 */
	private void toFail(String str) {
		isLoadding = false;
		mTipTextView.setText(str);
		mTipTextView.setVisibility(View.VISIBLE);
		tip2Layout.setVisibility(View.GONE);
		completeBtn.setVisibility(View.GONE);
		scrollView.setVisibility(View.INVISIBLE);
		retryBtn.setVisibility(View.VISIBLE);
		successBtn.setVisibility(View.GONE);
		whiteBtn.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		stopProgress();
		starBtn.setVisibility(View.GONE);
	}

	/**
	 * Finished state: the success text is shown and only the confirm button is offered, which
	 * opens device management.
	 */
	private void toSuccess() {
		isLoadding = false;
		mTipTextView.setText(R.string.silicon_add_success);
		mTipTextView.setVisibility(View.VISIBLE);
		retryBtn.setVisibility(View.GONE);
		whiteBtn.setVisibility(View.GONE);
		scrollView.setVisibility(View.INVISIBLE);
		tip2Layout.setVisibility(View.GONE);
		completeBtn.setVisibility(View.GONE);
		successBtn.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		stopProgress();
		starBtn.setVisibility(View.GONE);
	}

	/**
	 * Builds the header text from the adapter's count. With 0 the list is hidden and the bare tag
	 * is shown; with, say, 3 the list is shown and the tag reads tag + " ( 3 )".
	 */
	private void updateTip2() {
		int count = mAdapter.getCount();
		if (count == 0) {
			mListView.setVisibility(View.GONE);
			mTipTextView2.setText(R.string.silicon_add_2_discover_tag);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mTipTextView2.setText(getString(R.string.silicon_add_2_discover_tag)
					+ " ( " + count + " )");
		}
	}

	@Override
	public void initUIData() {

	}

	@Override
	public void addListener() {

	}

	/**
	 * Stops the animation and any running step through stopCfgDown.
	 */
	@Override
	public void removeListener() {
		stopProgress();
		if (mService != null) {
			mService.stopCfgDown();
		}
	}

	@Override
	public void removeKey() {

	}

	@Override
	public void initBundle(Intent paramIntent) {
		mNid = paramIntent.getStringExtra(IntentKey.id.getKey());
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_silicon_add2;
	}

}
