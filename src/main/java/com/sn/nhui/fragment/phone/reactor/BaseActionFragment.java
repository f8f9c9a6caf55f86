/*
 * Base for the action pickers: it keeps the network id from the bundle and eight preload slots (a
 * single item or a list each of condition, event, action and control point). Each setter clears
 * every slot, stores one value and calls the subclass's initData to apply it. Subclasses implement
 * four getters that build the user's choice, where null means there is no valid choice.
 */
package com.sn.nhui.fragment.phone.reactor;

import android.os.Bundle;

import com.sn.framework.base.rx.BaseRxFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.NHLinkageCondition;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHSceneAction;

import java.util.List;

public abstract class BaseActionFragment extends BaseRxFragment {

    /**
     * After any setter, at most one of the eight slots is non-null.
     */
    protected NHLinkageCondition mInitCondition;
    NHLinkageEvent mInitEvent;
    protected NHSceneAction mInitAction;
    protected NHControlPointModel mControlPointModel;

    protected List<NHLinkageCondition> mInitConditions;
    List<NHLinkageEvent> mInitEvents;
    protected List<NHSceneAction> mInitActions;
    protected List<NHControlPointModel> mControlPointModels;

    protected String mNid;

    @Override
    public void initBundle(Bundle bundle) {
        // The network id comes from the bundle's id key; a null bundle would throw here, and
        // subclasses call this before reading their own keys.
        mNid = bundle.getString(IntentKey.id.getKey());
    }

    public abstract List<NHLinkageCondition> getCondition();

    public abstract List<NHControlPointModel> getControlPointModel();

    public abstract List<NHLinkageEvent> getEvent();

    public abstract List<NHSceneAction> getAction();

    public void setValue(NHLinkageCondition value) {
        clearInitData();
        this.mInitCondition = value;
        initData();
    }

    public void setConditions(List<NHLinkageCondition> values) {
        clearInitData();
        this.mInitConditions = values;
        initData();
    }

    public void setValue(NHLinkageEvent value) {
        clearInitData();
        this.mInitEvent = value;
        initData();
    }

    public void setEvents(List<NHLinkageEvent> values) {
        clearInitData();
        this.mInitEvents = values;
        initData();
    }

    public void setValue(NHSceneAction value) {
        clearInitData();
        this.mInitAction = value;
        initData();
    }

    public void setActions(List<NHSceneAction> values) {
        clearInitData();
        this.mInitActions = values;
        initData();
    }

    public void setValue(NHControlPointModel value) {
        clearInitData();
        this.mControlPointModel = value;
        initData();
    }

    public void setPoints(List<NHControlPointModel> values) {
        clearInitData();
        this.mControlPointModels = values;
        initData();
    }

    public abstract void initData();

    /**
     * Used by every setter and by subclasses after they apply a preload, so a stale value is never
     * applied twice.
     */
    public void clearInitData() {
        this.mInitCondition = null;
        this.mInitEvent = null;
        this.mInitAction = null;
        this.mControlPointModel = null;

        this.mInitActions = null;
        this.mInitConditions = null;
        this.mInitEvents = null;
        this.mControlPointModels = null;
    }
}
