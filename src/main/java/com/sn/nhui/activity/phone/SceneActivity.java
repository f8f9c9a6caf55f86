/*
 * Shows the details of one scene: it takes a node id and a stored NHSceneInfo from the launching
 * intent, asks mService for the full NHSceneDetail, and fills the title, icon and action list from
 * the reply. A title-bar menu stays hidden until a detail arrives. The menu leads either to the
 * edit screen, which gets the detail through IntentManager, or to a delete prompt. Confirming the
 * prompt deletes the scene, removes its favorite, broadcasts the deletion and closes the screen.
 * The run button asks the service to run the scene, and scene-updated events from UIObserver go
 * through mHandler so the detail is fetched again.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.widgets.dialog.MenuCancelDialog;
import com.sn.framework.widgets.swipy.SwipyRefreshLayout;
import com.sn.framework.widgets.swipy.SwipyRefreshLayoutDirection;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.gen.NHSceneDetail;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.SceneActionAdapter;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * Function: 情景详情界面
 */
public class SceneActivity extends BaseRxTitleBarActivity implements
        IntentManager.IRemoveIntentkeyListener, UIObservable.ISceneListener {

    ImageView mIconImageView;

    SwipyRefreshLayout mRefreshLayout;

    TextView mPageTitle, mDescTextView;

    ListView mListView;

    SceneActionAdapter mAdapter;

    /**
     * mNid is passed to every service call; mKey is the IntentManager key under which the launcher
     * stored mInfo, released again in removeKey.
     */
    String mNid, mKey;

    /**
     * Backing list shared with mAdapter; updateUI clears and refills it in place.
     */
    List<NHSceneAction> mData;

    View mScrollView;

    /**
     * mInfo is the summary handed in by the launcher, while mDetailInfo holds the last detail
     * received and is what the edit screen gets.
     */
    NHSceneInfo mInfo;

    NHSceneDetail mDetailInfo;

    TitleBarUtils.TitleBarImageView mTitleBarImageView;

    MenuCancelDialog mMenuItemDialog;

    @Override
    protected void initViewsWithoutTitleBar() {
        mData = new ArrayList<>();
        mIconImageView = (ImageView) findViewById(R.id.image_icon);
        mRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh simply fetches the detail again; updateUI turns it off once a detail has
        // been shown.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                requestInfo();
            }
        });
        mPageTitle = (TextView) findViewById(R.id.page_title);
        mListView = (ListView) findViewById(R.id.listView);
        mScrollView = findViewById(R.id.scrollView);
        mDescTextView = (TextView) findViewById(R.id.text_desc);
        mTitleBarImageView = getTitleBar().addRightImageView(
                R.drawable.lib_ctrl_title_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showDialog(mMenuItemDialog);
                    }
                });
        // Hidden so the edit/delete menu cannot open before a detail exists; updateUI shows it.
        mTitleBarImageView.setHide();

        mAdapter = new SceneActionAdapter(this, mData);
        // The adapter gets whatever mNid holds at this moment, so it carries the node id only if
        // initBundle has already run.
        mAdapter.setNid(mNid);
        mListView.setAdapter(mAdapter);

        createMenuItem();

        // The left button only closes the prompt; the right button confirms deletion of the scene.
        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object obj) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object obj) {
                dialog.dismiss();
                // With no service set, confirming just closes the prompt and nothing is deleted.
                if (mService != null) {
                    showLoadingDialog();
                    mService
                            .deleteSceneInfo(mNid, mInfo.getId())
                            // 更新UI界面线程
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Unit value) {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the screen stays open and the error text is
                                    // shown.
                                    dismissLoadingDialog();
                                    showToastMsg(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    // Order on success: drop the favorite, tell other listeners
                                    // the id is gone, then clear the loading dialog and close this
                                    // screen.
                                    if (mService != null) {
                                        mService.delFavorite(mNid,
                                                mInfo.getId(),
                                                FavoriteType.scene);
                                    }
                                    UIObserver.getInstance().notifyDeleteScene(
                                            mInfo.getId());
                                    dismissLoadingDialog();
                                    finish();
                                }
                            });
                }
            }
        });

        findViewById(R.id.btn_do).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until both the service and the passed-in scene are present; the
                // loading dialog is cleared on both completion and error.
                if (mService != null && mInfo != null) {
                    showLoadingDialog();
                    mService
                            .runScene(mNid, mInfo.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Unit>() {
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
        });
    }

    /**
     * A null detail changes nothing on screen. The detail's localized name replaces the one taken
     * from mInfo in initUIData. iconStr stays null when the detail has no app data, and
     * lib_ctrl_scene_oth is given as the second argument for that lookup.
     */
    private void updateUI(NHSceneDetail value) {
        mDetailInfo = value;
        if (mDetailInfo != null) {
            mPageTitle.setText(LableUtils.getLableText(
                    getApplicationContext(),
                    value.getNameIntl()));
            String iconStr = null;
            if (mDetailInfo.getAppData() != null) {
                iconStr = mDetailInfo.getAppData().getIcon();
            }
            SceneIcon icon = SceneIcon.getValue(iconStr,
                    SceneIcon.lib_ctrl_scene_oth);
            mIconImageView.setImageResource(icon.getIcon());

            mTitleBarImageView.setShow();
            // After the first detail, pull-to-refresh is off, so later reloads come only through
            // onUpdateScene.
            mRefreshLayout.setEnabled(false);

            // Clearing first keeps repeated updates from stacking duplicate actions; a null or
            // empty linked array leaves the list empty.
            mData.clear();
            if (mDetailInfo.getLinked() != null
                    && mDetailInfo.getLinked().length > 0) {
                mData.addAll(Arrays.asList(mDetailInfo.getLinked()));
            }
            mAdapter.refreshData(mData);
            // Example: a scene with three linked actions shows the scroll view, and one with none
            // hides it with GONE.
            if (mAdapter.getCount() > 0) {
                mScrollView.setVisibility(View.VISIBLE);
            } else {
                mScrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skips silently when mService or mInfo is null, and in that case a running refresh indicator
     * is not stopped here; otherwise both error and completion stop it.
     */
    private void requestInfo() {
        if (mService != null && mInfo != null) {
            mService
                    .getSceneInfo(mNid, mInfo.getId())
                    // 更新UI界面线程
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHSceneDetail>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(NHSceneDetail value) {
                            updateUI(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToastMsg(e.getMessage());
                            mRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onComplete() {
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public void initBundle(Intent intent) {
        mNid = intent.getStringExtra(IntentKey.id.getKey());
        mKey = intent.getStringExtra(IntentKey.data.getKey());
        mInfo = (NHSceneInfo) IntentManager.getInstance().getValue(mKey);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_scene;
    }

    @Override
    public void initUIData() {
        if (mInfo != null) {
            mPageTitle.setText(LableUtils.getLableText(getApplicationContext(),
                    mInfo.getNameIntl()));
        }
        requestInfo();
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        DialogUtils.destroyDialog(mMenuItemDialog);
        UIObserver.getInstance().removeListener(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void removeKey() {
        IntentManager.getInstance().removeValue(mKey);
    }

    /**
     * Positions follow the menu_edit_and_delete array: 0 opens the editor, 1 asks to delete, and
     * the menu is dismissed after any choice.
     */
    private void createMenuItem() {
        mMenuItemDialog = DialogUtils.createMenuDialog(
                this,
                Arrays.asList(getResources().getStringArray(
                        R.array.menu_edit_and_delete)),
                new OnItemListener() {

                    @Override
                    public void OnItemClick(View view, int position,
                                            Object obj) {
                        if (position == 0) {
                            Intent intent = new Intent(SceneActivity.this, SceneEditActivity.class);
                            intent.putExtra(IntentKey.id.getKey(), mNid);
                            // Hands the latest detail to the editor through IntentManager rather
                            // than as a plain extra.
                            IntentManager.putValue(intent, IntentKey.data.getKey(), mDetailInfo);
                            startActivity(intent);
                        } else if (position == 1) {
                            showPromptDialog(getString(R.string.prompt_delete_scene));
                        }
                        DialogUtils.dismissDialog(mMenuItemDialog);
                    }

                });

    }

    /**
     * Turns what=255 into a fresh detail request on the thread that runs this Handler.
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

    @Override
    public void onUpdateScene() {
        // Posts message 255 instead of calling requestInfo directly, so the fetch starts from
        // mHandler's thread.
        handleEmptyMessage(mHandler, 255);
    }

    @Override
    public void onDeleteScene(String id) {

    }
}
