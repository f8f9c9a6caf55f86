/*
 * Rewrites a dialed number before a call. It removes hyphens and a +86/86 head, puts the mode
 * prefix in front, and, for a mobile number, uses SQLite lookup tables to decide whether the
 * callee is outside the caller's area and so needs a long-distance prefix. addPrefix is the main
 * route and reads the number-location database. If that lookup throws, addPrefix reruns the whole
 * rewrite through addPrefix1, which uses the caller-location database instead. Each lookup opens
 * its database read-only and closes it before returning, and the regex helpers compile their
 * pattern again on every call.
 */
package org.telnevio.vsip.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.telnevio.vsip.VsipEngine;

@SuppressLint("NewApi") 
public class LocationManager {

	private static final String TAG = LocationManager.class.getCanonicalName();
	/**
	 * Digit count of a bare mobile number. isMobile tests the fixed-line pattern only for a string
	 * of this length that starts with 1, and getPhoneNumber adds it to a prefix length to judge
	 * whether a prefix can be present.
	 */
	private static final int MOBILE_LENGTH = 11;
	
	/* 固定电话正则表达式（可识别与手机同号的电话） */
	private final String G_PCREPATTER="911|^[48]00\\d{4}$|^[48]00\\d{7}$|^1[012]\\d{1}$|^1[01][01]\\d{2}$|^9[56]\\d{3}$|^1[27]\\d{3}$|(^(0\\d{2,3}([-])?)?\\d{7,8})$|^((0)?1(([35][0-9])|(47)|[8][01236789]))\\d{8}$";
	/* +86手机号码正则表达式 */
	private final String G_PATTER_86 = "^((\\+86)|(86))1[358]\\d{9}$";	
	/**
	 * Read on the addPrefix1 route: getLocationCode scans its LocationInfo table and isLocalMobile
	 * queries its CallerLoc table.
	 */
	private String callerLocDbPath;
	/**
	 * Read only by mobileNum2LocationCode, whose NumLocTable and LocTable map a seven-digit mobile
	 * head to an area code.
	 */
	private String numLocDbPath;
	private static final String CallerLocName = "libCallerLoc.db.so";
	private static final String NumLocName = "libNumLoc.db.so";
	
	public LocationManager(Context context) {
		
		String pathname = context.getPackageName();
		// Both paths point into the package's lib folder under /data/data. Nothing is opened here,
		// so a missing or unreadable file only shows up when a lookup runs.
		callerLocDbPath = "/data/data/"+pathname+"/lib/"+CallerLocName;
		numLocDbPath = "/data/data/"+pathname+"/lib/"+NumLocName;
	}
	/* 第二次拼号，加长途号码前缀 */
	public String addPrefix1(String number, String local, String prefix, String longDistanceMobilePrefix) {	
		
		// Unlike addPrefix, this route strips the 86 head only from a mobile number, so a fixed
		// number keeps it. addPrefix calls this method after turning a null prefix into an empty
		// one.
		String humber = SkipHyphen(number);
		boolean isM = false;
		/* 手机号码匹配 */
		if (isMobile(humber)) {
			isM = true;
			/* 去'+86', '86'头 */
			humber = Skip86(humber);
		}
		
		/* 是手机号码，或者匹配正则表达式『G_PCREPATTER』且有前缀 */
		if ((isM || matchPatter(humber, G_PCREPATTER))
				&& (!VsipStringUtils.isNullOrEmpty(prefix) || isM)) {
			// Two lookups decide locality. getLocationCode turns local into its row position in
			// LocationInfo, and isLocalMobile checks CallerLoc for a row pairing that position
			// with the number's seven-digit head. Example: with local "021" in the second row the
			// position is "2", and 13812345678 counts as local only if CallerLoc holds ("2",
			// "1381234").
			if (isM && (!VsipStringUtils.isNullOrEmpty(local))
					&& (!VsipStringUtils.isNullOrEmpty(longDistanceMobilePrefix))) {

				/* 通过本地号码本地码获取本地码location */
				String locationcode = getLocationCode(callerLocDbPath, local);
				/* 如果没有locationcode,打印错误 */
				if (locationcode.equals("-1")) { 
					// On "-1" no long-distance prefix is added, but the mode prefix below still
					// is. A "0", from an empty or unopenable table, is not caught here and goes on
					// to isLocalMobile.
					Log.e(TAG, "cannot find this localCode");
				} else {
					if (!isLocalMobile(humber, locationcode)) {
						/* 加上长途前缀 */
						humber = longDistanceMobilePrefix + humber;
					}
				}
			}
			
			/* 加上模式前缀或者国际前缀 */
			if (prefix != null) {
				// A null prefix adds nothing. A fixed number with no prefix never enters this
				// block, so it comes back with only its hyphens removed.
				humber = prefix + humber;
			}
		}
		Log.d(TAG, "return value " + humber);
		return humber;
	}
	/* 格式化号码，无法格式化时返回原号码 */
	public String fixnumber(String number) {
		// getNumInfo yields a format number only for a mobile number (eleven bare digits) or for a
		// fixed number with an area code; otherwise the input comes back unchanged, hyphens
		// included. Example: "+86 138-1234-5678" gives "13812345678".
		NumUtil.NumInfo ni = NumUtil.getNumInfo(number);
		if(ni != null && ni.getFormatNumber()!=null)
			return ni.getFormatNumber();
		else
			return number;
	}	

	/* 第一次拼号，加前缀 */
	public String addPrefix(String number, String local, String prefix, String longDistanceMobilePrefix) {	
		
		// First pass, using the number-location database. A fixed number loses its 86 head only
		// when the rest still matches, so a local "86123456" keeps it. The unmatched return keeps
		// it too.
		if (prefix == null) {
			// A non-null prefix lets every return below concatenate it without producing the text
			// "null".
			prefix = "";
		}
		String humber1 = SkipHyphen(number);
		boolean isM = false;
		if (isMobile(humber1)){
			isM = true;
		}
		/* 去'+86', '86'头 */
		String humber = Skip86(humber1);
		if (!isM && !matchPatter(humber, G_PCREPATTER)) {
			humber = humber1;
		}
		
		/* 是手机号码，或者匹配固定电话正则表达式且有前缀 */
		if ((isM || matchPatter(humber, G_PCREPATTER))
				&& (!VsipStringUtils.isNullOrEmpty(prefix) || isM)) {
			/* 是手机号码 */
			if (isM && (!VsipStringUtils.isNullOrEmpty(local))
					&& (!VsipStringUtils.isNullOrEmpty(longDistanceMobilePrefix))) {
				
				/* 根据号码归属地库获得区划码 */
				String phoneAreacode = null;
				// Any exception from the lookup, such as a database file that cannot be opened,
				// restarts the rewrite from the original input through addPrefix1.
				try {
					phoneAreacode = mobileNum2LocationCode(humber);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					return addPrefix1(number, local, prefix, longDistanceMobilePrefix);
				}
				Log.d(TAG, "number=" + number + ",,areaCode=" + phoneAreacode);
				/* 没找到区划码，只加前缀 */
				if (null == phoneAreacode) {
					// A head with no row in NumLocTable is treated as local, so only the mode
					// prefix is added.
					return prefix + humber;
				} else {
					// local must hold an area code in the same form as LocTable.code, because the
					// two are compared as plain strings. Example: local "010" and a number whose
					// head maps to "021" give prefix + longDistanceMobilePrefix + "13812345678".
					if (!local.equals(phoneAreacode)) {
						Log.d(TAG, "is not local number");
						/* 加上长途前缀 */
						humber = longDistanceMobilePrefix + humber;
					}
				}
				/* 加上模式前缀或者国际前缀 */
				return prefix + humber;
			}
			else{
				// Reached by a fixed-line match with a non-empty prefix, or by a mobile number
				// when local or the long-distance prefix is empty; either way only the mode prefix
				// is added.
				return prefix + humber;
			}
		}
		// A fixed number with an empty prefix, and any number matching neither pattern, come back
		// without hyphens but with any 86 head intact.
		return humber1;
	}
	
	/**
	 * 根据手机号获取归属地区号
	 * 
	 * @param mobileNum
	 *            手机号
	 * @return 手机号所属地区号，如果未找到返回null
	 */
	public String mobileNum2LocationCode(String mobileNum) {
		Log.d(TAG, "mobileNum2LocationCode...mobileNum=" + mobileNum);
		if (mobileNum == null || mobileNum.trim().length() == 0)
			return null;// 没有对应的手机信息
		mobileNum = Skip86(mobileNum);
		String locationCode = null;// 返回参数
		// The first seven characters after one head is removed form the lookup key. A shorter
		// remainder makes substring throw before the database is opened.
		String number = mobileNum.substring(0, 7);
		// The subquery takes the locId of the NumLocTable row for that head, and the outer query
		// reads code from the LocTable row whose rowid equals it. With no matching head there is
		// no row and the result is null.
		String sql_locCode = "select code from LocTable where rowid="
				+ "(select locId from NumLocTable where number=?)";
			// The database is opened outside the try, so a failure to open propagates; addPrefix
			// turns it into a fallback to addPrefix1.
			SQLiteDatabase db_Loc = SQLiteDatabase.openDatabase(numLocDbPath, null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Cursor cursor1 = null;
		try {
			cursor1 = db_Loc.rawQuery(sql_locCode, new String[] { number });
		
		Log.d(TAG, "sql=" + sql_locCode + "cursor count="+ cursor1.getCount());
		// Because rowid is unique the outer query returns at most one row, so reading only the
		// first loses nothing.
		if (cursor1.moveToNext()) {
			locationCode = cursor1.getString(0);
			Log.d(TAG, "locationCode=" + locationCode);
		}
		} finally {
			if (cursor1 != null) {
				cursor1.close();
			}
			db_Loc.close();
		}
		return locationCode;
	}
	
	private String getPhoneNumber(String humber) {

		// Strips one 86 head. Then, if the string is long enough to hold a mobile number plus a
		// prefix, it strips either the mode prefix and then an optional long-distance prefix, or
		// the long-distance prefix and then an optional mode prefix. Example with mode prefix "9"
		// and long-distance prefix "0": "9013812345678" (13 characters, at least 1 + 11) loses "9"
		// and then "0", giving "13812345678".
		String num = Skip86(humber);
		// Both prefixes come from the engine configuration and their lengths are read before the
		// emptiness checks, so neither may be null here.
		String numberPreifx = VsipEngine.sConfigCallback.getPhoneNumPrefix();
		String longDistancePrefix = VsipEngine.sConfigCallback.getLongDistancePrefix();
		if ((num.length() >= (numberPreifx.length() + MOBILE_LENGTH))
				|| (num.length() >= (longDistancePrefix.length() + MOBILE_LENGTH))) {
			// A second head, as in "+8686…", is removed as well.
			num = Skip86(num);
			/* 去数密模式前缀 */
			if ((!VsipStringUtils.isNullOrEmpty(numberPreifx))
					&& num.startsWith(numberPreifx)) {
				num = num.substring(numberPreifx.length());
				num = cutLongDistancePrefix(num);
			} 
			/* 去长途号码前缀 */
			else if ((!VsipStringUtils.isNullOrEmpty(longDistancePrefix))
					&& num.startsWith(longDistancePrefix)) {
				num = num.substring(longDistancePrefix.length());
				num = cutNumberPrefix(num);
			}
		}
		return num;
	}

	/* 去号码前缀 */
	private String cutNumberPrefix(String number ) {
		String numberPreifx = VsipEngine.sConfigCallback.getPhoneNumPrefix();
		/* 去数密模式前缀 */
		if ((!VsipStringUtils.isNullOrEmpty(numberPreifx))
				&& number.startsWith(numberPreifx)) {
			// Removes one occurrence only; an empty or unset configured prefix leaves the number
			// unchanged.
			number = number.substring(numberPreifx.length());
		}
		return number;
	}

	/* 去长途号码前缀 */
	private String cutLongDistancePrefix(String number ) {
		String longDistancePrefix = VsipEngine.sConfigCallback.getLongDistancePrefix();
		if ((!VsipStringUtils.isNullOrEmpty(longDistancePrefix))
				&& number.startsWith(longDistancePrefix)) {
			number = number.substring(longDistancePrefix.length());
		}
		return number;
	}
	
	/* 匹配+86手机号码 */
	private boolean isMatch86(String humber) {
		boolean result = false;
	
		if (humber.startsWith("+86") || humber.startsWith("86")) {
			Pattern p = Pattern.compile(G_PATTER_86);
			Matcher m = p.matcher(humber);
			result = m.matches();
		}
		return result;
	}
	/* 除'-' */
	private String SkipHyphen(String humber) {
		// Only '-' is removed; spaces and other separators stay in the string the patterns see.
		return humber.replaceAll("-", "");
	}

	/* 是否本地手机号码 */
	private boolean isLocalMobile(String number, String locationcode) {
	
		// Reduces the number to its bare digits so that the key is the mobile head and not the
		// start of a prefix.
		number = getPhoneNumber(number);
		StringBuilder number_new = new StringBuilder(number);
		// The key is the first seven characters. A row for this location and head means the number
		// is local; no row, or any database error, means it is not.
		String sql = "select number from CallerLoc where location=? and number=?";
		String[] args = new String[] { locationcode,
				number_new.delete(7, number_new.length()).toString() };
		
		Log.d(TAG, sql); 
		return queryDB(callerLocDbPath, sql, args);
		
	}
	/* 手机号码匹配 */
	private boolean isMobile(String humber) {
		boolean M = false;
		// A headed number must match the +86 pattern (1, then 3, 5 or 8, then nine digits). A bare
		// number must be eleven characters starting with 1, and for such a string only the mobile
		// branch of the fixed-line pattern can match. Example: "8613812345678" and "13812345678"
		// are mobile, and "14712345678" is too, but "+8614712345678" is not.
		if (humber.startsWith("86") || humber.startsWith("+86")) {

			Pattern p = Pattern.compile(G_PATTER_86);
			Matcher m = p.matcher(humber);
			if (m.matches()) {
				Log.d(TAG, "this number is mobile number");
				M = true;
			}
		}
		else if((humber.startsWith("1")) && (humber.length() == MOBILE_LENGTH)) {
			Pattern p = Pattern.compile(G_PCREPATTER);
			Matcher m = p.matcher(humber);
			if (m.matches()) {
				Log.d(TAG, "this number is mobile number");
				M = true;
			}
		}
		return M;
	}
	/* 正则表达式匹配 */
	private boolean matchPatter(String patter0, String patter1) {
		// The first argument is the text and the second the regex. matches() requires the whole
		// text to fit.
		Pattern p = Pattern.compile(patter1);
		Matcher m = p.matcher(patter0);

		return m.matches();
	}
	
	
	/* 除+86，86 */
	private String Skip86(String num) {
		
		// Only one head is removed, with "+86" tested first. Any string starting with 86 loses
		// those two digits, whether or not they were a country code.
		if(num.startsWith("+86")) {
			num = num.substring(3);
		}
		else if(num.startsWith("86")) {
			num = num.substring(2);
		}
		return num;
	
	}
	
	/* 查询数据库 */
	@TargetApi(11)
	private boolean queryDB(String dbPath, String sql) {
		return queryDB(dbPath, sql, null);
	}

	@TargetApi(11)
	private boolean queryDB(String dbPath, String sql, String[] selectionArgs) {
	
		// Reports whether the query returns any row. The first row's "number" column is read for
		// the log, so the query must select a column of that name. Any exception from opening or
		// querying is logged and gives false.
		boolean find = false;
		SQLiteDatabase db_Caller = null;
		Cursor cursor = null;
		try{
			db_Caller = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS, null);
			
			cursor = db_Caller.rawQuery(sql, selectionArgs);
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				String result = cursor.getString(cursor.getColumnIndex("number"));
				Log.d(TAG, "find is location number:" + result);
				find = true;
			}
			else {
				Log.e(TAG, "not find!");
			}
		}
		catch (Exception e) {
			Log.e(TAG, "open dataBase " + dbPath + ":" + e);
			find = false;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db_Caller != null) {
				db_Caller.close();
			}
		}
		return find;
	}
	
	/* 根据本地号码本地码获取LocationCode */
	private String getLocationCode(String dbPath,String local) {

		// Returns, as a string, the 1-based position of the first LocationInfo row whose first
		// column equals local. Example: rows "010", "021", "0755" with local "021" give "2". No
		// equal row gives "-1", and an empty table or a failure to open the database gives "0".
		String sql = "select * from LocationInfo";
		int number = 0;
		boolean find = false;
		SQLiteDatabase db_Caller = null;
		Cursor cursor = null;
		try {
			db_Caller = SQLiteDatabase.openDatabase(dbPath,
					null,
					SQLiteDatabase.OPEN_READONLY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS, null);

			cursor = db_Caller.rawQuery(sql, null);
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					number++;
					String result = cursor.getString(0);
					if (result.equals(local)) {
						find = true;
						break;
					}
				}
				if (find == false) {
					number = -1;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "open dataBase " + dbPath + ":" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db_Caller != null) {
				db_Caller.close();
			}
		}
		return Integer.toString(number);

	}
}
