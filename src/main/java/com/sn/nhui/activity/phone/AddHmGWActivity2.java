/*
 * Scans for nearby Bluetooth LE devices and lists each MAC address once. Tapping an entry opens
 * AddHmGWActivity3 with its name and MAC address. checkBleDevice makes sure Bluetooth is on and
 * then posts a delayed HANDLE_SEARCH message. The handler runs the scan, and the scan callbacks
 * post success or failure back to it. Each end state offers a rediscover action in the title bar.
 * mDatas and macs are shared between the scan callback, the adapter and the restart path, and a
 * RESULT_OK from the next screen is passed back to the caller.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.scan.ScanResult;
import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.titlebar.TitleBar;
import com.sn.nh.Logger;
import com.sn.nh.utils.blebridge.BleBridge;
import com.sn.nh.utils.blebridge.BleScanCallback;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.AddHmGwListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索附近设备
 *
 * @see AddHmGWActivity
 */

public class AddHmGWActivity2 extends BaseRxTitleBarActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    TitleBar mTitleBar;
    ListView mListView;
    View mScrollView;

    @Override
    protected void initViewsWithoutTitleBar() {
        mScrollView = findViewById(R.id.scrollView);
        mListView = (ListView) findViewById(R.id.listView);
        // mDatas and the adapter are created here, before initUIData starts the first scan, so
        // startHmDiscovery can safely clear them.
        mDatas = new ArrayList<>();
        mAdapter = new AddHmGwListAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        ((TextView) findViewById(R.id.tag_progress)).setText(R.string.add_hmdevice_discover_tag);
        mTitleBar = getTitleBar();
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int i, Object o) {
                // The tapped row's name and MAC address go to AddHmGWActivity3; request code 255
                // lets onActivityResult pass its RESULT_OK back up the chain.
                RxBleDevice item = mAdapter.getItem(i);
                Intent intent = new Intent(AddHmGWActivity2.this, AddHmGWActivity3.class);
                intent.putExtra(IntentKey.name.getKey(), item.getName());
                intent.putExtra(IntentKey.value.getKey(), item.getMacAddress());
                startActivityForResult(intent, 255);
            }
        });
    }

    boolean isGW;

    @Override
    public void initBundle(Intent intent) {
        isGW = intent.getBooleanExtra(IntentKey.flag.getKey(), true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_hmgw_add2;
    }


    /**
     * Message codes read by mHandler: start scan, scan finished, and scan failed.
     */
    private static final int HANDLE_SEARCH = 1;
    private static final int HANDLE_SEARCH_SUCCESS = 2;
    private static final int HANDLE_SEARCH_FAIL = 3;
    List<RxBleDevice> mDatas;
    AddHmGwListAdapter mAdapter;

    @Override
    public void initUIData() {
        startHmDiscovery();
    }

    /**
     * 重新发现
     */
    private void startHmDiscovery() {
        // Clears the list and the MAC set together so the next scan can list devices seen in the
        // previous one.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        mDatas.clear();
        macs.clear();
        mAdapter.refreshData(mDatas);
        checkBleDevice();
    }

    /**
     * If the adapter is off it is switched on and the scan waits 5000 ms; if it is already on the
     * scan waits 2000 ms. When enabling fails the rediscover option is shown at once.
     */
    private void checkBleDevice() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter.isEnabled()) {
                    if (!mBluetoothAdapter.enable()) {
                        Logger.w(getLOGTAG(), "Open Bluetooth Fail!!!");
                        showToastMsg(R.string.add_hmdevice_error_bluetooth_open_fail);
                        showRightView();
                        return;
                    } else {
                        Logger.d(getLOGTAG(), "Open Bluetooth Success!!!");
                        mHandler.sendEmptyMessageDelayed(HANDLE_SEARCH, 5000);
                        return;
                    }
                } else {
                    Logger.d(getLOGTAG(), "Bluetooth is Normal");
                    mHandler.sendEmptyMessageDelayed(HANDLE_SEARCH, 2000);
                    return;
                }
            }
        }
    }

    /**
     * MAC addresses already listed, used to drop repeat scan results for the same device.
     */
    List<String> macs = new ArrayList<>();

    private void doSearch() {
        BleBridge.Companion.getInstance(getApplicationContext()).scanBle(new BleScanCallback() {
            @Override
            public void onStart() {
                Logger.d(getLOGTAG(), "Start Search-BleDevice");
            }

            @Override
            public void onScanedDevice(ScanResult scanResult) {
                Logger.d(getLOGTAG(), "onScanDevice :" + scanResult.toString());
                RxBleDevice bleDevice = scanResult.getBleDevice();
                // A device with no MAC address is ignored. A second result for a MAC already in
                // macs is dropped, so a device advertising three times appears once.
                if (bleDevice.getMacAddress() != null && !macs.contains(bleDevice.getMacAddress())) {
                    mDatas.add(bleDevice);
                    macs.add(bleDevice.getMacAddress());
                    mAdapter.refreshData(mDatas);
                    mScrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                Logger.d(getLOGTAG(), "Search-BleDevice Finish");
                // Finish and failure are both sent through mHandler so their UI work runs in its
                // handleMessage.
                mHandler.sendEmptyMessage(HANDLE_SEARCH_SUCCESS);
            }

            @Override
            public void onFail(String error) {
                Logger.w(getLOGTAG(), "Search-BleDevice Fail!!!" + error);
                mHandler.sendEmptyMessage(HANDLE_SEARCH_FAIL);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the next screen's RESULT_OK upward so AddHmGWActivity can close as well.
        if (requestCode == 255) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                this.finish();
            }
        }
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_SEARCH:
                    doSearch();
                    break;
                case HANDLE_SEARCH_SUCCESS:
                    findViewById(R.id.progress).setVisibility(View.VISIBLE);
                    showRightView();
                    // Formats the number of distinct devices found into the success message, e.g.
                    // "3" after three unique MAC addresses.
                    showToastMsg(new String(getString(R.string.add_hmdevice_discover_success, "" + mDatas.size())));
                    break;
                case HANDLE_SEARCH_FAIL:
                    showToastMsg(R.string.add_hmdevice_discover_fail);
                    findViewById(R.id.progress).setVisibility(View.VISIBLE);
                    showRightView();
                    break;
                default:
                    break;
            }
        }
    };

    private void showRightView() {
        // The click handler removes all right-side title views before rescanning, so repeated
        // rescans do not stack several rediscover buttons.
        mTitleBar.addRightTextView(R.string.add_hmdevice_rediscover, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTitleBar.removeRightAllViews();
                initUIData();
            }
        });
        findViewById(R.id.progress).setVisibility(View.INVISIBLE);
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
        // Dropping pending messages stops a delayed HANDLE_SEARCH from starting a scan after the
        // activity is gone, and stopScan ends any scan still running.
        mHandler.removeCallbacksAndMessages(null);
        BleBridge.Companion.getInstance(getApplicationContext()).stopScan();
        super.onDestroy();
    }
    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }
}
