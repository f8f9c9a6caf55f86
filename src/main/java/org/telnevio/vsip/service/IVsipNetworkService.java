package org.telnevio.vsip.service;

/**
 * The device's network links (LAN, Wi-Fi, PPPoE) as the engine sees them.
 */
public interface IVsipNetworkService {

    int getNetworkStatus();
}
