/*
 * Two-value tag for the app's form factor; Constants.appType defaults to Phone.
 */
package com.sn.nh.utils

enum class AppType {
    Phone,
    Pad
}
