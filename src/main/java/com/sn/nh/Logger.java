package com.sn.nh;

import android.util.Log;

import com.sn.nh.utils.Constants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Logs to logcat under one fixed tag, with the short source tag as a prefix. Every message also
 * goes to logObservable, whatever the level.
 */
public class Logger {
	/**
	 * Higher means more verbose: 5 verbose, 4 debug, 3 info, 2 warn, 1 error. At 0 or below
	 * nothing reaches logcat.
	 */
	private static int LOG_LEVEL = Constants.Companion.getLOG_LEVEL();
	private static String TAG = "NexHome-HD";

	public static void setLogLevel(int level) {
		LOG_LEVEL = level;
	}

	public static int getLogLevel() {
		return LOG_LEVEL;
	}

	/**
	 * Holds only the latest subscriber's emitter; each subscribe replaces the previous one.
	 * Messages sent before any subscription are dropped.
	 */
	private static ObservableEmitter<String> mEmitter = null;

	private static void reportRXLog(String msg) {
		if (mEmitter != null) {
			mEmitter.onNext(msg);
		}
	}

	public static Observable<String> logObservable = Observable.create(new ObservableOnSubscribe<String>() {
		@Override
		public void subscribe(ObservableEmitter<String> e) throws Exception {
			mEmitter = e;
		}
	});

	/**
     * Send a verbose log message.
     *
     * @param tag
     *     Used to identify the source of a log message. It usually identifies the class or activity
     *     where the log call occurs.
     * @param msg
     *     The message you would like logged.
     */
	public static void v(String tag, String msg) {

		String message = contactMsg(tag, msg);
		// Reported before the level check, so the stream sees every message, including a null msg
		// as "[Tag]null".
		reportRXLog(message);
		// A null msg skips logcat but has already been reported.
		if (LOG_LEVEL >= 5 && msg != null) {
			Log.v(TAG, message);
		}

	}

	public static void v(String tag, String msg, Throwable tr) {

		String message = contactMsg(tag, msg);
		reportRXLog(message);
		if (LOG_LEVEL >= 5 && msg != null) {
			Log.v(TAG, message, tr);
		}
	}

	/**
	 * Send a debug log message.
	 *
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the
	 *            log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(String tag, String msg) {
		String message = contactMsg(tag, msg);
		reportRXLog(message);
		if (LOG_LEVEL >= 4 && msg != null) {
			Log.d(TAG, message);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {

		String message = contactMsg(tag, msg);
		reportRXLog(message);
		if (LOG_LEVEL >= 4 && msg != null) {
			Log.d(TAG, message, tr);
		}
	}

	/**
	 * Send an info log message.
	 *
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the
	 *            log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(String tag, String msg) {

		String message = contactMsg(tag, msg);
		reportRXLog(message);
		if (LOG_LEVEL >= 3 && msg != null) {
			Log.i(TAG, message);
		}
	}

	/**
	 * Send a warning log message.
	 *
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the
	 *            log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(String tag, String msg) {

		String message = contactMsg(tag, msg);
		reportRXLog(message);
		if (LOG_LEVEL >= 2 && msg != null) {
			Log.w(TAG, message);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {

		String message = contactMsg(tag, msg);
		reportRXLog(message);
		if (LOG_LEVEL >= 2 && msg != null) {
			Log.w(TAG, message, tr);
		}
	}

	/**
	 * Send an error log message.
	 *
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the
	 *            log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(String tag, String msg) {

		String message = contactMsg(tag, msg);
		reportRXLog(message);
		if (LOG_LEVEL >= 1 && msg != null) {
			Log.e(TAG, message);
		}

	}

	public static void e(String tag, String msg, Throwable tr) {

		String message = contactMsg(tag, msg);
		reportRXLog(message);
		if (LOG_LEVEL >= 1 && msg != null) {
			Log.e(TAG, message, tr);
		}
	}

	/**
	 * For example, "com.sn.nh.BaseApplication" becomes "[BaseApplication]msg". A tag with no dot,
	 * or whose only dot is first, is kept whole. A null tag throws NullPointerException.
	 */
	private static String contactMsg(String tag, String msg) {
		int pos = tag.lastIndexOf('.');
		String tempTag = tag.substring((pos > 0 ? pos + 1 : 0));
		return "[" + tempTag + "]" + msg;
	}

	public static String getLOGTag(Class cls) {
		// getCanonicalName is null for anonymous and local classes, and such a tag would make
		// contactMsg throw.
		return cls.getCanonicalName();
	}

	public static String getNullString() {
		return null;
	}
}
