/*
 * Scanner screen built on CaptureActivity that handles each decoded or hand-typed code in one of
 * two modes, chosen by an optional type extra. In normal mode handleText returns the text to the
 * caller as RESULT_OK and finishes. In addNR500 mode it asks mService to bind the code as a
 * device. On success it shows a prompt whose buttons lead to the add-device screen; the right
 * button first updates the bound device config and notifies UIObserver. Hand-typed codes come back
 * from CaptureInputActivity through onActivityResult and take the same handleText path.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.zxing.BarcodeFormat;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.widgets.capture.CaptureActivity;
import com.sn.framework.widgets.capture.camera.CameraManager;
import com.sn.framework.widgets.capture.camera.FlashlightManager;
import com.sn.nhui.R;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CaputreActivity extends CaptureActivity {

    // 手动输入页面的请求码
    private static final int REQUEST_CAPTUREINPUT = 255;

    /**
     * Stays normal when the starting intent has no type extra.
     */
    ScanType scanType = ScanType.normal;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAPTUREINPUT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final String mid = data.getStringExtra(IntentKey.data.getKey());
                    // The format is null for typed input; handleText never reads it, so typed and
                    // scanned codes behave the same.
                    handleText(null, mid);
                }
            }
        }
    }

    @Override
    public void initBundle(Intent bundle) {
        if (bundle.hasExtra(IntentKey.type.getKey()))
            scanType = ScanType.valueOf(bundle.getStringExtra(IntentKey.type.getKey()));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_capture;
    }


    @Override
    public void initUIData() {

    }

    @Override
    public void addListener() {

    }

    public enum ScanType {
        normal, addNR500
    }


    @Override
    public void initViews() {
        super.initViews();
        getTitleBar().setTitleTag(R.string.scan);

        findViewById(R.id.image_input).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CaputreActivity.this, CaptureInputActivity.class);
                startActivityForResult(intent, REQUEST_CAPTUREINPUT);
            }
        });
        findViewById(R.id.image_flashlight).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks FlashlightManager to change the flash state of the camera held by
                // CameraManager.
                FlashlightManager.requestFlashLightChange(CameraManager.get().getCamera());
            }
        });

        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object bean) {
                // The left button goes straight to the add-device screen with the bean read as a
                // String device id, in either scan mode.
                dialog.dismiss();
                final String mid = (String) bean;
                UIToUtils.toAddDevice(CaputreActivity.this, mid);
                finish();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object bean) {
                dialog.dismiss();
                // The right button does more than dismiss only in addNR500 mode; in normal mode
                // the scan screen stays open.
                if (ScanType.addNR500 == scanType) {
                    final String mid = (String) bean;
                    if (mService != null) {
                        mService.updateBindDevConfig(mid);
                    }
                    // UIObserver is notified whether or not mService was available to update the
                    // config.
                    UIObserver.getInstance().notifyGwSettingsChange();
                    UIToUtils.toAddDevice(CaputreActivity.this, mid);
                    finish();
                }
            }
        });

    }

    @Override
    protected void handleText(final BarcodeFormat format, final String text) {
        if (ScanType.addNR500 == scanType) {
            // With no service nothing follows: no loading dialog, no result and no finish.
            if (mService != null) {
                showLoadingDialog();
                // Results are observed on the main thread because every callback touches dialogs
                // or toasts.
                mService.bindDevice(text, null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the subscription to addDisposable lets the base activity keep
                        // track of it.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(String s) {
                        dismissLoadingDialog();
                        // The string from bindDevice is passed along with the prompt, and the
                        // button listeners cast their bean to a String device id.
                        showPromptDialog(getString(R.string.prompt_gw_add_success), s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        showToastMsg(e.getMessage());
                        // After a failed bind, restartPreviewAfterDelay is called so another code
                        // can be scanned.
                        restartPreviewAfterDelay();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


            }
        } else {
            // Normal mode returns the raw text under IntentKey.data, the same key
            // CaptureInputActivity uses.
            Intent intent = new Intent();
            intent.putExtra(IntentKey.data.getKey(), text);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
