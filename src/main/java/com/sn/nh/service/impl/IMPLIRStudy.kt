/*
 * Provides default methods for infrared remote panels. They pick color-light and IR device panels
 * from the account's gateway configurations, save and restore air-conditioner state as hex
 * strings, and decide whether a key press has been learned. Brand groups, code search, setting
 * codes, sending commands, learning and uploading are passed directly to mService. Pausing and
 * resuming a search go to searchService. Several methods read nowGateway and statusMap, so their
 * results depend on the current gateway and its selected configuration.
 */
package com.sn.nh.service.impl

import cn.telnevio.remote.model.Brand
import cn.telnevio.remote.util.ArcVal
import cn.telnevio.remote.util.ByteUtil
import com.ds.remote.Device
import com.sn.nh.gen.BoolEnum
import com.sn.nh.gen.IrLearnStatus
import com.sn.nh.gen.IrMatchResult
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHDevicePanel
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants
import io.reactivex.Observable
import org.json.JSONException

internal interface IMPLIRStudy {

    val mService: NHService

    /**
     * A null argument falls back to the current gateway's nid or config id, and if neither exists
     * the result is empty. The method then keeps only color-light panels with appEngineer Yes. Any
     * missing gateway, config, model or panel list also gives an empty array.
     */
    fun getColorLightDevicePanel(nid: String?, type: NHAppConfigType?): Array<NHDevicePanel> {
        return (nid ?: nowGateway?.nid ?: return emptyArray()).let { mNid ->
            (type ?: nowGateway?.currentConfig?.value?.id ?: return emptyArray()).let { mType ->
                mAccountManager?.getGateways()?.find { mNid == it.nid }?.configs?.value?.find { mType == it.id }?.appModel?.devicePanel?.filter { DBConstants.DEV_TYPE_COLOR_ID == it.devTypeId && it.appEngineer == BoolEnum.Yes }?.toTypedArray() ?: emptyArray()
            }
        }
    }

    /**
     * Uses the same lookup as getColorLightDevicePanel but keeps IR device-type panels.
     */
    fun getRCDevicePanel(nid: String?, type: NHAppConfigType?): Array<NHDevicePanel> {
        return (nid ?: nowGateway?.nid ?: return emptyArray()).let { mNid ->
            (type ?: nowGateway?.currentConfig?.value?.id ?: return emptyArray()).let { mType ->
                mAccountManager?.getGateways()?.find { mNid == it.nid }?.configs?.value?.find { mType == it.id }?.appModel?.devicePanel?.filter { DBConstants.DEV_TYPE_IR_ID == it.devTypeId && it.appEngineer == BoolEnum.Yes }?.toTypedArray() ?: emptyArray()
            }
        }
    }

    fun refreshIRStatus(address: String?) {
        // The key is nid_configId_address, so nid "g1", config "c2" and address "05" give
        // "g1_c2_05". With no current gateway, the nullable parts turn into the text "null".
        val key = nowGateway?.nid + "_" + nowGateway?.currentConfig?.value?.id + "_" + address
        if (statusMap.has(key)) {
            try {
                // Restores the cached hex state into arcVal. A parse failure is printed and the
                // bytes are not assigned.
                arcVal?.bytes = ByteUtil.hexStringToBytes(statusMap.getString(key))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getIRGroup(): Pair<ArrayList<Brand>, Brand> {
        return mService.mGetIRGroup()
    }

    fun setIRGroup(brand: Brand) {
        // Stores the choice in static fields on Device, so it is shared rather than kept per call.
        Device.tmp_group_list = brand.groupList
        Device.tmp_brand = brand.name
    }

    fun startIRCodeSearch(second: Int?, nid: String?, irAddr: String?): Observable<Pair<Int, Int>> {
        return mService.mStartIRCodeSearch(second, nid, irAddr)
    }

    fun stopIRCodeSearch() {
        searchService.stopSearch()
    }

    fun resumeIRCodeSearch() {
        searchService.search()
    }

    fun setIRCode(nid: String?, address: String?, code: String?): Observable<Unit> {
        return mService.mSetIRCode(nid, address, code)
    }

    fun sendIRCmd(clickSeq: Array<NHControlPointModel>?, value: String?, isTest: Boolean?): Observable<Unit> {
        // A null isTest is sent as false.
        return mService.mSendIRCmd(clickSeq, value, isTest ?: false)
    }

    fun startIRStudy(nid: String?, clickSeq: Array<NHControlPointModel>?, value: String?): Observable<Pair<String, String>> {
        return mService.mStartIRStudy(nid, clickSeq, value)
    }

    fun hasIRStudyUpload(nid: String?, address: String?): Boolean {
        return mService.mHasIRStudyResultUpload(nid, address)
    }

    fun uploadIRStudyResult(nid: String?, address: String?): Observable<Unit> {
        return mService.mUploadIRStudyResult(nid, address)
    }


    /**
     * 判断学习状态
     * @param clickSeq 相当于一个key
     */
    @Throws(JSONException::class)
    fun getStudyStatus(clickSeq: Array<NHControlPointModel>?, value: String?): IrLearnStatus? {
        // Returns null when there is no sequence, no JSON form, or no address or opid.
        if (clickSeq == null) return null
        val json = clickSeq.toJSON() ?: return null
        if (!json.has(ADDRESS_ID)) return null
        val address = json.getString(ADDRESS_ID)
        if (!json.has(OPID_ID)) return null
        val opid = json.getString(OPID_ID)
        // The value comes from the argument first, then from the JSON value, then from the first
        // element's value.
        val sValue: String? =
            if (value != null) value
            else if (json.has(VALUE_ID)) json.getString(VALUE_ID)
            else clickSeq.find { true }?.value?.value
        // With no device list or no module at the address, the key counts as not learned.
        val moduleList =
            nowGateway?.currentConfig?.value?.appModel?.device ?: return IrLearnStatus.unStudy
        val module = moduleList.find { address == it.addr } ?: return IrLearnStatus.unStudy
        // For a library-matched module, opids are read as hex and compared with the inclusive
        // power-to-economic range. For example, "0A" is compared as 10. A non-hex opid throws
        // NumberFormatException.
        if (module.irMatchResult == IrMatchResult.MatchSuccess) {
            return if (opid.toInt(16) >= DBConstants.OPID_ARC_POWER.toInt(16) && opid.toInt(16) <= DBConstants.OPID_ARC_TEMP_ECONOMIC.toInt(
                    16
                )
            ) {
                IrLearnStatus.study
            } else {
                IrLearnStatus.unStudy
            }
        }
        // Returns the status of the first code entry that matches both opid and value, or unStudy
        // if there is none.
        sValue ?: return null
        return module.irCodeList?.filter { opid == it.opid }?.find { sValue == it.value }?.status
            ?: IrLearnStatus.unStudy
    }

    @Throws(JSONException::class)
    fun getIRPanelStatus(address: String?): String {
        val key = nowGateway?.nid + "_" + nowGateway?.currentConfig?.value?.id + "_" + address
        // Falls back to the hex of the shared ArcVal instance's current bytes.
        return if (statusMap.has(key)) {
            statusMap.getString(key)
        } else {
            ByteUtil.byte2Hex(ArcVal.getInstance().bytes)
        }
    }


}
