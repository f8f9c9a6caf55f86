/*
 * Shows a grid of timers for one kind of page (home, device or area), chosen from the fragment's
 * arguments, and keeps it current. requestInfo picks a loader by pageType. Each loader subscribes
 * to mService.getTimerList for mNid and, on each emission, reads the list to show from a separate
 * service lookup and passes it to refreshData on the main thread. Pull-to-refresh from the top,
 * setNid and the three UIObservable callbacks all lead to requestInfo; the callbacks do so by
 * posting message 0xFF to mHandler. Tapping a timer opens TimerActivity, and a long press leads
 * through a delete menu and a confirm prompt to a delete that notifies UIObserver.
 */
package com.sn.nhui.fragment.phone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.sn.framework.base.rx.BaseRxFragment;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.interf.OnItemLongListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.Logger;
import com.sn.framework.widgets.dialog.MenuCancelDialog;
import com.sn.framework.widgets.swipy.SwipyRefreshLayout;
import com.sn.framework.widgets.swipy.SwipyRefreshLayoutDirection;
import com.sn.nh.gen.NHTimerInfo;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.TimerActivity;
import com.sn.nhui.adapter.phone.TimerAdapter;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.def.PageType;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * Registers with UIObserver in addListener and leaves in removeListener; while registered, timer
 * favorite, timer update and timer delete notifications each trigger a reload.
 */
@Deprecated
public class TimerPageFragment extends BaseRxFragment implements UIObservable.IFavorite, UIObservable.ITimerListener {
    /**
     * Defaults to home until initBundle replaces it from the type argument; it selects the loader
     * in requestInfo and is given to TimerAdapter when the views are built.
     */
    PageType pageType = PageType.home;
    /**
     * Set only on area pages and passed, with mFloorId, to getAllListByArea.
     */
    private String mAreaId;
    private String mFloorId;
    /**
     * Set only on device pages; its getType value filters getAllListByDevType.
     */
    DeviceType mDeviceType;
    String mNid;
    GridView mGridView;
    SwipyRefreshLayout mRefreshLayout;
    /**
     * The same list object is given to TimerAdapter at construction and on every refreshData,
     * which rewrites it in place.
     */
    List<NHTimerInfo> mDatas;
    TimerAdapter mAdapter;
    MenuCancelDialog mMenuItemDialog;
    /**
     * Runs requestInfo only for code 0xFF, the code each observer callback in this class posts;
     * other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0xFF) {
                requestInfo();
            }
        }
    };

    /**
     * Empties the grid at once so timers of the previous nid are not shown while the new ones
     * load. Needs initViews to have run, since refreshData uses mDatas, mAdapter and
     * mRefreshLayout.
     */
    public void setNid(String nid) {
        mNid = nid;
        clearData();
        requestInfo();
    }

    @Override
    public void initBundle(Bundle bundle) {
        mNid = bundle.getString(IntentKey.id.getKey());
        // Enum.valueOf throws if the type string is missing or names no PageType, so the arguments
        // must carry a valid page type.
        pageType = PageType.valueOf(bundle.getString(IntentKey.type.getKey()));
        if (pageType == PageType.area) {
            mFloorId = bundle.getString(IntentKey.floorId.getKey());
            mAreaId = bundle.getString(IntentKey.areaId.getKey());
        } else if (pageType == PageType.device) {
            mDeviceType = DeviceType.valueOf(bundle.getString(IntentKey.data.getKey()));
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_page;
    }

    /**
     * Replaces the shown timers with devices, or with nothing when devices is null, and always
     * stops the refresh spinner, so each successful load ends the pull-to-refresh animation.
     */
    private void refreshData(List<NHTimerInfo> devices) {
        mDatas.clear();
        if (devices != null) {
            Logger.d(getLOGTAG(), "refreshData:size=" + devices.size());
            mDatas.addAll(devices);
        }
        mAdapter.refreshData(mDatas);
        mRefreshLayout.setRefreshing(false);
    }

    private void clearData() {
        refreshData(null);
    }

    private void requestInfo() {
        if (pageType == PageType.home) {
            requestForHome();
        } else if (pageType == PageType.device) {
            requestForDevice();
        } else if (pageType == PageType.area) {
            requestForArea();
        }
    }

    /**
     * The emitted timer array is not read. The emission only triggers reading timer favorites
     * for mNid.
     */
    private void requestForHome() {
        // With a null mService nothing is requested and the spinner is not stopped here.
        if (mService != null) {
            mService.getTimerList(mNid, null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHTimerInfo[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(NHTimerInfo[] value) {
                            // The shown list comes from fetchFavorite for mNid and
                            // FavoriteType.timer; the getTimerList emission only decides when it
                            // is read.
                            List<NHTimerInfo> devices = (ArrayList) mService.fetchFavorite(mNid, FavoriteType.timer);
                            refreshData(devices);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the current list stays; only the spinner stops and the
                            // error message is shown. The device and area loaders behave the same
                            // way.
                            mRefreshLayout.setRefreshing(false);
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void requestForDevice() {
        if (mService != null) {
            mService.getTimerList(mNid, null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHTimerInfo[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(NHTimerInfo[] value) {
                            // Lists the timers for mDeviceType's type; mNid is used only in the
                            // getTimerList request that triggers this read.
                            List<NHTimerInfo> devices = (ArrayList) mService.getAllListByDevType(mDeviceType.getType(), FavoriteType.timer, false);
                            refreshData(devices);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mRefreshLayout.setRefreshing(false);
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void requestForArea() {
        if (mService != null) {
            mService.getTimerList(mNid, null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHTimerInfo[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(NHTimerInfo[] value) {
                            List<NHTimerInfo> devices = (ArrayList) mService.getAllListByArea(mFloorId, mAreaId, FavoriteType.timer, false);
                            refreshData(devices);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mRefreshLayout.setRefreshing(false);
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void initViews(View view) {
        mRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; other directions start no request.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestInfo();
                }
            }
        });
        // mDatas and mAdapter are created here, so refreshData, setNid and the loaders depend on
        // initViews having run first.
        mDatas = new ArrayList<>();
        mGridView = (GridView) view.findViewById(R.id.gridView);
        // The adapter receives pageType's value at this point, so a type from initBundle reaches
        // the adapter only if initBundle ran earlier.
        mAdapter = new TimerAdapter(mContext, mDatas, pageType);
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                NHTimerInfo info = (NHTimerInfo) obj;
                // Only taps on the item_layout view open the editor; other views reported to this
                // listener do nothing.
                if (view.getId() == R.id.item_layout) {
                    Intent intent = new Intent(mContext, TimerActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    IntentManager.putValue(intent, IntentKey.data.getKey(), info);
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemLongListener(new OnItemLongListener() {
            @Override
            public void OnLongItemClick(View view, int position, Object obj) {
                NHTimerInfo info = (NHTimerInfo) obj;
                // The pressed timer is stored in the menu dialog so the menu callback can get it
                // back with getData and pass it to the delete prompt.
                if (mMenuItemDialog != null) {
                    mMenuItemDialog.setData(info);
                    DialogUtils.showDialog(mMenuItemDialog);
                }
            }
        });
        createMenuItem();
        // The object given to these callbacks is the one passed to showPromptDialog in
        // createMenuItem, which is the long-pressed timer.
        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object object) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object object) {
                dialog.dismiss();
                NHTimerInfo info = (NHTimerInfo) object;
                if (mService != null) {
                    // The loading dialog is dismissed on both error and completion.
                    showLoadingDialog();
                    mService.deleteTimerDetail(mNid, info.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Unit>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Unit o) {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissLoadingDialog();
                                    showToastMsg(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    // The grid is not edited here. The notification reaches
                                    // onUpdateTimer of each registered listener, and this fragment
                                    // reloads through it while registered.
                                    UIObserver.getInstance().notifyUpdateTimer();
                                    dismissLoadingDialog();
                                }
                            });
                }
            }
        });
    }

    @Override
    public void initUIData() {
        requestInfo();
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
    }

    private void createMenuItem() {
        // Menu labels come from R.array.menu_delete, and position 0 is treated as delete.
        mMenuItemDialog = DialogUtils.createMenuDialog(mContext, Arrays.asList(getResources().getStringArray(R.array.menu_delete)), new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                if (position == 0) {
                    // getData is read before the dismissal below and returns the timer stored by
                    // the long-press handler.
                    showPromptDialog(mContext.getString(R.string.prompt_delete_timer), mMenuItemDialog.getData());
                }
                DialogUtils.dismissDialog(mMenuItemDialog);
            }
        });

    }

    @Override
    public void onFavorite(String nid, FavoriteType type) {
        // The nid argument is not checked, so a timer favorite change for any nid reloads this
        // page.
        if (type == FavoriteType.timer) {
            handleEmptyMessage(mHandler, 0xFF);
        }
    }

    @Override
    public void onUpdateTimer() {
        handleEmptyMessage(mHandler, 0xFF);
    }

    @Override
    public void onDeleteTimer(String timerId) {
        // timerId is not used; any deletion reloads the whole list.
        handleEmptyMessage(mHandler, 0xFF);
    }
}
