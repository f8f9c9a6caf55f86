package com.sn.nhui.fragment.phone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.manager.UIHelper;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.CircleImageView;
import com.sn.nh.gen.UserProfile;
import com.sn.nh.model.NHGateway;
import com.sn.nh.model.NsdpRecord;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AITypeActivity;
import com.sn.nhui.activity.phone.AboutActivity;
import com.sn.nhui.activity.phone.AddAIGWActivity;
import com.sn.nhui.activity.phone.GatewayActivity;
import com.sn.nhui.activity.phone.GatewayListActivity;
import com.sn.nhui.activity.phone.ManageDeviceActivity;
import com.sn.nhui.activity.phone.UserInfoActivity;
import com.sn.nhui.base.BaiduOpFragment;
import com.sn.nhui.utils.SetUtils;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Account screen: nickname and avatar, current gateway name, a local tag when NSDP search found
 * that gateway, an unread-message dot, and links to related screens.
 */
public class InfoFragment extends BaiduOpFragment {
    TextView mUserNickTextView;
    TextView mGwNameTextView;
    TextView mGwLocalTag;
    CircleImageView mUserImageView;
    View mMessageDotNew;
    /**
     * Collects every NSDP result batch received. It is reset only in initUIData, so entries can
     * repeat.
     */
    List<NsdpRecord> mNsdpList;
    /**
     * Nid of the current gateway, or null when there is none. refreshLocal compares NSDP results
     * against it.
     */
    String mCurrentNid;
    
    @Override
    public void onResume() {
        super.onResume();
        requestInfo();
    }

    @Override
    protected void initViewsWithoutTitleBar(View view) {
        mMessageDotNew = view.findViewById(R.id.dot_message);
        mUserNickTextView = (TextView) view.findViewById(R.id.text_nice);
        mUserImageView = (CircleImageView) view.findViewById(R.id.image_circle);
        mGwLocalTag = (TextView) view.findViewById(R.id.text_gw_local);
        mGwNameTextView = (TextView) view.findViewById(R.id.text_gw_name);
        mUserImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.item_current_gw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a current gateway, opens its details. Otherwise opens AITypeActivity.
                NHGateway gateway = mService.getNowGateWay().getValue();
                if (gateway != null) {
                    Intent intent = new Intent(mContext, GatewayActivity.class);
                    IntentManager.putValue(intent, IntentKey.data.getKey(), gateway);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AITypeActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.item_gw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GatewayListActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.item_device_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NHGateway gateway = mService.getNowGateWay().getValue();
                if (gateway == null) {
                    showToastMsg(R.string.no_gateway_text);
                } else {
                    String nid = gateway.getNid();
                    Intent intent = new Intent(mContext, ManageDeviceActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), nid);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.item_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = UIHelper.getRxFragmentLoader(mContext, GroupFragment.class.getCanonicalName());
                startActivity(intent);
            }
        });
        
        view.findViewById(R.id.item_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.item_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null) {
                    // Only completion clears the session and goes to login. onNext and onError do
                    // nothing, so a failed logout leaves the user on this screen.
                    mService.logout().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            mApplication.logout();
                            UIToUtils.toLoginActivity(mContext);
                            getActivity().finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initBundle(Bundle mBundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_info;
    }
    
    /**
     * Set from the loaded profile. Avatar updates are ignored until it is known.
     */
    private String mUserNid;

    @Override
    public void initUIData() {
        getTitleBar().setTitleBarBackgroundColor(Color.TRANSPARENT);
        // Both are reset before subscribing, so results and the local tag start from empty state.
        mNsdpList = new ArrayList<>();
        mCurrentNid = null;
        // Runs once now to show the current gateway, then again on each nid change.
        refreshCheck();
        SetUtils.addNidListener(this, mService, new SetUtils.INidListener() {
            @Override
            public void onNidChange(String nid) {
                refreshCheck();
            }

            @Override
            public void onGatewayList(ArrayList<NHGateway> list) {
            }
        });
        // The result subscription is set up before the search request is sent.
        addDisable();
        requestNsdp();
        requestInfo();
        addDisposable(mService.subscribeAvatarListener().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<String, byte[]>>() {
            @Override
            public void accept(Pair<String, byte[]> snuserAvatar) throws Exception {
                // The avatar is applied only when its nid matches the signed-in user. Pairs for
                // other users, or ones arriving before the profile loads, are dropped.
                if (snuserAvatar.getFirst() != null && snuserAvatar.getSecond() != null && mUserNid != null && snuserAvatar.getFirst().equals(mUserNid)) {
                    // decodeByteArray returns null for bytes it cannot decode, and
                    // setImageBitmap(null) clears the image.
                    Bitmap bmp = BitmapFactory.decodeByteArray(snuserAvatar.getSecond(), 0, snuserAvatar.getSecond().length);
                    mUserImageView.setImageBitmap(bmp);
                }
            }
        }));
        addDisposable(mService.getTotalMsgCount().getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The dot shows for any positive total and hides for null, zero or negative.
                if (integer != null && integer > 0) {
                    mMessageDotNew.setVisibility(View.VISIBLE);
                } else {
                    mMessageDotNew.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * Called from both initUIData and onResume, so the profile reloads on every return. Errors are
     * ignored. A null profile keeps the previous nickname and mUserNid.
     */
    public void requestInfo() {
        if (mService != null) {
            mService.getUserProfile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserProfile>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(UserProfile userProfile) {
                    if (userProfile != null) {
                        mUserNid = userProfile.getNid();
                        mUserNickTextView.setText(userProfile.getName());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
    
    private void requestNsdp() {
        if (mService != null) {
            mService.requestNsdpSearch();
        }
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }
    
    /**
     * Subscribes to NSDP results on the main thread. The subscription is tied to the lifecycle and
     * also kept as a disposable.
     */
    private void addDisable() {
        if (mService != null) {
            addDisposable(mService.subscribeNsdpResult().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Consumer<ArrayList<NsdpRecord>>() {
                @Override
                public void accept(ArrayList<NsdpRecord> nsdpRecords) throws Exception {
                    if (mNsdpList != null) {
                        // New batches are appended, not replacing earlier ones.
                        mNsdpList.addAll(nsdpRecords);
                        refreshLocal();
                    }
                }
            }));
        }
    }
    
    /**
     * Hides the tag first, then shows it if any record's nid equals the current one. With a null
     * current nid the tag stays hidden.
     */
    private void refreshLocal() {
        mGwLocalTag.setVisibility(View.GONE);
        if (mCurrentNid != null && mNsdpList != null) {
            for (NsdpRecord record : mNsdpList) {
                if (record != null && StringUtils.equals(record.getNid(), mCurrentNid)) {
                    mGwLocalTag.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setEmpty() {
        mGwNameTextView.setText(null);
        mGwLocalTag.setVisibility(View.GONE);
    }

    /**
     * Clears the name first, so a gateway whose name is null shows blank. With no service bound,
     * both the text and mCurrentNid stay unchanged.
     */
    private void refreshCheck() {
        mGwNameTextView.setText(null);
        if (mService != null) {
            if (mService.getNowGateWay() != null) {
                NHGateway gateway = mService.getNowGateWay().getValue();
                if (gateway != null) {
                    mCurrentNid = gateway.getNid();
                    if (gateway.getName() != null) {
                        mGwNameTextView.setText(gateway.getName().getValue());
                    }
                } else {
                    mCurrentNid = null;
                    mGwNameTextView.setText(R.string.no_gateway_text);
                }
            } else {
                mCurrentNid = null;
                mGwNameTextView.setText(R.string.no_gateway_text);
            }
        }
    }

    @Override
    protected void toNext() {
        toAdd();
    }

    private void toAdd() {
        Intent intent = new Intent(mContext, AddAIGWActivity.class);
        startActivity(intent);
    }
}
