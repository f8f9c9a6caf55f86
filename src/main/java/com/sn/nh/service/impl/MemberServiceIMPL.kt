/*
 * Extension functions on NHService that wrap the WebApi calls for gateway members, device binding,
 * the user profile and avatars in RxJava Observables. Most of them first check their nullable
 * arguments or that mAccountManager exists, and otherwise emit an NHError built from a string
 * resource. Calls that change membership re-fetch the member list through mGetMember once they
 * succeed. The profile and member reads emit cached DB rows first and then the server reply, which
 * they write back to the DB. Downloaded or cached avatar bytes are broadcast through the shared
 * avatarLinstener subject, and mSubscribeAvatarDownListener relays that subject to callers.
 */
package com.sn.nh.service.impl

import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.db.DBMember
import com.sn.nh.db.DBProfile
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModel
import com.sn.nh.db.fetchModels
import com.sn.nh.db.removeFromDB
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.MemberReply
import com.sn.nh.gen.MemberReplyItem
import com.sn.nh.gen.UserAvatar
import com.sn.nh.gen.UserProfile
import com.sn.nh.gen.bindDevice
import com.sn.nh.gen.decodeRoleType
import com.sn.nh.gen.db.DBMemberDao
import com.sn.nh.gen.encodeRoleType
import com.sn.nh.gen.inviteUser
import com.sn.nh.gen.kickUser
import com.sn.nh.gen.memberGet
import com.sn.nh.gen.resetDevice
import com.sn.nh.gen.transferAdmin
import com.sn.nh.gen.unbindDevice
import com.sn.nh.gen.userAvatarGet
import com.sn.nh.gen.userAvatarSet
import com.sn.nh.gen.userProfileGet
import com.sn.nh.gen.userProfileSet
import com.sn.nh.manager.toMD5
import com.sn.nh.model.NHGateway
import com.sn.nh.model.WaitAdd
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.Constants
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError
import com.sn.nh.utils.emailValid
import com.sn.nh.utils.encodeToBase64
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToComplete
import com.sn.nh.utils.lineToNext
import com.sn.nh.utils.subscribeNone
import com.sn.nh.utils.toSn
import com.sn.nh.web.WebApi

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

private val LOG_TAG = IMPLMember::class.java.canonicalName

/**
 * Hot subject carrying (user id, avatar bytes) pairs, so a subscriber only sees avatars published
 * after it subscribes. mGetUserProfile, mGetMember and getUserAvatarAndSave publish to it.
 */
val avatarLinstener: PublishSubject<Pair<String, ByteArray?>> = PublishSubject.create()

fun NHService.mKickUser(sn: String?, uid: String?): Observable<Unit> = Observable.create { emitter ->
	if (sn == null || uid == null) {
		emitter.onError(NHError(getString(R.string.error_param_null)))
		return@create
	}
	// The refreshed member list is started with subscribeNone, so its emissions are not forwarded
	// to this emitter.
	WebApi.kickUser(sn, uid).lineToComplete(emitter) {
		this.mGetMember(sn).subscribeNone()
	}
}

fun NHService.mTransformAdmin(sn: String?, uid: String?): Observable<Unit> = Observable.create { emitter ->
	if (sn == null || uid == null) {
		emitter.onError(NHError(getString(R.string.error_param_null)))
		return@create
	}
	WebApi.transferAdmin(sn, uid).lineToComplete(emitter) {
		this.mGetMember(sn).subscribeNone()
	}
}

fun NHService.mInviteUser(sn: String?, uid: String?): Observable<Unit> = Observable.create { emitter ->
	if (sn == null || uid == null) {
		emitter.onError(NHError(getString(R.string.error_param_null)))
		return@create
	}
	WebApi.inviteUser(sn, uid).lineToComplete(emitter) {
		this.mGetMember(sn).subscribeNone()
	}
}

fun NHService.mBindDevice(mac: String?, nid: String?): Observable<String> = Observable.create { emitter ->
	if (mac == null) {
		emitter.onError(NHError(getString(R.string.error_param_null)))
		return@create
	}
	// The gateway id is taken from nid when one is given, and is otherwise derived from the MAC
	// with toSn.
	val sn = nid ?: mac.toSn()
	WebApi.bindDevice(mac).subscribe({
		emitter.onNext(sn)
	}, {
		Logger.w(LOG_TAG, "BindDevice Fail:" + it.message)
		var isContinue = false
		// The "already admin" and "already user" bind errors count as success. They emit sn and
		// complete, but they skip the gateway registration that the completion branch below
		// performs.
		if (it is NHError) {
			val e = it
			when(e.code) {
				DBConstants.ERROR_BIND_ADMIN_ALREADY_ADMIN, DBConstants.ERROR_BIND_ADMIN_ALREADY_USER -> {
					isContinue = true
				}
			}
		}
		if(isContinue) {
			emitter.onNext(sn)
			emitter.onComplete()
		}else {
			emitter.onError(it)
		}
	}, {
		if (sn != null) {
			val gateway = mAccountManager?.getGateway(sn)
			// A gateway that is not yet known is added locally with sn as both of its ids and
			// marked WaitAdd.AlreadyAdd. It is also queued in waitDownConfDev.
			if (gateway == null) {
				val new = NHGateway(sn, sn, waitAdd = WaitAdd.AlreadyAdd)
				mAccountManager?.addGateway(new)
				mAccountManager?.waitDownConfDev?.add(sn)
			}
		}
		// A failure in getDataForLogin is only printed, so the bind still reports success.
		try{ mAccountManager?.getDataForLogin()}catch(e: Exception){e.printStackTrace()}
		emitter.onNext(sn)
		emitter.onComplete()
	})
}

fun NHService.mUnbindDevice(sn: String?): Observable<Unit> = Observable.create { emitter ->
	if (sn == null) {
		emitter.onError(NHError(getString(R.string.error_param_null)))
		return@create
	}
	// drops the unbound gateway from the local cache and the DB
	val delFun = {
		val gateways = mAccountManager?.getGateways()
		val gateway = gateways?.find{ sn == it.did || sn == it.nid }
		if(gateway != null && gateways != null) {
			// The matched gateway is removed from the DB and from the list, and then the mutated
			// list is stored back. A match is made on either did or nid.
			gateway.removeFromDB()
			gateways.remove(gateway)
			mAccountManager?.setGateways(gateways)
		}
	}
	WebApi.unbindDevice(sn).subscribe({}, {
		Logger.w(LOG_TAG, "UnBindDevice Fail:" + it.message)
		// Any NHError except ERROR_BIND_ADMIN_EXIST is treated as unbound and deletes the gateway
		// locally. ERROR_BIND_ADMIN_EXIST and any non-NHError failure are passed on, and the
		// gateway is kept. Completion is signalled before delFun runs.
		if (it is NHError && it.code != DBConstants.ERROR_BIND_ADMIN_EXIST) {
			emitter.onComplete()
			delFun()
		}else {
			emitter.onError(it)
		}
	}, {
		emitter.onComplete()
		delFun()
	})
}

/**
 * setDisposable ties the subject subscription to this emitter, so disposing downstream also
 * unsubscribes from avatarLinstener.
 */
fun NHService.mSubscribeAvatarDownListener(): Observable<Pair<String, ByteArray?>> = Observable.create { emitter ->
	emitter.setDisposable(avatarLinstener.subscribe{ emitter.onNext(it) })
}

fun NHService.mSetUserAvatar(binval: ByteArray?): Observable<Unit> = Observable.create { emitter ->
	if (binval == null) {
		emitter.onError(NHError(getString(R.string.error_param_null)))
		return@create
	}
	val manager = mAccountManager
	if(manager != null) {
		// The avatar is uploaded under the account's own nid. Afterwards the profile is re-read so
		// that a hash change triggers a download and a broadcast.
		WebApi.userAvatarSet(manager.net.nid, Constants.avatarType, binval).lineToNext(emitter) {
			mGetUserProfile().subscribeNone()
		}
	}else {
		emitter.onError(NHError(getString(R.string.error_auto_login)))
	}
}

fun NHService.mSetUserProfile(name: String? = null, phone: String? = null, email: String? = null): Observable<Unit> = Observable.create { emitter ->
	val manager = mAccountManager
	if(manager != null) {
		// The email is validated only when one is supplied.
		if(email != null && !email.emailValid()) {
			emitter.onError(NHError(getString(R.string.email_valid)))
			return@create
		}
		WebApi.userProfileSet(manager.net.nid, name, phone, null, email).lineToComplete(emitter) {
			// The profile is written locally only after the server accepts it, and its avatar hash
			// is saved as null.
			UserProfile(manager.net.nid, name, phone, null, email).saveToDB()
		}
	}else {
		emitter.onError(NHError(getString(R.string.error_auto_login)))
	}
}

fun NHService.mGetUserProfile(): Observable<UserProfile> = Observable.create { emitter ->
	Logger.d(LOG_TAG, "Get User Info")
	val manager = mAccountManager
	if(manager != null) {
		(FetchAble.UserProfile.fetchModel() as DBProfile?)?.apply {
			emitter.onNext(UserProfile(this.nid, this.name, this.phone, this.avatarHash, this.email))
			if (this.avatar != null) {
				avatarLinstener.onNext(Pair(this.nid, this.avatar))
			}else {
				val member = FetchAble.DBMember.fetchModel(DBMemberDao.Properties.Uid.eq(this.nid)) as DBMember?
				if (this.nid != null && member?.avatar != null) {
					avatarLinstener.onNext(Pair(this.nid, member?.avatar))
				}
			}
			// This blocks the subscribing thread for one second after a cached emission, before
			// the network request is made.
			Thread.sleep(1000)
		}
		WebApi.userProfileGet(manager.net.nid).lineToNext(emitter) { next ->
			Logger.d(LOG_TAG, "Get User Info Success: $next")

			val nHash = next.avatarHash ?: ""
			var oHash: String? = null
			val profile = FetchAble.UserProfile.fetchModel() as DBProfile?
			if (profile != null) {
				oHash = profile.avatarHash
			}

			// The hashes are compared without regard to case. For example, "ABC" against a cached
			// "abc" counts as a match and nothing is downloaded. An empty server hash never
			// triggers a download.
			if (nHash.isNotEmpty() && !nHash.equals(oHash, true)) {
				Logger.d(LOG_TAG, "User Avatar Hash Not Match. Will Download...")
				this.getUserAvatarAndSave(manager.net.nid).subscribe({
					Logger.d(LOG_TAG, "User Avatar Download Success! Update DB-UserInfo")
					// The new profile is saved only after the avatar download succeeds. If the
					// download fails, the old hash stays in the DB, so the next call sees the
					// mismatch again and retries.
					next.saveToDB()
					it.saveToDB()
				},{
					Logger.d(LOG_TAG, "User Avatar Download Fail! Not Update DB-UserInfo")
				},{})
			} else {
				(FetchAble.DBMember.fetchModel(DBMemberDao.Properties.Uid.eq(next.nid)) as DBMember?)?.apply {
					// When the hash is unchanged, the stored avatar is re-broadcast. It comes from
					// the member row if one exists, otherwise from the cached profile.
					avatarLinstener.onNext(Pair(this.uid, this.avatar))
				} ?: profile?.apply { avatarLinstener.onNext(Pair(this.nid, this.avatar)) }
				next.saveToDB()
			}
		}
	}else {
		emitter.onError(NHError(getString(R.string.error_auto_login)))
	}
}

fun NHService.mGetUserAvatar(nid: String?): Observable<UserAvatar> = Observable.create { emitter ->
	if (nid == null) {
		emitter.onError(NHError(getString(R.string.error_param_null)))
		return@create
	}
	if(mAccountManager != null) {
		(FetchAble.DBMember.fetchModel(DBMemberDao.Properties.Uid.eq(nid)) as DBMember?)?.takeIf { it.avatar != null }?.apply {
			if(this.avatar != null) {
				// Cached bytes are served without a network call. Only a missing row or a missing
				// avatar falls through to the download after the elvis operator.
				emitter.onNext(UserAvatar(nid, Constants.avatarType, this.avatar))
				emitter.onComplete()
			}
		} ?: this.getUserAvatarAndSave(nid).subscribe ({ emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() })
	}else {
		emitter.onError(NHError(getString(R.string.error_auto_login)))
	}
}

internal fun NHService.mGetMember(nid: String?): Observable<MemberReply> = Observable.create { emitter ->
	if (nid == null) {
		emitter.onError(NHError(getString(R.string.error_param_null)))
		return@create
	}
	if(mAccountManager != null) {
		// The cached rows are emitted first as a MemberReply. The server reply follows as a second
		// emission.
		val cachedMembers = FetchAble.DBMember.fetchModels(DBMemberDao.Properties.Nid.eq(nid)) as ArrayList<DBMember>?
		cachedMembers?.map {
			val role = JsonUtil.decodeRoleType(it.role.toString())
			MemberReplyItem(it.uid, it.name, it.avatarHash, role)
		}?.toTypedArray()?.apply {
			this.sortBy { it.nid }
			// Array.sortBy is stable, so the second sort decides the order and ties keep their nid
			// order. For example, roles "b","a","a" with nids 3,2,1 end up as a/1, a/2, b/3.
			this.sortBy { it.role.toString() }
			emitter.onNext(MemberReply(this))
		}
		WebApi.memberGet(nid).subscribe({
			it.user?.sortBy { it.nid }
			it.user?.sortBy { it.role.toString() }
			emitter.onNext(it)
			it.user?.map {
				// Each server user becomes a DBMember keyed by the gateway nid and the user nid,
				// with no avatar yet. A role that cannot be encoded is stored as -1.
				DBMember(null, nid, it.nid, it.name, null, it.avatarHash, JsonUtil.encodeRoleType(it.role) ?: -1)
			}?.forEach {

				val rHash = it.avatarHash ?: ""
				var isExist = false

				// With no cache, a member that lacks a uid or a hash is saved directly. Any other
				// member has its avatar downloaded first and is saved afterwards by
				// getMemberAvatar.
				if(cachedMembers == null || cachedMembers.isNullOrEmpty()) {
					if(it.uid == null || it.avatarHash.isNullOrEmpty()) {
						it.saveToDB()
					}else {
						getMemberAvatar(it)
					}
				}else {
					cachedMembers.find { mu ->
						val cachedHash = mu.avatarHash ?: ""
						if (it.nid != null && it.uid != null && it.nid == mu.nid && it.uid == mu.uid) {
							isExist = true
							// A hash that differs from the cached one, ignoring case, causes a
							// re-download. With an equal hash, the cached bytes are reused and
							// broadcast.
							if (!rHash.equals(cachedHash, true)) {
								getMemberAvatar(it)
							} else {
								if (mu.uid != null && mu.avatar != null) {//Full data
									if (mu.avatar != null) {//Have Avatar
										it.avatar = mu.avatar
										avatarLinstener.onNext(Pair(mu.uid, mu.avatar))
									} else it.avatarHash = null //Not Have Avatar
								} else {//Empty Data
									// If the cached row has no bytes, the hash is cleared. The
									// next refresh then compares against "" and downloads the
									// avatar whenever the server reports a hash.
									if (mu.avatar == null) it.avatarHash = null
								}
								it.saveToDB()
							}
							// Returning true stops find at the first row that matches on both nid
							// and uid.
							true
						}else false
					}

					// Members not present in the cache are handled like the no-cache case.
					if(!isExist) {
						if(it.avatarHash.isNullOrEmpty()) {
							it.saveToDB()
						}else {
							getMemberAvatar(it)
						}
					}
				}
			}
		}, {
			emitter.onError(it)
		}, {
			emitter.onComplete()
		})
	}else {
		emitter.onError(NHError(getString(R.string.error_auto_login)))
	}
}

/**
 * On success, the stored hash is recomputed as the MD5 of the Base64 form of the downloaded bytes,
 * replacing the server's hash. The member is saved on completion. On error, the avatar and hash
 * are cleared and saved, so a later refresh retries.
 */
private fun NHService.getMemberAvatar(member: DBMember) {
	val uid = member.uid
	getUserAvatarAndSave(uid).subscribe({
		if (it.binval != null) {
			member.avatar = it.binval
			member.avatarHash = it.binval!!.encodeToBase64().toMD5()
		} else {
			member.avatar = null
			member.avatarHash = null
		}
	}, {
		member.avatar = null
		member.avatarHash = null
		member.saveToDB()
	}, {
		member.saveToDB()
	})
}

/**
 * Fetches an avatar and broadcasts any non-null bytes, but writes nothing to the DB itself. Saving
 * is left to its callers.
 */
private fun NHService.getUserAvatarAndSave(nid: String): Observable<UserAvatar> = Observable.create { emitter ->
	if (mAccountManager != null) {
		WebApi.userAvatarGet(nid).lineToNext(emitter) { next ->
			val binval = next.binval
			if (binval != null) avatarLinstener.onNext(Pair(nid, binval))
		}
	} else {
		emitter.onError(NHError(getString(R.string.error_auto_login)))
	}
}

internal fun NHService.mResetGWConfig(sn: String?): Observable<Unit> = Observable.create { emitter ->
	if (sn == null) {
		emitter.onError(NHError(getString(R.string.error_param_null)))
		return@create
	}
	WebApi.resetDevice(sn, "1").lineTo(emitter)
}
