/*
 * Lets the user pick one member of a gateway and hand that gateway's admin role to them; the
 * gateway is identified by the nid read from the launch intent. Setup builds the member grid and a
 * confirm button. Startup sizes the grid columns once it has a width, then loads members and
 * avatar images through updateData. Tapping a cell stores that member's nid in the adapter, and
 * confirm reads it back and calls transformAdmin. Avatar bytes are decoded on an io thread and
 * handed to the main thread through mHandler before the adapter is touched.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.DensityUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.Logger;
import com.sn.nh.gen.MemberReply;
import com.sn.nh.gen.MemberReplyItem;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.GatewayUserAdapter;
import com.sn.nhui.obs.UIObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

/**
 * 更改管理员
 */

public class GatewayChangeAdminActivity extends BaseRxTitleBarActivity {
    /**
     * Gateway nid taken from the launch intent; used both to query members and as the first
     * argument of transformAdmin, so it must be read before either runs.
     */
    String mNid;
    GridView mGridView;
    GatewayUserAdapter mAdapter;
    /**
     * Backing list shared with the adapter; each member reply clears it and refills it rather than
     * appending.
     */
    List<MemberReplyItem> mDatas = new ArrayList<>();
    /**
     * Set once the column count has been computed, after which the pre-draw listener stays
     * registered but does nothing except return true.
     */
    boolean hasMesure = false;
    /**
     * A Handler built during activity construction is bound to the main looper, so posts from the
     * io thread land on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setTitleTag(R.string.change_admin);
        getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection lives in the adapter, set by the item click listener through
                // checkNid; an empty value means nothing was picked, so only a toast is shown and
                // no request is sent.
                String nid = mAdapter.getCheckNid();
                if (StringUtils.isEmpty(nid)) {
                    showToastMsg(R.string.change_admin_toast);
                } else {
                    // With no service bound the tap does nothing at all, not even a toast.
                    if (mService != null) {
                        showLoadingDialog();
                        // Success is signalled only by onComplete; onNext carries no data.
                        // Observing on the main thread lets the callbacks dismiss dialogs and
                        // finish the activity.
                        mService.transformAdmin(mNid, nid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Unit unit) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the screen stays open with the choice intact, so the
                                // user can retry.
                                dismissLoadingDialog();
                                showToastMsg(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                dismissLoadingDialog();
                                // Other screens are told which gateway's admin changed before this
                                // one closes.
                                UIObserver.getInstance().notifyAdminChange(mNid);
                                finish();
                            }
                        });
                    }
                }
            }
        });
        mGridView = findViewById(R.id.gridView);
        mGridView.setFocusable(false);
        mAdapter = new GatewayUserAdapter(this, mDatas);
        mGridView.setAdapter(mAdapter);

        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                MemberReplyItem replyItem = (MemberReplyItem) obj;
                // Records the tapped member's nid as the pending choice that confirm reads back.
                mAdapter.checkNid(replyItem.getNid());
            }
        });
    }

    @Override
    public void initBundle(Intent bundle) {
        // Null if the launcher did not supply the IntentKey.id extra.
        mNid = bundle.getStringExtra(IntentKey.id.getKey());
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_gateway_change_admin;
    }

    @Override
    public void initUIData() {

        // Pre-draw runs after layout, when getMeasuredWidth is meaningful; earlier in setup the
        // width would still be 0.
        ViewTreeObserver vto = mGridView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMesure) {
                    int x = mGridView.getMeasuredWidth();
                    // A width of 0 means the grid has not been laid out yet, so the check is
                    // retried on the next frame.
                    if (x != 0) {
                        // Each column gets at least 70dp. For example, a width of 1080px at
                        // density 3 gives unit 210 and num 1080/210 = 5 by integer division.
                        int unit = DensityUtils.dp2px(getApplicationContext(), 70);
                        int num = x / unit;
                        Logger.d(getLOGTAG(), "measure mGridView x=" + x + ",unit= " + unit + ",num= " + num);
                        // A grid narrower than one unit would give 0 columns, so the count is
                        // clamped to 1.
                        if (num < 1) {
                            num = 1;
                        }
                        mGridView.setNumColumns(num);
                        hasMesure = true;
                    }
                }
                // Returning true lets the pending frame draw.
                return true;
            }
        });

        updateData();
    }

    /**
     * Handle of the avatar subscription, kept so the next call to updateData can drop it before
     * subscribing again.
     */
    Disposable disposable;

    private void updateData() {
        // Removing the old subscription first keeps a repeated call from leaving two listeners
        // that both post bitmaps.
        removeDisposable(disposable);
        disposable = addDisposable(mService.subscribeAvatarListener()
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Pair<String, byte[]>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Pair<String, byte[]> stringPair) throws Exception {
                        // Both the nid and the bytes must be present; decoding runs here on the io
                        // scheduler, off the UI thread.
                        if (stringPair.getFirst() != null && stringPair.getSecond() != null) {
                            try {
                                // decodeByteArray returns null for bytes it cannot decode, and
                                // such entries are skipped.
                                final Bitmap bmp = BitmapFactory.decodeByteArray(stringPair.getSecond(), 0, stringPair.getSecond().length);
                                if (bmp != null) {
                                    final String nid = stringPair.getFirst();
                                    // Only the posted Runnable touches the adapter, so all adapter
                                    // changes happen on the main thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.putBmp(nid, bmp);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Catching here keeps a bad image from throwing out of accept,
                                // which would end the avatar stream.
                                e.printStackTrace();
                            }
                        }

                    }
                }));


        // Members are requested once per updateData call; the reply is observed on the main thread
        // because it changes mDatas and the adapter.
        mService.getMember(mNid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<MemberReply>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(MemberReply value) {
                // A null reply or a null user array leaves the current list unchanged.
                if (value != null && value.getUser() != null) {
                    MemberReplyItem[] items = value.getUser();
                    mDatas.clear();
                    mDatas.addAll(Arrays.asList(items));
                    mAdapter.refreshData(mDatas);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load only shows the message; the grid keeps whatever it showed before.
                showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
