/*
 * Builds a message from a DBMessage or a BaseMessage and keeps timestampStr formatted by sdf from
 * the timestamp. setRead marks the message read through mRead and, when that succeeds, lowers the
 * sending gateway's unread count and the global total by one.
 */
package com.sn.nh.model

import com.sn.nh.db.DBMessage
import com.sn.nh.db.mRead
import com.sn.nh.gen.BaseMessage
import com.sn.nh.manager.msgTotalCount
import com.sn.nh.service.mAccountManager
import java.util.Date

class NHEventMessage {

    var timestamp:Long? = null
        set(value) {
            field = value
            field?.let {
                timestampStr = sdf.format(Date(it))
            }
        }

    /**
     * Stays -1 unless built from a DBMessage whose get_id() is non-null.
     */
    var id = -1L

    var type:Int? = null
    var tid:String? = null
    var from:String? = null
    var to:String? = null
    var method:String? = null
    var request:String? = null
    var info:String? = null


    var isRead:Boolean = false

    var timestampStr:String? = null


    override fun toString(): String {
        return "$tid  [$from --> $to:  Type = $type ; Method = $method ; " +
                "Request = $request ; Info = $info ; time: $timestampStr]"
    }

    /**
     * Calls getDataModel on every access; nothing is cached.
     */
    val dataModel
        get() = getDataModel()

    /**
     * A null msg gives a message with null fields and id -1.
     */
    constructor(msg: DBMessage?){
        id = -1L

        this.type = msg?.type
        this.type = msg?.type

        this.tid = msg?.tid
        this.from = msg?.from
        this.to = msg?.to
        this.method = msg?.method
        this.request = msg?.request
        this.info = msg?.info
        this.timestamp = msg?.time

        msg?.get_id()?.let { this.id = it }

        timestamp?.let {
            this.timestampStr = sdf.format(Date(it))
        }
    }

    constructor(msg: BaseMessage){
        this.type = msg.type
        this.tid = msg.tid
        this.from = msg.from
        this.to = msg.to
        this.method = msg.method
        this.request = msg.request
        this.info = msg.info
        this.timestamp = msg.timestamp

        timestamp?.let {
            this.timestampStr = sdf.format(Date(it))
        }
    }

    fun setRead(){
        if(mRead()){
            // DB 中更新状态成功
            this.isRead = true
            from?.let {
                // 处理对应 Gateway 中的 未读数量
                mAccountManager?.getGateway(it)?.let { gateway ->
                    gateway.newMessageCount.value = gateway.newMessageCount.value!! - 1
                    msgTotalCount.value = msgTotalCount.value!! - 1
                }
            }
        }
    }

}
