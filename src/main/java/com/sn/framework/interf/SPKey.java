/*
 * SharedPreferences keys as enum constants, each mapping to a stored string, plus a file-name
 * constant. UITheme stores its theme index under the theme key.
 */
package com.sn.framework.interf;

public enum SPKey {

    //SharePreference的键
    theme("theme"),
    userName("userName"),
    password("password"),
    versionName("version_name"),
    versionCode("version_code"),
    isFirsLogin("is_first_login"),
    isFirsRun("is_first_run"),
    lastAccount("last_account"),
    loginState("login_state");


    public static final String SP_FILE_NAME = "sp_app";

    private String key;

    SPKey(String key){
        this.key = key;
    }

    public String getKey(){
        return this.key;
    }


}
