/*
 * Takes a device through Wi-Fi provisioning, then authorization-code pairing, then (gateways only)
 * binding on the server, and shows the outcome as one of several button layouts. initBundle
 * supplies the device, SSID, password and the isGW flag. initUIData calls startConfig, whose
 * success callback starts pairing through DevicePairWrapper. Pairing success ends in toSuccess for
 * non-gateways, or in bindDevice for gateways, which stores the returned nid that later screens
 * receive. removeListener stops the animation, provisioning and pairing.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigManager;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigState;
import com.baidu.duer.smartmate.duerlink.config.IDuerlinkConfigListener;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.titlebar.TitleBar;
import com.sn.framework.utils.Logger;
import com.sn.nhui.R;
import com.sn.nhui.baidu.DevicePairWrapper;
import com.sn.nhui.baidu.OauthType;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AddAIGWActivity4 extends BaseRxTitleBarActivity {
    DuerApDevice duerApDevice;
    String ssid, password;
    ImageView mProgressImage;
    TextView mTextView;
    View mSuccessBtn, mOldVersionBtn, mMailBtn, mRetryBtn, mFailBtn, mCompleteBtn, mRenameBtn;
    View mSuccessIcon;
    String mNid;
    boolean isGW;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every startActivityForResult call here uses request code 255, so an OK from any
        // follow-up screen is passed up and this screen closes, unwinding the flow.
        if (requestCode == 255 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, even after a failure or mid-configuration, so the caller
        // cannot tell outcomes apart from the result code.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // Created here so that startConfig (reached via initUIData) and removeListener share the
        // one manager instance.
        duerlinkConfigManager = new DuerlinkConfigManager(getApplicationContext());

        mProgressImage = findViewById(R.id.progress);
        mTextView = findViewById(R.id.text);
        mSuccessIcon = findViewById(R.id.image_success);
        mMailBtn = findViewById(R.id.btn_mail_layout);
        mRenameBtn = findViewById(R.id.btn_rename_layout);
        findViewById(R.id.btn_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAIGWActivity4.this, AddAIGWActivity5.class);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                intent.putExtra(IntentKey.flag.getKey(),isGW);
                startActivityForResult(intent,255);
                // For non-gateways this screen finishes right after launching the next one, so the
                // 255 result is never handled here; for gateways it stays open until the child
                // returns OK.
                if (!isGW){
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        mOldVersionBtn = findViewById(R.id.text_old_version);
        mOldVersionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAIGWActivity4.this, AddAIGWActivity5_2.class);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                startActivityForResult(intent,255);
            }
        });
        mSuccessBtn = findViewById(R.id.btn_set_layout);
        findViewById(R.id.btn_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAIGWActivity4.this, GatewayNameActivity.class);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAIGWActivity4.this, AddAIGWActivity5_2.class);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                startActivityForResult(intent,255);
            }
        });
        mRetryBtn = findViewById(R.id.btn_retry_layout);
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats only the server binding, not Wi-Fi provisioning or pairing,
                // because toRetry is reached only from a bindDevice error.
                bindDevice();
            }
        });

        mFailBtn = findViewById(R.id.btn_fail_layout);
        findViewById(R.id.btn_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        mCompleteBtn = findViewById(R.id.btn_complete_layout);
        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // Reads isGW, so the non-gateway title only appears if initBundle has already run before
        // this method.
        if (!isGW) {
            ((TextView) findViewById(R.id.page_title)).setText(R.string.add_aivolume_title_start);
        }
    }

    private void startProgress() {
        // Any exception, including a ClassCastException when the image drawable is not an
        // AnimationDrawable, is swallowed, so the progress image simply stays still.
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) mProgressImage.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } catch (Exception e) {
        }
    }

    private void stopProgress() {
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) mProgressImage.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initBundle(Intent bundle) {
        // isGW defaults to true when the flag extra is absent, so callers that omit it get the
        // gateway flow.
        duerApDevice = bundle.getParcelableExtra(IntentKey.parcelable.getKey());
        ssid = bundle.getStringExtra(IntentKey.ssid.getKey());
        password = bundle.getStringExtra(IntentKey.password.getKey());
        isGW = bundle.getBooleanExtra(IntentKey.flag.getKey(), true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_aigw_add4;
    }

    @Override
    public void initUIData() {
        startConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the device by its MAC with the colons removed, e.g. "AA:BB:CC:DD:EE:FF" becomes
     * "AABBCCDDEEFF". Results are observed on the main thread because every callback updates
     * views. If mService is null nothing is sent and the screen stays in its in-progress state
     * with the animation running.
     */
    private void bindDevice() {
        toInitBtn();
        mTextView.setText(R.string.add_aidevice_config_text3);
        if (mService != null) {
            mService.bindDevice(duerApDevice.getMac().replace(":", ""), null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Registering the subscription lets the base class dispose of it with the
                    // activity.
                    addDisposable(d);
                }

                @Override
                public void onNext(String nid) {
                    // Only the nid is stored here; the success layout waits for onComplete, and if
                    // several values arrive the last one wins.
                    mNid = nid;
                }

                @Override
                public void onError(Throwable e) {
                    // An error with no message calls setText(null), which leaves the status text
                    // empty above the retry button.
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
     * Entry point of the whole chain. Each callback below either advances to the next step or ends
     * in toFail.
     */
    private void startConfig() {
        toInitBtn();
        if (!isGW) {
            mTextView.setText(R.string.add_aivolume_config_text1);
        }else {
            mTextView.setText(R.string.add_aidevice_config_text1);
        }

        // The device may be null in onSuccess (the log line allows for it), and it is passed to
        // pairing as is.
        duerlinkConfigManager.startConfig(duerApDevice, ssid, password, new IDuerlinkConfigListener() {
            @Override
            public void onSuccess(DuerDevice device) {
                // 配网成功，开始授权
                //DuerDevice device中包含了配置成功的这次设备的相关信息
                Logger.d(getLOGTAG(), "配网成功:" + (device == null ? "device==null" : device.toString()));
                IResponseCallback responseCallback = new IResponseCallback() {
                    @Override
                    public void onSuccess() {
                        // 授权成功回调
                        Logger.d(getLOGTAG(), "授权成功:" + duerApDevice.getMac());
                        // Non-gateway devices need no server binding, so authorization success
                        // goes straight to the success layout.
                        if (!isGW){
                            toSuccess();
                        }else {
                            bindDevice();
                        }
                    }

                    @Override
                    public void onError(long status, String msg) {
                        // 授权失败回调
                        toFail(getString(R.string.add_aidevice_btn_config_p_fail) + "\n" + msg);
                        Logger.d(getLOGTAG(), "授权失败:" + msg + ",status=" + status);
                    }
                };
                // 授权
                // context: 当前Activity的Context
                // authType: 授权码授权
                // duerDevice: 在配网成功回调中获取的DuerDevice
                // callback: 授权结果回调
                pairWrapper = new DevicePairWrapper();
                // The wrapper is created only once provisioning succeeds, so pairWrapper stays
                // null until then; removeListener checks for that.
                pairWrapper.startPair(
                        AddAIGWActivity4.this,
                        OauthType.AUTHORIZATION_CODE,
                        device,
                        responseCallback
                );
            }

            @Override
            public void onFail(DuerlinkError error) {
                // 配网失败回调
                toFail(getString(R.string.add_aidevice_btn_config_fail) + "\n(" + error.toString() + ")");
                Logger.d(getLOGTAG(), "wifi config fail: " + error);
            }

            @Override
            public void onStateChanged(DuerlinkConfigState state) {
                // 配网状态回调
                Logger.d(getLOGTAG(), state.toString());
                // Only WIFI_CONFIGURED updates the status text; all other states are just logged.
                if (state == DuerlinkConfigState.WIFI_CONFIGURED) {
                    if (!isGW) {
                        mTextView.setText(R.string.add_aivolume_config_text2);
                    }else {
                        mTextView.setText(R.string.add_aidevice_config_text2);
                    }
                }
            }
        });
    }

    /**
     * Each state method sets the visibility of every layout so nothing from the previous state
     * stays visible. This one leaves the status text to its caller and starts the spinner.
     */
    private void toInitBtn() {
        mSuccessIcon.setVisibility(View.GONE);
        mProgressImage.setVisibility(View.VISIBLE);
        startProgress();
        mMailBtn.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.GONE);
        mSuccessBtn.setVisibility(View.GONE);
        mOldVersionBtn.setVisibility(View.GONE);
        mFailBtn.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);
        mRenameBtn.setVisibility(View.GONE);
    }

    /**
     * Used only after a binding error; it shows just the retry layout and puts the error message
     * in the status text.
     */
    private void toRetry(String msg) {
        mSuccessIcon.setVisibility(View.GONE);
        mProgressImage.setVisibility(View.GONE);
        stopProgress();
        mTextView.setText(msg);
        mMailBtn.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.VISIBLE);
        mFailBtn.setVisibility(View.GONE);
        mOldVersionBtn.setVisibility(View.GONE);
        mSuccessBtn.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);
        mRenameBtn.setVisibility(View.GONE);
    }

    /**
     * Used after a provisioning or authorization failure; msg already combines a localized prefix
     * and the error details.
     */
    private void toFail(String msg) {
        mSuccessIcon.setVisibility(View.GONE);
        mProgressImage.setVisibility(View.GONE);
        stopProgress();
        mTextView.setText(msg);
        mMailBtn.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.GONE);
        mFailBtn.setVisibility(View.VISIBLE);
        mOldVersionBtn.setVisibility(View.GONE);
        mSuccessBtn.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);
        mRenameBtn.setVisibility(View.GONE);
    }

    /**
     * setResult is called here so that however this screen is left afterwards, the caller gets OK.
     * Gateways are offered rename, old-version setup and the next-step button; non-gateways get
     * only the next-step button. The complete layout is hidden in this state as in every other
     * state method here.
     */
    private void toSuccess() {
        mSuccessIcon.setVisibility(View.VISIBLE);
        mProgressImage.setVisibility(View.GONE);
        stopProgress();
        mTextView.setText(null);
        mRetryBtn.setVisibility(View.GONE);
        mSuccessBtn.setVisibility(View.GONE);
        mFailBtn.setVisibility(View.GONE);
        setResult(Activity.RESULT_OK);
        if (!isGW) {
            mRenameBtn.setVisibility(View.GONE);
            mOldVersionBtn.setVisibility(View.GONE);
            mMailBtn.setVisibility(View.VISIBLE);
            mCompleteBtn.setVisibility(View.GONE);
        }else {
            mRenameBtn.setVisibility(View.VISIBLE);
            mOldVersionBtn.setVisibility(View.VISIBLE);
            mMailBtn.setVisibility(View.VISIBLE);
            mCompleteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {
        // Stops both running operations as well as the animation. The null checks cover teardown
        // before initViews or before pairing has started.
        stopProgress();
        if (duerlinkConfigManager != null) {
            duerlinkConfigManager.stopConfig();
        }

        if (pairWrapper != null) {
            pairWrapper.stopPair();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Created in initViewsWithoutTitleBar and stopped in removeListener.
     */
    private DuerlinkConfigManager duerlinkConfigManager = null;
    /**
     * Assigned only inside the provisioning success callback.
     */
    private DevicePairWrapper pairWrapper = null;


}
