/*
 * Shows the members of one gateway in a grid and offers the gateway's management actions: removing
 * the gateway, changing the admin, inviting or deleting users, clearing messages and resetting the
 * gateway configuration. initBundle looks the gateway up in IntentManager by the key passed as an
 * extra. initUIData then sizes the grid columns and calls updateData, which subscribes to avatar
 * bytes and fetches members through getMember; onResume fetches the members again. Each member
 * reply refills the shared mDatas list and the adapter, and decides whether the admin-only views
 * are shown. Every confirmation uses the one prompt dialog, and the type stored on it before
 * showing decides what its right button does.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.DensityUtils;
import com.sn.nh.Logger;
import com.sn.nh.gen.MemberReply;
import com.sn.nh.gen.MemberReplyItem;
import com.sn.nh.gen.RoleType;
import com.sn.nh.manager.SharePreferenceUtils;
import com.sn.nh.model.NHGateway;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.GatewayUserAdapter;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;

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
 * Registers itself with UIObserver while listening, and through removeKey releases the gateway
 * value that the previous screen stored in IntentManager.
 */
public class GatewayUserActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener, UIObservable.IAdminChange{

    GridView mGridView;
    TextView mTopNameTextView;
    TextView mTopContentTextView;
    ImageView mTopImageView;
    GatewayUserAdapter mAdapter;
    View mAdminBlock;
    NHGateway mGateway;
    View mGridLayout;
    View mClearItem;
    View mClearDivide;
    /**
     * The extra holds this key rather than the gateway object; removeKey drops the stored value
     * under it.
     */
    String mKey;
    CheckBox mVolumeCheckBox;


    /**
     * The avatar-stream subscription; updateData replaces it and removeListener disposes it.
     */
    Disposable disposable = null;

    /**
     * The list passed to the adapter's constructor; each member reply clears and refills this same
     * instance instead of replacing it.
     */
    List<MemberReplyItem> mDatas = new ArrayList<>();

    /**
     * Type codes stored on the shared prompt dialog; the right-button handler compares against
     * them to choose between unbinding, clearing messages and resetting the gateway.
     */
    private final static int PROMPT_DELETE = 0xFF;
    private final static int PROMPT_CLEAR = 0xFE;
    private final static int PROMPT_CLEAR_ALL = 0xFD;


    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setTitleTag(R.string.user_manager);
        mAdminBlock = findViewById(R.id.block_admin);
        mClearDivide = findViewById(R.id.item_clear_all_divide);
        mClearItem = findViewById(R.id.item_clear_all);
        mTopImageView = (ImageView) findViewById(R.id.top_image);
        mTopNameTextView = (TextView) findViewById(R.id.top_name);
        mTopContentTextView = (TextView) findViewById(R.id.top_content);
        mGridView = (GridView) findViewById(R.id.gridView);
        mGridLayout = findViewById(R.id.gridView_layout);

        mGridView.setFocusable(false);
        mAdapter = new GatewayUserAdapter(this,mDatas);
        mGridView.setAdapter(mAdapter);
        // Opens the member detail screen. The member goes through IntentManager, and so does the
        // avatar when the adapter already holds a decoded bitmap for that member's nid.
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                MemberReplyItem memberReplyItem = (MemberReplyItem) obj;
                Intent intent = new Intent(GatewayUserActivity.this,GatewayUserInfoActivity.class);
                IntentManager.putValue(intent,IntentKey.data.getKey(),memberReplyItem);
                Bitmap bitmap = mAdapter.getBmp(memberReplyItem.getNid());

                // The value extra is only added when a bitmap exists, and the detail screen checks
                // for that extra before reading it.
                if(bitmap!= null){
                    IntentManager.putValue(intent,IntentKey.value.getKey(),bitmap);
                }

                startActivity(intent);
            }
        });

        findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and type are set before showing so that confirming routes to delete(); the
                // normal message is replaced by the admin wording when the current gateway's role
                // is admin.
                getPromptDialog().setTitle(R.string.delete_group);
                getPromptDialog().setMessage(R.string.remove_gw_prompt_normal);
                getPromptDialog().setType(PROMPT_DELETE);
                if(mGateway!= null && mGateway.getRole() == RoleType.admin){
                    getPromptDialog().setMessage(R.string.remove_gw_prompt_admin);
                }

                showPromptDialog();
            }
        });

        findViewById(R.id.item_change_admin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every navigation action passes the gateway nid, so with no gateway the click
                // does nothing.
                if(mGateway!= null){
                    Intent intent = new Intent(GatewayUserActivity.this,GatewayChangeAdminActivity.class);
                    intent.putExtra(IntentKey.id.getKey(),mGateway.getNid());
                    startActivity(intent);
                }

            }
        });

        findViewById(R.id.item_invide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mGateway != null){
                    Intent intent = new Intent(GatewayUserActivity.this,GatewayInviteUserActivity.class);
                    intent.putExtra(IntentKey.id.getKey(),mGateway.getNid());
                    startActivity(intent);
                }

            }
        });
        findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGateway != null){
                    Intent intent = new Intent(GatewayUserActivity.this,GatewayDeleteUserActivity.class);
                    intent.putExtra(IntentKey.id.getKey(),mGateway.getNid());
                    startActivity(intent);
                }

            }
        });

        findViewById(R.id.item_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset item is only made visible after a member reply shows the local user is
                // an admin.
                if(mGateway != null){

                    getPromptDialog().setTitle(R.string.notice);
                    getPromptDialog().setMessage(R.string.gw_clear_all_prompt);
                    getPromptDialog().setType(PROMPT_CLEAR_ALL);

                    showPromptDialog();
                }
            }
        });

        findViewById(R.id.item_clear_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Unlike the other actions this prompt opens even without a gateway; the
                    // confirm handler checks mService and mGateway before acting.
                    getPromptDialog().setTitle(R.string.notice);
                    getPromptDialog().setMessage(R.string.message_prompt_clear_all);
                    getPromptDialog().setType(PROMPT_CLEAR);

                    showPromptDialog();

            }
        });
        // Installs the single right/left-button handler that every prompt type above relies on.
        setPromptListener();
    }

    @Override
    public void initBundle(Intent intent) {
        mKey = intent.getStringExtra(IntentKey.data.getKey());
        mGateway = (NHGateway) IntentManager.getInstance().getValue(mKey);
    }

    @Override
    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    /**
     * Hides the admin-only views and clears the tag before reloading. A newly set gateway
     * therefore shows no admin actions until its own member reply decides. The null check covers
     * calls made before the views exist.
     */
    public void updateData(NHGateway gateway) {
        if(mAdminBlock != null){
            mAdminBlock.setVisibility(View.GONE);
            mClearDivide.setVisibility(View.GONE);
            mClearItem.setVisibility(View.GONE);
            mAdminBlock.setTag(null);
        }

        mGateway = gateway;
        updateData();
    }

    /**
     * Hides the grid container while the adapter is empty: with 0 items it is GONE, and after a
     * reply with 3 members it is VISIBLE.
     */
    private void checkSize(){
        if(mGridView.getAdapter().getCount() <= 0){
            mGridLayout.setVisibility(View.GONE);
        }else{
            mGridLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler mHandler = new Handler();

    private void updateData() {
        // Loading needs the gateway, the service from the base class and the adapter; if any is
        // missing, the header text is cleared instead.
        if (mGateway != null && mService != null && mAdapter!= null) {
                String str = LableUtils.getString(mGateway.getName());
                mTopNameTextView.setText(str);
                mTopContentTextView.setText(mGateway.getDid());

                // Drops the previous avatar subscription so repeated calls do not stack listeners
                // that each decode every image.
                dispose();
                // observeOn(io) keeps bitmap decoding off the main thread; only the adapter update
                // is posted back.
                disposable = mService.subscribeAvatarListener().observeOn(Schedulers.io())
                        .subscribe(new Consumer<Pair<String, byte[]>>() {
                            @Override
                            public void accept(final Pair<String, byte[]> stringPair) throws Exception {

                                // Each emission pairs a member nid with raw image bytes. Both must
                                // be non-null, bytes that decode to null are skipped, and decoding
                                // exceptions are only printed.
                                if(stringPair.getFirst()!= null && stringPair.getSecond() != null){
                                    try{
                                        final Bitmap bmp = BitmapFactory.decodeByteArray(stringPair.getSecond(), 0, stringPair.getSecond().length);
                                        if(bmp!= null){
                                            final String nid = stringPair.getFirst();
                                            // the adapter has to be updated on the UI thread
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mAdapter.putBmp(nid,bmp);
                                                }
                                            });

                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                getMember();
        }else {
            if (mTopNameTextView != null)
                mTopNameTextView.setText(null);
            if (mTopContentTextView != null)
                mTopContentTextView.setText(null);
        }
    }

    private void getMember(){
        // Called before the request so the grid stays hidden while the adapter is still empty.
        checkSize();
        // The reply arrives on the main thread, so the adapter and views are touched directly. The
        // subscription is not kept, so dispose() does not cancel this request.
        mService.getMember(mGateway.getNid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberReply>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MemberReply memberReply) {
                        if(memberReply != null && memberReply.getUser() != null){
                            MemberReplyItem [] items=memberReply.getUser();

                            if(mAdapter!= null){
                                mDatas.clear();
                                mDatas.addAll(Arrays.asList(items));
                                mAdapter.refreshData(mDatas);
                            }

                            if(mAdminBlock!= null){
                                // Compares the locally stored own nid against the members now in
                                // the adapter; the admin block, clear item and divider are all
                                // shown or all hidden together.
                                boolean isAdmin = mAdapter.isAdmin(SharePreferenceUtils.INSTANCE.getMNid());
                                if(isAdmin){
                                    mAdminBlock.setVisibility(View.VISIBLE);
                                    mClearItem.setVisibility(View.VISIBLE);
                                    mClearDivide.setVisibility(View.VISIBLE);
                                }else{
                                    mAdminBlock.setVisibility(View.GONE);
                                    mClearItem.setVisibility(View.GONE);
                                    mClearDivide.setVisibility(View.GONE);
                                }

                                // Marks that admin visibility has been decided for this gateway;
                                // updateData(gateway) resets the tag to null.
                                mAdminBlock.setTag(true);
                            }

                        }
                        checkSize();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the message is shown and the previous list is left in place.
                        showToastMsg(e.getMessage());
                        checkSize();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    public void onResume(){
        super.onResume();
        // Refetches on each resume so that changes made in the invite, delete or change-admin
        // screens appear; skipped while the service or gateway is missing.
        if (mService != null && mGateway != null) {
            getMember();
        }
    }
    
    /**
     * Clears the field only when the subscription was still live.
     */
    private void dispose(){
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
    @Override
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        dispose();
        // Stops observer callbacks and the avatar stream, then destroys the adapter.
        mAdapter.destroy();
    }

    @Override
    public void removeKey() {
        IntentManager.getInstance().removeValue(mKey);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_gateway_user_manager;
    }

    private void setPromptListener() {
        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object obj) {
                dialog.dismiss();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object obj) {
                // The dialog is dismissed first and its stored type is read afterwards, so the
                // action matches whichever prompt was last configured.
                dialog.dismiss();

                if (getPromptDialog().getType() == PROMPT_DELETE) {
                    delete();
                } else if (getPromptDialog().getType() == PROMPT_CLEAR) {
                    if (mService != null && mGateway!= null) {
                        // Removes the gateway's messages through the service and tells other
                        // screens, by nid, to clear their history.
                        mService.removeAllMessage(mGateway.getNid());
                        UIObserver.getInstance().notifyClearHistoryData(mGateway.getNid());
                    }
                } else if(getPromptDialog().getType() == PROMPT_CLEAR_ALL){
                    if(mService!= null && mGateway!= null){
                        // The loading dialog is dismissed in both onError and onComplete; onNext
                        // carries only Unit and is ignored.
                        showLoadingDialog();
                        mService.resetGWConfig(mGateway.getNid())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Unit>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Unit unit) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        showToastMsg(e.getMessage());
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onComplete() {
                                        dismissLoadingDialog();
                                        showToastMsg(R.string.gw_clear_all_success);
                                    }
                                });
                    }
                }
            }
        });

    }

    /**
     * Unbinds the gateway. On completion it notifies observers that the gateway was removed and
     * closes this screen; on error it stays open and shows the message.
     */
    private void delete(){
        if(mService != null && mGateway!= null){
            showLoadingDialog();
            mService.unbindDevice(mGateway.getNid())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Unit unit) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            if(mGateway!= null){
                                UIObserver.getInstance().notifyDeleteGateway(mGateway.getNid());
                            }

                            finish();
                        }
                    });
        }
    }

    @Override
    public void initUIData() {
        // The pre-draw listener fires before every frame. hasMesure makes the column count be set
        // once, on the first frame with a non-zero width. For example, at 1080 px wide with 70dp
        // equal to 210 px this gives 5 columns, and a width smaller than one unit gives 0, which
        // is raised to 1.
        ViewTreeObserver vto = mGridView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // fit as many 70dp columns as the measured width allows
                if(!hasMesure){
                    int x = mGridView.getMeasuredWidth();
                    if(x!= 0){
                        int unit= DensityUtils.dp2px(getApplicationContext(),70);
                        int num = x/ unit;
                        Logger.d(getLOGTAG(),"measure mGridView x=" + x + ",unit= " + unit + ",num= " + num);
                        if(num < 1){
                            num = 1;
                        }
                        mGridView.setNumColumns(num);
                        hasMesure = true;
                    }

                }
                // Returning true lets the frame draw.
                return true;
            }
        });
        // Runs after the listener is installed; it hides the admin views and starts the avatar
        // stream and member fetch.
        updateData(mGateway);
    }

    /**
     * Set once the column count has been applied, so later pre-draw callbacks do nothing.
     */
    private boolean hasMesure = false;

    /**
     * Admin-change notifications arrive here but change nothing; admin visibility is recomputed on
     * each member reply, including the one fetched in onResume.
     */
    @Override
    public void onAdminChage(String nid) {
    }
}
