/*
 * Default methods that forward access-point and AC requests for a given nid straight to the
 * NHService held in mService, returning its Observables unchanged. Implementing classes only
 * supply mService, and nothing is cached or transformed here.
 */
package com.sn.nh.service.impl

import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.model.AcModel
import com.sn.nh.model.ApModel
import com.sn.nh.service.NHService

import io.reactivex.Observable

internal interface IMPLACAP {

    val mService: NHService

    fun subscribeApList(nid: String?): Observable<ArrayList<ApModel>>
        = mService.mSubscribeAPList(nid)

    fun getApList(nid: String?): Observable<Array<NHControlPointModel>>
        = mService.mGetApList(nid)

    fun subscribeApInfo(nid: String?): Observable<ApModel>
        = mService.mSubscribeApInfo(nid)

    /**
     * The open flag travels with apModel, and nullable arguments reach the service without any
     * checks.
     */
    fun setApInfo(nid: String?, apModel: ApModel?, open: Boolean?): Observable<Unit>
        = mService.mSetApInfo(nid, apModel, open)

    fun subscribeAcInfo(nid: String?): Observable<AcModel>
        = mService.mSubscribeAcInfo(nid)

    fun getAcModel(nid: String?): Observable<Array<NHControlPointModel>>
        = mService.mGetAcModel(nid)

    fun setAcInfo(nid: String?, acModel: AcModel?): Observable<Unit>
        = mService.mSetAcInfo(nid, acModel)
}
