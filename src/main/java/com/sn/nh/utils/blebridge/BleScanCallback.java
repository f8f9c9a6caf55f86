/*
 * Events of one scan: BleScanDelegate calls onStart on subscribe, onScanedDevice for each result,
 * onFail with the error message, and onFinish at the time limit.
 */
package com.sn.nh.utils.blebridge;

import com.polidea.rxandroidble.scan.ScanResult;

public interface BleScanCallback {
    void onStart();

    void onScanedDevice(ScanResult device);

    void onFail(String error);

    void onFinish();
}
