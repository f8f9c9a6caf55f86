/*
 * Shows a device's infrared remote in a web fragment. Pressed buttons are either sent to the
 * device as commands or, when the activity is opened with the flag extra, recorded into a list
 * that is handed back to the caller. updateUI loads a remote-control page built from the device's
 * controller id and type, or an inline page that invites the user to start pairing when there is
 * no controller. The fragment reports button presses and page actions back through
 * OnIrObjectListener. In record mode, findDeviceView sets up a horizontal strip of chosen buttons
 * with clear and confirm actions, and onSendIrCmd appends to it. In send mode, air-conditioner
 * buttons map to dedicated commands whose values come from toggle and cycling state kept in
 * fields; other buttons send their id.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.DensityUtils;
import com.sn.nh.Logger;
import com.sn.nh.gen.HMIRRemoteController;
import com.sn.nh.gen.IRRemoteKey;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.IRType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.DBConstants;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.def.IRACModeCmdValue;
import com.sn.nhui.fragment.phone.IrWebFragment;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
import com.sn.nhui.utils.LableUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import kotlin.Unit;

public class DeviceIRWebActivity extends DeviceActivity implements IrWebFragment.OnIrObjectListener {

    /**
     * 应用内 IR遥控页面（尚未对码时显示）
     */

    private final static String NO_STUDY_HTML = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "<meta charset=\"utf-8\">\n" +
            "<title>App临时页面</title>\n" +
            "</head>\n" +
            "<body>\n" +
            "\t<h1>该设备尚未对码</h1>\n" +
            "\t<p>\n" +
            "      <a href=\"javascript:irObject.startStudy();\">请点击进行对码</a>\n" +
            "    </p>\n" +
            "</body>\n" +
            "</html>\n";
    /**
     * Created in findDeviceView and used by updateUI and onBackPressed, so both of those assume
     * findDeviceView has already run.
     */
    private IrWebFragment fragment;

    /**
     * True selects record mode. findDeviceView and initUIData read it, so it only takes effect if
     * initBundle runs before them.
     */
    boolean isAction;

    @Override
    public void initBundle(Intent bundle) {
        super.initBundle(bundle);
        // When the flag extra is absent, the default false keeps the activity in send mode.
        isAction = bundle.getBooleanExtra(IntentKey.flag.getKey(),false);
    }

    @Override
    public void initUIData() {
        super.initUIData();
        if(isAction){
            mFavImageCheckView.setHide();
        }
    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        // The device id is lowercased here, and updateUI uses the same lowercased form in the page
        // query.
        fragment = IrWebFragment.newInstance(DBConstants.Companion.getHM_USER_ID(), mNid.toLowerCase());
        // Uses replace, so content_layout never holds more than one remote fragment.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_layout, fragment)
                .commit();

        //添加功能公用部分
        if(isAction){
            // itemWidth is both the width and the height of each recorded button. itemPadding is
            // the gap placed before every button except the first.
            itemWidth = DensityUtils.dimen2px(getApplicationContext(),R.dimen.rc_btn_width);
            itemPadding = DensityUtils.dp2px(getApplicationContext(),10);

            mHorizontalScrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
            mContain = (LinearLayout)view.findViewById(R.id.horizontalScroll_contain);
            // This strip is made visible only in record mode; in send mode it keeps the visibility
            // it has in the layout.
            view.findViewById(R.id.horizontalScrollView_layout).setVisibility(View.VISIBLE);
            mClearBtn = view.findViewById(R.id.btn_clear);
            mClearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes both the views and the keys so the strip and the list stay in step.
                    // checkModeSize then hides the clear button.
                    mContain.removeAllViews();
                    keys.clear();
                    checkModeSize();
                }
            });
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection keeps the activity open and shows a toast. Otherwise the
                    // whole keys list goes back under the list extra with RESULT_OK.
                    if(DeviceIRWebActivity.this.keys.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra(IntentKey.list.getKey(),DeviceIRWebActivity.this.keys);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        showToastMsg(R.string.reactor_none_rc);
                    }
                }
            });
        }
    }

    /**
     * The clear button is shown only while at least one key is recorded.
     */
    private void checkModeSize(){
        if(keys.size() > 0){
            mClearBtn.setVisibility(View.VISIBLE);
        } else {
            mClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_ir_web;
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, Object o) {
        super.changeState(wifiCmdEnum, o);
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, String value) {
        super.changeState(wifiCmdEnum, value);
    }

    /**
     * Re-read from outDevice on every updateUI. onSendIrCmd and onSendNum search its keys.
     */
    private HMIRRemoteController mHMIRRemoteController = null;
    /**
     * Keys recorded in press order, one for each button view in mContain.
     */
    private ArrayList<IRRemoteKey> keys = new ArrayList<>();
    /**
     * Index into IRACModeCmdValue.values() of the next mode to send. It wraps back to 0 after the
     * last mode.
     */
    int modeCmdPosition = 0;
    int windCmdPosition = 0;
    /**
     * Local guesses of the air conditioner's power and fan state, flipped on each press. They
     * start false, so the first press of each sends "1".
     */
    boolean isOpen = false;
    boolean isFanOpen = false;
    int temp = -1;
    int itemWidth;
    int itemPadding;
    HorizontalScrollView mHorizontalScrollView;
    LinearLayout mContain;
    View mClearBtn;
    @Override
    protected void updateUI() {
        super.updateUI();
        fragment.setShowDetail(false,false,false);
        mHMIRRemoteController = outDevice.getHmIrRemoteController();
        // The remote page needs both a controller and its id; if either is missing, the pairing
        // page is shown.
        if (mHMIRRemoteController != null && mHMIRRemoteController.getId() != null) {
            String type = Extra_UIKt.getHmType(outDevice);
            String remoteId = mHMIRRemoteController.getId();
            // The remote id, device type, lowercased device id and user id are passed as query
            // parameters.
            Uri uri = new Uri.Builder().scheme("https").authority("www.hamedata.com").
                    path("app/hameHelper/remote-control.php").
                    appendQueryParameter("remote_id", remoteId).
                    appendQueryParameter("device_type_id", type).
                    appendQueryParameter("user_device_id", mNid.toLowerCase()).
                    appendQueryParameter("app_key", DBConstants.Companion.getHM_USER_ID()).build();
            fragment.showUri(uri);
        } else {
            fragment.showData(NO_STUDY_HTML);
        }
    }

    @Override
    protected void refreshOutDevice() {
        super.refreshOutDevice();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web page history, and leaves the activity only from the
        // first page.
        if (fragment.isFirstPage()) {
            super.onBackPressed();
        } else {
            fragment.goBack();
        }
    }

    @Override
    public void onSendIrCmd(int id, int rank, int type, int frequency, String ext, int deviceType, int buttonId, int version) {
        // While mService is null, button presses do nothing in either mode.
        if (mService != null) {
            if(isAction){
                //查询到所属的 remote key
                String cmd = "" + buttonId;
                IRRemoteKey buttonKey = null;
                for(IRRemoteKey key : mHMIRRemoteController.getKeys()){
                    if(cmd.equals(key.getId())){
                        buttonKey = key;
                        break;
                    }
                }
                // Buttons with no matching key are ignored, so keys and the strip only ever hold
                // known keys.
                if(buttonKey == null){
                    return;
                }
                keys.add(buttonKey);

                // When the key has no name, the strip label falls back to the id text.
                String keyName = cmd;
                if(buttonKey.getName() != null){
                    keyName = buttonKey.getName();
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                // The first button gets no left margin and each later one gets itemPadding, so
                // spacing appears only between buttons.
                linearParams.setMargins(mContain.getChildCount() > 0 ? itemPadding : 0, 0, 0, 0);
                mContain.addView(ReactorUtils.getHmRCBtnView(getApplicationContext(),keyName),linearParams);

                checkModeSize();
            } else {
                // By default the button id is sent as is with IRHmControl; only an air conditioner
                // replaces this for certain ids.
                WifiCmdEnum wifiCmdEnum = WifiCmdEnum.IRHmControl;
                String value = buttonId + "";
                if (IRType.aircondition.toString().equals(outDevice.getFunctionType())) {
                    // Power alternates between "1" and "0" starting with "1". isOpen flips before
                    // the send, whatever the send's outcome.
                    if (buttonId == 1) { //关机、开机
                        wifiCmdEnum = WifiCmdEnum.IRControlHmAcSwitch;
                        if (isOpen) {
                            value = "0";
                        } else {
                            value = "1";
                        }
                        isOpen = !isOpen;
                    } else if (buttonId == 5) { //MODE 模式
                        wifiCmdEnum = WifiCmdEnum.IRControlHmAcMode;
                        // Sends the current mode and then advances the index. With three modes,
                        // the fourth press sends the first mode again.
                        value = IRACModeCmdValue.values()[modeCmdPosition].getKey();
                        modeCmdPosition++;
                        if (modeCmdPosition >= IRACModeCmdValue.values().length) {
                            modeCmdPosition = 0;
                        }
                    } else if (buttonId == 38) {   //风扇的控制
                        wifiCmdEnum = WifiCmdEnum.IRControlHmAcFan;
                        if (isFanOpen) {
                            value = "0";
                        } else {
                            value = "1";
                        }
                        isFanOpen = !isFanOpen;
                    } else if (buttonId == 2) { //温度+
                        wifiCmdEnum = WifiCmdEnum.IRControlHmAcTempUp;
                        value = "1";
                    } else if (buttonId == 3) { //温度-
                        wifiCmdEnum = WifiCmdEnum.IRControlHmAcTempDown;
                        value = "1";
                    } else if (buttonId == 0) {    //风速切换
                        wifiCmdEnum = WifiCmdEnum.IRControlHmAcSpeedUp;
                        value = "1";
                    }
                }

                // The command goes out as a string value on the io scheduler. Only a completed
                // send is logged, and onError has an empty body.
                mService.controlDeviceState(mNid, outDevice.getAddr(), wifiCmdEnum, value, NHCPValueType.string)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Unit unit) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                Logger.d("====", "Send IR-Cmd id:" + id);
                            }
                        });
            }

        }
    }

    @Override
    public void onIrAdded(int id, String name, int type, int protocol, int frequency, String groupDevices) {
        Logger.e("IRAdd", "Add-Remote id=" + id);
    }

    @Override
    public void onIrRemoved(int id) {
        Logger.w("IRRemove", "Remove-Remote id=" + id);
    }

    @Override
    public void onIrModify(String remoteCode, int id, String name) {

    }

    @Override
    public void onGetTitle(String title) {

    }

    @Override
    public void onStartStudy() {
        // Opens the brand selection screen with the device id, address, record id and display
        // name, plus the type when it is known.
        Intent intent = new Intent(this, DeviceIRBrandHMActivity.class);
        intent.putExtra(IntentKey.id.getKey(), mNid);
        String type = Extra_UIKt.getHmType(outDevice);
        if (type != null) {
            intent.putExtra(IntentKey.type.getKey(), type);
        }
        intent.putExtra(IntentKey.url.getKey(), outDevice.getAddr());
        intent.putExtra(IntentKey.value.getKey(), outDevice.getId());
        intent.putExtra(IntentKey.name.getKey(), LableUtils.getLableText(getApplicationContext(), outDevice.getNameIntl()));
        startActivity(intent);
    }

    @Override
    public void onSendNum(int number) {
        // Sends the first key whose name equals the digit's text; for example, 7 matches a key
        // named "7". With no match nothing is sent. This runs whether or not isAction is set.
        for (IRRemoteKey key : mHMIRRemoteController.getKeys()) {
            if (key.getName() != null && key.getName().equals("" + number)) {
                mService.controlDeviceState(mNid, outDevice.getAddr(), WifiCmdEnum.IRHmControl, key.getId(), NHCPValueType.string)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Unit unit) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                break;
            }
        }
    }
}
