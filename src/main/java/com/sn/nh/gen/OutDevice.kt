/*
 * Holds the configuration of one output device as a flat set of mutable, nullable properties and
 * renders them into a single debug string. Every property defaults to null, so an instance can be
 * created empty and then filled field by field, for example by setters or a deserializer. The only
 * behavior is toString. It reads all properties in declaration order and never writes any of them,
 * so it can be called at any point in an object's life.
 */
package com.sn.nh.gen

/**
 * Open, so subclasses may add fields, but the toString below still labels them as OutDevice unless
 * they override it.
 */
open class OutDevice(
    var CStatus: BoolEnum?=null,         // 控制状态
    var id: String?=null,                         // id
    var addr: String?=null,                       // 地址
    var name: String?=null,                       // 名字
    var nameIntl: NHLabelText?=null,             // 国际化名称
    var addrEdit: BoolEnum?=null,               // 地址是否可输入
    var area: String?=null,                        // 区域号
    var areaName: String?=null,               // 区域名称
    var areaNameIntl: NHLabelText?=null,
        // 区域名称(国际化)
    var floor: String?=null,                      // 楼层号
    var floorName: String?=null,              // 楼层名称
    var floorNameIntl: NHLabelText?=null,
        // 楼层名称(国际化)
    var conf: String?=null,                       // 配置值
    var conn: String?=null,                           // 连接串
    var debug: String?=null,                       // 调试串
    var devBind: BoolEnum?=null,                 // 是否绑定设备
    var devBindMap: Array<NHDevBindData>?=null,     		// 绑定设备列表
    var devTypeId: String?=null,                    // 设备类型Id
    var devTypeName: NHLabelText?=null,           // 设备类型名称
    var driver: String?=null,                          // 驱动ID
    var driverInfo: String?=null,                  // 驱动个性化信息
    var driverName: NHLabelText?=null,                // 驱动名字
    var functionType: String?=null,                // 功能适配项
    var hasLib: BoolEnum?=null,                      // 是否编译过
    var irGroupCode: String?=null,               // 这个设备组合键code
    var irMatchResult: IrMatchResult?=null,      // 厂商匹配结果
    var irParentDev: String?=null,                // 红外转发父设备
    var irCodeList: Array<IrCode>?=null,         	// 红外编码列表
    var isParent: BoolEnum?=null,                      // 是否是父设备
    var notify: String?=null,                            // 消息
    var replaceable: BoolEnum?=null,                // 可否替换适配
    var typeRevisable: BoolEnum?=null,            // 是否可修改类型
    var busId: String?=null,                          // 所属业务ID
    var busName: NHLabelText?=null,
        // 所属业务名字
    var listeners: String?=null,                       // 侦听列表
    var dpSubtype: String?=null,                  // 数据站点子类型
    var defendAreaList: Array<DefendArea>?=null,    		// 防区列表
    var plan: Array<ColorLightPlan>?=null,               // 模式
    var colorInfo: ColorInfo?=null,                  // 设备颜色信息
    var driverFile: String?=null,                  // 驱动文件名
    var lonScene: Array<NHLonSceneData>?=null,      	// 编程情景列表
    var isNeedToUpload: BoolEnum?=null,              // 是否需要上传
    var irParentDevName: NHLabelText?=null,      // 红外转发设备名字
    var appData: AppData?=null,              // app参数串 参考类AppData
    var irRemoteController: IRRemoteController?=null,     // 遥控结构
    var shortCutList: Array<ShortCut>?=null,          	// 快捷键列表
    var hmIrRemoteController:HMIRRemoteController?=null    //  遥控器结构
  )
{
   // Emits one "name:value;" pair per constructor property, in constructor order, between a fixed
   // header and trailer; for example, with only id = "7" set, the output begins "[ Class:
   // OutDevice\tCStatus:null;id:7;addr:null;" and ends "hmIrRemoteController:null; ]".
   override fun toString():String {
              // A new buffer is made on each call, so repeated calls share no state.
              val sb = StringBuffer()
              // The tab separates the class header from the field list, and the header text is
              // fixed rather than taken from the runtime class.
              sb.append("[ Class: OutDevice").append("\t")
              // String concatenation turns a null property into the text "null", so unset fields
              // still appear in the output instead of being skipped.
              sb.append("CStatus:"+CStatus).append(";")
              sb.append("id:"+id).append(";")
              sb.append("addr:"+addr).append(";")
              sb.append("name:"+name).append(";")
              // Nested objects such as NHLabelText are rendered by their own toString, so how they
              // look here depends on those classes.
              sb.append("nameIntl:"+nameIntl).append(";")
              sb.append("addrEdit:"+addrEdit).append(";")
              sb.append("area:"+area).append(";")
              sb.append("areaName:"+areaName).append(";")
              sb.append("areaNameIntl:"+areaNameIntl).append(";")
              sb.append("floor:"+floor).append(";")
              sb.append("floorName:"+floorName).append(";")
              sb.append("floorNameIntl:"+floorNameIntl).append(";")
              sb.append("conf:"+conf).append(";")
              sb.append("conn:"+conn).append(";")
              sb.append("debug:"+debug).append(";")
              sb.append("devBind:"+devBind).append(";")
              // Arrays go through Array.toString, which yields the JVM type and identity hash, not
              // the elements; the same holds for irCodeList, defendAreaList, plan, lonScene and
              // shortCutList.
              sb.append("devBindMap:"+devBindMap).append(";")
              sb.append("devTypeId:"+devTypeId).append(";")
              sb.append("devTypeName:"+devTypeName).append(";")
              sb.append("driver:"+driver).append(";")
              sb.append("driverInfo:"+driverInfo).append(";")
              sb.append("driverName:"+driverName).append(";")
              sb.append("functionType:"+functionType).append(";")
              sb.append("hasLib:"+hasLib).append(";")
              sb.append("irGroupCode:"+irGroupCode).append(";")
              sb.append("irMatchResult:"+irMatchResult).append(";")
              sb.append("irParentDev:"+irParentDev).append(";")
              sb.append("irCodeList:"+irCodeList).append(";")
              sb.append("isParent:"+isParent).append(";")
              sb.append("notify:"+notify).append(";")
              sb.append("replaceable:"+replaceable).append(";")
              sb.append("typeRevisable:"+typeRevisable).append(";")
              sb.append("busId:"+busId).append(";")
              sb.append("busName:"+busName).append(";")
              sb.append("listeners:"+listeners).append(";")
              sb.append("dpSubtype:"+dpSubtype).append(";")
              sb.append("defendAreaList:"+defendAreaList).append(";")
              sb.append("plan:"+plan).append(";")
              sb.append("colorInfo:"+colorInfo).append(";")
              sb.append("driverFile:"+driverFile).append(";")
              sb.append("lonScene:"+lonScene).append(";")
              sb.append("isNeedToUpload:"+isNeedToUpload).append(";")
              sb.append("irParentDevName:"+irParentDevName).append(";")
              sb.append("appData:"+appData).append(";")
              sb.append("irRemoteController:"+irRemoteController).append(";")
              sb.append("shortCutList:"+shortCutList).append(";")
              // When a constructor property is added, a matching append belongs before the
              // trailer, or that property will be missing from the output.
              sb.append("hmIrRemoteController:"+hmIrRemoteController).append(";")
              // The trailer starts with a space, so the last pair's semicolon is followed by " ]".
              sb.append(" ]")
                  return sb.toString()
         }
 }
