/*
 * Holds the Bluetooth identifiers of the device: the service UUID that BleScanDelegate filters on,
 * two characteristics, and the standard Client Characteristic Configuration descriptor.
 */
package com.sn.nh.utils.blebridge;

import java.util.UUID;

public class HMUUID {

    /**
     * Has the same value as sServiceUuid, kept as a string.
     */
    public static final String SERVICE_UUID = "00001903-0000-1000-8000-00805F9B34FB";

    //account config
    public static final UUID sAccountCharacteristic = UUID
            .fromString("00002A06-0000-1000-8000-00805F9B34FB");

    //sServiceUuid config
    public static final UUID sServiceUuid = UUID
            .fromString("00001903-0000-1000-8000-00805F9B34FB");

    //connect status
    public static final UUID sConnectStatusCharacteristic = UUID
            .fromString("00002A07-0000-1000-8000-00805F9B34FB");

    //Client Characteristic Configuration
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";


}
