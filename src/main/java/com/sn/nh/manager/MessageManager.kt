/*
 * Holds shared message state: a subject that broadcasts newly saved event messages, an observable
 * unread total, a key cache with a MAX_CACHE limit, and a map from strings to icon config types.
 */
package com.sn.nh.manager

import com.sn.nh.db.getUnReadCount
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.model.NHEventMessage
import com.sn.nh.utils.Dynamic

import io.reactivex.subjects.PublishSubject

private val LOG_TAG = NHMessageManager::class.java.canonicalName

internal var MAX_CACHE = 50

internal val cache = ArrayList<String>()

val newMsgObservable = PublishSubject.create<NHEventMessage>()

val msgTotalCount = Dynamic(0)

val messageIconAddrMap = HashMap<String, NHAppConfigType>()

fun updateMsgTotal() {
    msgTotalCount.value = getUnReadCount().toInt()
}

internal fun NHEventMessage.key() = from + tid
