package com.sn.nh.gen

/**
 * Reordering these constants changes their ordinal and compareTo results.
 */
enum class PinType {
            NoPin,  		// 未加锁
            SoftPin,  		// 软锁
            DevPin,  		// 设备锁
        }
