/*
 * Drives an RGB light's screen: a color picker, brightness and color-temperature sliders, and a
 * power toggle. While the user drags any of the three controls, a Timer for that control resends
 * its current value at a fixed interval. Releasing the control cancels that timer and sends the
 * final value once. Device reports reach changeState, which tracks the power state and applies
 * only the first reported color, brightness and temperature, and only when that control's timer is
 * idle. updateUI enables or disables the controls from isOpen, and removeListener stops every
 * timer.
 */
package com.sn.nhui.activity.phone;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sn.framework.utils.ColorUtils;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SwitchCmdValue;
import com.sn.nhui.def.UILibConstants;
import com.sn.nhui.widget.ColorPickerView;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceRgbLightActivity extends DeviceActivity {


    @Override
    public void initUIData() {
        super.initUIData();
    }


    SeekBar mBrightSeekBar, mTempSeekBar;

    @Override
    protected void findDeviceView(View deviceLayout) {
        super.findDeviceView(deviceLayout);
        mBrightSeekBar = (SeekBar) deviceLayout.findViewById(R.id.seekbar_brightness);
        // The slider ranges come from the shared constants, so the device values sent later range
        // from 0 up to these maximums.
        mBrightSeekBar.setMax(UILibConstants.LIGHT_BRIGHTNESS_MAX_VALUE);
        mTempSeekBar = (SeekBar) deviceLayout.findViewById(R.id.seekbar_temp);
        mTempSeekBar.setMax(UILibConstants.LIGHT_TEMP_MAX_VALUE);
        mColorView = deviceLayout.findViewById(R.id.color_view);
        mCheckImageView = (ImageView) deviceLayout.findViewById(R.id.image_open);
        mCheckImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the opposite of the current state but does not change isOpen here; isOpen
                // changes only when a Switch report comes back through changeState.
                writeValue(WifiCmdEnum.Switch, isOpen ? BoolEnum.No : BoolEnum.Yes, NHCPValueType.string);
            }
        });

        mColorPickerView = (ColorPickerView) deviceLayout.findViewById(R.id.colorPicker);
        mColorPickerView.setListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void colorChanged(ColorPickerView colorPickerView, int eventType, int pureColor) {
                // Every event type from 0 to 3 only records the color in mPreviewColor; nothing is
                // sent to the device by this first switch.
                switch (eventType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        refreshPreview(pureColor);
                        break;
                }

                // 0: touch started, periodic sending begins; 1 and 3: touch ended, send final color
                switch (eventType) {
                    case 0:
                        startTimer();
                        break;
                    case 1:
                    case 3:
                        cancelTimer();
                        setValue();
                        break;
                }
            }
        });
        mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only stores the position; the value is sent by the brightness timer or when the
                // touch ends.
                mCurBright = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startBTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cancelBTimer();
                setBValue();
            }
        });
        mTempSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCurTemp = progress + 0;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTempTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cancelTempTimer();
                setTempValue();
            }
        });
        isOpen = beforeOpen;
    }

    int mCurTemp, mCurBright;
    boolean isOpen;
    View mColorView;
    ColorPickerView mColorPickerView;
    ImageView mCheckImageView;
    /**
     * Filled by Color.colorToHSV as hue, saturation and value; only hue and saturation position
     * the picker thumb.
     */
    private float[] mHSV = new float[3];


    /**
     * Applies a reported color to the picker thumb, the swatch and mPreviewColor, so a later send
     * starts from the device's color.
     */
    private void changeColorFromInnerOrRead(int color) {
        Color.colorToHSV(color, this.mHSV);
        refreshColorPacker();
        refreshColorView(color);
        refreshPreview(color);
    }

    private void refreshPreview(int color) {
        this.mPreviewColor = color;
    }

    private void refreshColorPacker() {
        this.mColorPickerView.updateThumbByHSV(this.mHSV[0], this.mHSV[1]);
    }

    private void refreshColorView(int color) {
        mColorView.setBackground(ColorUtils.getColorCircleDrawable(getApplicationContext(), color));
    }

    private void setValue() {
        // The mask drops the alpha byte before formatting, e.g. 0xFF12AB34 becomes "12ab34"; the
        // default 0xFFFFFFFF gives "ffffff".
        String value = String.format("%06x", mPreviewColor & 0xFFFFFF);
        Log.d(getLOGTAG(), "setValue " + value);
        writeValue(false, WifiCmdEnum.RGB, value, NHCPValueType.string);
    }

    private void setBValue() {
        Log.d(getLOGTAG(), "setBValue " + mCurBright);
        // Brightness goes out as a decimal string tagged as an integer value, e.g. progress 57 is
        // sent as "57".
        writeValue(false, WifiCmdEnum.Light, "" + mCurBright, NHCPValueType.integer);
    }

    private void setTempValue() {
        Log.d(getLOGTAG(), "setTempValue " + mCurTemp);
        writeValue(false, WifiCmdEnum.ColorTemp, "" + mCurTemp, NHCPValueType.integer);
    }

    /**
     * Each control has its own Timer and task, so dragging one control never stops another
     * control's periodic sending.
     */
    private Timer mTimer, mBTimer, mTempTimer;
    private TimerTask mTimerTask, mBTimerTask, mTempTimerTask;

    /**
     * True only while the color picker is being dragged; changeState checks it so a device report
     * does not move the thumb under the user's finger.
     */
    private boolean isTimer() {
        return mTimer != null && mTimerTask != null;
    }

    private void startTimer() {
        // A cancelled Timer cannot schedule again and a TimerTask can be scheduled only once, so
        // cancelling first nulls both and the checks below always build new ones.
        cancelTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread and reads mPreviewColor as last
                    // set by the picker listener.
                    setValue();
                }
            };
        }
        if (mTimerTask != null && mTimer != null) {
            //延时2000ms后执行，之后每2000ms执行一次
            int sendInterval = 2 * 1000;
            mTimer.schedule(mTimerTask, sendInterval, sendInterval);
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            // Cancelling discards the pending runs and ends the timer thread; the nulls mark the
            // timer as idle for isTimer.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private boolean isBTimer() {
        return mBTimer != null && mBTimerTask != null;
    }

    private void startBTimer() {
        // Same restart pattern as startTimer, for the brightness slider; the interval comes from a
        // shared constant.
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
            //延时2000ms后执行，之后每2000ms执行一次
            long sendInterval = UILibConstants.DEVICE_SEEKBAR_SEND_INTERVAL;
            mBTimer.schedule(mBTimerTask, sendInterval, sendInterval);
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

    private boolean isTempTimer() {
        return mTempTimer != null && mTempTimerTask != null;
    }

    private void startTempTimer() {
        // Same restart pattern for the temperature slider, reusing the brightness interval
        // constant.
        cancelTempTimer();
        if (mTempTimer == null) {
            mTempTimer = new Timer();
        }

        if (mTempTimerTask == null) {
            mTempTimerTask = new TimerTask() {
                @Override
                public void run() {
                    setTempValue();
                }
            };
        }
        if (mTempTimerTask != null && mTempTimer != null) {
            //延时2000ms后执行，之后每2000ms执行一次
            long sendInterval = UILibConstants.DEVICE_SEEKBAR_SEND_INTERVAL;
            mTempTimer.schedule(mTempTimerTask, sendInterval, sendInterval);
        }
    }

    private void cancelTempTimer() {
        if (mTempTimer != null) {
            mTempTimer.cancel();
            mTempTimer = null;
        }
        if (mTempTimerTask != null) {
            mTempTimerTask.cancel();
            mTempTimerTask = null;
        }
    }

    @Override
    protected void updateUI() {
        super.updateUI();

        // When the light is off, all three controls are disabled, so no timer can start until a
        // report sets isOpen again.
        mCheckImageView.setSelected(isOpen);
        mColorPickerView.setEnabled(isOpen);
        mTempSeekBar.setEnabled(isOpen);
        mBrightSeekBar.setEnabled(isOpen);
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_rgb_light;
    }

    /**
     * Starts as opaque white until the picker or a device report sets it.
     */
    private int mPreviewColor = 0xFFFFFFFF;
    /**
     * Each flag lets only the first report of its value update the controls, so later device
     * echoes do not fight the user's input.
     */
    boolean isFirst = true;
    boolean isBFirst = true;
    boolean isTFirst = true;

    @Override
    protected void changeState(WifiCmdEnum key, Object value) {
        super.changeState(key, value);
        // Any BoolEnum value sets the power state, whatever the key.
        if (value instanceof BoolEnum) {
            BoolEnum boolEnum = (BoolEnum) value;
            if (boolEnum == BoolEnum.Yes) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
    }

    @Override
    protected void changeState(WifiCmdEnum key, String value) {
        super.changeState(key, value);
        if (key == WifiCmdEnum.Switch) {
            // Any value other than the open key, including null, counts as off.
            if (SwitchCmdValue.open.getKey().equals(value)) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        } else if (key == WifiCmdEnum.RGB) {
            if (isFirst) {
                // The flag is cleared before the checks, so the first color report is used up even
                // if a drag is in progress or the color is 0.
                isFirst = false;
                if (!isTimer()) {
                    int color = ColorUtils.getColor(getApplicationContext(), value);
                    // A result of 0 is not applied, so the picker keeps its current position.
                    if (color != 0) {
                        changeColorFromInnerOrRead(color);
                    }
                }
            }
        } else if (key == WifiCmdEnum.ColorTemp) {
            if (isTFirst) {
                try {
                    int progress = Integer.valueOf(value);
                    // isTFirst is cleared only after a successful parse. A malformed value leaves
                    // it set for the next report.
                    isTFirst = false;
                    if (!isTempTimer()) {
                        // setProgress clamps to the slider's maximum and calls onProgressChanged,
                        // which copies the value into mCurTemp.
                        mTempSeekBar.setProgress(progress + 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (key == WifiCmdEnum.Light) {
            if (isBFirst) {
                try {
                    int progress = Integer.valueOf(value);
                    isBFirst = false;
                    if (!isBTimer()) {
                        // As with temperature, this also updates mCurBright through the listener,
                        // so the next send starts from the reported brightness.
                        mBrightSeekBar.setProgress(progress);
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
        // Stops all three timers so no values keep being sent after the listeners are removed.
        cancelTimer();
        cancelBTimer();
        cancelTempTimer();
    }


}
