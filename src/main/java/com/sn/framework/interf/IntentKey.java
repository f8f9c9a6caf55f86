/*
 * Names the extra keys used to pass data through an Intent. Each constant wraps its own key
 * string, and RxFragmentLoader reads className and bundle this way.
 */
package com.sn.framework.interf;

public enum IntentKey {
    className("intent_className"),
    bundle("intent_bundle"),
    position("intent_position"),
    serializable("intent_serializable"),
    flag("intent_flag"),
    deviceId("intent_deviceId"),
    /*id标识*/
    id("intent_id"),
    name("intent_name"),
    type("intent_type"),
    index("intent_index"),
    floorId("intent_floorId"),
    qrPath("intent_qrPath"),
    path("intent_path"),
    time("intent_time"),
    mode("intent_mode"),
    areaId("intent_areaId"),
    /*标题*/
    title("intent_title"),
    /*数据*/
    data("intent_data"),
    data2("intent_data2"),
    value("intent_value"),
    message("intent_message"),
    /*url*/
    url("intent_url"),
    uri("intent_uri"),
    version("intent_version"),

    auto("intent_auto"),
    ssid("intent_ssid"),



    desc("intent_desc"),
    notify("intent_notify"),




    list("intent_list"),


    username("intent_username"),
    ip("intent_ip"),
    password("intent_password"),
    state("intent_state"),


    parcelable("intent_Parcelable");

    private String key;

    IntentKey(String key) {
        this.key = key;
    }

    /**
     * Returns the stored string; for example, className gives "intent_className". This string, not
     * the constant name, is what goes into the Intent.
     */
    public String getKey() {
        return key;
    }
}
