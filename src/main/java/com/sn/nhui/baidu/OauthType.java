package com.sn.nhui.baidu;

/**
 * How a configured speaker is authorized for the user's Baidu account; DevicePairWrapper picks
 * the pairing flow from it.
 */
public enum OauthType {
    /** The speaker shows a user code that the user confirms on a Baidu page (DeviceCodePair). */
    DEVICE_CODE,
    /** Browser OAuth for the speaker's client id (OauthCodePairV2 / V3). */
    AUTHORIZATION_CODE,
    /** The app's own sign-in is handed to the speaker without a browser step (PrivilegePairV2 / V3). */
    PRIVILEGE_OAUTH
}
