/*
 * Holds one Context, set through setApplication, and opens shared preferences files from it in
 * private mode.
 */
package com.sn.nh.manager

import android.content.Context
import android.content.SharedPreferences
import com.sn.nh.utils.Constants

object SharePreferenceUtils {
    private var ctx: Context? = null
    /**
     * Must run before any getter; until a context is set, every getter throws
     * NullPointerException.
     */
    fun setApplication(context: Context) {
        ctx = context
    }
    /**获取APP主配置参数SharePreference
     */
    val sharePreference: SharedPreferences get() {

        return ctx?.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, 0) ?: throw NullPointerException()
    }
    /**获取APP配置参数SharePreference
     */
    fun getSharePreference(spName : String? = null): SharedPreferences {
        // A null spName falls back to the default file, the same file that sharePreference
        // returns.
        return ctx?.getSharedPreferences(spName ?: Constants.SHARED_PREFERENCE_NAME, 0) ?: throw NullPointerException()
    }

    /**获取MNid
     */
    val mNid: String? get() = if(sharePreference.contains(Constants.PREF_KEY_NID)) sharePreference.getString(Constants.PREF_KEY_NID,"") else null
}
