package com.sn.nh.service.impl

import com.sn.nh.gen.CmdTypeEnum
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.OutDevice
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants
import io.reactivex.subjects.PublishSubject

/**
 * These are PublishSubjects, so subscribers only see values emitted after they subscribe. Nothing
 * is replayed.
 */
val ringObservable = PublishSubject.create<Boolean?>()
val ringPlayObservable = PublishSubject.create<Boolean?>()

/**
 * Builds a single sipCmd aimed at ipcID with an empty pinVal. The array is empty when either
 * argument is null. sn is only checked for null.
 */
internal fun NHService.mGetIpcCmd(sn: String?, ipcID: String?): Array<NHControlPointModel> =
    if (sn != null && ipcID != null)
        arrayOf(
            NHControlPointModel(

                actionType = NHCPActionType.sipCmd,
                pinId = DBConstants.DEV_TYPE_IPC_OID,

                pinVal = "",
                ipc = ipcID,
                cmdFrom = CmdTypeEnum.device

            )
        )
    else
        arrayOf()

/**
 * Both plain IPC and IPC-with-cloud types count. A null anywhere along the chain gives an empty
 * list.
 */
internal fun NHService.mGetIpcDevices(sn: String?): MutableList<OutDevice> =
    mAccountManager?.getGateway(sn)?.currentConfig?.value?.appModel?.device?.filter {
        DBConstants.DEV_TYPE_IPC_ID == it.devTypeId ||
                DBConstants.DEV_TYPE_IPC_WITH_YUN_ID == it.devTypeId
    }?.toMutableList() ?: arrayListOf()

fun notifyIpcRing(isRing: Boolean) = ringObservable.onNext(isRing)

fun notifyIpcRingPlay(isPlay: Boolean) = ringPlayObservable.onNext(isPlay)
