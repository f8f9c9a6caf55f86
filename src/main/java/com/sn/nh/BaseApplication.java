/*
 * Keeps a process-wide instance that, on start, prepares shared helpers, listens for six start and
 * stop broadcasts, and asks a service manager to launch three services. Each start broadcast binds
 * its service and each stop broadcast unbinds it. The matching ServiceConnection pulls the service
 * object out of its binder and caches it. For NHService and NHNsdpService, a Dynamic flag turns
 * true on connect so other code can wait for them. stopServer shuts the services down through the
 * manager and stopService, then calls each cached service's onDestroy directly.
 */
package com.sn.nh;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.polidea.rxandroidble.RxBleClient;
import com.sn.nh.db.ExtraDBKt;
import com.sn.nh.manager.NHServiceManager;
import com.sn.nh.manager.SharePreferenceUtils;
import com.sn.nh.service.NHNsdpService;
import com.sn.nh.service.NHServantService;
import com.sn.nh.service.NHService;
import com.sn.nh.utils.Constants;
import com.sn.nh.utils.Dynamic;
import com.sn.nh.utils.service.WifiUtils;
import com.sn.nh.web.WebApi;

import org.telnevio.vsip.VsipApplication;

public class BaseApplication extends VsipApplication {
	private static final String LOGTAG = BaseApplication.class.getCanonicalName();

	private BroadcastReceiver receiver;

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static BaseApplication instance;
	private NHService mService;

	private NHNsdpService mNsdpService;
	private NHServantService mServantService;

	/**
	 * Stays null until startServer first runs and is never cleared, so startServer launches the
	 * services at most once per process.
	 */
	private NHServiceManager serviceManager = null;
	/**
	 * Turns true when NHService connects; nothing in this class sets it back to false, not even a
	 * disconnect or stopServer.
	 */
	Dynamic<Boolean> mServiceCreate = new Dynamic<Boolean>(false);
	private Dynamic<Boolean> mNsdpServiceCreate = new Dynamic<Boolean>(false);


	private RxBleClient mRxBleClient;

	public static BaseApplication getInstance() {
		return instance;
	}

	public NHService getService() {
		return this.mService;
	}

	public NHNsdpService getNsdpService() {
		return this.mNsdpService;
	}

	public Dynamic<Boolean> getServiceCreate() {
		return this.mServiceCreate;
	}

	public Dynamic<Boolean> getNsdpServiceCreate() {
		return this.mNsdpServiceCreate;
	}

	/**
	 * Empty hook for subclasses, called after mService is set and its flag has turned true.
	 */
	protected void bindServiceSuccess() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// The shared helpers receive the application here, before the receiver is registered and
		// before the services are started.
		SharePreferenceUtils.INSTANCE.setApplication(this);
		WebApi.Companion.getInstance(this);
		ExtraDBKt.setDBContext(this);
		WifiUtils.getWifiUtils(getApplicationContext());

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.Companion.getACTION_SMART_SERVICE_START());
		intentFilter.addAction(Constants.Companion.getACTION_SMART_SERVICE_DESTORY());
		intentFilter.addAction(Constants.Companion.getACTION_NSDP_SERVICE_START());
		intentFilter.addAction(Constants.Companion.getACTION_NSDP_SERVICE_DESTORY());
		intentFilter.addAction(Constants.Companion.getACTION_SERVANT_SERVICE_START());
		intentFilter.addAction(Constants.Companion.getACTION_SERVANT_SERVICE_DESTORY());
		// The receiver is built in the constructor, so it exists here; registering it before
		// startServer means any of these broadcasts sent while the services start are already
		// heard.
		registerReceiver(receiver, intentFilter);

		startServer();

		// Created last, so getRxBleClient returns null if called before onCreate reaches this
		// line.
		mRxBleClient = RxBleClient.create(this);
	}

	public void startServer() {
		if (serviceManager == null) {
			serviceManager = NHServiceManager.Companion.getInstance(this);
			serviceManager.startService();
			serviceManager.startNsdpService();
			serviceManager.startServantService();
			Logger.d(LOGTAG, "startServices");
		}

	}

	public void stopServer() {
		if (serviceManager != null) {
			serviceManager.stopService();
			serviceManager.stopNsdpService();
			// The servant service is stopped with stopService directly rather than through the
			// manager.
			stopService(new Intent(this, NHServantService.class));
			// Each onDestroy has its own try, so a failure in one still lets the others run.
			try {
				// A cached service is still null when its connection never reported, and that case
				// is skipped.
				if (mServantService != null) {
					mServantService.onDestroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (mNsdpService != null) {
					mNsdpService.onDestroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (mService != null) {
					mService.onDestroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Must come after onCreate and run only once, because unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	public void unregister() {
		unregisterReceiver(receiver);
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.i(LOGTAG, "nh-app onNHServiceDisconnected:" + name);
			Logger.e(LOGTAG, "@@@@@@@@@    application onServiceDisconnected mNHService=======");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Only an NHService binder is accepted; any other binder leaves mService and the flag
			// unchanged.
			if (service instanceof NHService.NHBinder) {
				mService = ((NHService.NHBinder) service).getNhService();
				mServiceCreate.setValue(true);
				bindServiceSuccess();
				Logger.i(LOGTAG, "NH-app onServiceConnected:" + name);
				Logger.e(LOGTAG, "@@@@@@@@@    application onServiceConnected mNHService=======");
			}
		}
	};

	private ServiceConnection connNSDP = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service instanceof NHNsdpService.NsdpBinder) {
				// Follows the same pattern as conn: it caches the service and raises its flag, and
				// a disconnect changes nothing.
				mNsdpService = ((NHNsdpService.NsdpBinder) service).getNsdpService();
				mNsdpServiceCreate.setValue(true);
			}
		}
	};

	private ServiceConnection connServant = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.i(LOGTAG, "nh-app onNHServantDisconnected:" + name);
			Logger.e(LOGTAG, "@@@@@@@@@    application onServiceDisconnected mNHServantService=======");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service instanceof NHServantService.ServantBind) {
				// Unlike the other two, this connection raises no flag; it only caches the service
				// for stopServer.
				mServantService = ((NHServantService.ServantBind) service).getServantService();
			}
		}
	};

	public BaseApplication() {
		// Built in the constructor so it is ready when onCreate registers it. The start actions
		// bind with BIND_AUTO_CREATE, which creates the service if it is not already running.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Constants.Companion.getACTION_SMART_SERVICE_START())) {
					Logger.i(LOGTAG, "nh-app bind NHServer");
					Intent intent_bind = new Intent(BaseApplication.this, NHService.class);
					bindService(intent_bind, conn, BIND_AUTO_CREATE);
				}
				if (intent.getAction().equals(Constants.Companion.getACTION_NSDP_SERVICE_START())) {
					Logger.i(LOGTAG, "nh-app bind NsdpServer");
					Intent intent_bind = new Intent(BaseApplication.this, NHNsdpService.class);
					bindService(intent_bind, connNSDP, BIND_AUTO_CREATE);
				}
				if (intent.getAction().equals(Constants.Companion.getACTION_SERVANT_SERVICE_START())) {
					Logger.i(LOGTAG, "nh-app bind ServantServer");
					Intent intent_bind = new Intent(BaseApplication.this, NHServantService.class);
					bindService(intent_bind, connServant, BIND_AUTO_CREATE);
				}

				if (intent.getAction().equals(Constants.Companion.getACTION_SMART_SERVICE_DESTORY())) {
					Logger.i(LOGTAG, "nh-app unbind NHServer");
					// unbindService throws IllegalArgumentException if the connection is not
					// bound, so each destroy broadcast should come after its matching start.
					unbindService(conn);
				}
				if (intent.getAction().equals(Constants.Companion.getACTION_NSDP_SERVICE_DESTORY())) {
					Logger.i(LOGTAG, "nh-app unbind NsdpServer");
					unbindService(connNSDP);
				}
				if (intent.getAction().equals(Constants.Companion.getACTION_SERVANT_SERVICE_DESTORY())) {
					Logger.i(LOGTAG, "nh-app unbind ServantServer");
					unbindService(connServant);
				}
			}
		};
	}

	public static RxBleClient getRxBleClient(Context context) {
		// The cast fails with ClassCastException unless the app's Application is a
		// BaseApplication.
		BaseApplication application = (BaseApplication) context.getApplicationContext();
		return application.mRxBleClient;
	}
}
