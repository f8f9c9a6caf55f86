/*
 * Abstract base for screens. onCreate registers the activity with ActivityStackManager, caches the
 * IApplication, and reads the launch intent. It then sets the layout, subscribes to
 * ApplicationObserver for service-binding callbacks, fetches the service, and tints the status bar
 * before running initViews, addListener and initUIData. onResume restarts the whole app if service
 * checking is on and no service is bound. onDestroy undoes the registration and tears down the
 * dialogs. The class also offers toasts that show only while the screen is visible, click
 * debouncing, lazily created loading and prompt dialogs that cannot be recreated after destroy,
 * and Handler message helpers.
 */
package com.sn.framework.base;

import android.app.Activity;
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
import com.sn.framework.activity.AbsAppStartActivity;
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

/**<br>描述：Activity基类(配合ApplicationObservable使用)
 */
public abstract class BaseActivity extends Activity implements IActivity ,ApplicationObservable.IServiceBinderListener {
	
	/**<br>描述：Application对象
	 */
	protected IApplication mApplication;
	
	/**<br>描述：服务对象
	 */
	protected NHService mService;
	
	/**
	 * <br>描述：提示信息框显示
	 */
	private Toast toast;
	
	/** <br>描述：toast标志位
	 */
	private boolean isShowToast=false; 
	
	/**<br>描述：是否需要检测服务被摧毁的情况
     */
	private boolean mIsCheckService=true;
	
    /**<br>描述：页面是否已经finish
     */
	private boolean mIsFinish=false;
	/**
	 * Lets subclasses set the flag that makes onCreate skip its remaining setup steps.
	 */
	protected void setIsFinish(boolean isFinish){this.mIsFinish=isFinish;}
	
	/**<br>描述：是否初始化设置状态栏
     */
	protected boolean isSetSystemBar(){return true;}
    
    /**<br>描述：设置是否需要检测服务被摧毁的情况
     */
    protected void setIsCheckService(boolean isCheckService){this.mIsCheckService=isCheckService;}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only subclasses of com.sn.framework.activity.AbsAppStartActivity are matched. When the
		// system brings an existing task to the front, this duplicate launch screen finishes
		// without registering, and mApplication is left null.
		if (this instanceof AbsAppStartActivity&&(getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0) {
			finish();
		}else {
			ActivityStackManager.getInstance().addActivity(this);
			mApplication=(IApplication) getApplication();
			initBundle(getIntent());
			// A layout id of 0 means no layout. The mIsFinish check skips the layout if initBundle
			// has already called finish.
			if (getContentViewId()!=0&&!mIsFinish) {
				setContentView(getContentViewId());
			}
			
			// Subscribing before the first bind means that, if the service binds later,
			// onSnServiceBinderSuccess refreshes mService.
			ApplicationObserver.getInstance().addListener(this);
			bindAppService();
			
			if (isSetSystemBar()) {
				mTintManager=SystemBarTools.initStatusBarTintManager(this, UITheme.getUserTheme().getResColor());
			}else {
				mTintManager=SystemBarTools.initStatusBarTintManager(this, R.color.transparent);
			}
			
			// Each step checks mIsFinish again, so a step that calls finish stops the steps after
			// it.
			if (!mIsFinish) initViews();
			if (!mIsFinish)addListener();
			if (!mIsFinish) initUIData();
		}
	}
	
	  @Override
      public void finish() {
             // Records the finish so the later onCreate steps can tell.
             mIsFinish = true;
            super.finish();
      }
	
	@Override
	protected void onResume() {
		// isShowToast is true from onResume until onStop, and the toast helpers pass it on so
		// messages are shown only while the screen is visible.
		isShowToast=true;
		super.onResume();
		if (mIsCheckService) {
			if (mService==null) {
				// With checking on and no service, every activity is finished and the app is
				// restarted.
				ActivityStackManager.getInstance().finishAllActivity();
				
				// 重启app
				ActivityStackManager.getInstance().restartApp(getApplicationContext());
			}
		}
	};
	
	/**<br>描述：应用Service 绑定
     */
	protected void bindAppService(){
		// May leave mService null if the application has not bound its service yet.
		mService=mApplication.getService();
	}
	
	/**<br>描述：服务重新绑定（可不写）
     */
	protected void updateReBindService(){};
	
	@Override
	protected void onDestroy() {
		ApplicationObserver.getInstance().removeListener(this);
		
		ActivityStackManager.getInstance().removeActivity(this);
		removeListener();
		// The destroy flags are set before the dismiss calls, so later get or show calls cannot
		// create new dialogs on a destroyed activity.
		mIsLoadingDialogDestroy=true;
		mIsPromptDialogDestroy=true;
		dismissLoadingDialog();
		mLoadingDialog=null;
		
		dismissPromptDialog();
		mPromptDialog = null;
		if (this instanceof IntentManager.IRemoveIntentkeyListener) {
            ((IntentManager.IRemoveIntentkeyListener)this).removeKey();;
        }
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isShowToast=false;
	}
	
	@Override
	public void onSnServiceBinderSuccess(Service service) {
		bindAppService();
	}
	
	/**<br>描述：显示提示信息
	 * @param message
	 */
	public void showToastMsg(String message){
		// The Toast returned by ToastUtil is stored and passed back on the next call.
		toast=ToastUtil.showToast(toast, this, message, isShowToast);
	}
	
	/**<br>描述：显示提示信息
	 * @param message
	 * @param duration
	 */
	protected void showToastMsg(String message,int duration){
		toast=ToastUtil.showToast(toast, this, message, duration, isShowToast);
	}
	
	/**<br>描述：显示提示信息
	 * @param messageRes
	 */
	public void showToastMsg(int messageRes){
		toast=ToastUtil.showToast(toast, this, messageRes, isShowToast);
	}
	
	/**<br>描述：显示提示信息
	 * @param messageRes
	 * @param duration
	 */
	protected void showToastMsg(int messageRes,int duration){
		toast=ToastUtil.showToast(toast, this, messageRes, duration, isShowToast);
	}
	
	private long lastClickTime;
	private long clickTime;
	/**<br>描述：判断是否能够进行点击事件(防止误操作的连续点击)
	 * @return  true 可以进行点击事件，false不能进行点击事件
	 */
	public boolean canClick() {
		// A call within 300 ms of the last accepted click returns false and does not move
		// lastClickTime. For example, with an accept at 1000 ms, a call at 1200 is refused and a
		// call at 1350 is accepted (a gap of 350). Math.abs also refuses calls if the clock moved
		// back by less than 300 ms.
		clickTime = System.currentTimeMillis();
        if (Math.abs(clickTime - lastClickTime)<300) {
        	return false;
        }
        lastClickTime = clickTime;
        return true;
	}
	
	/**<br>描述：显示提示信息(延迟执行)
	 * @param handler
	 * @param message
	 */
	protected void showToastMsgDelay(Handler handler,final String message){
		// Runs after 500 ms on the given handler's thread.
		handler.postDelayed(new Runnable() {
			public void run() {
				showToastMsg(message);
			}
		}, 500);
	}
	/**<br>描述：显示提示信息(延迟执行)
	 * @param handler
	 * @param messageRes
	 */
	protected void showToastMsgDelay(Handler handler,final int messageRes){
		handler.postDelayed(new Runnable() {
			public void run() {
				showToastMsg(messageRes);
			}
		}, 500);
	}
	
	/**
	 * 显示任务提交失败的提示信息
	 */
	protected void showSubmitTaskFailureMsg(int result){
		// -1 means the result has no message, and nothing is shown or logged.
		final int msgRes=TypeCheck.getTaskSubmitFailureMessageRes(result);
		if (msgRes!=-1) {
			Logger.w(getLOGTAG(), "showSubmitTaskFailureMsg = "+result);	
			toast=ToastUtil.showToast(toast, this, msgRes, isShowToast);
		}
	}
	
	/**<br>描述：显示任务提交失败的提示信息(延迟执行)
	 * @param handler
	 * @param result
	 */
	protected void showSubmitTaskFailureMsg(Handler handler ,final int result){
		handler.postDelayed(new Runnable() {
			public void run() {
				showSubmitTaskFailureMsg(result);
			}
		}, 500);
	}
	
//---  状栏设置开始
	private SystemBarTintManager mTintManager;
	/**<br>描述：设置状态栏的显示
     */
	protected void setSystemBarEnabled(boolean isEnabled){
		// mTintManager is null when onCreate returned early, and both setters do nothing in that
		// case.
		if (isSetSystemBar() && mTintManager!=null) {
			mTintManager.setStatusBarTintEnabled(isEnabled);
		}
	}
	
	/**<br>描述：  设置系统状态栏颜色。
	 */
	protected void setSystemBarResource(int resource){
		if (isSetSystemBar() && mTintManager!=null) {
			mTintManager.setStatusBarTintResource(resource);
		}
	}
	
//---- 横屏状态切换开始
	protected boolean  isFullscreen(){
		// Here "fullscreen" means only that the current orientation is landscape.
		return getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE;
	}
	
	protected void toggledFullscreen(boolean fullscreen) {
		// Orientation is only requested; the window flags change in onConfigurationChanged.
		if (fullscreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏显示
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏显示
		}
    }
	protected void onToggledFullscreen(boolean fullscreen) {};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			Logger.i(getLOGTAG(), "orientation = landscape");
			// Sets FLAG_FULLSCREEN within a FLAG_FULLSCREEN mask, hiding the status bar.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
			onToggledFullscreen(true);
		}else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			Logger.i(getLOGTAG(), "orientation = portrait");
			// Because the mask is FLAG_FULLSCREEN, this only clears that bit.
			// FLAG_FORCE_NOT_FULLSCREEN is outside the mask, so it is not set.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消设置全屏
			onToggledFullscreen(false);
		}
	}
	
// ----加载提示信息开始
	private boolean mIsLoadingDialogDestroy;
	private LoadingDialog mLoadingDialog;
	protected LoadingDialog getLoadingDialog(){
		// Returns null once onDestroy has set mIsLoadingDialogDestroy.
		if(mLoadingDialog==null) {
			initLoadingDialog();
		}
		return mLoadingDialog;
	}
	private void initLoadingDialog() {
		if(!mIsLoadingDialogDestroy){
			mLoadingDialog=new LoadingDialog(this, R.style.DefaultDialogStyle);
		}
	}
	protected void showLoadingDialog(){
		if (mLoadingDialog==null) {
			initLoadingDialog();
		}
		
		// This null check is needed because initLoadingDialog creates nothing after destroy.
		if (null!=mLoadingDialog) {
			mLoadingDialog.show();
		}
	}
	
	protected void showLoadingDialog(String message){
		if (mLoadingDialog==null) {
			initLoadingDialog();
		}
		if (null!=mLoadingDialog) {
			// The message is applied before show, so the dialog appears with the new text.
			mLoadingDialog.setMessage(message);
			mLoadingDialog.show();
		}
	}
	
	protected void showLoadingDialog(int messageRes){
		if (mLoadingDialog==null) {
			initLoadingDialog();
		}
		if (null!=mLoadingDialog) {
			mLoadingDialog.setMessage(messageRes);
			mLoadingDialog.show();
		}
	}
	
	protected void dismissLoadingDialog(){
		// Dismisses only a dialog that exists and is showing.
		if (null!=mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	
	protected boolean isLoadingDialogShow(){
		return null!=mLoadingDialog && mLoadingDialog.isShowing();
	}
	
	//----提示新建确认框开始
	private PromptDialog mPromptDialog;
	private boolean mIsPromptDialogDestroy;
	
	/**<br>描述：获取提示框对象
     */
	protected PromptDialog getPromptDialog(){
		if(mPromptDialog==null) {
			initPromptDialog();
		}
		return mPromptDialog;
	}
	private void initPromptDialog() {
		if(!mIsPromptDialogDestroy){
			mPromptDialog=new PromptDialog(this, R.style.DefaultDialogStyle);
		}
	}
	protected void showPromptDialog(){
		if (mPromptDialog==null) {
			initPromptDialog();
		}
		if (null!=mPromptDialog) {
			mPromptDialog.show();
		}
	}
	protected void setPromptListener(PromptDialog.onPromPtClick promptClickListener){
		if (mPromptDialog==null) {
			initPromptDialog();
		}
		if (null!=mPromptDialog) {
			mPromptDialog.setPromptClickListener(promptClickListener);
		}
	}
	
	/**<br>描述：显示提示框
     * @param message
     */
	protected void showPromptDialog(String message){
		// The dialog is reused, so passing null for the title or button texts keeps whatever was
		// set on an earlier call.
		showPromptDialog(null, message,false,null,null,null);
	}
	
	/**<br>描述：显示提示框,传值
     * @param message
     * @param data
     */
	protected void showPromptDialog(String message,Object data){
		showPromptDialog(null, message, false, null, null, data);
	}
	
	/**<br>描述：显示提示框，传值
     * @param title
     * @param message
     * @param data
     */
	protected void showPromptDialog(String title, String message,Object data){
		showPromptDialog(title, message, false, null, null, data);
	}
	
	protected void showPromptDialog(String title, String message,boolean isOnlyLefBtn,String leftBtnText, String rightBtnText,Object data){
		if (mPromptDialog==null) {
			initPromptDialog();
		}
		if (mPromptDialog!=null) {
			if (title!=null) {
				mPromptDialog.setTitle(title);
			}
			if (message!=null) {
				mPromptDialog.setMessage(message);
			}
			if (leftBtnText!=null) {
				mPromptDialog.setLeftBtnText(leftBtnText);
			}
			if (rightBtnText!=null) {
				mPromptDialog.setRightBtnText(rightBtnText);
			}
			// Right-button visibility is set again on every call, so an earlier single-button call
			// does not carry over.
			if (isOnlyLefBtn) {
				mPromptDialog.setRightBtnVisibility(View.GONE);
			}else{
				mPromptDialog.setRightBtnVisibility(View.VISIBLE);
			}
			
			// The stored data is replaced on every call, even when the new value is null.
			mPromptDialog.setData(data);
			mPromptDialog.show();
		}
	}
	
	/**<br>描述：隐藏提示框
     */
	protected void dismissPromptDialog(){
		if (null!=mPromptDialog && mPromptDialog.isShowing()) {
			mPromptDialog.dismiss();
		}
	}
	protected boolean isPromptDialogShow(){
		return null!=mPromptDialog && mPromptDialog.isShowing();
	}
	
	//  ---- 消息队列使用开始
	protected void handleEmptyMessage(Handler handler ,int what){
		handler.sendEmptyMessage(what);
	}
	
	protected void handleEmptyMessageDelay(Handler handler ,int what,long delayMillis){
		handler.sendEmptyMessageDelayed(what,delayMillis);
	}
	
	protected void handleMessageDelay(Handler handler,int what,Object obj,long delay){
		// obtainMessage takes a Message from the pool and sets this handler as its target.
		Message m=handler.obtainMessage(what);
		m.obj=obj;
		handler.sendMessageDelayed(m, delay);
	}
	
	protected void handleMessage(Handler handler ,int what,int arg1,int arg2,Object obj,Bundle b){
		Message m=handler.obtainMessage(what);
		m.obj=obj;
		m.arg1=arg1;
		m.arg2=arg2;
		// Without a bundle, the message keeps no data from its earlier use, because pooled
		// messages are cleared when they are recycled.
		if (b!=null) {
			m.setData(b);
		}
		// Sends the message to the handler set by obtainMessage, with no delay.
		m.sendToTarget();
	}
	
	protected void handleMessage(Handler handler ,int what,Object obj,Bundle b){
		handleMessage(handler, what, 0, 0, obj, b);
	}
	
	protected void handleMessage(Handler handler ,int what,Object obj){
		handleMessage(handler, what, obj, null);
	}
	
	
	/** 当前类的规范类名，用作日志标签 */
	protected String getLOGTAG() {
		// getCanonicalName returns null for anonymous and local classes, so those log with a null
		// tag.
		return 	getClass().getCanonicalName();
	}
}
