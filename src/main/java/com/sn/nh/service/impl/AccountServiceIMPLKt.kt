/*
 * Implements the account side of NHService as extension functions: password login, third-party
 * login, automatic re-login, reconnect, logout, verification codes, registration and password
 * changes, most of them wrapped in RxJava Observables. Both login paths check and set the shared
 * isDoLogin flag, call a WebApi login, and pass the reply to doLoginSuccess. That function
 * validates the reply, records server time, saves credentials, opens the WebSocket, builds the
 * account manager and starts loading data. mAutoLogin replays stored credentials through the same
 * two paths, and mLogout tears down the state they build.
 */
package com.sn.nh.service.impl

import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.db.customUnique
import com.sn.nh.db.readDaoSession
import com.sn.nh.db.setDBRWEnable
import com.sn.nh.gen.LoginReply
import com.sn.nh.gen.ThirdAppType
import com.sn.nh.gen.VcodeInfoUserExistType
import com.sn.nh.gen.getTimeInfo
import com.sn.nh.gen.login
import com.sn.nh.gen.loginThird
import com.sn.nh.gen.register
import com.sn.nh.gen.resetPassword
import com.sn.nh.gen.userPasswordSet
import com.sn.nh.gen.vcode
import com.sn.nh.gen.db.DBProfileDao
import com.sn.nh.manager.NHAccountManager
import com.sn.nh.manager.NHNetSessions
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.manager.loadGatewaySyn
import com.sn.nh.manager.loadMemoryAccountInfo
import com.sn.nh.manager.saveAccountInfo
import com.sn.nh.manager.saveThirdAccountInfo
import com.sn.nh.manager.toMD5
import com.sn.nh.manager.updateMsgTotal
import com.sn.nh.manager.wifiGwLogout
import com.sn.nh.service.NHService
import com.sn.nh.service.isLogin
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.Constants
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode
import com.sn.nh.utils.NKDateTime
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToComplete
import com.sn.nh.utils.mAccountPwdValidCheck
import com.sn.nh.utils.mAccountPwdVcodeValidCheck
import com.sn.nh.utils.phoneNumValid
import com.sn.nh.utils.pwdValid
import com.sn.nh.utils.subscribeNone
import com.sn.nh.utils.toLog
import com.sn.nh.web.WebApi
import com.sn.nh.web.connectWebSocket
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.telnevio.vsip.VsipApplication
import java.util.Date

/**
 * Guards against overlapping logins. It is set once validation passes, and while it is true any
 * further login attempt fails at once with a bare Throwable.
 */
private var isDoLogin = false
/**
 * Server time in milliseconds, written together with loginTime2LocalTime, the local clock at that
 * moment. Both start as the local time when the file loads and change only when getTimeInfo
 * returns a usable time.
 */
var loginTime = Date().time
var loginTime2LocalTime = Date().time
private var LOG_TAG = IMPLAccount::class.java.canonicalName
/**
 * External IP copied from the login reply's extip; it may be null.
 */
var expIp: String? = null
var sessionRefreshTime = Date().time
/**
 * Taken from the reply's expired field. It becomes Long.MAX_VALUE when the reply has none.
 */
var sessionTimeOut: Long = 0

/**
 * Entry point for a typed password. isMd5 is false, so the password is hashed with toMD5 before it
 * is sent.
 */
internal fun NHService.mLogin(account: String?, pwd: String?): Observable<Void> {
    return mLogin(account, pwd, false)
}

/**
 * isMd5 true means pwd is already a hash, which is how mAutoLogin passes the stored passwordMd5.
 */
private fun NHService.mLogin(account: String?, pwd: String?, isMd5: Boolean): Observable<Void> {
    return Observable.create { emitter: ObservableEmitter<Void> ->
        if (!mAccountPwdValidCheck(this@mLogin, account, pwd, emitter)) {
            emitter.onError(NHError("Account or PWD is not enable"))
            return@create
        }
        var pwdMd5 = if (isMd5) {
            pwd
        } else {
            pwd?.toMD5()
        }
        Logger.d(LOG_TAG, "Start Login... $account,$isMd5")
        // This check comes after validation, so invalid input never reports "busy".
        if (isDoLogin) {
            emitter.onError(Throwable())
            return@create
        }
        isDoLogin = true
        // Selects the server from the account prefix before the request; the returned old URL is
        // not used here.
        switchServerUrl(account)
        // The !! operators rely on the validity check having passed. A null here throws inside
        // create, and RxJava delivers that as onError.
        WebApi.login(account!!, pwdMd5!!).observeOn(Schedulers.io())
            .subscribe(object : Observer<LoginReply> {
                override fun onSubscribe(d: Disposable?) {
                }

                override fun onError(e: Throwable?) {
                    Logger.d(LOG_TAG, "Login Fail..." + e.toLog())
                    // After a failed manual login the server URL goes back to normal. A failed
                    // auto-login (isMd5 true) keeps the URL that switchServerUrl chose.
                    if (!isMd5) {
                        Constants.SERVER_URL = Constants.SERVER_URL_NORMAL
                    }
                    emitter.onError(e)
                    isDoLogin = false
                }

                override fun onComplete() {
                    isDoLogin = false
                }

                // The outer emitter completes inside doLoginSuccess, not in onComplete, which only
                // clears the busy flag.
                override fun onNext(loginReply: LoginReply?) {
                    loginReply?.let {
                        doLoginSuccess(emitter, loginReply, account, pwdMd5)
                    } ?: run {
                        emitter.onError(NHError(getString(R.string.error_login_reply)))
                    }
                }
            })
    }
}

/**
 * Requires wsAddress, accessToken and nid in the reply, and fails the emitter with a specific
 * message if any is missing. For third-party logins pwdMd5 carries the third-party access token,
 * and that token is what gets saved as the password.
 */
private fun NHService.doLoginSuccess(
    emitter: ObservableEmitter<Void>,
    loginReply: LoginReply?,
    account: String?,
    pwdMd5: String?,
    loginType: ThirdAppType? = null,
    isThirdLogin: Boolean = false
) {
    Logger.d(LOG_TAG, "Login Success")
    loginReply?.let {
        var address = it.wsAddress
        if (address == null) {
            Logger.e(LOG_TAG, "Fail : Miss ws-address")
            emitter.onError(NHError(getString(R.string.error_login_reply_address)))
        } else {
            val accessToken = loginReply.accessToken
            if (accessToken == null) {
                Logger.e(LOG_TAG, "Fail : Miss accessToken")
                emitter.onError(NHError(getString(R.string.error_login_reply_accessToken)))
                return
            }
            val nid: String? = loginReply.nid
            if (nid == null) {
                Logger.e(LOG_TAG, "Fail : Miss nid")
                emitter.onError(NHError(getString(R.string.error_login_reply)))
            } else {
                val expired = loginReply.expired
                // Converts expired to Long, so a missing value means the session never times out.
                sessionTimeOut = if (expired != null) {
                    expired.toLong()
                } else
                    Long.MAX_VALUE
                expIp = loginReply.extip
                var ip: String
                var port: Int
                // ws-address has the form "host:port"
                try {
                    var indexOf = address!!.lastIndexOf(':')
                    ip = address.substring(0, indexOf)
                    port = address.substring(indexOf + 1, address.length).toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.d(LOG_TAG, "Fail : Illegal ws-address : $address")
                    emitter.onError(NHError(getString(R.string.error_login_reply_address)))
                    // Leaves before any credentials, token or login state are saved.
                    return@let
                }
                // Fire-and-forget: login does not wait for this call, and its errors are ignored.
                // timeSplit is in seconds, so "1700000000" becomes 1700000000000 ms. If timeSplit
                // is unusable, utcTime is parsed instead; if neither works, loginTime keeps its
                // old value.
                WebApi.getTimeInfo().subscribe({
                        Logger.d(LOG_TAG,"Got Cloud's time Success. time = $it")
                        val split = it.timeSplit
                        if(split != null && split.toLongOrNull() != null){
                            loginTime = split.toLong() * 1000
                            loginTime2LocalTime = Date().time
                        }else{
                            val utcTime = it.utcTime
                            if(utcTime != null) {
                                var nkDateTime = NKDateTime.parseNKDate(utcTime)
                                if(nkDateTime != null){
                                    loginTime = nkDateTime.date.time
                                    loginTime2LocalTime = Date().time
                                }
                            }
                        }
                    }, {
                    }, {
                })
                // Third-party logins also store the login type, which mAutoLogin later uses to
                // pick the third-party path.
                if (isThirdLogin && loginType != null) {
                    saveThirdAccountInfo(nid, account, pwdMd5, loginType)
                } else {
                    saveAccountInfo(account, pwdMd5, nid)
                }
                Logger.d(
                    LOG_TAG,
                    "Connecting WebSocket: address:" + address + ", expIp:" + expIp
                )
                // The token is set on the shared WebApi instance before the socket connects.
                WebApi.getInstance().accessToken = accessToken
                WebApi.getInstance().connectWebSocket(
                    ip,
                    port,
                    nid,
                    accessToken,
                    connect, errorHandler
                )
                // An existing manager, for example one loaded by mAutoLogin from stored info, is
                // reused. A new one is built only when none exists, with null account, nid or hash
                // replaced by "".
                if (mAccountManager == null) {
                    mAccountManager = NHAccountManager(
                        NHNetSessions(
                            WebApi.getInstance(this), account ?: "", loginReply.nid ?: "",
                            pwdMd5 ?: "", loginType
                        )
                    )
                    mAccountManager?.mService = mService
                }
                // Subscribers see completion here, before the database is enabled and data loading
                // starts.
                isLogin.value = true
                emitter.onComplete()
                // Must run before isAppUpdate, which reads DBProfile through readDaoSession.
                setDBRWEnable(true)
                val isUpdate = isAppUpdate()
                loadGatewaySyn(this@doLoginSuccess, mAccountManager!!, isUpdate)
                // Exceptions are swallowed because the emitter has already completed and cannot
                // report them.
                try {
                    mAccountManager?.getDataForLogin()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mVersionCheck().subscribeNone()
                updateMsgTotal()
            }
        }
    } ?: run {
        Logger.e(LOG_TAG, "Fail : Miss ws-address")
        emitter.onError(NHError(getString(R.string.error_login_reply_address)))
    }
}

/**
 * Compares the running version name with appVersion in the DBProfile row whose _id is 1. A missing
 * session, missing row or null version all count as an update.
 */
private fun isAppUpdate(): Boolean {
    val nowVersion = VsipApplication.getVersionName()
    var dbVersion: String? = null
    readDaoSession?.dbProfileDao?.queryBuilder()?.where(DBProfileDao.Properties._id.eq(1))
        ?.build()?.customUnique()?.let {
            dbVersion = it.appVersion
        }
    return if (dbVersion == null || !nowVersion.equals(dbVersion)) {
        true
    } else {
        false
    }
}

/**
 * Rejects any null argument up front. Unlike mLogin, it neither switches the server URL nor resets
 * it on failure.
 */
internal fun NHService.mLoginByThirdApp(
    usrId: String?,
    accessToken: String?,
    loginType: ThirdAppType?
): Observable<Void> {
    return Observable.create { emitter: ObservableEmitter<Void> ->
        if (usrId == null || accessToken == null || loginType == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        Logger.d(LOG_TAG, "Start Login Third... $usrId,$loginType")
        if (isDoLogin) {
            emitter.onError(Throwable())
            return@create
        }
        isDoLogin = true
        WebApi.loginThird(accessToken, loginType, usrId).subscribe({
            it?.let {
                // accessToken is passed in the pwdMd5 slot, so it is stored as the account's
                // password.
                doLoginSuccess(emitter, it, usrId, accessToken, loginType, true)
            } ?: run {
                emitter.onError(NHError(getString(R.string.error_login_reply)))
            }
        }, {
            Logger.d(LOG_TAG, "Third-Login Fail..." + it.toLog())
            emitter.onError(it)
            isDoLogin = false
        }, { isDoLogin = false })
    }
}

// Accounts starting with "t" use the QC server
private fun switchServerUrl(account: String?): String? {
    // A null account leaves the URL unchanged. The prefix check is case-sensitive, so "tom"
    // selects QC and "Tom" selects normal.
    val oldServer = Constants.SERVER_URL
    account?.let {
        if (it.startsWith("t")) {
            Constants.SERVER_URL = Constants.SERVER_URL_QC
        } else {
            Constants.SERVER_URL = Constants.SERVER_URL_NORMAL
        }
    }
    return oldServer
}

/**
 * Reconnects with the parameters already held by WebApi, and only when a manager exists and
 * isLogin is true.
 */
internal fun NHService.mAutoConnect() {
    if (mAccountManager != null && (isLogin.value == true)) {
        WebApi.getInstance().connectWebSocket(connect = connect, error = errorHandler);
    }
}

internal fun NHService.mIsConnected(): Boolean {
    // A connect value that was never set counts as disconnected.
    return connect.value ?: false
}

internal fun NHService.mAutoConnectOrLogin() {
    // A null isLogin means no login or logout has happened since start, so an auto-login is tried.
    // After a logout, isLogin is false and mAutoConnect does nothing. Auto-login failures are
    // pushed as (false, message) to webConnectObservable.
    if (isLogin.value == null) {
        mAutoLogin().subscribe({}, {
            webConnectObservable.onNext(Pair(false, it.message))
        }, {})
    } else {
        mAutoConnect()
    }
}

/**
 * isDBEnable true keeps the database readable and writable after logout. The account manager is
 * closed and dropped, so a later mAutoLogin must reload it from storage.
 */
internal fun NHService.mLogout(isDBEnable: Boolean = false): Observable<Void> {
    return Observable.create { sub ->
        isLogin.value = false
        connect.value = false
        mAccountManager?.let {
            it.close()
            mAccountManager = null
        }
        // commit writes the preference removal synchronously.
        SharePreferenceUtils.getSharePreference().edit().remove(Constants.PREF_KEY_ENGINEERING)
            .commit()
        mMessageManager.logout()
        WebApi.getInstance(mService).logout()
        wifiGwLogout()
        rmAllEngineerDB()
        if (!isDBEnable) {
            setDBRWEnable(false)
        }
        vsipManager?.removeAccount()
        sub.onComplete()
        // Runs after onComplete, so completion handlers that run synchronously still see the
        // previous server URL.
        Constants.SERVER_URL =Constants.SERVER_URL_NORMAL
    }
}

internal fun NHService.mAutoLogin(): Observable<String> {
    Logger.d(LOG_TAG, "Auto Logging...")
    return Observable.create { emitter: ObservableEmitter<String> ->
        if (isLogin.value == true) {
            emitter.onComplete()
            return@create
        }
        // Prefers the in-memory manager and otherwise loads stored info. With neither, it fails
        // with LoginInfoError.
        var myAccountManager = mAccountManager ?: loadMemoryAccountInfo(mService)
        if (myAccountManager == null) {
            emitter.onError(NHError(NHErrorCode.LoginInfoError))
            return@create
        }
        if (mAccountManager == null) {
            mAccountManager = myAccountManager
        }
        Logger.d(LOG_TAG, "Will Do Login...")
        // A null loginType marks a password account, so the stored hash is sent with isMd5 true.
        // Otherwise userName and passwordMd5 are used as the third-party user id and access token.
        if (myAccountManager.net.loginType == null) {
            this@mAutoLogin.mLogin(
                myAccountManager.net.userName,
                myAccountManager.net.passwordMd5, true
            ).subscribe({}, {
                Logger.d(LOG_TAG, "Auto Logging Fail." + it.toLog())
                if (it is NHError) {
                    // Server error code 2010 is reported as LoginAccountError, and other NHError
                    // codes pass through unchanged.
                    if (it.code == 2010) {
                        emitter.onError(NHError(NHErrorCode.LoginAccountError))
                    } else {
                        emitter.onError(it)
                    }
                }
            }, {
                // Sets isLogin again after doLoginSuccess has already done so, then completes
                // without a value.
                isLogin.value = true
                emitter.onComplete()
            })
        } else {
            this@mAutoLogin.mLoginByThirdApp(
                myAccountManager.net.userName,
                myAccountManager.net.passwordMd5,
                myAccountManager.net.loginType
            ).subscribe({}, {
                Logger.d(LOG_TAG, "Auto Logging Fail." + it.toLog())
                if (it is NHError) {
                    // Same code-2010 mapping as the password path.
                    if (it.code == 2010) {
                        emitter.onError(NHError(NHErrorCode.LoginAccountError))
                    } else {
                        emitter.onError(it)
                    }
                }
            }, {
                isLogin.value = true
                emitter.onComplete()
            })
        }
    }
}

/**
 * Checks run in order: a null exist fails first, then an invalid phone number. lineTo forwards the
 * web result to emitter.
 */
internal fun NHService.mVcode(phoneNum: String?, exist: VcodeInfoUserExistType?): Observable<Unit> {
    return Observable.create { emitter: ObservableEmitter<Unit> ->
        if (exist == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        } else if (!phoneNum.phoneNumValid()) {
            emitter.onError(NHError(getString(R.string.error_phone_null)))
            return@create
        } else if (phoneNum != null) {
            WebApi.vcode(phoneNum, exist).lineTo(emitter)
        }
    }
}

/**
 * The validity check reports rejected input itself through emitter. The password is hashed before
 * it is sent.
 */
internal fun NHService.mRegisterAccount(
    user: String?,
    password: String?,
    vcode: String?
): Observable<Unit> {
    return Observable.create { emitter: ObservableEmitter<Unit> ->
        if (!mAccountPwdVcodeValidCheck(
                this@mRegisterAccount,
                user,
                password,
                vcode,
                emitter
            )
        ) return@create
        WebApi.register(user!!, vcode!!, password!!.toMD5()).lineTo(emitter)
    }
}

/**
 * Same checks and hashing as registration, but sent to resetPassword.
 */
internal fun NHService.mResetPassWord(
    user: String?,
    password: String?,
    vcode: String?
): Observable<Unit> {
    return Observable.create { emitter: ObservableEmitter<Unit> ->
        if (!mAccountPwdVcodeValidCheck(
                this@mResetPassWord,
                user,
                password,
                vcode,
                emitter
            )
        ) return@create
        WebApi.resetPassword(user!!, vcode!!, password!!.toMD5()).lineTo(emitter)
    }
}

/**
 * Empty input and illegal passwords fail with different messages. The new hash is written to
 * PREF_KEY_PWD only in lineToComplete's success callback, so a rejected change leaves the saved
 * hash untouched.
 */
internal fun NHService.mSetPassWord(oldPwd: String?, newPwd: String?): Observable<Unit> {
    return Observable.create { emitter: ObservableEmitter<Unit> ->
        if (oldPwd.isNullOrEmpty() || newPwd.isNullOrEmpty()) {
            emitter.onError(NHError(getString(R.string.error_pwd_null)))
            return@create
        }
        if (!oldPwd.pwdValid() || !newPwd.pwdValid()) {
            emitter.onError(NHError(getString(R.string.error_pwd_illegal)))
            return@create
        }
        WebApi.userPasswordSet(oldPwd, newPwd?.toMD5()).lineToComplete(emitter) {
            SharePreferenceUtils.getSharePreference().edit()
                .putString(Constants.PREF_KEY_PWD, newPwd?.toMD5()).commit()
        }
    }
}
