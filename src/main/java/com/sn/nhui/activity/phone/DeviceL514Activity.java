/*
 * Shows an air detector's readings, which are PM2.5, temperature, humidity, CO2, formaldehyde and
 * illumination, and toggles its LED switch. changeState turns each incoming report into display
 * text held in a field. updateUI then copies every non-null field to its view and grades PM2.5
 * into one of three bands. Tapping the LED area writes the opposite of the last reported switch
 * state.
 */
package com.sn.nhui.activity.phone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.utils.Logger;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SwitchCmdValue;

/**
 * 空气检测仪L514
 */
public class DeviceL514Activity extends DeviceActivity {

    ImageView mBgImageView;
    TextView mPmTextView;
    TextView mPmDescTextView;
    TextView mTempTextView;
    TextView mHumiTextView;
    TextView mLedTextView;
    TextView mCo2TextView;
    TextView mCh2oTextView;
    TextView mLightTextView;
    View mLedIcon;

    @Override
    protected void findDeviceView(View rootView) {
        super.findDeviceView(rootView);
        // Looked up on the whole activity rather than on rootView like the other views.
        mBgImageView = (ImageView) findViewById(R.id.page_bg);
        mPmTextView = (TextView) rootView.findViewById(R.id.text_pm);
        mHumiTextView = (TextView) rootView.findViewById(R.id.text_humi);
        mTempTextView = (TextView) rootView.findViewById(R.id.text_temp);
        mLedTextView = (TextView) rootView.findViewById(R.id.text_led);

        mLightTextView = (TextView) rootView.findViewById(R.id.text_light);
        mCo2TextView = (TextView) rootView.findViewById(R.id.text_co2);
        mCh2oTextView = (TextView) rootView.findViewById(R.id.text_ch2o);
        mLedIcon = rootView.findViewById(R.id.image_led);
        mPmDescTextView = (TextView) rootView.findViewById(R.id.text_pm_desc);

        rootView.findViewById(R.id.layout_led).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null valueLed, meaning no report yet, counts as off, so the first tap sends
                // open.
                writeValue(WifiCmdEnum.Switch, valueLed != null && valueLed ? SwitchCmdValue.close.getKey() : SwitchCmdValue.open.getKey(), NHCPValueType.string);
            }
        });
    }

    @Override
    public void initUIData() {
        super.initUIData();
        mBgImageView.setImageResource(R.drawable.lib_ctrl_device_airdetector_bg);
        // The page background is cleared to transparent so the background image shows through.
        mPageLayout.setBackgroundColor(0);
        mBgImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getDeviceLayoutId() {
        return R.layout.layout_device_l514;
    }

    @Override
    protected boolean isWhiteIcon() {
        return true;
    }

    @Override
    protected int getSysResColor() {
        return R.color.device_l514_bg;
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, Object rawValue) {
        super.changeState(wifiCmdEnum, rawValue);
        if (wifiCmdEnum == WifiCmdEnum.Switch) {
            // This object-valued path only acts on Switch, and it expects the value to be a
            // String.
            String value = (String) rawValue;
            if (SwitchCmdValue.open.getKey().equals(value)) {
                valueLed = true;
            } else {
                valueLed = false;
            }
        }
    }

    /**
     * Each value stays null until its first report, and updateUI leaves a view unchanged while its
     * value is null.
     */
    String valuePm;
    /**
     * The numeric PM2.5 reading used to choose the description band. It is set only by a
     * successful PM25 parse.
     */
    float valuePmDesc;
    String valueTemp;
    String valueHumi;
    String valueLight;
    String valueCo2;
    String valueCh2o;
    Boolean valueLed;

    private String getScaleValue(WifiCmdEnum wifiCmdEnum, String value) {
        return getScaleValue(wifiCmdEnum, value, true);
    }

    /**
     * Parses the report as a float. With isInt the value is truncated toward zero, so "23.8" gives
     * "23". Without it the value gets three decimals, so "0.05" gives "0.050", with the separator
     * of the default locale. Unparsable text is logged and null is returned, so the stored field
     * becomes null and updateUI keeps the old text.
     */
    private String getScaleValue(WifiCmdEnum wifiCmdEnum, String value, boolean isInt) {
        String scaleValue = null;
        try {
            float floatValue = Float.valueOf(value);
            int intValue = 0;
            if (isInt) {
                intValue = (int) floatValue;
                scaleValue = intValue + "";
            } else {
                scaleValue = String.format("%.03f", floatValue);
            }
            if (wifiCmdEnum == WifiCmdEnum.PM25) {
                // Only PM25 feeds the band value, and it uses the truncated integer; a failed
                // parse leaves the previous band value in place.
                valuePmDesc = intValue;
            }
        } catch (Exception e) {
            Logger.e(getLOGTAG(), "wifiCmdEnum=" + wifiCmdEnum.toString() + ",value=" + value);
        }
        return scaleValue;
    }

    @Override
    protected void changeState(WifiCmdEnum wifiCmdEnum, String value) {
        super.changeState(wifiCmdEnum, value);
        if (wifiCmdEnum == WifiCmdEnum.Switch) {
            if (SwitchCmdValue.open.getKey().equals(value)) {
                valueLed = true;
            } else {
                valueLed = false;
            }
        } else if (wifiCmdEnum == WifiCmdEnum.CO2) {
            valueCo2 = getScaleValue(wifiCmdEnum, value);
        } else if (wifiCmdEnum == WifiCmdEnum.Formaldehyde) {
            // Formaldehyde is the only reading shown with decimals; the others are whole numbers.
            valueCh2o = getScaleValue(wifiCmdEnum, value, false);
        } else if (wifiCmdEnum == WifiCmdEnum.PM25) {
            valuePm = getScaleValue(wifiCmdEnum, value);
        } else if (wifiCmdEnum == WifiCmdEnum.Illumination) {
            valueLight = getScaleValue(wifiCmdEnum, value);
        } else if (wifiCmdEnum == WifiCmdEnum.Temp) {
            valueTemp = getScaleValue(wifiCmdEnum, value);
        } else if (wifiCmdEnum == WifiCmdEnum.Humi) {
            valueHumi = getScaleValue(wifiCmdEnum, value);
        }
    }

    @Override
    protected void updateUI() {
        if (valueLed != null) {
            mLedIcon.setSelected(valueLed);
            if (valueLed) {
                mLedTextView.setText(SwitchCmdValue.open.getName());
            } else {
                mLedTextView.setText(SwitchCmdValue.close.getName());
            }
        }
        if (valuePm != null) {
            mPmTextView.setText(valuePm);
            // Below 35 is good, from 35 up to but not including 75 is normal, and 75 or more is
            // bad. For example, a reading of 40 shows as normal.
            if (valuePmDesc < 35) {
                mPmDescTextView.setText(R.string.device_l514_pm_good);
                mPmDescTextView.setBackgroundResource(R.drawable.lib_device_l514_pm_good_bg);
            } else if (valuePmDesc < 75) {
                mPmDescTextView.setText(R.string.device_l514_pm_normal);
                mPmDescTextView.setBackgroundResource(R.drawable.lib_device_l514_pm_normal_bg);
            } else {
                mPmDescTextView.setText(R.string.device_l514_pm_bad);
                mPmDescTextView.setBackgroundResource(R.drawable.lib_device_l514_pm_bad_bg);
            }
        }
        if (valueHumi != null) {
            mHumiTextView.setText(valueHumi);
        }
        if (valueTemp != null) {
            mTempTextView.setText(valueTemp);
        }
        if (valueCo2 != null) {
            // The units are appended here, so the stored values hold only the number.
            mCo2TextView.setText(valueCo2 + " PPM");
        }
        if (valueCh2o != null) {
            mCh2oTextView.setText(valueCh2o + " PPM");
        }
        if (valueLight != null) {
            mLightTextView.setText(valueLight + " LUX");
        }
    }
}
