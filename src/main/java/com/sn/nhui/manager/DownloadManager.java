/*
 * Shows one download notification with a title, a percent text and a progress bar, and updates it
 * in place. createNotification must run first: it builds the custom view and posts it.
 * updateProgress then rewrites the view and reposts it under the same id, and cancelNotification
 * removes it. Tapping the notification opens AboutActivity, and the singleton keeps the first
 * context it is given.
 */
package com.sn.nhui.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AboutActivity;

public class DownloadManager {
	
	private Context mContext;
	private NotificationManager notificationManager;
    private Notification notification;
    
    private static final int NOTIFICATION_ID = 15;
    
    private static DownloadManager instance;
    private DownloadManager(Context context){
    	this.mContext = context;
    }
    
    public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}
    
	public void cancelNotification(){
		if(notificationManager == null){
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		try {
			notificationManager.cancel(NOTIFICATION_ID);
		} catch (Exception e) {
		}
	}

	private int progress;

	RemoteViews contentView;

	/**
	 * Takes a fraction, e.g. 0.456 becomes 45 by truncation. It reposts only when the whole
	 * percent changes. Until createNotification has built the views nothing visible changes,
	 * though the new percent is still recorded.
	 */
	public void updateProgress(float f) {
		int percent = (int) (f * 100);
		if (this.progress == percent) {
			return;
		}

		this.progress = percent;

		if (notificationManager == null) {
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		if(contentView != null && notificationManager != null && notification != null){
			contentView.setTextViewText(R.id.notificationPercent, percent + "%");
			contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}

	public void createNotification() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		// Built only on the first call; later calls neither rebuild nor repost it. After
		// cancelNotification, it reappears at the next updateProgress whose percent differs.
		if (notification == null) {
			notification = new Notification();
			
			contentView = new RemoteViews(mContext.getPackageName(), R.layout.view_notification);
			notification.icon = android.R.drawable.stat_sys_download;
			contentView.setTextViewText(R.id.notificationTitle, mContext.getString(R.string.download_the_latest_version));
			contentView.setTextViewText(R.id.notificationPercent, "0%");
			contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
			notification.contentView = contentView;

			Intent updateIntent = new Intent(mContext, AboutActivity.class);
			updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent
					.getActivity(mContext, 0, updateIntent, 0);
			notification.contentIntent = pendingIntent;

			notificationManager.notify(NOTIFICATION_ID, notification);
		}

		// With progress at 0, an update of 0.0 is skipped as unchanged, while any update of 0.01
		// or more reposts.
		progress = 0;
	}
}
