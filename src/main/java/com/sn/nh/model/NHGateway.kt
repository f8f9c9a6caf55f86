/*
 * Holds one gateway's identity, display and configuration state, with the fields that change at
 * runtime wrapped in Dynamic holders. The init block copies the constructor parameters into
 * properties, where nullable flags fall back to false and a missing df falls back to "SN8001". The
 * configs list is always rebuilt with one clouder entry and one test entry, taken from the passed
 * array when it has them. The instance also sets its inherited gateway reference to itself.
 */
package com.sn.nh.model

import com.sn.nh.gen.BoolEnum
import com.sn.nh.gen.GatewayType
import com.sn.nh.gen.GetControlAndPanelQ
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHResourceUrl
import com.sn.nh.gen.NHRootLayoutModel
import com.sn.nh.gen.RoleType
import com.sn.nh.gen.UIInfo
import com.sn.nh.utils.Dynamic

class NHGateway(did: String, nid: String?, isLocal: Boolean = false, name: String? = null, avatar: String? = null, df: String? = null, dt: GatewayType? = null, role: RoleType? = null, key: String? = null, wifiImport: Boolean? = false, pRemoved: Boolean? = false, currentConfig: NHAppConfigInfo? = null, configs: Array<NHAppConfigInfo>? = null, waitAdd: WaitAdd? = null, conf: BoolEnum? = null) : NHGatewayType() {

    var did: String = did
    var nid: String? = nid
    var location: String? = null
    /**
     * Starts false, and init then sets this holder's value from the constructor flag instead of
     * replacing the holder.
     */
    var isLocal: Dynamic<Boolean> = Dynamic(false)
    var newMessageCount: Dynamic<Long> = Dynamic(0)

    var waitAdd: WaitAdd? = waitAdd
    var conf: BoolEnum? = conf
    var discoveredTime: Long = 0
    var wifiImport: Dynamic<Boolean> = Dynamic(false)
    var wifiImportSucceed: Dynamic<Boolean> = Dynamic(false)
    /**
     * Replaced in init by a two-element list, so after construction it holds that list.
     */
    var configs: Dynamic<ArrayList<NHAppConfigInfo>>? = Dynamic(null)
    /**
     * Keeps holding null unless a currentConfig argument is passed.
     */
    var currentConfig: Dynamic<NHAppConfigInfo> = Dynamic(null)

    // The stored value is kept, but reads always rebuild it from df and nid.
    var to: String = String.format("%s.%s", df, nid)
        get() = String.format("%s.%s", df, nid)
        set(value) {
            field = value
        }

    var pRemoved: Dynamic<Boolean> = Dynamic(false)
    val changePanelIds: ArrayList<String> = ArrayList<String>()

    internal val cache = HashMap<String, NHControlPointModel>()

    var name: Dynamic<String>? = null
    var avatar: Dynamic<String>? = null
    var df: String? = null
    var dt: GatewayType? = null
    var role: RoleType? = null
    var key: String? = null
    var uiInfoType: String? = null

    var modifyData: GetControlAndPanelQ? = null
    var uiInfo: UIInfo? = null

    init {
        this.did = did
        this.nid = nid
        this.isLocal.value = isLocal


        // A null name or avatar leaves the property null instead of wrapping null.
        this.name = if (name != null) Dynamic(name) else null
        this.avatar = if (avatar != null) Dynamic(avatar) else null
        this.df = df ?: "SN8001"
        this.dt = dt
        this.role = role
        this.key = key
        this.wifiImport = if (wifiImport != null) Dynamic(wifiImport) else Dynamic(false)
        this.pRemoved = if (pRemoved != null) Dynamic(pRemoved) else Dynamic(false)
        currentConfig?.apply {
            this@NHGateway.currentConfig = Dynamic(this)
        }
        //assign a cloud mode.
        val clouderConfig = configs?.filter { it.id == NHAppConfigType.clouder }?.firstOrNull() ?: NHAppConfigInfo(
            NHAppConfigType.clouder,
            "/api/project/getConfig",
            null,
            null,
            NHAppModel(NHRootLayoutModel(arrayOf()), listOf<NHBaseViewModel>().toTypedArray(), null, null, null, NHResourceUrl(), null, null, null, null)
        )
        // The first config with a matching id is used. Without one, init creates a clouder entry
        // pointing at "/api/project/getConfig" with an empty layout, or a bare test entry.
        val testConfig = configs?.filter { it.id == NHAppConfigType.test }?.firstOrNull() ?: NHAppConfigInfo(
            NHAppConfigType.test
        )
        // Entries of the passed array with any other id are dropped, and the order is always
        // clouder then test.
        this.configs = Dynamic(arrayListOf(clouderConfig, testConfig))
        //give self.
        this.gateway = this
    }

    /**
     * Lists only nid, did, name, avatar, df, dt and role, each followed by ";".
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHGateway").append("\t")
        sb.append("nid:" + this.nid).append(";")
        sb.append("did:" + this.did).append(";")
        sb.append("name:" + this.name).append(";")
        sb.append("avatar:" + this.avatar).append(";")
        sb.append("df:" + this.df).append(";")
        sb.append("dt:" + this.dt).append(";")
        sb.append("role:" + this.role).append(";")
        sb.append(" ]")
        return sb.toString()
    }

    private var controlPointStatus: Map<String, NHControlPointModel> = HashMap()
}
