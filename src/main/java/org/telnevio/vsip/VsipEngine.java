/*
 * Boots and tears down the SIP and media stack: the static initializer loads the native libraries,
 * and a lazily created singleton owns the service objects and pushes configuration into the native
 * vapi and av layers. start() starts each service through its lazy getter. Only if all of them
 * succeed does it register the SIP service's JNI callback, initialize and start the native core,
 * and apply codec, DTMF, feedback and encoder settings. The static set_* helpers read the static
 * mConfigService directly, so they need getConfigurationService() to have run first, which start()
 * does before anything else. stop() reverses the sequence, destroys the native core and stops
 * VsipNativeService. Both start() and stop() broadcast an IDLE phone state.
 */
package org.telnevio.vsip;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import java.util.List;

import org.almenex.engine.av;
import org.telnevio.vsip.events.VsipAccountEventArgs;
import org.telnevio.vsip.events.VsipAccountEventTypes;
import org.telnevio.vsip.model.AudioCode;
import org.telnevio.vsip.model.VideoCode;
import org.telnevio.vsip.service.impl.VsipAccountService;
import org.telnevio.vsip.service.impl.VsipBuddyService;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.telnevio.vsip.service.impl.VsipNetworkService;
import org.telnevio.vsip.service.impl.VsipPhoneDeviceService;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.service.impl.VsipSoundService;
import org.telnevio.vsip.service.impl.VsipTempConfigService;
import org.telnevio.vsip.util.CpnpCallBack;
import org.telnevio.vsip.util.Log;
import org.taltevik.vsua.vapi;

/**
 * Process-wide engine whose started flag and configuration service are static, so every caller
 * shares one lifecycle.
 */
public final class VsipEngine {
    private static final String TAG = VsipEngine.class.getCanonicalName();
    /**
     * volatile is what makes the double-checked locking in getInstance() publish a fully
     * constructed instance to other threads.
     */
    protected static volatile VsipEngine sInstance;
    protected static boolean mStarted;
    private static boolean sInitialized;
    private static final String LIBS = "vsip";
    private static final String GNUSTL_LISBS = "gnustl_shared";
    private static final String FCAM_LISBS = "fcam";
    private static final String MEDIA_LISBS = "mediaengine";

    static {
        // Runs once when the class is first used, so the native libraries are loaded before any
        // vapi or av call made through this class.
        VsipEngine.initialize();
    }

    /**
     * If System.loadLibrary cannot find a library it throws UnsatisfiedLinkError, which fails
     * class initialization and makes VsipEngine unusable for the rest of the process.
     */
    private static void initialize() {
        if (!sInitialized) {

            System.loadLibrary("vsip");
            System.loadLibrary("gnustl_shared");

            System.loadLibrary("fcam");
            System.loadLibrary("mediaengine");
            System.loadLibrary("melvitix");
        }
        sInitialized = true;
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two racing threads from each creating an engine.
     */
    public static VsipEngine getInstance() {
        if (sInstance == null) {
            synchronized (VsipEngine.class) {
                if (sInstance == null) {
                    sInstance = new VsipEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * Static, so setConfigCallback() replaces the callback for every user of the class, not just
     * this instance.
     */
    public static VsipConfigCallback sConfigCallback = new VsipConfigCallbackDefImp();

    public void setConfigCallback(VsipConfigCallback configCallback) {
        Log.e(TAG, "setConfigCallback() :ConfigCallback =" + configCallback);
        sConfigCallback = configCallback;
    }

    /**
     * Starts at 6 and is overwritten in start() with the native maximum minus one, for example a
     * native 8 becomes 7.
     */
    public static int MAX_ACC_COUNT = 6;

    protected final NotificationManager mNotifManager;
    protected final Vibrator mVibrator;

    protected static VsipConfigurationService mConfigService;

    protected VsipTempConfigService mTempConfigService;
    protected VsipNetworkService mNetworkService;
    protected VsipAccountService mAccountService;
    protected VsipSipService mSipService;
    protected VsipSoundService mSoundService;
    protected VsipBuddyService mBuddyService;
    protected VsipPhoneDeviceService mDeviceService;

    /**
     * Private so instances come only from getInstance(); with no application context mNotifManager
     * stays null, and stop() then skips cancelAll().
     */
    private VsipEngine() {
        Context context = VsipApplication.getContext();
        if (context != null) {
            mNotifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } else {
            mNotifManager = null;
        }
        mVibrator = null;
    }

    /**
     * Synchronized with stop() and isStarted() on the singleton, so start and stop sequences never
     * interleave.
     */
    public synchronized boolean start() {

        boolean success = true;


        // Once started, further calls skip everything and return true.
        if (!mStarted) {
            Log.e(TAG, "begin start services...............");

            // The configuration service goes first because the set_* helpers below dereference
            // mConfigService. The &= operator still evaluates every start() call, so all six
            // services are started even after one fails; only the result stays false.
            success &= getConfigurationService().start();
            success &= getNetworkService().start();
            success &= getSipService().start();
            success &= getSoundService().start();
            success &= getBuddyService().start();
            success &= getAccountService().start();

            if (success) {
                Log.e(TAG, "start services...............");

                // The SIP service's JNI callback object is registered with vapi before vsip_init()
                // and vsip_start() are called.
                vapi.setCallbackObject(getSipService().MyJniCallback);

                int success_setcore = vapi.vsip_init();
                // A negative init result returns without setting mStarted, sending the IDLE
                // broadcast or configuring PnP, so a later start() runs the whole sequence again.
                if (success_setcore < 0) {
                    Log.e(TAG, "start services init vsip error ,return .............");
                    return false;
                }

                vapi.vsip_start();

                // Asks the account side to load SIP accounts once the native core is running.
                getSipService().MyCallback.callbackAccount(new VsipAccountEventArgs(VsipAccountEventTypes.LOAD_SIPACCOUNTS));

                // The IP-call id is set only when no secure session is configured.
                if (!mConfigService.isOpenSecureSession()) {
                    VsipSipService.set_ipcall_id();
                }

                set_video_pt();
                set_codec();
                set_dtmfmode();
                set_rfc2833payload();

                set_video_protection();
                set_media_feedback();
                set_h264param();

                set_errorconceal();


                set_dynamicrate_control();
                set_vp8_rpsi();
                set_h264_packagemod();
                set_video_quality();
                set_resolution_control();

                VsipSipService.set_acl_foripcall();
                set_vid_dir();
                try {
                    // If the native call throws, MAX_ACC_COUNT keeps its previous value (6 before
                    // the first successful start).
                    MAX_ACC_COUNT = (int) vapi.vsip_acc_get_max_count();
                    MAX_ACC_COUNT = MAX_ACC_COUNT - 1;
                } catch (Exception e) {

                }
            } else {
                Log.e(TAG, "Failed to start services");
            }

            // Reached whether or not the services started, so mStarted becomes true even after a
            // service failure, and later start() calls return true without retrying.
            broadCastAndroidCallState_IDLE();
            mStarted = true;

            // Comes after mStarted is set because setInPnpEnable() does nothing unless isStarted()
            // is true.
            setInPnpEnable(mConfigService.isPnpEnable());

        }
        return success;
    }

    /**
     * Only direction values 0 and 1 are forwarded; any other configured value leaves the native
     * setting unchanged.
     */
    public static void set_vid_dir() {
        if (mConfigService.getVideoDir() == 1) {
            vapi.vsip_set_vid_dir(1);
        } else if (mConfigService.getVideoDir() == 0) {
            vapi.vsip_set_vid_dir(0);
        }
    }

    /**
     * Like the other boolean av settings below, the flag is passed to the native API as 1 or 0.
     */
    public static void set_vp8_rpsi() {
        int enable = mConfigService.isOpenVP8RPSI() ? 1 : 0;
        av.ave_ViE_SetRPSI(enable);
    }

    public static void set_video_quality() {
        av.ave_ViE_SetVideoQuality(mConfigService.getImageQuality());
    }

    public static void set_resolution_control() {
        int enable = mConfigService.isOpenResolutionControl() ? 1 : 0;
        av.ave_ViE_Resolution(enable);
    }

    public static void set_h264_packagemod() {
        av.ave_ViE_H264PackageMode(mConfigService
                .getH264PackageMode());
    }

    public static void set_errorconceal() {
        int enable = mConfigService.isOpenErrorConceal() ? 1 : 0;
        Log.d(TAG, "set_errorconceal: enable is " + mConfigService.isOpenErrorConceal());
        av.ave_ViE_SetErrorCancel(enable);
    }

    /**
     * The dynamic rate control flag is sent together with the configured maximum and minimum
     * bitrates in a single call.
     */
    public static void set_dynamicrate_control() {
        int enable = mConfigService.isOpenDBC() ? 1 : 0;
        av.ave_ViE_DynamicRateControl(enable,
                mConfigService.getDBCMaxBr(), mConfigService.getDBCMinBr());
    }

    /**
     * Uses the same configured H264 payload type that set_video_codec() applies to the H264 entry.
     */
    public static void set_video_pt() {
        vapi.vsip_set_video_codec_pt("H264",
                mConfigService.getH264PAYLOAD());
    }

    public static void set_video_protection() {
        vapi.vsip_fec_enable(mConfigService.isOpenFEC() ? 1 : 0);
    }

    public static void set_media_feedback() {
        vapi.vsip_media_feedback_set_nack(mConfigService.isOpenNackPli());
        vapi.vsip_media_feedback_set_fir(mConfigService.isOpenFir());
        vapi.vsip_media_feedback_set_tmmbr(mConfigService.isOpenTmmbr());

    }

    /**
     * The level is stored as a string and parsed with Float.parseFloat, which throws
     * NumberFormatException on non-numeric text and would abort start(). Rate control is always
     * passed as 1.
     */
    public static void set_h264param() {
        av.ave_ViE_SetH264Param(mConfigService.getIDR(), Float
                        .parseFloat(mConfigService.getLevel()),
                mConfigService.getProfile(), 1);
        Log.d("", "--------********** IDR = " + mConfigService.getIDR()
                + "   Profile = " + mConfigService.getProfile() + "  Level = "
                + mConfigService.getLevel() + "  ratecontrol = " + 1);
    }

    /**
     * Modes 1 and 4 enable RFC 2833 events and modes 2 and 3 disable them; any other mode leaves
     * the native setting as it was.
     */
    public static void set_dtmfmode() {

        int DTMFMode = mConfigService.getDTMFMode();

        if (DTMFMode == 1) {
            vapi.vsip_set_rfc2833(1);
        } else if (DTMFMode == 2) {
            vapi.vsip_set_rfc2833(0);

        } else if (DTMFMode == 3) {

            vapi.vsip_set_rfc2833(0);
        } else if (DTMFMode == 4) {
            vapi.vsip_set_rfc2833(1);
        }

    }

    public static void set_rfc2833payload() {
        final int pt = mConfigService.getRFC2833();
        vapi.vsip_set_telphone_event(pt);
    }

    /**
     * Audio codecs are registered before video codecs.
     */
    private void set_codec() {
        set_audio_codec();
        set_video_codec();
    }

    /**
     * Null entries are skipped. A name starting "AMR-NB", such as "AMR-NB/8000", is registered as
     * plain "AMR". A name starting "aac" takes the AAC path, with the config string chosen by
     * whether it starts with "aac-lc". Any other name is registered unchanged.
     */
    public static void set_audio_codec() {
        List<AudioCode> audios = mConfigService.getAudioCodes();
        for (AudioCode audio : audios) {
            Log.d(TAG, "set_audio_codec:" + audio);
            if (audio == null) {
                continue;
            }
            if (audio.name.startsWith("AMR-NB")) {
                setAudioCode("AMR", audio.bitRate, audio.pt, audio.channel,
                        audio.ptime, audio.avbps, audio.maxbps, audio.priority);
            } else if (audio.name.startsWith("aac")) {
                boolean isLc = audio.name.startsWith("aac-lc");
                setAudioCodeAac(audio.name, audio.bitRate, audio.pt,
                        audio.channel, audio.ptime, audio.avbps, audio.maxbps,
                        isLc ? "1408" : "F8E63130C000",
                        audio.priority);

            } else {
                setAudioCode(audio.name, audio.bitRate, audio.pt,
                        audio.channel, audio.ptime, audio.avbps, audio.maxbps,
                        audio.priority);
            }

        }
    }

    /**
     * Registers the codec and then sets its priority; the priority call identifies the codec by
     * name and bitrate.
     */
    private static void setAudioCode(String name, int bitrate, int pt,
                                     int channel, int ptime, int avgbps, int maxbps, int priority) {
        vapi.vsip_add_aud_codec(name, bitrate, pt, channel, ptime, avgbps,
                maxbps);
        vapi.vsip_set_aud_codec_priority(name, bitrate, 1, priority);

    }

    /**
     * Every AAC variant is registered and prioritized under the encoding name "mpeg4-generic". The
     * variant name and the config string reach the native layer only through the AAC parameter
     * call.
     */
    private static void setAudioCodeAac(String name, int bitrate, int pt,
                                        int channel, int ptime, int avgbps, int maxbps, String config,
                                        int priority) {
        Log.d(TAG, "setAudioCodeAac config=" + config);
        vapi.vsip_add_aud_codec("mpeg4-generic", bitrate, pt, channel, ptime,
                avgbps, maxbps);
        vapi.vsip_aud_set_aac_param(bitrate, name, "1", 13, 3, 3, config);
        vapi.vsip_set_aud_codec_priority("mpeg4-generic", bitrate, 1,
                priority);
    }

    /**
     * The payload type defaults to 97, and H264 and H263 take their configured payload types
     * instead. A codec size is sent only when getWidthHeight() returns non-null, and bitRate is
     * passed as both bitrate arguments.
     */
    public static void set_video_codec() {
        List<VideoCode> videos = mConfigService.getVideoCodes();
        for (VideoCode video : videos) {
            Log.d(TAG, "set_video_codec:" + video);
            if (video == null) {
                continue;
            }
            int pt = 97;
            if (video.name.equals("H264")) {
                pt = mConfigService.getH264PAYLOAD();

            }
            if (video.name.equals("H263")) {
                pt = mConfigService.getH263PAYLOAD();

            }

            int[] wh = video.getWidthHeight();
            if (wh != null) {
                int width = wh[0];
                int height = wh[1];
                vapi.vsip_set_vid_codec_size(video.name, width, height);
            }

            vapi.vsip_set_vid_codec_priority(video.name, pt, video.priority);
            vapi.vsip_set_vid_codec_bitrate(video.name, video.bitRate, video.bitRate);
        }
    }

    /**
     * Returns true immediately if the engine was never started.
     */
    public synchronized boolean stop() {
        boolean success = true;
        if (!mStarted) {
            return true;
        }
        // As in start(), &= still calls every stop(), so one failure does not prevent the
        // remaining services from stopping.
        success &= getConfigurationService().stop();
        success &= getSipService().stop();
        success &= getSoundService().stop();
        success &= getNetworkService().stop();
        success &= getBuddyService().stop();
        success &= getAccountService().stop();


        if (!success) {
            Log.e(TAG, "Failed to stop services");
        }
        // The native core is destroyed even when a service failed to stop.
        vapi.vsip_destory();

        // Stopping the Android service leads to VsipNativeService.onDestroy(), which terminates
        // the av engines and stops the phone device service.
        VsipApplication.getContext().stopService(new Intent(VsipApplication.getContext(), getNativeServiceClass()));
        if (mNotifManager != null) {
            mNotifManager.cancelAll();
        }

        broadCastAndroidCallState_IDLE();
        mStarted = false;
        return success;
    }

    /**
     * Synchronized so callers see the value last written by start() or stop().
     */
    public synchronized boolean isStarted() {
        return mStarted;

    }

    /**
     * Lazy and unsynchronized. It writes the static mConfigService, so calling this also prepares
     * the static set_* helpers.
     */
    public VsipConfigurationService getConfigurationService() {
        if (mConfigService == null) {
            mConfigService = VsipConfigurationService.getInstance();
        }

        return mConfigService;
    }

    public VsipTempConfigService getTempConfigService() {
        if (mTempConfigService == null) {
            mTempConfigService = VsipTempConfigService.getInstance();
        }

        return mTempConfigService;
    }

    public VsipNetworkService getNetworkService() {
        if (mNetworkService == null) {
            mNetworkService = VsipNetworkService.getInstance();
        }

        return mNetworkService;
    }

    public VsipAccountService getAccountService() {
        if (mAccountService == null) {
            mAccountService = VsipAccountService.getInstance();
        }

        return mAccountService;

    }

    public VsipSipService getSipService() {
        if (mSipService == null) {
            mSipService = VsipSipService.getInstance();
        }

        return mSipService;
    }

    public VsipSoundService getSoundService() {
        if (mSoundService == null) {
            mSoundService = VsipSoundService.getInstance();
        }

        return mSoundService;

    }

    public VsipBuddyService getBuddyService() {
        if (mBuddyService == null) {
            mBuddyService = VsipBuddyService.getInstance();
        }

        return mBuddyService;

    }

    /**
     * start() does not start this service; VsipNativeService starts it in onStartCommand() and
     * stops it in onDestroy().
     */
    public VsipPhoneDeviceService getPhoneDeviceService() {
        if (mDeviceService == null) {
            mDeviceService = VsipPhoneDeviceService.getInstance();
        }

        return mDeviceService;

    }

    /**
     * stop() builds its stopService Intent from this class.
     */
    public Class<? extends VsipNativeService> getNativeServiceClass() {
        return VsipNativeService.class;
    }

    /**
     * Created by the first setInPnpEnable() call made while the engine is started, then reused.
     */
    public CpnpCallBack cpnpCallBack;

    /**
     * Only receivers holding READ_PHONE_STATE get this broadcast; VsipNativeService registers for
     * its action.
     */
    public static void broadCastAndroidCallState_IDLE() {
        Log.d(TAG, "start/stop engine:broadCastAndroidCallState_IDLE");
        Intent intent = new Intent("com.android.phonestate_set");
        intent.putExtra("state", "IDLE");
        VsipApplication.getContext().sendBroadcast(intent, android.Manifest.permission.READ_PHONE_STATE);

    }

    /**
     * Ignored unless started. The first call creates the PnP callback, hands it to vapi, sets the
     * device parameters, and passes the flag only if PnP is enabled in configuration. Later calls
     * only pass the flag, for example enable=false gives set_pnp_enbale(0).
     */
    public void setInPnpEnable(boolean enable) {
        if (getInstance().isStarted()) {

            Log.e(TAG, "setPnpEnable" + enable + " " + Thread.currentThread().getId());
            // Called on whichever thread invoked this method, before any PnP call into the native
            // layer.
            vapi.vsip_external_thread_register();
            int pnpenable = enable ? 1 : 0;
            if (cpnpCallBack != null) {
                Log.e(TAG, "setPnpEnable" + pnpenable);
                cpnpCallBack.set_pnp_enbale(pnpenable);

            } else {
                cpnpCallBack = new CpnpCallBack(VsipApplication.getContext());
                vapi.setPnpObject(cpnpCallBack);
                cpnpCallBack.set_pnp_param(cpnpCallBack.getMac(), "device", cpnpCallBack.getOemName(), cpnpCallBack.getOemModel(),
                        cpnpCallBack.getOemSoftver());
                if (VsipEngine.getInstance().getConfigurationService().isPnpEnable()) {
                    cpnpCallBack.set_pnp_enbale(pnpenable);
                }
            }
        }
    }

    /**
     * The session timer limits and refresher are set only when the timer is enabled, and the
     * result is applied to all accounts. Accounts are optionally refreshed before the transport
     * restarts.
     */
    public void restartTransport(boolean isReleseCallHistory, boolean open_session_timer,
                                 int timer_mse, int timer_mmse, int timer_refresh) {
        vapi.vsip_set_session_timer(open_session_timer ? 1 : 0);
        if (open_session_timer) {
            vapi.vsip_set_timer_se(timer_mse, timer_mmse);
            vapi.vsip_set_timer_refresher(timer_refresh);
        }
        vapi.vsip_acc_mod_session_timer_all();
        if (isReleseCallHistory) {
            VsipAccountService vac = VsipEngine.getInstance().getAccountService();
            vac.updateAll(true);
        }
        vapi.vsip_restart_transport();
    }

}
