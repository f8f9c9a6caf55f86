/*
 * Static shortcuts that fetch the application singleton, cast to NHApplication, and the service
 * that singleton holds.
 */
package com.sn.nhui.utils;

import com.sn.nh.service.NHService;
import com.sn.nhui.base.NHApplication;

public class Go {
    public static NHApplication getApplication(){
        return (NHApplication) NHApplication.getInstance();
    }

    public static NHService getService(){
        return NHApplication.getInstance().getService();
    }
}
