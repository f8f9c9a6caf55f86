/*
 * Maps numeric HTTP status codes onto a fixed set of constants and carries extra response details
 * on each constant. getEnumByCode turns a raw code into a constant and falls back to ERROR.
 * isSuccessCode treats only the 200, 201 and 204 constants as success. The extra fields are plain
 * mutable properties. Because each constant is a single shared instance, a value set on it is seen
 * by every caller that holds that constant.
 */
package com.baidu.iot.sdk;

/**
 * HTTP请求状态
 */
public enum HttpStatus {

    ERROR(-1),
    SERVER_ERROR(500),
    REQUEST_ERROR(406),
    URL_NOT_FOUND(404),
    USER_NO_PERMISSION(403),
    USER_VERIFY_FAILED(401),
    DELETE_SUCCESS(204),
    PUT_OR_POST_SUCCESS(201),
    GET_SUCCESS(200);

    /**
     * The HTTP code fixed at construction. ERROR uses -1, which lies outside the range of real
     * HTTP statuses.
     */
    private int httpStatusCode;
    /**
     * Kept apart from httpStatusCode and stays 0 until setResponseCode is called.
     */
    private int responseCode;
    private String msg;
    private String clientId;
    private String clientSecret;

    HttpStatus(int code) {
        this.httpStatusCode = code;
    }

    public int getHttpCode() {
        return httpStatusCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * 根据HTTP状态码value创建枚举对象
     * @param code 枚举值
     * @return HTTP请求状态
     */
    public static HttpStatus getEnumByCode(int code) {
        HttpStatus status;
        switch (code) {
            case 200:
                status = GET_SUCCESS;
                break;
            case 201:
                status = PUT_OR_POST_SUCCESS;
                break;
            case 204:
                status = DELETE_SUCCESS;
                break;
            case 401:
                status = USER_VERIFY_FAILED;
                break;
            case 403:
                status = USER_NO_PERMISSION;
                break;
            case 404:
                status = URL_NOT_FOUND;
                break;
            case 406:
                status = REQUEST_ERROR;
                break;
            case 500:
                status = SERVER_ERROR;
                break;
            // Any code that is not listed, such as 302 or 502, yields ERROR rather than null.
            default:
                status = ERROR;
        }
        return status;
    }

    /**
     * A null argument matches none of the three constants, so it returns false.
     */
    public static boolean isSuccessCode(HttpStatus code) {
        boolean result = false;
        if (code == GET_SUCCESS || code == PUT_OR_POST_SUCCESS || code == DELETE_SUCCESS) {
            result = true;
        }
        return result;
    }

    @Override
    public String toString() {
        return "HttpStatus{" +
                "httpStatusCode=" + httpStatusCode +
                ", responseCode=" + responseCode +
                ", msg='" + msg + '\'' +
                ", needAuth_ak=" + clientId +
                ", needAuth_sk=" + clientSecret +
                '}';
    }

}
