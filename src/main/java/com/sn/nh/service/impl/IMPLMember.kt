package com.sn.nh.service.impl

import com.sn.nh.gen.MemberReply
import com.sn.nh.gen.UserAvatar
import com.sn.nh.gen.UserProfile
import com.sn.nh.service.NHService
import io.reactivex.Observable

/**
 * Every default method forwards to a top-level helper with mService. bindDevice and setUserProfile
 * have null defaults, so callers can leave out nid or any profile field.
 */
interface IMPLMember {

    /**
     * Bind device by user himself
     * [mac] the serial number of the device
     * [nid] the new id of the device
     */
    fun bindDevice(mac: String?, nid: String? = null): Observable<String> =
        mBindDevice(mService, mac, nid)

    /**
     * Unbind device by user himself
     * [sn] the serial number of the device
     */
    fun unbindDevice(sn: String?): Observable<Unit> =
        mUnbindDevice(mService, sn)

    /**
     * Re-config device when wiped by factory reset
     * [sn] the serial number of the device
     */
    fun resetGWConfig(sn: String?): Observable<Unit> =
        mResetGWConfig(mService, sn)

    /**
     * Get all bind gateways of special user
     * [nid] the id of the user
     */
    fun getMember(nid: String?): Observable<MemberReply> =
        mGetMember(mService, nid)

    /**
     * Transfer creator to special user
     * [sn] the serial number of the device
     * [uid] the user id of the special user
     */
    fun transformAdmin(sn: String?, uid: String?): Observable<Unit> =
        mTransformAdmin(mService, sn, uid)

    /**
     * Invite one user to special gateway
     * [sn] the serial number of the device
     * [uid] the user id of the special user
     */
    fun inviteUser(sn: String?, uid: String?): Observable<Unit> =
        mInviteUser(mService, sn, uid)

    /**
     * Remove one user from special geteway
     * [sn] the serial number of the device
     * [uid] the user id of the special user
     */
    fun kickUser(sn: String?, uid: String?): Observable<Unit> =
        mKickUser(mService, sn, uid)

    /**
     * Get user's avatar
     * [nid] the special user id
     */
    fun getUserAvatar(nid: String?): Observable<UserAvatar> =
        mGetUserAvatar(mService, nid)

    /**
     * Set user avatar
     */
    fun setUserAvatar(binval: ByteArray?): Observable<Unit> =
        mSetUserAvatar(mService, binval)

    /**
     * Get one user's profile info
     */
    fun getUserProfile(): Observable<UserProfile> =
        mGetUserProfile(mService)

    /**
     * Set one user's profile info
     * [name] the user nick name
     * [phone] the user phone number
     * [email] the user email
     */
    fun setUserProfile(name: String? = null, phone: String? = null, email: String? = null): Observable<Unit> =
        mSetUserProfile(mService, name, phone, email)

    /**
     * A listener to receive downloaded user avatars
     */
    fun subscribeAvatarListener(): Observable<Pair<String, ByteArray>> = mSubscribeAvatarDownListener(mService)

    /**
     * Passed to every helper call in this interface. Implementers must provide it before any
     * method is called.
     */
    val mService: NHService
}
