package com.sn.nh.service

import com.sn.nh.manager.NHAccountManager
import com.sn.nh.model.NHGateway
import com.sn.nh.model.NsdpText
import io.reactivex.subjects.PublishSubject

private val LOG_TAG = NHNsdpService::class.java.canonicalName

/**
 * PublishSubject replays nothing, so a subscriber gets only results emitted after it subscribes.
 */
val nsdpDiscoverResult = PublishSubject.create<NsdpText?>()
val nsdpDownloadResult = PublishSubject.create<NsdpText?>()

/**
 * Null whenever mAccountManager is null.
 */
private val nowGateway:NHGateway?
    get() {
        return mAccountManager?.getNowGateway()
    }
