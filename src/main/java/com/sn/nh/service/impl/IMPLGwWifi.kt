package com.sn.nh.service.impl

import com.sn.nh.gen.DevType
import com.sn.nh.gen.DeviceConfTemplate
import com.sn.nh.gen.DeviceInfo
import com.sn.nh.gen.FuncType
import com.sn.nh.gen.GetDevType
import com.sn.nh.gen.HMIRRemoteController
import com.sn.nh.gen.HmIRResult
import com.sn.nh.gen.IRBrand
import com.sn.nh.gen.IRRemote
import com.sn.nh.gen.IRRemoteController
import com.sn.nh.gen.NHCPValueType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHControlSeqExtend
import com.sn.nh.gen.NHFirstModel
import com.sn.nh.gen.NHLabelText
import com.sn.nh.gen.NHNoticeInfo
import com.sn.nh.gen.NHNoticeModel
import com.sn.nh.gen.NHSceneInfo
import com.sn.nh.gen.NHSecondModel
import com.sn.nh.gen.OutDevice
import com.sn.nh.gen.ProvinceData
import com.sn.nh.gen.STBProvider
import com.sn.nh.gen.SimpleDevice
import com.sn.nh.manager.DevTypeEnum
import com.sn.nh.manager.MyLocationManager
import com.sn.nh.manager.deviceAreaListener
import com.sn.nh.manager.deviceDatas
import com.sn.nh.manager.linkageChangeListener
import com.sn.nh.manager.noticeChangeListener
import com.sn.nh.manager.reportStatusObservable
import com.sn.nh.manager.sceneChangeListener
import com.sn.nh.manager.timerChangeListener
import com.sn.nh.manager.weatherChangeObservable
import com.sn.nh.model.FavoriteType
import com.sn.nh.model.IRType
import com.sn.nh.model.SortType
import com.sn.nh.model.WifiCmdEnum
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.json.JSONException

/**
 * Every default method delegates to mService, so an implementer only has to supply that
 * service.
 */
interface IMPLGwWifi {

    val mService: NHService

    /**
     * 读取wifi外设的实体属性信息
     * 网关sn,外设addr,要读取的属性oid数组
     */
    fun readDeviceState(sn:String?,addr:String?,oids:Array<WifiCmdEnum>?):Observable<Array<NHControlPointModel>>{
        return mService.mWifiReadValue(sn,addr,oids)
    }

    /**
     * 控制wifi外设状态
     * 网关sn,外设addr,要写入的属性oid，写入vlue，写入vlue类型
     */
    fun controlDeviceState(sn:String?, addr:String?, oid: WifiCmdEnum?, value:Any?, valueType:NHCPValueType): Observable<Unit>{
        // The three overloads differ only in which optional argument is set. This one passes null
        // for both pwd and extend, and none of the overloads passes both.
        return mService.mWifiWriteValue(sn,addr,oid,value,valueType,null,null)
    }
    fun controlDeviceState(sn:String?, addr:String?, oid: WifiCmdEnum?, value:Any?, valueType:NHCPValueType, extend: NHControlSeqExtend?): Observable<Unit>{
        return mService.mWifiWriteValue(sn,addr,oid,value,valueType,null,extend)
    }
    fun controlDeviceState(sn:String?, addr:String?, oid: WifiCmdEnum?, value:Any?, valueType:NHCPValueType, pwd:String?): Observable<Unit>{
        return mService.mWifiWriteValue(sn,addr,oid,value,valueType,pwd,null)
    }

    /**
     * 获取网关下的ipc信息
     */
    fun getIPCDeviceFromGW(nid:String?): Observable<Array<SimpleDevice>>{
        // When nid is null this falls back to the nid of the account's current gateway. The value
        // passed on is still null if there is no account manager, no current gateway, or no value
        // in it. The same fallback is used by the zigbee, download, upload, floor and favorite
        // methods below.
        return mService.mGetIpcDeviceFromGW(nid?:mAccountManager?.nowGateway?.value?.nid)
    }

    /**
     * 获取网关下的zigbee外设信息
     */
    fun getZigbeeDeviceFromGW(nid:String?): Observable<Array<SimpleDevice>>{
        return mService.mGetZigbeeDeviceFromGW(nid?:mAccountManager?.nowGateway?.value?.nid)
    }

    /**
     * 下载网关存储的外设和上传到平台
     */
    fun downDeviceAndUploadClouder(nid:String?): Observable<ArrayList<SimpleDevice>>{
        return mService.mDownDeviceAndUploadClouder(nid?:mAccountManager?.nowGateway?.value?.nid)
    }

    /**
     * 将数据主动上传到设备云
     * @param devs 需要上传的设备数组
     * @param nid 带上网关id
     */
    fun uploadDeviceToClouder(nid:String?, devs:List<SimpleDevice>,type:GetDevType?):Observable<Unit>{
        return mService.mUploadDeviceToClouder(nid?:mAccountManager?.nowGateway?.value?.nid, devs, type)
    }

    /**
     * 停止读取网关配置
     */
    fun stopCfgDown(){
        // This is fire-and-forget: nothing is returned to confirm that the download stopped.
        mService.mStopDownCfg()
    }

    /**
     * 保存设备信息
     */
    fun saveDevice(sn:String?,deviceInfo: DeviceInfo?):Observable<Unit>{
        return mSaveDevice(  mService,sn,deviceInfo)
    }

    /***
     * 获取第一层列表
     */
    fun getFloors(nid:String?, hasDefault:Boolean=false): Array<NHFirstModel>{
        // hasDefault defaults to false, so Kotlin callers can omit it.
        return mService.mGetFloors(nid?:mAccountManager?.nowGateway?.value?.nid,hasDefault)
    }

    /**
     * 获取第一层下的区域
     * 网关id，第一层id
     */
    fun getAreas(nid:String?,floorId:String?):Array<NHSecondModel>{
       // Unlike getFloors, nid is passed through as given with no gateway fallback. A null nid
       // reaches mGetAreas unchanged. The same holds for the sort, area, notice and out-device
       // calls.
       return mService.mGetAreas(nid,floorId)
    }

    /**
     * 保存排序列表
     */
    fun saveSortList(nid:String?,idList:ArrayList<String>?,sortType: SortType?): Observable<Unit> {
        return mService.mSaveSortList(nid,idList,sortType)
    }

    /**
     * 保存设备所在区域
     */
    fun saveDevsArea(nid:String?,devIdList:ArrayList<String>?,areaId:String?): Observable<Unit> {
        return mService.mSaveDevsArea(nid,devIdList,areaId)
    }

    /**
     * 获取排序列表
     */
    fun fetchRankList(nid:String?, sortType: SortType?): Observable<ArrayList<String>?> {
        return mService.mFetchSortList(nid,sortType)
    }

    /**
     * 获取收藏
     */
    fun fetchFavorite(nid:String?, type: FavoriteType?): Any? {
        // The return type is Any?, so the caller has to cast according to the FavoriteType it
        // asked for.
        return mService?.mFetchFavorite(nid,type)
    }

    /**
     * 添加
     */
    fun addFavorite(nid:String?,id:String?, type: FavoriteType?):Boolean {
        return mService.mAddFavorite(nid?:mAccountManager?.nowGateway?.value?.nid,id,type)
    }

    /**
     * 添加
     */
    fun addFavoriteList(nid:String?,ids:List<String>?, type: FavoriteType?){
     // Nothing is returned, so a caller cannot tell whether any of the ids was added. addFavorite
     // reports a Boolean for a single id.
     return mService.mAddFavoriteList(nid?:mAccountManager?.nowGateway?.value?.nid,ids,type)
    }

    /**
     * 删除
     */
    fun delFavorite(nid:String?,id:String?, type: FavoriteType?):Boolean{
        return mService.mDelFavorite(nid?:mAccountManager?.nowGateway?.value?.nid,id,type)
    }

    /**
     * 删除
     */
    fun delFavoriteList(nid:String?,ids:List<String>?, type: FavoriteType?){
        return mService.mDelFavoriteList(nid?:mAccountManager?.nowGateway?.value?.nid,ids,type)
    }

    /**
     * 是否收藏
     */
    fun isFavorite(nid:String?,id:String?, type: FavoriteType?):Boolean{
        return mService.mIsFavorite(nid?:mAccountManager?.nowGateway?.value?.nid,id,type)
    }

    /**
     * 注册天气变化监听
     */
    fun subscribeWeatherListener():PublishSubject<MyLocationManager.SimpleWeather> {
        // The weather refresh is requested before the subject is returned. A PublishSubject only
        // delivers items emitted after a subscriber attaches. If updateWeather emits
        // synchronously, that value is lost to this caller, who sees only later updates.
        mService?.updateWeather()
        return weatherChangeObservable
    }


    /**
     * 注册房间变化监听
     */
    fun subscribeDeviceAreaChangeListener():PublishSubject<Unit> {
        // Every caller gets the same shared subject, and it has no replay. Each Unit item is only
        // a signal that room data changed, so subscribers have to reload the data themselves.
        return deviceAreaListener
    }

    /**
     * 注册场景变化监听
     */
    fun subscribeSceneChangeListener():PublishSubject<Unit>{
        return sceneChangeListener
    }

    /**
     * 注册智能变化监听
     */
    fun subscribeLinkageChangeListener():PublishSubject<Unit> {
        return linkageChangeListener
    }

    /**
     * 注册定时变化监听
     */
    fun subscribeTimerChangeListener():PublishSubject<Unit> {
        return timerChangeListener
    }

    /**
     * 注册消息变化监听
     */
    fun subscribeNoticeChangeListener():PublishSubject<Unit> {
        return noticeChangeListener
    }




    fun observerDeviceState(): PublishSubject<Pair<String, NHControlPointModel>> {
        // All callers share this one subject, and state reports made before subscribing are not
        // replayed.
        return reportStatusObservable
    }



    /***
     * 获取通知模版成员
     */
    fun getNoticeModelMemList():ArrayList<NHNoticeInfo>{
        return mService.mGetNoticeModelMemList()
    }

    /***
     * 保存通知模版信息
     */
    fun saveNoticeModelDetail(sn: String?, model: NHNoticeModel?): Observable<Unit>{
        return mService.mSaveNoticeModelDetail(sn, model)
    }

    /***
     * 获取通知模版列表
     */
    fun getNoticeModelList(sn:String?,searchKey:String?): Observable<Array<NHNoticeInfo>>{
        return mService.mGetNoticeModelList(sn, searchKey)
    }

    /***
     * 获取通知模版详情
     */
    fun getNoticeModelDetail(sn:String?,id:String?):Observable<NHNoticeModel>{
        return mService.mGetNoticeModel(sn,id)
    }

    /***
     * 删除通知模版
     */
    fun deleteNoticeModel(sn:String?,id:String?):Observable<Unit>{
        return mService.mDeleteNoticeModel(sn, id)
    }


    /***
     * 删除第三方设备
     */
    fun deleteOutDevice(nid:String?, devId:String?):Observable<Unit>{
        return mService.mDeleteOutDevice(nid, devId)
    }

    /***
     * 通过id或者addr获取OutDevice
     * @param[id]和[addr] 设备的id和addr
     */
    fun getOutDevice(id: String?):OutDevice? {
        // Matches on id only; addr lookup is getOutDeviceByAddr. A null id returns null without
        // scanning. If several entries share the id, the first in deviceDatas order wins. No match
        // also gives null.
        if (id == null) return null
        return deviceDatas.find {
            it.id == id
        }
    }
    fun getOutDeviceByAddr(addr: String?):OutDevice? {
        // A null addr returns null at once. Otherwise the first device in deviceDatas with an
        // equal addr is returned, or null.
        if (addr == null) return null
        return deviceDatas.find {
            it.addr == addr
        }
    }



    /***
     * 保存红外数据
     */
    fun saveUniversalIRData(sn: String?, devId: String?, remoteInfo: IRRemoteController?): Observable<Unit>{
        return mService.mSaveUniversalIRData(sn, devId, remoteInfo)
    }

    /***
     * 保存红外数据
     */
    fun saveHmIRData(sn: String?, devId: String?, remoteInfo: HMIRRemoteController?): Observable<Unit>{
        return mService.mSaveHmIRData(sn, devId, remoteInfo)
    }

    /***
     * 获取设备库
     */
    fun getDevLib(devTypeId: String?): Observable<Array<DevType>>{
        return mService.mGetDevLib(devTypeId)
    }

    /***
     * 获取设备特殊属性
     */
    fun getDeviceConfTemplate(devTypeId: String?): Observable<DeviceConfTemplate>{
        return mService.mGetDevConfTemplate(devTypeId)
    }

    /***
     * 获取设备功能类型
     */
    fun getDevFunTypeList(devTypeId: String?): Observable<Array<FuncType>>{
        return mService.mGetDevFunTypeList(devTypeId)
    }

    /***
     * 获取机顶盒运营商列表
     */
    fun getSTBServiceProviderList(cityId:String?): Observable<Array<STBProvider>>{
        return mService.mGetSTBServiceProviderList(cityId)
    }
    fun getIrCityAreaList(irDeviceType: com.sn.nh.gen.IRType?): Observable<Array<ProvinceData>>{
        return mService.mGetIrCityAreaList(irDeviceType)
    }
    fun matchIRBrand(type: com.sn.nh.gen.IRType?, id:String?): Observable<Array<IRRemote>>{
        return mService.mMatchIRBrand(type, id)
    }
    fun getIRBrandList(type: com.sn.nh.gen.IRType?): Observable<Array<IRBrand>>{
        return mService.mGetIRBrand(type)
    }
    fun getDevTypeList(nid:String?):ArrayList<String>{
        return mService.mGetDevTypeList(nid)
    }
    fun createIRPanel(nid:String?, name: NHLabelText, floorId:String?,
                      areaId:String?, parentId:String?, type: IRType?): Observable<Unit>{
        return mService.mCreateIRPanel(nid,name,floorId,areaId, parentId, type)
    }

    fun matchSTBIRBrand(cityId:String?, serviceProvider:String?): Observable<Array<IRRemote>>{
        return mService.mMatchSTBIRBrand(cityId, serviceProvider)
    }
    fun getHmIRData(typeId: String?, cityId:String?, spId:String?, ppId:String?):Observable<HmIRResult>{
        return mService.mGetHmIRData(typeId,cityId, spId, ppId)
    }

    /***
     * 通过父设备获取设备列表
     * @param[id]  父设备id
     */
    fun getPanelDevByParentId(id:String?):ArrayList<OutDevice> =
        mService.mGetPanelDevByParentId(id)


    /**
     * 获取多个地点下的所有离线设备
     * @param[areaId] 地点的id
     * @param[type] 获取控制点还是设备
     * @param[onlyParent] 是否只返回父设备
     */
    fun getAllListByArea(floorId:String?, areaId:String?, type: FavoriteType?, onlyParent:Boolean?):Any?{
        // A null onlyParent is treated as false.
        return mService.mGetAllListByArea(floorId,areaId,type, onlyParent?:false)
    }


    /**
     * 获取设备类型下的所有离线设备
     * @param[id] 设备类型
     * @param[type] 获取控制点还是设备
     * @param[onlyParent] 是否只返回父设备
     */
    fun getAllListByDevType(id: DevTypeEnum?,  type: FavoriteType?, onlyParent:Boolean?):Any?{
        // A null onlyParent is treated as false, the same as in getAllListByArea.
        return mService.mGetAllListByDevType(id,type, onlyParent?:false)
    }

    /**
     * 根据设备当前绑定的场景列表信息
     * @param[outDevice] 设备
     */
    @Throws(JSONException::class)
    fun getSceneListByOutDevice(outDevice: OutDevice?):ArrayList<NHSceneInfo> {
        // JSONException is declared so that Java callers must handle it. Kotlin callers are not
        // forced to catch it.
        return mService.mGetSceneListByOutDevice(outDevice)
    }


}
