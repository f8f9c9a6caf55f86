package com.sn.nh.db

import com.sn.nh.gen.NHAppConfigType

/**
 * A new report for the device addr under the gateway nid and its config configType: cmd is the
 * report type and jsonParam its value. The config is kept by name.
 */
fun DBReportWait(nid: String?, cmd: String?, jsonParam: String?, addr: String?, configType: NHAppConfigType?): DBReportWait =
        DBReportWait(null, nid, cmd, jsonParam, addr, configType?.toString())
