/*
 * Blocking dialog-style screen shown when the account is used elsewhere, the configuration
 * changes, or the current gateway is kicked or removed. The type and an optional value arrive as
 * intent extras, and the type picks both the title and what the single confirm button does. Back
 * presses and stray touches are swallowed, so confirm is the only way out. Confirm either logs out
 * and restarts at login, pushes the value to the service as new config, or resets the gateway
 * using the value.
 */
package com.sn.nhui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxNoBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.ActivityStackManager;
import com.sn.nhui.R;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ConflictActivity extends BaseRxNoBarActivity implements View.OnClickListener {

    /**
     * Values for the type extra; an unmatched type gets no title change and a confirm that does
     * nothing.
     */
    public static final int ACCOUNT_CONFLICT = 0;
    public static final int CONFIG_UPDATE = 1;
    public static final int NOW_GW_KICK = 2;
    public static final int NOW_GW_REMOVED = 3;

    private int mType = ACCOUNT_CONFLICT;
    /**
     * Stays null when no value extra was sent, and is passed to the service as is.
     */
    private String mValue = null;

    private TextView title;
    private TextView msgBody;
    private Button confirm;

    @Override
    public void initBundle(Intent bundle) {
        // A missing type extra falls back to the account-conflict flow.
        mType = bundle.getIntExtra(IntentKey.type.getKey(), ACCOUNT_CONFLICT);
        if (bundle.hasExtra(IntentKey.value.getKey())) {
            mValue = bundle.getStringExtra(IntentKey.value.getKey());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_dialog_prompt;

    }

    @Override
    public void initViews() {
        title = findViewById(R.id.prompt_title);
        msgBody = findViewById(R.id.prompt_msg);
        confirm = findViewById(R.id.prompt_btn_right);
        confirm.setOnClickListener(this);
        // Hiding the left button and prompt_btn_view leaves confirm as the only action.
        findViewById(R.id.prompt_btn_left).setVisibility(View.GONE);
        findViewById(R.id.prompt_btn_view).setVisibility(View.GONE);

        if (mType == ACCOUNT_CONFLICT) {
            title.setText(R.string.login_confilit);
        } else if (mType == CONFIG_UPDATE) {
            title.setText(R.string.config_update);
        } else if (mType == NOW_GW_KICK || mType == NOW_GW_REMOVED) {
            title.setText(R.string.gw_modify);
        }
        // The message is read from getIntent() directly, not from the bundle passed to initBundle.
        if (getIntent().hasExtra(IntentKey.message.getKey())) {
            msgBody.setText(getIntent().getStringExtra(IntentKey.message.getKey()));
        }
    }

    @Override
    public void initUIData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (canClick()) {
            if (v.getId() == R.id.prompt_btn_right) {
                //需要重新登陆
                if (mType == ACCOUNT_CONFLICT) {
                    UIToUtils.toLoginActivity(this);
                    if (mService != null) {
                        // The app-level logout runs only when the service logout completes; errors
                        // are ignored.
                        mService.logout().subscribe(new Observer<Void>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Void value) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                mApplication.logout();
                            }
                        });
                    }
                    // Every activity in the stack is closed before login is opened, so back cannot
                    // return to any earlier screen.
                    ActivityStackManager.getInstance().finishAllActivity();
                    UIToUtils.toLoginActivity(this);
                    finish();
                } else if (mType == CONFIG_UPDATE) {
                    //需要重置配置
                    if (mService != null) {
                        mService.updateConfigInfo(mValue);
                    }
                    finish();
                } else if (mType == NOW_GW_REMOVED || mType == NOW_GW_KICK) {
                    if (mService != null) {
                        mService.resetGwWithRemove(mValue);
                    }
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that no view handled.
        return true;
    }

    /**
     * Left empty so back cannot dismiss the screen.
     */
    @Override
    public void onBackPressed() {

    }
}
