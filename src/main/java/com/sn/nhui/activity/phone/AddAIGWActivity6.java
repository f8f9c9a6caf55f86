/*
 * Shows the DuerSDK skill store web page under a themed title bar with a back button. The system
 * back key and the title bar's left button both call back(), which steps back through the page
 * history and closes the activity only when no history remains.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.WebType;
import com.baidu.duer.smartmate.web.ui.WebViewFragment;
import com.sn.framework.base.rx.BaseRxFragmentActivity;
import com.sn.framework.interf.UITheme;
import com.sn.framework.titlebar.TitleBar;
import com.sn.nhui.R;

/**
 * 智能设备商城
 */
public class AddAIGWActivity6 extends BaseRxFragmentActivity {

    @Override
    protected Fragment[] getFragments() {
        // No fragments are supplied here; the web fragment is added by hand in initViews instead.
        return null;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void initBundle(Intent intent) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_aigw_add6;
    }


    TitleBar mTitleBar;

    WebViewFragment webViewFragment;

    @Override
    public void initViews() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.initLeftBtn(R.drawable.lib_ctrl_title_back, true);
        mTitleBar.setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                back();
            }
        });
        mTitleBar.setTitleBarBackgroundColor(getResources().getColor(UITheme.getUserTheme().getResColor()));
        mTitleBar.setTitleTag(R.string.add_aidevice_btn_mall);

        // The web fragment is created and added to content_view here, so back() depends on
        // initViews having run first.
        webViewFragment = DuerSDK.getDuerWebViewFragment(WebType.SKILLSTORE, AddAIGWActivity6.this);
        getSupportFragmentManager().beginTransaction().add(R.id.content_view, webViewFragment).show(webViewFragment).commit();
    }

    /**
     * canGoBack/goBack let back presses move through the skill store's pages before leaving the
     * screen.
     */
    private void back() {
        if (webViewFragment.canGoBack()) {
            webViewFragment.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void initUIData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }
}
