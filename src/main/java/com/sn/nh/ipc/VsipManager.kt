package com.sn.nh.ipc

import com.sn.nh.model.NMAInfo
import java.util.HashMap
import java.util.Random

internal var VSIP_Default_PORT: String = "5656"
internal val LOGTAG = VsipManager::class.java.canonicalName

/**
 * nextInt(30001) gives 0 to 30000, so the port falls between 20000 and 50000 inclusive.
 */
internal val UDP_Default_PORT = Random().nextInt(30001) + 20000
internal val nmaInfos: HashMap<String, NMAInfo> = HashMap()
