/*
 * Lets the user type a code by hand instead of scanning it. The title bar's confirm button reads
 * the text field. When the field is not empty, it returns the text to the calling activity as
 * RESULT_OK under IntentKey.data and closes. An empty field only shows a prompt toast and keeps
 * the screen open. The other base-class hooks are left empty.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.StringUtils;
import com.sn.nhui.R;

public class CaptureInputActivity extends BaseRxTitleBarActivity {

    @Override
    public void initBundle(Intent bundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_capture_input;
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

    EditText mEditText;

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setTitleTag(R.string.capture_input);
        mEditText = (EditText) findViewById(R.id.edit_content);
        getTitleBar().addRightTextView(R.string.confirm, new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mid = mEditText.getText().toString();
                if (StringUtils.isEmpty(mid)) {
                    showToastMsg(R.string.please_input);
                } else {
                    Intent intent = new Intent();
                    // CaputreActivity reads this key back in onActivityResult and passes the text
                    // on to handleText.
                    intent.putExtra(IntentKey.data.getKey(), mid);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
