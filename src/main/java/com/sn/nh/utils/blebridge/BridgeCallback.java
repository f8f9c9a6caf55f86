/*
 * Reports a bridge operation to the caller: its start, status text while it runs, then success or
 * an error message.
 */
package com.sn.nh.utils.blebridge;

public interface BridgeCallback {
    void onStart();

    void onSuccess();

    void onFail(String error);

    void onNext(String status);
}
