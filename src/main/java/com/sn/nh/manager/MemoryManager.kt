/*
 * Stores login credentials in shared preferences and, at startup, rebuilds an account manager from
 * them. loadMemoryAccountInfo picks the session kind from whether a login type was saved. It then
 * calls loadGatewaySyn, which loads gateways from the database, sets their unread counts,
 * optionally retries binding pending gateways, and finally applies the stored user setting to
 * choose the current gateway and config. Both save functions clear the type key first, so only a
 * third-party save leaves it present.
 */
package com.sn.nh.manager

import android.content.Context

import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.db.DBStatus
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModel
import com.sn.nh.db.fetchModels
import com.sn.nh.db.getUnReadCount
import com.sn.nh.db.removeFromDB
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.BaseMessage
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.ThirdAppType
import com.sn.nh.gen.bindDevice
import com.sn.nh.gen.db.DBGatewayDao
import com.sn.nh.gen.db.DBStatusDao
import com.sn.nh.model.NHEventMessage
import com.sn.nh.model.NHGateway
import com.sn.nh.model.WaitAdd
import com.sn.nh.service.NHService
import com.sn.nh.service.impl.initIrStatus
import com.sn.nh.utils.Constants.Companion.PREF_KEY_NID
import com.sn.nh.utils.Constants.Companion.PREF_KEY_PWD
import com.sn.nh.utils.Constants.Companion.PREF_KEY_TYPE
import com.sn.nh.utils.Constants.Companion.PREF_KEY_USR
import com.sn.nh.utils.DBConstants.Companion.CUSTOM_MSG_KEY
import com.sn.nh.utils.DBConstants.Companion.ERROR_BIND_ADMIN_EXIST
import com.sn.nh.utils.DBConstants.Companion.SMART_HELPER_NID
import com.sn.nh.utils.Dynamic
import com.sn.nh.utils.NHError
import com.sn.nh.web.WebApi

import java.util.Date

private var LOG_TAG = "MemoryManager"

fun saveAccountInfo(userName: String?, pwdMD5: String?, nid: String?): Boolean {
    Logger.d(LOG_TAG, "Save Login-Info: username=$userName, nid=$nid")
    // Clearing the type key marks this as a plain login; loadMemoryAccountInfo branches on whether
    // that key exists.
    SharePreferenceUtils.sharePreference.edit().remove(PREF_KEY_TYPE).commit()
    return SharePreferenceUtils.sharePreference.edit().putString(PREF_KEY_USR, userName)
            .putString(PREF_KEY_PWD, pwdMD5)
            .putString(PREF_KEY_NID, nid)
            .commit()
}

fun saveThirdAccountInfo(nid: String?, usrId: String?, accessToken: String?, appType: ThirdAppType): Boolean {
    Logger.d(LOG_TAG, "Save Login-Info-Third: usrId:=$usrId:, " +
            "appType=$appType")
    // The type is cleared in one commit and written again in the next; only the second commit's
    // result is returned.
    SharePreferenceUtils.sharePreference.edit().remove(PREF_KEY_TYPE).commit()
    return SharePreferenceUtils.sharePreference.edit().putString(PREF_KEY_USR, usrId)
            .putString(PREF_KEY_PWD, accessToken)
            .putString(PREF_KEY_NID, nid)
            .putString(PREF_KEY_TYPE,appType.toString())
            .commit()
}

/**
 * Returns null when the keys needed for the stored login kind are incomplete; the third-party
 * branch does not require the nid key, and a missing nid is read as "".
 */
fun loadMemoryAccountInfo(service: NHService): NHAccountManager? {
    Logger.d(LOG_TAG, "Load Memory Start")
    val mSharePref = SharePreferenceUtils.sharePreference
    val nid: String
    val pwd: String
    val usr: String
    val type: ThirdAppType
    val mSession: NHNetSessions
    val manager: NHAccountManager
    if (mSharePref.contains(PREF_KEY_TYPE)) {
        if (mSharePref.contains(PREF_KEY_PWD)
                && mSharePref.contains(PREF_KEY_USR)) {
            nid = mSharePref.getString(PREF_KEY_NID, "")!!
            pwd = mSharePref.getString(PREF_KEY_PWD, "")!!
            usr = mSharePref.getString(PREF_KEY_USR, "")!!
            val loginType = mSharePref.getString(PREF_KEY_TYPE, "")!!
            // valueOf expects the text written by saveThirdAccountInfo via toString; text matching
            // no constant throws.
            type = ThirdAppType.valueOf(loginType)
            mSession = NHNetSessions(WebApi.getInstance(service), usr, nid, pwd,type)
            manager = NHAccountManager(mSession)
            loadGatewaySyn(service,manager)
            // mService is set only after loadGatewaySyn, so that call gets the service through its
            // ctx parameter instead.
            manager.mService = service
            Logger.d(LOG_TAG, "Load Memory Success")
            return manager;
        }
    } else {
        if (mSharePref.contains(PREF_KEY_NID)
                && mSharePref.contains(PREF_KEY_PWD)
                && mSharePref.contains(PREF_KEY_USR)) {
            nid = mSharePref.getString(PREF_KEY_NID, "")!!
            pwd = mSharePref.getString(PREF_KEY_PWD, "")!!
            usr = mSharePref.getString(PREF_KEY_USR, "")!!
            mSession = NHNetSessions(WebApi.getInstance(service), usr, nid, pwd)
            manager = NHAccountManager(mSession)
            loadGatewaySyn(service,manager)
            manager.mService = service
            Logger.d(LOG_TAG, "Load Memory Success")
            return manager;
        }
    }
    Logger.d(LOG_TAG, "Load Memory Fail")
    return null
}

/**
 * update only acts as a flag: any non-null value, true or false, makes pending gateways retry
 * binding.
 */
fun loadGatewaySyn(ctx:Context,manager: NHAccountManager, update: Boolean? = null) {
    Logger.d(LOG_TAG, "NHGateway Memory Load Start")
    // Gateways without a nid are dropped before being handed to the manager.
    val l = ArrayList(fetchModels<NHGateway>(FetchAble.NHGateWay).filter { it -> it.nid != null })
    Logger.d(LOG_TAG, "NHGateway Memory Load Success. Size = ${l.size}")
    manager.setGateways(l)
    for (item in l) {
        item.newMessageCount.value = getUnReadCount(item.nid)
        if (item.waitAdd == WaitAdd.WaitAdd) {
            // A pending gateway that already has an admin is dropped and the user is notified
            if (update != null)
                // On error with ERROR_BIND_ADMIN_EXIST, the gateway is deleted from the database
                // and the manager, and a notice is saved; on completion it is marked AlreadyAdd in
                // memory.
                WebApi.bindDevice(item.did)
                        .subscribe({}, {
                            if(it is NHError){
                                if(it.code==ERROR_BIND_ADMIN_EXIST){
                                    Logger.d(LOG_TAG,"Wait-Add Device: ${item.nid} already has Admin, Del it!!")
                                    removeFromDB(item)
                                    manager.rmGateway(item)
                                    val newMsg = ctx.getString(R.string.msg_custom_waitadd_del)
                                            .format(item.name?:item.nid)
                                    val msg = NHEventMessage(BaseMessage(5, "",
                                            SMART_HELPER_NID, "",
                                            CUSTOM_MSG_KEY,
                                            newMsg,
                                            timestamp = Date().time))
                                    // saveToDB returning -1 means the save failed; only a saved
                                    // message is broadcast and counted.
                                    if(saveToDB(msg)!=-1L){
                                        newMsgObservable.onNext(msg)
                                        // The !! relies on msgTotalCount being created with 0.
                                        msgTotalCount.value = msgTotalCount.value!!+1
                                    }
                                }
                            }
                        }, { item.waitAdd = WaitAdd.AlreadyAdd })
        }
    }
    // Runs after setGateways so the user setting can find its gateway in the manager's list.
    loadUserSettingSyn(ctx,manager)
    // Only status rows tagged IRStatus are passed on, as key-to-status pairs.
    initIrStatus(fetchModels<DBStatus>(FetchAble.DBStatus, DBStatusDao.Properties.Extra.eq(DBStatus.ExtraEnum.IRStatus.toString())).map { it.key to it.status })
}

/**
 * The matching gateway's configs are reloaded from the database, then the current config is
 * chosen: the last config whose id equals the setting's type, else the clouder config, else the
 * first. For example, with ids [clouder, A] and type B, clouder is chosen.
 */
private fun loadUserSettingSyn(ctx:Context,manager: NHAccountManager){
    Logger.d(LOG_TAG, "Get UserSetting")
    val us = fetchModel(FetchAble.NHUserSetting) as NHUserSetting?
    Logger.d(LOG_TAG, "UserSetting Result --> " +
            "nid:${us?.nid} " +
            "type:${us?.type} " +
            "refreshInt:${us?.refreshInterval}")
    if (us != null) {
        manager.getGateways()?.let { gateways ->
            try {
                // Locks the list while it is walked, so other code that locks on the same list
                // cannot change it during the walk.
                synchronized(gateways) {
                    gateways.forEach {
                        if(it.nid.equals(us.nid)){
                            Logger.d(LOG_TAG, "Load UserSetting Gateway Config -> ${us.nid}")
                            //get configs from db
                            val configs = (fetchModel(FetchAble.NHGateWay, DBGatewayDao.Properties.Nid.eq(us.nid)) as NHGateway?)?.configs?.value
                            detailConfigs(it, configs)
                            Logger.d(LOG_TAG, "UserSetting Gateway Config -> $configs")
                            it.configs?.value = configs
                            var trans = it.configs?.value?.findLast { it.id == us.type }
                            if(trans == null) {
                                trans = it.configs?.value?.find { it.id == NHAppConfigType.clouder } ?: it.configs?.value?.firstOrNull()
                                // In this fallback branch the value is set only if currentConfig
                                // already exists; a null currentConfig stays null.
                                it.currentConfig?.value = trans
                            } else {
                                if(it.currentConfig != null) {
                                    it.currentConfig?.value = trans
                                } else {
                                    it.currentConfig = Dynamic(trans)
                                }
                            }
                            // If several gateways share the setting's nid, the last one processed
                            // becomes the current gateway.
                            manager.setNowGateway(it)
                        }
                    }
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
        manager.refreshInterval.value = us.refreshInterval
    }
}

/**
 * The type key is left in place, so a later third-party load finds no password or user and returns
 * null.
 */
fun clearSavedAccountInfo() {
    SharePreferenceUtils.sharePreference.edit()
            .remove(PREF_KEY_NID)
            .remove(PREF_KEY_PWD)
            .remove(PREF_KEY_USR)
            .commit()
}
