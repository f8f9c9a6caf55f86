/*
 * Maps each action tab to a fixed position index and the fragment class that shows it.
 */
package com.sn.nhui.fragment.phone.reactor;

public enum ActionTab {
    list(0, ActionListFragment.class),
    wait(1, ActionWaitFragment.class),
    scene(2, ActionSceneFragment.class),
    linkage(3, ActionLinkageFragment.class),
    codeRc(4, ActionRCFragment.class),
    deviceSwitch(5, ActionSwitchFragment.class),
    codeAC(6, ActionACFragment.class);

    /**
     * Indexes are set by hand as 0 to 6 in declaration order, so they equal ordinal() only while
     * that order holds.
     */
    private int idx;
    private Class<?> clz;

    ActionTab(int idx, Class<?> clz) {
        this.idx = idx;
        this.clz = clz;
    }

    public Class<?> getClz() {
        return clz;
    }

    public int getIdx() {
        return idx;
    }
}
