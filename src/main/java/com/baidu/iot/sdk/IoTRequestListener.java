package com.baidu.iot.sdk;

import com.baidu.iot.sdk.model.PageInfo;

/**
 * Result of an IoT request, delivered on the main thread.
 */
public interface IoTRequestListener<T> {

    /** A 2xx reply; data is the parsed "data" of the reply, pageInfo its paging. */
    void onSuccess(HttpStatus httpStatus, T data, PageInfo pageInfo);

    /** Any other HTTP status; the reply's code and message are set on the status. */
    void onFailed(HttpStatus httpStatus);

    /** The request could not be made or its reply could not be read. */
    void onError(IoTException exception);
}
