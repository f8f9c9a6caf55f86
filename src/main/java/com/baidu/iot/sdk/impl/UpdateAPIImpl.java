/*
 * Keeps the application context of whatever context it is given and adds no members to UpdateAPI.
 */
package com.baidu.iot.sdk.impl;

import android.content.Context;

import com.baidu.iot.sdk.UpdateAPI;

/**
 * Update API implement
 */
public class UpdateAPIImpl implements UpdateAPI {
    private Context appContext;

    public UpdateAPIImpl(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
