package com.sn.nh.service.impl

import com.sn.nh.Logger
import com.sn.nh.db.DBMessage
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModels
import com.sn.nh.db.getWriteDaoSession
import com.sn.nh.db.removeFromDB
import com.sn.nh.db.removeMsgFromTime
import com.sn.nh.gen.db.DBMessageDao
import com.sn.nh.manager.getNewMsgObservable
import com.sn.nh.manager.updateMsgTotal
import com.sn.nh.model.NHEventMessage
import com.sn.nh.model.NHUIMessage
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.Calendar

/**
 * Reads go through fetchModels against the message DAO. Removals use the DB helpers and, for one
 * sender, refresh the count with updateMsgTotal.
 */
interface IMPLMessage {

    /**
     * A Method to get all message
     */
    fun getMessages(): ArrayList<NHEventMessage> =
            fetchModels<NHEventMessage>(FetchAble.NHEventMessage)

    /**
     * A Method to get all message
     * [from] who send the message
     * [id] optional, when set and not -1 only messages older than it are returned
     */
    fun getMessages(from: String?, id: Long?): ArrayList<NHEventMessage> {
        // Runs before the query on every call, including paged reads.
        checkMsgCount(from)
        // The cursor is compared with the Time column, not a row id. Null or -1 means the first
        // page, with no time bound.
        return if (id == null || id == -1L) {
            fetchModels<NHEventMessage>(FetchAble.NHEventMessage,
                    DBMessageDao.Properties.From.eq(from))
        } else {
            // Time.lt is strict, so a message whose time equals id is left out of the next page.
            fetchModels<NHEventMessage>(FetchAble.NHEventMessage, DBMessageDao.Properties.From.eq(from),
                    DBMessageDao.Properties.Time.lt(id))
        }
    }

    /**
     * A Method to get all unread message
     */
    fun getUnReadMessages(): ArrayList<NHEventMessage> =
            fetchModels<NHEventMessage>(FetchAble.NHEventMessage, DBMessageDao.Properties.IsRead.eq(false))

    /**
     * A Method to get all unread message
     * [from] who send the message
     */
    fun getUnReadMessages(from: String?): ArrayList<NHEventMessage> =
            fetchModels<NHEventMessage>(FetchAble.NHEventMessage, DBMessageDao.Properties.From.eq(from),
                    DBMessageDao.Properties.IsRead.eq(false))


    /**
     * A Method to get all user message
     */
    fun getUIMessages(): ArrayList<NHUIMessage> =
            mGetUIMessages()

    /**
     * A listener that registers its emitter for message count notifications
     */
    fun subscribeMsgToManyListener(): Observable<String> =
            Observable.create { emitter -> msgMaxEmitter = emitter }


    /**
     * An observable of newly received messages
     */
    fun getNewMessageObservable(): PublishSubject<NHEventMessage>? {
        // May return null, so callers must null-check before subscribing.
        return getNewMsgObservable()
    }


    /**
     * A method to set all message read
     */
    fun setAllRead(from: String?) = mSetAllRead(from)


    /**
     * Remove one Person's all msg
     */
    fun removeAllMessage(from: String?) {
        // Removal goes through an NHEventMessage that carries only the sender. updateMsgTotal runs
        // afterwards so the total reflects the removal.
        if (from != null) {
            val db = DBMessage()
            db.from = from
            val eventMsg = NHEventMessage(db)
            eventMsg.removeFromDB()
            updateMsgTotal()
        } else {
            // A null sender wipes every message of every sender. Any exception is printed and
            // swallowed, so callers never see a failure.
            try {
                getWriteDaoSession()?.dbMessageDao?.deleteAll()
                Logger.w("Message", "Remove All Message!!!")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Remove Someone Person's msg
     * 1:1 month
     * 2:3 month
     * 3:all of the msg
     */
    fun removeSomeMsg(from: String?, type: RemoveType?) {
        // A null sender or type does nothing. It never falls through to the delete-all path.
        if (from != null && type != null) {
            when (type) {
                RemoveType.OneMonth -> {
                    // Calendar clamps the day of month, so March 31 minus one month gives the last
                    // day of February.
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.MONTH, -1)
                    removeMsgFromTime(from, cal.time.time)
                }
                RemoveType.ThreeMonth -> {
                    val calThree = Calendar.getInstance()
                    calThree.add(Calendar.MONTH, -3)
                    removeMsgFromTime(from, calThree.time.time)
                }
                RemoveType.All -> {

                    // from is non-null here, so this takes the single-sender branch of
                    // removeAllMessage and never clears the whole table.
                    removeAllMessage(from)
                }
            }
        }
    }


}
