/*
 * Shows one gateway's settings: its name, did, firmware version, host device count and local
 * network state, with rows to open its users, rename it, add sub-devices and start a local network
 * search. The gateway object comes from IntentManager's store under the key in the data extra, and
 * removeKey drops it from there. initUIData fills the texts and subscribes to local connection and
 * version results, and onResume refreshes the host count. UIObserver callbacks for admin changes
 * and gateway deletion are posted to mHandler, and rename results return through onActivityResult
 * with request code 255.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.Logger;
import com.sn.nh.gen.RoleType;
import com.sn.nh.gen.VersionInfo;
import com.sn.nh.model.NHGateway;
import com.sn.nhui.R;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Pair;

public class GatewayActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener,
        UIObservable.IAdminChange, UIObservable.IDeleteGateway {
    View mAddItem, mApItem, mHostItem;
    View mAddItemDivide, mApItemDivide, mHostItemDivide;
    TextView mHostTextView;
    String mKey;
    View mLocalNetImageView;
    TextView mLocalNetTextView;
    String mName;
    TextView mNameTextView;
    NHGateway mNhGateway;
    TextView mSnTextView;
    TextView mVersionTextView;
    /**
     * Created together with the activity, so it runs on the main looper. It receives the search
     * timeout message and the runnables posted by the UIObserver callbacks, and removeListener
     * clears both.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 255 is the timeout of the local network search
            if(msg.what==255){
                dismissLoadingDialog();
            }
        }
    };

    protected void initViewsWithoutTitleBar() {
        this.getTitleBar().setTitleTag(R.string.title_gateway);
        this.findViewById(R.id.item_user).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GatewayActivity.this, GatewayUserActivity.class);
                IntentManager.putValue(intent, IntentKey.data.getKey(), GatewayActivity.this.mNhGateway);
                GatewayActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.item_host).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.findViewById(R.id.item_local_network).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GatewayActivity.this.mService != null) {
                    GatewayActivity.this.mService.requestNsdpSearch();
                    GatewayActivity.this.showLoadingDialog();
                    // The loading dialog is closed by message 255, queued on mHandler with a 3000
                    // delay.
                    GatewayActivity.this.handleEmptyMessageDelay(mHandler,255, 3000);
                }
            }
        });
        this.findViewById(R.id.item_ap).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.findViewById(R.id.item_add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GatewayActivity.this.mNhGateway != null) {
                    // Does nothing until the gateway is known; UIToUtils gets its nid.
                    UIToUtils.toAddSubDevice(GatewayActivity.this, GatewayActivity.this.mNhGateway.getNid());
                }
            }
        });
        this.findViewById(R.id.item_name).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GatewayActivity.this.mNhGateway != null) {
                    Intent intent = new Intent(GatewayActivity.this, GatewayNameActivity.class);
                    intent.putExtra(IntentKey.id.getKey(), GatewayActivity.this.mNhGateway.getNid());
                    if (GatewayActivity.this.mNhGateway.getName() != null) {
                        intent.putExtra(IntentKey.name.getKey(), GatewayActivity.this.mNhGateway.getName().getValue());
                    }
                    // Request code 255 is matched in onActivityResult to pick up the new name. The
                    // current name is sent only when the gateway has one.
                    GatewayActivity.this.startActivityForResult(intent, 255);
                }
            }
        });
        this.mNameTextView = (TextView) this.findViewById(R.id.text_name);
        this.mHostTextView = (TextView) this.findViewById(R.id.text_host);
        this.mSnTextView = (TextView) this.findViewById(R.id.text_sn);
        this.mVersionTextView = (TextView) this.findViewById(R.id.text_version);
        this.mLocalNetTextView = (TextView) this.findViewById(R.id.text_local_network);
        this.mLocalNetImageView = this.findViewById(R.id.text_local_network_image);
        // The local state row is set only when the gateway's isLocal value exists; otherwise the
        // layout's text stays until the connect listener in initUIData reports for this gateway.
        if (!(this.mNhGateway == null || this.mNhGateway.isLocal() == null || this.mNhGateway.isLocal().getValue() == null)) {
            if (this.mNhGateway.isLocal().getValue()) {
                this.mLocalNetImageView.setVisibility(View.GONE);
                this.mLocalNetTextView.setText(R.string.network_local_connect_succcess);
            } else {
                this.mLocalNetImageView.setVisibility(View.VISIBLE);
                this.mLocalNetTextView.setText(R.string.network_local_unconnect);
            }
        }
        this.mApItem = this.findViewById(R.id.item_ap);
        this.mApItemDivide = this.findViewById(R.id.item_ap_divide);
        this.mHostItem = this.findViewById(R.id.item_host);
        this.mHostItemDivide = this.findViewById(R.id.item_host_divide);
        this.mHostItem = this.findViewById(R.id.item_host);
        this.mHostItemDivide = this.findViewById(R.id.item_host_divide);
        this.mAddItem = this.findViewById(R.id.item_add);
        this.mAddItemDivide = this.findViewById(R.id.item_add_divide);
        // Runs after every row view is found, since it changes their visibility.
        this.updateAdminState();
    }

    /**
     * The gateway is not carried in the intent itself. The data extra holds a key into
     * IntentManager's store, and without that extra mNhGateway stays null and the actions that
     * need it do nothing.
     */
    public void initBundle(Intent intent) {
        if (intent.hasExtra(IntentKey.data.getKey())) {
            this.mKey = intent.getStringExtra(IntentKey.data.getKey());
            this.mNhGateway = (NHGateway) IntentManager.getInstance().getValue(this.mKey);
        }
    }

    public void addListener() {
        UIObserver.getInstance().addListener(this);
    }

    /**
     * Stops UIObserver callbacks and drops any pending timeout message or posted runnable, so none
     * of them runs after teardown.
     */
    public void removeListener() {
        UIObserver.getInstance().removeListener(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    public void removeKey() {
        IntentManager.getInstance().removeValue(this.mKey);
    }

    /**
     * Called once the views exist and again when the admin role of this gateway changes; it sets
     * the visibility of the AP, host and add rows and their dividers.
     */
    private void updateAdminState() {
        if (!(this.mNhGateway == null || this.mNhGateway.getRole() != RoleType.admin || this.mApItem == null)) {
            this.mApItem.setVisibility(View.GONE);
            this.mApItemDivide.setVisibility(View.GONE);
            this.mHostItem.setVisibility(View.GONE);
            this.mHostItemDivide.setVisibility(View.GONE);
            this.mAddItem.setVisibility(View.GONE);
            this.mAddItemDivide.setVisibility(View.GONE);
            return;
        }
        this.mApItem.setVisibility(View.GONE);
        this.mApItemDivide.setVisibility(View.GONE);
        this.mHostItem.setVisibility(View.GONE);
        this.mHostItemDivide.setVisibility(View.GONE);
        this.mAddItem.setVisibility(View.GONE);
        this.mAddItemDivide.setVisibility(View.GONE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The new name comes back in the name extra from GatewayNameActivity.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            this.updateName(intent.getStringExtra(IntentKey.name.getKey()));
        }
    }

    /**
     * Asks the service for the host count on every resume once views exist. A negative count
     * clears the text; a count of 3 formats host_devices_num with "3".
     */
    public void onResume() {
        super.onResume();
        if (this.mService != null && this.mNhGateway != null && this.mHostTextView != null) {
            int num = this.mService.requestGetHostDeviceCount(this.mNhGateway.getNid());
            Logger.d(getLOGTAG(), "GetHostDeviceCount:" + num);
            if (num < 0) {
                this.mHostTextView.setText(null);
            } else {
                this.mHostTextView.setText(getString(R.string.host_devices_num, "" + num));
            }
        }
    }

    public int getContentViewId() {
        return R.layout.activity_gateway;
    }

    /**
     * Connection events for other gateways are ignored by comparing nids. That subscription is
     * registered with addDisposable, and so is the version request. A version error is ignored
     * and leaves the version text as it was.
     */
    public void initUIData() {
        this.updateData(this.mNhGateway);
        if (this.mService != null && this.mNhGateway != null) {
            this.addDisposable(this.mService.subscribeLocalConnectListener().observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Pair<Boolean, String>>() {
                @Override
                public void accept(Pair<Boolean, String> booleanStringPair) throws Exception {
                    // The pair's second value is the nid of the gateway whose state changed, and
                    // its first says whether it is now connected locally.
                    if(booleanStringPair.getSecond()!=null&&booleanStringPair.getSecond().equals(mNhGateway.getNid())){

                        if(booleanStringPair.getFirst()){
                            mLocalNetImageView.setVisibility(View.GONE);
                            mLocalNetTextView.setText(R.string.network_local_connect_succcess);
                        }else{
                            mLocalNetImageView.setVisibility(View.VISIBLE);
                            mLocalNetTextView.setText(R.string.network_local_unconnect);
                        }

                    }
                }
            }));
            this.mService.getDeviceVersion(this.mNhGateway.getNid()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<VersionInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(VersionInfo value) {
                    // A null result or a null current version leaves the text unchanged.
                    if(value!=null&&value.getCurrentVersion()!=null){
                        mVersionTextView.setText(value.getCurrentVersion() );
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

    private void updateName(String name) {
        this.mName = name;
        this.mNameTextView.setText(name);
    }

    /**
     * A non-null mVersionTextView means initViewsWithoutTitleBar has run, and the name and did
     * views were found in that same pass. mName keeps the label text that updateName later
     * replaces.
     */
    private void updateData(NHGateway gateway) {
        this.mNhGateway = gateway;
        if (this.mVersionTextView != null && gateway != null) {
            this.mName = LableUtils.getString(gateway.getName());
            this.mNameTextView.setText(this.mName);
            this.mSnTextView.setText(gateway.getDid());
        }
    }

    /**
     * Called by UIObserver for any gateway; only this gateway's nid matters, and the update is
     * posted to mHandler so the views change on the main thread.
     */
    public void onAdminChage(String gatewayKey) {
        if (this.mNhGateway != null && StringUtils.equals(gatewayKey, this.mNhGateway.getNid())) {
            this.mHandler.post(new Runnable() {
                public void run() {
                    GatewayActivity.this.updateAdminState();
                }
            });
        }
    }

    /**
     * Finishes this screen only when its own gateway is deleted; other nids are ignored, and the
     * finish is posted to mHandler like the admin update.
     */
    public void onDeleteGateway(String nid) {
        if (this.mNhGateway != null && StringUtils.equals(nid, this.mNhGateway.getNid())) {
            this.mHandler.post(new Runnable() {
                public void run() {
                    GatewayActivity.this.finish();
                }
            });
        }
    }
}
