package com.sn.nh.service

import com.sn.nh.manager.NHAccountManager
import com.sn.nh.model.NsdpText
import io.reactivex.subjects.PublishSubject

/**
 * Accessors of the service state, in the getter form the service implementations call.
 */
fun getMAccountManager(): NHAccountManager? = mAccountManager

/**
 * The NSDP results as their subscribers read them: RxJava never emits a null item.
 */
@Suppress("UNCHECKED_CAST")
fun getNsdpDiscoverResult(): PublishSubject<NsdpText> = nsdpDiscoverResult as PublishSubject<NsdpText>

@Suppress("UNCHECKED_CAST")
fun getNsdpDownloadResult(): PublishSubject<NsdpText> = nsdpDownloadResult as PublishSubject<NsdpText>
