/*
 * About screen showing the app version, a badge when the service knows of a newer version, a user
 * agreement item and a version item. The agreement opens a browser at a configurable address,
 * tagged with the current gateway's project type when one is set. The version item downloads a
 * known newer version at once, or first asks the service to check. A fast burst of taps on the log
 * image turns on the service's log switch.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.utils.AppInfoUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.AppVersion;
import com.sn.nh.model.NHAppConfigInfo;
import com.sn.nhui.R;
import com.sn.nhui.base.NHApplication;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AboutActivity extends BaseRxTitleBarActivity {

    TextView mRemarksTextView0;
    TextView mRemarksTextView1;
    TextView mRemarksTextView2;
    TextView mVersionTextView;
    View mVersionNewView;

    /**
     * Tap counter for the hidden log switch, reset by logHandler after each pause.
     */
    private int logCount = 0;
    Handler logHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // More than 10 taps are needed, so 11 taps in one burst open the switch and 10 do not.
            if (logCount > 10) {
                if (mService != null) {
                    mService.openLogSwitch();
                    showToastMsg("Open Log Switch");
                    logCount = -100;
                }
            }
            // The counter returns to zero after each pause, so the taps must come with gaps under
            // 1.5 seconds.
            logCount = 0;
        }
    };

    @Override
    public void initBundle(Intent bundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    /**
     * Needs the views found in initViewsWithoutTitleBar; the badge keeps its layout default when
     * no service is bound.
     */
    @Override
    public void initUIData() {
        String version = AppInfoUtils.getAppVersion(getApplicationContext());
        int code = AppInfoUtils.getAppVersionCode(getApplicationContext());
        // Shown as name followed by code, e.g. 2.1.0 and 21 give 2.1.0(21).
        mVersionTextView.setText(version + "(" + code + ")");
        if (mService != null) {
            AppVersion mAppVersion = mService.getNewVersion();
            if (mAppVersion != null) {
                mVersionNewView.setVisibility(View.VISIBLE);
            } else {
                mVersionNewView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setTitleTag(R.string.about);

        mRemarksTextView0 = findViewById(R.id.text_remarks0);
        mRemarksTextView1 = findViewById(R.id.text_remarks1);
        mRemarksTextView2 = findViewById(R.id.text_remarks2);
        mVersionTextView = findViewById(R.id.text_version);
        mVersionNewView = findViewById(R.id.text_version_new);

        findViewById(R.id.item_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address can be overridden with the nh.ua.url system property; otherwise the
                // built-in default is used.
                String url = System.getProperty("nh.ua.url", "http://m.appmaker.example/smartcontrol/ua.php");

                String projectType = null;

                // Every link of the gateway and config chain is null-checked, so a missing gateway
                // or config just leaves the address without a type.
                if (mService != null && mService.getNowGateWay() != null && mService.getNowGateWay().getValue() != null && mService.getNowGateWay().getValue().getCurrentConfig() != null && mService.getNowGateWay().getValue().getCurrentConfig().getValue() != null) {
                    NHAppConfigInfo configInfo = mService.getNowGateWay().getValue().getCurrentConfig().getValue();
                    if (configInfo.getAppModel() != null && configInfo.getAppModel().getResourceUrl() != null && configInfo.getAppModel().getResourceUrl().getProjectType() != null) {
                        projectType = configInfo.getAppModel().getResourceUrl().getProjectType().getValue();
                    }
                }

                // An empty or missing project type adds nothing; a type of home gives the address
                // followed by ?type=home.
                if (!StringUtils.isEmpty(projectType)) {
                    url += "?type=" + projectType;
                }

                UIToUtils.startBrower(AboutActivity.this, url, " ");
            }
        });

        findViewById(R.id.item_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mService != null) {
                    // A version already cached by the service is downloaded without a new check.
                    AppVersion mAppVersion = mService.getNewVersion();
                    if (mAppVersion != null) {
                        showToastMsg(R.string.download_the_latest_version);
                        ((NHApplication) mApplication).download(mAppVersion);
                    } else {
                        mService.versionCheck().subscribe(new Observer<AppVersion>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AppVersion appVersion) {
                                // Only a result carrying both a version and a download URL shows
                                // the badge and starts the download; errors are ignored.
                                if (appVersion != null && appVersion.getVersion() != null && appVersion.getUrl() != null) {
                                    mVersionNewView.setVisibility(View.VISIBLE);
                                    showToastMsg(R.string.download_the_latest_version);
                                    ((NHApplication) mApplication).download(appVersion);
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
            }
        });
        findViewById(R.id.log_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logCount++;
                // Removing the pending message before reposting restarts the 1.5 second wait on
                // each tap, so the handler runs once per burst.
                logHandler.removeMessages(1);
                logHandler.sendEmptyMessageDelayed(1, 1500);
            }
        });
    }
}
