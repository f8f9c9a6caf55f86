package com.baidu.iot.sdk;

import com.baidu.iot.sdk.model.AudioPageInfo;

/**
 * Result of an audio request, delivered on the main thread.
 */
public interface AudioRequestListener<T> {

    void onSuccess(HttpStatus httpStatus, T data, AudioPageInfo pageInfo);

    void onFailed(HttpStatus httpStatus);

    void onError(IoTException exception);
}
