/*
 * Lets the user enter the Wi-Fi network name and password for the device whose name and value
 * extras came from the previous screen, and hands all four values to AddHmGWActivity4. The SSID
 * field is filled with the current network in initUIData. It is filled again each time
 * WifiUtils.connectRecv reports a Wi-Fi connection, until onDestroy disposes that subscription.
 * The next screen is started with request code 255, and when it comes back with RESULT_OK this
 * screen also returns RESULT_OK and finishes, so the add flow unwinds in one step. A separate
 * button opens the system Wi-Fi settings so the user can switch networks.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.WidgetsTools;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.nh.utils.service.WifiUtils;
import com.sn.nhui.R;
import com.sn.nhui.utils.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AddHmGWActivity3 extends BaseRxTitleBarActivity {

    EditText mSsidEditText;
    EditText mPwdEditText;
    ImageView mPwdCheckView;
    Disposable mDisposable = null;
    ListItemDialog mListItemDialog;
    WifiUtils mWifiUtils = null;
    /**
     * Both are read from the incoming Intent in initBundle and forwarded unchanged; mac travels
     * under the value key, not a dedicated key.
     */
    String name;
    String mac;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 is the code used when starting AddHmGWActivity4. Any other request code, including
        // 254 from the Wi-Fi settings screen, or any non-OK result leaves this screen open.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mSsidEditText = (EditText) findViewById(R.id.edit_ssid);
        mPwdEditText = (EditText) findViewById(R.id.edit_pwd);
        mPwdCheckView = (ImageView) findViewById(R.id.check_pwd);
        mPwdCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state doubles as the show-password flag: each tap flips it
                // and passes the new value to setEditTextPwdType.
                boolean select = !v.isSelected();
                mPwdCheckView.setSelected(select);
                WidgetsTools.setEditTextPwdType(mPwdEditText, select);
            }
        });

        findViewById(R.id.edit_ssid_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWifiSettings();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = mSsidEditText.getText().toString();
                String pwd = mPwdEditText.getText().toString();
                // Checks run in a fixed order: empty SSID, then empty password, then
                // verifyWifiPwd. The first one that fails shows its toast and returns, so at most
                // one message appears per tap.
                if (StringUtils.isEmpty(ssid)) {
                    showToastMsg(R.string.add_aidevice_tag_wifi_ssid_hint);
                    return;
                }
                if (StringUtils.isEmpty(pwd)) {
                    showToastMsg(R.string.add_aidevice_tag_wifi_pwd_hint);
                    return;
                }
                if (!com.sn.nhui.utils.TextUtils.verifyWifiPwd(pwd)) {
                    showToastMsg(R.string.add_aidevice_tag_wifi_pwd_error);
                    return;
                }
                Intent intent = new Intent(AddHmGWActivity3.this, AddHmGWActivity4.class);
                intent.putExtra(IntentKey.ssid.getKey(), ssid);
                intent.putExtra(IntentKey.password.getKey(), pwd);
                intent.putExtra(IntentKey.name.getKey(), name);
                intent.putExtra(IntentKey.value.getKey(), mac);
                // Started for a result so that onActivityResult can close this screen too once the
                // next one finishes with RESULT_OK.
                startActivityForResult(intent, 255);
            }
        });

        // mWifiUtils is read both by the connection callback below and by initUIData when it fills
        // the SSID field.
        mWifiUtils = WifiUtils.getWifiUtils(getApplicationContext());
        // A Wi-Fi connection (TYPE_WIFI) overwrites the SSID field with the current network,
        // replacing anything typed. All other states are ignored.
        mDisposable = WifiUtils.connectRecv.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                int state = integer.intValue();
                if (state == ConnectivityManager.TYPE_WIFI) {
                    mSsidEditText.setText(mWifiUtils.getWifiSsid());
                }
            }
        });
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void initBundle(Intent bundle) {
        // Either extra is null if the caller omitted it; the value is passed on as it is.
        name = bundle.getStringExtra(IntentKey.name.getKey());
        mac = bundle.getStringExtra(IntentKey.value.getKey());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_hmgw_add3;
    }

    @Override
    public void initUIData() {
        mSsidEditText.setText(mWifiUtils.getWifiSsid());
        WidgetsTools.setEditTextCurLast(mSsidEditText);
    }

    private void createListItemDialog() {
        if (mListItemDialog == null) {
            mListItemDialog = DialogUtils.createListItemDialog(this, new OnItemListener() {
                @Override
                public void OnItemClick(View v, int position, Object record) {
                    mSsidEditText.setText(record.toString());
                    DialogUtils.dismissDialog(mListItemDialog);
                }
            });
        }
    }

    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The result of this request (254) is not acted on in onActivityResult. When the user
        // connects to a network there, the SSID field is refreshed through the connectRecv
        // subscription instead.
        startActivityForResult(intent, 254);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops connectRecv from writing into the EditText after the activity is gone;
        // clearing the field makes a repeated check here a no-op.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
        super.onDestroy();
    }
}
