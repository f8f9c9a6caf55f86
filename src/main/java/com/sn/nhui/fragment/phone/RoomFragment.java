/*
 * Shows one tab per floor of the current gateway, each tab hosting a RoomListPageFragment that
 * gets the gateway id, floor id and floor name through its arguments. The gateway id in mNid is
 * seeded in initUIData from the service's current gateway and replaced whenever that gateway
 * stream emits. Each change ends in requestInfo, which loads the floors and rebuilds the tabs
 * through notifyUpdateData and updateSetupTabAdapter. Floor and area events from UIObserver are
 * filtered by mNid and routed through the handler so that they also end in requestInfo. The title
 * bar button opens a menu that starts the floor and area add screens.
 */
package com.sn.nhui.fragment.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sn.framework.base.rx.BaseRxTitleBarFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.ScreenUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.MenuCancelDialog;
import com.sn.framework.widgets.tab.OnTabStripChangeListener;
import com.sn.framework.widgets.tab.PagerSlidingTabStrip;
import com.sn.framework.widgets.tab.ViewPageFragmentAdapter;
import com.sn.nh.gen.NHFirstModel;
import com.sn.nh.model.NHGateway;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AreaAddActivity;
import com.sn.nhui.activity.phone.FloorAddActivity;
import com.sn.nhui.adapter.phone.RoomViewPageFragmentAdapter;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 房间的页面
 */
@Deprecated
public class RoomFragment extends BaseRxTitleBarFragment implements UIObservable.IFloor, UIObservable.IArea {

    PagerSlidingTabStrip mTabStrip;
    ViewPager mViewPager;

    /**
     * Floors of the gateway in mNid, as last returned by the service; null or empty means no
     * floor, which hides the tab strip and the pager.
     */
    NHFirstModel[] firstModels;

    ViewPageFragmentAdapter mAdapter;
    private MenuCancelDialog mAddMenuDialog;

    /**
     * Id of the current gateway; while it is null, requestInfo clears the floors and the add menu
     * stays closed.
     */
    String mNid;

    private static final int MSG_FLOOR_CHANGE = 0xff;
    private static final int MSG_AREA_CHANGE = 0xfe;

    /**
     * Both message kinds reload the floors from the service and rebuild every tab; removeListener
     * drops pending messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FLOOR_CHANGE) {
                requestInfo();
            } else if (msg.what == MSG_AREA_CHANGE) {
                requestInfo();
            }

        }
    };

    /**
     * Linear search of the loaded floors by id; returns null when floors are not loaded yet or no
     * floor matches.
     */
    public NHFirstModel getModel(String id) {
        if (firstModels != null) {
            for (NHFirstModel model : firstModels) {
                if (StringUtils.equals(id, model.getId())) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * The adapter is created only once, so later calls reuse it and only its tabs are rebuilt; an
     * offscreen limit of 4 keeps up to four pages on each side of the current one alive instead of
     * recreating them on swipe.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        mTabStrip.setSceenWidth(ScreenUtils.getScreenWidth(getActivity()));
        mViewPager.setOffscreenPageLimit(4);

        if (mAdapter == null) {
            mAdapter = new RoomViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager, ScreenUtils.getScreenWidth(getActivity()));
        }
        updateSetupTabAdapter();
    }

    /**
     * Rebuilds all tabs from firstModels. With more than three floors the strip stops stretching
     * tabs to full width, so four floors scroll while three share the screen. The first page is
     * told it was selected by hand, because the listener set in initViewsWithoutTitleBar only
     * forwards later selection changes; this makes the first floor's page reload its areas and
     * counts.
     */
    @SuppressWarnings("unchecked")
    protected void updateSetupTabAdapter() {
        if (firstModels == null || firstModels.length == 0) {
            mTabStrip.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        } else {
            mTabStrip.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated reloads from appending duplicate tabs for the same
            // floors.
            mAdapter.removeAll();
            onSetupTabAdapter(mAdapter);
            if (mAdapter.getCount() > 3) {
                mTabStrip.setAllowWidthFull(false);
            } else {
                mTabStrip.setAllowWidthFull(true);
            }
            if (mAdapter.getCount() > 0 && mAdapter.getmFragments().get(0) != null) {
                Fragment mFragment = (Fragment) mAdapter.getmFragments().get(0);
                if (mFragment instanceof OnTabStripChangeListener)
                    ((OnTabStripChangeListener) mFragment).onPageSelected();
            }
        }
    }

    /**
     * 为每个楼层添加一个Tab
     *
     * @param adapter
     */
    @SuppressWarnings("unchecked")
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        if (firstModels == null) {
            return;
        }
        // Each floor becomes one tab whose title and label are the same localized name; a name the
        // label lookup cannot resolve becomes an empty string.
        for (NHFirstModel s : firstModels) {
            String label = LableUtils.getLableText(mContext, s.getNameIntl());
            if (label == null) {
                label = "";
            }
            String title = label;
            // These keys are the ones RoomListPageFragment.initBundle reads back: gateway id,
            // floor id and floor name.
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.id.getKey(), mNid);
            bundle.putString(IntentKey.floorId.getKey(), s.getId());
            String floorName = LableUtils.getLableText(mContext, s.getNameIntl());
            if (floorName == null) {
                floorName = "";
            }
            bundle.putString(IntentKey.name.getKey(), floorName);
            adapter.addTab(title, label, RoomListPageFragment.class, bundle);
        }
    }


    /**
     * Stores the array even when it is null, which hides the tabs; only a non-null array is logged
     * with its length.
     */
    private void notifyUpdateData(NHFirstModel[] firstModels) {
        if(firstModels != null)
            Logger.d(getLOGTAG(), "updateData:" + firstModels.length);
        this.firstModels = firstModels;
        updateSetupTabAdapter();
    }

    @Override
    protected void initViewsWithoutTitleBar(View view) {
        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabStrip);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);

        setTabsValue();

        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Forwards the selection to the page fragment at the same index, so only pages
                // implementing OnTabStripChangeListener react.
                if (mAdapter.getmFragments().get(i) instanceof OnTabStripChangeListener) {
                    ((OnTabStripChangeListener) mAdapter.getmFragments().get(i)).onPageSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNid != null) {
                    DialogUtils.showDialog(mAddMenuDialog);
                }
            }
        });

        createAddMenuDialog();
    }

    /**
     * Menu positions follow the order of the room_menu string array: 0 and 1 open the floor and
     * area add screens with flag false, 2 and 3 open the same screens with flag true. Any other
     * position starts nothing and only dismisses the dialog.
     */
    private void createAddMenuDialog() {
        mAddMenuDialog = new MenuCancelDialog(mContext, R.style.DefaultDialogStyle);
        mAddMenuDialog.refreshData(Arrays.asList(mContext.getResources().getStringArray(R.array.room_menu)));
        mAddMenuDialog.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                Intent intent = null;
                if (position == 0) {
                    intent = new Intent(mContext, FloorAddActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), false);
                } else if (position == 1) {
                    intent = new Intent(mContext, AreaAddActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), false);
                } else if (position == 2) {
                    intent = new Intent(mContext, FloorAddActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), true);
                } else if (position == 3) {
                    intent = new Intent(mContext, AreaAddActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), true);
                }
                if (intent != null) {
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    startActivity(intent);
                }
                DialogUtils.dismissDialog(mAddMenuDialog);
            }
        });
    }


    /**
     * Without a service or a gateway id the floors become null, which hides the tabs; otherwise
     * the floors for mNid are fetched with the second argument true and shown.
     */
    private void requestInfo() {
        NHFirstModel[] floors = null;
        if (mService != null && mNid != null) {
            floors = mService.getFloors(mNid, true);
            notifyUpdateData(floors);
        }else
            notifyUpdateData(floors);
    }

    @Override
    public void initBundle(Bundle parms) {

    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_room;
    }

    @Override
    public void initUIData() {
        // Takes the gateway present now, then follows later emissions on the main thread, each one
        // switching mNid and reloading. The trailing requestInfo loads floors for the initial
        // value whether or not a gateway stream exists.
        if (mService.getNowGateWay() != null) {
            NHGateway gateway = mService.getNowGateWay().getValue();
            if (gateway != null) {
                mNid = gateway.getNid();
            } else {
                mNid = null;
            }
            addDisposable(mService.getNowGateWay().getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NHGateway>() {
                @Override
                public void accept(NHGateway gateway) throws Exception {
                    mNid = gateway.getNid();
                    requestInfo();
                }
            }));
        }
        requestInfo();
    }

    /**
     * 网关变化流
     */
    private void addGatewayListDisposable() {
        if (mService != null && mService.getGateWayList() != null) {
            addDisposable(mService.getGateWayList().getObservable().compose(this.<ArrayList<NHGateway>>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<NHGateway>>() {
                @Override
                public void accept(ArrayList<NHGateway> nhGateways) throws Exception {
                    if (nhGateways.size() == 0) {
                        mNid = null;
                        requestInfo();
                    }
                }
            }));
        }
    }


    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);

        // Drops queued floor and area messages so no reload runs after the fragment stops
        // listening.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFloor(String nid) {
        // Only events for the gateway currently shown lead to a reload.
        if (StringUtils.equals(nid, mNid)) {
            handleEmptyMessage(mHandler, MSG_FLOOR_CHANGE);
        }
    }

    @Override
    public void onArea(String nid, String floorId) {
        if (StringUtils.equals(nid, mNid)) {
            // The floor id is attached to the message, but the handler reloads all floors
            // regardless.
            handleMessage(mHandler, MSG_AREA_CHANGE, floorId);
        }
    }

}
