/*
 * Base activity that drives a fixed start-up order in onCreate. It records itself in the activity
 * stack, reads the intent, sets the layout and registers for service-binding callbacks. It then
 * fetches the service, sets up the status-bar tint, and finally calls initViews, addListener and
 * initUIData. mIsFinish, set by finish() or setIsFinish, skips the remaining setup steps.
 * isShowToast is true between onResume and onStop and gates every toast. The loading and prompt
 * dialogs are created lazily and locked out once the activity is destroyed. Subscriptions gathered
 * in disposables are disposed in onDestroy.
 */
package com.sn.framework.base.rx;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.sn.framework.R;
import com.sn.framework.activity.rx.AbsAppStartActivity;
import com.sn.framework.base.UIConstants;
import com.sn.framework.dialog.LoadingDialog;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IActivity;
import com.sn.framework.interf.IApplication;
import com.sn.framework.interf.UITheme;
import com.sn.framework.manager.ActivityStackManager;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.manager.systembar.SystemBarTintManager;
import com.sn.framework.manager.systembar.SystemBarTools;
import com.sn.framework.obs.ApplicationObservable;
import com.sn.framework.obs.ApplicationObserver;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.ToastUtil;
import com.sn.framework.utils.TypeCheck;
import com.sn.nh.service.NHService;
import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类，其他Activity继承该类，实现初始化视图，数据，监听，刷新
 */
public abstract class BaseRxActivity extends RxActivity implements IActivity, ApplicationObservable.IServiceBinderListener {
	protected SystemBarTintManager mTintManager;
	// toast引用
	private Toast toast;
    // 界面是否可显示Toast
    private boolean isShowToast = false;
	// 是否检查服务
	private boolean mIsCheckService = true;
    // 进度条对话框
    private LoadingDialog mLoadingDialog;
    /**
     * Set in onDestroy, so initLoadingDialog creates nothing afterwards and the show methods
     * become no-ops.
     */
    private boolean mIsLoadingDialogDestroy;
    // 提示对话框
    private PromptDialog mPromptDialog;
    private boolean mIsPromptDialogDestroy;
    // 连续点击
    private long lastClickTime, clickTime;

    /*Application接口*/
    protected IApplication mApplication;
    /*Service接口*/
    protected NHService mService;
    /*Finish掉当前的Activity*/
    private boolean mIsFinish= false;

    /**
     * Filled through addDisposable and emptied by removeAllDisposable during onDestroy.
     */
    protected List<Disposable> disposables = new ArrayList<>();
    
    protected Disposable addDisposable(Disposable disposable) {
        disposables.add(disposable);
        return disposable;
    }

	/**
	 * Disposes each entry that is still active and skips nulls, then clears the list so the same
	 * objects are not disposed twice.
	 */
	protected void removeAllDisposable() {
	    for (Disposable disposable : disposables) {
	        if (disposable != null && !disposable.isDisposed()) {
	            disposable.dispose();
	        }
	    }
        disposables.clear();
	}

	/**
	 * Disposes and removes only the given entry; null is ignored.
	 */
	protected void removeDisposable(Disposable disposable) {
	    if (disposable != null) {
			if (disposable != null && !disposable.isDisposed()) {
	            disposable.dispose();
			}
	        disposables.remove(disposable);
	    }
	}

	/**
	 * Calling this with true from initBundle skips setContentView, initViews, addListener and
	 * initUIData in onCreate.
	 */
	protected void setIsFinish(boolean finish) {
		this.mIsFinish = finish;
	}
	
	protected boolean isSetSystemBar() {
		return true;
	}

	protected void  setIsCheckService(boolean isCheckService) {
		mIsCheckService = isCheckService;
	}
	
	protected void setSystemBarEnabled(boolean val) {
		/*设置系统状态颜色*/
		if(isSetSystemBar() && mTintManager != null) {
			mTintManager.setStatusBarTintEnabled(val);
		}
	}

	protected void setSystemBarResource(int resid) {
		/*设置系统状态颜色*/
		if(isSetSystemBar() && mTintManager != null) {
			mTintManager.setStatusBarTintResource(resid);
		}
	}

	protected int getSysResColor() {
		return UITheme.getUserTheme().getResColor();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/*启动页被带到前台时直接关闭*/
		if ((this instanceof AbsAppStartActivity)) {
			Intent intent = getIntent();
			if((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				finish();
				return ;
			}
		}
		
		// 添加Activity管理记录
		ActivityStackManager.getInstance().addActivity(this);

    	/*初始化*/
		mApplication = (IApplication) this.getApplication();
		
    	/*初始化数据*/
    	initBundle(getIntent());
    	
		// 初始化View
		if(this.getContentViewId() != 0 && !mIsFinish) {
			setContentView(this.getContentViewId());
		}

		// Registered before bindAppService: if the service is not yet available,
		// onSnServiceBinderSuccess refreshes mService once binding completes.
		ApplicationObserver.getInstance().addListener(this);
		bindAppService();
		
		// Tints with the user theme colour, or with transparent when a subclass turns
		// isSetSystemBar off.
		if(isSetSystemBar()) {
			mTintManager =  SystemBarTools.initStatusBarTintManager(this, this.getSysResColor());
		} else {
			mTintManager =  SystemBarTools.initStatusBarTintManager(this, R.color.transparent);
		}

		/*初始化View*/
		if(!mIsFinish) {
			initViews();
		}
		
		/*初始化监听*/
		if(!mIsFinish) {
			addListener();
		}
		
		/*UI显示数据*/
		if(!mIsFinish) {
			initUIData();
		}
	}
	

	@Override
	public void finish() {
		// Marks finishing, so a call made during onCreate skips the setup steps that remain.
		this.mIsFinish = true;
		super.finish();
	}
	
	@Override
	protected void onResume() {
		// 设置界面可显示Toast，在onStop（）设置为false
	    this.isShowToast = true;
		
	    super.onResume();
	    
	    // When the service is still null at resume, every activity is closed and the app restarts.
	    // Activities that run without the service should call setIsCheckService(false).
	    if (mIsCheckService && mService == null) {
	    	ActivityStackManager.getInstance().finishAllActivity();
    		ActivityStackManager.getInstance().restartApp(getApplicationContext());
	    }
	    
	}

	protected void bindAppService() {
		this.mService = mApplication.getService();
	}

	protected void updateReBindService() {

	}

	@Override
	protected void onDestroy() {
		// The dialog flags are set before the dialogs are dismissed and nulled, so no later call
		// can create a new dialog on a destroyed activity. Subscriptions are disposed before
		// super.onDestroy.
		ApplicationObserver.getInstance().removeListener(this);
		
		ActivityStackManager.getInstance().removeActivity(this);
		
		removeListener();
		
		mIsLoadingDialogDestroy = true;
		mIsPromptDialogDestroy = true;
		this.dismissLoadingDialog();
		mLoadingDialog = null;
		this.dismissPromptDialog();
		mPromptDialog = null;
		if (this instanceof IntentManager.IRemoveIntentkeyListener) {
			((IntentManager.IRemoveIntentkeyListener) this).removeKey();
		}
		removeAllDisposable();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 设置界面不可显示Toast，自动在onResume（）设置为true
	    this.isShowToast = false;
	}
	
	protected String getLOGTAG() {
		return this.getClass().getCanonicalName();
	}
	
	// 显示提示信息
	public void showToastMsg(String msg) {
		// ToastUtil is given the previous toast and the visibility flag, and its returned toast is
		// kept so the next message can reuse it.
		toast = ToastUtil.showToast(toast, this, msg, isShowToast);
	}
	
	protected void showToastMsg(String msg, int times) {
		toast = ToastUtil.showToast(toast, this, msg, times, isShowToast);
	}

	public void showToastMsg(int msgId) {
		toast = ToastUtil.showToast(toast, this, msgId, isShowToast);
	}
	
	protected void showToastMsg(int msgId, int times) {
		toast = ToastUtil.showToast(toast, this, msgId, times, isShowToast);
	}

 	/**
     * 是否可以连续点击
     * 
     * @return
     */
    public boolean canClick() {
        // Rejects a click less than 300 ms after the last accepted one. With clicks at 1000, 1200
        // and 1350 ms, the click at 1200 is refused and the one at 1350 passes, because a refused
        // click does not move lastClickTime. Math.abs also blocks clicks when the clock moves
        // back.
        clickTime = System.currentTimeMillis();
        if (Math.abs(clickTime - lastClickTime) < 300) {
            return false;
        }
        lastClickTime = clickTime;
        return true;
    }

	/**
	 * Posts after UI_SHOW_SUBMIT_TASK_FAILURE_MSG_DELAY (500 ms). isShowToast is read when the
	 * runnable runs, so nothing shows if the activity has stopped by then.
	 */
	protected void showToastMsgDelay(Handler handler, final String msg) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showToastMsg(msg);
			}
		}, UIConstants.UI_SHOW_SUBMIT_TASK_FAILURE_MSG_DELAY);
	}
	
	protected void showToastMsgDelay(Handler handler, final int resId) {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showToastMsg(resId);
			}
		}, UIConstants.UI_SHOW_SUBMIT_TASK_FAILURE_MSG_DELAY);
	}
	
	protected void showSubmitTaskFailureMsg(int result) {
		// -1 means the result has no message, so nothing is logged or shown.
		final int msgResId = TypeCheck.getTaskSubmitFailureMessageRes(result);
		if (msgResId != -1) {
			Logger.w(this.getLOGTAG(), "showSubmitTaskFailureMsg = " + result);
			toast = ToastUtil.showToast(toast, this, msgResId, isShowToast);
		}
	}
	
	protected void showSubmitTaskFailureMsg(Handler handler, final int result) {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showSubmitTaskFailureMsg(result);
			}
		}, UIConstants.UI_SHOW_SUBMIT_TASK_FAILURE_MSG_DELAY);
	}

    /**
     * Treats landscape as fullscreen.
     */
    protected boolean isFullscreen() {
        return this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Only requests an orientation. When the activity handles orientation changes itself,
     * onConfigurationChanged then sets the window flags and calls onToggledFullscreen.
     */
    protected void toggledFullscreen(boolean fullscreen) {
        if (fullscreen) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void onToggledFullscreen(boolean fullscreen) {
        // Override if needed
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	Logger.i(this.getLOGTAG(), "orientation = landscape");
        	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	
            onToggledFullscreen(true);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        	Logger.i(this.getLOGTAG(), "orientation = portrait");
        	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	
            onToggledFullscreen(false);
        }
    }

	/**
	 * Returns null once the activity is destroyed.
	 */
	protected LoadingDialog getLoadingDialog() {
		if (mLoadingDialog == null) {
			initLoadingDialog();
		}
		return mLoadingDialog;
	}

	private void initLoadingDialog() {
		if (!mIsLoadingDialogDestroy) {
			mLoadingDialog = new LoadingDialog(this, R.style.DefaultDialogStyle);
		}
	}

	protected void showLoadingDialog() {
		if (mLoadingDialog == null) {
			initLoadingDialog();
		}
		if (mLoadingDialog != null) {
			mLoadingDialog.show();
		}
	}

	protected void showLoadingDialog(String text) {
		if (mLoadingDialog == null) {
			initLoadingDialog();
		}
		if (mLoadingDialog != null) {
			mLoadingDialog.setMessage(text);
			mLoadingDialog.show();
		}
	}

	protected void showLoadingDialog(int resId) {
		if (mLoadingDialog == null) {
			initLoadingDialog();
		}
		if (mLoadingDialog != null) {
			mLoadingDialog.setMessage(resId);
			mLoadingDialog.show();
		}
	}

	protected void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	
	protected boolean isLoadingDialogShow(){
		return mLoadingDialog != null && mLoadingDialog.isShowing();
	}

	//提示框
	protected PromptDialog getPromptDialog(){
		if(mPromptDialog == null){
			initPromptDialog();
		}
		return mPromptDialog;
	}

	private void initPromptDialog() {
		if(!mIsPromptDialogDestroy){
			mPromptDialog =new PromptDialog(this,R.style.DefaultDialogStyle);
		}
	}

	protected void showPromptDialog() {
		if (mPromptDialog == null) {
			initPromptDialog();
		}
		if (mPromptDialog != null) {
			mPromptDialog.show();
		}
	}

	protected void setPromptListener(PromptDialog.onPromPtClick promptClick) {
		if (mPromptDialog == null) {
			initPromptDialog();
		}
		if (mPromptDialog != null) {
			mPromptDialog.setPromptClickListener(promptClick);
		}
	}

	protected void showPromptDialog(String message) {
		showPromptDialog(null, message, false, null, null, null);
	}
	protected void showPromptDialog(String message, Object data) {
		showPromptDialog(null, message, false, null, null, data);
	}

	protected void showPromptDialog(String title, String message, Object data) {
		showPromptDialog(title, message, false, null, null, data);
	}

	/**
	 * The prompt dialog is reused, so a null title, message or button text keeps the earlier
	 * value. Right-button visibility and data are set on every call, and data may be null.
	 */
	protected void showPromptDialog(String title, String message, boolean isOnlyLeftBtn, String leftBtnText, String rightBtnText, Object data) {

		if (mPromptDialog == null) {
			initPromptDialog();
		}
		if (mPromptDialog != null) {
			if(title != null){
				mPromptDialog.setTitle(title);
			}
			if(message != null){
				mPromptDialog.setMessage(message);
			}
			if (leftBtnText != null) {
				mPromptDialog.setLeftBtnText(leftBtnText);
			}
			if (rightBtnText != null) {
				mPromptDialog.setRightBtnText(rightBtnText);
			}
			if (isOnlyLeftBtn) {
				mPromptDialog.setRightBtnVisibility(View.GONE);
			} else {
				mPromptDialog.setRightBtnVisibility(View.VISIBLE);
			}
				mPromptDialog.setData(data);
			mPromptDialog.show();
		}
	}

	protected void dismissPromptDialog() {
		if (mPromptDialog != null && mPromptDialog.isShowing()) {
			mPromptDialog.dismiss();
		}
	}
	
	protected boolean isPromptDialogShow(){
		return mPromptDialog != null && mPromptDialog.isShowing();
	}
	
	protected void handleEmptyMessage(Handler h, int what) {
		h.sendEmptyMessage(what);
	}
	
	protected void handleEmptyMessageDelay(Handler h, int what, long delays) {
		h.sendEmptyMessageDelayed(what, delays);
	}

	protected void handleMessageDelay(Handler h, int what, Object obj, long delays) {
		Message message = h.obtainMessage(what);
        message.obj = obj;
        h.sendMessageDelayed(message, delays);
	}

	/**
	 * obtainMessage binds the message to h, so sendToTarget delivers it there. The bundle is
	 * attached only when it is non-null.
	 */
	protected void handleMessage(Handler h, final int what, int arg1,
			int arg2, Object obj, final Bundle bundle) {
		/* What,arg1,arg2,obj */
		Message message = h.obtainMessage(what);
		message.obj = obj;
		message.arg1 = arg1;
		message.arg2 = arg2;
		if (bundle != null) {
			message.setData(bundle);
		}
		message.sendToTarget();
	}

	/**
	 * These overloads send arg1 and arg2 as 0.
	 */
	protected void handleMessage(Handler h, final int what, Object obj,
			final Bundle bundle) {
		/* What, obj */
		this.handleMessage(h, what, 0, 0, obj, bundle);
	}
	
	protected void handleMessage(Handler h, final int what, Object obj) {
		/* What, obj */
		this.handleMessage(h, what, obj, null);
	}

	/**
	 * Re-reads the service after binding succeeds, so the null check in onResume no longer
	 * restarts the app.
	 */
	@Override
	public void onSnServiceBinderSuccess(Service service) {
		bindAppService();
	}

}
