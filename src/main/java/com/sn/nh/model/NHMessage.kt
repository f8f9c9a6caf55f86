/*
 * Turns an incoming event message into a typed data model, and then turns that model into a
 * localized label. getDataModel picks a JSON decoder by the message's method string. For reactor
 * and bus messages it also resolves the sending gateway and gathers that gateway's app configs in
 * priority order before building the model. mParseNHLabelText takes a model built that way and
 * selects label text according to the model's runtime type.
 */
package com.sn.nh.model

import android.content.Context
import com.sn.nh.R
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.NHConflictInfo
import com.sn.nh.gen.NHLabelText
import com.sn.nh.gen.NHMemberType
import com.sn.nh.gen.NHReactorMsgRawData
import com.sn.nh.gen.NHTMemberMsgData
import com.sn.nh.gen.NHUpgradeFinishedMsgData
import com.sn.nh.gen.NHVersionMsgData
import com.sn.nh.gen.decodeNHConflictInfo
import com.sn.nh.gen.decodeNHDeviceConfig
import com.sn.nh.gen.decodeNHReactorMsgRawData
import com.sn.nh.gen.decodeNHTBusMsgRawItem
import com.sn.nh.gen.decodeNHTConfigUpdate
import com.sn.nh.gen.decodeNHTMemberMsgData
import com.sn.nh.gen.decodeNHUpgradeFinishedMsgData
import com.sn.nh.gen.decodeNHVersionMsgData
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.JsonUtil
import org.json.JSONArray
import java.text.SimpleDateFormat

val LOG_TAG: String = NHEventMessage::class.java.canonicalName

/**
 * Uses the last dot-separated segment of from as the gateway key, so "a.b.gw1" looks up "gw1";
 * yields null when from or the account manager is null.
 */
fun NHEventMessage.getGateway(): NHGateway? {
    return this.from?.split(".")?.lastOrNull()?.let { mAccountManager?.getGateway(it) }
}

/**
 * Pattern has month, day and 24-hour time but no year.
 */
val sdf: SimpleDateFormat = SimpleDateFormat("MM-dd HH:mm:ss")

/**
 * Any method string not listed below yields null.
 */
fun NHEventMessage.getDataModel(): NHBaseMessageDataModel? {
    return when (this.method) {
        "TReactor" -> {
            // When no gateway resolves, both spreads fall back to empty arrays and listOfNotNull
            // drops the missing current config, so appInfos can be empty.
            val rawData = JsonUtil.decodeNHReactorMsgRawData(this.request)
            // current config first, then clouder configs, then all other configs
            val appInfos = listOfNotNull(
                this.getGateway()?.currentConfig?.value,
                *(this.getGateway()?.configs?.value?.filter {
                    it.id == NHAppConfigType.clouder
                }?.toTypedArray() ?: emptyArray<NHAppConfigInfo?>()),
                *(this.getGateway()?.configs?.value?.filter {
                    it.id != NHAppConfigType.clouder
                }?.toTypedArray() ?: emptyArray<NHAppConfigInfo?>())
            )
            // If createBy returns null the raw decoded data is returned instead, which the label
            // parser handles in its NHReactorMsgRawData branch.
            NHReactorMsgData.createBy(
                this.getGateway()?.nid,
                rawData, appInfos
            ) ?: rawData
        }
        "TVersion" -> {
            JsonUtil.decodeNHVersionMsgData(this.request
            )
        }
        "TUpgrade" -> {
            JsonUtil.decodeNHUpgradeFinishedMsgData(this.request
            )
        }
        "TConflit" -> {
            JsonUtil.decodeNHConflictInfo(this.request
            )
        }
        "TBus" -> {
            // Unlike the other branches, a null request here throws instead of being passed to a
            // decoder.
            val json = this.request ?: throw NullPointerException()
            // A malformed array is logged and leaves rawData null, which is still handed to
            // createBy.
            val rawData = try {
                val array = JSONArray(json)
                (0..(array.length() - 1)).mapNotNull {
                    JsonUtil.decodeNHTBusMsgRawItem(array.get(it).toString())
                }.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // current config first, then clouder configs, then all other configs
            val appInfos = listOfNotNull(
                this.getGateway()?.currentConfig?.value,
                *(this.getGateway()?.configs?.value?.filter {
                    it.id == NHAppConfigType.clouder
                }?.toTypedArray() ?: emptyArray<NHAppConfigInfo?>()),
                *(this.getGateway()?.configs?.value?.filter {
                    it.id != NHAppConfigType.clouder
                }?.toTypedArray() ?: emptyArray<NHAppConfigInfo?>())
            )

            // No fallback to raw data here, so a null from createBy is returned as is.
            NHNoticeBusMsgData.createBy(
                this.getGateway()?.nid,
                rawData, appInfos
            )
        }
        "TConfigUpdate" -> {
            JsonUtil.decodeNHTConfigUpdate(this.request
            )
        }
        "TMember" -> {
            JsonUtil.decodeNHTMemberMsgData(this.request
            )
        }
        "TDeviceConfig" -> {
            JsonUtil.decodeNHDeviceConfig(this.request
            )
        }
        // Custom messages keep the request string unparsed.
        DBConstants.CUSTOM_MSG_KEY -> {
            CustomMessageDataModel(this.request)
        }
        else -> null
    }
}

/**
 * Returns null when the model type is not matched, or for member events with no type or an
 * unhandled type.
 */
fun NHBaseMessageDataModel.mParseNHLabelText(ctx: Context): NHLabelText? {
    var text: NHLabelText? = null
    if (this is NHReactorMsgData) {
        text = this.tempModel.label?.value
    } else if (this is NHVersionMsgData) {
        // The format arguments are filled in the order version1, version2, descriptionV.
        val str = String.format(
            ctx.getString(R.string.msg_upgrade),
            this.version1,
            this.version2,
            this.descriptionV
        )
        text = NHLabelText(str, str)
    } else if (this is NHUpgradeFinishedMsgData) {
        // State "1" maps to success, "0" to failure, and any other value to an empty string.
        val finished =
            if (this.state == "1") ctx.getString(R.string.success) else if (this.state == "0") ctx.getString(
                R.string.failure
            ) else ""
        var str = String.format(ctx.getString(R.string.msg_upgrade_result_default), finished)
        // A non-null actor replaces the default template with one that also names the actor.
        if (this.actor != null) {
            str = String.format(ctx.getString(R.string.msg_upgrade_result), this.actor, finished)
        }
        text = NHLabelText(str, str)
    } else if (this is NHConflictInfo) {
        val str = this.toMsg(ctx)
        text = NHLabelText(str, str)
    } else if (this is NHNoticeBusMsgData) {
        // Takes the label of the last bus item; last() throws if items is empty.
        text = this.items.last().displayItem.displayText
    } else if (this is NHReactorMsgRawData) {
        // The reactor id serves as both label fields when no richer model could be built.
        text = NHLabelText(this.message.reactorId, this.message.reactorId)
    } else if (this is NHTMemberMsgData) {
        // Display name falls back to the member nid when no name is set.
        var mName = this.name
        if (mName == null) {
            mName = this.nid
        }
        val mNid = SharePreferenceUtils.mNid
        this.type?.let {
            when (it) {
                NHMemberType.bind -> {
                    val str = ctx.getString(R.string.msg_bind_device_user)
                    text = NHLabelText(str, str)
                }
                NHMemberType.unBind -> {
                    // A null nid or one differing from the stored local nid selects the message
                    // about another member using mName, otherwise the _user template is formatted
                    // with name.
                    if (this.nid == null || this.nid != mNid) {
                        val str = String.format(ctx.getString(R.string.msg_unbind_device), mName)
                        text = NHLabelText(str, str)
                    } else {
                        val str = String.format(ctx.getString(R.string.msg_unbind_device_user), this.name)
                        text = NHLabelText(str, str)
                    }
                }
                NHMemberType.kick -> {
                    if (this.nid == null || this.nid != mNid) {
                        val str = String.format(ctx.getString(R.string.msg_kick_device), mName)
                        text = NHLabelText(str, str)
                    } else {
                        val str = String.format(ctx.getString(R.string.msg_kick_device_user), this.name)
                        text = NHLabelText(str, str)
                    }
                }
                // Dissolve and bind ignore the local nid comparison.
                NHMemberType.dissolve -> {
                    val str = String.format(ctx.getString(R.string.msg_dissolve_device), this.name)
                    text = NHLabelText(str, str)
                }
                NHMemberType.transform -> {
                    val str = String.format(ctx.getString(R.string.msg_transform_admin), mName)
                    text = NHLabelText(str, str)
                }
                else -> {}
            }
        }
    } else if (this is CustomMessageDataModel) {
        // A null msg leaves the label null.
        text = (this.msg)?.let { text -> NHLabelText(text, text) }
    }
    return text
}
