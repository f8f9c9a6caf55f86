package com.baidu.iot.sdk;

/**
 * 更新相关 API.
 */
public interface UpdateAPI {
}
