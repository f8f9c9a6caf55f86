/*
 * Stores and loads the app's models in a per-user greenDAO database, and adapts between the
 * generated entity classes and the app's model types. Read and write sessions are opened lazily
 * and cached, using the nid saved in shared preferences and the context from setDBContext. Both
 * are dropped when access is disabled. fetchModels and fetchModel map a FetchAble kind to a query.
 * saveToDB updates an existing row when one matches a per-type key and inserts otherwise.
 * removeFromDB deletes by the same keys. The message helpers at the end read, mark and delete
 * message rows, grouped by sender.
 */
package com.sn.nh.db

import android.content.Context
import com.sn.nh.Logger
import com.sn.nh.gen.IrCode
import com.sn.nh.gen.IrCodeData
import com.sn.nh.gen.UserAvatar
import com.sn.nh.gen.UserProfile
import com.sn.nh.gen.db.DBDownloadCacheDao
import com.sn.nh.gen.db.DBEngineerDao
import com.sn.nh.gen.db.DBFavoriteDao
import com.sn.nh.gen.db.DBGatewayDao
import com.sn.nh.gen.db.DBHostDao
import com.sn.nh.gen.db.DBMemberDao
import com.sn.nh.gen.db.DBMessageDao
import com.sn.nh.gen.db.DBProfileDao
import com.sn.nh.gen.db.DBReportWaitDao
import com.sn.nh.gen.db.DBSortDao
import com.sn.nh.gen.db.DBStatusDao
import com.sn.nh.gen.db.DBUserSettingDao
import com.sn.nh.gen.db.DaoMaster
import com.sn.nh.gen.db.DaoSession
import com.sn.nh.gen.decodeGatewayType
import com.sn.nh.gen.decodeNHAppConfigType
import com.sn.nh.gen.decodeReportIRCodeResultP
import com.sn.nh.gen.decodeRoleType
import com.sn.nh.gen.encodeGatewayType
import com.sn.nh.gen.encodeNHAppConfigType
import com.sn.nh.gen.encodeReportIRCodeResultP
import com.sn.nh.gen.encodeRoleType
import com.sn.nh.manager.NHUserSetting
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.manager.toMD5
import com.sn.nh.model.NHAppConfigInfo
import com.sn.nh.model.NHEventMessage
import com.sn.nh.model.NHGateway
import com.sn.nh.model.ObjSortModel
import com.sn.nh.model.WaitAdd
import com.sn.nh.model.decodeNHAppConfigInfo
import com.sn.nh.model.encodeNHAppConfigInfo
import com.sn.nh.utils.Constants
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.JsonUtil
import org.greenrobot.greendao.identityscope.IdentityScopeType
import org.greenrobot.greendao.query.Query
import org.greenrobot.greendao.query.WhereCondition
import org.json.JSONArray
import java.nio.charset.Charset

/**---------------------- DB Management ---------------------**/
private var dbContext: Context? = null
private var nid: String? = null

private val LOG_TAG = "DB-Detail"

/**
 * Must be called before any session can open: both session getters return null while no context is
 * stored.
 */
fun setDBContext(ctx: Context) {
    dbContext = ctx
}

/**
 * Cached sessions, created on first use. They use IdentityScopeType.None, so greenDAO keeps no
 * identity cache and each query returns fresh entity objects.
 */
private var readSession: DaoSession? = null
private var writeSession: DaoSession? = null
/**
 * Defaults to true. While it is false, both getters return null, saveToDB returns -1 and
 * removeFromDB does nothing.
 */
private var isRWEnable: Boolean = true

/**
 * Disabling also clears both cached sessions. After re-enabling, the next getter call opens
 * sessions for whichever nid is stored at that moment, so this is the way to move the sessions to
 * another user.
 */
fun setDBRWEnable(enable: Boolean) {
    isRWEnable = enable
    if (!isRWEnable) {
        writeSession = null
        readSession = null
    }
}

/**
 * Returns the cached write session, or builds one from the writable database that DBManager gives
 * for the stored nid. It returns null when access is disabled, when no nid is stored or it is
 * empty, or when no context has been set.
 */
fun getWriteDaoSession(): DaoSession? {
    if (!isRWEnable) {
        return null
    }
    Logger.d(LOG_TAG, "Get Write Session --> $writeSession")


    // Once a session is cached it is returned even if PREF_KEY_NID changes later; only
    // setDBRWEnable(false) clears it.
    if (writeSession == null) {
        val nid = SharePreferenceUtils.sharePreference.getString(Constants.PREF_KEY_NID, "")
        if (nid.isNullOrEmpty()) {
            return null
        }
        if (dbContext == null) {
            return null
        }
        val write = DBManager.getInstance(dbContext!!, nid).openHelper.writableDatabase
        Logger.d(LOG_TAG, "New Write Session --> $nid")
        writeSession = DaoMaster(write).newSession(IdentityScopeType.None)
    }


    return writeSession
}

/**
 * Same steps as getWriteDaoSession, but it opens the readable database and caches its own session.
 */
fun getReadDaoSession(): DaoSession? {
    if (!isRWEnable) {
        return null
    }
    Logger.d(LOG_TAG, "Get Read Session --> $readSession")
    if (readSession == null) {
        val nid = SharePreferenceUtils.sharePreference.getString(Constants.PREF_KEY_NID, "")
        if (nid.isNullOrEmpty()) {
            return null
        }
        if (dbContext == null) {
            return null
        }
        Logger.d(LOG_TAG, "New Read Session --> $nid")
        val read = DBManager.getInstance(dbContext!!, nid).openHelper.readableDatabase
        readSession = DaoMaster(read).newSession(IdentityScopeType.None)
    }

    return readSession
}

/**
 * The sessions as properties: null while access is disabled or no user (nid) is stored.
 */
val readDaoSession: DaoSession?
    @JvmName("readDaoSession")
    get() = getReadDaoSession()

val writeDaoSession: DaoSession?
    @JvmName("writeDaoSession")
    get() = getWriteDaoSession()

/**
 * Runs a query for the given kind and returns the rows as an unchecked ArrayList<T>, so T must
 * match what the branch adds. The result is empty when no session is available or when the kind
 * has no branch here (for example DownloadCache, NHUserSetting or UserProfile).
 */
@Suppress("UNCHECKED_CAST")
fun <T> fetchModels(enum: FetchAble, arg: WhereCondition? = null, vararg args: WhereCondition): ArrayList<T> {
    val session = getReadDaoSession()
    val list = ArrayList<T>()
    if (session != null) {
        // This branch does not apply arg or args: it reads every gateway row. Unlike fetchModel,
        // it passes null where fetchModel passes the decoded configs.
        if (enum == FetchAble.NHGateWay) {
            session.dbGatewayDao.queryBuilder().build().list()?.let {
                it.forEach { dbGateWay ->
                    val model = NHGateway(
                            dbGateWay.did,
                            dbGateWay.nid,
                            false,
                            dbGateWay.name,
                            dbGateWay.avatar,
                            dbGateWay.df,
                            JsonUtil.decodeGatewayType(dbGateWay.dt.toString()),
                            JsonUtil.decodeRoleType(dbGateWay.role.toString()),
                            dbGateWay.key,
                            null,
                            dbGateWay.pRemoved,
                            null,
                            null,
                            dbGateWay.waitAdd?.let { add -> WaitAdd.valueOf(add) },
                            null
                    )

                    // Rows that share a nid are reduced to the first one, and later ones are
                    // deleted through the write session, so this read can change the database.
                    // Example: rows A(n1), B(n1), C(n2) return [A-model, C-model] and delete B.
                    if (list.find { find ->
                                val findModel = find as NHGateway
                                findModel.nid == model.nid
                            } == null) {
                        list.add(model as T)
                    } else {
                        getWriteDaoSession()?.dbGatewayDao?.delete(dbGateWay)
                    }
                }
            }
        } else if (enum == FetchAble.DBMember) {
            // Members are deduplicated the same way, by uid: the first row per uid is kept and
            // later duplicates are deleted. The kept rows are returned as DBMember entities.
            session.dbMemberDao.queryBuilder().where(arg, *args).build().customList().forEach { m ->
                if (list.find { find ->
                            find as DBMember
                            find.uid == m.uid
                        } == null) {
                    list.add((m as T))
                } else {
                    getWriteDaoSession()?.dbMemberDao?.delete(m)
                }
            }

            if (list.size > 1) {
                // Orders the result by uid ascending, whatever order the query returned.
                list.sortBy { m ->
                    m as DBMember
                    m.uid
                }
            }
        } else if (enum == FetchAble.NHEventMessage) {
            // Newest messages first, capped at 100 by customList; each row is wrapped in an
            // NHEventMessage.
            session.dbMessageDao.queryBuilder().orderDesc(DBMessageDao.Properties.Time).where(arg, *args).build().customList(100).forEach {
                list.add((NHEventMessage(it) as T))
            }
        } else if (enum == FetchAble.NHReportInfo) {
            // This branch and the ones after it return the stored entities unchanged, filtered by
            // arg and args.
            session.dbReportWaitDao.queryBuilder().where(arg, *args).build().list()?.let {
                it.forEach { item -> list.add(item as T) }
            }
        } else if (enum == FetchAble.DBStatus) {
            session.dbStatusDao.queryBuilder().where(arg, *args).build().list()?.let {
                it.forEach { item -> list.add(item as T) }
            }
        } else if (enum == FetchAble.DBHost) {
            session.dbHostDao.queryBuilder().where(arg, *args).build().list()?.let {
                it.forEach { item -> list.add(item as T) }
            }
        } else if (enum == FetchAble.DBEngineer) {
            session.dbEngineerDao.queryBuilder().where(arg, *args).build().list()?.let {
                it.forEach { item -> list.add(item as T) }
            }
        } else if (enum == FetchAble.DBFavorite) {
            session.dbFavoriteDao.queryBuilder().where(arg, *args).build().list()?.let {
                it.forEach { item -> list.add(item as T) }
            }
        } else if (enum == FetchAble.DBSort) {
            session.dbSortDao.queryBuilder().where(arg, *args).build().list()?.let {
                it.forEach { item -> list.add(item as T) }
            }
        }
    }
    return list
}

@Suppress("UNCHECKED_CAST")
fun <T> fetchModel(enum: FetchAble, arg: WhereCondition? = null, vararg args: WhereCondition): T? {
    return try {

        val session = getReadDaoSession() ?: return null
        if (enum == FetchAble.NHGateWay) {
            // Only the first matching gateway is used. Its configs column is parsed as a JSON
            // array, and each element is decoded into NHAppConfigInfo.
            val dbModel = session.dbGatewayDao.queryBuilder().where(arg, *args).build().list() ?: return null
            return if (dbModel.isNullOrEmpty()) {
                null
            } else {
                dbModel.first().let { dbGateWay ->
                    val configs: String = dbGateWay.configs ?: ""
                    NHGateway(
                            dbGateWay.did,
                            dbGateWay.nid,
                            false,
                            dbGateWay.name,
                            dbGateWay.avatar,
                            dbGateWay.df,
                            JsonUtil.decodeGatewayType(dbGateWay.dt.toString()),
                            JsonUtil.decodeRoleType(dbGateWay.role.toString()),
                            dbGateWay.key,
                            null,
                            dbGateWay.pRemoved,
                            null,
                            try {
                                // Elements that fail to decode are skipped. If the text is not a
                                // JSON array (an empty string, for one), the exception is caught
                                // and the gateway is still returned, with null configs.
                                val list = JSONArray(configs)
                                val configList = ArrayList<NHAppConfigInfo>()
                                for (i in 0 until list.length()) {
                                    JsonUtil.decodeNHAppConfigInfo(list.get(i).toString())?.let { configList.add(it) }
                                }
                                configList.toTypedArray()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            },
                            dbGateWay.waitAdd?.let { add -> WaitAdd.valueOf(add) },
                            null
                    ) as T
                }
            }
        } else if (enum == FetchAble.NHUserSetting) {
            // User setting and profile are treated as single-row tables read at _id 1; arg and
            // args are ignored for these kinds.
            return session.dbUserSettingDao.queryBuilder().where(DBUserSettingDao.Properties._id.eq(1)).build().customUnique()?.let { u ->
                NHUserSetting(u.nid, JsonUtil.decodeNHAppConfigType(u.type.toString()), u.refresh) as T
            }
        } else if (enum == FetchAble.UserProfile) {
            return session.dbProfileDao.queryBuilder().where(DBProfileDao.Properties._id.eq(1)).build().customUnique() as T?
        } else if (enum == FetchAble.DBMember) {
            // Takes the first match without the deduplication that fetchModels performs, so no
            // rows are deleted here.
            val dbModel = session.dbMemberDao.queryBuilder().where(arg, *args).build().list()
            return if (dbModel.count() == 0) {
                null
            } else {
                dbModel.first() as T
            }
        } else if (enum == FetchAble.NHEventMessage) {
            // customUnique is used so that several matching rows yield the first instead of an
            // exception.
            return session.dbMessageDao.queryBuilder().where(arg, *args).build().customUnique()?.let { d ->
                NHEventMessage(d) as T
            }
        } else if (enum == FetchAble.DownloadCache) {
            return session.dbDownloadCacheDao.queryBuilder().where(arg, *args).build().customUnique()?.let { it as T }
        } else if (enum == FetchAble.DBEngineer) {
            return session.dbEngineerDao.queryBuilder().where(arg, *args).build().customUnique()?.let { it as T }
        }
        null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The same fetches with the kind as receiver; the caller casts the result to the model it asked for.
 */
@JvmName("fetchModelOf")
fun FetchAble.fetchModel(arg: WhereCondition? = null, vararg args: WhereCondition): Any? = fetchModel<Any>(this, arg, *args)

@JvmName("fetchModelsOf")
fun FetchAble.fetchModels(arg: WhereCondition? = null, vararg args: WhereCondition): ArrayList<Any> = fetchModels<Any>(this, arg, *args)

/**
 * Plain-function forms of the extensions below. They carry their own JVM names, so Java code can
 * call them by those names.
 */
@JvmName("saveObjToDB")
fun saveToDB(obj: Any): Long = obj.saveToDB()

@JvmName("removeObjFromDB")
fun removeFromDB(obj: Any) = obj.removeFromDB()

@JvmName("mReadMessage")
fun mRead(msg: NHEventMessage): Boolean = msg.mRead()

/**
 * Upserts the receiver according to its runtime type, each type using its own match key. It
 * returns the row id from insert, or the existing _id on update. It returns -1 when access is
 * disabled, no session is open, the type is not handled, or a branch writes nothing. ObjSortModel
 * returns 1.
 */
fun Any.saveToDB(): Long {
    val session = getWriteDaoSession()
    if (!isRWEnable) {
        return -1
    }
    if (session != null) {
        if (this is NHGateway) {
            var dbModel: DBGateway? = null
            val list = session.dbGatewayDao.queryBuilder().where(DBGatewayDao.Properties.Nid.eq(this.nid)).build().list()
            // Rows that share this nid are collapsed: the first is kept for the update and the
            // rest are deleted. A failed delete is only printed, and the first row is still used.
            if (list.size > 1) {
                // Keep the first item and remove the duplicates
                try {
                    dbModel = list.firstOrNull()
                    for (index in 1 until list.size) {
                        session.dbGatewayDao.delete(list[index])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (list.size == 1) {
                dbModel = list[0]
            }

            // Copies the model onto the entity. nid, did, df, name and key are written even when
            // null. dt, role, pRemoved, configs and waitAdd are written only when they produce a
            // non-null value, so the stored values survive otherwise. configs is stored as JSON
            // array text, the form fetchModel parses back.
            val initGateway = { mGateway: DBGateway ->
                mGateway.nid = this.nid
                mGateway.did = this.did
                mGateway.df = this.df
                mGateway.name = this.name?.value
                mGateway.key = this.key
                JsonUtil.encodeGatewayType(this.dt)?.let { mGateway.dt = it }
                JsonUtil.encodeRoleType(this.role)?.let { mGateway.role = it }
                this.pRemoved.value?.let { mGateway.pRemoved = it }
                this.configs?.value?.let { list ->
                    mGateway.configs = JsonUtil.encodeArray(list.toTypedArray()) { item ->
                        JsonUtil.encodeNHAppConfigInfo(item)
                    }.toString()
                }
                this.waitAdd?.let { waitAdd ->
                    mGateway.waitAdd = waitAdd.toString()
                }
                mGateway
            }


            // An existing row is updated in place and keeps its _id; otherwise a new row is
            // inserted and its new row id is returned.
            return if (dbModel != null) {
                dbModel = initGateway(dbModel)
                session.dbGatewayDao.update(dbModel)
                dbModel._id
            } else {
                dbModel = DBGateway()
                dbModel = initGateway(dbModel)
                session.dbGatewayDao.insert(dbModel)
            }
        } else if (this is NHUserSetting) {
            // The setting is a single row looked up at _id 1. Null fields on the model leave the
            // stored values as they are.
            var setting: DBUserSetting? = session.dbUserSettingDao.queryBuilder().where(DBUserSettingDao.Properties._id.eq(1)).build().customUnique()

            val initSetting = { model: DBUserSetting ->
                this.nid?.let { model.nid = it }
                this.type?.let { JsonUtil.encodeNHAppConfigType(it)?.let { t -> model.type = t } }
                this.refreshInterval?.let { model.refresh = it }

                model
            }

            return if (setting == null) {
                setting = DBUserSetting()
                setting = initSetting.invoke(setting)
                session.dbUserSettingDao.insert(setting)
            } else {
                setting = initSetting.invoke(setting)
                session.dbUserSettingDao.update(setting)
                setting._id
            }
        } else if (this is UserProfile) {
            var profile = session.dbProfileDao.queryBuilder().where(DBProfileDao.Properties._id.eq(1)).build().customUnique()

            // nid is always overwritten, even with null; name, phone, avatarHash and email are
            // written only when non-null.
            val initProfile = { model: DBProfile ->
                model.nid = this.nid
                if (this.name != null) {
                    model.name = this.name
                }

                if (this.phone != null) {
                    model.phone = this.phone
                }

                if (this.avatarHash != null) {
                    model.avatarHash = this.avatarHash
                }

                if (this.email != null) {
                    model.email = this.email
                }

                model
            }
            return if (profile == null) {
                profile = DBProfile()
                profile = initProfile.invoke(profile)
                session.dbProfileDao.insert(profile)
            } else {
                profile = initProfile.invoke(profile)
                session.dbProfileDao.update(profile)
                profile._id
            }
        } else if (this is DBMember) {
            // A member is matched by nid together with uid. For an update only its non-null fields
            // are copied; with no match, the receiver itself is inserted.
            val u = session.dbMemberDao.queryBuilder().where(DBMemberDao.Properties.Nid.eq(this.nid)).where(DBMemberDao.Properties.Uid.eq(this.uid)).build().customUnique()
            if (u != null) {
                if (this.avatar != null) {
                    u.avatar = this.avatar
                }

                if (this.avatarHash != null) {
                    u.avatarHash = this.avatarHash
                }

                if (this.name != null) {
                    u.name = this.name
                }

                if (this.nid != null) {
                    u.nid = this.nid
                }

                if (this.role != null) {
                    u.role = this.role
                }

                if (this.uid != null) {
                    u.uid = this.uid
                }
                session.update(u)
                return u._id
            } else {
                return session.insert(this)
            }
        } else if (this is UserAvatar) {
            // The avatar's nid is matched against the member Uid column. When binval is non-null,
            // each matching member gets the bytes and an avatarHash, computed by toMD5 over those
            // bytes read as UTF-8 text.
            val list = session.dbMemberDao.queryBuilder().where(DBMemberDao.Properties.Uid.eq(this.nid)).build().list()
            if (list != null && list.isNotEmpty()) {
                for (m in list) {
                    if (this.binval != null) {
                        m.avatar = this.binval
                        m.avatarHash = this.binval?.toString(Charset.forName("utf-8"))?.toMD5()
                        session.update(m)
                    }
                }
            }

            // The profile with the same nid gets binval, null included, and its _id is returned.
            // Without such a profile the call returns -1 even if members were updated.
            session.dbProfileDao.queryBuilder().where(DBProfileDao.Properties.Nid.eq(this.nid)).build().customUnique()?.let { profile ->
                profile.avatar = this.binval
                session.dbProfileDao.update(profile)
                return profile._id
            }
        } else if (this is NHEventMessage) {
            // A message is keyed by tid plus timestamp. type must not be null, because initMsg
            // reads it with !!. On update isRead is not touched, so a saved message keeps its read
            // flag.
            var dbMsg: DBMessage? = null
            val list = session.dbMessageDao.queryBuilder()
                    .where(DBMessageDao.Properties.Tid.eq(this.tid))
                    .where(DBMessageDao.Properties.Time.eq(this.timestamp))
                    .build().list()

            val initMsg = { msg: DBMessage ->
                msg.type = this.type!!
                msg.tid = this.tid
                msg.from = this.from
                msg.to = this.to
                msg.method = this.method
                msg.request = this.request
                msg.info = this.info
                msg.time = this.timestamp

                msg
            }

            return if (list == null || list.isEmpty()) {
                dbMsg = DBMessage()
                dbMsg = initMsg(dbMsg)
                session.dbMessageDao.insert(dbMsg)
            } else {
                dbMsg = list.first()
                dbMsg = initMsg.invoke(dbMsg)
                session.dbMessageDao.update(dbMsg)
                dbMsg._id
            }
        } else if (this is DBReportWait) {
            // IRDevice reports keep one pending row per type, nid and configType. Only the first
            // irCodeData entry of the incoming value is merged. When no row exists, or the
            // incoming value has no entry, the receiver is inserted as a new row instead.
            if (DBConstants.ReportType.IRDevice.toString() == this.type) {
                val w = session.dbReportWaitDao.queryBuilder()
                        .where(DBReportWaitDao.Properties.Type.eq(this.type))
                        .where(DBReportWaitDao.Properties.Nid.eq(this.nid))
                        .where(DBReportWaitDao.Properties.ConfigType.eq(this.configType))
                        .build().customUnique()
                val p = JsonUtil.decodeReportIRCodeResultP(this.value)
                val insertRecord = p?.irCodeData?.firstOrNull()
                if (w == null || insertRecord == null) {
                    return session.dbReportWaitDao.insert(this)
                } else {
                    val list = ArrayList<IrCodeData>()
                    val record = JsonUtil.decodeReportIRCodeResultP(w.value)
                    // An entry whose non-null addr equals the incoming addr is merged: its
                    // groupCode and irMatchResult are replaced. The first incoming code then
                    // replaces a stored code with the same opid and value, or is appended.
                    // Example: stored codes [(1,a)] plus incoming (1,a) stays one code; incoming
                    // (2,b) gives [(1,a),(2,b)].
                    val oldRecord = record?.irCodeData?.firstOrNull { oldCode ->
                        oldCode.addr != null && oldCode.addr == insertRecord.addr
                    }
                    if (oldRecord != null) {
                        oldRecord.groupCode = insertRecord.groupCode
                        oldRecord.irMatchResult = insertRecord.irMatchResult
                        val firstCode = insertRecord.irCodeList?.firstOrNull()
                        if (firstCode != null) {
                            val index = oldRecord.irCodeList?.indexOfFirst {
                                it.opid == firstCode.opid && it.value == firstCode.value
                            }

                            if (index != null && index != -1) {
                                oldRecord.irCodeList?.set(index, firstCode)
                            } else {
                                val l = ArrayList<IrCode>()
                                oldRecord.irCodeList?.let {
                                    l.addAll(it)
                                }
                                l.add(firstCode)
                                oldRecord.irCodeList = l.toTypedArray()
                            }
                        }
                    } else {
                        // With no entry at that addr, the incoming entry is appended: stored addrs
                        // [1,2] plus incoming addr 3 become [1,2,3].
                        record?.irCodeData?.let {
                            list.addAll(it)
                        }
                        list.add(insertRecord)


                        record?.irCodeData = list.toTypedArray()
                    }
                    // The merged record is written back into the existing row; the receiver itself
                    // is not inserted.
                    w.value = JsonUtil.encodeReportIRCodeResultP(record)?.toString()
                    session.dbReportWaitDao.update(w)
                    return w._id
                }
            } else if (DBConstants.ReportType.ColorPlan.toString() == this.type) {
                // ColorPlan rows are also keyed by extra, and their value is replaced outright.
                // Report types other than IRDevice and ColorPlan write nothing and fall through to
                // -1.
                val w = session.dbReportWaitDao.queryBuilder()
                        .where(DBReportWaitDao.Properties.Type.eq(this.type))
                        .where(DBReportWaitDao.Properties.Nid.eq(this.nid))
                        .where(DBReportWaitDao.Properties.ConfigType.eq(this.configType))
                        .where(DBReportWaitDao.Properties.Extra.eq(this.extra))
                        .build().customUnique()
                if (w == null) {
                    return session.dbReportWaitDao.insert(this)
                } else {
                    w.value = this.value
                    session.dbReportWaitDao.update(w)
                    return w._id

                }
            }
        } else if (this is DBStatus) {
            // A status row is keyed by nid, configType, key and extra; on a match only status is
            // changed.
            val s = session.dbStatusDao.queryBuilder()
                    .where(DBStatusDao.Properties.Nid.eq(this.nid))
                    .where(DBStatusDao.Properties.ConfigType.eq(this.configType))
                    .where(DBStatusDao.Properties.Key.eq(this.key))
                    .where(DBStatusDao.Properties.Extra.eq(this.extra))
                    .build().customUnique()
            if (s != null) {
                s.status = this.status
                session.dbStatusDao.update(s)
                return s._id
            } else {
                return session.dbStatusDao.insert(this)
            }
        } else if (this is DBHost) {
            // One host row per nid; on a match only hostConf is replaced.
            val h = session.dbHostDao.queryBuilder()
                    .where(DBHostDao.Properties.Nid.eq(this.nid))
                    .build().customUnique()
            if (h != null) {
                h.hostConf = this.hostConf
                session.dbHostDao.update(h)
                return h._id
            } else {
                return session.dbHostDao.insert(this)
            }
        } else if (this is DBDownloadCache) {
            // Keyed by url together with filePath; on a match only position is updated.
            var cache = session.dbDownloadCacheDao.queryBuilder()
                    .where(DBDownloadCacheDao.Properties.Url.eq(this.url))
                    .where(DBDownloadCacheDao.Properties.FilePath.eq(this.filePath))
                    .build().customUnique()
            if (cache != null) {
                cache.position = this.position
                session.dbDownloadCacheDao.update(cache)
                return cache._id
            } else {
                return session.dbDownloadCacheDao.insert(this)
            }
        } else if (this is DBEngineer) {
            // Copies only the non-null fields of the receiver onto the stored row.
            val initInfo = { m: DBEngineer ->
                if (this.account != null) {
                    m.account = this.account
                }

                if (this.pwd != null) {
                    m.pwd = this.pwd
                }

                if (this.name != null) {
                    m.name = this.name
                }

                if (this.templateId != null) {
                    m.templateId = this.templateId
                }

                if (this.mac != null) {
                    m.mac = this.mac
                }

                if (this.conf != null) {
                    m.conf = this.conf
                }

                if (this.extra1 != null) {
                    m.extra1 = this.extra1
                }

                if (this.extra2 != null) {
                    m.extra2 = this.extra2
                }

                m
            }

            // With an _id, the row with that id is updated. If no row has that id, the code falls
            // through to matching by account and pwd.
            if (this._id != null) {
                // Update
                session.dbEngineerDao.queryBuilder().where(DBEngineerDao.Properties._id.eq(this._id)).build().customUnique()?.let { info ->
                    val newInfo = initInfo.invoke(info)
                    session.dbEngineerDao.update(newInfo)
                    return newInfo._id
                }
            }



            val accountConfs = session.dbEngineerDao.queryBuilder()
                    .where(DBEngineerDao.Properties.Account.eq(this.account))
                    .where(DBEngineerDao.Properties.Pwd.eq(this.pwd))
                    .build().list()

            // With no row for this account and pwd the receiver is inserted. Otherwise, when
            // templateId is set, the row with the same templateId is updated, or a new row is
            // inserted. When templateId is null and rows exist, nothing is written and -1 is
            // returned.
            if (accountConfs == null || accountConfs.isEmpty()) {
                return session.dbEngineerDao.insert(this)
            } else if (this.templateId != null) {
                // Update
                val conf = accountConfs.firstOrNull {
                    it.templateId != null && it.templateId == this.templateId
                }

                if (conf == null) {
                    return session.dbEngineerDao.insert(this)
                } else {
                    session.dbEngineerDao.update(initInfo.invoke(conf))
                    return conf._id
                }
            }
        } else if (this is DBFavorite) {
            // An existing favorite with the same nid, id and type is left alone, and the call
            // returns -1, the same value as a failure; otherwise the receiver is inserted.
            return if (session.dbFavoriteDao.queryBuilder()
                            .where(DBFavoriteDao.Properties.Nid.eq(this.nid))
                            .where(DBFavoriteDao.Properties.Id.eq(this.id))
                            .where(DBFavoriteDao.Properties.Type.eq(this.type))
                            .build().customUnique() != null) {
                -1
            } else {
                session.dbFavoriteDao.insert(this)
            }
        } else if (this is ObjSortModel) {
            // Replaces the whole ordering for this nid and sortType. Every old row is deleted,
            // then one row is written per key with rank equal to its position. Example: key [a, b,
            // c] stores a=0, b=1, c=2. With a null key the old rows are removed and none are
            // written.
            session.dbSortDao.queryBuilder()
                    .where(DBSortDao.Properties.Nid.eq(this.nid))
                    .where(DBSortDao.Properties.Type.eq(this.sortType.toString()))
                    .build().list()?.let {
                        it.forEach { obj ->
                            session.dbSortDao.delete(obj)
                        }
                    }
            this.key?.forEachIndexed { index, s ->
                val obj = DBSort()
                obj.nid = this.nid
                obj.type = this.sortType.toString()
                obj.devId = s
                obj.rank = index
                session.dbSortDao.insert(obj)
            }
            return 1
        }
    }

    return -1
}

/**
 * Deletes the rows that match the receiver, using the same keys as saveToDB. It does nothing when
 * access is disabled, no session is open, nothing matches, or the type is not handled.
 */
fun Any.removeFromDB() {
    if (!isRWEnable) {
        return
    }
    Logger.d(LOG_TAG, "Remove Object -> $this")
    val session = getWriteDaoSession()
    if (session != null) {
        if (this is NHGateway) {
            // Removes one gateway matched by nid or by did. Messages whose From, and members whose
            // Nid, equals the nid (or the did when nid is null) are deleted with it.
            session.dbGatewayDao.queryBuilder().whereOr(
                    DBGatewayDao.Properties.Nid.eq(this.nid),
                    DBGatewayDao.Properties.Did.eq(this.did)
            ).build().customUnique()?.let {
                session.dbGatewayDao.delete(it)
            }

            session.dbMessageDao.queryBuilder().where(DBMessageDao.Properties.From.eq(this.nid
                    ?: this.did)).build().list()?.let {
                it.forEach { m ->
                    session.dbMessageDao.delete(m)
                }
            }

            session.dbMemberDao.queryBuilder().where(DBMemberDao.Properties.Nid.eq(this.nid
                    ?: this.did)).build().list()?.let {
                it.forEach { m ->
                    session.dbMemberDao.delete(m)
                }
            }
        } else if (this is NHUserSetting) {
            session.dbUserSettingDao.queryBuilder().where(DBUserSettingDao.Properties._id.eq(1)).build().customUnique()?.let { u ->
                session.dbUserSettingDao.delete(u)
            }
        } else if (this is UserProfile) {
            session.dbProfileDao.queryBuilder().where(DBProfileDao.Properties._id.eq(1)).build().customUnique()?.let {
                session.dbProfileDao.delete(it)
            }
        } else if (this is DBMember) {
            session.dbMemberDao.queryBuilder().where(DBMemberDao.Properties.Nid.eq(this.nid)).where(DBMemberDao.Properties.Uid.eq(this.uid)).build().customUnique()?.let {
                session.dbMemberDao.delete(it)
            }
        } else if (this is DBReportWait) {
            // Matches nid and type, and matches extra only when it is non-null. With a null extra,
            // every row of that type for the nid is deleted, whatever its extra.
            val r = session.dbReportWaitDao.queryBuilder()
                    .where(DBReportWaitDao.Properties.Nid.eq(this.nid))
                    .where(DBReportWaitDao.Properties.Type.eq(this.type))
            if (this.extra != null) {
                r.where(DBReportWaitDao.Properties.Extra.eq(this.extra))
            }
            r.build().list()?.let {
                it.forEach { m ->
                    session.dbReportWaitDao.delete(m)
                }
            }
        } else if (this is NHEventMessage) {
            // Deletes every message from the same sender, not only this one, in a single bulk
            // delete statement.
            session.dbMessageDao.queryBuilder().where(DBMessageDao.Properties.From.eq(this.from)).buildDelete().executeDeleteWithoutDetachingEntities()
        } else if (this is DBStatus) {
            // When only nid and extra are set, every status row for that nid and extra is deleted.
            // Otherwise the row with all four fields equal is removed.
            if (this.nid != null && this.configType == null && this.key == null && this.extra != null) {
                session.dbStatusDao.queryBuilder().where(DBStatusDao.Properties.Nid.eq(this.nid))
                        .where(DBStatusDao.Properties.Extra.eq(this.extra)).list()?.let {
                            it.forEach { m ->
                                session.dbStatusDao.delete(m)
                            }
                        }
            } else {
                session.dbStatusDao.queryBuilder()
                        .where(DBStatusDao.Properties.Nid.eq(this.nid))
                        .where(DBStatusDao.Properties.ConfigType.eq(this.configType))
                        .where(DBStatusDao.Properties.Key.eq(this.key))
                        .where(DBStatusDao.Properties.Extra.eq(this.extra))
                        .build().customUnique()?.let {
                            session.dbStatusDao.delete(it)
                        }
            }
        } else if (this is DBDownloadCache) {
            session.dbDownloadCacheDao.queryBuilder()
                    .where(DBDownloadCacheDao.Properties.Url.eq(this.url))
                    .where(DBDownloadCacheDao.Properties.FilePath.eq(this.filePath))
                    .build().customUnique()?.let {
                        session.dbDownloadCacheDao.delete(it)
                    }
        } else if (this is DBEngineer) {
            // A null templateId deletes every row for the account and pwd; with a templateId, only
            // rows carrying it are deleted.
            if (this.templateId == null) {
                session.dbEngineerDao.queryBuilder()
                        .where(DBEngineerDao.Properties.Account.eq(this.account))
                        .where(DBEngineerDao.Properties.Pwd.eq(this.pwd))
                        .build().list()?.forEach {
                            session.dbEngineerDao.delete(it)
                        }
            } else {
                session.dbEngineerDao.queryBuilder()
                        .where(DBEngineerDao.Properties.Account.eq(this.account))
                        .where(DBEngineerDao.Properties.Pwd.eq(this.pwd))
                        .apply {
                            if (this@removeFromDB.templateId != null) {
                                this.where(DBEngineerDao.Properties.TemplateId.eq(this@removeFromDB.templateId))
                            }
                        }
                        .build().list()?.forEach {
                            session.dbEngineerDao.delete(it)
                        }
            }
        } else if (this is DBFavorite) {
            session.dbFavoriteDao.queryBuilder()
                    .where(DBFavoriteDao.Properties.Nid.eq(this.nid))
                    .where(DBFavoriteDao.Properties.Id.eq(this.id))
                    .where(DBFavoriteDao.Properties.Type.eq(this.type))
                    .build().customUnique()?.let {
                        session.dbFavoriteDao.delete(it)
                    }
        }
    }
}

/**
 * greenDAO's unique() returns null for no rows and throws when more than one row matches. In that
 * case the query is run again and its first row is returned.
 */
fun <T> Query<T>.customUnique(): T? {
    return try {
        this.unique()
    } catch (e: Exception) {
        e.printStackTrace()
        return this.list()?.firstOrNull()
    }
}

/**
 * Marks the message found by its id or its timestamp as read. It returns true only when the row
 * was unread before. It returns false when the row was already read, nothing matches, or no
 * session is open.
 */
fun NHEventMessage.mRead(): Boolean {
    val session = getWriteDaoSession()
    if (session != null) {
        session.dbMessageDao.queryBuilder().whereOr(
                DBMessageDao.Properties._id.eq(this.id),
                DBMessageDao.Properties.Time.eq(this.timestamp)
        ).build().customUnique()?.let {
            if (!it.isRead) {
                it.isRead = true
                session.dbMessageDao.update(it)
                return true
            }
        }
    }

    return false
}

/**
 * Marks every message from this sender as read and writes them back in one transaction through
 * updateInTx.
 */
fun mAllRead(from: String) {
    val session = getWriteDaoSession()
    if (session != null) {
        val list = session.dbMessageDao
                .queryBuilder()
                .where(DBMessageDao.Properties.From.eq(from))
                .build().list()?.onEach {
                    it.isRead = true
                    it
                }

        session.dbMessageDao.updateInTx(list)
    }

}

/**
 * The same with the sender as receiver.
 */
@JvmName("mAllReadFrom")
fun String.mAllRead() = mAllRead(this)

/**
 * Counts unread messages; a null sender counts across all senders. It returns 0 without a session.
 */
fun getUnReadCount(from: String? = null): Long {
    val session = getReadDaoSession()
    if (session != null) {
        return session.dbMessageDao
                .queryBuilder()
                .where(DBMessageDao.Properties.IsRead.eq(false))
                .apply {
                    if (from != null) {
                        where(DBMessageDao.Properties.From.eq(from))
                    }
                }.count()
    }
    return 0
}


/**
 * Deletes messages from the sender whose time is at or before the given time. Example: time 1000
 * removes rows at 1000 and earlier. The ids are collected first and deleted together in one
 * transaction.
 */
fun removeMsgFromTime(from: String, time: Long) {
    val session = getWriteDaoSession()
    if (session != null) {
        val list = session.dbMessageDao
                .queryBuilder()
                .where(DBMessageDao.Properties.From.eq(from), DBMessageDao.Properties.Time.le(time))
                .build().list()

        session.dbMessageDao.deleteByKeyInTx(
                list.map {
                    it._id
                }
        )
    }

}

/**
 * Counts all messages from the sender, read or not; it returns 0 without a session.
 */
fun getTotalMsgCount(from: String?): Long {
    return getReadDaoSession()?.let {
        it.dbMessageDao.queryBuilder()
                .where(DBMessageDao.Properties.From.eq(from))
                .count()
    } ?: 0
}

/**
 * Reads rows through a lazy iterator, up to count rows, or all rows when count is null. Example:
 * count 2 over 5 rows decrements to 1 and adds, to 0 and adds, to -1 and stops, giving 2 rows;
 * count 0 gives an empty list. An exception part way returns the rows read so far. The iterator is
 * closed in finally so its cursor is released.
 */
private fun <T> Query<T>.customList(count: Int? = null): ArrayList<T> {
    val list = ArrayList<T>()
    val it = this.listIterator()
    try {
        var c = count
        while (it.hasNext()) {
            if (c == null) {
                list.add(it.next())
            } else {
                c = c - 1
                if (c >= 0) {
                    list.add(it.next())
                } else {
                    break
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        it.close()
    }

    return list
}
