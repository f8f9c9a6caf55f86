package com.sn.nh.gen

/// voip 推送类型
enum class NHVoipType {
    /**
     * Renaming a constant changes what valueOf() accepts and toString() prints.
     */
    apns, //Apple push set
    vpns; //Android push
}
