/*
 * Shows the floors of the current gateway (nid) one at a time, with each area of the shown floor
 * as a tab whose page is a PageAreaDeviceFragment. Data flows from mService.getFloors through
 * requestInfo and notifyUpdateData into firstModels, and updateSetupTabAdapter rebuilds the title
 * and the tabs or empty view from firstModels and mPosition. A nid change reported through
 * SetUtils reloads and returns to the first floor, while floor and area events from UIObserver go
 * through mHandler and reload while keeping the shown floor. initViewsWithoutTitleBar must run
 * before initUIData, which uses the views and title-bar button it sets up.
 */
package com.sn.nhui.fragment.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.ScreenUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.framework.widgets.dialog.MenuCancelDialog;
import com.sn.framework.widgets.tab.OnTabStripChangeListener;
import com.sn.framework.widgets.tab.PagerSlidingTabStrip;
import com.sn.framework.widgets.tab.ViewPageFragmentAdapter;
import com.sn.nh.gen.NHFirstModel;
import com.sn.nh.gen.NHSecondModel;
import com.sn.nh.model.NHGateway;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AITypeActivity;
import com.sn.nhui.activity.phone.AreaAddActivity;
import com.sn.nhui.activity.phone.AreaDeviceAddActivity;
import com.sn.nhui.activity.phone.FloorAddActivity;
import com.sn.nhui.adapter.phone.AreaViewPageFragmentAdapter;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SetUtils;
import com.sn.nhui.widget.pager.AreaDeviceViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AreaFragment extends BaseRxTitleBarFragment implements UIObservable.IFloor,UIObservable.IArea {
    //标题
    TextView mPageTitle;

    /**
     * Right-hand "more" button that opens mAddMenuDialog; checkNid hides it while there is no nid.
     */
    TitleBarUtils.TitleBarImageView titleBarImageView;


    // 下一页箭头
    View mPageTitleNext;

    // 当前楼层位置
    private int mPosition = 0;

    // 房间管理
    private MenuCancelDialog mAddMenuDialog;


    // 房间切换提示条

    PagerSlidingTabStrip mTabStrip;
    AreaDeviceViewPager mViewPager;



    // nid
    String mNid;

    // floor
    NHFirstModel[] firstModels;
    /**
     * Floor last rendered by updateSetupTabAdapter; onSetupTabAdapter reads it, so it must be
     * refreshed first.
     */
    NHFirstModel mNowFirstMode;


    /**
     * Container of the tab strip and pager, shown only when the current floor has at least one
     * area.
     */
    View mTabView;

    /**
     * Empty-state view, shown instead of mTabView; mNoneTextView tells the user what to add next.
     */
    View mNoneView;
    TextView mNoneTextView;
    /**
     * Both message codes reload with requestInfo(false), so the floor the user is on is kept by
     * id; 255 is posted by onFloor and 254 by onArea, whose floorId payload is not read here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 255) {
                requestInfo(false);
            }else  if (msg.what == 254) {
                requestInfo(false);
            }

        };
    };

    /**
     * Created once in setTabsValue and reused; updateSetupTabAdapter empties and refills it on
     * every rebuild.
     */
    AreaViewPageFragmentAdapter mAdapter;

    private void setTabsValue() {
        // 屏幕宽度
        mTabStrip.setSceenWidth(ScreenUtils.getScreenWidth(getActivity()));

        // Keeps up to three pages on each side of the current one alive, so nearby area pages are
        // not recreated while swiping.
        mViewPager.setOffscreenPageLimit(3);
        if (mAdapter == null) {
            mAdapter = new AreaViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip,
                    mViewPager, ScreenUtils.getScreenWidth(getActivity()));
        }
        updateSetupTabAdapter();

    }

    ListItemDialog mFloorDialog;

    /**
     * Needs mPageTitle, mTabView, mNoneView and mNoneTextView to exist already, so it is only safe
     * after those views are found.
     */
    protected void updateSetupTabAdapter() {
        mNowFirstMode = getNowFirstMode();
        if (mNowFirstMode != null) {
            mPageTitle.setText(LableUtils.getLableText(mContext, mNowFirstMode.getNameIntl()));
        } else {
            mPageTitle.setText(R.string.room);
        }
        // Tabs are cleared on every call, so a rebuild never mixes areas of two floors.
        mAdapter.removeAll();
        if (!hasSecondMode(mNowFirstMode)) {
            mTabView.setVisibility(View.GONE);
            mNoneView.setVisibility(View.VISIBLE);
            // No floors at all prompts to add a floor; floors that exist but have no areas on the
            // current one prompt to add an area.
            if (firstModels == null || firstModels.length == 0) {
                mNoneTextView.setText(R.string.build_add_floor);
            } else {
                mNoneTextView.setText(R.string.build_add_area);
            }
        } else {
            mTabView.setVisibility(View.VISIBLE);
            mNoneView.setVisibility(View.GONE);
            onSetupTabAdapter(mAdapter);
            mTabStrip.setAllowWidthFull(false);
            // The refill is not a page change seen by the listener set in
            // initViewsWithoutTitleBar, so the first page is told directly that it is selected.
            if (mAdapter.getCount() > 0) {
                Fragment fragment = mAdapter.getmFragments().get(0);
                if (fragment != null && fragment instanceof OnTabStripChangeListener) {
                    ((OnTabStripChangeListener) fragment).onPageSelected();
                }
            }
        }
    }

    /**
     * True only when the floor, its seconds holder and the holder's array are all non-null and the
     * array has at least one entry.
     */
    private boolean hasSecondMode(NHFirstModel firstModel) {
        return (firstModel != null && firstModel.getSeconds() != null && firstModel.getSeconds().getValue() != null
                && firstModel.getSeconds().getValue().length != 0);
    }

    /**
     * Returns null when there are no floors or the position is past the end, e.g. position 3 with
     * two floors.
     */
    private NHFirstModel getFirstMode(int position) {
        return (this.firstModels != null && position < this.firstModels.length) ? this.firstModels[position] : null;
    }

    private NHFirstModel getNowFirstMode() {
        return getFirstMode(this.mPosition);
    }

    /**
     * Maps the pager's current page back to an area by index, relying on tabs being added in the
     * same order as the floor's area array.
     */
    private NHSecondModel getNowSecondMode() {
        NHFirstModel firstModel = getNowFirstMode();
        if (hasSecondMode(firstModel)) {
            int position = mViewPager.getCurrentItem();
            if (position < firstModel.getSeconds().getValue().length) {
                return firstModel.getSeconds().getValue()[position];
            }
        }
        return null;
    }


    /**
     * Only called after hasSecondMode has passed, which is why the area array is iterated without
     * a null check.
     */
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        if (mNowFirstMode != null) {
            String fid = mNowFirstMode.getId();
            for (NHSecondModel s : mNowFirstMode.getSeconds().getValue()) {
                String text = LableUtils.getLableText(mContext, s.getNameIntl());
                if (text == null) {
                    // A missing label becomes an empty tab title rather than null.
                    text = "";
                }
                String name = text;
                Bundle bundle = new Bundle();
                bundle.putString(IntentKey.id.getKey(), mNid);
                bundle.putString(IntentKey.areaId.getKey(),s.getId());
                bundle.putString(IntentKey.floorId.getKey(),fid);
                bundle.putString(IntentKey.name.getKey(), text);
                Logger.d(getLOGTAG(), "add tab:" + name);
                // The tab tag joins floor and area ids, e.g. floor "f1" and area "a3" give
                // "f1_a3", so equal area ids on different floors stay distinct.
                adapter.addTab(name, fid + "_" + s.getId(), PageAreaDeviceFragment.class, bundle);
            }
        }
    }


    /**
     * The floor shown before the swap is read first, so the same floor can be found again by id in
     * the new array.
     */
    private void notifyUpdateData(NHFirstModel[] mfirstModels, boolean isChangeNid) {
        if (mfirstModels != null) {
            Logger.d(getLOGTAG(), "updateData:" + mfirstModels.length);
        }
        NHFirstModel firstModel = getNowFirstMode();
        firstModels = mfirstModels;

        // Refreshes the floor picker and arrow before the position is worked out; mFloorDialog
        // must already exist.
        refreshFloors();

        // A new gateway starts on its first floor, as does having had no floor shown before.
        if (isChangeNid) {

            mPosition = 0;
        } else if (firstModel == null) {
            mPosition = 0;
        } else {
            // Finds the old floor's id in the new array, e.g. old floors [A,B,C] showing B and new
            // floors [B,C] give position 0; when the id is absent, mPosition keeps its old value.
            int i = 0;
            for (NHFirstModel model : this.firstModels) {
                if (model != null && StringUtils.equals(model.getId(), firstModel.getId())) {
                    this.mPosition = i;
                }
                i++;
            }
        }

        updateSetupTabAdapter();
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_area;
    }




    @Override
    protected void initViewsWithoutTitleBar(View view) {

        mNoneView=view.findViewById(R.id.none_layout);
        mTabView=view.findViewById(R.id.tab_view);
        mNoneTextView = (TextView) view.findViewById(R.id.none_text);
        mNoneTextView.setText(R.string.btn_add_aidevice);

        // The empty-state button follows the same order as the prompts: no gateway leads to
        // AITypeActivity, no floors to adding a floor, otherwise to adding an area, each with the
        // nid.
        view.findViewById(R.id.btn_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mNid==null) {
                    Intent intent = new Intent(mContext, AITypeActivity.class);
                    startActivity(intent);
                }else if (firstModels == null || firstModels.length == 0) {
                    Intent intent = new Intent(mContext, FloorAddActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), false);
                    intent.putExtra(IntentKey.id.getKey(),mNid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AreaAddActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), false);
                    intent.putExtra(IntentKey.id.getKey(),mNid);
                    startActivity(intent);
                }
            }
        });

        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabStrip);
        mViewPager = (AreaDeviceViewPager) view.findViewById(R.id.viewPager);

        mPageTitle = view.findViewById(R.id.page_title);
        mPageTitleNext =  view.findViewById(R.id.page_title_next);
        mPageTitleNext.setVisibility(View.GONE);
        mPageTitle.setText(R.string.room);
        // Must follow the lookups above, since setTabsValue calls updateSetupTabAdapter, which
        // writes to the title and both container views.
        setTabsValue();

        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions match the adapter's fragment list, one fragment per area tab.
                Fragment fragment = mAdapter.getmFragments().get(position);
                if (fragment != null && fragment instanceof OnTabStripChangeListener) {
                    ((OnTabStripChangeListener) fragment).onPageSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        titleBarImageView = getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add menu is only offered while a gateway is selected, since every action
                // needs its nid.
                if(mNid!=null) {
                    DialogUtils.showDialog(mAddMenuDialog);
                }
            }
        });
        createAddMenuDialog();
        view.findViewById(R.id.page_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor picker opens only when there is at least one floor to choose.
                if (firstModels != null && firstModels.length > 0) {
                    DialogUtils.showDialog(mFloorDialog);
                }
            }
        });
    }
    private void createAddMenuDialog() {
        mAddMenuDialog = new MenuCancelDialog(mContext, R.style.DefaultDialogStyle);
        mAddMenuDialog.refreshData(Arrays.asList(mContext.getResources().getStringArray(R.array.room_menu)));
        // Places a divider above the last menu entry.
        mAddMenuDialog.addTopDivide(mAddMenuDialog.getCount() - 1);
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
                } else if (position == 4) {
                    NHFirstModel firstModel = getNowFirstMode();
                    NHSecondModel secondModel = getNowSecondMode();
                    // Adding devices needs a concrete floor and area; returning here leaves the
                    // menu open.
                    if (firstModel == null || secondModel == null) {
                        showToastMsg(R.string.toast_select_room);
                        return;
                    }

                    ArrayList<String> list = new ArrayList<>();
                    // Any failure reading the current page's devices, such as the page not being a
                    // PageAreaDeviceFragment, is only logged and leaves the list empty.
                    try {
                        int currentItem = mViewPager.getCurrentItem();
                        PageAreaDeviceFragment fragment = (PageAreaDeviceFragment) mAdapter.getmFragments().get(currentItem);
                        list.addAll(fragment.getDeviceList());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent = new Intent(mContext, AreaDeviceAddActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    intent.putExtra(IntentKey.floorId.getKey(), firstModel.getId());
                    intent.putExtra(IntentKey.areaId.getKey(), secondModel.getId());
                    intent.putStringArrayListExtra(IntentKey.list.getKey(), list);
                    String name = LableUtils.getLableText(mContext, secondModel.getNameIntl());
                    intent.putExtra(IntentKey.name.getKey(), name);
                }
                // Every chosen action gets the current nid before the activity starts.
                if (intent != null) {
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    startActivity(intent);
                }
                DialogUtils.dismissDialog(mAddMenuDialog);
            }
        });

    }

    /**
     * Without a service or a nid, null is passed on, which empties the floors and shows the empty
     * state.
     */
    private void requestInfo(boolean isChangeNid) {
        if (mService != null && mNid != null) {
            NHFirstModel[] firstModels = mService.getFloors(mNid,true);
            notifyUpdateData(firstModels, isChangeNid);
        } else {
            notifyUpdateData(null, isChangeNid);
        }
    }

    @Override
    public void initUIData() {

        // Must come before the nid listener, because the reload it can trigger runs refreshFloors,
        // which writes to mFloorDialog.
        createFloorDialog();

        SetUtils.addNidListener(this, mService, new SetUtils.INidListener() {
            @Override
            public void onNidChange(String nid) {
                // Reports of the same nid are ignored; a new one reloads starting at the first
                // floor.
                if (!StringUtils.equals(nid, mNid)) {
                    mNid = nid;
                    requestInfo(true);
                    // Runs after the reload because, with no nid, updateSetupTabAdapter leaves the
                    // "add floor" prompt, which checkNid replaces with the "add device" one.
                    checkNid();
                }
            }

            @Override
            public void onGatewayList(ArrayList<NHGateway> list) {

            }
        });

        checkNid();

    }

    private void refreshFloors() {
        List<String> list = new ArrayList<>();
        if (firstModels != null) {
            for (NHFirstModel model : firstModels) {
                String name = LableUtils.getLableText(mContext, model.getNameIntl());
                if (name == null) {
                    name = "";
                }
                list.add(name);
            }
        }
        // INVISIBLE rather than GONE keeps the arrow's space in the title layout.
        if(list.size()>1){
            mPageTitleNext.setVisibility(View.VISIBLE);
        }else{
            mPageTitleNext.setVisibility(View.INVISIBLE);
        }
        mFloorDialog.refresh(list);
    }

    /**
     * With no gateway the menu button is hidden and the empty view asks the user to add a device;
     * with one, only the button is shown and the views are left to updateSetupTabAdapter.
     */
    private void checkNid() {
        if (mNid == null) {
            mPageTitle.setText(R.string.room);

            titleBarImageView.setHide();

            mNoneView.setVisibility(View.VISIBLE);
            mTabView.setVisibility(View.GONE);
            mNoneTextView.setText(R.string.btn_add_aidevice);
        } else {
            titleBarImageView.setShow();
        }
    }

    private void createFloorDialog() {
        mFloorDialog = DialogUtils.createListItemDialog(mContext, new ArrayList<String>(), new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                // Picking the floor already shown only closes the picker, avoiding a rebuild of
                // its tabs.
                if (mPosition != position) {
                    mPosition = position;
                    updateSetupTabAdapter();
                }
                DialogUtils.dismissDialog(mFloorDialog);
            }
        });

        refreshFloors();
    }


    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        // Drops any pending reload so none runs after the fragment stops listening.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFloor(String nid) {
        // Events for other gateways are ignored; matching ones are handed to mHandler instead of
        // reloading at once.
        if(StringUtils.equals(nid,mNid)) {
            handleEmptyMessage(mHandler, 255);
        }
    }

    @Override
    public void onArea(String nid, String floorId) {
        if(StringUtils.equals(nid,mNid)) {
            handleMessage(mHandler, 254,floorId);
        }
    }
}
