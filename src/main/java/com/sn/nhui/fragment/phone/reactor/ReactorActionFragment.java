/*
 * Lets the user pick a device or a built-in entry and set up a trigger condition or an action for
 * it in a child tab fragment, then hands the chosen list back to the calling activity. initBundle
 * reads the mode flags and, when editing, loads the existing condition, event, scene action or
 * control point from IntentManager by key. initViews builds the device list adapter and creates
 * one child fragment per ActionTab. initUIData loads, sorts and groups the devices, appends the
 * extra entries and preselects the edited item by showing its tab. Save asks the current tab for
 * its list, stores it in UIDataManager and returns the key with RESULT_OK; typing in the search
 * box refilters the list after a 500 ms pause.
 */
package com.sn.nhui.fragment.phone.reactor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.interf.OnTabReselectListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.titlebar.TitleBar;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.Logger;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.CmdTypeEnum;
import com.sn.nh.gen.NHCPActionType;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.NHLinkageCondition;
import com.sn.nh.gen.NHLinkageDriver;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.manager.DevTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.ReactorActionDeviceAdapter;
import com.sn.nhui.manager.UIDataManager;
import com.sn.nhui.utils.TextUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Besides hosting the tabs, it implements IRemoveIntentkeyListener so that removeKey can drop the
 * value this screen read from IntentManager under mKey.
 */
public class ReactorActionFragment extends BaseRxTitleBarFragment implements
        IntentManager.IRemoveIntentkeyListener {

    /**
     * Compared with the bundle's type string: a match on TYPE_SCENE sets isScene, and a match on
     * TYPE_BUILD sets isUiBuild.
     */
    public static final String TYPE_SCENE = "scene";
    public static final String TYPE_BUILD = "build";

    /**
     * Passed to the child fragments under the id key and used as the first argument of every
     * service lookup for devices and drivers.
     */
    String mNid;
    /**
     * Read only when editing (isAdd false), and forwarded to each child fragment under the value
     * key only when it is non-null.
     */
    String mId;
    boolean isScene = false;
    boolean isUiBuild = false;
    /**
     * Chooses condition mode (true) or action mode (false); together with isScene, isUiBuild and
     * isList it decides which field initBundle fills and which getter save calls.
     */
    boolean isTrigger;
    /**
     * Of the fields down to mBuildModels, initBundle sets at most one, and only when editing;
     * initUIData checks them in the order condition, event, action, build model.
     */
    NHLinkageCondition mCondition;
    List<NHLinkageCondition> mConditions;
    NHLinkageEvent mEvent;
    List<NHLinkageEvent> mEvents;
    NHSceneAction mAction;
    List<NHSceneAction> mActions;
    NHControlPointModel mBuildModel;
    List<NHControlPointModel> mBuildModels;
    /**
     * When true the edited value is a list and the plural fields are used; otherwise the single
     * ones are. It stays false unless the bundle has the list key.
     */
    boolean isList = false;
    /**
     * Key of the edited value in IntentManager; it stays null when adding, and removeKey uses it.
     */
    String mKey;
    /**
     * Echoed back unchanged in the result intent so the caller knows which entry was edited.
     */
    int mPosition;

    boolean isAdd;

    EditText mEditText;
    FrameLayout mFrameLayout;
    ListView mListView;
    View mNothingView;

    /**
     * Indexed by ActionTab.getIdx(), so array slot i holds the fragment built from
     * ActionTab.values()[i].
     */
    BaseActionFragment[] mActionFragments;

    /**
     * Both indexes stay -1 until a tab is first shown; onTabClick uses mIndex == -1 to pick the
     * first-show path, and save uses mCurrentTabIndex == -1 to know nothing is selected.
     */
    private int mIndex = -1;
    private int mCurrentTabIndex = -1;

    /**
     * mAllData keeps the full sorted device list; mData is what the adapter shows: all or filtered
     * devices followed by the OtherReactor entries.
     */
    List<OutDevice> mAllData;
    List<Object> mData;
    ReactorActionDeviceAdapter mAdapter;

    /**
     * Reads the mode flags first, because they decide which typed field the stored value is cast
     * into. For example, with flag false, type "scene" and list true, the IntentManager value is
     * cast to List and kept in mActions. In trigger mode isScene is never looked at, so a scene
     * type in trigger mode falls through to condition storage.
     */
    @Override
    public void initBundle(Bundle bundle) {
        mNid = bundle.getString(IntentKey.id.getKey());
        if (bundle.containsKey(IntentKey.list.getKey())) {
            isList = bundle.getBoolean(IntentKey.list.getKey(), false);
        }
        isTrigger = bundle.getBoolean(IntentKey.flag.getKey());
        isAdd = bundle.getBoolean(IntentKey.state.getKey());
        mPosition = bundle.getInt(IntentKey.position.getKey());
        // A type of "scene" wins over "build"; any other type, or no type at all, leaves both
        // false, which means linkage conditions or events.
        if (bundle.containsKey(IntentKey.type.getKey())) {
            if (TYPE_SCENE.equals(bundle.getString(IntentKey.type.getKey()))) {
                isScene = true;
            } else if (TYPE_BUILD.equals(bundle.getString(IntentKey.type.getKey()))) {
                isUiBuild = true;
            }
        }
        // Nothing is loaded when adding. When editing but the data key is missing, mKey stays null
        // and every edit field stays null, so initUIData preselects nothing.
        if (!isAdd) {
            if (bundle.containsKey(IntentKey.data.getKey())) {
                mKey = bundle.getString(IntentKey.data.getKey());
                if (isTrigger) {
                    if (isUiBuild) {
                        if (isList) {
                            // The raw List casts are unchecked; the element type is only trusted
                            // later, when children and save treat the list as the type the mode
                            // implies.
                            mBuildModels = (List) IntentManager.getInstance().getValue(mKey);
                        } else {
                            mBuildModel = (NHControlPointModel) IntentManager.getInstance().getValue(mKey);
                        }
                    } else {
                        if (isList) {
                            mConditions = (List) IntentManager.getInstance().getValue(mKey);
                        } else {
                            mCondition = (NHLinkageCondition) IntentManager.getInstance().getValue(mKey);
                        }
                    }

                } else {
                    if (isScene) {
                        if (isList) {
                            mActions = (List) IntentManager.getInstance().getValue(mKey);
                        } else {
                            mAction = (NHSceneAction) IntentManager.getInstance().getValue(mKey);
                        }
                    } else {
                        if (isUiBuild) {
                            if (isList) {
                                mBuildModels = (List) IntentManager.getInstance().getValue(mKey);
                            } else {
                                mBuildModel = (NHControlPointModel) IntentManager.getInstance().getValue(mKey);
                            }
                        } else {
                            if (isList) {
                                mEvents = (List) IntentManager.getInstance().getValue(mKey);
                            } else {
                                mEvent = (NHLinkageEvent) IntentManager.getInstance().getValue(mKey);
                            }
                        }
                    }
                }
            }
            // Read even when the data key is absent, so a child can get an id without any preset
            // value.
            mId = bundle.getString(IntentKey.value.getKey());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_reactor_action;
    }

    /**
     * Shows the list tab first and then pushes the device and its driver with the current mode
     * flags. The returned fragment is the same instance kept in mActionFragments.
     */
    private ActionListFragment requestDirver(OutDevice outDevice, NHLinkageDriver driver) {
        ActionTab tab = ActionTab.list;
        onTabClick(tab.getIdx());
        ActionListFragment fragment = (ActionListFragment) mActionFragments[tab.getIdx()];
        fragment.updateDriver(isTrigger, isUiBuild, outDevice, driver);
        return fragment;
    }

    /**
     * Same pattern as requestDirver, for the remote-control tab; the device alone is passed and no
     * driver is looked up.
     */
    private ActionRCFragment requestRC(OutDevice outDevice) {
        ActionTab tab = ActionTab.codeRc;
        onTabClick(tab.getIdx());
        ActionRCFragment fragment = (ActionRCFragment) mActionFragments[tab.getIdx()];
        fragment.updateData(isTrigger, isUiBuild, outDevice);
        return fragment;
    }

    /**
     * Same pattern for the air-conditioner tab.
     */
    private ActionACFragment requestAC(OutDevice outDevice) {
        ActionTab tab = ActionTab.codeAC;
        onTabClick(tab.getIdx());
        ActionACFragment fragment = (ActionACFragment) mActionFragments[tab.getIdx()];
        fragment.updateData(isTrigger, isUiBuild, outDevice);
        return fragment;
    }

    /**
     * Back finishes the activity without calling setResult, so the caller gets
     * Activity.RESULT_CANCELED and no data key.
     */
    @Override
    protected void initViewsWithoutTitleBar(View view) {
        getTitleBar().setLeftBtnShow(true);
        getTitleBar().setLeftBtnImageRes(R.drawable.lib_ctrl_title_back);
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Must run before initUIData: requestInfo and filterName write into the lists and adapter
     * created here, and the tab switches index mActionFragments.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tab shown yet, saving only shows a toast. Otherwise the getter called on
                // the current tab depends on the mode: control points in build mode (trigger or
                // not), conditions for other triggers, scene actions in scene mode, events for the
                // rest.
                if (mCurrentTabIndex != -1) {
                    if (isTrigger) {
                        if (isUiBuild) {
                            List<NHControlPointModel> list = mActionFragments[mCurrentTabIndex]
                                    .getControlPointModel();
                            // A null list from the tab means it has nothing valid to return, so
                            // the screen stays open with no result; the tab is expected to give
                            // its own feedback.
                            if (list != null) {
                                Intent intent = new Intent();
                                // Only the key travels in the intent; the list itself stays in
                                // UIDataManager. The key is the current millisecond time plus a
                                // suffix naming the kind, for example "1700000000000_control".
                                String key = System.currentTimeMillis() + "_control";
                                UIDataManager.getInstance().putValue(key, list);
                                intent.putExtra(IntentKey.data.getKey(), key);
                                intent.putExtra(IntentKey.position.getKey(), mPosition);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        } else {
                            List<NHLinkageCondition> list = mActionFragments[mCurrentTabIndex]
                                    .getCondition();
                            if (list != null) {
                                Intent intent = new Intent();
                                String key = System.currentTimeMillis() + "_condition";
                                UIDataManager.getInstance().putValue(key, list);
                                intent.putExtra(IntentKey.data.getKey(), key);
                                intent.putExtra(IntentKey.position.getKey(), mPosition);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        }
                    } else {
                        if (isScene) {
                            List<NHSceneAction> list = mActionFragments[mCurrentTabIndex]
                                    .getAction();
                            if (list != null) {
                                Intent intent = new Intent();
                                String key = System.currentTimeMillis() + "_action";
                                UIDataManager.getInstance().putValue(key, list);
                                intent.putExtra(IntentKey.data.getKey(), key);
                                intent.putExtra(IntentKey.position.getKey(), mPosition);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        } else {
                            if (isUiBuild) {
                                List<NHControlPointModel> list = mActionFragments[mCurrentTabIndex]
                                        .getControlPointModel();
                                if (list != null) {
                                    Intent intent = new Intent();
                                    String key = System.currentTimeMillis() + "_control";
                                    UIDataManager.getInstance().putValue(key, list);
                                    intent.putExtra(IntentKey.data.getKey(), key);
                                    intent.putExtra(IntentKey.position.getKey(), mPosition);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            } else {
                                List<NHLinkageEvent> list = mActionFragments[mCurrentTabIndex].getEvent();
                                if (list != null) {
                                    Intent intent = new Intent();
                                    String key = System.currentTimeMillis() + "_events";
                                    UIDataManager.getInstance().putValue(key, list);
                                    intent.putExtra(IntentKey.data.getKey(), key);
                                    intent.putExtra(IntentKey.position.getKey(), mPosition);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                } else {
                    showToastMsg(R.string.action_none_device);
                }
            }
        });
        mEditText = (EditText) view.findViewById(R.id.edit);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.fragment_layout);
        mListView = (ListView) view.findViewById(R.id.listView);
        mNothingView = view.findViewById(R.id.nothing_layout);

        ((TextView) view.findViewById(R.id.nothing_text)).setText(R.string.action_none_device);

        // Both lists are created empty here and filled by requestInfo; the adapter holds mData, so
        // later changes go through refreshData.
        mAllData = new ArrayList<>();
        mData = new ArrayList<>();
        mAdapter = new ReactorActionDeviceAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        // mData only ever holds OutDevice objects and OtherReactor entries, so anything that is
        // not a device is cast to OtherReactor. The tab is switched before the row is marked as
        // selected.
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object data) {
                if (data instanceof OutDevice) {
                    setOutDeviceFragment((OutDevice) data);
                } else {
                    setOutDevice((OtherReactor) data);
                }
                mAdapter.setSelectKey(data);
            }
        });

        // Every tab fragment is created up front but added to the layout only when first shown.
        // Each child gets mNid, mId when editing, and isUiBuild under the flag key; isTrigger is
        // not passed here and reaches a child only through its update calls.
        ActionTab[] actions = ActionTab.values();
        int avatar = actions.length;
        mActionFragments = new BaseActionFragment[avatar];
        for (int i = 0; i < avatar; i++) {
            ActionTab tab = actions[i];
            Bundle args = new Bundle();
            if (mId != null) {
                args.putString(IntentKey.value.getKey(), mId);
            }
            args.putString(IntentKey.id.getKey(), mNid);
            args.putBoolean(IntentKey.flag.getKey(), isUiBuild);
            mActionFragments[i] = (BaseActionFragment) Fragment.instantiate(mContext, tab
                    .getClz().getName(), args);
        }

    }

    /**
     * First-show path: nothing is visible yet, so there is nothing to hide. The fragment is added
     * if needed, shown and committed, and the frame replaces the empty-state view.
     */
    private BaseActionFragment startOnTabClick(int index) {
        mIndex = index;
        FragmentTransaction trx = getChildFragmentManager().beginTransaction();
        if (!mActionFragments[index].isAdded()) {
            trx.add(R.id.fragment_layout, mActionFragments[index]);
        }
        trx.show(mActionFragments[index]).commit();
        mCurrentTabIndex = index;
        mFrameLayout.setVisibility(View.VISIBLE);
        mNothingView.setVisibility(View.GONE);

        Logger.d(getLOGTAG(), "mIndex : " + mIndex);
        return mActionFragments[index];
    }

    /**
     * Later clicks hide the current tab and show the requested one, adding it on first use.
     * Clicking the tab already shown does not run a transaction; a fragment that implements
     * OnTabReselectListener gets onTabReselect instead. The indexes and visibility are updated
     * even when the slot is null, and the return value is the fragment now current.
     */
    private BaseActionFragment onTabClick(int index) {
        if (mIndex == -1) {
            return startOnTabClick(index);
        } else {
            mIndex = index;
            if (mActionFragments[mIndex] != null) {
                if (mCurrentTabIndex != mIndex) {
                    FragmentTransaction trx = getChildFragmentManager().beginTransaction();
                    trx.hide(mActionFragments[mCurrentTabIndex]);
                    if (!mActionFragments[mIndex].isAdded()) {
                        trx.add(R.id.fragment_layout, mActionFragments[mIndex]);
                    }
                    trx.show(mActionFragments[mIndex]).commit();
                } else {
                    if (mActionFragments[mIndex] instanceof OnTabReselectListener) {
                        ((OnTabReselectListener) mActionFragments[mIndex]).onTabReselect();
                    }
                }
            }
            mCurrentTabIndex = mIndex;
            mFrameLayout.setVisibility(View.VISIBLE);
            mNothingView.setVisibility(View.GONE);

            Logger.d(getLOGTAG(), "mIndex : " + mIndex);
            return mActionFragments[mCurrentTabIndex];
        }
    }

    /**
     * The three set methods only forward to the request methods, which switch tabs and push the
     * data.
     */
    private ActionACFragment setAC(OutDevice outDevice) {
        return requestAC(outDevice);
    }

    private ActionRCFragment setRC(OutDevice outDevice) {
        return requestRC(outDevice);
    }

    private ActionListFragment setOutDevice(OutDevice outDevice, NHLinkageDriver mNHDriver) {
        return requestDirver(outDevice, mNHDriver);
    }

    /**
     * Returns null, and changes nothing on screen, when mService is null. Otherwise it derives a
     * sub type from the device's type id and function type. Remote-control types go to the RC tab,
     * air-conditioner types to the AC tab, and everything else looks up a linkage driver and goes
     * to the list tab.
     */
    private BaseActionFragment setOutDeviceFragment(OutDevice outDevice) {
        BaseActionFragment fragment = null;
        if (mService != null) {
            DevSubTypeEnum type = ValueUtils.getDevSubTypeEnum(outDevice.getDevTypeId(), outDevice.getFunctionType());
            if (ReactorUtils.isRCActionFragment(type)) {
                fragment = setRC(outDevice);
            } else if (ReactorUtils.isACActionFragment(type)) {
                fragment = setAC(outDevice);
            } else {
                // The last two flags both equal !isTrigger, the same values requestInfo uses, so
                // the driver matches the one used to filter triggers.
                NHLinkageDriver mNHDriver = mService.getLinkageDriver(mNid, outDevice,
                        isTrigger, !isTrigger, isTrigger ? false : true);
                fragment = setOutDevice(outDevice, mNHDriver);
            }
        }
        return fragment;
    }

    /**
     * Shows the entry's own tab. Only light and curtain, when that tab is an ActionSwitchFragment,
     * also get the full device list and a DevTypeEnum to choose from; other entries are only
     * shown.
     */
    private BaseActionFragment setOutDevice(OtherReactor otherReactor) {
        BaseActionFragment fragment = onTabClick(otherReactor.getTab().getIdx());
        if (fragment instanceof ActionSwitchFragment) {
            DevTypeEnum typeEnum = null;
            if (otherReactor == OtherReactor.curtain) {
                typeEnum = DevTypeEnum.Curtain;
            } else if (otherReactor == OtherReactor.light) {
                typeEnum = DevTypeEnum.Light;
            }
            if (typeEnum != null) {
                ((ActionSwitchFragment) fragment).updateDriver(isTrigger, isUiBuild, mAllData, typeEnum);
            }
        }
        return fragment;
    }

    /**
     * Does nothing when mService is null. In action mode every linkage device is kept; in trigger
     * mode the driver is looked up per device, which costs one service call per device. The sorted
     * result goes into mAllData, and mData gets all of it plus the extra entries, with the
     * adapter's top flag on.
     */
    private void requestInfo() {
        if (mService != null) {
            OutDevice[] outDevices = mService.getLinkageOutDevice(mNid);
            List<OutDevice> outs = new ArrayList<>();
            mData.clear();
            if (outDevices != null) {
                for (OutDevice outDevice : outDevices) {
                    if (isTrigger) {
                        NHLinkageDriver mNHDriver = mService.getLinkageDriver(mNid, outDevice,
                                isTrigger, !isTrigger, !isTrigger);
                        // devices whose driver has a library are not offered as triggers
                        if (mNHDriver == null || mNHDriver.getHasLib() != BoolEnum.Yes) {
                            outs.add(outDevice);
                        }
                    } else {
                        outs.add(outDevice);
                    }
                }
            }
            // getSortOutDevices also pushes the top and child id sets to the adapter, so mAdapter
            // must exist before this runs.
            mAllData.addAll(getSortOutDevices(outs));

            mData.addAll(mAllData);
            addOther();
            mAdapter.setShowTop(true);
            mAdapter.refreshData(mData);
        }
    }

    /**
     * Nothing is added in trigger mode. Build mode adds scene, linkage and wait; scene mode adds
     * linkage, wait, light and curtain; plain linkage actions add every OtherReactor value in
     * declaration order. These entries always follow the devices and are never filtered by the
     * search text.
     */
    private void addOther() {
        if (!isTrigger) {
            if (isUiBuild) {
                mData.add(OtherReactor.scene);
                mData.add(OtherReactor.reactor);
                mData.add(OtherReactor.wait);
            } else {
                if (isScene) {
                    mData.add(OtherReactor.reactor);
                    mData.add(OtherReactor.wait);
                    mData.add(OtherReactor.light);
                    mData.add(OtherReactor.curtain);
                } else {
                    mData.addAll(Arrays.asList(OtherReactor.values()));
                }
            }
        }
    }

    /**
     * An empty search restores the full grouped list with the top flag on. Any other text keeps
     * only the devices for which TextUtils.outDeviceContainText matches, in their sorted order,
     * with the top flag off. The extra entries are appended in both cases.
     */
    private void filterName() {
        mData.clear();
        String text = mEditText.getText().toString();
        if (StringUtils.isEmpty(text)) {
            mData.addAll(mAllData);
            mAdapter.setShowTop(true);
        } else {
            for (OutDevice outDevice : mAllData) {
                if (TextUtils.outDeviceContainText(mContext, outDevice, text)) {
                    mData.add(outDevice);
                }
            }
            mAdapter.setShowTop(false);
        }
        addOther();
        mAdapter.refreshData(mData);
    }

    /**
     * Orders devices for grouping. A device counts as placed only when both its floor and its area
     * are set; placed devices come before unplaced ones. Placed devices sort by floor, then by
     * area, then by compareId; unplaced devices sort by compareId alone.
     */
    Comparator<OutDevice> comparator = new Comparator<OutDevice>() {

        // Equal type ids sort by device id as strings. Otherwise a device with an empty type id
        // goes last, and two non-empty type ids compare as strings, so "10" sorts before "9".
        private int compareId(OutDevice lhs, OutDevice rhs) {
            if (StringUtils.equals(lhs.getDevTypeId(), rhs.getDevTypeId())) {
                return lhs.getId().compareTo(rhs.getId());
            }
            if (StringUtils.isEmpty(rhs.getDevTypeId())) {
                return -1;
            }
            if (StringUtils.isEmpty(lhs.getDevTypeId())) {
                return 1;
            }
            return lhs.getDevTypeId().compareTo(rhs.getDevTypeId());
        }

        // Compares numerically when both strings parse as ints, so floor "2" gives 2 - 10 = -8
        // against "10" and comes first. If either fails to parse, for example "B1", it falls back
        // to string order.
        private int compareFAId(String lhs, String rhs) {
            int id;
            try {
                int lId = Integer.valueOf(lhs);
                int rId = Integer.valueOf(rhs);
                id = lId - rId;
            } catch (Exception e) {
                id = lhs.compareTo(rhs);
            }
            return id;
        }

        @Override
        public int compare(OutDevice lhs, OutDevice rhs) {
            int compareId = 0;

            // Each flag starts as "this id is set", as judged by ReactorUtils.
            boolean lFloor = !ReactorUtils.isFloorAreaIdNull(lhs.getFloor());
            boolean lArea = !ReactorUtils.isFloorAreaIdNull(lhs.getArea());
            boolean rFloor = !ReactorUtils.isFloorAreaIdNull(rhs.getFloor());
            boolean rArea = !ReactorUtils.isFloorAreaIdNull(rhs.getArea());

            // floor and area only count when both are set
            lFloor = lFloor ? lArea : false;
            // After the line above, lArea (and rArea below) ends up equal to lFloor (and rFloor),
            // so the branches that compare area flags only within a single floor flag never
            // differ, and only the both-set and neither-set paths decide.
            lArea = lFloor ? lArea : false;
            rFloor = rFloor ? rArea : false;
            rArea = rFloor ? rArea : false;

            if (lFloor && rFloor) {
                if (StringUtils.equals(lhs.getFloor(), rhs.getFloor())) {
                    if (lArea && !rArea) {
                        compareId = -1;
                    } else if (!lArea && rArea) {
                        compareId = 1;
                    } else if (lArea && rArea) {
                        if (StringUtils.equals(lhs.getArea(), rhs.getArea())) {
                            compareId = compareId(lhs, rhs);
                        } else {
                            compareId = compareFAId(lhs.getArea(), rhs.getArea());
                        }
                    } else {
                        compareId = compareId(lhs, rhs);
                    }
                } else {
                    compareId = compareFAId(lhs.getFloor(), rhs.getFloor());
                }
            } else if (lFloor && !rFloor) {
                compareId = -1;
            } else if (!lFloor && rFloor) {
                compareId = 1;
            } else {
                if (lArea && !rArea) {
                    compareId = -1;
                } else if (!lArea && rArea) {
                    compareId = 1;
                } else if (lArea && rArea) {
                    if (StringUtils.equals(lhs.getArea(), rhs.getArea())) {
                        compareId = compareId(lhs, rhs);
                    } else {
                        compareId = compareFAId(lhs.getArea(), rhs.getArea());
                    }
                } else {
                    compareId = compareId(lhs, rhs);
                }
            }
            return compareId;
        }
    };

    /**
     * Sorts, then splits the devices. Children are devices with isParent set to something other
     * than Yes and a non-empty IR parent; all others are top-level. Each top device collects its
     * unclaimed children by parent id. When the floor or area changes between neighbouring top
     * devices, that top id goes into topSet and its index into set. topSet also gets the first
     * device's id. The adapter receives topSet and childSet.
     */
    private List<OutDevice> getSortOutDevices(List<OutDevice> outs) {
        Set<String> topSet = new HashSet<>();
        Set<String> childSet = new HashSet<>();
        Collections.sort(outs, comparator);
        Set<String> ids = new HashSet<>();
        List<OutDevice> topList = new ArrayList<>();
        List<OutDevice> childList = new ArrayList<>();
        ArrayList<ArrayList<OutDevice>> listArrayList = new ArrayList<>();
        for (OutDevice out : outs) {
            // A null isParent always makes the device top-level, even when it names an IR parent.
            if (out.isParent() != null && out.isParent() != BoolEnum.Yes && !StringUtils.isEmpty(out.getIrParentDev())) {
                childList.add(out);
            } else {
                topList.add(out);
            }
        }
        OutDevice beforeDevice = null;
        int k = 0;
        Set<Integer> set = new HashSet<>();
        for (OutDevice out : topList) {
            if (beforeDevice == null) {
                Logger.d(getLOGTAG(), "add tag1:" + out.getName() + ";" + out.getFloor() + ";"
                        + out.getArea());
                topSet.add(out.getId());
            } else {
                if (!ReactorUtils.isFloorAreaIdEquals(out.getFloor(), beforeDevice.getFloor())
                        || !ReactorUtils.isFloorAreaIdEquals(out.getArea(), beforeDevice.getArea())) {
                    Logger.d(getLOGTAG(), "add tag2:" + out.getName() + ";" + out.getFloor() + ";"
                            + out.getArea());
                    topSet.add(out.getId());
                    set.add(k);
                }
            }
            beforeDevice = out;
            ArrayList<OutDevice> list = new ArrayList<>();
            for (OutDevice child : childList) {
                // ids makes sure each child is claimed once, by the first matching parent in
                // sorted order, and stops the later passes from adding it again.
                if (!ids.contains(child.getId())) {
                    if (StringUtils.equals(out.getId(), child.getIrParentDev())) {
                        ids.add(child.getId());
                        list.add(child);
                        childSet.add(child.getId());
                    }
                }
            }
            listArrayList.add(list);
            k++;
        }
        List<OutDevice> list = new ArrayList<>();

        int size2 = topList.size();
        // Before a top device that starts a new floor/area group, unclaimed children with the
        // previous top's floor and area are flushed so they close the previous group. For example,
        // with tops A (floor 1, area 1) and B (floor 1, area 2) and an orphan C in floor 1, area
        // 1, the output is A, C, B.
        for (int i = 0; i < size2; i++) {
            if (set.contains(i)) {
                // i - 1 is never below zero, because index 0 always takes the first-device path
                // and is never put in set.
                OutDevice beforDev = topList.get(i - 1);
                for (OutDevice child : childList) {
                    if (!ids.contains(child.getId())) {
                        if (ReactorUtils.isFloorAreaIdEquals(beforDev.getFloor(), child.getFloor())
                                && ReactorUtils.isFloorAreaIdEquals(beforDev.getArea(), child.getArea())) {
                            ids.add(child.getId());
                            list.add(child);
                        }
                    }
                }
            }
            list.add(topList.get(i));
            list.addAll(listArrayList.get(i));
        }
        boolean isAdd = false;
        // Children still unclaimed, such as orphans of the last group or orphans whose floor and
        // area match no group boundary, are appended at the end; only the first of them is marked
        // in topSet. The local isAdd shadows the field of the same name.
        if (list.size() != outs.size()) {
            for (OutDevice child : childList) {
                if (!ids.contains(child.getId())) {
                    if (!isAdd) {
                        Logger.d(getLOGTAG(), "add2 tag:" + child.getName() + ";" + child.getFloor() + ";"
                                + child.getArea());
                        topSet.add(child.getId());
                        isAdd = true;
                    }
                    list.add(child);
                }
            }
        }

        mAdapter.setTopSet(topSet);
        mAdapter.setChildSet(childSet);

        return list;
    }

    /**
     * Sets the title from the add and trigger flags, loads the list, then preselects the edited
     * value. Conditions only ever map to a device; events, scene actions and control points first
     * check for pause (wait tab), then a scene command, then a linkage command, and otherwise
     * match a device. A list is routed by its first element, and the whole list is handed to the
     * fragment.
     */
    @Override
    public void initUIData() {
        if (isAdd) {
            if (isTrigger) {
                getTitleBar().setTitleTag(R.string.reactor_add_trigger);
            } else {
                getTitleBar().setTitleTag(R.string.reactor_add_linkage);
            }
        } else {
            if (isTrigger) {
                getTitleBar().setTitleTag(R.string.reactor_trigger);
            } else {
                getTitleBar().setTitleTag(R.string.reactor_linkage);
            }
        }

        // Must come before preselection, which searches mData for the edited device id.
        requestInfo();

        if (mCondition != null || mConditions != null) {
            String devId;
            if (mCondition != null) {
                devId = mCondition.getDevId();
            } else {
                devId = mConditions.get(0).getDevId();
            }
            // If no device in mData has the stored id, for example because it was filtered out as
            // a trigger, nothing is selected and no tab is shown.
            for (Object obj : mData) {
                if (obj instanceof OutDevice) {
                    OutDevice outDevice = (OutDevice) obj;
                    if (StringUtils.equals(devId, outDevice.getId())) {
                        mAdapter.setSelectKey(obj);
                        BaseActionFragment fragment = setOutDeviceFragment(outDevice);
                        if (fragment != null) {
                            if (isList) {
                                fragment.setConditions(mConditions);
                            } else {
                                setValue(fragment, mCondition);
                            }
                        }
                        break;
                    }
                }
            }
        } else if (mEvent != null || mEvents != null) {
            NHLinkageEvent event;
            if (mEvent != null) {
                event = mEvent;
            } else {
                event = mEvents.get(0);
            }
            if (event.getAction() == NHCPActionType.pause) {
                mAdapter.setSelectKey(OtherReactor.wait);
                // The casts assume the wait, scene and linkage entries map to ActionWaitFragment,
                // ActionSceneFragment and ActionLinkageFragment tabs.
                ActionWaitFragment fragment = (ActionWaitFragment) setOutDevice(OtherReactor.wait);
                if (isList) {
                    fragment.setEvents(mEvents);
                } else {
                    fragment.setValue(mEvent);
                }
            } else if (event.getCmdType() == CmdTypeEnum.scene) {
                mAdapter.setSelectKey(OtherReactor.scene);
                ActionSceneFragment fragment = (ActionSceneFragment) setOutDevice(OtherReactor.scene);
                if (isList) {
                    fragment.setEvents(mEvents);
                } else {
                    fragment.setValue(mEvent);
                }
            } else if (event.getCmdType() == CmdTypeEnum.reactor) {
                mAdapter.setSelectKey(OtherReactor.reactor);
                ActionLinkageFragment fragment = (ActionLinkageFragment) setOutDevice(OtherReactor.reactor);
                if (isList) {
                    fragment.setEvents(mEvents);
                } else {
                    fragment.setValue(mEvent);
                }
            } else {
                String devId = event.getDevId();
                for (Object obj : mData) {
                    if (obj instanceof OutDevice) {
                        OutDevice outDevice = (OutDevice) obj;
                        if (StringUtils.equals(devId, outDevice.getId())) {
                            mAdapter.setSelectKey(obj);
                            BaseActionFragment fragment = setOutDeviceFragment(outDevice);
                            if (fragment != null) {
                                if (isList) {
                                    fragment.setEvents(mEvents);
                                } else {
                                    setValue(fragment, mEvent);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } else if (mAction != null || mActions != null) {
            NHSceneAction action;
            if (mAction != null) {
                action = mAction;
            } else {
                action = mActions.get(0);
            }
            if (action.getAction() == NHCPActionType.pause) {
                mAdapter.setSelectKey(OtherReactor.wait);
                ActionWaitFragment fragment = (ActionWaitFragment) setOutDevice(OtherReactor.wait);
                if (isList) {
                    fragment.setActions(mActions);
                } else {
                    fragment.setValue(mAction);
                }
            } else if (action.getCmdType() == CmdTypeEnum.scene) {
                mAdapter.setSelectKey(OtherReactor.scene);
                ActionSceneFragment fragment = (ActionSceneFragment) setOutDevice(OtherReactor.scene);
                if (isList) {
                    fragment.setActions(mActions);
                } else {
                    fragment.setValue(mAction);
                }
            } else if (action.getCmdType() == CmdTypeEnum.reactor) {
                mAdapter.setSelectKey(OtherReactor.reactor);
                ActionLinkageFragment fragment = (ActionLinkageFragment) setOutDevice(OtherReactor.reactor);
                if (isList) {
                    fragment.setActions(mActions);
                } else {
                    fragment.setValue(mAction);
                }
            } else {
                String devId = action.getDevId();
                for (Object obj : mData) {
                    if (obj instanceof OutDevice) {
                        OutDevice outDevice = (OutDevice) obj;
                        if (StringUtils.equals(devId, outDevice.getId())) {
                            mAdapter.setSelectKey(obj);
                            BaseActionFragment fragment = setOutDeviceFragment(outDevice);
                            if (fragment != null) {
                                if (isList) {
                                    fragment.setActions(mActions);
                                } else {
                                    setValue(fragment, mAction);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } else if (mBuildModel != null || mBuildModels != null) {
            NHControlPointModel buildPoint;
            if (mBuildModel != null) {
                buildPoint = mBuildModel;
            } else {
                buildPoint = mBuildModels.get(0);
            }
            if (buildPoint.getAction() == NHCPActionType.pause) {
                mAdapter.setSelectKey(OtherReactor.wait);
                ActionWaitFragment fragment = (ActionWaitFragment) setOutDevice(OtherReactor.wait);
                if (isList) {
                    fragment.setPoints(mBuildModels);
                } else {
                    fragment.setValue(mBuildModel);
                }
            } else if (buildPoint.getCmdType() == CmdTypeEnum.scene) {
                mAdapter.setSelectKey(OtherReactor.scene);
                ActionSceneFragment fragment = (ActionSceneFragment) setOutDevice(OtherReactor.scene);
                if (isList) {
                    fragment.setPoints(mBuildModels);
                } else {
                    fragment.setValue(mBuildModel);
                }
            } else if (buildPoint.getCmdType() == CmdTypeEnum.reactor) {
                mAdapter.setSelectKey(OtherReactor.reactor);
                ActionLinkageFragment fragment = (ActionLinkageFragment) setOutDevice(OtherReactor.reactor);
                if (isList) {
                    fragment.setPoints(mBuildModels);
                } else {
                    fragment.setValue(mBuildModel);
                }
            } else {
                String devId = buildPoint.getDevId();
                for (Object obj : mData) {
                    if (obj instanceof OutDevice) {
                        OutDevice outDevice = (OutDevice) obj;
                        if (StringUtils.equals(devId, outDevice.getId())) {
                            mAdapter.setSelectKey(obj);
                            BaseActionFragment fragment = setOutDeviceFragment(outDevice);
                            if (fragment != null) {
                                if (isList) {
                                    fragment.setPoints(mBuildModels);
                                } else {
                                    setValue(fragment, mBuildModel);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // debounce the name filter
                mHandler.removeMessages(4081);
                // Each edit cancels the pending filter message and schedules a new one, so
                // filterName runs once, 500 ms after the last change; 4081 is the what value
                // handled by mHandler below.
                handleEmptyMessageDelay(mHandler, 4081, 500L);
            }
        });
    }

    /**
     * The four overloads forward to BaseActionFragment's matching setValue; the overload is chosen
     * by the static type of the edited field.
     */
    public void setValue(BaseActionFragment fragment, NHLinkageCondition mCondition) {
        fragment.setValue(mCondition);
    }

    public void setValue(BaseActionFragment fragment, NHLinkageEvent mEvent) {
        fragment.setValue(mEvent);
    }

    public void setValue(BaseActionFragment fragment, NHSceneAction mAction) {
        fragment.setValue(mAction);
    }

    public void setValue(BaseActionFragment fragment, NHControlPointModel mPoint) {
        fragment.setValue(mPoint);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. Only message 4081, which reruns filterName, is acted on; other messages are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4081:
                    filterName();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Removes the edited value from IntentManager under mKey; mKey is null when this screen was
     * opened to add.
     */
    @Override
    public void removeKey() {
        IntentManager.getInstance().removeValue(mKey);
    }
}
