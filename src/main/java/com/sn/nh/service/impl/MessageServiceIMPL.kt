/*
 * Helpers over the message database. They report senders whose stored message count has reached
 * the cap, mark a sender's messages read, and build the list of message summaries. checkMsgCount
 * pushes onto the shared msgMaxEmitter, so nothing is reported until that emitter is assigned.
 */
package com.sn.nh.service.impl

import com.sn.nh.db.getTotalMsgCount
import com.sn.nh.db.getUnReadCount
import com.sn.nh.db.mAllRead
import com.sn.nh.db.readDaoSession
import com.sn.nh.gen.db.DBMessageDao
import com.sn.nh.manager.updateMsgTotal
import com.sn.nh.model.NHEventMessage
import com.sn.nh.model.NHUIMessage
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants

import io.reactivex.Emitter

/**
 * A null value means cap reports are dropped.
 */
var msgMaxEmitter: Emitter<String>? = null


fun checkMsgCount(from: String?) {
    from?.let {
        if (getTotalMsgCount(from) >= DBConstants.MSG_MAX_COUNT) {
            msgMaxEmitter?.onNext(it)
        }
    }
}

/**
 * The smart helper id is marked read directly. Any other id is looked up as a gateway, whose nid
 * is marked read and whose new-message counter is reset to 0.
 */
fun mSetAllRead(from: String?) {
    from?.let {
        if (DBConstants.SMART_HELPER_NID.equals(it)) {
            it.mAllRead()
        } else {
            mAccountManager?.getGateway(it)?.let { gateway ->
                gateway.nid?.let { nid ->
                    nid.mAllRead()
                    gateway.newMessageCount.value = 0L
                }
            }
        }
        // Runs for any non-null from, even when no gateway matched.
        updateMsgTotal()
    }
}

/**
 * Builds one entry per gateway that has a nid, holding its newest message and unread count, then a
 * last entry for the smart helper. Without a DAO session the list stays empty.
 */
fun mGetUIMessages(): ArrayList<NHUIMessage> {
    val lst = ArrayList<NHUIMessage>()
    readDaoSession?.let { dao ->

        mAccountManager?.getGateways()?.forEach { gateway ->
            gateway.nid?.let {
                val msgs = dao.dbMessageDao.queryBuilder().where(DBMessageDao.Properties.From.eq(it)).orderDesc(
                        DBMessageDao.Properties.Time).build().list()

                val msg = msgs.firstOrNull()

                val unreadCount = getUnReadCount(it);

                lst.add(NHUIMessage(gateway, msg?.let { NHEventMessage(it) }, unreadCount))

            }
        }

        val msgs = dao.dbMessageDao.queryBuilder().where(DBMessageDao.Properties.From.eq(DBConstants.SMART_HELPER_NID)).orderDesc(
                DBMessageDao.Properties.Time).build().list()

        val msg = msgs.firstOrNull()

        val unreadCount = getUnReadCount(DBConstants.SMART_HELPER_NID);

        // This helper entry is added whenever a session exists and is flagged true, even when no
        // message was found.
        lst.add(NHUIMessage(null, NHEventMessage(msg), unreadCount, true))

    }

    return lst
}
