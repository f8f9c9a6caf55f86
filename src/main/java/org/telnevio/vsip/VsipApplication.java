package org.telnevio.vsip;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import org.telnevio.vsip.util.Log;

/**
 * Base application of an app using the vsip engine. It keeps the application context for the
 * engine's static helpers and starts VsipNativeService, which follows the device's call state.
 * The engine itself is started by the app (VsipEngine.getInstance().start()).
 */
public class VsipApplication extends Application {
	private static final String TAG = VsipApplication.class.getCanonicalName();

	private static VsipApplication sInstance;
	private static Context sContext;

	/**
	 * Null until onCreate has run.
	 */
	public static VsipApplication getInstance() {
		return sInstance;
	}

	/**
	 * The application context, or null before onCreate.
	 */
	public static Context getContext() {
		return sContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		sContext = getApplicationContext();
		startService(new Intent(this, VsipNativeService.class));
	}

	public static AudioManager getAudioManager() {
		return (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static Display getDefaultDisplay() {
		return ((WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The versionName of this package, or null when it cannot be read.
	 */
	public static String getVersionName() {
		try {
			PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getVersionName: package not found", e);
			return null;
		}
	}
}
