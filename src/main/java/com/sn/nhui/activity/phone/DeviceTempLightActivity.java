/*
 * Controls a dimmable light from one screen: tapping the image toggles power, and two seek bars
 * set color temperature and brightness. While a bar is dragged, a java.util.Timer resends its
 * current value at a fixed interval, and releasing the bar stops that timer and sends the final
 * value once. Device reports arrive through changeState, which tracks the on/off flag and moves
 * each bar to the reported level only on the first report. updateUI reflects the on/off flag in
 * the image and enables the bars only while on. Brightness-only lights hide the temperature
 * controls.
 */
package com.sn.nhui.activity.phone;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.def.UILibConstants;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceTempLightActivity extends DeviceActivity {

    SeekBar mTempSeekBar, mBrightSeekBar;
    View mTempSeekBarTag, mTempSeekBarLayout;
    ImageView mImageView;
    int mCurTemp, mCurBright;
    boolean isOpen;
    /**
     * These stay true until the first readable ColorTemp (isFirst) or Light (isBFirst) report has
     * been handled.
     */
    boolean isFirst = true, isBFirst = true;

    @Override
    public void initUIData() {
        super.initUIData();
        // For the brightness-only subtype the temperature bar and its label are hidden; otherwise
        // only the icon differs.
        if (devSubTypeEnum == DevSubTypeEnum.LightBright) {
            mTempSeekBarTag.setVisibility(View.GONE);
            mTempSeekBarLayout.setVisibility(View.GONE);
            mImageView.setImageResource(R.drawable.lib_ctrl_device_brightnesslamp_selector);
        } else {
            mImageView.setImageResource(R.drawable.lib_ctrl_device_colortemplamp_selector);
        }
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_temp_light;
    }

    @Override
    protected void findDeviceView(View view) {
        super.findDeviceView(view);
        mTempSeekBarLayout = view.findViewById(R.id.seekbar_layout);
        mTempSeekBarTag = view.findViewById(R.id.temp_tag);
        mImageView = (ImageView) view.findViewById(R.id.imageView);
        mBrightSeekBar = (SeekBar) view.findViewById(R.id.seekbar_brightness);
        mBrightSeekBar.setMax(UILibConstants.LIGHT_BRIGHTNESS_MAX_VALUE);
        mTempSeekBar = (SeekBar) view.findViewById(R.id.seekbar_temp);
        mTempSeekBar.setMax(UILibConstants.LIGHT_TEMP_MAX_VALUE);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current state; isOpen itself only changes when the
                // device reports back through changeState.
                writeValue(WifiCmdEnum.Switch, isOpen ? BoolEnum.No : BoolEnum.Yes, NHCPValueType.string);
            }
        });

        mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only stores the value; sending is left to the timer while dragging and to
                // onStopTrackingTouch at release.
                mCurBright = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startBTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped first so no further periodic sends are scheduled after the
                // release value.
                cancelBTimer();
                setBValue();
            }
        });

        mTempSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value sent is the bar progress unchanged, from 0 to LIGHT_TEMP_MAX_VALUE.
                mCurTemp = progress + 0;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cancelTimer();
                setValue();
            }
        });

        // The initial on/off state is taken from the inherited beforeOpen until a report arrives.
        isOpen = beforeOpen;
    }

    private void setValue() {
        Log.d(getLOGTAG(), "setValue " + mCurTemp);
        // The temperature is sent as decimal text with an integer value type, e.g. progress 35 is
        // sent as "35".
        writeValue(false, WifiCmdEnum.ColorTemp, "" + mCurTemp, NHCPValueType.integer);
    }

    private void setBValue() {
        Log.d(getLOGTAG(), "setValue " + mCurBright);
        writeValue(false, WifiCmdEnum.Light, "" + mCurBright, NHCPValueType.integer);
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * A live timer pair means the user is dragging the temperature bar.
     */
    private boolean isTimer() {
        return mTimer != null && mTimerTask != null;
    }

    private void startTimer() {
        // A cancelled java.util.Timer cannot schedule again, so any previous pair is discarded and
        // a fresh Timer and task are made for each drag.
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

        if (mTimerTask != null && mTimer != null) {
            long delay = UILibConstants.DEVICE_SEEKBAR_SEND_INTERVAL;
            long intevalPeriod = UILibConstants.DEVICE_SEEKBAR_SEND_INTERVAL;
            // The first send comes one interval after the touch starts, then once per interval;
            // run executes on the Timer's own thread, not the UI thread.
            mTimer.schedule(mTimerTask, delay, intevalPeriod);
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private Timer mBTimer;
    private TimerTask mBTimerTask;

    private boolean isBTimer() {
        return mBTimer != null && mBTimerTask != null;
    }

    /**
     * Same scheme as startTimer, for the brightness bar and setBValue.
     */
    private void startBTimer() {
        cancelBTimer();
        if (mBTimer == null) {
            mBTimer = new Timer();
        }

        if (mBTimerTask == null) {
            mBTimerTask = new TimerTask() {
                @Override
                public void run() {
                    setBValue();
                }
            };
        }

        if (mBTimerTask != null && mBTimer != null) {
            long delay = UILibConstants.DEVICE_SEEKBAR_SEND_INTERVAL;
            long intevalPeriod = UILibConstants.DEVICE_SEEKBAR_SEND_INTERVAL;
            mBTimer.schedule(mBTimerTask, delay, intevalPeriod);
        }
    }

    private void cancelBTimer() {
        if (mBTimer != null) {
            mBTimer.cancel();
            mBTimer = null;
        }
        if (mBTimerTask != null) {
            mBTimerTask.cancel();
            mBTimerTask = null;
        }
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        mImageView.setSelected(isOpen);
        mTempSeekBar.setEnabled(isOpen);
        mBrightSeekBar.setEnabled(isOpen);
    }

    @Override
    protected void changeState(WifiCmdEnum cmd, Object ret) {
        super.changeState(cmd, ret);
        // A BoolEnum result sets the on/off flag whatever the command.
        if (ret instanceof BoolEnum) {
            BoolEnum bret = (BoolEnum) ret;
            if (bret == BoolEnum.Yes) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
    }

    @Override
    protected void changeState(WifiCmdEnum cmd, String ret) {
        super.changeState(cmd, ret);
        if (cmd == WifiCmdEnum.Switch) {
            // Any Switch value other than the open key, null included, counts as off.
            if (SwitchCmdValue.open.getKey().equals(ret)) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        } else if (cmd == WifiCmdEnum.ColorTemp) {
            // Later reports are ignored, so they do not move the bar after the first sync.
            if (isFirst) {
                try {
                    int temp = Integer.valueOf(ret);
                    // A value that fails to parse throws before this line and leaves isFirst set,
                    // so the next report is tried again.
                    isFirst = false;
                    // While the user drags, the reported value is not applied, but isFirst is
                    // already cleared, so that report never reaches the bar.
                    if (!isTimer()) {
                        mTempSeekBar.setProgress(temp + 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (cmd == WifiCmdEnum.Light) {
            if (isBFirst) {
                try {
                    int brightness = Integer.valueOf(ret);
                    isBFirst = false;
                    if (!isBTimer()) {
                        mBrightSeekBar.setProgress(brightness);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void removeListener() {
        super.removeListener();
        // Both timers are stopped here so no periodic send continues after the listeners are
        // removed.
        cancelTimer();
        cancelBTimer();
    }
}
