/*
 * Sends an invitation for the entered text to the gateway whose nid came with the launch intent.
 * Empty input shows a hint toast; otherwise inviteUser runs behind a loading dialog. On completion
 * the screen closes, and on error it stays open with a toast.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.StringUtils;
import com.sn.nhui.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

/**
 * 邀请用户
 */

public class GatewayInviteUserActivity extends BaseRxTitleBarActivity {
    /**
     * Gateway nid read from the IntentKey.id extra; null if absent.
     */
    String mNid;
    EditText mEditText;
    View mAddBtn;

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setTitleTag(R.string.invide_user);
        mEditText = (EditText) findViewById(R.id.edit_content);
        mAddBtn = findViewById(R.id.btn_add);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is sent exactly as typed.
                String num = mEditText.getText().toString();
                if (StringUtils.isEmpty(num)) {
                    showToastMsg(R.string.invide_user_edit_hint);
                } else {
                    // With no service bound the button does nothing.
                    if (mService != null) {
                        showLoadingDialog();
                        mService.inviteUser(mNid, num).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription is registered with the base class's disposable
                                // tracking.
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(Unit unit) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                showToastMsg(e.getMessage());
                            }

                            // Success is signalled only through onComplete; the activity closes
                            // without setting a result.
                            @Override
                            public void onComplete() {
                                dismissLoadingDialog();
                                finish();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void initBundle(Intent bundle) {
        mNid = bundle.getStringExtra(IntentKey.id.getKey());
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_gateway_invite_user;
    }

    /**
     * Nothing to load; the screen works only from user input.
     */
    @Override
    public void initUIData() {

    }


}
