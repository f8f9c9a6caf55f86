/*
 * Runs the binding of an AI gateway to the signed-in Baidu IoT account in three stages. First it
 * fetches the devices already on the account. Then it fetches the panel device list from mService
 * and finds the entry whose serial matches the gateway id. Finally it binds that device's UUID and
 * token, unless the account already holds it. The step field records the stage in progress so the
 * retry button repeats only that stage. toSuccess, toFail and toInitBtn drive the shared text view
 * and button pair for every outcome.
 */
package com.sn.nhui.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.iot.sdk.HttpStatus;
import com.baidu.iot.sdk.IoTException;
import com.baidu.iot.sdk.IoTRequestListener;
import com.baidu.iot.sdk.IoTSDKManager;
import com.baidu.iot.sdk.model.DeviceInfo;
import com.baidu.iot.sdk.model.PageInfo;
import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.Logger;
import com.sn.nh.gen.BDPanelDevice;
import com.sn.nhui.R;
import com.sn.nhui.activity.BaiduLoginActivity;
import com.sn.nhui.def.BaiduError;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加网关绑定账号
 */

public class AddAIGWActivity5_2 extends BaseRxTitleBarActivity {
    /**
     * Gateway id taken from the launching intent; compared with each panel device's getSn() and
     * handed to the add-device screen when the finish button is pressed.
     */
    String mNid;
    @Override
    public void initBundle(Intent intent) {
        mNid=intent.getStringExtra(IntentKey.id.getKey());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_aigw_add5_2;
    }

    /**
     * Devices already bound to the Baidu account; requestDevList refills it and requestAllDevices
     * reads it to decide whether binding can be skipped.
     */
    List<DeviceInfo> mDeviceInfos=new ArrayList<>();
    /**
     * Second stage, started from requestDevList's success callback or from retry, so mDeviceInfos
     * already holds the account's devices when the panel list arrives.
     */
    private void requestAllDevices(){
        toInitBtn();
        // Step is set before the request goes out, so a failure at any point in this call lets
        // retry run requestAllDevices again rather than starting over.
        step=Step.requestP;
        mTextView.setText(R.string.add_aidevice_2_binding);
        if (mService != null) {
            mService.requestGetBaiduDeviceList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BDPanelDevice[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BDPanelDevice[] value) {
                            if(value!=null) {
                                Logger.d(getLOGTAG(), "getBDPanelDevices size=" +value.length);
                                BDPanelDevice device=null;
                                // Takes the first non-null entry whose serial equals mNid; e.g.
                                // entries with sn A, null and B, and mNid B, select the third
                                // entry and stop.
                                for (BDPanelDevice item:value) {
                                    if(item!=null&&StringUtils.equals(item.getSn(),mNid)){
                                        device=item;
                                        break;
                                    }
                                }
                                if(device!=null){
                                    // If the matched UUID is already among the account's devices,
                                    // success is shown and bind is never called.
                                    for (DeviceInfo deviceInfo:mDeviceInfos) {
                                        if(StringUtils.equals(device.getDevUUID(),deviceInfo.getDeviceUuid())){
                                            toSuccess(getString(R.string.add_aidevice_2_success));
                                            return;
                                        }
                                    }
                                    bind(device.getDevUUID(),device.getDevToken());
                                }else{
                                    toFail(getString(R.string.add_aidevice_2_fail_none));
                                }
                            }else{
                                toFail(getString(R.string.add_aidevice_2_fail_none));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            toFail(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
    String mToken;
    String mUuid;
    /**
     * Stores uuid and token in fields so the retry button can repeat this exact bind once step is
     * bind.
     */
    private void bind(final String uuid, final String token){
        toInitBtn();
        this.mToken=token;
        this.mUuid=uuid;
        step=Step.bind;
        IoTSDKManager.getInstance().createDeviceAPI().bindDevice(uuid, token, new IoTRequestListener<Boolean>() {
            @Override
            public void onSuccess(HttpStatus httpStatus, Boolean aBoolean, PageInfo pageInfo) {
                Logger.d(getLOGTAG(), "add onSuccess:"+aBoolean+","+httpStatus.toString());
                if(aBoolean){
                    toSuccess(getString(R.string.add_aidevice_2_success));
                }else{
                    // A false result falls back to bindNewDevice only when the returned status
                    // carries both a client id and a client secret; otherwise the attempt is
                    // reported as failed.
                    if(httpStatus.getClientId()!=null&&httpStatus.getClientSecret()!=null){
                        //绑定构建
                        IoTSDKManager.getInstance()
                                .createDeviceAPI().bindNewDevice(uuid, token, httpStatus.getClientId(),
                                httpStatus.getClientSecret(), new IoTRequestListener<Boolean>() {
                            @Override
                            public void onSuccess(HttpStatus httpStatus, Boolean aBoolean, PageInfo pageInfo) {
                                Logger.d(getLOGTAG(), "addnew onSuccess:"+aBoolean+","+httpStatus.toString());
                                if(aBoolean){
                                    toSuccess(getString(R.string.add_aidevice_2_success));
                                }else{
                                    toFail(getString(R.string.add_aidevice_2_fail));
                                }
                            }

                            @Override
                            public void onFailed(HttpStatus httpStatus) {
                                Logger.d(getLOGTAG(), "addnew onFailed:"+httpStatus.toString());
                                //1223   设备已经被用户绑定过
                                if(httpStatus.getResponseCode()==1223){
                                    toSuccess(BaiduError.getError(getApplicationContext(),httpStatus));
                                }else{
                                    toFail(BaiduError.getError(getApplicationContext(),httpStatus));
                                }
                            }

                            @Override
                            public void onError(IoTException e) {
                                Logger.d(getLOGTAG(), "addnew onError:"+e.getMessage());
                                toFail(getString(R.string.baidu_error_ERROR));
                            }
                        });
                    }else{
                        toFail(getString(R.string.add_aidevice_2_fail));
                    }
                }
            }

            @Override
            public void onFailed(HttpStatus httpStatus) {
                Logger.d(getLOGTAG(), "add onFailed:"+httpStatus.toString());
                dismissLoadingDialog();
                toFail(BaiduError.getError(getApplicationContext(),httpStatus));
            }

            @Override
            public void onError(IoTException e) {
                Logger.d(getLOGTAG(), "add onError:"+e.getMessage());
                dismissLoadingDialog();
                toFail(getString(R.string.baidu_error_ERROR));
            }
        });
    }

    /**
     * First stage, run on screen start, on retry while step is requestBaidu or unset, and again
     * after a successful re-login.
     */
    private void requestDevList() {
        toInitBtn();
        step=Step.requestBaidu;
        mTextView.setText(R.string.add_aidevice_2_binding);
        IoTRequestListener listener = new IoTRequestListener<List<DeviceInfo>>() {
            @Override
            public void onSuccess(HttpStatus httpStatus, List<DeviceInfo> deviceInfos, PageInfo pageInfo) {
                if (deviceInfos != null) {
                    // Clearing before addAll keeps repeated runs from retry or re-login from
                    // piling duplicate entries into the list.
                    mDeviceInfos.clear();
                    Logger.d(getLOGTAG(), "getUserAllDevices=" + deviceInfos.size());
                    mDeviceInfos.addAll(deviceInfos);
                    // Chaining here makes sure the panel lookup only starts after the account list
                    // has been stored.
                    requestAllDevices();
                    for (DeviceInfo info : deviceInfos) {
                        Logger.d(getLOGTAG(), "info=" + info.toString());
                    }
                }
            }

            @Override
            public void onFailed(HttpStatus httpStatus) {
                showToastMsg(BaiduError.getError(getApplicationContext(),httpStatus));
                // The toast is shown in every case; a user verification failure then sends the
                // user to log in again instead of showing the failed state.
                if (httpStatus == HttpStatus.USER_VERIFY_FAILED) {
                    logout();
                } else {
                    toFail(BaiduError.getError(getApplicationContext(),httpStatus));
                }
                Logger.d(getLOGTAG(), "getUserAllDevices onFailed:" + httpStatus.toString());
            }

            @Override
            public void onError(IoTException e) {
                Logger.d(getLOGTAG(), "getUserAllDevices onError:" + e.getMessage());
                toFail(getString(R.string.baidu_error_ERROR));
            }
        };
        IoTSDKManager.getInstance().createDeviceAPI().getUserAllDevices(listener, null);
    }

    /**
     * Signs out of the IoT SDK and opens the Baidu login screen under request code 255, which
     * onActivityResult watches for.
     */
    private void logout() {
        IoTSDKManager.getInstance().logout();
        Intent intent = new Intent(this, BaiduLoginActivity.class);
        startActivityForResult(intent,255);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login restarts from stage one. A cancelled login shows the failure state.
        // Any other result code leaves the screen as it is.
        if(requestCode==255){
            if(resultCode== Activity.RESULT_OK){
                requestDevList();
            }else if(resultCode== Activity.RESULT_CANCELED){
               toFail(getString(R.string.add_aidevice_2_fail));
            }
        }
    }

    /**
     * Success and failure show exactly one of the two action buttons: finish on success, retry on
     * failure.
     */
    private void toSuccess(String text){
        mTextView.setText(text);
        mBtnRetry.setVisibility(View.GONE);
        mBtnFinish.setVisibility(View.VISIBLE);
    }
    private void toFail(String text){
        mTextView.setText(text);
        mBtnRetry.setVisibility(View.VISIBLE);
        mBtnFinish.setVisibility(View.GONE);
    }
    /**
     * Hides both buttons while a request is in flight, so neither can be pressed until a result
     * arrives.
     */
    private void toInitBtn(){
        mTextView.setText(R.string.add_aidevice_2_binding);
        mBtnRetry.setVisibility(View.GONE);
        mBtnFinish.setVisibility(View.GONE);
    }

    @Override
    public void initUIData() {
        requestDevList();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    TextView mTextView;
    View mBtnRetry;
    View mBtnFinish;
    /**
     * Null until the first stage runs; retry's final else branch therefore covers both null and
     * requestBaidu.
     */
    Step step;
    @Override
    protected void initViewsWithoutTitleBar() {
        mBtnRetry = findViewById(R.id.btn_retry_layout);
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry resumes at the stage that last started, reusing the stored uuid and token
                // when that stage was bind.
                if(step==Step.bind){
                    bind(mUuid,mToken);
                }else if(step==Step.requestP){
                    requestAllDevices();
                }else{
                    requestDevList();
                }
            }
        });
        mBtnFinish = findViewById(R.id.btn_finish_layout);
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-device flow for this gateway when its id is known, then reports
                // RESULT_OK to the caller and closes.
                if(mNid!=null) {
                    UIToUtils.toAddDevice(AddAIGWActivity5_2.this, mNid);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mTextView = (TextView) findViewById(R.id.text);
    }

    /**
     * Stages of the binding flow, listed in the order they run.
     */
    private enum Step{
        requestBaidu,
        requestP,
        bind,
    }
}
