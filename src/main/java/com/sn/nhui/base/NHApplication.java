/*
 * Sets up image loading, crash handling, brand and preference helpers, the app type and the Duer
 * and Baidu IoT SDKs, and tracks the most recently resumed activity. Once the base class reports a
 * bound service, it listens to that service's conflict, gateway-kicked and gateway-removed streams
 * and opens ConflictActivity for each event. bdussHasExpired() uses the tracked activity to start
 * a Duer login. logout(), exitApp() and onTerminate() share releaseData() to clear the framework
 * managers and the notification. download() either installs an APK already on disk or downloads it
 * with a progress notification and then installs it.
 */
package com.sn.nhui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.baidu.duer.libcore.api.IBdussExpiredCallback;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.oauth.ILoginCallback;
import com.baidu.iot.sdk.IoTSDKManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sn.framework.interf.IApplication;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.ActivityStackManager;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.manager.UIHelper;
import com.sn.framework.manager.ValuesManager;
import com.sn.framework.manager.VhomeNotificationManager;
import com.sn.framework.utils.CrashHandler;
import com.sn.framework.utils.SharePreferenceUtils;
import com.sn.framework.widgets.bitmap.ImagePipelineConfigFactory;
import com.sn.nh.BaseApplication;
import com.sn.nh.gen.AppVersion;
import com.sn.nh.utils.AppType;
import com.sn.nh.utils.Constants;
import com.sn.nhui.activity.ConflictActivity;
import com.sn.nhui.def.TypeConstants;
import com.sn.nhui.manager.BrandManager;
import com.sn.nhui.manager.DownloadManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.Pair;

public class NHApplication extends BaseApplication implements IApplication, IBdussExpiredCallback {

    /**
     * Held weakly so a finished activity can still be collected; it is null until the first
     * activity resumes, and get() may return null afterwards.
     */
    private WeakReference<Activity> mCurrentActivity;

    @Override
    public void onCreate() {
        // Everything up to the app type is set before super.onCreate(), so it is already in place
        // when the base class's onCreate runs.
        Fresco.initialize(getApplicationContext(), ImagePipelineConfigFactory.getImagePipelineConfig(getApplicationContext()));
        CrashHandler.getInstance().init(this);
        BrandManager.getInstance(getApplicationContext());
        SharePreferenceUtils.setApplication(this);
        // Any APP_TYPE other than phone is treated as a pad.
        if (TypeConstants.APP_TYPE == TypeConstants.AppType.phone) {
            Constants.Companion.setAppType(AppType.Phone);
        } else {
            Constants.Companion.setAppType(AppType.Pad);
        }
        super.onCreate();
        DuerSDK.initialize(this);
        IoTSDKManager.getInstance().initSDK(this);
        // registerActivityLifecycleCallbacks exists only from API 14, so on older devices
        // mCurrentActivity stays null and bdussHasExpired() does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Only resume is tracked, so the reference keeps pointing at the last activity
                    // that came to the foreground even after it has paused.
                    mCurrentActivity = new WeakReference<Activity>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files are loadable by the time onCreate initialises the libraries.
        MultiDex.install(base);
    }

    @Override
    protected void bindServiceSuccess() {
        super.bindServiceSuccess();
        // getService() is checked once here; if it is null, no listener is subscribed and no
        // conflict screen opens for this binding.
        if (getService() != null) {
            getService().subscribeConflitListener().subscribe(new Consumer<String>() {
                @Override
                public void accept(String msg) throws Exception {
                    if (msg != null) {
                        Intent intent = new Intent(getApplicationContext(), ConflictActivity.class);
                        intent.putExtra(IntentKey.message.getKey(), msg);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
                        // the application context rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
            getService().subscribeGwKickedListener().subscribe(new Consumer<Pair<String, String>>() {
                @Override
                public void accept(Pair<String, String> data) throws Exception {
                    // The pair is read as (value, message): getFirst() goes to the value extra and
                    // getSecond() to the message. An event with either part null is dropped.
                    if (data != null && data.getFirst() != null && data.getSecond() != null) {
                        Intent intent = new Intent(getApplicationContext(), ConflictActivity.class);
                        intent.putExtra(IntentKey.message.getKey(), data.getSecond());
                        intent.putExtra(IntentKey.value.getKey(), data.getFirst());
                        intent.putExtra(IntentKey.type.getKey(), ConflictActivity.NOW_GW_KICK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
            getService().subscribeGwRemovedListener().subscribe(new Consumer<Pair<String, String>>() {
                @Override
                public void accept(Pair<String, String> data) throws Exception {
                    if (data != null && data.getFirst() != null && data.getSecond() != null) {
                        Intent intent = new Intent(getApplicationContext(), ConflictActivity.class);
                        intent.putExtra(IntentKey.message.getKey(), data.getSecond());
                        intent.putExtra(IntentKey.value.getKey(), data.getFirst());
                        // Differs from the kicked handler only in the type extra, NOW_GW_REMOVED
                        // instead of NOW_GW_KICK.
                        intent.putExtra(IntentKey.type.getKey(), ConflictActivity.NOW_GW_REMOVED);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        releaseData();
        DuerSDK.uninitialize(this);
    }

    @Override
    public void logout() {
        // Local data is released before the Baidu account is logged out; the IoT logout is skipped
        // when the SDK reports no login.
        releaseData();
        // 百度账号登出
        if (IoTSDKManager.getInstance().isLogin()) {
            IoTSDKManager.getInstance().logout();
        }
    }

    private void releaseData() {
        ValuesManager.getInstance().destroy();
        IntentManager.getInstance().destroy();
        VhomeNotificationManager.removeNotification();
    }

    @Override
    public void exitApp() {
        releaseData();
        // Unlike logout(), this leaves the Baidu IoT session as it is and ends the process after
        // releasing data.
        ActivityStackManager.getInstance().killProcess();
    }

    @Override
    public void bdussHasExpired(int i, String s) {
        // The weak reference may be unset or already cleared; in that case the expiry is ignored
        // and no login is started.
        final Activity activity = mCurrentActivity != null ? mCurrentActivity.get() : null;
        if (activity != null) {
            // All three login callbacks are empty, so the outcome of the re-login is not acted on
            // here.
            DuerSDK.login(activity, new ILoginCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onCompleted() {
                }
            });
        }
    }

    /**
     * Does nothing when the service is not bound.
     */
    public void download(final AppVersion version) {
        if (getService() != null) {
            File apk = getService().getNewVersionApk(version);
            // An APK already on disk for this version is installed at once, skipping the download
            // and the notification.
            if (apk != null && apk.exists()) {
                UIHelper.startInstallApk(getApplicationContext(), apk);
                return;
            }
            DownloadManager.getInstance(getApplicationContext()).createNotification();
            // Progress values are observed on the main thread, so the notification updates and the
            // toast in onError run there.
            getService().requestDownloadNewVersion(version)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Float>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Float progress) {
                            DownloadManager.getInstance(getApplicationContext()).updateProgress(progress);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the exception message is shown as a long toast and the
                            // progress notification is removed.
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            DownloadManager.getInstance(getApplicationContext()).cancelNotification();
                        }

                        @Override
                        public void onComplete() {
                            DownloadManager.getInstance(getApplicationContext()).cancelNotification();
                            // The APK is looked up again through the service on completion rather
                            // than taken from the stream, which emits only progress floats.
                            final File file = getService().getNewVersionApk(version);
                            UIHelper.startInstallApk(getApplicationContext(), file);
                        }
                    });
        }
    }

    private static Context appContext;
}
