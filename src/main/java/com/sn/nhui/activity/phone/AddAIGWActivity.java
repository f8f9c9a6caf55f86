/*
 * First step of adding an AI gateway or volume device. Its set button opens the second step with
 * the same flag for request 255, and a successful result closes this screen too.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.nhui.R;

public class AddAIGWActivity extends BaseRxTitleBarActivity {

    boolean isGW;

    @Override
    public void initBundle(Intent bundle) {
        // A missing flag means gateway mode.
        isGW = bundle.getBooleanExtra(IntentKey.flag.getKey(), true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_aigw_add;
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
        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAIGWActivity.this, AddAIGWActivity2.class);
                intent.putExtra(IntentKey.flag.getKey(), isGW);
                startActivityForResult(intent, 255);
            }
        });

        // In volume mode only the page title changes; the rest of the layout is shared.
        if (!isGW) {
            ((TextView) findViewById(R.id.page_title)).setText(R.string.add_ai_volume);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results keep this screen open so the user can try again.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
