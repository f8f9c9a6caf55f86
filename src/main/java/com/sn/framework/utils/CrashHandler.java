/*
 * Keeps one eagerly created instance. init stores the application context and takes over the
 * process-wide default handler, saving the one it replaces. On an uncaught exception it logs
 * thread, package and stack trace, then passes the exception to that saved handler.
 */
package com.sn.framework.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录异常后交给系统原来的处理器（结束进程）。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String LOGTAG = CrashHandler.class.getCanonicalName();
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/** 注册为默认处理器；重复调用不会把自己当成原处理器 */
	public void init(Context context) {
		// The application context is kept so this process-long singleton does not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Goes through Logger.e, so nothing is logged when UIConstants.LOG_LEVEL is below 1.
		Logger.e(LOGTAG, "uncaught exception in " + thread.getName() + " of "
				+ (mContext == null ? "" : mContext.getPackageName()) + ":\n" + Log.getStackTraceString(ex));
		// With no earlier handler the exception ends here after logging.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
