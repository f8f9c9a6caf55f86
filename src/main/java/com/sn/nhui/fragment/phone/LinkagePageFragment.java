/*
 * Shows a grid of linkage entries for one nid and lets the user open, enable or disable, and
 * delete them. initBundle picks the page type (home, device or area), initViews wires the grid,
 * pull-to-refresh, taps, long-press menu and delete prompt, and initUIData subscribes to
 * enable-state changes and loads the list. Each load calls getLinkageList and, when it emits,
 * fills the grid from a separate service query chosen by page type; the emitted array itself is
 * not used. UIObserver callbacks post message 255 to mHandler, which reloads the list the same
 * way.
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
import com.sn.nh.gen.NHLinkageInfo;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.LinkageActivity;
import com.sn.nhui.adapter.phone.LinkageAdapter;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.def.PageType;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Implements the favorite and reactor listener interfaces so UIObserver can trigger reloads;
 * registration happens in addListener and removeListener.
 */
@Deprecated
public class LinkagePageFragment extends BaseRxFragment implements UIObservable.IFavorite,
        UIObservable.IReactorListener {

    SwipyRefreshLayout mRefreshLayout;
    GridView mGridView;
    LinkageAdapter mAdapter;

    /**
     * Target nid passed to every service call; set from the bundle or from setNid.
     */
    String mNid;
    /**
     * Backing list for the adapter, created in initViews, so refreshData and clearData need
     * initViews to have run first.
     */
    List<NHLinkageInfo> mDatas;

    /**
     * Defaults to home and is replaced in initBundle; it decides which query requestInfo runs and
     * is also handed to the adapter.
     */
    PageType pageType = PageType.home;
    private String mFloorId, mAreaId;
    /**
     * Set only for device pages, and requestForDevice reads its type code.
     */
    DeviceType mDeviceType;

    /**
     * Built by createMenuItem; a long press shows it only when it is non-null.
     */
    MenuCancelDialog mMenuItemDialog;

    /**
     * Kept separately so initUIData can dispose the previous enable-state subscription before
     * subscribing for a new nid, leaving one stream updating the adapter.
     */
    private Disposable mEnableDisposable;

    @Override public void initBundle(Bundle bundle) {
        mNid = bundle.getString(IntentKey.id.getKey());
        // PageType.valueOf throws if the type string is missing or matches no constant.
        pageType = PageType.valueOf(bundle.getString(IntentKey.type.getKey()));
        if (pageType == PageType.area) {
            mFloorId = bundle.getString(IntentKey.floorId.getKey());
            mAreaId = bundle.getString(IntentKey.areaId.getKey());
        } else if (pageType == PageType.device) {
            mDeviceType = DeviceType.valueOf(bundle.getString(IntentKey.data.getKey()));
        }
    }

    /**
     * Switches to another nid: the grid is emptied at once, then initUIData resubscribes and
     * reloads for the new nid.
     */
    public void setNid(String nid) {
        mNid = nid;

        clearData();
        initUIData();
    }

    @Override public int getContentViewId() {
        return R.layout.fragment_page;
    }

    /**
     * Clears and refills the same list object made in initViews rather than replacing it; null
     * input leaves the grid empty. The refresh spinner is stopped in both cases.
     */
    private void refreshData(List<NHLinkageInfo> data) {
        mDatas.clear();
        if (data != null) {
            Logger.d(getLOGTAG(), "refreshData:size=" + data.size());
            mDatas.addAll(data);
        }
        mAdapter.refreshData(mDatas);
        mRefreshLayout.setRefreshing(false);
    }

    private void clearData() {
        refreshData(null);
    }

    /**
     * Page types other than the three listed request nothing.
     */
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
     * Nothing happens without a service. The grid is filled from the favorites stored for mNid
     * with linkage type.
     */
    private void requestForHome() {
        if (mService != null) {
            mService.getLinkageList(mNid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHLinkageInfo[]>() {
                @Override public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override public void onNext(NHLinkageInfo[] value) {
                    ArrayList<NHLinkageInfo> data = (ArrayList) mService.fetchFavorite(mNid, FavoriteType.linkage);
                    refreshData(data);
                }

                // On failure the grid keeps its previous contents; only the spinner stops and the
                // message is toasted.
                @Override public void onError(Throwable e) {
                    mRefreshLayout.setRefreshing(false);
                    showToastMsg(e.getMessage());
                }

                @Override public void onComplete() {
                }
            });
        }
    }

    private void requestForDevice() {
        if (mService != null) {
            mService.getLinkageList(mNid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHLinkageInfo[]>() {
                @Override public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override public void onNext(NHLinkageInfo[] value) {
                    // The list comes from the current device type's code instead of from
                    // favorites.
                    ArrayList<NHLinkageInfo> data = (ArrayList) mService.getAllListByDevType(mDeviceType.getType(), FavoriteType.linkage,false);
                    refreshData(data);
                }

                @Override public void onError(Throwable e) {
                    mRefreshLayout.setRefreshing(false);
                    showToastMsg(e.getMessage());
                }

                @Override public void onComplete() {
                }
            });
        }
    }

    private void requestForArea() {
        if (mService != null) {
            mService.getLinkageList(mNid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHLinkageInfo[]>() {
                @Override public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override public void onNext(NHLinkageInfo[] value) {
                    // The list comes from the floor and area ids read in initBundle.
                    ArrayList<NHLinkageInfo> data = (ArrayList) mService.getAllListByArea(mFloorId, mAreaId, FavoriteType.linkage,false);
                    refreshData(data);
                }

                @Override public void onError(Throwable e) {
                    mRefreshLayout.setRefreshing(false);
                    showToastMsg(e.getMessage());
                }

                @Override public void onComplete() {
                }
            });
        }
    }

    @Override public void initViews(View view) {
        mRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; other directions are ignored.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    LinkagePageFragment.this.requestInfo();
                }
            }
        });

        mDatas = new ArrayList<>();
        mGridView = (GridView) view.findViewById(R.id.gridView);

        mAdapter = new LinkageAdapter(mContext, mDatas, pageType);
        mGridView.setAdapter(mAdapter);

        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                final NHLinkageInfo info = (NHLinkageInfo) obj;
                if (view.getId() == R.id.item_layout) {
                    Intent intent = new Intent(mContext, LinkageActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    // Passes the entry's current enabled state from the adapter as the flag, and
                    // the entry object through IntentManager.
                    intent.putExtra(IntentKey.flag.getKey(), mAdapter.isOpen(info.getId()));
                    IntentManager.putValue(intent, IntentKey.data.getKey(), info);
                    startActivity(intent);
                } else if (view.getId() == R.id.item_check) {
                    if (mService != null) {
                        showLoadingDialog();
                        // The request asks for the opposite of what the adapter shows, e.g. an
                        // entry shown open is sent false.
                        final boolean enabled = !mAdapter.isOpen(info.getId());
                        mService.setLinkageEnable(mNid, info.getId(), enabled).observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new Observer<Unit>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(Unit value) {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        dismissLoadingDialog();
                                        showToastMsg(e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                        // The adapter changes only after the service completes, so
                                        // a failed request leaves the switch as it was.
                                        mAdapter.putValue(info.getId(), enabled);
                                        dismissLoadingDialog();
                                    }
                                });
                    }
                }
            }
        });

        mAdapter.setOnItemLongListener(new OnItemLongListener() {
            @Override
            public void OnLongItemClick(View view, int position, Object obj) {
                final NHLinkageInfo info = (NHLinkageInfo) obj;
                if (mMenuItemDialog != null) {
                    mMenuItemDialog.setData(info);
                    DialogUtils.showDialog(mMenuItemDialog);
                }
            }
        });

        // Builds the long-press menu here so that it exists once items can be pressed.
        createMenuItem();

        // The right button confirms deletion; data is the entry handed over by the menu in
        // createMenuItem.
        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object data) {
                dialog.dismiss();
                final NHLinkageInfo info = (NHLinkageInfo) data;
                if (mService != null) {
                    showLoadingDialog();
                    mService.delLinkage(mNid, info.getId()).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Observer<Unit>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Unit value) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissLoadingDialog();
                                    showToastMsg(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    // Deletion does not edit the grid directly; this notification
                                    // reaches onUpdateReactor here (while registered), which
                                    // reloads the list.
                                    UIObserver.getInstance().notifyUpdateReactor();
                                    dismissLoadingDialog();
                                }
                            });
                }
            }
        });
    }

    @Override public void initUIData() {
        if (mService != null) {
            if (mEnableDisposable != null) {
                mEnableDisposable.dispose();
            }
            // Subscribes to per-entry enable changes for mNid and pushes each into the adapter on
            // the main thread.
            addDisposable(mEnableDisposable = mService.subscribeLinkageEnable(mNid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<String, Boolean>>() {
                @Override
                public void accept(Pair<String, Boolean> stringBooleanPair) throws Exception {
                    // Pairs without an entry id are ignored.
                    if (stringBooleanPair.getFirst() != null) {
                        Logger.d(getLOGTAG(),"putValue:"+stringBooleanPair.getFirst()+","+String.valueOf(stringBooleanPair.getSecond()));
                        mAdapter.putValue(stringBooleanPair.getFirst(), stringBooleanPair.getSecond());
                    }
                }
            }));
        }
        // Runs even when mService is null; each request method then does nothing.
        requestInfo();
    }

    @Override public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override public void removeListener() {
        UIObserver.getInstance().removeListener(this);
    }

    /**
     * 创建删除item层
     */
    private void createMenuItem() {
        // Menu labels come from R.array.menu_delete; only position 0 opens the delete prompt with
        // the entry stored on the dialog, and every choice closes the menu.
        mMenuItemDialog = DialogUtils.createMenuDialog(mContext, Arrays.asList(getResources().getStringArray(R.array.menu_delete)), new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                if (position == 0) {
                    showPromptDialog(mContext.getString(R.string.prompt_delete_linkage), mMenuItemDialog.getData());
                }
                DialogUtils.dismissDialog(mMenuItemDialog);
            }
        });
    }

    /**
     * Only linkage favorites trigger a reload, and nid is not compared.
     */
    @Override public void onFavorite(String nid, FavoriteType favoriteType) {
        if (favoriteType == FavoriteType.linkage) {
            handleEmptyMessage(mHandler, 255);
        }
    }

    /**
     * Reloads for message 255 run on this handler's thread rather than on the thread that
     * delivered the observer callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 255) {
                requestInfo();
            }
        }
    };

    /**
     * Any reactor update reloads the whole list.
     */
    @Override public void onUpdateReactor() {
        handleEmptyMessage(mHandler, 255);
    }

    /**
     * The deleted nid is not checked; the list is always reloaded.
     */
    @Override public void onDeleteReactor(String nid) {
        handleEmptyMessage(mHandler, 255);
    }
}
