/*
 * Provides a Fragment base that inflates its view once, caches it in mView, and reuses it when the
 * fragment's view is recreated. On the first inflation it registers with ApplicationObserver,
 * fetches the service, and runs initViews, addListener and initUIData before marking itself
 * initialised. Toasts are gated on being resumed, user-visible and not hidden. The loading and
 * prompt dialogs are created lazily on first use, and once onDestroy sets their destroy flags they
 * are never created again. Handler helpers build and send Messages, and the observer callback
 * re-fetches the service when binding completes.
 */
package com.sn.framework.base;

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

/**
 * Fragment的基类，主要提供了一些常用方法的封装
 * 主要方法：getContentViewId()->initViews()->addListener()->initUIData()
 *
 */
public abstract class BaseFragment extends Fragment implements IFragment,
        ApplicationObservable.IServiceBinderListener {
    /**
     * Timestamps for canClick. lastClickTime moves only when a click is accepted.
     */
    private long lastClickTime, clickTime;
    private Toast toast;// 弹出提示
    /**
     * True between onResume and onStop.
     */
    private boolean isShowToast = false;// 是否弹出提示
    /**
     * 加载对话框
     */
    private LoadingDialog mLoadingDialog;
    /**
     * 选择对话框
     */
    private PromptDialog mPromptDialog;
    /**
     * Set in onDestroy so that later getter or show calls cannot recreate a dialog after teardown.
     */
    private boolean mIsPromptDialogDestroy;
    private boolean mIsLoadingDialogDestroy;
    private View mView;
    protected Context mContext;
    /**
     * Becomes true only after a successful first inflation and the three init hooks.
     */
    private boolean mIsInit = false;
    protected NHService mService;
    protected IApplication mApplication;

    public boolean isIsInit() {
        return mIsInit;
    }

    protected View getContentView() {
        return mView;
    }

    /**
     * Returns null when there is no parent fragment. Otherwise it walks parent links up to the
     * topmost ancestor, so this fragment itself is never returned.
     */
    protected Fragment getRootFragment() {
        Fragment rootFragment = null;
        rootFragment = getParentFragment();
        if (rootFragment == null) {
            return rootFragment;
        }
        while (rootFragment.getParentFragment() != null) {
            rootFragment = rootFragment.getParentFragment();
        }
        return rootFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Requires the Application to implement IApplication, or the cast throws
        // ClassCastException.
        mApplication = (IApplication) getActivity().getApplication();
        if (getArguments() != null) {
            initBundle(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A cached view is returned as is, so init hooks and observer registration happen only
        // once per fragment instance.
        if (mView == null) {
            // A layout id of 0 returns null with nothing initialised, and mIsInit stays false.
            if (getContentViewId() != 0) {
                mView = inflater.inflate(getContentViewId(), container, false);
                // The observer registration is removed in onDestroy, which lets
                // onSnServiceBinderSuccess refresh mService in between.
                ApplicationObserver.getInstance().addListener(this);
                bindAppService();
                initViews(mView);
                addListener();
                initUIData();
                mIsInit = true;
            }
        }
        return mView;
    }

    protected void bindAppService(){
        // Reads whatever service the application holds at this moment, which may be null until
        // binding finishes and the observer callback runs this again.
        mService = mApplication.getService();
    };

    /**
     * 刷新重绑service
     */
    protected void updateReBindService(){
        //NH:do nothing
    }

    @Override
    public void onResume() {
        isShowToast = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The destroy flags are set before the dialogs are dismissed and nulled, so the null
        // fields cannot trigger lazy re-creation.
        ApplicationObserver.getInstance().removeListener(this);
        mIsLoadingDialogDestroy = true;
        mIsPromptDialogDestroy = true;
        dismissLoadingDialog();
        mLoadingDialog = null;
        dismissPromptDialog();
        mPromptDialog = null;
        removeListener();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view from its old container so it can be added to a new one in a
        // later onCreateView. Android throws if a view that still has a parent is added again.
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        isShowToast = false;
    }

    protected String getLOGTAG() {
        // Anonymous and local classes have no canonical name, so this returns null for them.
        return this.getClass().getCanonicalName();
    }

    // ///////////////////////////////////////////////////
    // 提示类方法
    // ///////////////////////////////////////////////////

    private boolean isShowToast() {
        // All three must hold: resumed, user-visible hint set, and not hidden.
        return isShowToast && getUserVisibleHint() && !isHidden();
    }

    protected void showToastMsg(String msg) {
        // The returned Toast is stored and passed into the next call.
        toast = ToastUtil.showToast(toast, getActivity(), msg, isShowToast());
    }

    protected void showToastMsg(String msg, int duration) {
        toast = ToastUtil.showToast(toast, getActivity(), msg, duration,
                isShowToast());
    }

    protected void showToastMsg(int msgResId) {
        toast = ToastUtil.showToast(toast, getActivity(), msgResId,
                isShowToast());
    }

    protected void showToastMsg(int msgResId, int duration) {
        toast = ToastUtil.showToast(toast, getActivity(), msgResId, duration,
                isShowToast());
    }

    protected void showSubmitTaskFailureMsg(final int result) {
        int msgRes = TypeCheck.getTaskSubmitFailureMessageRes(result);
        // A -1 from TypeCheck means the result has no message, and nothing is shown or logged.
        // This path uses the raw resumed flag rather than the visibility checks in isShowToast().
        if (msgRes != -1) {
            Logger.w(getLOGTAG(), "showSubmitTaskFailureMsg=" + result);
            toast = ToastUtil.showToast(toast, mContext, msgRes, isShowToast);
        }
    }

    protected void showSubmitTaskFailureMsg(Handler handler, final int result) {
        // Runs on the given handler's thread 500 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSubmitTaskFailureMsg(result);
            }
        }, 500L);
    }

    /**
     * 连续点击2次
     */
    protected boolean canClick() {
        boolean flag = true;
        clickTime = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted click are rejected, and lastClickTime advances
        // only on acceptance. With clicks at 1000, 1300 and 1600 ms, only the first and the third
        // pass. abs also rejects a clock that moved back by less than 500 ms.
        if (Math.abs(clickTime - lastClickTime) < 500) {
            flag = false;
        } else {
            lastClickTime = clickTime;
        }
        return flag;
    }

    /**
     * 跳转页面
     * @param intent
     * @param requestCode
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }


    // ///////////////////////////////////////////////////
    // 对话框定义类方法
    // ///////////////////////////////////////////////////

    /**
     * 获取一个Loading 刷新圈. 如果没有，初始化
     */
    protected LoadingDialog getLoadingDialog() {
        // Returns null after onDestroy, because initialisation is then refused.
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

    protected void showLoadingDialog(int text) {
        // Unlike the other overloads, this one does not create the dialog, so it shows only a
        // loading dialog that already exists.
        if (!mIsLoadingDialogDestroy) {
            if (mLoadingDialog != null) {
                mLoadingDialog.setMessage(text);
                mLoadingDialog.show();
            }
        }
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    protected boolean isLoadingDialogShow() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null after onDestroy, for the same reason as getLoadingDialog.
     */
    protected PromptDialog getPromptDialog() {
        if (mPromptDialog == null) {
            initPromptDialog();
        }
        return mPromptDialog;
    }

    private void initPromptDialog() {
        if (!mIsPromptDialogDestroy) {
            mPromptDialog = new PromptDialog(mContext, R.style.DefaultDialogStyle);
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

    /**
     * 设置提示对话的监听事件
     * @param promptListener
     */
    protected void setPromptListener(PromptDialog.onPromPtClick promptListener) {
        if (mPromptDialog == null) {
            initPromptDialog();
        }
        if (mPromptDialog != null) {
            mPromptDialog.setPromptClickListener(promptListener);
        }
    }

    /**
     * 提示对话框
     * @param message 页面提示语
     * @param  data 传递数据
     */
    protected void showPromptDialog(String message, Object data) {
        showPromptDialog(null, message, false, null, null, data);
    }

    /**
     * 提示对话框
     * @param title  提示标题
     * @param message 页面提示语
     * @param data  传递数据
     */
    protected void showPromptDialog(String title, String message, Object data) {
        showPromptDialog(title, message, false, null, null, data);
    }

    /**
     * 提示对话框
     * @param title  提示标题
     * @param message 页面提示语
     * @param  isOnlyLefBtn  是否只存在左边
     * @param  leftText 左边显示内容
     * @param  rightText 右边显示内容
     * @param  data 传递数据
     */
    protected void showPromptDialog(String title, String message, boolean isOnlyLefBtn, String leftText, String rightText, Object data) {
        // The dialog instance is reused, so a null title, message or button text keeps whatever an
        // earlier call set. Right-button visibility and data are always overwritten, data even
        // when null.
        if (mPromptDialog == null) {
            initPromptDialog();
        }
        if (mPromptDialog != null) {
            if (title != null) {
                mPromptDialog.setTitle(title);
            }
            if (message != null) {
                mPromptDialog.setMessage(message);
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

    protected void dismissPromptDialog() {
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    protected boolean isPromptDialogShow() {
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            return true;
        }
        return false;
    }


    protected void handleEmptyMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    protected void handleEmptyMessageDelay(Handler handler,int what, long delayTime) {
        handler.sendEmptyMessageDelayed(what, delayTime);
    }

    protected void handleMessage(Handler handler, int what, int arg1,int arg2, Object obj, Bundle bundle) {
        // obtainMessage takes the Message from the shared pool with its target set to handler. The
        // Bundle is attached only when it is non-null.
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (bundle != null){
            msg.setData(bundle);
        }
        msg.sendToTarget();
    }

    protected void handleMessageDelay(Handler handler, int what,int arg1, int arg2, Object obj, Bundle bundle,long delayTime) {
        // The delay is measured from the moment of the call.
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (bundle != null) {
            msg.setData(bundle);
        }
        handler.sendMessageDelayed(msg, delayTime);
    }


    protected void handleMessage(Handler handler, int what,
                                 Object obj, Bundle bundle) {
        // Passes 0 for arg1 and arg2.
        handleMessage(handler, what, 0, 0, obj, bundle);
    }

    protected void handleMessageDelay(Handler handler, int what,
                                      Object obj, Bundle bundle, long delayTime) {
        handleMessageDelay(handler, what, 0, 0, obj, bundle,
                delayTime);
    }

    protected void handleMessage(Handler handler, int what, Object obj) {
        handleMessage(handler, what, obj, null);
    }

    protected void handleMessageDelay(Handler handler, int what,
                                      Object obj, long delayTime) {
        handleMessageDelay(handler, what, obj, null, delayTime);
    }


    @Override
    public void onSnServiceBinderSuccess(Service service) {
        // Called once the application's service binding succeeds, so that mService no longer holds
        // a null fetched too early.
        bindAppService();
    }
}
