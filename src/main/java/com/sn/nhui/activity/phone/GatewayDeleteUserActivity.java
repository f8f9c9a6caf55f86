/*
 * Lists a gateway's members and removes the one the user confirms. Tapping a row opens the prompt
 * dialog with that member attached as its data. The right button sends kickUser for that member
 * and, on completion, reloads the whole member list through getUsers. Avatar images arrive on a
 * separate stream that is decoded on an io thread and posted to the main thread through mHandler.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.nh.gen.MemberReply;
import com.sn.nh.gen.MemberReplyItem;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.GatewayDeleteUserAdapter;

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

public class GatewayDeleteUserActivity extends BaseRxTitleBarActivity {
    ListView mListView;
    /**
     * Gateway nid from the launch intent; it scopes both the member query and kickUser.
     */
    String mNid;
    GatewayDeleteUserAdapter mAdapter;
    /**
     * Shared with the adapter; getUsers replaces its contents on each reply.
     */
    List<MemberReplyItem> mDatas = new ArrayList<>();
    private Handler mHandler = new Handler();

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setTitleTag(R.string.delete_user);
        mListView = findViewById(R.id.listView);
        mAdapter = new GatewayDeleteUserAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                MemberReplyItem memberReplyItem = (MemberReplyItem) obj;
                // Falls back to an empty name so the prompt never formats a null into the message.
                String name = "";
                if (memberReplyItem.getName() != null) {
                    name = memberReplyItem.getName();
                }
                getPromptDialog().setMessage(getString(R.string.prompt_delete, name));
                // The member travels with the dialog and returns as the Object argument of the
                // button callbacks below.
                getPromptDialog().setData(memberReplyItem);
                getPromptDialog().show();
            }
        });

        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object o) {
                // The left button only cancels; nothing is sent.
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object o) {
                dialog.dismiss();
                // This cast relies on setData having been given a MemberReplyItem in the item
                // click handler.
                MemberReplyItem memberReplyItem = (MemberReplyItem) o;
                if (mService != null) {
                    showLoadingDialog();
                    // After a successful kick the list is fetched again instead of removing the
                    // row locally, so the screen shows what the gateway reports.
                    mService.kickUser(mNid, memberReplyItem.getNid()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(Unit unit) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the list is left as it was.
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            getUsers();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void initBundle(Intent bundle) {
        // Null if the IntentKey.id extra is absent.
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
        return R.layout.activity_listview;
    }

    @Override
    public void initUIData() {
        // Avatars and members come through two independent streams; each avatar is applied to the
        // adapter by nid whenever it arrives.
        updateData();
        getUsers();
    }

    Disposable disposable;

    private void updateData() {
        // Drops any earlier avatar subscription so repeated calls never stack listeners.
        removeDisposable(disposable);
        disposable = addDisposable(mService.subscribeAvatarListener()
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Pair<String, byte[]>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Pair<String, byte[]> stringPair) throws Exception {
                        // Both parts must be present; decoding runs on the io scheduler.
                        if (stringPair.getFirst() != null && stringPair.getSecond() != null) {
                            try {
                                // decodeByteArray returns null for undecodable bytes, and those
                                // entries are skipped.
                                final Bitmap bmp = BitmapFactory.decodeByteArray(stringPair.getSecond(), 0, stringPair.getSecond().length);
                                if (bmp != null) {
                                    final String nid = stringPair.getFirst();
                                    // Only the posted Runnable touches the adapter, so adapter
                                    // changes stay on the main thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.putBmp(nid, bmp);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Catching here keeps one bad image from ending the avatar
                                // subscription.
                                e.printStackTrace();
                            }
                        }

                    }
                }));

    }

    private void getUsers() {
        // With no service bound, neither the first load nor the reload after a kick happens.
        if (mService != null) {
            // Observed on the main thread because the reply mutates mDatas and the adapter.
            mService.getMember(mNid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<MemberReply>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(MemberReply value) {
                    // A null reply or a null user array keeps the current rows.
                    if (value != null && value.getUser() != null) {
                        MemberReplyItem[] items = value.getUser();
                        // Clearing before adding replaces the rows, so a kicked member disappears
                        // after the reload.
                        mDatas.clear();
                        mDatas.addAll(Arrays.asList(items));
                        mAdapter.refreshData(mDatas);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed load only shows the message.
                    showToastMsg(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
