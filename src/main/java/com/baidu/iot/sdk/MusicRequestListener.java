package com.baidu.iot.sdk;

import com.baidu.iot.sdk.model.MusicPageInfo;

/**
 * Result of a music request, delivered on the main thread.
 */
public interface MusicRequestListener<T> {

    void onSuccess(HttpStatus httpStatus, T data, MusicPageInfo pageInfo);

    void onFailed(HttpStatus httpStatus);

    void onError(IoTException exception);
}
