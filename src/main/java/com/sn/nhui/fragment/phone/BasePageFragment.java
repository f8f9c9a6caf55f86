/*
 * Base for pages that follow the currently selected gateway nid, leaving clearData and requestInfo
 * to subclasses. initUIData registers a SetUtils listener that calls refreshNid, which reads the
 * nid from mService and clears and reloads only when it differs from the stored one.
 */
package com.sn.nhui.fragment.phone;

import android.os.Bundle;

import com.sn.framework.base.rx.BaseRxFragment;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.NHGateway;
import com.sn.nhui.utils.SetUtils;

import java.util.ArrayList;

/**
 * 需要管理nid列表的/page
 */
public abstract class BasePageFragment extends BaseRxFragment {
    // nid
    protected String mNid;
    /**
     * With no service the stored nid is kept; a missing gateway holder or gateway sets it to null,
     * which still counts as a change if one was stored.
     */
    protected void refreshNid() {
        String oNid = this.mNid;
        if (mService != null) {
            if (mService.getNowGateWay() != null) {
                NHGateway gateway = mService.getNowGateWay().getValue();
                if (gateway != null) {
                    this.mNid = gateway.getNid();
                } else {
                    this.mNid = null;
                }

            } else {
                this.mNid = null;
            }
        }
        // Old data is cleared before requesting, so a page never shows another gateway's data
        // mixed with the new.
        if (!StringUtils.equals(oNid, this.mNid)) {
            clearData();
            requestInfo(false);
        }
    }

    protected abstract void clearData();


    protected abstract void requestInfo(boolean isChangeNid) ;


    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initUIData() {
        SetUtils.addNidListener(this, mService, new SetUtils.INidListener() {
            @Override
            public void onNidChange(String nid) {
                // The reported nid is not used; refreshNid reads the current gateway from mService
                // instead.
                refreshNid();
            }

            @Override
            public void onGatewayList(ArrayList<NHGateway> list) {

            }
        });
    }
}
