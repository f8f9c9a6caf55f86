package com.sn.nh.ipc

import com.sn.nh.utils.Constants

/**
 * Device Item Instance
 * @property id Device Item Configuration
 * @property did Device Item Module ID
 * @property subDid Bind to the device under the module
 * @property resId Resource ID
 * @property nid Server Gateway Id
 * @property map Media Server Param
 * @property msl Media Server Address
 */
class MakeCallInfo(var id: String?, var did: String?, var subDid: String?, var resId: String?, var nid: String?, var map: String?) {

    /**
     * Not a constructor parameter; defaults to the constant and is overwritten after construction
     * when needed.
     */
    var msl: String = Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
}
