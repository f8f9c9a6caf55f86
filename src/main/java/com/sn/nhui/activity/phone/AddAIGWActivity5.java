/*
 * Follow-up screen after a successful setup. It receives the nid and the gateway flag, which
 * defaults to true. btn1 opens AddAIGWActivity6 and leaves this screen open. btn2 starts adding a
 * device only for a gateway that has a nid, then returns OK and finishes. When started from
 * AddAIGWActivity4 with request 255, that OK result makes AddAIGWActivity4 close too.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.nhui.R;
import com.sn.nhui.utils.UIToUtils;

public class AddAIGWActivity5 extends BaseRxTitleBarActivity {
    String mNid;

    boolean isGW;

    @Override
    public void initBundle(Intent bundle) {
        mNid = bundle.getStringExtra(IntentKey.id.getKey());
        isGW = bundle.getBooleanExtra(IntentKey.flag.getKey(), true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_aigw_add5;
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
    protected void initViewsWithoutTitleBar() {
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddAIGWActivity5.this, AddAIGWActivity6.class));
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null nid (binding never produced one) skips the add-device step, but the
                // screen still returns OK and closes.
                if (isGW && mNid != null) {
                    UIToUtils.toAddDevice(AddAIGWActivity5.this, mNid);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }
}
