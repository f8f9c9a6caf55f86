/*
 * A ViewPager with no added behavior; the one-argument constructor passes null attributes to the
 * two-argument one, which calls ViewPager's constructor.
 */
package com.sn.nhui.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 描述: 区域设备展示
 */
public class AreaDeviceViewPager extends ViewPager {

    public AreaDeviceViewPager(Context context){
        this(context, null);
    }

    public AreaDeviceViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

}
