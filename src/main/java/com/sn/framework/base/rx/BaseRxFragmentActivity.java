/*
 * Base activity for fragment hosts that tracks itself in ActivityStackManager, owns lazily built
 * loading and prompt dialogs, collects Rx disposables and tints the status bar. onCreate registers
 * the activity, reads intent data, sets the layout, registers for service-bind callbacks, reads
 * the service, sets up the tint manager and then runs initViews, addListener and initUIData.
 * onResume restarts the whole app when service checking is on and no service was obtained.
 * onUpdateTheme forwards theme changes to the fragments from getFragments. onDestroy undoes the
 * registrations, blocks dialog rebuilding and disposes all collected disposables.
 */
package com.sn.framework.base.rx;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.sn.framework.R;
import com.sn.framework.dialog.LoadingDialog;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IActivity;
import com.sn.framework.interf.IApplication;
import com.sn.framework.interf.OnUpdateTheme;
import com.sn.framework.interf.UITheme;
import com.sn.framework.manager.ActivityStackManager;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.manager.systembar.SystemBarTintManager;
import com.sn.framework.manager.systembar.SystemBarTools;
import com.sn.framework.obs.ApplicationObservable;
import com.sn.framework.obs.ApplicationObserver;
import com.sn.framework.utils.ToastUtil;
import com.sn.nh.service.NHService;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 无Actionbar的Activity基类，主要规范了使用的标准和流程及新增公共业务处理，如Toast和Dialog控件
 */
public abstract class BaseRxFragmentActivity extends RxFragmentActivity implements
        IActivity, ApplicationObservable.IServiceBinderListener, OnUpdateTheme {

    protected IApplication mApplication;
    /**
     * Last toast returned by ToastUtil, handed back on each show call.
     */
    private Toast toast;
    private long lastClickTime;
    private long clickTime;

    private LoadingDialog mLoadingDialog;
    private PromptDialog mPromptDialog;

    /**
     * Set in onDestroy; once true the init methods build nothing, so later show calls do nothing.
     */
    private boolean mIsLoadingDialogDestroy;
    private boolean mIsPromptDialogDestroy;

    // 绑定的服务，可能为空
    protected NHService mService;

    /**
     * Filled by addDisposable; disposed and cleared in onDestroy. Null entries are skipped on
     * disposal.
     */
    protected List<Disposable> disposables = new ArrayList<>();
    /**
     * 添加{@link Disposable}
     *
     * @param disposable:取消订阅回调
     * @return :Disposable
     */
    protected Disposable addDisposable(Disposable disposable) {
        // Returns the same disposable so a caller can register it inline.
        this.disposables.add(disposable);
        return disposable;
    }

    /**
     * 移除所有{@link Disposable}
     */
    protected void removeAllDisposable() {
        // Skips nulls and already disposed entries, then empties the list.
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
     * @param disposable:取消订阅回调
     */
    protected void removeDisposable(Disposable disposable) {
        // Null is ignored; otherwise disposes if live and removes it from the list.
        if (disposable != null) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposables.remove(disposable);
        }
    }

    /**
     * 设置状态栏是否可用
     *
     * @param open: false :状态栏禁用
     */
    protected void setSystemBarEnabled(boolean open) {
        // Each status bar setter does nothing when isSetSystemBar is false or no tint manager
        // exists; mTintManager is set in onCreate before initViews, so calling these from
        // initViews works.
        if(!isSetSystemBar())return;
        if(mTintManager != null){
            mTintManager.setStatusBarTintEnabled(open);
        }
    }

    /**
     * 设置状态栏背景
     *
     * @param resId: Drawable或color
     */
    protected void setSystemBarResource(int resId) {
        if(!isSetSystemBar())return;
        if(mTintManager != null){
            mTintManager.setStatusBarTintResource(resId);
        }
    }

    /**
     * 设置状态栏背景(文字图标风格)
     * @param dark: 深色
     */
    protected void setStatusBarDarkMode(boolean dark) {
        if(!isSetSystemBar())return;

        if(mTintManager != null){
            mTintManager.setStatusBarDarkMode(dark, this);
        }
    }

    /**
     * 应用服务获得后回调方法
     */
    protected void bindAppService() {
        // Called from onCreate and again on each service-bind callback; may leave mService null.
        mService = mApplication.getService();
    }

    protected void updateReBindService() {
    }

    private boolean isShowToast = false;
    /**
     * When true, onResume restarts the app if mService is still null; subclasses that run without
     * the service call setIsCheckService(false) before their first onResume.
     */
    private boolean mIsCheckService = true;

    protected void setIsCheckService(boolean isCheck){
        this.mIsCheckService = isCheck;
    }

    /**
     * Subclasses return false to get a transparent status bar and turn the status bar setters into
     * no-ops.
     */
    protected boolean isSetSystemBar() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so ActivityStackManager can finish it in finishAllActivity; removed in
        // onDestroy.
        ActivityStackManager.getInstance().addActivity(this);
        mApplication = (IApplication) getApplication();
        initBundle(getIntent());
        // With a zero id no content view is set here.
        if (getContentViewId() != 0) setContentView(getContentViewId());
        ApplicationObserver.getInstance().addListener(this);
        bindAppService();
        if (isSetSystemBar()) {
            // Uses the current user theme's color resource, the same value onUpdateTheme later
            // passes to setSystemBarResource.
            mTintManager = SystemBarTools.initStatusBarTintManager(this, UITheme.getUserTheme().getResColor());
        } else {
            mTintManager = SystemBarTools.initStatusBarTintManager(this, R.color.transparent);
        }
        // Runs after setContentView and tint setup, so views and status bar setters are usable in
        // initViews.
        initViews();
        addListener();
        initUIData();
    }

    @Override
    protected void onResume() {
        isShowToast = true;
        super.onResume();
        // If no service was obtained by the time the activity resumes, every tracked activity is
        // finished and the app restarted.
        if (mIsCheckService) {
            if (mService == null) {
                ActivityStackManager.getInstance().finishAllActivity();
                ActivityStackManager.getInstance().restartApp(getApplicationContext());
            }
        }
    }

    @Override
    protected void onDestroy() {
        ApplicationObserver.getInstance().removeListener(this);
        ActivityStackManager.getInstance().removeActivity(this);
        removeListener();
        // Flags are set before dismissing, so no later call can rebuild the dialogs.
        mIsLoadingDialogDestroy = true;
        mIsPromptDialogDestroy = true;
        dismissLoadingDialog();
        mLoadingDialog = null;
        dismissPromptDialog();
        mPromptDialog = null;
        // Activities implementing IRemoveIntentkeyListener get removeKey called during destroy.
        if (this instanceof IntentManager.IRemoveIntentkeyListener) {
            ((IntentManager.IRemoveIntentkeyListener) this).removeKey();
        }
        removeAllDisposable();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowToast = false;
    }

    /**
     * 子类获取Log TAG
     *
     * @return String
     */
    protected String getLOGTAG() {
        return this.getClass().getCanonicalName();
    }

    public void showToastMsg(String msg) {
        // Only the resumed flag gates toasts here, set in onResume and cleared in onStop.
        toast = ToastUtil.showToast(toast, this, msg,isShowToast);
    }

    protected void showToastMsg(String msg, int duration) {
        toast = ToastUtil.showToast(toast, this, msg, duration,isShowToast);
    }

    public void showToastMsg(int msgResId) {
        toast = ToastUtil.showToast(toast, this, msgResId,isShowToast);
    }

    protected void showToastMsg(int msgResId, int duration) {
        toast = ToastUtil.showToast(toast, this, msgResId, duration,isShowToast);
    }

    /**
     * 防止快速重复点击和点击事件动画效果冲突
     */
    protected boolean canClick() {
        clickTime = System.currentTimeMillis();
        // Math.abs also rejects a clock that moved back within 500 ms: lastClickTime 5000 and now
        // 4700 give 300, so the click is refused and lastClickTime stays 5000.
        if (Math.abs((clickTime - lastClickTime)) < 500) {
            return false;
        }
        lastClickTime = clickTime;
        return true;
    }

    /**
     * 延时500ms进行toast提示
     *
     * @param handler:  主线程Handler
     * @param msg: 提示语
     */
    protected void showToastMsgDelay(Handler handler, final String msg) {
        // Runs 500 ms later on the handler's thread; the resumed flag is read then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToastMsg(msg);
            }
        }, 500);
    }

    /**
     * 延时500ms进行toast提示
     *
     * @param handler:  主线程Handler
     * @param msgId: Toast提示资源id
     */
    protected void showToastMsgDelay(Handler handler, final int msgId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToastMsg(msgId);
            }
        }, 500);
    }

    /***
     * 获得LoadingDialog
     *
     * @return LoadingDialog
     */
    protected LoadingDialog getLoadingDialog() {
        // Unlike getPromptDialog this does not create the dialog, so it returns null until a
        // showLoadingDialog call builds it, and again after onDestroy.
        return mLoadingDialog;
    }

    private void initLoadingDialog() {
        if (!mIsLoadingDialogDestroy) {
            mLoadingDialog = new LoadingDialog(this, R.style.DefaultDialogStyle);
        }
    }

    /**
     * ***
     * 显示loadingDialog
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            initLoadingDialog();
        }
        // Still null after onDestroy, since init is blocked.
        if (mLoadingDialog != null) mLoadingDialog.show();
    }

    /***
     * 显示loadingDialog
     *
     * @param text 显示内容
     */
    public void showLoadingDialog(String text) {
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
     *
     * @param text 显示内容
     */
    public void showLoadingDialog(int text) {
        if (mLoadingDialog == null) {
            initLoadingDialog();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.setMessage(text);
            mLoadingDialog.show();
        }
    }

    /***
     * 隐藏loadingDialog
     */
    public void dismissLoadingDialog() {
        // Only a showing dialog is dismissed; the instance is kept for reuse.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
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
            mPromptDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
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
     *
     * @param listener {@link PromptDialog.onPromPtClick}
     */
    protected void setPromptListener(PromptDialog.onPromPtClick listener) {
        if (mPromptDialog == null) {
            initPromptDialog();
        }
        if (mPromptDialog != null) {
            mPromptDialog.setPromptClickListener(listener);
        }
    }

    /***
     * 显示PromptDialog
     *
     * @param msg 显示内容
     */
    protected void showPromptDialog(String msg, Object data) {
        showPromptDialog(null, msg, false, null, null, data);
    }

    /***
     * 显示PromptDialog
     *
     * @param title 标头
     * @param msg   显示内容
     */
    protected void showPromptDialog(String title, String msg, Object data) {
        showPromptDialog(title, msg, false, null, null, data);
    }

    /***
     * 显示PromptDialog
     *
     * @param title       标头
     * @param msg         显示内容
     * @param isOnlyLefBtn true:只显示确定按钮false:同时显示确认和取消
     * @param leftText    左键显示文字
     * @param rightText   右键显示文字
     */
    protected void showPromptDialog(String title, String msg, boolean isOnlyLefBtn, String leftText, String rightText, Object data) {
        // The dialog is reused, so null texts keep the values from an earlier prompt; right button
        // visibility and data are reset each call.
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
            if (isOnlyLefBtn) {
                mPromptDialog.setRightBtnVisibility(View.GONE);
            } else {
                mPromptDialog.setRightBtnVisibility(View.VISIBLE);
            }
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

    /**
     * prompt dialog 状态是否正在展示
     *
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
     * @param what:    Handler.what
     */
    protected void handleEmptyMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Handler消息
     *
     * @param handler: 主线程
     * @param what:    Handler.what
     * @param arg1     arg2 :Handler.arg1
     * @param obj      :Handler.obj
     * @param bundle   :Handler.bundle
     */
    protected void handleMessage(Handler handler, int what, int arg1, int arg2,
                                 Object obj, Bundle bundle) {
        // obtainMessage returns a pooled Message targeted at this handler, which sendToTarget
        // needs.
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (bundle != null) {
            msg.setData(bundle);
        }
        msg.sendToTarget();
    }

    /**
     * Handler消息
     *
     * @param handler: 主线程
     * @param what:    Handler.what
     * @param obj      :Handler.obj
     * @param bundle   :Handler.bundle
     */
    protected void handleMessage(Handler handler, int what, Object obj,
                                 Bundle bundle) {
        // arg1 and arg2 default to 0.
        handleMessage(handler, what, 0, 0, obj, bundle);
    }

    /**
     * Handler消息
     *
     * @param handler: 主线程
     * @param what:    Handler.what
     * @param obj      :Handler.obj
     */
    protected void handleMessage(Handler handler, int what, Object obj) {
        handleMessage(handler, what, obj, null);
    }

    @Override
    public void onSnServiceBinderSuccess(Service service) {
        // Refreshes mService when the service binds after onCreate.
        bindAppService();
    }

    @Override
    public void onBackPressed() {
        // A back press while the activity is already finishing does nothing.
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }
    /**
     * Null until onCreate sets it; the status bar setters check for that.
     */
    private SystemBarTintManager mTintManager;


    @Override
    public void onUpdateTheme(UITheme theme, boolean fromSwitchTheme) {
        // getFragments may return null or contain nulls; only fragments that are added and
        // implement OnUpdateTheme are called.
        if (getFragments() != null) {
            for (Fragment fragment : getFragments()
                    ) {
                if (fragment != null && fragment.isAdded() && fragment instanceof OnUpdateTheme) {
                    ((OnUpdateTheme) fragment).onUpdateTheme(theme, fromSwitchTheme);
                }
            }
        }
        // The status bar is recolored only for a real theme switch, not for an initial apply.
        if (fromSwitchTheme)
            setSystemBarResource(theme.getResColor());
    }

    /**
     * Subclasses list the fragments that should receive theme updates.
     */
    protected abstract Fragment[] getFragments();
}
