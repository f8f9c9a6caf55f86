/*
 * Collects the Wi-Fi network name and password that the device chosen in the previous step should
 * join, then forwards them with that device, the isGW flag and the type value to AddAIGWActivity4.
 * The SSID field starts with the phone's current Wi-Fi name and can be replaced by picking from
 * the last Wi-Fi scan. An OK result from the next step is passed back, and this screen finishes,
 * unwinding the setup chain.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.WidgetsTools;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.nh.utils.service.WifiUtils;
import com.sn.nhui.R;
import com.sn.nhui.def.AIDeviceType;
import com.sn.nhui.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAIGWActivity3 extends BaseRxTitleBarActivity {

    DuerApDevice duerApDevice;
    EditText mSsidEditText;
    EditText mPwdEditText;
    ImageView mPwdCheckView;
    ListItemDialog mListItemDialog;
    boolean isGW;
    /**
     * Read from the intent, defaulting to the aiDevice type, and forwarded unchanged.
     */
    int type;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 is the request code used to launch AddAIGWActivity4.
        if (requestCode == 255
                && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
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
                // The view's selected state doubles as the show-password flag and is passed to
                // WidgetsTools to switch the field's input type.
                boolean select = !v.isSelected();
                mPwdCheckView.setSelected(select);
                WidgetsTools.setEditTextPwdType(mPwdEditText, select);
            }
        });
        findViewById(R.id.edit_ssid_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListItemDialog();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = mSsidEditText.getText().toString();
                String pwd = mPwdEditText.getText().toString();
                // Checks run in order: empty SSID, then empty password, then
                // TextUtils.verifyWifiPwd; the first failure shows its toast and nothing is
                // launched.
                if (StringUtils.isEmpty(ssid)) {
                    showToastMsg(R.string.add_aidevice_tag_wifi_ssid_hint);
                } else if (StringUtils.isEmpty(pwd)) {
                    showToastMsg(R.string.add_aidevice_tag_wifi_pwd_hint);
                } else {
                    if (!TextUtils.verifyWifiPwd(pwd)) {
                        showToastMsg(R.string.add_aidevice_tag_wifi_pwd_error);
                        return;
                    }
                    Intent intent = new Intent(AddAIGWActivity3.this, AddAIGWActivity4.class);
                    intent.putExtra(IntentKey.parcelable.getKey(), duerApDevice);
                    intent.putExtra(IntentKey.ssid.getKey(), ssid);
                    intent.putExtra(IntentKey.flag.getKey(), isGW);
                    intent.putExtra(IntentKey.password.getKey(), pwd);
                    intent.putExtra(IntentKey.type.getKey(), type);
                    startActivityForResult(intent, 255);
                }
            }
        });
    }

    @Override
    public void initBundle(Intent intent) {
        duerApDevice = intent.getParcelableExtra(IntentKey.parcelable.getKey());
        type = intent.getIntExtra(IntentKey.type.getKey(), AIDeviceType.aiDevice.getType());
        isGW = intent.getBooleanExtra(IntentKey.flag.getKey(), true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_aigw_add3;
    }

    @Override
    public void initUIData() {
        // Prefills the phone's current Wi-Fi SSID and moves the cursor to the end of the text.
        mSsidEditText.setText(WifiUtils.getWifiUtils(getApplicationContext()).getWifiSsid());
        WidgetsTools.setEditTextCurLast(mSsidEditText);
    }

    private void createListItemDialog() {
        // Built once and reused; picking an entry copies its text into the SSID field and
        // dismisses the dialog.
        if (mListItemDialog == null) {
            mListItemDialog = DialogUtils.createListItemDialog(this, new OnItemListener() {
                @Override
                public void OnItemClick(View view, int position, Object data) {
                    mSsidEditText.setText(data.toString());
                    DialogUtils.dismissDialog(mListItemDialog);
                }
            });
        }
    }

    private void showListItemDialog() {
        WifiManager wifiManager = WifiUtils.getWifiUtils(getApplicationContext()).getWifiManager();
        // Uses the WifiManager's last scan results; entries matching the device's own setup AP and
        // empty SSIDs are skipped, but repeated SSIDs from several access points each appear.
        List<ScanResult> scanResultList = wifiManager.getScanResults();
        List<String> datas = new ArrayList<>();
        for (ScanResult result : scanResultList) {
            if (duerApDevice.getSsid().equals(result.SSID)) {
                continue;
            }
            if (!StringUtils.isEmpty(result.SSID)) {
                datas.add(result.SSID);
            }
        }
        createListItemDialog();
        mListItemDialog.refresh(datas);
        DialogUtils.showDialog(mListItemDialog);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
