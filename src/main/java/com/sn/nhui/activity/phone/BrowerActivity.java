/*
 * Shows a web page from a URL passed in the intent inside a WebView, with a progress bar, a
 * refresh button in the title bar and an error view that replaces the page when loading fails.
 * Callers fill the intent with putBrowerBundle. initBundle reads the URL and name back, and
 * initViewsWithoutTitleBar wires the views and starts the first load. The two inner clients share
 * the isSuccess flag with the activity: error callbacks clear it, reload and back navigation set
 * it again, and onPageFinished reads it to choose between showing the page and keeping the error
 * view. The page's own title goes into the title bar only when no name was supplied.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.utils.NetUtils;
import com.sn.nh.Logger;
import com.sn.nhui.R;

public class BrowerActivity extends BaseRxTitleBarActivity implements OnClickListener {
    private final static String LOGTAG = BrowerActivity.class.getCanonicalName();
    private WebView mWebView;
    private View mNothing;
    private ProgressBar mProgressBar;
    private String mUrl;
    private String mName;
    private String mTitleName;
    /**
     * Cleared by a main-page, older-API or SSL load error and set again by reload or back
     * navigation; onPageFinished reads it to decide which view to show.
     */
    private boolean isSuccess = true;
    private boolean isFinished = false;

    @Override
    protected void initViewsWithoutTitleBar() {
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.webview_progress);
        // Reloads the current page, which also brings the page back after an error once the new
        // load succeeds.
        getTitleBar().addRightTextView(R.string.refresh, new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        mNothing = findViewById(R.id.webview_error);
        mNothing.setVisibility(View.GONE);
        // Tapping the error view retries the load through onClick.
        mNothing.setOnClickListener(this);
        ((ImageView) findViewById(R.id.nothing_img)).setImageResource(R.drawable.lib_ctrl_loading);
        ((TextView) findViewById(R.id.nothing_text)).setText(R.string.brower_load_fail);
        // mName is null when the caller gave no name; the title is then filled from the page title
        // when a successful load finishes.
        getTitleBar().setTitleTag(mName);

        initWebView();
    }

    @Override
    public void initBundle(Intent bundle) {
        // getStringExtra returns null for a missing extra, so either field can be null here.
        mUrl = bundle.getStringExtra(IntentKey.path.getKey());
        mName = bundle.getStringExtra(IntentKey.name.getKey());
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    /**
     * Writes the extras under the same keys that initBundle reads, so the two methods must stay in
     * step.
     */
    public static void putBrowerBundle(Intent bundle, String path, String name) {
        bundle.putExtra(IntentKey.path.getKey(), path);
        bundle.putExtra(IntentKey.name.getKey(), name);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_brower;
    }


    @Override
    public void initUIData() {

    }

    private void initWebView() {
        mProgressBar.setProgress(0);
        // 清除缓存
        mWebView.clearCache(true);
        // 缓存模式设置，不使用缓存，始终从网络上取数据
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持js脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置默认的编码方式
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置为false后，禁止页面缩放
        mWebView.getSettings().setSupportZoom(false);
        // 不显示页面上的缩放按钮
        mWebView.getSettings().setBuiltInZoomControls(false);
        // The clients are set before loadUrl so that the very first load already reports progress,
        // errors and completion to this activity.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

        isFinished = false;
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history before leaving the activity; isSuccess is reset
        // so the earlier page is shown again when it finishes loading.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            isSuccess = true;
        } else {
            super.onBackPressed();
        }
    }

    private void reload() {

        // The error view stays disabled until onPageFinished enables it again, so repeated taps
        // cannot start overlapping reloads.
        mNothing.setEnabled(false);
        isFinished = false;
        mWebView.reload();

        // Setting the flag after reload() still takes effect because the load runs asynchronously
        // and onPageFinished fires later; an error during the new load clears it again.
        isSuccess = true;
    }

    @Override
    public void onClick(View v) {
        if (canClick()) {
            switch (v.getId()) {
                case R.id.webview_error:
                    reload();
                    break;
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Loading the URL here and returning true keeps every followed link inside this WebView
         * instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 使用WebView加载显示url
            view.loadUrl(url);
            // 返回true
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is called on API 23 and later; the int overload below serves earlier
            // versions. Both hide the page and progress and show the error view, but only when the
            // main page fails; a failed sub-resource (image, script) leaves the page shown.
            if (!request.isForMainFrame()) {
                super.onReceivedError(view, request, error);
                return;
            }
            mWebView.setVisibility(View.GONE);
            mNothing.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setProgress(0);

            isSuccess = false;
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older overload is reported only for the main page, so it hides the page without
            // checking the frame and logs the code, description and URL.
            mWebView.setVisibility(View.GONE);
            mNothing.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setProgress(0);

            isSuccess = false;
            Logger.w(LOGTAG, "ui-helpweb onReceivedError errorCode=" + errorCode + " &description=" + description + "&failingUrl" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // SSL errors are handled like load errors; the base WebViewClient implementation then
            // cancels the load.
            mWebView.setVisibility(View.GONE);
            mNothing.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setProgress(0);

            isSuccess = false;
            Logger.w(LOGTAG, "ui-helpweb onReceivedSslError");
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at each page start and hidden again by onProgressChanged once progress reaches
            // 100.
            mProgressBar.setVisibility(View.VISIBLE);
            Logger.d(LOGTAG, "ui-helpweb onPageStarted=" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d(LOGTAG, "ui-helpweb onPageFinished");
            mNothing.setEnabled(true);
            isFinished = true;
            // On success the page replaces the error view; otherwise the error view stays, and a
            // toast appears only when NetUtils reports no network, so a failing server on a
            // working network shows no toast.
            if (isSuccess) {
                // mTitleName was captured by onReceivedTitle during this load; a caller-supplied
                // name is kept as it is.
                if (mName == null)
                    getTitleBar().setTitleTag(mTitleName);
                mNothing.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            } else {
                if (mName == null)
                    getTitleBar().setTitleTag(null);
                if (!NetUtils.isNetAlivable(getApplicationContext()))
                    showToastMsg(R.string.toast_no_network);
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            mProgressBar.setProgress(newProgress);
            // Progress runs from 0 to 100, and the bar is hidden once the page reports that it is
            // complete.
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
                Logger.d(LOGTAG, "ui-helpweb onProgressChanged newProgress=" + newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is kept only when no name was passed in, and it reaches the title bar
            // in onPageFinished, not here.
            if (mName == null)
                mTitleName = title;
            Logger.d(LOGTAG, "ui-helpweb onReceivedTitle title=" + title);
        }
    }

}
