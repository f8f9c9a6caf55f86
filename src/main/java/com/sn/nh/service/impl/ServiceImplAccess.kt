package com.sn.nh.service.impl

import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.model.NHGateway
import com.sn.nh.service.mAccountManager
import io.reactivex.subjects.PublishSubject

/**
 * Accessors of the service implementations' state, in the getter form their callers use.
 */
fun getNeutralObservable(): PublishSubject<Pair<String, NHAppConfigType>> = neutralObservable

fun getExpIp(): String? = expIp

/**
 * The ring state stream; only non-null values are pushed (notifyIpcRing).
 */
@Suppress("UNCHECKED_CAST")
fun getRingObservable(): PublishSubject<Boolean> = ringObservable as PublishSubject<Boolean>

/**
 * The current gateway, or null while no account is loaded.
 */
internal val nowGateway: NHGateway?
    get() = mAccountManager?.getNowGateway()
