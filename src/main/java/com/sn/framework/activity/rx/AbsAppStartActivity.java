/*
 * Abstract launch screen that waits until the application service is available, then hands off
 * once to a main or login screen chosen by isLogin. initUIData calls mApplication.startServer
 * after 350 ms and runs goon immediately. While bindAppService leaves mService null, goon logs and
 * polls again every 500 ms through CHECK_SERVICE. mIsStartNextPage limits navigation to one time.
 * This class does not finish itself after navigating; that is left to the subclass's
 * toMainActivity or toLoginActivity.
 */
package com.sn.framework.activity.rx;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.framework.R;
import com.sn.framework.base.rx.BaseRxNoBarActivity;
import com.sn.framework.manager.ActivityStackManager;
import com.sn.framework.utils.Logger;

/**<br>描述：应用程序启动页Activity
 */
public abstract class AbsAppStartActivity extends BaseRxNoBarActivity {
	
	 /**<br>描述：根据 启动服务完成加载唯一标识符
     */
	private static final int SERVICE_ON=0xFF;
	
	/**<br>描述：根据 检测服务 加载唯一标识符
     */
	private static final int CHECK_SERVICE=0xFE;
	
	 /**<br>描述：服务是否开启完成
     */
	private boolean isServiceOk=false;

	/**<br>描述：是否已经启动下一页了
     */
	private boolean mIsStartNextPage=false;
	
	/**<br>描述：所有事件加载交互的Handler
     */
	private Handler mHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHECK_SERVICE:
				goon();
				break;
				
			case SERVICE_ON:
				// After the first navigation, a SERVICE_ON delivery only schedules a rebind,
				// because mIsStartNextPage is already set.
				doNext(msg.what, 500);
				break;
				
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onStart() {
		// Turned off so that BaseRxNoBarActivity does not treat the service as missing while this
		// screen is still waiting for it.
		setIsCheckService(false);
		super.onStart();
	}

	@Override
	public void initBundle(Intent bundle) {
		
	}

	@Override
	public void initUIData() {
		// Because goon runs before startServer, the first check may find no service and start
		// polling.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				 mApplication.startServer();
			}
		}, 350);
		goon();
	}
	
	@Override
	public void addListener() {
		
	}
	
	@Override
	public void removeListener() {
		// Clears pending polls and the delayed startServer runnable together.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SERVICE_ON) {
            goon();
        }
    }	
	/**<br>描述：检测服务并实现下一步操作
     */
	private void goon(){
		bindAppService();
		if (mService!=null) {
			Logger.d(getLOGTAG(), "SERVICE_ON");
			// The delay of 0 or 300 ms applies only to the rebind posted in doNext; the navigation
			// check runs at once.
			if (getMainClassName()!=null&&ActivityStackManager.getInstance().containActivityClass(getMainClassName())) {
				doNext(SERVICE_ON, 0);
			}else {
				doNext(SERVICE_ON, 300);
			}
		}else {
			Logger.d(getLOGTAG(), "CHECK_SERVICE");
			// Retries after 500 ms until the service appears or the queue is cleared.
			mHandler.sendEmptyMessageDelayed(CHECK_SERVICE, 500);
		}
	}
	
	/**<br>描述：检测到服务后启动下一步操作
     * @param what  SERVICE_ON||CHECK_SERVICE
     * @param delayedTime   延迟执行时间
     */
	private void doNext(final int what,final long delayedTime){
		// The delay postpones only this bindAppService call, not the switch below.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				bindAppService();
			}
		}, delayedTime);
		switch (what) {
		case SERVICE_ON:
			// Guards against a second navigation from repeated SERVICE_ON handling.
			if (!mIsStartNextPage) {
				mIsStartNextPage=true;
				boolean isLogin=isLogin();
				if(isLogin){//登录成功
					// Nothing here calls finish, so the launch screen stays in the stack unless
					// the subclass finishes it.
					toMainActivity();
				}else{//登录失败
					toLoginActivity();
				}
			}
			break;
		}
	}
	
	/**<br>描述：判断是否已经登录,如果是已登录,跳转到主页. 若未登录或登录失败则 跳转到登录页
     * @return true 已登录, false 未登录
     */
	protected abstract  boolean isLogin();
	
	/**<br>描述：如果 已登录或默认登录, 到主页 跳转动画（可不实现）
     */
	protected void overAction(){overridePendingTransition(R.anim.open_enter_scale_alpha_animation, R.anim.hold_animation);}
	
	/**<br>描述：获取MainActivity类名 地址
     * @return 类名（类名.class.getCanonicalName()）
     */
	protected abstract String getMainClassName();
	
	/**<br>描述：登录成功或默认登录跳转到主页
     */
	protected abstract void toMainActivity();
	
	
	/**<br>描述：登录失败或跳转未登录页
     */
	protected abstract void toLoginActivity();
}
