/*
 * Provisions a device in three chained stages. First, bridge sends the SSID and password to the
 * device through BleBridge. On success, searchDevice repeatedly calls requestNsdpSearch and waits
 * for a result whose model MAC matches mMac. On a match, bindDevice binds the device through
 * mService and shows the success, retry or fail view set. The isSuccess flag is shared by the
 * polling timer, the 60-second timeout and the result subscriber, so only the first match starts
 * binding. Back, the title-bar left button, the fail button and the complete button all return
 * RESULT_OK, which also closes AddHmGWActivity3.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.titlebar.TitleBar;
import com.sn.nh.Logger;
import com.sn.nh.model.NsdpText;
import com.sn.nh.utils.blebridge.BleBridge;
import com.sn.nh.utils.blebridge.BridgeCallback;
import com.sn.nhui.R;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class AddHmGWActivity4 extends BaseRxTitleBarActivity {
    String ssid;
    String password;
    String mMac;
    String mNid;
    String mName;

    TextView mTextView;
    ImageView mProgressImage;

    Disposable nsdpDisposable;
    private Subscription mSearchSubscription;
    /**
     * Set to true by the first matching search result. Polling ticks and the timeout check it, so
     * they stop acting after a match.
     */
    private boolean isSuccess = false;

    View mSuccessIcon;

    View mSuccessBtn;
    View mFailBtn;
    View mRetryBtn;
    View mMailBtn;
    View mOldVersionBtn;
    View mCompleteBtn;
    View mRenameBtn;

    /**
     * Created without a Looper, so it posts to the thread that builds the activity. It moves
     * bridge and search callbacks onto that thread and schedules the timeout. handleMessage adds
     * nothing; only posted Runnables are used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Back always reports RESULT_OK, whatever the outcome, so the previous screen finishes as
     * well.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
            @Override
            public void onLeftBtnClick(View btn) {
                setResult(RESULT_OK);
                finish();
            }
        });

        mRenameBtn = findViewById(R.id.btn_rename_layout);
        mProgressImage = (ImageView) findViewById(R.id.progress);
        mTextView = (TextView) findViewById(R.id.text);
        mSuccessIcon = findViewById(R.id.image_success);
        mMailBtn = findViewById(R.id.btn_mail_layout);
        mOldVersionBtn = findViewById(R.id.text_old_version);
        mSuccessBtn = findViewById(R.id.btn_set_layout);
        mRetryBtn = findViewById(R.id.btn_retry_layout);
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats only the bind step, not the Bluetooth bridge or the search,
                // because retry is offered only after a bind error.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bindDevice();
                    }
                });
            }
        });
        mFailBtn = findViewById(R.id.btn_fail_layout);
        mFailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        mCompleteBtn = findViewById(R.id.btn_complete_layout);
        findViewById(R.id.btn_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddHmGWActivity4.this, GatewayNameActivity.class);
                // mNid is set by bindDevice's onNext. The rename button is shown only by
                // toSuccess, which runs on bind completion.
                intent.putExtra(IntentKey.id.getKey(), mNid);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIToUtils.toAddDevice(AddHmGWActivity4.this, mNid);
                setResult(RESULT_OK);
                finish();
            }
        });

        ((TextView) findViewById(R.id.page_title)).setText(R.string.add_hmdevice_config_text1);
    }

    @Override
    public void addListener() {

    }

    private void startProgress() {
        try {
            // The cast throws if the image's drawable is not an AnimationDrawable; the empty catch
            // makes the animation optional instead of crashing.
            AnimationDrawable progress = (AnimationDrawable) mProgressImage.getDrawable();
            if (progress != null)
                progress.start();
        } catch (Exception e) {
        }
    }

    private void stopProgress() {
        try {
            AnimationDrawable progress = (AnimationDrawable) mProgressImage.getDrawable();
            if (progress != null)
                progress.stop();
        } catch (Exception e) {
        }
    }

    @Override
    public void removeListener() {
        stopProgress();
    }

    @Override
    public void initBundle(Intent bundle) {
        ssid = bundle.getStringExtra(IntentKey.ssid.getKey());
        password = bundle.getStringExtra(IntentKey.password.getKey());
        mName = bundle.getStringExtra(IntentKey.name.getKey());
        mMac = bundle.getStringExtra(IntentKey.value.getKey());

    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_hmgw_add4;
    }

    @Override
    public void initUIData() {
        startConfig();
    }

    /**
     * Resets the view set to the in-progress state, then starts the first stage with the MAC-style
     * value and Wi-Fi credentials from initBundle.
     */
    private void startConfig() {
        toInitBtn();

        mTextView.setText(R.string.add_hmdevice_config_text1);
        bridge(mMac, ssid, password);
    }

    /**
     * Shows only the spinning progress image and hides every result view and button. It runs both
     * at the start of configuration and at each bind attempt, so a retry clears the previous error
     * layout.
     */
    private void toInitBtn() {
        mProgressImage.setVisibility(View.VISIBLE);
        startProgress();
        mSuccessIcon.setVisibility(View.GONE);
        mMailBtn.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.GONE);
        mSuccessBtn.setVisibility(View.GONE);
        mOldVersionBtn.setVisibility(View.GONE);
        mFailBtn.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);
        mRenameBtn.setVisibility(View.GONE);
    }

    private void toSuccess() {
        mSuccessIcon.setVisibility(View.VISIBLE);
        mProgressImage.setVisibility(View.GONE);
        stopProgress();
        mTextView.setText(null);
        mRetryBtn.setVisibility(View.GONE);
        mSuccessBtn.setVisibility(View.GONE);
        mFailBtn.setVisibility(View.GONE);
        // Setting the result here means any later exit still reports RESULT_OK.
        setResult(RESULT_OK);
        mOldVersionBtn.setVisibility(View.GONE);
        mMailBtn.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.VISIBLE);
        mRenameBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Terminal state: the only action offered is the fail button, which finishes the screen; text
     * explains the failure.
     */
    private void toFail(String text) {
        mSuccessIcon.setVisibility(View.GONE);
        mProgressImage.setVisibility(View.GONE);
        stopProgress();
        mTextView.setText(text);
        mMailBtn.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.GONE);
        mFailBtn.setVisibility(View.VISIBLE);
        mOldVersionBtn.setVisibility(View.GONE);
        mSuccessBtn.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);
        mRenameBtn.setVisibility(View.GONE);
    }

    private void searchDevice() {
        if (mService != null) {
            // interval(0, 5000).take(8) ticks at 0, 5, 10 … 35 seconds, giving at most eight
            // search requests. Ticks after a match are skipped by the isSuccess check.
            final Subscription subscribe = Observable.interval(0, 5000, TimeUnit.MILLISECONDS).take(8).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (!isSuccess) {
                        mService.requestNsdpSearch();
                    }
                }
            });
            // Posted below with a delay of 1000 * 60 = 60000 ms. If no match has arrived by then,
            // it stops listening and shows the fail view. Because polling ends at 35 s, the last
            // 25 s only wait for late results.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (!isSuccess) {
                        nsdpDisposable.dispose();
                        toFail(getString(R.string.add_hmdevice_fail));
                    }
                }
            };
            // Results are observed on an io thread, which is why the match handler posts
            // bindDevice to mHandler instead of touching views directly.
            nsdpDisposable = mService.requestNsdpResultObserver().observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            Logger.d(getLOGTAG(), "Start Listener Nsdp Result");
                        }
                    }).subscribe(new Consumer<NsdpText>() {
                        @Override
                        public void accept(NsdpText nsdpResult) throws Exception {
                            Logger.d(getLOGTAG(), "Get NsdpResult: " + nsdpResult.toString());
                            // A match needs a non-null model with a non-null MAC equal to mMac,
                            // ignoring case. If the bridge reported a MAC, mMac holds it without
                            // colons, so "AA:BB:CC:DD:EE:FF" is compared as "AABBCCDDEEFF".
                            if (nsdpResult.getModel() != null && nsdpResult.getModel().getMac() != null && nsdpResult.getModel().getMac().equalsIgnoreCase(mMac)) {
                                if (!isSuccess) {
                                    isSuccess = true;
                                    // The flag is set first, then the result stream, the polling
                                    // timer and the timeout are all stopped before binding, so no
                                    // fail view or further search can follow a match.
                                    nsdpDisposable.dispose();
                                    subscribe.unsubscribe();
                                    mHandler.removeCallbacks(runnable);
                                    Logger.d(getLOGTAG(), "Hm-AI Config Success!!!");
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            bindDevice();
                                        }
                                    });
                                }
                            }
                        }
                    });
            mSearchSubscription = subscribe;
            mHandler.postDelayed(runnable, 1000 * 60);
        }
    }

    private void bindDevice() {
        toInitBtn();
        mTextView.setText(R.string.add_hmdevice_config_text3);
        if (mService != null) {
            // Callbacks are observed on the main thread because they change views. onNext stores
            // the returned id for renaming and adding, onComplete shows success, and onError shows
            // the retry view with the error's message.
            mService.bindDevice(mMac, null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String id) {
                    mNid = id;
                }

                @Override
                public void onError(Throwable e) {
                    toRetry(e.getMessage());
                }

                @Override
                public void onComplete() {
                    toSuccess();
                }
            });
        }
    }

    /**
     * Mirrors toFail but offers the retry button instead of the fail button. The rename button
     * keeps the hidden state that toInitBtn gave it.
     */
    private void toRetry(String text) {
        mSuccessIcon.setVisibility(View.GONE);
        mProgressImage.setVisibility(View.GONE);
        stopProgress();
        mTextView.setText(text);
        mMailBtn.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.VISIBLE);
        mFailBtn.setVisibility(View.GONE);
        mOldVersionBtn.setVisibility(View.GONE);
        mSuccessBtn.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);
    }

    private void bridge(final String address, String ssid, String password) {
        // The address, then the SSID, then the password are checked. The first empty one shows its
        // toast and returns before any Bluetooth work starts.
        if (TextUtils.isEmpty(address)) {
            showToastMsg(R.string.param_error);
            return;
        }
        if (TextUtils.isEmpty(ssid)) {
            showToastMsg(R.string.add_hmdevice_config_error_ssid);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToastMsg(R.string.add_hmdevice_config_error_pwd);
            return;
        }
        BleBridge.Companion.getInstance(this).bridge(getLOGTAG(), address, ssid, password, new BridgeCallback() {
            @Override
            public void onStart() {
                Logger.d(getLOGTAG(), "Start Bluetooth transform : Mac = " + address);
            }

            @Override
            public void onNext(String mac) {
                // The device-reported MAC, with colons stripped, replaces mMac. Both the search
                // match and bindDevice use this value.
                mMac = mac.replace(":", "");
            }

            @Override
            public void onSuccess() {
                Logger.d(getLOGTAG(), "Bluetooth-Bridge Success");
                // searchDevice is posted through mHandler so it runs on the handler's thread, the
                // same one that touches views.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        searchDevice();
                    }
                });
                Logger.e("====", "Start HM-Server Listener!!!");
            }

            @Override
            public void onFail(String error) {
                Logger.w(getLOGTAG(), "Bluetooth-Bridge Fail: " + error);
                // On failure the animation stops and the fail view is shown on the main thread.
                stopProgress();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fail view is shown through mHandler, so the view changes happen on
                        // the handler's thread rather than in the bridge callback.
                        toFail(getString(R.string.add_hmdevice_fail));
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the search stream and the polling timer, and drops every pending Runnable,
        // including the timeout and any posted bind, so none runs after destroy.
        if (nsdpDisposable != null) {
            nsdpDisposable.dispose();
        }
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
