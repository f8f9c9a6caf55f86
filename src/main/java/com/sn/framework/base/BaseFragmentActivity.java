/*
 * Base activity for screens that host fragments. onCreate runs a fixed sequence of subclass hooks
 * (initBundle, content view, initViews, theme, addListener, initUIData) around registration with
 * ActivityStackManager and ApplicationObserver, and onDestroy undoes both registrations. The
 * application's NHService is read into mService at creation and again whenever the observer
 * reports a bind, and onResume restarts the app if it is still missing. The class also supplies
 * shared helpers: toasts, a lazily built loading dialog and prompt dialog, Handler message
 * helpers, a click debounce and status bar tinting. Theme changes are passed on to the fragments
 * returned by getFragments.
 */
package com.sn.framework.base;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public abstract class BaseFragmentActivity extends FragmentActivity implements IActivity, ApplicationObservable.IServiceBinderListener, OnUpdateTheme {
    /**
     * Filled from the IApplication in bindAppService. It can be null until a service bind is
     * reported, and onResume checks for that.
     */
    protected NHService mService;
    protected IApplication mApplication;
    /**
     * Epoch milliseconds of the last click canClick accepted. It starts at 0, so the first call
     * always passes.
     */
    private long lastClickTime;
    private long clickTime;
    /**
     * The Toast returned by the last ToastUtil call, handed back to ToastUtil on the next one.
     */
    private Toast toast;
    /**
     * True from onResume until onStop, and passed to every ToastUtil call.
     */
    private boolean isShowToast = false;
    private LoadingDialog mLoadingDialog;
    /**
     * Set in onDestroy so initLoadingDialog stops creating dialogs once the activity is gone.
     */
    private boolean mIsLoadingDialogDestroy;
    private PromptDialog mPromptDialog;
    private SystemBarTintManager mTintManager;
    /**
     * Set in onDestroy so initPromptDialog stops creating dialogs once the activity is gone.
     */
    private boolean mIsPromptDialogDestroy;
    /**
     * When true, which is the default, onResume treats a null mService as lost and restarts the
     * app. setIsCheckService(false) turns this off.
     */
    private boolean mIsCheckService = true;

    /**
     * Does nothing when isSetSystemBar is false, or before onCreate has built the tint manager.
     */
    protected void setSystemBarEnabled(boolean enable) {
        if (isSetSystemBar() && mTintManager != null) {
            mTintManager.setStatusBarTintEnabled(enable);
        }
    }

    protected void setSystemBarResource(int res) {
        if (isSetSystemBar() && mTintManager != null) {
            mTintManager.setStatusBarTintResource(res);
        }
    }

    /**
     * Reads the service from the application on every call, so the result can be null.
     * onSnServiceBinderSuccess calls this again once a bind is reported.
     */
    protected void bindAppService() {
        mService = mApplication.getService();
    }

    protected void updateReBindService() {
    }

    protected void setIsCheckService(boolean isCheckService) {
        this.mIsCheckService = isCheckService;
    }

    /**
     * Subclasses return false to have onCreate tint the status bar transparent and to turn both
     * setSystemBar methods into no-ops.
     */
    protected boolean isSetSystemBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so ActivityStackManager can finish this activity, as onResume does when
        // restarting; it is removed again in onDestroy.
        ActivityStackManager.getInstance().addActivity(this);
        // The application class must implement IApplication, or this cast throws
        // ClassCastException.
        mApplication = (IApplication) getApplication();
        // Runs before setContentView, so no views exist yet when initBundle is called.
        initBundle(getIntent());
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }
        // Registered before bindAppService so that a bind reported after the read below still
        // reaches onSnServiceBinderSuccess.
        ApplicationObserver.getInstance().addListener(this);
        bindAppService();
        // The tint manager is built before initViews so that view setup and the theme call below
        // can use setSystemBarResource.
        if (isSetSystemBar()) {
            mTintManager = SystemBarTools.initStatusBarTintManager(this, UITheme.getUserTheme().getResColor());
        } else {
            mTintManager = SystemBarTools.initStatusBarTintManager(this, R.color.transparent);
        }
        initViews();
        // Passing false sends the current theme to the fragments without resetting the status bar
        // color, which the tint manager has just received.
        onUpdateTheme(UITheme.getUserTheme(), false);
        addListener();
        initUIData();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so every toast shown from this point on receives true.
        isShowToast = true;
        super.onResume();
        // 服务丢失时关闭所有页面并重启应用
        if (mIsCheckService && this.mService == null) {
            ActivityStackManager.getInstance().finishAllActivity();
            ActivityStackManager.getInstance().restartApp(this.getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bind callbacks and stack-wide finishes from reaching an
        // activity that is being destroyed.
        ApplicationObserver.getInstance().removeListener(this);
        ActivityStackManager.getInstance().removeActivity(this);
        removeListener();
        // The flags are set before the dialogs are dismissed and dropped. Later show calls then
        // find a null dialog, cannot create a new one, and do nothing.
        mIsLoadingDialogDestroy = true;
        mIsPromptDialogDestroy = true;
        dismissLoadingDialog();
        mLoadingDialog = null;
        dismissPromptDialog();
        mPromptDialog = null;
        if (this instanceof IntentManager.IRemoveIntentkeyListener) {
            ((IntentManager.IRemoveIntentkeyListener) this).removeKey();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowToast = false;
    }

    /**
     * getCanonicalName returns null for anonymous and local classes, so subclasses of those kinds
     * get a null tag.
     */
    protected String getLOGTAG() {
        return this.getClass().getCanonicalName();
    }

    public void showToastMsg(String msg) {
        toast = ToastUtil.showToast(toast, this, msg, isShowToast);
    }

    protected void showToastMsg(String msg, int duration) {
        toast = ToastUtil.showToast(toast, this, msg, duration, isShowToast);
    }

    public void showToastMsg(int msgResId) {
        toast = ToastUtil.showToast(toast, this, msgResId, isShowToast);
    }

    protected void showToastMsg(int msgResId, int duration) {
        toast = ToastUtil.showToast(toast, this, msgResId, duration, isShowToast);
    }

    /**
     * Debounce that returns false within 500 ms of the last accepted call. For example, a call
     * accepted at 1000 makes 1300 false and 1600 true. Rejected calls leave lastClickTime alone, so
     * the window counts from the last accepted click.
     */
    protected boolean canClick() {
        clickTime = System.currentTimeMillis();
        boolean result;
        // Math.abs means a clock that has moved backward by less than 500 ms also rejects the
        // call.
        if (Math.abs(clickTime - lastClickTime) < 500) {
            result = false;
        } else {
            lastClickTime = clickTime;
            result = true;
        }
        return result;
    }

    /**
     * Posts to the caller's handler, so the toast runs 500 ms later on that handler's thread,
     * using whatever isShowToast holds at that moment.
     */
    protected void showToastMsgDelay(Handler handler, final String msg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToastMsg(msg);
            }
        }, 500);
    }

    protected void showToastMsgDelay(Handler handler, final int msgResId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToastMsg(msgResId);
            }
        }, 500);
    }

    protected LoadingDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    /**
     * Creates the dialog only while the activity is not destroyed; otherwise mLoadingDialog stays
     * null.
     */
    private void initLoadingDialog() {
        if (!mIsLoadingDialogDestroy) {
            mLoadingDialog = new LoadingDialog(this, R.style.DefaultDialogStyle);
        }
    }

    /**
     * Creates the dialog on first use. The second null check covers the destroyed case, where init
     * creates nothing.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            initLoadingDialog();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    /**
     * Sets the message on the one shared dialog. Nothing in this class resets it, so a later
     * showLoadingDialog() shows the same text.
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

    public void showLoadingDialog(int text) {
        if (mLoadingDialog == null) {
            initLoadingDialog();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.setMessage(text);
            mLoadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Can return null after onDestroy, because creation is blocked from then on.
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

    protected void showPromptDialog() {
        if (mPromptDialog == null) {
            initPromptDialog();
        }
        if (mPromptDialog != null) {
            mPromptDialog.show();
        }
    }

    protected void setPromptListener(PromptDialog.onPromPtClick listen) {
        if (mPromptDialog == null) {
            initPromptDialog();
        }
        if (mPromptDialog != null) {
            mPromptDialog.setPromptClickListener(listen);
        }
    }

    /**
     * Delegates with both buttons visible and the button texts left unchanged.
     */
    protected void showPromptDialog(String msg, Object data) {
        showPromptDialog(null, msg, false, null, null, data);
    }

    protected void showPromptDialog(String title, String msg, Object data) {
        showPromptDialog(title, msg, false, null, null, data);
    }

    /**
     * The single prompt dialog is reused across calls. A null title, message or button text
     * therefore keeps the previous value, while button visibility and data are set on every call.
     */
    protected void showPromptDialog(String title, String msg, boolean isOnlyLefBtn, String leftText, String rightText, Object data) {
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

            // False shows the right button again, undoing an earlier one-button call.
            if (isOnlyLefBtn)
                mPromptDialog.setRightBtnVisibility(View.GONE);
            else
                mPromptDialog.setRightBtnVisibility(View.VISIBLE);

            mPromptDialog.setData(data);
            mPromptDialog.show();
        }

    }

    protected void dismissPromptDialog() {
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    protected boolean isPromptDialogShow() {
        return (mPromptDialog != null && mPromptDialog.isShowing());
    }

    protected void handleEmptyMessage(Handler handler, int msgID) {
        handler.sendEmptyMessage(msgID);
    }

    /**
     * obtainMessage ties the message to this handler, so sendToTarget delivers it there. The
     * Bundle is attached only when it is non-null.
     */
    protected void handleMessage(Handler handler, int msgID, int arg1, int arg2, Object obj, Bundle data) {
        Message msg = handler.obtainMessage(msgID);
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (data != null) {
            msg.setData(data);
        }
        msg.sendToTarget();
    }

    /**
     * Passes 0 for both int arguments.
     */
    protected void handleMessage(Handler handler, int msgID, Object obj, Bundle data) {
        handleMessage(handler, msgID, 0, 0, obj, data);
    }

    protected void handleMessage(Handler handler, int msgID, Object obj) {
        handleMessage(handler, msgID, obj, null);
    }

    @Override
    public void onSnServiceBinderSuccess(Service service) {
        bindAppService();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored once finishing has begun, so a second press does not run back
        // handling again.
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onUpdateTheme(UITheme theme, boolean isNextTheme) {
        // A null array and null entries are skipped. Only fragments that are added and implement
        // OnUpdateTheme are updated.
        if (getFragments() != null) {
            for (Fragment frag : getFragments()) {
                if (frag != null && frag.isAdded() && frag instanceof OnUpdateTheme) {
                    ((OnUpdateTheme) frag).onUpdateTheme(theme, isNextTheme);
                }
            }
        }
        // Only a real theme switch recolors the status bar; the call from onCreate passes false.
        if (isNextTheme) {
            setSystemBarResource(theme.getResColor());
        }
    }

    /**
     * May return null, which onUpdateTheme allows. onUpdateTheme is first called from onCreate,
     * right after initViews.
     */
    protected abstract Fragment[] getFragments();
}
