package com.baidu.iot.sdk;

import com.baidu.iot.sdk.model.ControlResult;
import com.baidu.iot.sdk.model.DeviceInfo;
import com.baidu.iot.sdk.model.DeviceOnlineStatus;
import com.baidu.iot.sdk.model.DeviceResource;
import com.baidu.iot.sdk.model.PageInfo;
import com.baidu.iot.sdk.model.PropertyData;
import com.baidu.iot.sdk.model.PropertyType;
import com.baidu.iot.sdk.net.RequestMethod;

import java.util.List;

/**
 * 设备相关API接口定义类.
 */
public interface DeviceAPI {

    /**
     * 获取用户所有设备
     */
    void getUserAllDevices(IoTRequestListener<List<DeviceInfo>> listener, PageInfo pageInfo);

    /**
     * 绑定设备
     * @param deviceId 设备ID
     * @param bindKey 设备绑定Key
     */
    void bindDevice(String deviceId, String bindKey, IoTRequestListener<Boolean> listener);

    /**
     * 云端智能硬件 - 绑定设备
     * @param deviceName 设备名
     * @param productKey 烧写证书
     * @param deviceKey 设备凭证
     * @param listener http 请求成功监听器
     */
    void bindNewDevice(String deviceName, String productKey, String deviceKey, String token, IoTRequestListener<Boolean> listener);

    /**
     * 解除绑定设备
     * @param deviceId 设备ID
     */
    void unBindDevice(String deviceId, IoTRequestListener<Boolean> listener);

    /**
     * 获取解绑定设备未连接之前的数据
     * @param deviceId 设备ID
     * @param bindKey 设备绑定Key
     */
    void getUnbindDeviceInfo(String deviceId, String bindKey, IoTRequestListener<DeviceInfo> listener);

    /**
     * 获取设备信息
     * @param deviceId 设备ID
     */
    void getDeviceInfo(String deviceId, IoTRequestListener<DeviceInfo> listener);

    /**
     * 获取设备的资源信息
     * @param deviceId 设备ID
     */
    void getDeviceResource(String deviceId, IoTRequestListener<DeviceResource> listener);

    /**
     * 控制设备
     * @param deviceId 设备ID
     * @param resource 需要改变的资源，一个 resource 具体包含名字，控制方式、描述等
     * @param action 控制方式，如 GET ,SET
     * @param value 修改属性值
     */
    void controlDevice(String deviceId, DeviceResource.Resource resource, RequestMethod action,
                              Object value, IoTRequestListener<ControlResult> listener);

    /**
     * 获取设备属性数据
     */
    void getDevicePropertyData(String deviceId, String propertyName, IoTRequestListener<PropertyData> listener);

    /**
     * 获取设备历史属性数据
     */
    void getDeviceHistory(String deviceId, String propertyName, String startTimeStamp, String endTimeStamp,
                          IoTRequestListener<List<PropertyData>> listener, PageInfo pageInfo);
    /**
     * Overload that names the property by PropertyType instead of a string, with the same time
     * range, paging and listener.
     */
    void getDeviceHistory(String deviceId, PropertyType propertyType, String startTimeStamp, String endTimeStamp,
                          IoTRequestListener<List<PropertyData>> listener, PageInfo pageInfo);

    /**
     * 设置设备名称
     */
    void setDeviceName(String deviceId,String deviceName, IoTRequestListener<DeviceInfo> listener);

    /**
     * 云端智能硬件 - 获取多个设备在线状态
     * @param deviceIds DuerOS 设备 ID 列表
     * @param listener http 请求成功监听器
     */
    void getDevicesOnlineStatus(String[] deviceIds, IoTRequestListener<List<DeviceOnlineStatus>> listener);

    /**
     * 云端智能硬件 - 下发播放音频文件地址
     * @param deviceId 设备 ID
     * @param url 音频文件地址
     * @param listener http 请求成功监听器
     */
    void play(String deviceId, String url, IoTRequestListener<ControlResult> listener);

    /**
     * Unlike the other methods here, this returns its result directly and takes no listener.
     */
    Object getPlayInfo(String deviceId);
}
