/*
 * Wraps engineer-account server calls on NHService as RxJava Observables for login, logout,
 * template lookup and project creation. A successful login keeps the account and password in
 * module-level variables. Project creation later reads those variables to rewrite the stored
 * DBEngineer record, so it depends on an earlier successful login in the same process. Null
 * arguments are checked inside Observable.create and reported to the subscriber as an NHError.
 */
package com.sn.nh.service.impl

import com.sn.nh.R
import com.sn.nh.db.DBEngineer
import com.sn.nh.db.removeFromDB
import com.sn.nh.db.saveToDB
import com.sn.nh.db.writeDaoSession
import com.sn.nh.gen.RequestEngineerTemplateListP
import com.sn.nh.gen.requestEngineerCreateProject
import com.sn.nh.gen.requestEngineerLogin
import com.sn.nh.gen.requestEngineerLoginout
import com.sn.nh.gen.requestEngineerTemplateInfo
import com.sn.nh.gen.requestEngineerTemplateList
import com.sn.nh.manager.toMD5
import com.sn.nh.model.EngineerZigbee
import com.sn.nh.service.NHService
import com.sn.nh.utils.NHError
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToComplete
import com.sn.nh.web.WebApi
import io.reactivex.Observable

/**
 * Set only after a successful mEngineerLogin and read by mEngineerRequestCreateProject; null until
 * then.
 */
internal var account: String? = null
/**
 * Holds the plain password; only the login request receives its MD5 form.
 */
internal var pwd: String? = null

/**
 * With isAuto true the credentials are kept in memory but not written to the DB again.
 */
internal fun NHService.mEngineerLogin(accountStr: String?, pwdStr: String?, isAuto: Boolean = false): Observable<Unit> {
    return Observable.create {
        val accountStrBack = accountStr
        val pwdStrBack = pwdStr
        if (accountStrBack == null || pwdStrBack == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
        } else {
            WebApi.requestEngineerLogin(accountStrBack, pwdStrBack.toMD5()).lineToComplete(it) {
                account = accountStrBack
                pwd = pwdStrBack
                if (!isAuto) {
                    DBEngineer(accountStrBack, pwdStrBack).saveToDB()
                }
            }
        }
    }
}

internal fun NHService.mEngineerLoginOut(): Observable<Unit> {
    return Observable.create {
        // Stored engineer records are deleted only after the logout request completes.
        WebApi.requestEngineerLoginout().lineToComplete(it) {
            rmAllEngineerDB()
        }
    }
}

internal fun NHService.mEngineerGetTemplateList(): Observable<Array<RequestEngineerTemplateListP>> {
    // Returned as is, so request errors come straight from WebApi.
    return WebApi.requestEngineerTemplateList()
}

internal fun NHService.mEngineerGetTemplateInfo(templateId: String?): Observable<Array<EngineerZigbee>> {
    return Observable.create{
        if (templateId == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
        } else {
            WebApi.requestEngineerTemplateInfo(templateId).lineTo(it)
        }
    }
}

internal fun NHService.mEngineerRequestCreateProject(
        tmplateId: String?, mac: String?, name: String?,
        zigbeeDevs: Array<EngineerZigbee>?): Observable<Unit> {
    return Observable.create{
        val tmplateIdBack = tmplateId
        val macBack = mac
        val nameBack = name
        val zigbeeDevsBack = zigbeeDevs
        if(tmplateIdBack == null || macBack == null ||
                nameBack == null || zigbeeDevsBack == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
        } else {
            WebApi.requestEngineerCreateProject(tmplateIdBack,
                    macBack,
                    nameBack,
                    zigbeeDevsBack).lineToComplete(it) {
                        // Built from the last successful login's credentials, then removed and
                        // saved again once project creation completes.
                        val engineerInfo = DBEngineer()
                        engineerInfo.account = account
                        engineerInfo.pwd = pwd
                        engineerInfo.removeFromDB()
                        engineerInfo.saveToDB()
                    }
        }
    }
}

/**
 * Deletes every engineer row; the safe calls make this do nothing when writeDaoSession or its dao
 * is null.
 */
fun rmAllEngineerDB() {
    writeDaoSession?.dbEngineerDao?.deleteAll()
}
