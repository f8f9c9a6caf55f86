/*
 * Renames the device whose nid came with the launch intent, prefilling the field with the current
 * name. Confirm checks, in order, that the text is non-empty, contains only legal characters and
 * is at most 16 characters long; the first check that fails shows its toast. Valid text goes to
 * setDeviceName. On completion the new name is returned to the caller as a RESULT_OK extra under
 * IntentKey.name.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.WidgetsTools;
import com.sn.nhui.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

/**
 * 网关名称
 */

public class GatewayNameActivity extends BaseRxTitleBarActivity {
    EditText mEditTextView;
    /**
     * mName is used only to prefill the field.
     */
    String mNid, mName;

    @Override
    protected void initViewsWithoutTitleBar() {
        mEditTextView = (EditText) findViewById(R.id.edit_content);
        getTitleBar().setTitleTag(R.string.rename);
        getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = mEditTextView.getText().toString();
                if (StringUtils.isEmpty(text)) {
                    showToastMsg(R.string.nick_edit_hint);
                } else if (!StringUtils.isStringLegal(text)) {//非法
                    showToastMsg(R.string.illegal_str_toast);
                } else if (text.length() > 16) {
                    showToastMsg(R.string.toast_nick_edit_length);
                } else {
                    if (mService != null) {
                        // The result is observed on the main thread so the callbacks can set the
                        // result and finish.
                        mService.setDeviceName(mNid, text).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(Unit unit) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the activity stays open and the typed text is kept.
                                dismissLoadingDialog();
                                showToastMsg(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                dismissLoadingDialog();
                                Intent intent = new Intent();
                                // Returns the text that was sent, not a value read back from the
                                // device.
                                intent.putExtra(IntentKey.name.getKey(), text);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                }
            }

        });

        mEditTextView.setHint(R.string.nick_edit_hint);
        TextView text_desc = (TextView) findViewById(R.id.text_desc);
        // The limit is passed as the string "16" into the description's format placeholder and
        // must be kept in step with the length check above.
        text_desc.setText(getString(R.string.nick_edit_desc, "16"));
    }

    @Override
    public void initBundle(Intent bundle) {
        // Either extra is null if the launcher omitted it.
        mNid = bundle.getStringExtra(IntentKey.id.getKey());
        mName = bundle.getStringExtra(IntentKey.name.getKey());
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_a_edit;
    }

    @Override
    public void initUIData() {
        // Prefills the field, then moves the cursor to the end of the text through WidgetsTools.
        mEditTextView.setText(mName);
        WidgetsTools.setEditTextCurLast(mEditTextView);
    }


}
