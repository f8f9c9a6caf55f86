/*
 * Runs a Bluetooth LE scan through the application's shared RxBleClient, filtered to the HMUUID
 * service UUID and limited to a number of seconds, and passes each event to a BleScanCallback.
 * startScan keeps the subscription in a field so that stopScan can cancel the most recent scan and
 * clear the field. The callback may be null, in which case the scan still runs but reports
 * nothing.
 */
package com.sn.nh.utils.blebridge;

import android.content.Context;
import android.os.ParcelUuid;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.scan.ScanFilter;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;
import com.sn.nh.BaseApplication;

import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;

public class BleScanDelegate {
    private Context mContext;
    private Subscription mScanSubscription;

    public BleScanDelegate(Context context) {
        mContext = context;
    }

    /**
     * Uses a default scan of 180 seconds and passes the call to startScan.
     */
    public void starScan(BleScanCallback callback) {
        startScan(180, callback);
    }

    public void startScan(int duration, final BleScanCallback callback) {
        ScanSettings scanSettings = new ScanSettings.Builder()
                .build();
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(HMUUID.sServiceUuid.toString()))
                .build();
        RxBleClient bleClient = BaseApplication.getRxBleClient(mContext);
        mScanSubscription = bleClient.scanBleDevices(scanSettings, scanFilter)
                .take(duration, TimeUnit.SECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Each callback call is null-checked, so passing no callback is allowed.
                        if (callback != null)
                            callback.onStart();
                    }
                })
                .subscribe(new Observer<ScanResult>() {
                    @Override
                    public void onCompleted() {
                        if (callback != null)
                            callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(ScanResult scanResult) {
                        if (callback != null)
                            callback.onScanedDevice(scanResult);
                    }
                });
    }

    public void stopScan() {
        if (mScanSubscription != null && !mScanSubscription.isUnsubscribed()) {
            mScanSubscription.unsubscribe();
        }
        // Clearing the field makes a second stopScan, or a stopScan before any startScan, do
        // nothing.
        mScanSubscription = null;
    }
}
