/*
 * Holds one process-wide manager that must be given a Context before use. initSDK copies the
 * application context and values from the manifest meta-data into static AppConfig fields, and
 * each create method then builds a new API implementation bound to that context. Login state lives
 * in CookieUtils under the keys access_token, expires_in and refresh_token. setAccessToken writes
 * those keys, getAccessToken rebuilds an AccessToken from them, and isLogin checks only that the
 * access token is non-empty.
 */
package com.baidu.iot.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.iot.sdk.impl.AppConfig;
import com.baidu.iot.sdk.impl.AudioAPIImpl;
import com.baidu.iot.sdk.impl.DeviceApiImpl;
import com.baidu.iot.sdk.impl.IamApiImpl;
import com.baidu.iot.sdk.impl.MusicApiImpl;
import com.baidu.iot.sdk.impl.UpdateAPIImpl;
import com.baidu.iot.sdk.util.CookieUtils;
import com.baidu.iot.sdk.util.DeviceUtil;
import com.baidu.iot.sdk.iam.AccessToken;
import com.baidu.iot.sdk.model.UserInfo;

/**
 * SDK单例类，提供初始化SDK必需参数和创建API接口方法.
 * 在{@link android.app.Application}的onCreate方法中初始化.
 */
public class IoTSDKManager {
    /**
     * 设置到AndroidManifest中的：百度平台分配给开发者的api应用key(值为string类型)
     */
    private static final String KEY_APP_KEY = "com.baidu.dueriot.APP_KEY";
    private static final String KEY_SECRET_KEY = "com.baidu.dueriot.SECRET_KEY";

    private Context mContext;
    /**
     * Volatile, so the double-checked lock in getInstance gives other threads a fully constructed
     * instance.
     */
    private static volatile IoTSDKManager mInstance;

    /**
     * 判断token是否合法
     */
    public static final int TOKEN_INVAILD = 1;
    public static final int TOKEN_VAILD = 2;
    public static final int TOKEN_NOT_EXIST = 3;
    public static final int SERVER_ERROR = 4;

    private IoTSDKManager() {
    }

    public static IoTSDKManager getInstance() {
        // The first check runs without a lock and skips locking once the instance exists. The
        // second check, inside the lock, stops two threads that both saw null from each creating
        // an instance.
        if (mInstance == null) {
            synchronized (IoTSDKManager.class) {
                if (mInstance == null) {
                    mInstance = new IoTSDKManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 建议在{@link android.app.Application}的onCreate方法中初始化.
     * @param context 上下文
     */
    public void initSDK(Context context) {
        // Stores the application context, which lives as long as the process. checkInit treats a
        // non-null value here as proof that initSDK has run.
        mContext = context.getApplicationContext();
        // getMetaValue returns null when the manifest entry is absent, and that null is stored as
        // is.
        AppConfig.appKey = getMetaValue(mContext, KEY_APP_KEY);
        AppConfig.secretKey = getMetaValue(mContext, KEY_SECRET_KEY);
        AppConfig.packageName = context.getPackageName();
        AppConfig.deviceId = DeviceUtil.getDeviceId(context);
    }

    /** 创建智能设备API对象. */
    public DeviceAPI createDeviceAPI() {
        checkInit();
        return new DeviceApiImpl(mContext);
    }

    /** 创建更新相关 API对象. */
    public UpdateAPI createUpdateAPI() {
        checkInit();
        return new UpdateAPIImpl(mContext);
    }

    /** 创建音频 API对象. */
    public AudioAPI createAudioAPI() {
        checkInit();
        return new AudioAPIImpl(mContext);
    }

    /** 创建音乐 API对象. */
    public MusicAPI createMusicAPI() {
        checkInit();
        return new MusicApiImpl(mContext);
    }

    /** 获取AccessToken. */
    public AccessToken getAccessToken() {
        checkInit();
        AccessToken accessToken = new AccessToken();
        accessToken.setAccessToken(CookieUtils.getString(mContext, "access_token", ""));
        // expires_in is kept as text and parsed with Long.valueOf, so a stored value that is not a
        // decimal number throws NumberFormatException.
        accessToken.setExpiresTime(Long.valueOf(CookieUtils.getString(mContext, "expires_in", "5184000")));
        accessToken.setRefreshToken(CookieUtils.getString(mContext, "refresh_token", ""));
        return accessToken;
    }

    /**
     * 保存AccessToken
     * @param accessToken 需要保存的AccessToken
     */
    public void setAccessToken(AccessToken accessToken) {
        CookieUtils.putString(mContext, "access_token", accessToken.getAccessToken());
        // Concatenating with an empty string turns the expiry into the decimal text that
        // getAccessToken later parses back.
        CookieUtils.putString(mContext, "expires_in", accessToken.getExpiresTime() + "");
        CookieUtils.putString(mContext, "refresh_token", accessToken.getRefreshToken());
    }

    /**
     * 判断当前通过扩展功能授权之后，是否已经登录.
     * @return 是否已经登录
     */
    public boolean isLogin() {
        checkInit();
        return !TextUtils.isEmpty(CookieUtils.getString(mContext, "access_token", ""));
    }

    /**
     * 退出登录.
     */
    public void logout() {
        checkInit();
        // A new IamApiImpl is made on each call, and logout receives the stored application
        // context.
        new IamApiImpl().logout(mContext);
    }

    /**
     * 请求用户信息
     * @param context 请求上下文
     * @param listener http 请求成功监听器
     */
    public void requestUserInfo(Context context, IoTRequestListener<UserInfo> listener) {
        // Unlike the other public methods, this one skips checkInit and uses the caller's context
        // instead of the stored one.
        new IamApiImpl().fetchUserInfo(context, listener);
    }

    /** 检查初始化参数. */
    private void checkInit() {
        if (mContext == null) {
            throw new RuntimeException("Must call init method first !");
        }
    }

    /** 获取AndroidManifest中<meta-data>中配置的参数值. */
    private String getMetaValue(Context context, String metaKey) {
        // Returns null when either argument is null, when the package lookup fails, when the
        // application has no meta-data bundle, or when the key is absent.
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore
        }
        return apiKey;
    }
}
