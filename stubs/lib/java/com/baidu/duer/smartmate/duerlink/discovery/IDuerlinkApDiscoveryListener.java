// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.duerlink.discovery;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;

import java.util.List;

public interface IDuerlinkApDiscoveryListener {
    void onDiscovery(DuerApDevice device);

    void onDiscoveryComplete(List<DuerApDevice> devices);

    void onDiscoveryFail(DuerlinkApDiscoveryError error);
}
