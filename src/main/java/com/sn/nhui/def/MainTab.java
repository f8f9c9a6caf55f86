/*
 * Defines the main screen's tabs, giving each a position, a selector drawable for its icon, a
 * label resource and the fragment class that shows its content.
 */
package com.sn.nhui.def;

import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.AreaFragment;
import com.sn.nhui.fragment.phone.HomeFragment;
import com.sn.nhui.fragment.phone.InfoFragment;
import com.sn.nhui.fragment.phone.SmartFragment;

public enum MainTab {
    Home(0,R.drawable.lib_ctrl_tabbar_home_selector,R.string.MainTab0, HomeFragment.class),
    Room(1,R.drawable.lib_ctrl_tabbar_room_selector,R.string.MainTab1, AreaFragment.class),
    Smart(2,R.drawable.lib_ctrl_tabbar_device_selector,R.string.MainTab2, SmartFragment.class),
    Info(3,R.drawable.lib_ctrl_tabbar_mine_selector,R.string.MainTab3, InfoFragment.class);
    /**
     * A raw Class of the fragment to create for the tab.
     */
    Class clz;
    /**
     * Each index here equals the constant's ordinal, so either value picks the same tab; the two
     * must be kept in step if tabs are reordered.
     */
    int index,res,name;
    MainTab(int index,int res,int name,Class clz) {
        this.index = index;
        this.res = res;
        this.name = name;
        this.clz = clz;

    }

    public Class getClz() {
        return clz;
    }

    public int getIndex() {
        return index;
    }

    public int getRes() {
        return res;
    }
    public int getName() {
        return name;
    }
}
