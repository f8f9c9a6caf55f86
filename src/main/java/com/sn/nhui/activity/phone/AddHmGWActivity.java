/*
 * First screen for adding an Hm gateway or device. Pressing the set button checks for Bluetooth LE
 * support and shows a toast through the handler when it is missing. Otherwise it opens the scan
 * screen, passing isGW on. The activity closes itself once the scan screen returns RESULT_OK under
 * request code 255.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.nhui.R;

/**
 * 添加Hm网关
 *
 * @see AddHmGWActivity2
 */

public class AddHmGWActivity extends BaseRxTitleBarActivity {
    /**
     * Defaults to true when the intent has no flag; false switches the page title to the device
     * wording and is forwarded to the next screen.
     */
    boolean isGW;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==255){
            if(resultCode== Activity.RESULT_OK){
                this.finish();
            }
        }
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否支持蓝牙
                // Use this check to determine whether BLE is supported on the device.  Then you can
                // selectively disable BLE-related features.
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    // The missing-feature toast goes through mHandler, which shows the same
                    // message for any message it receives.
                    mHandler.sendEmptyMessage(HANDLE_BT_ERROR);
                    return;
                }
                Intent intent = new Intent(AddHmGWActivity.this,AddHmGWActivity2.class);
                intent.putExtra(IntentKey.flag.getKey(),isGW);
                startActivityForResult(intent,255);
            }
        });
        // Relies on initBundle having already read isGW before the views are set up.
        if(!isGW){
            ((TextView)findViewById(R.id.page_title)).setText(R.string.add_hmdevice);
        }
    }

    @Override
    public void initBundle(Intent intent) {
        isGW=intent.getBooleanExtra(IntentKey.flag.getKey(),true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_hmgw_add;
    }

    @Override
    public void initUIData() {

    }
    private static final int HANDLE_BT_ERROR = 0;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showToastMsg(R.string.add_hmdevice_error_bluetooth_not_support);
        }
    };
    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }
}
