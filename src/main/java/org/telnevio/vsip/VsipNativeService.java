/*
 * Android service that tracks the phone call state and provides shared thread helpers. A static
 * block starts a worker HandlerThread and a main-looper Handler, and the runOn* helpers run a task
 * inline when already on the target thread or post it otherwise. onCreate() registers a receiver,
 * and the first phone-state-changed broadcast it handles attaches a PhoneStateListener. The
 * listener compares previous and current call states and, using the vsip_send extra, the lock flag
 * and the static xoaSend, sets VsipSipService.LocalPhone_CallState. onDestroy() terminates the av
 * engines, stops the phone device service and detaches both listeners.
 */
package org.telnevio.vsip;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.almenex.engine.av;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.service.impl.VsipTempConfigService;
import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;
import org.telnevio.vsip.util.Log;

@SuppressLint("NewApi")
public class VsipNativeService extends Service {
    private static final String TAG = VsipNativeService.class.getCanonicalName();
    private static VsipNativeService sInstance;
    public static final String SYS_USE_THIRD_PARTY = "sys.xoa.use_third_party";

    /**
     * The static instance is set by the constructor, so getContext() returns null until Android
     * creates the service and still returns the last instance after it is destroyed.
     */
    public VsipNativeService() {
        sInstance = this;
    }

    private static long sMainThreadId = Looper.getMainLooper().getThread().getId();

    private static final HandlerThread sWorkerThread = new HandlerThread("NS_WorkThread");
    private static final Handler sWorker;
    private static final Handler sMain;

    static {
        // The thread must be started before getLooper(), which waits until the looper exists.
        sWorkerThread.start();
        sWorker = new Handler(sWorkerThread.getLooper());

        sMain = new Handler(Looper.getMainLooper());
    }

    /**
     * Tasks submitted from the worker thread itself run synchronously; from any other thread they
     * are queued.
     */
    public static void runOnWorkerThread(Runnable runnable) {
        if (sWorkerThread.getThreadId() == android.os.Process.myTid()) {
            runnable.run();
        } else {
            sWorker.post(runnable);
        }
    }

    /**
     * Always posts, even when called from the worker thread.
     */
    public static void runOnWorkerThread(Runnable runnable, long delayMillis) {
        sWorker.postDelayed(runnable, delayMillis);
    }

    public static void runOnUIThread(Runnable runnable) {
        // Thread ids are compared, so a task submitted on the main thread runs immediately.
        if (sMainThreadId == Thread.currentThread().getId()) {
            runnable.run();
        } else {
            sMain.post(runnable);
        }
    }

    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        sMain.postDelayed(runnable, delayMillis);
    }

    public static long getMainThreadId() {
        return sMainThreadId;
    }

    /**
     * The system property defaults to true when it is unset.
     */
    public static boolean useThirdParty() {
        return SystemProperties.getBoolean(SYS_USE_THIRD_PARTY, true);
    }

    public static VsipNativeService getContext() {
        return sInstance;
    }

    /**
     * Internal codes that differ from TelephonyManager's values (RINGING is 1 and OFFHOOK is 2
     * there), so the listener translates between them.
     */
    public static final int CALL_TYPE_IDEL = 0;
    public static final int CALL_TYPE_CALLING = 1;
    public static final int CALL_TYPE_RING = 2;

    /**
     * Static and cleared whenever the listener sees IDLE. While it is true, the dial and ring
     * transitions return early.
     */
    public static boolean xoaSend = true;
    private TelephonyManager tpManager;
    private int currentState = CALL_TYPE_IDEL;
    private int oldState = CALL_TYPE_IDEL;
    /**
     * Set when a non-idle state arrives with vsip_send or xoaSend; cleared only by an IDLE
     * broadcast that has neither.
     */
    private boolean lock;
    private PhoneStateListener mPhoneListener;

    @Override
    public IBinder onBind(Intent intent) {
        LOG("onBind()");
        // Binding returns null, so the service is used only through startService and stopService.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LOG("onUnbind()");
        return super.onUnbind(intent);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        private boolean mVsipSend;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LOG("VsipNativeService receive:" + action);

            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {

                String state = intent.getExtras().getString(
                        TelephonyManager.EXTRA_STATE);

                mVsipSend = intent.getExtras().getBoolean("vsip_send");
                // The raw state string is published for VsipSipService before any filtering.
                VsipSipService.Phone_CallState = state;

                LOG("by intent:CALL_STATE "
                        + intent.getExtras().getString(
                        TelephonyManager.EXTRA_STATE
                ) + "," + mVsipSend);
                if (tpManager == null) {
                    tpManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                }

                // A state change raised by this app (vsip_send or xoaSend) locks; any other IDLE
                // unlocks. For example, RINGING with vsip_send=true sets lock, and a later plain
                // IDLE clears it.
                if (mVsipSend || xoaSend) {
                    if (!state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        lock = true;
                    }
                } else {
                    if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        lock = false;
                    }
                }
                // The listener is attached once, on the first phone-state broadcast rather than in
                // onCreate(); mPhoneListener keeps it so onDestroy() can detach it.
                if (listener == null) {
                    listener = new MyPhoneListener();
                    tpManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    mPhoneListener = listener;
                }
            }
        }

        private MyPhoneListener listener;

        class MyPhoneListener extends PhoneStateListener {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                LOG("onCallStateChanged " + state);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        currentState = CALL_TYPE_IDEL;
                        LOG("CALL_STATE 0");
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        currentState = CALL_TYPE_RING;
                        LOG("CALL_STATE 1");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        currentState = CALL_TYPE_CALLING;
                        LOG("CALL_STATE 2");
                        break;
                    default:
                        break;
                }

                LOG("oldstate " + oldState + " currenState" + " "
                        + currentState);

                // Answering a ringing call only logs and changes no shared state.
                if (oldState == CALL_TYPE_RING
                        && currentState == CALL_TYPE_CALLING) {
                    LOG("in call");

                } else if (currentState == CALL_TYPE_IDEL) {
                    LOG("hangup,vsipsend:" + mVsipSend + " lock:" + lock);

                    // A call counts as a local phone call only when neither send flag nor the lock
                    // is set; both send flags are then cleared for the next call.
                    if (!mVsipSend && !lock && !xoaSend) {
                        VsipSipService.LocalPhone_CallState = true;
                        Log.e(TAG, "set  LocalPhone_CallState true");
                    }
                    mVsipSend = false;
                    xoaSend = false;
                } else if (oldState == CALL_TYPE_IDEL
                        && currentState == CALL_TYPE_CALLING) {
                    LOG("make call");
                    if (xoaSend) {
                        // Returning here skips the oldState update at the end, so oldState stays
                        // IDLE for the next callback.
                        return;
                    }
                    LOG("make call vsipsend:" + mVsipSend + " ,lock:" + lock);
                    if (!mVsipSend && !lock && useThirdParty()) {
                        VsipSipService.LocalPhone_CallState = false;
                        LOG("set  LocalPhone_CallState false");
                    }
                } else if (oldState == CALL_TYPE_IDEL
                        && currentState == CALL_TYPE_RING) {
                    if (xoaSend) {
                        return;
                    }
                    LOG("incomming call vsipsend:" + mVsipSend + " ,lock:"
                            + lock);

                    if (!mVsipSend && !lock && useThirdParty()) {
                        VsipSipService.LocalPhone_CallState = false;
                        LOG("set  LocalPhone_CallState false");
                    }

                }
                // Saved so the next callback can tell dialing (IDLE to CALLING) apart from
                // answering (RING to CALLING).
                oldState = currentState;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        {
            // Several actions are registered, but onReceive() acts only on
            // ACTION_PHONE_STATE_CHANGED; the others are only logged.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            intentFilter.addAction("com.android.phonestate_set");
            intentFilter.addAction("com.android.new_call");
            intentFilter.addAction(Intent.EXTRA_PHONE_NUMBER);
            intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            LOG("onCreate VsipNativeService ()");
            VsipNativeService.this.registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT asks Android to recreate the service and redeliver the last
        // intent if the process is killed, which starts the phone device service again.
        VsipEngine.getInstance().getPhoneDeviceService().start();
        super.onStartCommand(intent, flags, startId);
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        LOG("onDestroy VsipNativeService()");

        // The native engines are terminated before the phone device service is stopped.
        av.ave_ViE_Terminate();
        av.ave_VoE_Terminate();
        av.ave_VoE_Delete();

        VsipEngine.getInstance().getPhoneDeviceService().stop();

        super.onDestroy();
        VsipNativeService.this.unregisterReceiver(mReceiver);
        // LISTEN_NONE detaches the telephony listener so it stops receiving call-state callbacks
        // after the service is gone.
        if (tpManager != null && mPhoneListener != null) {
            tpManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mPhoneListener = null;
        }
    }

    private void LOG(String logString) {
        Log.d(TAG, logString);

    }

    /**
     * Delegates to the shared temporary configuration service; this service keeps no conference
     * state of its own.
     */
    @Deprecated
    public void setConferenceMode(boolean open) {
        VsipTempConfigService.getInstance().setConferenceMode(open);
    }

    @Deprecated
    public boolean isConferenceMode() {
        return VsipTempConfigService.getInstance().isConferenceMode();
    }
}
