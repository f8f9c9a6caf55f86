/*
 * Keeps the user's gateway list and the selected gateway in Dynamic holders, merges the cloud
 * roster into that list, and fetches each gateway's cloud or test app configuration. When the list
 * changes, the code checks that the selected gateway is still in it. When the selected gateway
 * changes, the code saves the user setting, starts a local network search and checks that
 * gateway's configuration. Each configuration check is counted in confDownList, and the list is
 * pushed out again through refreshGateways only when no checks remain. Wi-Fi import progress goes
 * out through wifiImportStatus, and customer packages are downloaded and unpacked into app
 * storage.
 */
package com.sn.nh.manager

import com.sn.nh.BuildConfig
import com.sn.nh.Logger
import com.sn.nh.db.DBReportWait
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModel
import com.sn.nh.db.fetchModels
import com.sn.nh.db.removeFromDB
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.ColorLightPlan
import com.sn.nh.gen.IrCodeData
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.OutDevice
import com.sn.nh.gen.RosterReplyItem
import com.sn.nh.gen.applyCfg
import com.sn.nh.gen.db.DBGatewayDao
import com.sn.nh.gen.db.DBReportWaitDao
import com.sn.nh.gen.decodeColorLightPlan
import com.sn.nh.gen.decodeReportIRCodeResultP
import com.sn.nh.gen.rosterGet
import com.sn.nh.model.NHAppConfigInfo
import com.sn.nh.model.NHGateway
import com.sn.nh.model.WaitAdd
import com.sn.nh.model.appModelGet
import com.sn.nh.service.NHService
import com.sn.nh.service.impl.clearStatus
import com.sn.nh.service.impl.getNeutralObservable
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.Dynamic
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError
import com.sn.nh.utils.subscribeNone
import com.sn.nh.web.WebApi
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONArray
import java.io.File
import java.io.FileOutputStream

private val LOG_TAG = NHAccountManager::class.java.canonicalName

/**
 * Has no state of its own for the network. The access token comes from net.webAPi, and closing is
 * passed on to net.close.
 */
class NHAccountManager(
    val net: NHNetSessions
) {
    private var nowConfigChangeDisposable: Disposable? = null
    private var nowGatewayDisposable: Disposable? = null

    private var accessToken: String? = null
    val gateways: Dynamic<ArrayList<NHGateway>> = Dynamic(arrayListOf())
    var nowGateway: Dynamic<NHGateway> = Dynamic(null)
    /**
     * Starts at 3. Its value is stored in the NHUserSetting written each time the selected gateway
     * changes.
     */
    var refreshInterval: Dynamic<Int?> = Dynamic(3)
    var nowWifiImportGatewayDid: Dynamic<String?> = Dynamic(null)

    val closed = Dynamic(false)
    /**
     * A PublishSubject, so only observers already subscribed when appModelGetTest emits Loading,
     * Success, NoneData or Failure get those values.
     */
    val wifiImportStatus = PublishSubject.create<WifiImportStatus>()

    internal fun getGateways() = gateways.value

    var mService: NHService? = null
    var isWifiListener = false

    /**
     * Holds the nid of every configuration check still pending, with duplicates allowed. It is
     * guarded by its own monitor because downloads finish on other threads.
     */
    private val confDownList = arrayListOf<String>()



    /**
     * Each subscription clears isFirst and runs checkGWConf once per gateway known at that moment.
     * The Unit stream is only used to start that work.
     */
    internal val downConfObservable = Observable.create<Unit> {
        Logger.d(LOG_TAG,"Down Each Gw Conf...")
        isFirst = false
        getGateways()?.forEach {
            checkGWConf(it)
        }
    }
    /**
     * These nids have a cloud configuration download deferred until the next successful roster
     * fetch in getDataForLogin. That fetch removes each one before downloading it.
     */
    val waitDownConfDev = arrayListOf<String>()


    init {

        // On every list change, the selected gateway is looked for by nid or by did. If it is
        // gone, the first gateway becomes selected, or null when the list is empty.
        gateways.observable.subscribe {
            val gws = getGateways()
            Logger.d(LOG_TAG,"Gateways Change!!")
            Logger.d(LOG_TAG,"Check now gateway is exist?")
            getNowGateway()?.also { gw->
                val exist = gws?.firstOrNull {
                    (it.nid != null && it.nid.equals(
                        gw.nid
                    )) || (it.did != null && it.did.equals(gw.did))
                } != null
                if (!exist){
                    Logger.d(LOG_TAG,"Now Gateway is not exist, Get gateways first as now gateway")
                    setNowGateway(gws?.firstOrNull())
                }
            }
        }

        // Each newly selected gateway saves a user setting of nid, current config id and refresh
        // interval. It then starts one NSDP search round, checks the gateway's configuration and
        // sets up Wi-Fi info for it.
        nowGateway.observable.subscribe {newGW->
            Logger.d(LOG_TAG, "Now GW is -> ${newGW.nid}")
            val userSetting = NHUserSetting(newGW.nid, newGW.currentConfig.value?.id , refreshInterval.value)
            userSetting.saveToDB()
            NHLocalManager.getInstance(net.webAPi.ctx).also {
                it.searchNum = 1
            }.requestNsdpSearch()
            checkGWConf(newGW)
            initWifiManagerInfo(mService, newGW)
        }
        // When the network sessions report closed, the DisconnectSockets observer handles it.
        net.closed.observable.subscribe(DisconnectSockets)
        getNeutralObservable().subscribe { }
    }

    internal var isFirst = true

    /**
     * Fetches the roster on the io scheduler and merges it through updateGateways. A null roster
     * is thrown as an error, so the failure branch only logs it and the gateway list is left as it
     * was.
     */
    fun getDataForLogin(){
        Logger.d(LOG_TAG, "Get Roster Data From Cloud")
        WebApi.rosterGet()
            .observeOn(Schedulers.io())
            .map{
                val roster = it.roster
                if (roster == null) {
                    Logger.e(LOG_TAG, "Cloud Roster Is Empty!!")
                    throw NullPointerException("Roster is Empty")
                }
                Logger.d(LOG_TAG, " Cloud Roster Size = ${roster.size}")
                updateGateways(roster)
            }
            .subscribe({ gateways ->
                Logger.d(LOG_TAG, "Get Roster Success : size = ${gateways.size}")

                // Gateways whose download was deferred are fetched now. For example, if
                // waitDownConfDev holds n1 and the roster returns n1 and n2, then n1 is removed
                // from the list and downloaded.
                gateways.filter { waitDownConfDev.contains(it.nid) }.forEach {
                    waitDownConfDev.remove(it.nid)
                    appModelGetCloud(it)
                }

                val nowGateway = getNowGateway()
                val nowGwNid = nowGateway?.nid
                val isNowGwExisted: Boolean = gateways.firstOrNull { nowGwNid != null && nowGwNid == it.nid } != null

                // If the selected gateway is not in the new roster, the first gateway is selected.
                // It first gets a current config if it has none: the clouder config if there is
                // one, else the first config.
                if (!isNowGwExisted && gateways.size > 0) {
                    Logger.w(LOG_TAG, "Now gateway is not exist, get first gateways as it")
                    gateways[0].also { gw ->
                        if (gw.currentConfig == null || gw.currentConfig?.value == null) {
                            gw.currentConfig?.value = gw.configs?.value?.firstOrNull{ it.id == NHAppConfigType.clouder} ?: gw.configs?.value?.firstOrNull()
                        }
                        setNowGateway(gw)
                    }
                }
                // A clouder config that already has a configHash is fetched again from the cloud.
                // checkGWConf covers the case where the hash is missing.
                getNowGateway()?.also { gw->
                    val confHash = gw.configs?.value?.firstOrNull{ it.id == NHAppConfigType.clouder}?.appModel?.configHash
                    if (confHash != null){
                        appModelGetCloud(gw)
                    }
                }

            }, {
                Logger.d(LOG_TAG, "Get Roster Failure!! :${it.message}")
            })
    }

    fun getDownConfObservable(): Observable<Unit> {
        return downConfObservable
    }
    /**
     * Each call adds the nid to confDownList. One occurrence is removed at once when a clouder
     * configHash exists or no download can start, else when the download ends. The gateway list is
     * re-emitted only once that list is empty.
     */
    internal fun checkGWConf(gw: NHGateway) {
        Logger.d(LOG_TAG, "Check GW-Conf [${gw.nid}] ----> ")
        addConf(gw.nid)
        // A gateway counts as configured only when its clouder config has an app model with a
        // configHash. Any other gateway is loaded from the local DB and then downloaded.
        if (gw.configs?.value?.firstOrNull{ it.id == NHAppConfigType.clouder}?.appModel?.configHash == null) {
            Logger.d(LOG_TAG, "GW-Conf [${gw.nid}] is Null , LocalLoad & Download it")

            //LocalLoad
            val curId = gw.currentConfig?.value?.id
            val localGw = fetchModel<NHGateway>(FetchAble.NHGateWay, DBGatewayDao.Properties.Nid.eq(gw.nid))
            // A stored config list replaces the in-memory one only if it is not empty. The current
            // config is kept by id where possible, else the first stored config is used.
            localGw?.configs?.value?.takeIf { it.size != 0 }?.also { ls ->
                Logger.d(LOG_TAG, "GW-Conf [${gw.nid}] LocalLoad Success: conf-size:${ls.size}")
                detailConfigs(gw, ls)
                gw.configs?.value = ls
                gw.currentConfig?.value = ls.firstOrNull { it.id == curId } ?: ls.firstOrNull()
            }

            // Without an access token no download can start, so the pending entry is removed here
            // right away. Otherwise refreshGateways would never be reached.
            if (net.webAPi?.accessToken != null){
                Logger.d(LOG_TAG,"GW-Conf [${gw.nid}] Download Start:")
                appModelGetCloud(gw)
            } else {
                rmConf(gw.nid)
            }
        } else {
            Logger.d(LOG_TAG, "GW-Conf [${gw.nid}] is exist ,check finish")
            Logger.d(LOG_TAG, "GW-Conf ${gw.currentConfig?.value}")
            rmConf(gw.nid)
        }
    }

    /**
     * Matches the given value against either nid or did. A null argument gives null without
     * searching.
     */
    internal fun getGateway(nid: String?) = nid?.let { gateways.value?.firstOrNull { nid == it.nid || nid == it.did } }

    internal fun setGateways(nGws: ArrayList<NHGateway> ) {
        gateways.value = nGws
    }

    internal fun getNowGateway() = nowGateway.value

    internal fun setNowGateway(gw: NHGateway?) { nowGateway.value = gw }

    internal fun clearNowGateway() { nowGateway.value = null }

    /**
     * Changes the same list object and then assigns it back, so the gateways observer runs and
     * checks the selected gateway again.
     */
    internal fun addGateway(gw: NHGateway){
        getGateways()?.add(gw)
        gateways.value = getGateways()
    }

    internal fun rmGateway(gw: NHGateway){
        getGateways()?.remove(gw)
        gateways.value = getGateways()
    }


    /**
     * Emits Loading first and then exactly one of Success, NoneData or Failure. If the gateway has
     * no test config, first throws inside map, and the subscriber reports that as Failure.
     */
    internal fun appModelGetTest(gateway: NHGateway){
        try {
            Logger.d(LOG_TAG, "APP Get Test Conf START")
            wifiImportStatus.onNext(WifiImportStatus.Loading)
            appModelGet(NHAppConfigType.test, gateway).map {
                // Merges pending IR and color-plan reports into the fresh test devices before the
                // gateway is saved. This way saved local changes survive a fresh download.
                val cConfig = gateway.configs?.value?.first { it.id == NHAppConfigType.test }
                cConfig?.appModel = it
                updateDeviceMem(gateway.nid , it.device ,NHAppConfigType.test)
                gateway.saveToDB()
                cConfig
            }.subscribe({
                // Success needs a non-empty device array, or devicePanel when device is null. Only
                // then is the config applied in the cloud and the gateway status cleared.
                if (it != null && (it.appModel?.device ?: it.appModel?.devicePanel)?.isNotEmpty() == true){
                    apiClientTokenCloud(gateway)
                    Logger.d(LOG_TAG, "APP Get Test Conf Success")
                    clearStatus(gateway.nid)
                    wifiImportStatus.onNext(WifiImportStatus.Success)
                }else{
                    Logger.d(LOG_TAG, "TEST CONF is Empty")
                    wifiImportStatus.onNext(WifiImportStatus.NoneData)
                }
            },{
                wifiImportStatus.onNext(WifiImportStatus.Failure)
                Logger.d(LOG_TAG, "APP Get Test Conf Failure:${it.message}")
            },{
                Logger.d(LOG_TAG, "APP Get Test Conf Complete")
            })
        }catch (e : Exception){
            e.printStackTrace()
            wifiImportStatus.onNext(WifiImportStatus.Failure)
            Logger.d(LOG_TAG, "APP WIFI Import Failure:${e.message}")
        }
    }

    /**
     * Removes one pending entry for this nid, then checks whether all pending checks are done. A
     * null nid changes nothing.
     */
    internal fun rmConf(nid: String?){
        nid?.also {
            synchronized(confDownList) { confDownList.remove(it) }
            checkConfDownStatu()
        }
    }
    private fun addConf(nid: String?){
        nid?.also {
            synchronized(confDownList) { confDownList.add(it) }
        }
    }

    /**
     * Refreshes only when no check is left. For example, checking n1 and n2 gives [n1, n2], and
     * finishing n1 leaves [n2], so no refresh happens until n2 also finishes.
     */
    private fun checkConfDownStatu(){
        if (synchronized(confDownList) { confDownList.isEmpty() }){
            refreshGateways()
        }
    }

    /**
     * Downloads the clouder app model on new threads. Every clouder config gets the model, and ref
     * ends as the last of them, or null when there is none.
     */
    internal fun appModelGetCloud(gateway: NHGateway){
        try {
            Logger.d(LOG_TAG, "DownCloud :${gateway.nid}")

            appModelGet(NHAppConfigType.clouder, gateway)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread()).map { model ->
                var ref : NHAppConfigInfo? = null
                gateway.configs?.value?.filter {
                    it.id == NHAppConfigType.clouder
                }?.forEach {
                    ref  = it
                    it.appModel = model
                }
                var reLoad = false
                // A current config that is set and is not the clouder config is left alone.
                // Otherwise the clouder config becomes current, and the selected gateway is set
                // again when its did matches.
                if (gateway.currentConfig?.value != null && gateway.currentConfig?.value?.id != NHAppConfigType.clouder){
                    reLoad = true
                }
                if (!reLoad){
                    gateway.currentConfig?.value = ref

                    val nowGw = getNowGateway()
                    if (gateway.did == nowGw?.did){
                        setNowGateway(gateway)
                    }
                }
                clearStatus(gateway.nid)
                gateway.saveToDB()
                ref
            }.subscribe(object : Observer<NHAppConfigInfo?> {
                override fun onSubscribe(d: Disposable) {
                }

                // Only logs the result. The pending count is settled in onError or onComplete, and
                // an Observable ends with exactly one of the two, so each download removes one
                // entry.
                override fun onNext(t: NHAppConfigInfo?) {
                    when {
                        gateway.configs?.value.isNullOrEmpty() == true -> {
                            Logger.e(LOG_TAG, "Down Gateway-CONF 0: >>>>>${gateway.nid}")
                        }
                        t == null -> {
                            Logger.e(LOG_TAG, "Down Gateway-CONF 1: >>>>>${gateway.nid}")
                        }
                        else -> {
                            Logger.e(LOG_TAG, "Down Gateway-CONF Success: >>>>>${gateway.nid}")
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    Logger.e(LOG_TAG, "Down Gateway-CONF Failure: >>>>>${gateway.nid}")
                    rmConf(gateway.nid)
                }

                override fun onComplete() {
                    rmConf(gateway.nid)
                }
            })
        }catch (e : Exception){
            e.printStackTrace()
            Logger.e(LOG_TAG, "Down Gateway-CONF Fail: >>>>>${gateway.nid}")
        }
    }


    /**
     * Applies stored IR and color-plan reports for this nid and config type to the given devices.
     * Reports are matched to devices by device addr.
     */
    internal fun updateDeviceMem(nid:String?,  device: Array<OutDevice>? , configType: NHAppConfigType?){
        //IRMatchCodeResult

        val combineIR = hashMapOf<String , IrCodeData?>()
        // Decodes each stored IR report and indexes its code data by addr. When several reports
        // hold the same addr, the one read last wins.
        fetchModels<DBReportWait>(FetchAble.NHReportInfo, DBReportWaitDao.Properties.Nid.eq(nid) , DBReportWaitDao.Properties.Type.eq(DBConstants.ReportType .IRDevice.toString()) , DBReportWaitDao.Properties.ConfigType.eq(configType.toString())).mapNotNull {
            JsonUtil.decodeReportIRCodeResultP(it.value)
        }.forEach { report ->
            report.irCodeData?.forEach {data->
                data.addr?.let { combineIR[it] = data }
            }
        }
        device?.filter {
            combineIR.containsKey(it.addr)
        }?.forEach {
            // Copies the group code and match result to the device. Each reported IR code replaces
            // the device's code with the same opid and value, and reported codes with no such
            // match are dropped.
            combineIR[it.addr]?.also { data->
                it.irGroupCode = data.groupCode
                it.irMatchResult = data.irMatchResult
                data.irCodeList?.forEach { newData ->
                    val index = it.irCodeList?.indexOfFirst {
                        it.opid == newData.opid && it.value == newData.value
                    }
                    if (index==-1 || index==null){
                        //ignore
                    }else{
                        it.irCodeList?.set(index, newData)
                    }
                }
            }
        }

        //ColorLightPlans
        fetchModels<DBReportWait>(FetchAble.NHReportInfo, DBReportWaitDao.Properties.Nid.eq(nid) , DBReportWaitDao.Properties.Type.eq(DBConstants.ReportType.ColorPlan.toString()) , DBReportWaitDao.Properties.ConfigType.eq(configType.toString())).also {r->
            val colorLights = device?.filter { it.devTypeId == DBConstants.DEV_TYPE_COLOR_ID }
            // Each color-plan report names its device by addr in extra. Its value is parsed as a
            // JSON array of plans, and elements that fail to decode are skipped.
            r.forEach { needUpdate ->
                if (colorLights != null) {
                    try {
                        colorLights.firstOrNull { it.addr == needUpdate.extra }?.also { colorLight->
                            val value: String = needUpdate.value
                            // If the value is not a JSON array, the plan becomes null instead of
                            // keeping the old plans.
                            colorLight.plan = try {
                                val ja = JSONArray(value)
                                ArrayList<ColorLightPlan?>().also { ls->
                                    for (i in 0 until ja.length()){
                                        JsonUtil.decodeColorLightPlan(ja.get(i).toString())?.also { tar->
                                            ls.add(tar)
                                        }
                                    }
                                }.filterNotNull().toTypedArray()
                            }catch (e : Exception){
                                e.printStackTrace()
                                null
                            }
                        }
                    } catch (e : Exception){
                        e.printStackTrace()
                    }
                }
            }
        }


    }



    /**
     * Merges by did and reuses existing gateway objects, so their configs and observers survive.
     * For example, with old gateways A and B and a roster of A and C, A is updated in place, C is
     * created new and hasNew becomes true.
     */
    fun updateGateways(roster : Array<RosterReplyItem>): ArrayList<NHGateway> {

        Logger.d(LOG_TAG, "Merge Gateways: ")
        var hasNew = false
        val hashMap = hashMapOf<String?, NHGateway>()
        getGateways()?.forEach {
            hashMap[it.did] = it
        }
        Logger.d(LOG_TAG, "Old Gateways All: ${hashMap.keys}")

        val nList = ArrayList(roster.map {
            if (hashMap.containsKey(it.did)) {
                hashMap[it.did]!!.also { gw ->
                    hashMap.remove(it.did)
                    gw.did = it.did
                    gw.nid = it.nid
                    gw.avatar = it.avatar
                    gw.df = it.df
                    gw.dt = it.dt
                    gw.role = it.role
                    gw.key = it.key
                    gw.name = it.name
                    gw.waitAdd = null


                    gw.conf = it.conf
                    gw.waitAdd = WaitAdd.AlreadyAdd
                }
            }else{
                hasNew = true
                NHGateway(it.did , it.nid , false , it.name?.value , it.avatar?.value , it.df , it.dt , it.role , it.key , conf = it.conf)
            }
        })


        Logger.d(LOG_TAG, "Old Gateways No Use: ${hashMap.keys}")
        // A new gateway starts an NSDP search with searchNum 2. A gateway that was reselected uses
        // 1.
        if (hasNew){
            Logger.d(LOG_TAG, "Nsdp Start Search")
            NHLocalManager.getInstance(net.webAPi.ctx).also {
                it.searchNum = 2
            }.requestNsdpSearch()
        }

        // Old gateways that are missing from the roster are kept only while marked WaitAdd and
        // having a nid. All others are deleted from the DB.
        hashMap.values.filter { it.waitAdd == WaitAdd.WaitAdd }.also {
            nList.addAll(it.filter { it.nid != null })
        }
        hashMap.values.filter { it.waitAdd == null || it.waitAdd != WaitAdd.WaitAdd }.forEach {
            it.removeFromDB()
        }
        // Setting the merged list triggers the gateways observer, which may change the selected
        // gateway.
        setGateways(nList)
        return nList

    }

    /**
     * Tells the cloud that the gateway now runs the configuration imported over Wi-Fi (applyCfg).
     */
    private fun apiClientTokenCloud(gateway: NHGateway) {
        WebApi.applyCfg(gateway.nid).subscribeNone()
    }

    /**
     * Logs the message and ends the emitter with an NHError carrying the same text.
     */
    internal fun unTarFailure(emitter: Emitter<*>, msg: String) {
        Logger.w(LOG_TAG, msg)
        emitter.onError(NHError(msg))
    }

    internal fun unTarImages(gateway: NHGateway): Observable<Unit> {
        return Observable.create { }
    }



    /**
     * Finishes at once without downloading when filesDir/cusName already has any entries. Because
     * of this, every failure below deletes that folder so a later call downloads again.
     */
    internal fun downAndUnzipPkg(url:String, cusName: String, pkg:String): Observable<Unit> {
        return Observable.create   ok@{ emitter ->

            val ctx = net.webAPi.ctx
            val checkPath = "${ctx.filesDir.absolutePath}/$cusName"
            var file = File(checkPath)
            val children = file.listFiles()
            if (null != children && !children.isEmpty()) {
                emitter.onComplete()
                return@ok
            }

            // This local helper shadows the member unTarFailure so it can also delete checkPath
            // before failing the emitter.
            fun unTarFailure(msg:String){
                Logger.d(LOG_TAG, msg)
                File(checkPath).deleteRecursively()
                emitter.onError(NHError(msg))
            }
            WebApi.downloadFile(url).map {
                val body = it.body()
                try {
                    file = File("${ctx.filesDir.absolutePath}/$cusName/")
                    file.mkdirs()
                    // The whole response body is read into memory and written to sn.tar inside the
                    // customer folder before it is unpacked there.
                    val tarTarPath = "${file.absolutePath}/sn.tar"
                    val tar = File(tarTarPath)
                    if (BuildConfig.DEBUG){
                        tar.deleteOnExit()
                    }
                    val output = FileOutputStream(tar)
                    output.use { it.write(body?.bytes()) }
                    val ref = SNTarUtils().deTar(tarTarPath, "${file.absolutePath}/")
                    // deTar returning 0 means the archive unpacked. The package is then searched
                    // for under cus/, inside the first child whose name is 10 characters long, or
                    // in cus/ itself if no child matches.
                    if (ref == 0) {
                        file = File("${file.absolutePath}/cus/")
                        // If cus/ is missing, listFiles returns null and this loop throws. The
                        // catch below then reports it as Unzip Error.
                        child@for (child in file.listFiles()){
                            if (child.name.length == 10){
                                file = child
                                break@child
                            }
                        }
                        val children = file.listFiles()
                        if (children == null || children.isEmpty()) {
                            unTarFailure("Unzip Customer Dir Failure")
                            return@map
                        }
                        // The pkg name is resolved in the chosen folder. Its absence fails the
                        // stream even though other files were unpacked.
                        val pkgFile = File(file.absolutePath,pkg)
                        if (!pkgFile.exists()){
                            unTarFailure("Unzip Customer Pkg Not Found")
                            return@map
                        }
                        Logger.d(LOG_TAG, "Unzip Customer Pkg Success: ${pkgFile.absolutePath}")
                        if (BuildConfig.DEBUG){
                            tar.deleteOnExit()
                        }
                        emitter.onComplete()
                    } else {
                        unTarFailure("Unzip Tar Failure")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    unTarFailure("Unzip Error")
                }
            }.subscribe({},{
                unTarFailure("Unzip Download Error:${it.message}")
            })
        }
    }

    /**
     * Closes the network sessions, marks this manager closed and sets isFirst back to true.
     */
    internal fun close() {
        net.close()
        closed.value = true
        isFirst = true
    }

    /**
     * Assigns the current list back to the holder so its observers see it again. Nothing happens
     * while the list is null.
     */
    internal fun refreshGateways() {
        gateways.value?.also { gateways.value = it }
    }

}
