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
        mService.mBindDevice(mac, nid)

    /**
     * Unbind device by user himself
     * [sn] the serial number of the device
     */
    fun unbindDevice(sn: String?): Observable<Unit> =
        mService.mUnbindDevice(sn)

    /**
     * Re-config device when wiped by factory reset
     * [sn] the serial number of the device
     */
    fun resetGWConfig(sn: String?): Observable<Unit> =
        mService.mResetGWConfig(sn)

    /**
     * Get all bind gateways of special user
     * [nid] the id of the user
     */
    fun getMember(nid: String?): Observable<MemberReply> =
        mService.mGetMember(nid)

    /**
     * Transfer creator to special user
     * [sn] the serial number of the device
     * [uid] the user id of the special user
     */
    fun transformAdmin(sn: String?, uid: String?): Observable<Unit> =
        mService.mTransformAdmin(sn, uid)

    /**
     * Invite one user to special gateway
     * [sn] the serial number of the device
     * [uid] the user id of the special user
     */
    fun inviteUser(sn: String?, uid: String?): Observable<Unit> =
        mService.mInviteUser(sn, uid)

    /**
     * Remove one user from special geteway
     * [sn] the serial number of the device
     * [uid] the user id of the special user
     */
    fun kickUser(sn: String?, uid: String?): Observable<Unit> =
        mService.mKickUser(sn, uid)

    /**
     * Get user's avatar
     * [nid] the special user id
     */
    fun getUserAvatar(nid: String?): Observable<UserAvatar> =
        mService.mGetUserAvatar(nid)

    /**
     * Set user avatar
     */
    fun setUserAvatar(binval: ByteArray?): Observable<Unit> =
        mService.mSetUserAvatar(binval)

    /**
     * Get one user's profile info
     */
    fun getUserProfile(): Observable<UserProfile> =
        mService.mGetUserProfile()

    /**
     * Set one user's profile info
     * [name] the user nick name
     * [phone] the user phone number
     * [email] the user email
     */
    fun setUserProfile(name: String? = null, phone: String? = null, email: String? = null): Observable<Unit> =
        mService.mSetUserProfile(name, phone, email)

    /**
     * A listener to receive downloaded user avatars
     */
    fun subscribeAvatarListener(): Observable<Pair<String, ByteArray?>> = mService.mSubscribeAvatarDownListener()

    /**
     * Passed to every helper call in this interface. Implementers must provide it before any
     * method is called.
     */
    val mService: NHService
}
