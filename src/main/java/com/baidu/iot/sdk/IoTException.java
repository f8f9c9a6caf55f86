package com.baidu.iot.sdk;

/**
 * A request that could not be made, or whose reply could not be read.
 */
public class IoTException extends Exception {

    public IoTException(String message) {
        super(message);
    }

    public IoTException(String message, Throwable cause) {
        super(message, cause);
    }
}
