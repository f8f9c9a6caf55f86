/*
 * Carries one device's record: its identity, binding token, project, batch, OS and time fields,
 * plus a status enum. Only name and onlineStatus have setters. No constructor or method in the
 * class assigns the other fields, so they keep Java defaults (null or 0) unless written from
 * outside. Time values are kept as strings and are never parsed here.
 */
package com.baidu.iot.sdk.model;

public class DeviceInfo {
    private String activateTime;
    private String appType;
    private String batchName; // 批次名称
    private String bindToken; // 用户绑定时需要的信息
    private String createTime;

    /**
     * Batch, project and OS version ids are int while id is long; any of them reads 0 if never
     * assigned.
     */
    private int deviceBatchId; // 设备所属批次Id
    private String deviceUuid;
    private String accountUuid;

    private long id;
    private String macId;
    private String name;
    /**
     * This is free-form text kept apart from status, and changing one never updates the other.
     */
    private String onlineStatus;

    private String osVersion;
    private int osVersionId;
    private int projectId; // 设备所属项目Id
    private String projectName; // 项目名称
    private String region;

    private String seriesName; // 设备大类别
    /**
     * Null until assigned, and toString then prints null.
     */
    private DeviceStatus status; // 设备状态
    private String type; // 设备细类型
    private String updateTime;


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String _name) {
        name = _name;
    }

    public String getRegion() {
        return region;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * Named after the token rather than the field, it returns bindToken.
     */
    public String getToken() {
        return bindToken;
    }

    public String getMacId() {
        return macId;
    }

    public DeviceStatus getStatus() {
        return status;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getOsVersionId() {
        return osVersionId;
    }

    public int getDeviceBatchId() {
        return deviceBatchId;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getType() {
        return type;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String _onlineStatus) {
        onlineStatus = _onlineStatus;
    }

    public String getAppType() { return appType; }

    @Override
    public String toString() {
        // Prints every field, bindToken included, quoting string values but not numbers or the
        // enum, so a null string shows as 'null' in quotes.
        return "DeviceInfo{" +
                "id=" + id  +
                ", name='" + name + '\'' +
                ", region='" + region + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", bindToken='" + bindToken + '\'' +
                ", macId='" + macId + '\'' +
                ", status=" + status +
                ", osVersion='" + osVersion + '\'' +
                ", accountUuid='" + accountUuid + '\'' +
                ", projectId=" + projectId +
                ", osVersionId=" + osVersionId +
                ", deviceBatchId=" + deviceBatchId +
                ", activateTime='" + activateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", projectName='" + projectName + '\'' +
                ", seriesName='" + seriesName + '\'' +
                ", type='" + type + '\'' +
                ", appType='" + appType + '\'' +
                '}';
    }

    /**
     * Constants are listed in a fixed order, so inserting one shifts the ordinal of each later
     * constant.
     */
    public enum DeviceStatus {
        ERROR,
        ONLINE,
        OFFLINE,
        DELETED,
        UNACTIVATED,
        ACTIVATED;
    }
}
