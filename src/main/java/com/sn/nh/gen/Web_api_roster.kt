/*
 * Maps roster, member, user-profile and device-management models to and from JSON, and wires them
 * to POST endpoints on the shared WebApi instance. Decoders parse a string into a JSONObject, read
 * each key with the JsonUtil helpers, and return null instead of throwing when the input is
 * null-like, malformed or missing a required key. Encoders build a JSONObject that always holds
 * the required fields and holds optional ones only when they are non-null; a null model makes them
 * throw NullPointerException. Most endpoints pair a private function, which encodes a parameter
 * model as the request body, with a public one that builds that model from plain arguments.
 * Replies go through the matching decoder, or get no decoder when the call is typed Unit?.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.decodeBase64
import com.sn.nh.utils.encodeToBase64
import com.sn.nh.utils.isCustomNull
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONObject

/**
 * Turns a numeric gateway code held as a string into its GatewayType: "20113" parses to 20113 and
 * gives NA810C. A null input gives null. So does a code outside the table such as "13", and so
 * does text that toInt cannot parse such as "abc", whose NumberFormatException is caught. Callers
 * therefore cannot tell a missing value from a bad one.
 */
fun JsonUtil.Companion.decodeGatewayType(type: String?): GatewayType? {
try {
if (type == null) return null
val id = type.toInt()
return when(id) {
12 -> GatewayType.NR500
20 -> GatewayType.SNS141
21 -> GatewayType.SN8001
22 -> GatewayType.SNSL830
23 -> GatewayType.SN8002
24 -> GatewayType.SNSL881
20101 -> GatewayType.NA800A
20102 -> GatewayType.NA800B
20103 -> GatewayType.NA800C
20104 -> GatewayType.NA800D
20105 -> GatewayType.NA800Z
20111 -> GatewayType.NA810A
20112 -> GatewayType.NA810B
20113 -> GatewayType.NA810C
20114 -> GatewayType.NA810D
20115 -> GatewayType.NA810Z
else -> {
null
}
}
} catch(e: Exception){
return null
}

}

/**
 * Inverse of decodeGatewayType, so the numbers here must match that table one for one. Otherwise a
 * value written by an encoder decodes to a different type or to null. The when has no else branch,
 * so it must name every GatewayType constant. A null model skips the let and reaches the final
 * return null.
 */
fun JsonUtil.Companion.encodeGatewayType(model: GatewayType?): Int? {
model?.let { nonNullModel ->
return when(nonNullModel) {
GatewayType.NR500 -> 12
GatewayType.SNS141 -> 20
GatewayType.SN8001 -> 21
GatewayType.SNSL830 -> 22
GatewayType.SN8002 -> 23
GatewayType.SNSL881 -> 24
GatewayType.NA800A -> 20101
GatewayType.NA800B -> 20102
GatewayType.NA800C -> 20103
GatewayType.NA800D -> 20104
GatewayType.NA800Z -> 20105
GatewayType.NA810A -> 20111
GatewayType.NA810B -> 20112
GatewayType.NA810C -> 20113
GatewayType.NA810D -> 20114
GatewayType.NA810Z -> 20115

}
}
return null;
}

/**
 * Same scheme as decodeGatewayType, applied to roles: "1" gives admin and "2" gives user. A null
 * input, any other number or non-numeric text all give null.
 */
fun JsonUtil.Companion.decodeRoleType(type: String?): RoleType? {
try {
if (type == null) return null
val id = type.toInt()
return when(id) {
1 -> RoleType.admin
2 -> RoleType.user
else -> {
null
}
}
} catch(e: Exception){
return null
}

}

/**
 * Inverse of decodeRoleType: encodeRoleType(RoleType.user) is 2, and decoding "2" gives user back.
 * A null input returns null.
 */
fun JsonUtil.Companion.encodeRoleType(model: RoleType?): Int? {
model?.let { nonNullModel ->
return when(nonNullModel) {
RoleType.admin -> 1
RoleType.user -> 2

}
}
return null;
}

/**
 * Decodes the "roster" array one element at a time through decodeRosterReplyItem. Any exception
 * raised while parsing, including one from invalid JSON, is swallowed by the empty catch, and the
 * whole reply becomes null.
 */
fun JsonUtil.Companion.decodeRosterReply(jsonStr: String?): RosterReply? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return RosterReply(
decodeArray<RosterReplyItem>(obj, "roster") { subStr ->
return@decodeArray decodeRosterReplyItem(subStr)
}
)
} catch(e: Exception){
}
return null
}

/**
 * Unlike the decoders, this does not accept a null model: the elvis branch throws
 * NullPointerException. A null roster list leaves the "roster" key out rather than writing an
 * empty array. The declared return type is Any, but the value returned is the JSONObject.
 */
fun JsonUtil.Companion.encodeRosterReply(model: RosterReply?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
nonNullModel.roster?.let {
obj.put("roster", encodeArray(
it,
{ subModel ->
return@encodeArray encodeRosterReplyItem(subModel)
}
))
}
return obj
} ?: throw NullPointerException("RosterReply is null")
}

/**
 * did and df are required. If either is absent, decodeString's null becomes a
 * NullPointerException, which the catch swallows, so the whole item decodes to null rather than to
 * a partial object. dt, role and conf are read as raw strings with getString, which turns a
 * numeric 20101 into "20101" for decodeGatewayType. An absent or JSON-null key is passed on as
 * null instead, because getString would throw there and fail the whole item.
 */
fun JsonUtil.Companion.decodeRosterReplyItem(jsonStr: String?): RosterReplyItem? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return RosterReplyItem(
decodeString(obj, "nid"),
decodeString(obj, "did") ?: throw NullPointerException("Decode failed: RosterReplyItem.did, tag: \"did\""),
decodeString(obj, "name"),
decodeString(obj, "avatar"),
decodeString(obj, "df") ?: throw NullPointerException("Decode failed: RosterReplyItem.df, tag: \"df\""),
decodeGatewayType(if (!obj.has("dt") || obj.isNull("dt")) null else obj.getString("dt")),
decodeRoleType(if (!obj.has("role") || obj.isNull("role")) null else obj.getString("role")),
decodeString(obj, "key"),
decodeBoolEnum(if (!obj.has("conf") || obj.isNull("conf")) null else obj.getString("conf"))
)
} catch(e: Exception){
}
return null
}

/**
 * did and df are written unconditionally because decodeRosterReplyItem rejects items without them;
 * every other key is left out when null. name and avatar are taken from their value property, so
 * each key is also omitted when the field is set but its value is null.
 */
fun JsonUtil.Companion.encodeRosterReplyItem(model: RosterReplyItem?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
nonNullModel.nid?.let { obj.put("nid", it) }
obj.put("did", nonNullModel.did)
nonNullModel.name?.value?.let { obj.put("name", it) }
nonNullModel.avatar?.value?.let { obj.put("avatar", it) }
obj.put("df", nonNullModel.df)
// dt and role go out as numbers, for example NA800A as 20101, which decodeRosterReplyItem reads
// back through getString and decodeGatewayType.
nonNullModel.dt?.let { obj.put("dt", encodeGatewayType(it)) }
nonNullModel.role?.let { obj.put("role", encodeRoleType(it)) }
nonNullModel.key?.let { obj.put("key", it) }
// conf is written with encodeBoolEnum, the counterpart of the decodeBoolEnum call that reads it.
nonNullModel.conf?.let { obj.put("conf", encodeBoolEnum(it)) }
return obj
} ?: throw NullPointerException("RosterReplyItem is null")
}

/**
 * Same pattern as decodeRosterReply, applied to the "user" array; any parse failure makes the
 * whole reply null.
 */
fun JsonUtil.Companion.decodeMemberReply(jsonStr: String?): MemberReply? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return MemberReply(
decodeArray<MemberReplyItem>(obj, "user") { subStr ->
return@decodeArray decodeMemberReplyItem(subStr)
}
)
} catch(e: Exception){
}
return null
}

/**
 * A null user list leaves the "user" key out; a null model throws.
 */
fun JsonUtil.Companion.encodeMemberReply(model: MemberReply?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
nonNullModel.user?.let {
obj.put("user", encodeArray(
it,
{ subModel ->
return@encodeArray encodeMemberReplyItem(subModel)
}
))
}
return obj
} ?: throw NullPointerException("MemberReply is null")
}

/**
 * Every field here is optional, so only malformed JSON or an exception from the helpers makes the
 * item null. A role code other than 1 or 2 just leaves role null.
 */
fun JsonUtil.Companion.decodeMemberReplyItem(jsonStr: String?): MemberReplyItem? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return MemberReplyItem(
decodeString(obj, "nid"),
decodeString(obj, "name"),
decodeString(obj, "avatar"),
decodeRoleType(if (!obj.has("role") || obj.isNull("role")) null else obj.getString("role"))
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeMemberReplyItem(model: MemberReplyItem?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
nonNullModel.nid?.let { obj.put("nid", it) }
nonNullModel.name?.let { obj.put("name", it) }
// The model's avatarHash is sent under the "avatar" key, the same key decodeMemberReplyItem reads
// into the third constructor argument.
nonNullModel.avatarHash?.let { obj.put("avatar", it) }
nonNullModel.role?.let { obj.put("role", encodeRoleType(it)) }
return obj
} ?: throw NullPointerException("MemberReplyItem is null")
}

/**
 * Every key except hash is required, and a missing one throws a NullPointerException that the
 * catch turns into a null result. width and height are read with decodeInt, and the rest are read
 * as strings.
 */
fun JsonUtil.Companion.decodeAppModelInfo(jsonStr: String?): AppModelInfo? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return AppModelInfo(
decodeString(obj, "dnid") ?: throw NullPointerException("Decode failed: AppModelInfo.dnid, tag: \"dnid\""),
decodeString(obj, "hash"),
decodeInt(obj, "width") ?: throw NullPointerException("Decode failed: AppModelInfo.width, tag: \"width\""),
decodeInt(obj, "height") ?: throw NullPointerException("Decode failed: AppModelInfo.height, tag: \"height\""),
decodeString(obj, "clientModel") ?: throw NullPointerException("Decode failed: AppModelInfo.clientModel, tag: \"clientModel\""),
decodeString(obj, "screenSize") ?: throw NullPointerException("Decode failed: AppModelInfo.screenSize, tag: \"screenSize\""),
decodeString(obj, "clientType") ?: throw NullPointerException("Decode failed: AppModelInfo.clientType, tag: \"clientType\"")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeAppModelInfo(model: AppModelInfo?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
obj.put("dnid", nonNullModel.dnid)
// configHash goes out under the "hash" key. It is the only optional field and is left out when
// null.
nonNullModel.configHash?.let { obj.put("hash", it) }
obj.put("width", nonNullModel.width)
obj.put("height", nonNullModel.height)
obj.put("clientModel", nonNullModel.clientModel)
obj.put("screenSize", nonNullModel.screenSize)
obj.put("clientType", nonNullModel.clientType)
return obj
} ?: throw NullPointerException("AppModelInfo is null")
}

/**
 * nid is required, so a body without it decodes to null.
 */
fun JsonUtil.Companion.decodeNidParam(jsonStr: String?): NidParam? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return NidParam(
decodeString(obj, "nid") ?: throw NullPointerException("Decode failed: NidParam.nid, tag: \"nid\"")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeNidParam(model: NidParam?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
obj.put("nid", nonNullModel.nid)
return obj
} ?: throw NullPointerException("NidParam is null")
}

/**
 * binval arrives as a Base64 string and is turned back into raw bytes with decodeBase64, so the
 * model holds bytes, not text.
 */
fun JsonUtil.Companion.decodeUserAvatar(jsonStr: String?): UserAvatar? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return UserAvatar(
decodeString(obj, "nid"),
decodeString(obj, "type"),
decodeString(obj, "binval")?.decodeBase64()
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeUserAvatar(model: UserAvatar?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
nonNullModel.nid?.let { obj.put("nid", it) }
nonNullModel.type?.let { obj.put("type", it) }
// The bytes are Base64-encoded so they fit in a JSON string, mirroring decodeUserAvatar.
nonNullModel.binval?.let { obj.put("binval", it.encodeToBase64()) }
return obj
} ?: throw NullPointerException("UserAvatar is null")
}

/**
 * All five keys are optional strings. The "avatar" key fills the fourth constructor slot, which
 * the encoder reads as avatarHash.
 */
fun JsonUtil.Companion.decodeUserProfile(jsonStr: String?): UserProfile? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return UserProfile(
decodeString(obj, "nid"),
decodeString(obj, "name"),
decodeString(obj, "phone"),
decodeString(obj, "avatar"),
decodeString(obj, "email")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeUserProfile(model: UserProfile?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
nonNullModel.nid?.let { obj.put("nid", it) }
nonNullModel.name?.let { obj.put("name", it) }
nonNullModel.phone?.let { obj.put("phone", it) }
// avatarHash is written as "avatar", the key decodeUserProfile reads.
nonNullModel.avatarHash?.let { obj.put("avatar", it) }
nonNullModel.email?.let { obj.put("email", it) }
return obj
} ?: throw NullPointerException("UserProfile is null")
}

/**
 * Both keys are optional, so an empty object {} decodes to a UserPassword with two null fields
 * rather than to null.
 */
fun JsonUtil.Companion.decodeUserPassword(jsonStr: String?): UserPassword? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return UserPassword(
decodeString(obj, "oldPassword"),
decodeString(obj, "newPassword")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeUserPassword(model: UserPassword?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
// A null password field leaves its key out instead of sending JSON null.
nonNullModel.oldPassword?.let { obj.put("oldPassword", it) }
nonNullModel.newPassword?.let { obj.put("newPassword", it) }
return obj
} ?: throw NullPointerException("UserPassword is null")
}

/**
 * All nine keys are optional. "lang" fills the field that encodeInformInfo reads as language.
 */
fun JsonUtil.Companion.decodeInformInfo(jsonStr: String?): InformInfo? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return InformInfo(
decodeString(obj, "name"),
decodeString(obj, "tk"),
decodeString(obj, "vtk"),
decodeString(obj, "lang"),
decodeString(obj, "dv"),
decodeString(obj, "mo"),
decodeString(obj, "sn"),
decodeString(obj, "os"),
decodeString(obj, "mac")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeInformInfo(model: InformInfo?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
nonNullModel.name?.let { obj.put("name", it) }
nonNullModel.tk?.let { obj.put("tk", it) }
nonNullModel.vtk?.let { obj.put("vtk", it) }
// The language field is sent under the shorter key "lang"; renaming either side breaks the round
// trip with decodeInformInfo.
nonNullModel.language?.let { obj.put("lang", it) }
nonNullModel.dv?.let { obj.put("dv", it) }
nonNullModel.mo?.let { obj.put("mo", it) }
nonNullModel.sn?.let { obj.put("sn", it) }
nonNullModel.os?.let { obj.put("os", it) }
nonNullModel.mac?.let { obj.put("mac", it) }
return obj
} ?: throw NullPointerException("InformInfo is null")
}

/**
 * sn is required, so a body without it decodes to null.
 */
fun JsonUtil.Companion.decodeBindDeviceP(jsonStr: String?): BindDeviceP? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return BindDeviceP(
decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: BindDeviceP.sn, tag: \"sn\"")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeBindDeviceP(model: BindDeviceP?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
obj.put("sn", nonNullModel.sn)
return obj
} ?: throw NullPointerException("BindDeviceP is null")
}

/**
 * Same rule as decodeBindDeviceP: a missing sn yields null.
 */
fun JsonUtil.Companion.decodeUnbindDeviceP(jsonStr: String?): UnbindDeviceP? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return UnbindDeviceP(
decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: UnbindDeviceP.sn, tag: \"sn\"")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeUnbindDeviceP(model: UnbindDeviceP?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
obj.put("sn", nonNullModel.sn)
return obj
} ?: throw NullPointerException("UnbindDeviceP is null")
}

/**
 * sn and unid are both required, and a missing one makes the result null. decodeTransferAdminP and
 * decodeKickUserP below follow the same rule.
 */
fun JsonUtil.Companion.decodeInviteUserP(jsonStr: String?): InviteUserP? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return InviteUserP(
decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: InviteUserP.sn, tag: \"sn\""),
decodeString(obj, "unid") ?: throw NullPointerException("Decode failed: InviteUserP.unid, tag: \"unid\"")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeInviteUserP(model: InviteUserP?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
obj.put("sn", nonNullModel.sn)
obj.put("unid", nonNullModel.unid)
return obj
} ?: throw NullPointerException("InviteUserP is null")
}

fun JsonUtil.Companion.decodeTransferAdminP(jsonStr: String?): TransferAdminP? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return TransferAdminP(
decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: TransferAdminP.sn, tag: \"sn\""),
decodeString(obj, "unid") ?: throw NullPointerException("Decode failed: TransferAdminP.unid, tag: \"unid\"")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeTransferAdminP(model: TransferAdminP?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
obj.put("sn", nonNullModel.sn)
obj.put("unid", nonNullModel.unid)
return obj
} ?: throw NullPointerException("TransferAdminP is null")
}

fun JsonUtil.Companion.decodeKickUserP(jsonStr: String?): KickUserP? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return KickUserP(
decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: KickUserP.sn, tag: \"sn\""),
decodeString(obj, "unid") ?: throw NullPointerException("Decode failed: KickUserP.unid, tag: \"unid\"")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeKickUserP(model: KickUserP?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
obj.put("sn", nonNullModel.sn)
obj.put("unid", nonNullModel.unid)
return obj
} ?: throw NullPointerException("KickUserP is null")
}

/**
 * did and name are both required here, unlike the optional name in decodeRosterReplyItem.
 */
fun JsonUtil.Companion.decodeChangeDeviceNameP(jsonStr: String?): ChangeDeviceNameP? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return ChangeDeviceNameP(
decodeString(obj, "did") ?: throw NullPointerException("Decode failed: ChangeDeviceNameP.did, tag: \"did\""),
decodeString(obj, "name") ?: throw NullPointerException("Decode failed: ChangeDeviceNameP.name, tag: \"name\"")
)
} catch(e: Exception){
}
return null
}

fun JsonUtil.Companion.encodeChangeDeviceNameP(model: ChangeDeviceNameP?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
obj.put("did", nonNullModel.did)
obj.put("name", nonNullModel.name)
return obj
} ?: throw NullPointerException("ChangeDeviceNameP is null")
}

/**
 * Both keys are optional, so {} decodes to a ResetDeviceP with null sn and reset.
 */
fun JsonUtil.Companion.decodeResetDeviceP(jsonStr: String?): ResetDeviceP? {
try {
if (isCustomNull(jsonStr)) return null
val obj = JSONObject(jsonStr)
return ResetDeviceP(
decodeString(obj, "sn"),
decodeString(obj, "reset")
)
} catch(e: Exception){
}
return null
}

/**
 * With both fields null, this returns an empty object, and resetDevice sends the body {}.
 */
fun JsonUtil.Companion.encodeResetDeviceP(model: ResetDeviceP?): Any {
model?.let { nonNullModel ->
val obj = JSONObject()
nonNullModel.sn?.let { obj.put("sn", it) }
nonNullModel.reset?.let { obj.put("reset", it) }
return obj
} ?: throw NullPointerException("ResetDeviceP is null")
}

/**
 * The only call here that sends no request body. The reply string goes through decodeRosterReply,
 * so request receives null from that decoder when the reply cannot be parsed.
 */
fun WebApi.Companion.rosterGet(

): Observable<RosterReply> {
return WebApi.getInstance().request<RosterReply>(
WebApiMethod.POST,
"/api/member/roster"
) { subStr ->
return@request JsonUtil.decodeRosterReply(subStr)
}

}

/**
 * Encodes the NidParam into a JSON body string with toString and decodes the reply with
 * decodeMemberReply.
 */
private fun WebApi.Companion._memberGet(
parameter: NidParam
): Observable<MemberReply> {
return WebApi.getInstance().request<MemberReply>(
WebApiMethod.POST,
"/api/member/user",
JsonUtil.encodeNidParam(parameter).toString()
) { subStr ->
return@request JsonUtil.decodeMemberReply(subStr)
}

}
/**
 * Public entry point: it wraps nid in a NidParam, so callers never build the parameter model
 * themselves.
 */
fun WebApi.Companion.memberGet(
nid: String

): Observable<MemberReply> {
return WebApi.Companion._memberGet(
NidParam(
nid 
)
)
}

/**
 * Uses the same NidParam body format as _memberGet and _userProfileGet; only the path and the
 * reply decoder differ.
 */
private fun WebApi.Companion._userAvatarGet(
parameter: NidParam
): Observable<UserAvatar> {
return WebApi.getInstance().request<UserAvatar>(
WebApiMethod.POST,
"/api/user/getAvatar",
JsonUtil.encodeNidParam(parameter).toString()
) { subStr ->
return@request JsonUtil.decodeUserAvatar(subStr)
}

}
fun WebApi.Companion.userAvatarGet(
nid: String

): Observable<UserAvatar> {
return WebApi.Companion._userAvatarGet(
NidParam(
nid 
)
)
}

/**
 * No decoder is passed, so the reply is typed Unit? and carries no decoded body.
 */
private fun WebApi.Companion._userAvatarSet(
parameter: UserAvatar
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/user/setAvatar",
JsonUtil.encodeUserAvatar(parameter).toString()
)

}
/**
 * Every argument defaults to null, and null ones are left out of the body, so userAvatarSet() with
 * no arguments sends {}.
 */
fun WebApi.Companion.userAvatarSet(
nid: String?=null,
type: String?=null,
binval: ByteArray?=null

): Observable<Unit?> {
return WebApi.Companion._userAvatarSet(
UserAvatar(
nid,
type,
binval 
)
)
}

private fun WebApi.Companion._userProfileGet(
parameter: NidParam
): Observable<UserProfile> {
return WebApi.getInstance().request<UserProfile>(
WebApiMethod.POST,
"/api/user/getProfile",
JsonUtil.encodeNidParam(parameter).toString()
) { subStr ->
return@request JsonUtil.decodeUserProfile(subStr)
}

}
/**
 * Same wrapper shape as memberGet: nid becomes the single field of a NidParam.
 */
fun WebApi.Companion.userProfileGet(
nid: String

): Observable<UserProfile> {
return WebApi.Companion._userProfileGet(
NidParam(
nid 
)
)
}

private fun WebApi.Companion._userProfileSet(
parameter: UserProfile
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/user/setProfile",
JsonUtil.encodeUserProfile(parameter).toString()
)

}
/**
 * Only the arguments that are given get sent: userProfileSet(name = "x") posts {"name":"x"},
 * because encodeUserProfile drops null fields.
 */
fun WebApi.Companion.userProfileSet(
nid: String?=null,
name: String?=null,
phone: String?=null,
avatarHash: String?=null,
email: String?=null

): Observable<Unit?> {
return WebApi.Companion._userProfileSet(
UserProfile(
nid,
name,
phone,
avatarHash,
email 
)
)
}

private fun WebApi.Companion._userPasswordSet(
parameter: UserPassword
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/user/setPassword",
JsonUtil.encodeUserPassword(parameter).toString()
)

}
/**
 * Both passwords are optional here; a null one is omitted from the body rather than sent as JSON
 * null.
 */
fun WebApi.Companion.userPasswordSet(
oldPassword: String?=null,
newPassword: String?=null

): Observable<Unit?> {
return WebApi.Companion._userPasswordSet(
UserPassword(
oldPassword,
newPassword 
)
)
}

private fun WebApi.Companion._reportInform(
parameter: InformInfo
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/user/inform",
JsonUtil.encodeInformInfo(parameter).toString()
)

}
/**
 * The arguments map one to one, in order, onto the InformInfo constructor, and language goes out
 * under the "lang" key.
 */
fun WebApi.Companion.reportInform(
name: String?=null,
tk: String?=null,
vtk: String?=null,
language: String?=null,
dv: String?=null,
mo: String?=null,
sn: String?=null,
os: String?=null,
mac: String?=null

): Observable<Unit?> {
return WebApi.Companion._reportInform(
InformInfo(
name,
tk,
vtk,
language,
dv,
mo,
sn,
os,
mac 
)
)
}

private fun WebApi.Companion._bindDevice(
parameter: BindDeviceP
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/member/bindDevice",
JsonUtil.encodeBindDeviceP(parameter).toString()
)

}
/**
 * sn is non-null here, matching the field that encodeBindDeviceP writes unconditionally.
 */
fun WebApi.Companion.bindDevice(
sn: String

): Observable<Unit?> {
return WebApi.Companion._bindDevice(
BindDeviceP(
sn 
)
)
}

private fun WebApi.Companion._unbindDevice(
parameter: UnbindDeviceP
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/member/unbindDevice",
JsonUtil.encodeUnbindDeviceP(parameter).toString()
)

}
/**
 * Same body shape as bindDevice; only the path differs.
 */
fun WebApi.Companion.unbindDevice(
sn: String

): Observable<Unit?> {
return WebApi.Companion._unbindDevice(
UnbindDeviceP(
sn 
)
)
}

private fun WebApi.Companion._inviteUser(
parameter: InviteUserP
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/member/inviteUser",
JsonUtil.encodeInviteUserP(parameter).toString()
)

}
/**
 * sn and unid are passed to InviteUserP by position, and both are Strings, so swapped arguments
 * would be sent under each other's keys.
 */
fun WebApi.Companion.inviteUser(
sn: String,
unid: String

): Observable<Unit?> {
return WebApi.Companion._inviteUser(
InviteUserP(
sn,
unid 
)
)
}

private fun WebApi.Companion._transferAdmin(
parameter: TransferAdminP
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/member/transferAdmin",
JsonUtil.encodeTransferAdminP(parameter).toString()
)

}
/**
 * Same body shape as inviteUser, sent to the transferAdmin path.
 */
fun WebApi.Companion.transferAdmin(
sn: String,
unid: String

): Observable<Unit?> {
return WebApi.Companion._transferAdmin(
TransferAdminP(
sn,
unid 
)
)
}

private fun WebApi.Companion._kickUser(
parameter: KickUserP
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/member/kickUser",
JsonUtil.encodeKickUserP(parameter).toString()
)

}
/**
 * Same body shape as inviteUser, sent to the kickUser path.
 */
fun WebApi.Companion.kickUser(
sn: String,
unid: String

): Observable<Unit?> {
return WebApi.Companion._kickUser(
KickUserP(
sn,
unid 
)
)
}

private fun WebApi.Companion._changeDeviceName(
parameter: ChangeDeviceNameP
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/member/deviceName",
JsonUtil.encodeChangeDeviceNameP(parameter).toString()
)

}
/**
 * did and name are non-null arguments, matching the two fields encodeChangeDeviceNameP always
 * writes.
 */
fun WebApi.Companion.changeDeviceName(
did: String,
name: String

): Observable<Unit?> {
return WebApi.Companion._changeDeviceName(
ChangeDeviceNameP(
did,
name 
)
)
}

private fun WebApi.Companion._resetDevice(
parameter: ResetDeviceP
): Observable<Unit?> {
return WebApi.getInstance().request(
WebApiMethod.POST,
"/api/member/resetDevice",
JsonUtil.encodeResetDeviceP(parameter).toString()
)

}
/**
 * Both arguments are optional, so calling resetDevice() posts {}.
 */
fun WebApi.Companion.resetDevice(
sn: String?=null,
reset: String?=null

): Observable<Unit?> {
return WebApi.Companion._resetDevice(
ResetDeviceP(
sn,
reset 
)
)
}
