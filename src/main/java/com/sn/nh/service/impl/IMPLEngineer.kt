/*
 * Engineer operations mixed into a service through the mService property: most remote calls pass
 * straight through to NHService, while the rest work on locally stored DBEngineer rows. Automatic
 * login reads stored credentials from the database and retries the service login with them,
 * reporting the outcome as a Boolean; on the -1 error path it also sets the shared account and pwd
 * values. Those shared values then key the local queries. getEngineerOldData reads rows for them,
 * and localSaveTemplateInfo writes rows tagged with them. The Zigbee device list is stored as a
 * JSON array string, which transformTemplateInfo turns back into objects.
 */
package com.sn.nh.service.impl

import com.sn.nh.db.DBEngineer
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModel
import com.sn.nh.db.fetchModels
import com.sn.nh.db.removeFromDB
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.RequestEngineerTemplateListP
import com.sn.nh.gen.db.DBEngineerDao
import com.sn.nh.model.EngineerZigbee
import com.sn.nh.model.decodeEngineerZigbee
import com.sn.nh.model.encodeEngineerZigbee
import com.sn.nh.service.NHService
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError

import io.reactivex.Observable

import org.json.JSONArray

interface IMPLEngineer {
    val mService: NHService

    fun autoEngineerLogin(): Observable<Boolean> {
        // Emits at most one Boolean and never calls onComplete, so callers should take the first
        // value rather than wait for completion.
        return Observable.create<Boolean> { emitter ->
            val info = fetchModel(FetchAble.DBEngineer
                    , DBEngineerDao.Properties.Account.isNotNull
                , DBEngineerDao.Properties.Pwd.isNotNull
            ) as DBEngineer?
            if (info != null) {
                // The extra true flag is passed to mEngineerLogin along with the stored pair; a
                // normal completion maps to true, and any values emitted before it are ignored.
                mService.mEngineerLogin(info.account,info.pwd,true).subscribe(
                    {},
                    {
                        var code = 0
                        if (it is NHError) {
                            code = it.code
                            // -1 is treated as a successful login with the stored credentials
                            if(code == -1){
                                account = info.account
                                pwd = info.pwd
                                emitter.onNext(true)
                                return@subscribe
                            }
                        }
                        // Any error that is not an NHError, or an NHError whose code is not -1,
                        // ends as false.
                        emitter.onNext(false)

                    },
                    { emitter.onNext(true) }
                )
            } else {
                // When no row has both account and pwd stored there is nothing to log in with, so
                // false is emitted without calling the service.
                emitter.onNext(false)
            }
        }
    }

    fun engineerLogin(account: String?,pwd: String?) : Observable<Unit> {
        return mService.mEngineerLogin(account,pwd)
    }

    fun engineerLogout() : Observable<Unit> {
        return mService.mEngineerLoginOut()
    }
    fun engineerRequestTemplateList() : Observable<Array<RequestEngineerTemplateListP>> {
        return mService.mEngineerGetTemplateList()
    }
    fun engineerRequestTemplateInfo(templateId: String?) : Observable<Array<EngineerZigbee>> {
        return mService.mEngineerGetTemplateInfo(templateId)
    }
    /**
     * The service receives mac before name, the reverse of this method's parameter order.
     */
    fun engineerRequestCreateProject(tmplateId: String?,name: String?,mac: String?, zigbeeDevs: Array<EngineerZigbee>) : Observable<Unit> {
        return mService.mEngineerRequestCreateProject(tmplateId,mac,name, zigbeeDevs)
    }

    /**
     * Returns rows saved under the current account and pwd that have a template id; for example,
     * three matching rows where one has a null templateId yield an array of two. The result is
     * empty when either credential is unset.
     */
    fun getEngineerOldData() : Array<DBEngineer> {
        return if (account != null && pwd != null) {
            val info = fetchModels<DBEngineer>(
                FetchAble.DBEngineer
                , DBEngineerDao.Properties.Account.eq(account)
                , DBEngineerDao.Properties.Pwd.eq(pwd)
            ) as Iterable<DBEngineer>
            info.filter { it.templateId != null }.toTypedArray()
        }else{
            arrayOf()
        }
    }
    /**
     * There are three outcomes: null input gives an empty array, and text that fails to parse as a
     * JSON array gives null from the inner catch. Otherwise, elements that decode to null are
     * dropped, so a two-element array with one undecodable entry yields one device.
     */
    fun transformTemplateInfo(data: String?) : Array<EngineerZigbee>? {
        return try{
            if(data == null){
                arrayOf()
            } else {
                try {
                    val ja = JSONArray(data)
                    arrayListOf<EngineerZigbee>().apply {
                        for (i in 0 until ja.length()) {
                            // Each element is turned back into JSON text so it can go through the
                            // string decoder.
                            val subStr = ja.get(i).toString()
                            JsonUtil.decodeEngineerZigbee(subStr)?.let {
                                this.add(it)
                            }
                        }
                    }.toTypedArray()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
            arrayOf<EngineerZigbee>()
        }

    }
    /**
     * Returns whatever saveToDB returns for the written row.
     */
    fun localSaveTemplateInfo(id: Long?,
                              templateName: String?,templateId: String?,
                              name: String?,mac: String?,
                              remark: String?,
                              zigbeeDevs: Array<EngineerZigbee>
    ) : Long {
        val engineerInfo = DBEngineer()
        return if (id == null) {
            engineerInfo.account = account
            engineerInfo.pwd = pwd
            // With no id, an object carrying only account and pwd is passed to removeFromDB before
            // the other fields are set; the filled object is then saved.
            removeFromDB(engineerInfo)
            engineerInfo.templateId = templateId
            engineerInfo.name = name
            engineerInfo.mac = mac
            engineerInfo.extra1 = templateName
            engineerInfo.extra2 = remark
            // The device list is stored as the string form of a JSON array, the format
            // transformTemplateInfo reads back.
            engineerInfo.conf = JsonUtil.encodeArray(zigbeeDevs) {
                JsonUtil.encodeEngineerZigbee(it)
            }.toString()
            saveToDB(engineerInfo)
        } else {
            // The update path sets _id along with account, password and templateId on the
            // object it saves.
            engineerInfo._id = id
            engineerInfo.account = account
            engineerInfo.pwd = pwd
            engineerInfo.templateId = templateId
            engineerInfo.name = name
            engineerInfo.mac = mac
            engineerInfo.extra1 = templateName
            engineerInfo.extra2 = remark
            engineerInfo.conf = JsonUtil.encodeArray(zigbeeDevs) {
                JsonUtil.encodeEngineerZigbee(it)
            }.toString()
            saveToDB(engineerInfo)
        }
    }
}
