/*
 * Supplies the TV and set-top box part of the infrared learning screen built by
 * DeviceIRBaseLeanActivity: the child layout, the power button's name and icon, and five learnable
 * buttons. Each button picks its key code by mType, using the set-top box enum for IRType.STB and
 * the TV enum for every other type. It passes that code to setValue together with the ViewPager
 * page currently shown. updateChildName then tags each label with the page number.
 */
package com.sn.nhui.activity.phone;

import android.view.View;
import android.widget.TextView;

import com.sn.nh.gen.IRType;
import com.sn.nh.model.IRSTBKey;
import com.sn.nh.model.IRTvKey;
import com.sn.nhui.R;

public class DeviceIRTVLeanActivity extends DeviceIRBaseLeanActivity {

    /**
     * Labels for the five learnable buttons; updateChildName rewrites each with the page number.
     */
    TextView mChannelTextView;
    TextView mVolumeTextView;
    TextView mNumTextView;
    TextView mMuteTextView;
    TextView mMenuTextView;

    @Override
    protected String getPowerName() {
        return getString(R.string.rc_power);
    }

    @Override
    protected boolean isPowerIcon() {
        return true;
    }

    @Override
    protected int getPowerIcon() {
        return R.drawable.lib_ctrl_infrared_tv_power;
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.layout_device_ir_learn_tv;
    }

    @Override
    protected void initChildLayout(View view) {
        // The labels are looked up in the inflated child view, while the buttons below are looked
        // up through the activity.
        mChannelTextView = (TextView) view.findViewById(R.id.btn_channel_name);
        mVolumeTextView = (TextView) view.findViewById(R.id.btn_volume_name);
        mNumTextView = (TextView) view.findViewById(R.id.btn_num1_name);
        mMuteTextView = (TextView) view.findViewById(R.id.btn_mute_name);
        mMenuTextView = (TextView) view.findViewById(R.id.btn_menu_name);


        findViewById(R.id.btn_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored while isTimer() is true. Otherwise the channel-up key is set
                // for whichever page is shown.
                if (!isTimer()) {
                    setValue(mViewPager.getCurrentItem(), getChannelUpKey());
                }
            }
        });

        findViewById(R.id.btn_num1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTimer()) {
                    setValue(mViewPager.getCurrentItem(), getOneKey());
                }
            }
        });

        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTimer()) {
                    setValue(mViewPager.getCurrentItem(), getMenuKey());
                }
            }
        });

        findViewById(R.id.btn_volume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTimer()) {
                    setValue(mViewPager.getCurrentItem(), getVolUpKey());
                }
            }
        });
        findViewById(R.id.btn_mute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTimer()) {
                    setValue(mViewPager.getCurrentItem(), getMuteKey());
                }
            }
        });
    }


    /**
     * Every key getter follows the same rule: IRType.STB selects the IRSTBKey code, and any other
     * type selects the IRTvKey code of the same name.
     */
    private String getChannelUpKey() {
        return mType == IRType.STB ? IRSTBKey.CHANNEL_UP.getKey() : IRTvKey.CHANNEL_UP.getKey();
    }

    private String getMuteKey() {
        return mType == IRType.STB ? IRSTBKey.MUTE.getKey() : IRTvKey.MUTE.getKey();
    }

    private String getVolUpKey() {
        return mType == IRType.STB ? IRSTBKey.VOL_UP.getKey() : IRTvKey.VOL_UP.getKey();
    }

    private String getOneKey() {
        return mType == IRType.STB ? IRSTBKey.ONE.getKey() : IRTvKey.ONE.getKey();
    }


    private String getMenuKey() {
        return mType == IRType.STB ? IRSTBKey.MENU.getKey() : IRTvKey.MENU.getKey();
    }

    /**
     * Power uses the position passed in by the base class rather than reading the ViewPager here.
     */
    @Override
    protected void clickPower(int position) {
        setValue(position, getPowerKey());
    }

    private String getPowerKey() {
        return mType == IRType.STB ? IRSTBKey.Power.getKey() : IRTvKey.Power.getKey();
    }

    @Override
    protected void updateChildName(int cur) {
        // All five labels show the same page number in brackets, for example page 2 gives the
        // channel-up label followed by " (2)".
        mChannelTextView.setText(getString(R.string.rc_channel_up) + " (" + cur + ")");
        mVolumeTextView.setText(getString(R.string.rc_volume_up) + " (" + cur + ")");
        mNumTextView.setText(getString(R.string.rc_num1) + " (" + cur + ")");
        mMuteTextView.setText(getString(R.string.rc_mute) + " (" + cur + ")");
        mMenuTextView.setText(getString(R.string.rc_menu) + " (" + cur + ")");
    }
}
