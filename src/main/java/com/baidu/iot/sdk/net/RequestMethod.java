package com.baidu.iot.sdk.net;

/**
 * HTTP methods; name() is sent as the method.
 */
public enum RequestMethod {
    GET,
    POST,
    PUT,
    DELETE
}
