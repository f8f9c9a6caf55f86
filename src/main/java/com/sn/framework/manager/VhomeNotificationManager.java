/*
 * Cancels the status bar notification posted under a fixed tag and id pair, using the Application
 * handed to setApplication; until that is called, removeNotification does nothing.
 */
package com.sn.framework.manager;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.sn.framework.utils.Logger;

/**
 * Removes the framework's own status bar notification.
 */
public class VhomeNotificationManager {
	private static final String LOGTAG = VhomeNotificationManager.class
			.getCanonicalName();
	private static final String NOTIFICATION_TAG = "uiframework.notification";
	private static final int NOTIFICATION_ID = 1;
	private static Application mApplication;
	
	public static void setApplication(Application app) {
		mApplication = app;
	}
	public static void removeNotification() {
		if (mApplication != null) {
			try {
				NotificationManager nm = (NotificationManager) mApplication
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(NOTIFICATION_TAG, NOTIFICATION_ID);
			} catch (Exception e) {
				Logger.w(LOGTAG,"Remove notification error");
			}
		}
	}

}
