/*
 * Collects messages from remote and local sources into one shared stream, drops repeats and acts
 * on each one by its method name, updating gateways, account data and the database. addRSMsgRecv
 * and addSMsgRecv subscribe to source observables and push every item into the emitter that is
 * captured when init first subscribes to msgObservable. That init subscriber is the one place
 * where messages are normalized, deduplicated through cache and dispatched. A local saveFlag, set
 * per method, decides whether a message is stored, counted and announced on newMsgObservable.
 * webReset and localReset dispose the subscriptions of one path and clear nid, while logout only
 * zeroes the total count.
 */
package com.sn.nh.manager

import com.sn.nh.Logger
import com.sn.nh.db.removeFromDB
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.BaseMessage
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.NHConflictInfo
import com.sn.nh.gen.NHDeviceConfig
import com.sn.nh.gen.NHMemberType
import com.sn.nh.gen.NHTBusMsgRawItem
import com.sn.nh.gen.NHTConfigUpdate
import com.sn.nh.gen.NHTMemberMsgData
import com.sn.nh.gen.RoleType
import com.sn.nh.gen.decodeNHTBusMsgRawItem
import com.sn.nh.gen.encodeNHTMemberMsgData
import com.sn.nh.model.NHAppConfigInfo
import com.sn.nh.model.NHEventMessage
import com.sn.nh.model.NHNoticeBusMsgData
import com.sn.nh.model.getDataModel
import com.sn.nh.model.getGateway
import com.sn.nh.service.NHService
import com.sn.nh.service.impl.loginTime
import com.sn.nh.service.impl.loginTime2LocalTime
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.RequestPath
import com.sn.nh.utils.subscribeNone
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONArray
import utils.saveControlPointStatus
import java.util.Date

/**
 * Singleton holding the per-path subscriptions and the shared message stream; its init block wires
 * the stream and both lists before any other member can be used.
 */
object NHMessageManager {
    //<editor-fold desc="LOG">
    private var LOG_TAG = NHMessageManager::class.java.canonicalName
    //</editor-fold>
    private var disposable:Disposable
    /**
     * Subscriptions made for RequestPath.Remote sources; assigned at the end of init and emptied
     * by webReset.
     */
    private lateinit var webDisposableList:ArrayList<Disposable>
    /**
     * Subscriptions for every non-Remote path, emptied by localReset.
     */
    private lateinit var localDisposableList:ArrayList<Disposable>
    internal var service:NHService? = null
    /**
     * Nid of this account: TMember handling compares member nids against it to tell events about
     * this account from events about others, and both resets clear it.
     */
    internal var nid:String? = null
    /**
     * Set inside Observable.create once the stream gets its first subscriber, which happens in
     * init; callers use ?. so a message is silently dropped while it is null.
     */
    private var msgEmitter: Emitter<Pair<RequestPath, NHEventMessage>>? = null

    private lateinit var msgObservable: Observable<Pair<RequestPath, NHEventMessage>>

    /**
     * Only zeroes the total counter; subscriptions and nid stay until a reset.
     */
    internal fun logout() {
        msgTotalCount.value = 0
    }

    /**
     * The internal handler subscribes first, so later subscribers get the same NHEventMessage
     * objects after it has changed from, timestamp or request; duplicates it skips still reach
     * them.
     */
    fun getMsgObservable() : Observable<Pair<RequestPath, NHEventMessage>>{
        return msgObservable
    }

    /**
     * The path argument only picks which list holds the subscription; the forwarded pair keeps the
     * path carried by each item, and each BaseMessage is wrapped in a new NHEventMessage.
     */
    internal fun addRSMsgRecv(path: RequestPath, observable: Observable<Pair<RequestPath, BaseMessage>>) {
        if (path == RequestPath.Remote) {
            webDisposableList.add(observable.subscribe {
                Logger.d(LOG_TAG,String.format("Accept MSG-RS : %s -- %s",it.first,it.second.request))
                msgEmitter?.onNext(Pair(it.first,NHEventMessage(it.second)))
            })
        }else{
            localDisposableList.add(observable.subscribe {
                Logger.d(LOG_TAG,String.format("Accept MSG-RS : %s -- %s",it.first,it.second.request))
                msgEmitter?.onNext(Pair(it.first,NHEventMessage(it.second)))
            })
        }
    }
    /**
     * Same as addRSMsgRecv apart from the log label, so both kinds of source feed one handler and
     * one dedup cache.
     */
    internal fun addSMsgRecv(path: RequestPath,observable: Observable<Pair<RequestPath, BaseMessage>>) {
        if (path == RequestPath.Remote) {
            webDisposableList.add(observable.subscribe {
                Logger.d(LOG_TAG,String.format("Accept MSG-S : %s -- %s",it.first,it.second.request))
                msgEmitter?.onNext(Pair(it.first,NHEventMessage(it.second)))
            })
        }else{
            localDisposableList.add(observable.subscribe {
                Logger.d(LOG_TAG,String.format("Accept MSG-S : %s -- %s",it.first,it.second.request))
                msgEmitter?.onNext(Pair(it.first,NHEventMessage(it.second)))
            })
        }

    }

    /**
     * Stops forwarding from remote sources only; the shared stream and its handler stay alive for
     * later addRSMsgRecv or addSMsgRecv calls.
     */
    internal fun webReset(){
        webDisposableList.forEach {
            it.dispose()
        }
        webDisposableList.clear()
        nid = null
    }
    internal fun localReset(){
        localDisposableList.forEach {
            it.dispose()
        }
        localDisposableList.clear()
        nid = null
    }
    init {
        // The create callback runs when share() connects upstream for its first subscriber, and
        // only then is msgEmitter set.
        msgObservable= Observable.create<Pair<RequestPath, NHEventMessage>> {
            msgEmitter = it
        }.share()

        // Never disposed, so the shared upstream stays connected and msgEmitter stays valid. Each
        // message passes, in order, through sender normalization, the duplicate check, the local
        // timestamp fill, method dispatch and the optional save.
        disposable = msgObservable.subscribe {
            Logger.d(LOG_TAG,"GotMessage :"+it.toString())
            // Keeps the last non-empty dot-separated segment: "a.b.c" becomes "c" and "a.b."
            // becomes "b"; if no segment is non-empty the original value is kept, and null stays
            // null.
            val nFrom = it.second.from?.split(".")?.findLast { s->s.isNotEmpty() }?:it.second.from
            it.second.from = nFrom
            val path = it.first
            // Check and insert share one lock, so two threads can't both accept the same key; the
            // return inside it ends the whole handler for this message, so a duplicate is neither
            // handled nor saved.
            synchronized(cache){
                if(cache.contains(it.second.key())){
                    /** Above Will return @Inner func */
                    return@subscribe
                }else{
                    cache.add(it.second.key())
                }
                /** Keep The cacheList Size */
                if(cache.size > MAX_CACHE){
                    // Evicts the oldest key, one per new key, so with a limit of 3 a fourth key
                    // pushes out the first, and that first key would then be accepted again.
                    cache.removeAt(0)
                }
            }
            if (path == RequestPath.Local) {
                // Only local messages without a timestamp get one: now plus loginTime minus
                // loginTime2LocalTime, e.g. 1000 + 500 - 400 = 1100. Remote messages keep a null
                // timestamp, which later stops TBus from applying point states.
                if (it.second.timestamp == null) {
                    it.second.timestamp = Date().time + loginTime - loginTime2LocalTime
                }
            }
            // Starts true, so TVersion, TConflit, TReactor, TUpgrade and unknown methods are all
            // stored; branches that must not persist a message clear it.
            var saveFlag = true

            val message = it.second
            // Read once per message; the kick and dissolve branches remove entries from this list
            // and then pass it to setGateways.
            val gateways = mAccountManager?.getGateways()
            val nowGateway = mAccountManager?.getNowGateway()
            when(message.method) {
                "TVersion" -> {
                    Logger.d(LOG_TAG,"This is TVersion Message")
                    /** TODO VERSION LEVEL */
                }
                "TConflit" -> {
                    Logger.d(LOG_TAG,"This is TConflit Message")
                    val msgInfo = message.getDataModel() as? NHConflictInfo
                    Logger.e(LOG_TAG,msgInfo.toString())
                }
                "TReactor" -> {
                    Logger.d(LOG_TAG,"This is TReactor Message")
                }
                "TMember" -> {
                    Logger.d(LOG_TAG,"This is TMember Message")
                    val memberData = message.getDataModel() as? NHTMemberMsgData
                    val memberName = memberData?.name ?: memberData?.nid
                    val memberNid = memberData?.nid
                    // Member events are stored only where a branch sets this back: a bind or kick
                    // of this account, or a dissolve with a known sender; unBind and transform
                    // never are.
                    saveFlag = false
                    when(memberData?.type){
                        NHMemberType.bind ->{
                            Logger.d(LOG_TAG,"Device-${memberNid} Bind New User: ${memberName}")
                            // Only a bind of this account acts: the sender gateway is queued in
                            // waitDownConfDev and login data is fetched again.
                            if (memberNid != null && memberNid == NHMessageManager.nid) {
                                message.from?.let {gwNid ->
                                    mAccountManager?.waitDownConfDev?.add(gwNid)
                                }
                                mAccountManager?.getDataForLogin()
                                saveFlag = true
                            }
                        }
                        NHMemberType.unBind ->{
                            Logger.d(LOG_TAG,"Device-${memberNid} Unbind User: ${memberName}")
                        }
                        NHMemberType.dissolve ->{
                            Logger.d(LOG_TAG,"Device-${memberNid} Dissolved")
                            val gwNid = message.from
                            if(gwNid != null) {
                                saveFlag = true
                                var gwName: String? = null
                                // The gateway in use is only announced on gwRemovedObservable and
                                // stays in the list; any other gateway is taken out of the list
                                // and the DB, and the total is recomputed before the list is
                                // handed back.
                                if (gwNid == nowGateway?.nid) {
                                    service?.gwRemovedObservable?.onNext(gwNid)
                                    gwName = nowGateway?.name?.value
                                }else {
                                    val index = gateways?.indexOfFirst { gwNid == it.nid }
                                    if (index != null && index != -1) {
                                        val gw = gateways?.get(index)
                                        gwName = gw?.name?.value
                                        gateways?.removeAt(index)
                                        gw?.let { removeFromDB(it) }
                                        updateMsgTotal()
                                        gateways?.let { gws -> mAccountManager?.setGateways(gws) }
                                    }
                                }
                                // The stored message is rewritten to come from SMART_HELPER_NID,
                                // with the gateway name as member name or the raw sender nid when
                                // no gateway matched, and the request is re-encoded from the
                                // edited data.
                                if (memberData != null) {
                                    memberData.name = gwName ?: message.from
                                }
                                message.apply {
                                    from = DBConstants.SMART_HELPER_NID
                                    request = JsonUtil.encodeNHTMemberMsgData(memberData).toString()
                                }
                            }
                        }
                        NHMemberType.kick ->{
                            Logger.d(LOG_TAG,"Device-${memberNid} Kick User: ${memberName}")
                            // Acted on and stored only when the kicked member is this account;
                            // with a null sender, gwName and the fallback are both null, so the
                            // encoded name is null.
                            if(memberNid != null && memberNid == NHMessageManager.nid) {
                                saveFlag = true
                                val gwNid = message.from
                                var gwName: String? = null
                                if(gwNid != null) {
                                    if (gwNid == nowGateway?.nid) {
                                        gwName = nowGateway?.name?.value
                                        service?.gwKickedObservable?.onNext(gwNid)
                                    }else {
                                        val index = gateways?.indexOfFirst { gwNid == it.nid }
                                        if (index != null && index != -1) {
                                            val gw = gateways?.get(index)
                                            gwName = gw?.name?.value
                                            gateways?.removeAt(index)
                                            gw?.let { removeFromDB(it) }
                                            updateMsgTotal()
                                            gateways?.let { gws -> mAccountManager?.setGateways(gws) }
                                        }
                                    }
                                }
                                if (memberData != null) {
                                    memberData.name = gwName ?: message.from
                                }
                                message.apply {
                                    from = DBConstants.SMART_HELPER_NID
                                    request = JsonUtil.encodeNHTMemberMsgData(memberData).toString()
                                }
                            }
                        }
                        NHMemberType.transform ->{
                            // Uses plain let rather than ?.let, so this branch also runs when from
                            // is null.
                            message.from.let { mgNid ->
                                Logger.d(LOG_TAG,"Device-${mgNid} Transform Admin To User: ${memberName}")
                                // The member refresh is started without waiting for or using its
                                // result.
                                service?.getMember(message.from)?.subscribeNone()
                                val gw = mAccountManager?.getGateway(mgNid)
                                var isChange = false
                                // If this account was admin and the event names someone else, it
                                // drops to user; if it wasn't admin and the event names this
                                // account, it becomes admin. Any other case changes nothing and
                                // saves nothing.
                                if (gw != null && gw.role == RoleType.admin) {
                                    if (memberNid != null && memberNid != NHMessageManager.nid) {
                                        gw.role = RoleType.user
                                        isChange = true
                                    }
                                } else if (gw != null && memberNid != null && memberNid == NHMessageManager.nid) {
                                    gw.role = RoleType.admin
                                    isChange = true
                                }
                                if (isChange) {
                                    Logger.d(LOG_TAG, "GW-Admin info change!! refresh gws")
                                    gw?.let { saveToDB(it) }
                                    mAccountManager?.refreshGateways()
                                }
                            }

                        }
                        else -> {}
                    }
                }
                "TDeviceConfig" ->{
                    Logger.d(LOG_TAG,"This is TDeviceConfig Message")
                    val config = message.getDataModel() as? NHDeviceConfig
                    saveFlag = false
                    if (config != null && gateways != null) {
                        // Only the first gateway whose nid equals did gets the new conf; the
                        // message itself is never stored.
                        gateways.firstOrNull { g->g.nid == config.did }?.let { gw->
                            gw.conf = config.conf
                            mAccountManager?.refreshGateways()
                        }
                    }
                }
                "TBus" ->{
                    Logger.d(LOG_TAG,"This is TBus Message")
                    // The request must be a JSON array; elements that fail to decode are skipped.
                    // A null request ends the handler with nothing saved, and a parse error leaves
                    // rawItems null so the message is dropped below.
                    val rawItems: Array<NHTBusMsgRawItem>? = try {
                        message.request?.let {
                            val ja = JSONArray(it)
                            val items = ArrayList<NHTBusMsgRawItem>()
                            for (i in 0 until ja.length()) {
                                val subStr = ja[i].toString()
                                val t = JsonUtil.decodeNHTBusMsgRawItem(subStr)
                                if (t != null) {
                                    items.add(t)
                                }
                            }
                            items.toTypedArray()
                        } ?: return@subscribe
                    }catch (e:Exception){
                        e.printStackTrace()
                        null
                    }
                    val gateway = message.getGateway()
                    if(rawItems == null || gateway == null){
                        saveFlag = false
                        Logger.w(LOG_TAG,"points is null or gateway is null, will skip")
                    }else {
                        // Point states are applied only for messages newer than loginTime; older
                        // or untimestamped ones can still be saved. Catching both Exception and
                        // Error keeps a failing item from ending the handler, but the rest of that
                        // batch is skipped.
                        if (message.timestamp?.let { it > loginTime } == true) {
                            try {
                                rawItems.forEach{ i ->
                                    gateway?.saveControlPointStatus(i)
                                    notifyWifiDeviceState(gateway, i)
                                }
                            } catch (e:Exception){
                                e.printStackTrace()
                            } catch (e:Error){
                                e.printStackTrace()
                            }
                        }
                        // Built in a fixed order, current config, then clouder configs, then all
                        // others, and passed to createBy in that order.
                        val appInfos = ArrayList<NHAppConfigInfo>()
                        gateway.currentConfig?.value?.let {
                            appInfos.add(it)
                        }
                        gateway.configs?.value?.let {
                            appInfos.addAll(it.filter { c -> c.id ==NHAppConfigType.clouder })
                        }
                        gateway.configs?.value?.let {
                            appInfos.addAll(it.filter { c -> c.id != NHAppConfigType.clouder })
                        }
                        val data = NHNoticeBusMsgData.createBy(gateway.nid,rawItems, appInfos)
                        // Nothing matched in the configs means the message is neither saved nor
                        // counted.
                        if (data == null || data.isEmpty) {
                            Logger.w(LOG_TAG,"no match data,will skip")
                            saveFlag = false
                        }
                    }
                }
                "TConfigUpdate" ->{
                    Logger.d(LOG_TAG,"This is TConfigUpdate Message")
                    saveFlag = false 
                    val config = message.getDataModel() as? NHTConfigUpdate
                    config?.apply {
                        // Each gateway whose nid equals dnid has uiInfo cleared and its model
                        // fetched from the cloud; the update is then published once whenever dnid
                        // is set, even if no gateway matched.
                        if (dnid != null) {
                            gateways?.forEach { gw ->
                                if (dnid == gw.nid) {
                                    gw.uiInfo = null
                                    Logger.d(LOG_TAG,"Gateway: ${gw.nid} will download new config")
                                    Logger.w(LOG_TAG,"Start Update ${dnid}-Conf")
                                    mAccountManager?.appModelGetCloud(gw)
                                }
                            }
                            service?.configUpdateObservable?.onNext(this)
                        }
                    }
                }
                "TUpgrade" -> {
                    Logger.d(LOG_TAG,"This is TUpgrade Message")
                    /** TODO Update MSG */
                }
                else -> Logger.w(LOG_TAG,"This is Unknown Message")
            }
            if (saveFlag) {
                // An id of -1 counts as not stored, and then no counter changes and nothing is
                // emitted.
                val id = message.saveToDB()
                Logger.d(LOG_TAG,"Update a new Message -> "+message+ "  -> SAVE DB ID:" + id)
                if (id != -1L) {
                    // Finds the gateway by the current from, which for rewritten kick and dissolve
                    // messages is SMART_HELPER_NID, not the sending gateway.
                    gateways?.firstOrNull { g->g.nid == message.from }?.let { gw->
                        gw.newMessageCount.value = gw.newMessageCount.value!!.plus(1)
                    }
                    newMsgObservable.onNext(message)
                    msgTotalCount.value = msgTotalCount.value!!.plus(1)
                }
            }
        }
        // Created last in init; the subscriber above never touches these lists, and no caller can
        // reach addRSMsgRecv before init ends.
        webDisposableList = ArrayList()
        localDisposableList = ArrayList()
    }
}
