package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sn.framework.base.UIConstants;
import com.sn.framework.base.rx.BaseRxFragmentActivity;
import com.sn.framework.interf.OnTabReselectListener;
import com.sn.framework.manager.ActivityStackManager;
import com.sn.framework.utils.Logger;
import com.sn.nhui.R;
import com.sn.nhui.def.MainTab;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MainActivity extends BaseRxFragmentActivity {
	/**
	 * What code 0xFF means is this activity's own choice. Adding a message and removing it both
	 * use this code, so only that message is matched.
	 */
	private static final int FINISH_ACTIVITY = 0xFF;
	// 从后台返回3分钟后设定时退出
	private static final int FINISH_ACTIVITY_DELAY_AFTER_ONBACK = 3 * 60 * 1000;
	/**
	 * FragmentTab
	 */

	private ImageView[] mTabImageViews;
	private FrameLayout[] mTabs;

	private View[] mRedNots;
	/**
	 * 用来存放fragment实例
	 */
	private Fragment[] mFragments;

	private int mIndex;

	/**
	 * 当前fragment的index
	 */
	private int mCurrentTabIndex;

	private Handler mHandler = new Handler();

	@Override
	public void initBundle(Intent bundle) {
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_main;
	}

	@Override
	public void initViews() {
		initTabs();
	}

	/**
	 * 初始化TabHost,切换Fragment
	 */
	private void initTabs() {
		// The loop below uses each tab's position in values() to index mTabs. Clicks use
		// tab.getIndex(). These two only refer to the same tab when every tab's index equals its
		// position, and every index needs a container assigned here.
		final MainTab[] tabs = MainTab.values();
		final int count = tabs.length;
		mTabs = new FrameLayout[count];
		mFragments = new Fragment[count];
		mRedNots = new View[count];
		mTabImageViews = new ImageView[count];
		mTabs[MainTab.Home.getIndex()] = (FrameLayout) findViewById(R.id.tab_container1);
		mTabs[MainTab.Room.getIndex()] = (FrameLayout) findViewById(R.id.tab_container2);
		mTabs[MainTab.Smart.getIndex()] = (FrameLayout) findViewById(R.id.tab_container3);
		mTabs[MainTab.Info.getIndex()] = (FrameLayout) findViewById(R.id.tab_container4);

		for (int i = 0; i < count; i++) {
			final MainTab tab = tabs[i];
			mTabImageViews[i] = (ImageView) mTabs[i].findViewById(R.id.tab_img);
			if(tab.getRes() != 0)
				mTabImageViews[i].setImageResource(tabs[i].getRes());
			mRedNots[i] = mTabs[i].findViewById(R.id.tab_rednot);
			mTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(tab.getIndex());
				}
			});

			// Tabs without a fragment class keep a null slot. Every later access checks for null
			// first.
			if (tab.getClz() != null)
				mFragments[i] = Fragment.instantiate(this, tab.getClz().getName(), null);
		}

		// Home starts as both the requested tab and the shown tab. Its fragment is the only one
		// added up front.
		mIndex = mCurrentTabIndex = MainTab.Home.getIndex();
		mTabs[mIndex].setSelected(true);
		if (mFragments[mIndex] != null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, mFragments[mIndex])
					.show(mFragments[mIndex]).commit();
		}
	}

	private void onTabClick(int index) {
		this.mIndex = index;
		// A tab with no fragment still takes the selected state below, but the visible fragment
		// does not change.
		if (mFragments[mIndex] != null) {
			if (mCurrentTabIndex != mIndex) {
				if (mIndex == MainTab.Info.getIndex())
					setSystemBarResource(R.drawable.lib_ctrl_mine_banner_bg_top);
				else
					setSystemBarResource(R.color.top_color);
				FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
				// The old fragment is hidden in the same transaction that shows the new one, so
				// only one is visible at a time.
				trx.hide(mFragments[mCurrentTabIndex]);

				// Each fragment is added only once. Later visits just show it again, so it keeps
				// its state.
				if (!mFragments[mIndex].isAdded()) {
					trx.add(R.id.main_fragment, mFragments[mIndex]);
				}
				// When the activity is finishing, nothing is committed, so the hide and add are
				// dropped as well.
				if (!isFinishing()) {
					trx.show(mFragments[mIndex]).commit();
				}
			} else {
				if (mFragments[mIndex] instanceof OnTabReselectListener) {
					((OnTabReselectListener) mFragments[mIndex]).onTabReselect();
				}
			}
		}
		// This clears the old tab before marking the new one. When the same tab is clicked again,
		// the tab still ends up selected.
		mTabs[mCurrentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[mIndex].setSelected(true);

		mCurrentTabIndex = mIndex;
		Logger.d(getLOGTAG(), "mIndex : " + mIndex);
	}

	@Override
	public void initUIData() {
		if (mService != null) {
			// The red dot changes views, so the count is observed on the main thread. A null or
			// zero count hides the dot.
			addDisposable(mService.getTotalMsgCount().getObservable().observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Integer>() {

						@Override
						public void accept(Integer integer) throws Exception {
							if (integer != null && integer > 0)
								showTab1Dot(MainTab.Info);
							else
								hideTab1Dot(MainTab.Info);
						}
					}));
		}

	}

	@Override
	public void addListener() {
	}

	@Override
	public void removeListener() {
		// Passing null clears every pending callback and message, including the delayed finish.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected Fragment[] getFragments() {
		return mFragments;
	}

	@Override
	protected void onResume() {
		// Returning to the foreground cancels any finish that was scheduled when the user left.
		removeFinishMessages();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back never destroys this activity. It only sends the task to the background.
		if (!isFinishing()) {
			intentHome();
		}
	}

	private void showTab1Dot(MainTab tab) {
		mRedNots[tab.getIndex()].setVisibility(View.VISIBLE);
	}

	private void hideTab1Dot(MainTab tab) {
		mRedNots[tab.getIndex()].setVisibility(View.GONE);
	}

	private void intentHome() {
		try {
			// A failure here is only printed. The delayed finish is still scheduled.
			moveTaskToBack(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removing first leaves at most one pending finish. The delay is 3 × 60 × 1000 = 180000
		// ms.
		removeFinishMessages();
		Logger.i(getLOGTAG(), "onback deal to intent home and send delayed finish message mills=" + System.currentTimeMillis());
		mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY, FINISH_ACTIVITY_DELAY_AFTER_ONBACK);
	}

	private void removeFinishMessages() {
		if (mHandler != null) {
			Logger.i(getLOGTAG(), "remove onback finish message");
			mHandler.removeMessages(FINISH_ACTIVITY);
		}
	}

	/**
	 * The application's exit work and a 1.5 s pause run off the main thread. The process is killed
	 * afterwards on the main thread.
	 */
	private void exitApp() {
		showLoadingDialog();
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				Logger.w(getLOGTAG(), " exitApp thread run.");
				try {
					mApplication.exitApp();
					Thread.sleep(UIConstants.UI_EXIT_APP_DELAY);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				Logger.w(getLOGTAG(), " exitApp thread run end.");
				ActivityStackManager.getInstance().killProcess();
				finish();
				super.onPostExecute(aVoid);
			}
		};
		asyncTask.execute();
	}
}
