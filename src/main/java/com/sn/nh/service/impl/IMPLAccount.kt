/*
 * Account and gateway-event helpers for a class that supplies mService. Login, registration and
 * password calls forward directly to NHService. Each listener built with Observable.create sets
 * its inner service subscription as the emitter's disposable, so disposing the outer stream also
 * ends the inner one. These listeners turn gateway ids into localized messages, using gateway
 * names from mAccountManager. Removing a gateway deletes its database records and also drops it
 * from the manager's in-memory list.
 */
package com.sn.nh.service.impl

import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.db.removeFromDB
import com.sn.nh.gen.ThirdAppType
import com.sn.nh.gen.VcodeInfoUserExistType
import com.sn.nh.manager.updateMsgTotal
import com.sn.nh.model.toMsg
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.subscribeNone

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Tag for the warning logged by updateConfigInfo.
 */
private val LOG_TAG = IMPLAccount::class.java.canonicalName

internal interface IMPLAccount {

    val mService: NHService

    fun loginByThirdApp(usrId: String?,accessToken: String?,appType: ThirdAppType): Observable<Void>
        = mService.mLoginByThirdApp(usrId, accessToken, appType)

    fun login(account: String?, pwd: String?): Observable<Void>
        = mService.mLogin(account, pwd)

    fun isConnected(): Boolean
        = mService.mIsConnected()

    fun logout(): Observable<Void>
        = mService.mLogout()

    fun autoLogin(): Observable<String>
        = mService.mAutoLogin()


    fun autoConnect()
        = mService.mAutoConnectOrLogin()


    fun vcode(phoneNum: String?, exist: VcodeInfoUserExistType?): Observable<Unit>
        = mService.mVcode(phoneNum, exist)


    fun registerAccount(user: String?, password: String?, vcode: String?): Observable<Unit>
        = mService.mRegisterAccount(user, password, vcode)


    fun resetPwd(user: String?, password: String?, vcode: String?): Observable<Unit>
        = mService.mResetPassWord(user, password, vcode)


    fun setPwd(oldPwd: String?, newPwd: String?): Observable<Unit>
        = mService.mSetPassWord(oldPwd, newPwd)


    // A repeated login elsewhere logs this client out and reports it
    fun subscribeConflitListener(): Observable<String>
        = Observable.create { emitter: ObservableEmitter<String> ->
        emitter.setDisposable(mService.loginRepeatObservable.subscribe {
            // The logout starts before subscribers get the message, and its result is ignored
            // through subscribeNone.
            mService.mLogout(true).subscribeNone()
            emitter.onNext(it.toMsg(mService))
        })
    }


    fun updateConfigInfo(nid: String?) {
        Logger.w(LOG_TAG, "Start Update $nid-Conf")

        // If mAccountManager is null or the nid matches no gateway, only the warning above is
        // logged and nothing is refreshed.
        mAccountManager?.getGateway(nid)?.let {
            mAccountManager?.appModelGetCloud(it)
        }

    }

    fun subscribeConfigUpdateListener(): Observable<Pair<String?, String>>
        = Observable.create { emitter: ObservableEmitter<Pair<String?, String>> ->
        emitter.setDisposable(mService.configUpdateObservable.subscribe {
            val gw = mAccountManager?.getGateway(it.dnid)
            // This falls back to the raw dnid when the gateway or its name is missing. A null dnid
            // becomes the text "null".
            val gwTitle = gw?.name?.value ?: "${it.dnid}"
            val gwMsg = String.format(mService.getString(R.string.msg_config_update), gwTitle)
            emitter.onNext(Pair(it.dnid, gwMsg))
        })
    }


    fun subscribeGwRemovedListener(): Observable<Pair<String?, String>>
        = Observable.create { emitter: ObservableEmitter<Pair<String?, String>> ->
        emitter.setDisposable(mService.gwRemovedObservable.subscribe {
            val gw = mAccountManager?.getGateway(it)
            // The gateway lookup happens when the event arrives, so a name already removed from
            // the manager falls back to the id.
            val gwTitle = gw?.name?.value ?: "$it"
            val gwMsg = String.format(mService.getString(R.string.msg_now_gw_removed),gwTitle)
            emitter.onNext(Pair(it,gwMsg))
        })
    }

    fun subscribeGwKickedListener(): Observable<Pair<String?, String>>
        = Observable.create { emitter: ObservableEmitter<Pair<String?, String>> ->
        emitter.setDisposable(mService.gwKickedObservable.subscribe {
            val gw = mAccountManager?.getGateway(it)
            val gwTitle = gw?.name?.value ?: "$it"
            val gwMsg = String.format(mService.getString(R.string.msg_now_gw_kick),gwTitle)
            emitter.onNext(Pair(it,gwMsg))
        })
    }

    fun resetGwWithRemove(nid: String?) {

        // An unknown nid returns early, leaving the database and the gateway list untouched.
        val gw = mAccountManager?.getGateway(nid) ?: return
        gw.removeFromDB()
        // This runs only after the gateway's records are removed from the database.
        updateMsgTotal()

        // The list is edited and then written back through setGateways, so the manager holds the
        // shortened list.
        mAccountManager?.getGateways()?.let {
            it.remove(gw)
            mAccountManager?.setGateways(it)
        }

    }

    /**
     * Each web-connection pair is re-emitted as is, and disposing this observable ends the service
     * subscription.
     */
    fun subscribeWebConnectListener(): Observable<Pair<Boolean, String?>>
        = Observable.create { emitter: ObservableEmitter<Pair<Boolean,String?>> ->
        emitter.setDisposable(mService.webConnectObservable.subscribe {
            emitter.onNext(it)
        })
    }

    /**
     * Unlike the web listener, the service observable is returned directly with no wrapper.
     */
    fun subscribeLocalConnectListener(): Observable<Pair<Boolean, String?>>
        = mService.localConnectObservable
}
