package com.sn.nh.service

import com.sn.nh.manager.NHAccountManager
import com.sn.nh.model.NsdpText
import io.reactivex.subjects.PublishSubject

/**
 * Accessors of the service state, in the getter form the service implementations call.
 */
fun getMAccountManager(): NHAccountManager? = mAccountManager

fun getNsdpDiscoverResult(): PublishSubject<NsdpText?> = nsdpDiscoverResult

fun getNsdpDownloadResult(): PublishSubject<NsdpText?> = nsdpDownloadResult
