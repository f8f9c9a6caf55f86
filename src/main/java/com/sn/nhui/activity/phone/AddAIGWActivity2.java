/*
 * Lists nearby device setup access points so the user can pick one, after a chain of checks that
 * must run in order: coarse location permission, then location services on, then (on Android 6.0
 * only) the write-settings permission, and only then AP discovery. Each discovered device goes
 * into mDatas, the list the adapter shows. Tapping a device opens AddAIGWActivity3 with the device
 * and the isGW flag. An OK result from that step is passed back, and this screen closes. onStop
 * halts discovery and sets isStop, so onResume runs the whole chain again.
 */
package com.sn.nhui.activity.phone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.duer.libcore.module.permission.PermissionHelper;
import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkApDiscoveryError;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkDiscoveryManager;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkApDiscoveryListener;
import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.NetUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.AddAIGwListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddAIGWActivity2 extends BaseRxTitleBarActivity {

    /**
     * Request codes tell apart results from the location settings screen, the runtime location
     * permission request and the write-settings screen.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1;
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 2;

    private static final int REQUEST_CODE_WRITE_SETTINGS = 3;

    View mScrollView;
    ListView mListView;
    List<DuerApDevice> mDatas;
    AddAIGwListAdapter mAdapter;
    /**
     * Set in onStop and checked in onResume to restart discovery; cleared in onActivityResult when
     * returning from location settings so that onResume does not start the chain a second time.
     */
    private boolean isStop = false;

    private DuerlinkDiscoveryManager duerlinkDiscoveryManager;

    /**
     * Read from the launching intent, defaulting to true; when false the progress label text
     * changes, and the value is forwarded unchanged to the next step.
     */
    boolean isGW;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 is the request code used to launch AddAIGWActivity3; passing RESULT_OK back and
        // finishing lets a completed setup close every screen in the chain in turn.
        if (requestCode == 255
                && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        // onActivityResult runs before onResume, so clearing isStop here stops onResume from
        // restarting the chain; if the user left location off, discovery simply does not start.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            isStop = false;
            if (NetUtils.isGpsOPen(this)) {
                onLocationSettingEnabled();
            }
        }
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mScrollView = findViewById(R.id.scrollView);
        mListView = (ListView) findViewById(R.id.listView);
        duerlinkDiscoveryManager = new DuerlinkDiscoveryManager(getApplicationContext());
        mDatas = new ArrayList<>();
        // The adapter is given the same mDatas list that onDiscovery appends to.
        mAdapter = new AddAIGwListAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object data) {
                DuerApDevice duerApDevice = (DuerApDevice) data;
                Intent intent = new Intent(AddAIGWActivity2.this, AddAIGWActivity3.class);
                intent.putExtra(IntentKey.parcelable.getKey(), duerApDevice);
                intent.putExtra(IntentKey.flag.getKey(), isGW);
                startActivityForResult(intent, 255);
            }
        });
        // The prompt's right button opens this app's write-settings page; that screen covers this
        // one, so onStop sets isStop and onResume restarts the chain on return, which re-checks
        // canWrite.
        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object o) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object o) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
                } catch (ActivityNotFoundException e) {
                    ConsoleLogger.printException(getClass(), e);
                }
            }
        });
        if (!isGW) {
            TextView view = (TextView) findViewById(R.id.tag_progress);
            view.setText(R.string.add_aivolume_discover_tag);
        }
    }

    @Override
    public void initBundle(Intent intent) {
        isGW = intent.getBooleanExtra(IntentKey.flag.getKey(), true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_aigw_add2;
    }

    @Override
    public void initUIData() {
        startApDiscovery();
    }

    /**
     * Entry point of the permission chain; if the user denies location permission, onFailed does
     * nothing and discovery never starts.
     */
    private void startApDiscovery() {
        if (!PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionHelper.requestPermission(this,
                    REQUEST_CODE_ACCESS_COARSE_LOCATION,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    R.string.request_location_permission,
                    new PermissionHelper.Listener() {
                        @Override
                        public void onSucceed() {
                            Logger.d(getLOGTAG(), "got location permission");
                            onGotLocationPermission();
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
        } else {
            Logger.d(getLOGTAG(), "already has location permission");
            onGotLocationPermission();
        }
    }

    private void onGotLocationPermission() {
        // With location services off, the chain continues only from onActivityResult after the
        // settings screen returns.
        if (!NetUtils.isGpsOPen(this)) {
            enableLocationSetting();
        } else {
            onLocationSettingEnabled();
        }
    }

    /**
     * On return from the settings screen, onActivityResult continues the chain only if location
     * services are on.
     */
    private void enableLocationSetting() {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    private void onLocationSettingEnabled() {
        // On Android 6.0 the write-settings permission is asked for before discovery
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && "6.0".equals(Build.VERSION.RELEASE)
                && !Settings.System.canWrite(this)) {
            requestWriteSettingsPermission();
        } else {
            onGotWriteSettingsPermission();
        }
    }

    /**
     * The dialog's buttons are wired in initViewsWithoutTitleBar; the left button only dismisses
     * it, leaving discovery unstarted.
     */
    private void requestWriteSettingsPermission() {
        getPromptDialog().setMessage(R.string.add_aidevice_prompt_WriteSettingsPermission);
        getPromptDialog().setRightBtnText(R.string.settings);
        showPromptDialog();
    }

    private void onGotWriteSettingsPermission() {
        if (duerlinkDiscoveryManager != null) {
            duerlinkDiscoveryManager.startApDiscovery(getApDiscoveryListener());
        }
    }

    /**
     * Linear scan by MAC so that an access point reported again by discovery is not listed twice.
     */
    private boolean hasIn(String mac) {
        for (DuerApDevice duerApDevice : mDatas) {
            if (StringUtils.equals(mac, duerApDevice.getMac())) {
                return true;
            }
        }
        return false;
    }

    private IDuerlinkApDiscoveryListener getApDiscoveryListener() {
        return new IDuerlinkApDiscoveryListener() {
            @Override
            public void onDiscovery(DuerApDevice duerApDevice) {
                // Only access points whose SSID starts with "DuerOS_" and whose MAC is new are
                // kept; the list area becomes visible once the first one arrives. Completion and
                // failure callbacks leave the list as it is.
                if (duerApDevice.getSsid().startsWith("DuerOS_")
                        && !hasIn(duerApDevice.getMac())) {
                    Logger.d(getLOGTAG(), "onDiscovery:" + duerApDevice.getSsid());
                    mDatas.add(duerApDevice);
                    mAdapter.refreshData(mDatas);
                    mScrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDiscoveryComplete(List<DuerApDevice> list) {
            }

            @Override
            public void onDiscoveryFail(DuerlinkApDiscoveryError duerlinkApDiscoveryError) {
            }
        };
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
        if (isStop) {
            startApDiscovery();
            isStop = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (duerlinkDiscoveryManager != null) {
            // Flags that discovery was stopped so onResume restarts it.
            isStop = true;
            duerlinkDiscoveryManager.stopApDiscovery();
        }
    }
}
