/*
 * Pairs each extra action entry's title string resource with the action tab that opens it; light
 * and curtain share the deviceSwitch tab and differ only in title.
 */
package com.sn.nhui.fragment.phone.reactor;

import com.sn.nhui.R;

public enum OtherReactor {

    scene(R.string.scene_title, ActionTab.scene),
    reactor(R.string.reactor_title, ActionTab.linkage),
    wait(R.string.reactor_wait, ActionTab.wait),
    light(R.string.reactor_all_light, ActionTab.deviceSwitch),
    curtain(R.string.reactor_all_curtain, ActionTab.deviceSwitch);

    /**
     * String resource id of the entry's title.
     */
    int name;
    ActionTab tab;

    OtherReactor(int name, ActionTab tab) {
        this.name = name;
        this.tab = tab;
    }

    public ActionTab getTab() {
        return tab;
    }

    public int getName() {
        return name;
    }
}
