package com.sn.nh.db

import org.greenrobot.greendao.annotation.Entity
import org.greenrobot.greendao.annotation.Id

/**
 * A report that still waits to be uploaded to the cloud: cmd (a DBConstants.ReportType name) with
 * its JSON parameter, for the device addr under the gateway nid and its config gatewayId. They are
 * kept as type, value, extra and configType.
 */
@Entity
class DBReportWait(
        var nid: String?,
        cmd: String?,
        jsonParam: String?,
        addr: String?,
        gatewayId: String?
) {
    /**
     * A null _id means not yet inserted; greenDAO then lets the database assign the row id.
     */
    @Id
    var _id: Long? = null

    var type: String? = cmd

    var value: String? = jsonParam

    var extra: String? = addr

    var configType: String? = gatewayId
}
