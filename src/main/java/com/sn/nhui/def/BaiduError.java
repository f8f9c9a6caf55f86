/*
 * Builds a user-facing error message from an HttpStatus returned by the IoT SDK. A localized text
 * is chosen from the status, and the HTTP code and response code are appended in parentheses.
 */
package com.sn.nhui.def;

import android.content.Context;

import com.baidu.iot.sdk.HttpStatus;
import com.sn.nhui.R;

public class BaiduError {
    /**
     * For example, a status whose text resolves to "Failed", with HTTP code 400 and response code
     * 1223, yields "Failed(400,1223)". When no text matches, the result is just "(400,1223)".
     */
    public static String getError(Context context, HttpStatus errorStatus){
        return getErrorStr(context,errorStatus)+"("+errorStatus.getHttpCode()+","+errorStatus.getResponseCode()+")";
    }
    /**
     * Three specific response codes are checked before the status identity, so a matching response
     * code decides the text even when the status is one of the named constants below.
     */
    private static String getErrorStr(Context context, HttpStatus errorStatus){
        if(errorStatus.getResponseCode()==1229){
            return context.getString(R.string.baidu_error_ResponseCode_1229);
        }else if(errorStatus.getResponseCode()==1223){
            return context.getString(R.string.baidu_error_ResponseCode_1223);
        }else if(errorStatus.getResponseCode()==1210){
            return context.getString(R.string.baidu_error_ResponseCode_1210);
        }else if(errorStatus==HttpStatus.ERROR){
            return context.getString(R.string.baidu_error_ERROR);
        }else if(errorStatus==HttpStatus.SERVER_ERROR){
            return context.getString(R.string.baidu_error_SERVER_ERROR);
        }else if(errorStatus==HttpStatus.REQUEST_ERROR){
            return context.getString(R.string.baidu_error_REQUEST_ERROR);
        }else if(errorStatus==HttpStatus.URL_NOT_FOUND){
            return context.getString(R.string.baidu_error_URL_NOT_FOUND);
        }else if(errorStatus==HttpStatus.USER_NO_PERMISSION){
            return context.getString(R.string.baidu_error_USER_NO_PERMISSION);
        }else if(errorStatus==HttpStatus.USER_VERIFY_FAILED){
            return context.getString(R.string.baidu_error_USER_VERIFY_FAILED);
        }else if(errorStatus==HttpStatus.DELETE_SUCCESS){
            return context.getString(R.string.baidu_error_DELETE_SUCCESS);
        }else if(errorStatus==HttpStatus.PUT_OR_POST_SUCCESS){
            return context.getString(R.string.baidu_error_PUT_OR_POST_SUCCESS);
        }else if(errorStatus==HttpStatus.GET_SUCCESS){
            return context.getString(R.string.baidu_error_GET_SUCCESS);
        }
        // An empty string, not null, keeps the concatenation in getError free of a literal "null".
        return "";
    }
}
