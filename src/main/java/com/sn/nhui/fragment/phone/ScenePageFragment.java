/*
 * Shows one gateway's scenes in a pull-to-refresh grid, loaded for the home, device-type or area
 * view chosen by the page type in the arguments. Each load waits for the service's scene list
 * request to emit, then fills the grid from a service lookup that matches the page type. Tapping
 * an item opens it, its check control runs the scene, and a long press offers deletion behind a
 * confirm prompt. Scene and favourite events from UIObserver trigger a reload through mHandler,
 * and a finished delete raises such an event itself.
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
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.SceneActivity;
import com.sn.nhui.adapter.phone.SceneAdapter;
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

@Deprecated
public class ScenePageFragment extends BaseRxFragment implements UIObservable.IFavorite, UIObservable.ISceneListener {
    /**
     * Defaults to home when the arguments leave it unset; it picks both the request in requestInfo
     * and the adapter's layout.
     */
    PageType pageType = PageType.home;
    String mNid;
    DeviceType mDeviceType;
    /**
     * Floor and area ids are read only for area pages and are used only by requestForArea.
     */
    private String mFloorId;
    private String mAreaId;
    SwipyRefreshLayout mRefreshLayout;
    GridView mGridView;
    List<NHSceneInfo> mDatas;
    SceneAdapter mAdapter;
    MenuCancelDialog mMenuItemDialog;
    /**
     * Every reload from a UIObserver callback is funnelled into message 255 here, which just
     * re-runs requestInfo.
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
     * Empties the grid at once and reloads for the new gateway. initViews must already have run,
     * because clearData uses mDatas, mAdapter and mRefreshLayout.
     */
    public void setNid(String nid) {
        mNid = nid;
        clearData();
        requestInfo();
    }

    @Override
    public void initBundle(Bundle bundle) {
        mNid = bundle.getString(IntentKey.id.getKey());
        // PageType.valueOf throws if the type string is missing or is not a constant name, so the
        // arguments must always carry a valid type.
        pageType = PageType.valueOf(bundle.getString(IntentKey.type.getKey()));
        if (pageType == PageType.area) {
            mFloorId = bundle.getString(IntentKey.floorId.getKey());
            mAreaId = bundle.getString(IntentKey.areaId.getKey());
        } else if (pageType == PageType.device) {
            // For device pages the data key holds a DeviceType constant name; requestForDevice
            // later passes its getType() to the service.
            mDeviceType = DeviceType.valueOf(bundle.getString(IntentKey.data.getKey()));
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_page;
    }

    /**
     * mDatas is the same list the adapter was built with, so it is cleared and refilled in place.
     * A null list leaves the grid empty. The spinner is stopped in every case.
     */
    private void refreshData(List<NHSceneInfo> list) {
        mDatas.clear();
        if (list != null) {
            Logger.d(getLOGTAG(), "refreshData:size=" + list.size());
            mDatas.addAll(list);
        }
        mAdapter.refreshData(mDatas);
        mRefreshLayout.setRefreshing(false);
    }

    private void clearData() {
        // Reuses refreshData with null so the grid is emptied and the spinner stopped by one path.
        refreshData(null);
    }

    /**
     * An unmatched page type requests nothing.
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

    private void requestForHome() {
        // With no service nothing is requested and the spinner keeps its current state.
        if (mService != null) {
            mService.getSceneList(mNid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHSceneInfo[]>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(NHSceneInfo[] value) {
                    // The grid is filled from the service's scene favourites for mNid, looked up
                    // after the scene list request emits.
                    ArrayList<NHSceneInfo> array = (ArrayList<NHSceneInfo>) mService.fetchFavorite(mNid, FavoriteType.scene);
                    refreshData(array);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the old items stay visible. Only the spinner is stopped and the
                    // error text is shown.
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
            mService.getSceneList(mNid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHSceneInfo[]>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(NHSceneInfo[] value) {
                    // Device pages list every scene of this device type across the service, not
                    // only the favourites of mNid.
                    ArrayList<NHSceneInfo> array = (ArrayList<NHSceneInfo>) mService.getAllListByDevType(mDeviceType.getType(), FavoriteType.scene, false);
                    refreshData(array);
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
            mService.getSceneList(mNid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHSceneInfo[]>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(NHSceneInfo[] value) {
                    // Area pages list scenes matched by both floor and area id.
                    ArrayList<NHSceneInfo> array = (ArrayList<NHSceneInfo>) mService.getAllListByArea(mFloorId, mAreaId, FavoriteType.scene, false);
                    refreshData(array);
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
                // Only a pull from the top reloads.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestInfo();
                }
            }
        });
        mDatas = new ArrayList<>();
        mGridView = (GridView) view.findViewById(R.id.gridView);
        // The adapter is given mDatas itself, which is why refreshData edits that list in place.
        mAdapter = new SceneAdapter(mContext, mDatas, pageType);
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                NHSceneInfo nhSceneInfo = (NHSceneInfo) obj;
                // The click is routed by which child view was hit: the item body opens the scene
                // screen, and the check control runs the scene on the gateway.
                if (view.getId() == R.id.item_layout) {
                    Intent intent = new Intent(mContext, SceneActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    // The scene object goes into the intent through IntentManager.putValue, while
                    // the gateway id is put in as a plain extra.
                    IntentManager.putValue(intent, IntentKey.data.getKey(), nhSceneInfo);
                    startActivity(intent);
                } else if (view.getId() == R.id.item_check) {
                    if (mService != null) {
                        showLoadingDialog();
                        // The loading dialog shown above is dismissed on both error and
                        // completion, so it does not stay up whichever way the run ends.
                        mService.runScene(mNid, nhSceneInfo.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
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
                NHSceneInfo nhSceneInfo = (NHSceneInfo) obj;
                // The menu dialog keeps the pressed scene so that the delete prompt opened from
                // the menu can pass it on.
                if (mMenuItemDialog != null) {
                    mMenuItemDialog.setData(nhSceneInfo);
                    DialogUtils.showDialog(mMenuItemDialog);
                }
            }
        });
        createMenuItem();
        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object data) {
                // The prompt's data is the scene placed there by createMenuItem.
                dialog.dismiss();
                NHSceneInfo nhSceneInfo = (NHSceneInfo) data;
                if (mService != null) {
                    showLoadingDialog();
                    mService.deleteSceneInfo(mNid, nhSceneInfo.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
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
                            // Raising the update event makes every registered listener reload,
                            // this fragment included through onUpdateScene.
                            UIObserver.getInstance().notifyUpdateScene();
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initUIData() {
        // The first load happens here, after initViews has built the list and adapter.
        requestInfo();
    }

    @Override
    public void addListener() {
        // Registered with the UIObserver singleton as both favourite and scene listener, and
        // removed in removeListener.
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
    }

    @Override
    public void onUpdateScene() {
        handleEmptyMessage(mHandler, 255);
    }

    @Override
    public void onDeleteScene(String id) {
        // Any deleted scene id reloads the whole list.
        handleEmptyMessage(mHandler, 255);
    }

    private void createMenuItem() {
        mMenuItemDialog = DialogUtils.createMenuDialog(mContext, Arrays.asList(getResources().getStringArray(R.array.menu_delete)), new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                // Only the first entry of menu_delete opens the delete prompt; the menu closes
                // whichever entry is picked.
                if (position == 0) {
                    showPromptDialog(mContext.getString(R.string.prompt_delete_scene), mMenuItemDialog.getData());
                }
                DialogUtils.dismissDialog(mMenuItemDialog);
            }
        });
    }

    @Override
    public void onFavorite(String nid, FavoriteType favoriteType) {
        // Favourite changes of other types are ignored.
        if (favoriteType == FavoriteType.scene) {
            handleEmptyMessage(mHandler, 255);
        }
    }
}
