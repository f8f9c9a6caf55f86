/*
 * Drives a curtain device screen on top of DeviceActivity. Three buttons send open, stop or close
 * commands, and for the smart curtain subtype a seek bar sets the travel position. While the bar
 * is held, a java.util.Timer resends the current progress every two seconds; releasing the bar
 * cancels the timer and sends the final value. Device reports arrive through changeState, which
 * stores the switch state for updateUI to choose an image and moves the seek bar to the first
 * reported position.
 */
package com.sn.nhui.activity.phone;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SwitchCmdValue;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceCurtainActivity extends DeviceActivity {

    SeekBar mSeekBar;
    ImageView mImageView;
    View mSeekBarLayout;

    String mValue;
    /**
     * Set to true by the first parseable CurtainTrip report and never reset in this class, so
     * later reports no longer move the seek bar.
     */
    private boolean isSet;
    /**
     * Latest seek bar progress. The listener writes it, and setValue reads it on both the UI
     * thread and the timer thread.
     */
    private int mCurTrip;

    private Timer mTimer;
    private TimerTask mTimerTask;

    @Override
    public void initUIData() {
        super.initUIData();

        // The seek bar layout is revealed only for CurtainSmart; for every other subtype its
        // visibility comes from the layout file.
        if(devSubTypeEnum == DevSubTypeEnum.CurtainSmart){
            mSeekBarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void findDeviceView(final View deviceView) {
        super.findDeviceView(deviceView);
        mSeekBar = (SeekBar) deviceView.findViewById(R.id.seekbar);
        mImageView = (ImageView) deviceView.findViewById(R.id.imageView);
        mSeekBarLayout = deviceView.findViewById(R.id.seekbar_layout);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCurTrip = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts periodic sends so the curtain follows a long drag instead of waiting for
                // the release.
                startTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped first so it stops resending before the final value goes
                // out.
                cancelTimer();
                setValue();
            }
        });
        deviceView.findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeValue(WifiCmdEnum.SwitchStop, SwitchCmdValue.close.getKey(), NHCPValueType.string);
            }
        });
        deviceView.findViewById(R.id.image_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop button sends the literal "2", which updateUI shows as the stop image.
                writeValue(WifiCmdEnum.SwitchStop, "2", NHCPValueType.string);
            }
        });
        deviceView.findViewById(R.id.image_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeValue(WifiCmdEnum.SwitchStop, SwitchCmdValue.open.getKey(), NHCPValueType.string);
            }
        });
    }

    /**
     * True only between startTimer and cancelTimer, that is, while the user is holding the seek
     * bar.
     */
    private boolean isTimer(){
        return mTimer != null && mTimerTask != null;
    }

    private void setValue(){
        Log.d(getLOGTAG(), "setValue " + mCurTrip);
        writeValue(false, WifiCmdEnum.CurtainTrip, "" + mCurTrip, NHCPValueType.string);
    }

    private void startTimer(){
        // A cancelled Timer cannot accept new tasks, and a TimerTask can be scheduled only once,
        // so both are discarded and recreated on every touch.
        cancelTimer();

        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    setValue();
                }
            };
        }

        if(mTimerTask != null && mTimer != null) {
            long delay = 2000;
            long period = 2000;
            // The first send comes after 2000 ms, then one every 2000 ms. Holding for 5 seconds
            // sends at 2 s and 4 s, and the release sends once more. The task runs on the timer's
            // own thread, not the UI thread.
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    private void cancelTimer(){
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, Object obj) {
        super.changeState(wifiCmdEnum, obj);
        if(wifiCmdEnum == WifiCmdEnum.SwitchStop){
            // For SwitchStop this overload expects a String; the cast throws on any other type.
            mValue = (String) obj;
        }
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, String value) {
        super.changeState(wifiCmdEnum, value);
        if(wifiCmdEnum == WifiCmdEnum.CurtainTrip){
            if(isSet) {
                return;
            }
            try {
                // Non-numeric values throw and are ignored, leaving isSet false so a later valid
                // report can still apply.
                int curTrip = Integer.valueOf(value);
                isSet = true;
                // isSet is set even when this report is skipped during a drag, so the bar keeps
                // the user's position and is not updated later either.
                if(!isTimer()) {
                    mSeekBar.setProgress(curTrip);
                }
            } catch (Exception e) {

            }
        }else if(wifiCmdEnum == WifiCmdEnum.SwitchStop){
            mValue = value;
        }
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Maps the stored switch state to an image: "1" shows on, "2" shows stop, "0" shows off,
        // and anything else, including null, falls back to on.
        if("1".equals(mValue)){
            mImageView.setImageResource(R.drawable.lib_ctrl_device_curtain_on);
        }else if("2".equals(mValue)){
            mImageView.setImageResource(R.drawable.lib_ctrl_device_curtain_stop);
        }else if("0".equals(mValue)){
            mImageView.setImageResource(R.drawable.lib_ctrl_device_curtain_off);
        }else{
            mImageView.setImageResource(R.drawable.lib_ctrl_device_curtain_on);
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_curtain;
    }
}
