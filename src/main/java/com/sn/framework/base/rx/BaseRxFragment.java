/*
 * Base fragment that keeps one inflated content view for its whole lifetime, owns a lazily built
 * loading dialog and prompt dialog, collects Rx disposables, and throttles toasts and clicks.
 * onCreate reads the host activity, the application and any arguments. The first onCreateView
 * inflates the layout, registers for service-bind callbacks, reads the service and then runs
 * initViews, addListener and initUIData in that order; later calls only run reinitUIData.
 * onDestroy unregisters, marks both dialogs as destroyed so they are not rebuilt, dismisses them
 * and disposes every collected disposable. The Handler helpers only build messages and send them
 * to the handler the caller passes.
 */
package com.sn.framework.base.rx;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sn.framework.R;
import com.sn.framework.dialog.LoadingDialog;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IApplication;
import com.sn.framework.interf.IFragment;
import com.sn.framework.obs.ApplicationObservable;
import com.sn.framework.obs.ApplicationObserver;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.ToastUtil;
import com.sn.framework.utils.TypeCheck;
import com.sn.nh.service.NHService;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类，主要规范了使用的标准和流程及新增公共业务处理，如Toast和Dialog控件
 */
public abstract class BaseRxFragment extends RxFragment implements IFragment,ApplicationObservable.IServiceBinderListener{

	// fragment的布局主view
	private View mView;

	// 应用实例
	protected IApplication mApplication;
	// context
	protected Context mContext;

	/**
	 * Last toast returned by ToastUtil, passed back on each show call so the helper gets the
	 * previous instance.
	 */
	private Toast toast;
	/**
	 * Time of the last accepted click in milliseconds; canClick moves it only when a click is
	 * accepted.
	 */
	private long lastClickTime;
	private long clickTime;

	private LoadingDialog mLoadingDialog;
	private PromptDialog mPromptDialog;

	/**
	 * Set in onDestroy; once true, initLoadingDialog builds nothing, so show calls made after
	 * destroy find mLoadingDialog null and do nothing.
	 */
	private boolean mIsLoadingDialogDestroy;
	private boolean mIsPromptDialogDestroy;

	// 绑定的服务，可能为空
	protected NHService mService;
	/**
	 * Filled by addDisposable; every entry is disposed and the list cleared in onDestroy. Null
	 * entries may be added and are skipped on disposal.
	 */
	protected List<Disposable> disposables = new ArrayList<>();

	/**
	 * 添加{@link Disposable}
	 *
	 * @param disposable:结束流回调
	 * @return :Disposable
	 */
	public Disposable addDisposable(Disposable disposable) {
		// Returns the same disposable so a caller can register it inline around a subscribe call.
		this.disposables.add(disposable);
		return disposable;
	}

	/**
	 * 移除所有{@link Disposable}
	 */
	public void removeAllDisposable() {
		// Skips null entries and ones already disposed, then empties the list, so a second call
		// does nothing.
		for (Disposable disposable : disposables) {
			if (disposable != null && !disposable.isDisposed()) {
				disposable.dispose();
			}
		}
		disposables.clear();
	}

	/**
	 * 移除特定的{@link Disposable}
	 *
	 * @param disposable:结束流回调
	 */
	public void removeDisposable(Disposable disposable) {
		// A null argument is ignored; otherwise the disposable is disposed if still live and
		// removed from the list, and one that was never added only gets disposed.
		if (disposable != null) {
			if (disposable != null && !disposable.isDisposed()) {
				disposable.dispose();
			}
			disposables.remove(disposable);
		}
	}

	/**
	 * Null until the first onCreateView with a non-zero layout id has run.
	 */
	protected View getContentView() {
		return mView;
	}

	/**
	 * 获取Fragment的最顶层的Fragment
	 *
	 * @return Fragment
	 */
	protected Fragment getRootFragment() {
		Fragment curFragment = this;
		Fragment parentFragment = getParentFragment();
		// Returns null when this fragment has no parent; otherwise walks getParentFragment up to
		// the fragment that has none, e.g. A holds B holds this gives A.
		if (null != parentFragment) {
			while (null != curFragment.getParentFragment()) {
				curFragment = curFragment.getParentFragment();
			}
			parentFragment = curFragment;
		}
		return parentFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mApplication = (IApplication) getActivity().getApplication();
		// initBundle runs only when arguments were set, so subclasses never receive a null bundle.
		if (getArguments() != null) {
			initBundle(getArguments());
		}
	}

	/**
	 * True between onResume and onStop; isShowToast() combines it with visibility to decide
	 * whether toasts appear.
	 */
	private boolean isShowToast = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept after onDestroyView, so when the view is recreated the same
		// view is returned and only reinitUIData runs, not the full setup.
		if (mView == null) {
			// With a zero layout id nothing is inflated, null is returned and mIsInit stays false.
			if(getContentViewId() != 0){
				mView = (View) inflater.inflate(getContentViewId(), container, false);
				// Registered before reading the service so a later bind reaches
				// onSnServiceBinderSuccess and refreshes mService; the listener is removed in
				// onDestroy.
				ApplicationObserver.getInstance().addListener(this);
				bindAppService();
				// Views are found before listeners are attached, and both exist before initUIData
				// fills them.
				initViews(mView);
				addListener();
				initUIData();
				mIsInit = true;
			}
		} else {
			reinitUIData();
		}
		return mView;
	}

	/**
	 * Called when onCreateView reuses the kept view; empty by default.
	 */
	protected void reinitUIData(){}

	protected void bindAppService() {
		// May leave mService null while the application has no service yet; it is read again on
		// each bind callback.
		mService = mApplication.getService();
	}

	protected void updateReBindService() {
	}

	@Override
	public void onResume() {
		isShowToast = true;
		super.onResume();
	}

	@Override
	public void onDestroy() {
		ApplicationObserver.getInstance().removeListener(this);
		// Flags are set before the dialogs are dismissed and nulled, so no later show call can
		// lazily rebuild them.
		mIsLoadingDialogDestroy = true;
		mIsPromptDialogDestroy = true;
		dismissLoadingDialog();
		mLoadingDialog = null;
		dismissPromptDialog();
		mPromptDialog = null;
		removeAllDisposable();
		removeListener();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Detaches the kept view from its old container so the next onCreateView can return it
		// into a new one; Android refuses to add a view that still has a parent.
		if(mView != null && mView.getParent() != null){
			((ViewGroup)mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		super.onStop();
		isShowToast = false;
	}

	/**
	 * 是否初始化及创建视图
	 */
	private boolean mIsInit = false;
	public boolean isIsInit() {
		return mIsInit;
	}

	/**
	 * 子类获取Log TAG
	 *
	 * @return String
	 */
	protected String getLOGTAG() {
		return this.getClass().getCanonicalName();
	}

	private boolean isShowToast() {
		// A toast shows only when the fragment is resumed, has its user-visible hint set and is
		// not hidden; any one false suppresses it.
		return isShowToast && getUserVisibleHint() && !isHidden();
	}

	protected void showToastMsg(String msg) {
	    toast = ToastUtil.showToast(toast, getActivity(), msg,isShowToast());
	}

	protected void showToastMsg(String msg, int duration) {
		toast = ToastUtil.showToast(toast, getActivity(), msg, duration ,isShowToast());
	}

	protected void showToastMsg(int msgResId) {
		toast = ToastUtil.showToast(toast, getActivity(), msgResId,isShowToast());
	}

	protected void showToastMsg(int msgResId, int duration) {
		toast = ToastUtil.showToast(toast, getActivity(), msgResId, duration,isShowToast());
	}

	/**
	 * Maps a result code to a message resource; -1 means no message, so nothing is logged or
	 * shown. This path checks only the resumed flag, not visibility.
	 */
	protected void showSubmitTaskFailureMsg(int result) {
		int msgRes = TypeCheck.getTaskSubmitFailureMessageRes(result);
		if (msgRes != -1) {
			Logger.w(getLOGTAG(), "showSubmitTaskFailureMsg=" + result);
			toast = ToastUtil.showToast(toast, mContext, msgRes,isShowToast);
		}
	}

	/**
	 * 延时500ms进行toast提示
	 * 
	 * @param handler: 主线程Handler
	 * @param result: 提示错误码
	 */
	protected void showSubmitTaskFailureMsg(Handler handler, final int result) {
		// The Runnable runs on the handler's thread 500 ms later, so the resumed flag is read at
		// that time, not at posting time.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSubmitTaskFailureMsg(result);
			}
		}, 500);
	}

	/**
	 * 防止快速重复点击和点击事件动画效果冲突
	 */
	protected boolean canClick() {
		// Clicks at 1000, 1300 and 1600 ms give true, false, true. Rejected clicks do not move
		// lastClickTime, so the 500 ms window runs from the last accepted click. The first call
		// always passes because lastClickTime starts at 0.
		clickTime = System.currentTimeMillis();
		if (Math.abs((clickTime - lastClickTime)) < 500) {
			return false;
		}
		lastClickTime = clickTime;
		return true;
	}

	@Override
	public void startActivityForResult(
			Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	/***
	 * 获得LoadingDialog
	 * @return LoadingDialog
	 */
	protected LoadingDialog getLoadingDialog() {
		// Lazily creates the dialog; after onDestroy this returns null.
		if (mLoadingDialog == null) {
			initLoadingDialog();
		}
		return mLoadingDialog;
	}

	private void initLoadingDialog() {
		if (!mIsLoadingDialogDestroy) {
			mLoadingDialog = new LoadingDialog(mContext, R.style.DefaultDialogStyle);
		}
	}

	/***
	 * 显示loadingDialog
	 */
	protected void showLoadingDialog() {
		if (mLoadingDialog == null) {
			initLoadingDialog();
		}
		// Needed because initLoadingDialog builds nothing once the fragment is destroyed.
		if (mLoadingDialog != null) {
			mLoadingDialog.show();
		}
	}

	/***
	 * 显示loadingDialog
	 * @param text 显示内容
	 */
	protected void showLoadingDialog(String text) {
		if (mLoadingDialog == null) {
			initLoadingDialog();
		}
		if (mLoadingDialog != null) {
			mLoadingDialog.setMessage(text);
			mLoadingDialog.show();
		}
	}

	/***
	 * 显示loadingDialog
	 * @param text 显示内容
	 */
	protected void showLoadingDialog(int text) {
		// Same destroy guard as initLoadingDialog, checked up front.
		if (!mIsLoadingDialogDestroy) {
			if (mLoadingDialog == null) {
				initLoadingDialog();
			}
			if (mLoadingDialog != null) {
				mLoadingDialog.setMessage(text);
				mLoadingDialog.show();
			}
		}
	}

	/***
	 * 隐藏loadingDialog
	 */
	protected void dismissLoadingDialog() {
		// Only a showing dialog is dismissed; the instance is kept for reuse.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/*** loadingDialog是否正在显示
	 * @return true：展示中，false:未展示
	 */
	protected boolean isLoadingDialogShow() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			return true;
		}
		return false;
	}

	/***
	 * 获得PromptDialog
	 * 
	 * @return PromptDialog
	 */
	protected PromptDialog getPromptDialog() {
		if (mPromptDialog == null) {
			initPromptDialog();
		}
		return mPromptDialog;
	}

	private void initPromptDialog() {
		if (!mIsPromptDialogDestroy) {
			mPromptDialog = new PromptDialog(mContext,
					R.style.DefaultDialogStyle);
		}
	}

	/***
	 * 显示PromptDialog
	 */
	protected void showPromptDialog() {
		if (mPromptDialog == null) {
			initPromptDialog();
		}
		if (mPromptDialog != null) {
			mPromptDialog.show();
		}
	}

	/**
	 * 设置提示框点击监听器
	 * @param listener {@link com.sn.framework.dialog.PromptDialog.onPromPtClick}
	 */
	protected void setPromptListener(PromptDialog.onPromPtClick listener){
		if (mPromptDialog == null) {
			initPromptDialog();
		}
		if (mPromptDialog != null) {
			mPromptDialog.setPromptClickListener(listener);
		}
	}

	/***
	 * 显示PromptDialog
	 * @param msg 显示内容
	 */
	protected void showPromptDialog(String msg) {
		showPromptDialog(msg, null);
	}
	
	/***
	 * 显示PromptDialog
	 * @param msg 显示内容
	 */
	protected void showPromptDialog(String msg, Object data) {
		showPromptDialog(null, msg, false, null, null, data);
	}
	
	/***
	 * 显示PromptDialog
	 * @param title 标头
	 * @param msg 显示内容
   * @param data Object
   */
	protected void showPromptDialog(String title, String msg, Object data) {
		showPromptDialog(title, msg, false, null, null, data);
	}
	
	/***
	 * 显示PromptDialog
	 * @param title 标头
	 * @param msg 显示内容
	 * @param isOnlyLefBtn true:只显示确定按钮false:同时显示确认和取消 
	 * @param leftText 左键显示文字
	 * @param rightText 右键显示文字
	 */
	protected void showPromptDialog(String title, String msg, boolean isOnlyLefBtn, String leftText, String rightText, Object data) {
		// The same dialog instance is reused, so a null title, message or button text keeps
		// whatever an earlier call set; right button visibility and data are reset on every call.
		if (mPromptDialog == null) {
			initPromptDialog();
		}
		if (mPromptDialog != null) {
			if (title != null) {
				mPromptDialog.setTitle(title);
			}
			if (msg != null) {
				mPromptDialog.setMessage(msg);
			}
			if (leftText != null) {
				mPromptDialog.setLeftBtnText(leftText);
			}
			if (rightText != null) {
				mPromptDialog.setRightBtnText(rightText);
			}
			// true hides the right button with GONE; false makes it visible again in case an
			// earlier prompt hid it.
			if(isOnlyLefBtn){
				mPromptDialog.setRightBtnVisibility(View.GONE);
			}else{
				mPromptDialog.setRightBtnVisibility(View.VISIBLE);
			}
			// Stored even when null, replacing any earlier value.
			mPromptDialog.setData(data);
			mPromptDialog.show();
		}
	}

	/**
	 * prompt dialog 消失
	 */
	protected void dismissPromptDialog() {
		if (mPromptDialog != null && mPromptDialog.isShowing()) {
			mPromptDialog.dismiss();
		}
	}

	/**是否正在展示
	 * @return true：展示中，false:未展示
	 */
	protected boolean isPromptDialogShow() {
		if (mPromptDialog != null && mPromptDialog.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * 空的Handler消息
	 * 
	 * @param handler: 主线程
	 * @param what: Handler.what
	 */
	protected void handleEmptyMessage(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * 空的Handler消息(带有延时)
	 *
	 * @param handler: 主线程
	 * @param what: Handler.what
	 */
	protected void handleEmptyMessageDelay(Handler handler, int what,long delay) {
		handler.sendEmptyMessageDelayed(what,delay);
	}

	/**
	 * Handler消息
	 * 
	 * @param handler: 主线程
	 * @param what: Handler.what
	 * @param arg1 arg2 :Handler.arg1
	 * @param obj :Handler.obj
	 * @param bundle :Handler.bundle
	 */
	protected void handleMessage(Handler handler, int what, int arg1, int arg2,
			Object obj, Bundle bundle) {
		// obtainMessage takes a pooled Message already targeted at this handler, which
		// sendToTarget relies on.
		Message msg = handler.obtainMessage(what);
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		// Without a bundle setData is skipped and the message carries no data bundle.
		if (bundle != null) {
			msg.setData(bundle);
		}
		msg.sendToTarget();
	}

	/**
	 * Handler消息(带有延时)
	 *
	 * @param handler: 主线程
	 * @param what: Handler.what
	 * @param arg1 arg2 :Handler.arg1
	 * @param obj :Handler.obj
	 * @param bundle :Handler.bundle
	 * @param delay :延时毫秒数
	 */
	protected void handleMessageDelay(Handler handler, int what, int arg1, int arg2,
									  Object obj, Bundle bundle, long delay) {
		Message msg = handler.obtainMessage(what);
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		if (bundle != null) {
			msg.setData(bundle);
		}
		// Delay is in milliseconds from now; the message is queued on the passed handler.
		handler.sendMessageDelayed(msg,delay);
	}

	/**
	 * Handler消息
	 * 
	 * @param handler: 主线程
	 * @param what: Handler.what
	 * @param obj :Handler.obj
	 * @param bundle :Handler.bundle
	 */
	protected void handleMessage(Handler handler, int what, Object obj,
			Bundle bundle) {
		// arg1 and arg2 default to 0.
		handleMessage(handler, what, 0, 0, obj, bundle);
	}

	/**
	 * Handler消息(带有延时)
	 *
	 * @param handler: 主线程
	 * @param what: Handler.what
	 * @param obj :Handler.obj
	 * @param bundle :Handler.bundle
	 * @param delay :延时毫秒数
	 */
	protected void handleMessageDelay(Handler handler, int what, Object obj,
									  Bundle bundle, long delay) {
		handleMessageDelay(handler, what, 0, 0, obj, bundle, delay);
	}

	/**
	 * Handler消息
	 * 
	 * @param handler: 主线程
	 * @param what: Handler.what
	 * @param obj :Handler.obj
	 */
	protected void handleMessage(Handler handler, int what, Object obj) {
		handleMessage(handler, what, obj, null);
	}

	/**
	 * Handler消息(带有延时)
	 *
	 * @param handler: 主线程
	 * @param what: Handler.what
	 * @param obj :Handler.obj
	 * @param delay :延时毫秒数
	 */
	protected void handleMessageDelay(Handler handler, int what, Object obj, long delay) {
		handleMessageDelay(handler, what, obj, null, delay);
	}

	@Override
	public void onSnServiceBinderSuccess(Service service) {
		// Runs when the service binds after creation, so fragments created before the service
		// existed get mService refreshed.
		bindAppService();
	}
}
