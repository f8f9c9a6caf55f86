/*
 * Hosts a WebView that shows an HTML remote-control page and links that page to the hosting
 * activity. The content to show is picked with showUri or showData before the view exists, and it
 * is loaded in onViewCreated. After each page load, injected scripts hide parts of the page, fetch
 * its title and rewire one link to open a native number panel. Page scripts call the IrCallback
 * methods exposed as irObject, and each one posts to the main thread and forwards to the
 * OnIrObjectListener that the activity must implement. The number panel sends digits to the same
 * listener, and goBack closes that panel before it steps back through the WebView history.
 */
package com.sn.nhui.fragment.phone;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sn.framework.utils.AnimUtils;
import com.sn.nhui.R;

import org.json.JSONObject;

public class IrWebFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static String KEY_APP_KEY = "appkey";
    private static String KEY_DEVICE_ID = "deviceId";
    private String mAppkey;
    private String mDeviceId;
    private String mTitle;
    private int mId;
    private WebView mWebView;
    /**
     * The two content fields are mutually exclusive, because showUri and showData each clear the
     * other. onViewCreated reads them once, so they take effect only if set before the view is
     * created.
     */
    private Uri mShowUri = null;
    private String mShowData = null;
    private View backView = null;
    private boolean isShowTitle = true;
    private boolean isShowBack = true;
    private boolean isShowRight = true;
    /**
     * When true, every page load rewrites the first element with class "thispage" so that it calls
     * addRemote with mName.
     */
    private boolean skipName = false;
    public void setShowDetail(boolean isShowTitle, boolean isShowBack, boolean isShowRight) {
        this.isShowTitle = isShowTitle;
        this.isShowBack = isShowBack;
        this.isShowRight = isShowRight;
    }

    private OnIrObjectListener mListener;
    /**
     * Main-thread handler created in onCreate. Bridge callbacks and the number pad post through
     * it, so listener calls and WebView access happen on the UI thread.
     */
    private Handler mMainHandler;

    public IrWebFragment() {
        // Required empty public constructor
    }

    private String mName;
    /**
     * A null name turns the rewrite off but keeps the earlier mName. A non-null name turns it on.
     * The flag is read in each onPageFinished, so the change applies from the next page load.
     */
    public void setSkipName(String name) {
        if (name != null) {
            mName = name;
            skipName = true;
        } else {
            skipName = false;
        }
    }

    /**
     * Stores both values as fragment arguments, so they survive recreation and are read back in
     * onCreate.
     */
    public static IrWebFragment newInstance(String appkey, String deviceId) {
        IrWebFragment fragment = new IrWebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_APP_KEY, appkey);
        args.putString(KEY_DEVICE_ID, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the URL the WebView is currently showing, so it needs onViewCreated to have run.
     */
    public String getUri() {
        return mWebView.getUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainHandler = new Handler(Looper.getMainLooper());
        if (getArguments() != null) {
            mAppkey = getArguments().getString(KEY_APP_KEY);
            mDeviceId = getArguments().getString(KEY_DEVICE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_ir_web, container, false);
    }

    /**
     * Only onViewCreated loads content, so a call after that point changes nothing on screen.
     */
    public void showUri(Uri uri) {
        mShowUri = uri;
        mShowData = null;
    }

    public void showData(String data) {
        mShowData = data;
        mShowUri = null;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mWebView = view.findViewById(R.id.web_view);
        mSlidingDrawer = view.findViewById(R.id.bottomPanel);
        mSlidingDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallow clicks so they don't reach the views underneath the panel
            }
        });

        // Backdrop shown while the number panel is open; tapping it or the close button hides the
        // panel again.
        backView = view.findViewById(R.id.view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSlidingDrawer();
            }
        });

        view.findViewById(R.id.rc_close_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSlidingDrawer();
            }
        });

        initNumButton(view);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed for the page itself and for the javascript: URLs injected by
        // onPageFinished and irModify.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes IrCallback to page scripts as window.irObject; the page can call only its
        // @JavascriptInterface methods.
        mWebView.addJavascriptInterface( new IrCallback(), "irObject");
        //  支持JS弹窗
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebView", "onPageFinished ");
                // Hides the first element with class smarttopnav and the first two with class
                // boxoff. Each script indexes the class list directly, so if an element is missing
                // the script fails inside the page and Java gets no signal.
                mWebView.loadUrl("javascript:document.getElementsByClassName(\"smarttopnav\")[0].setAttribute(\"style\",\"display:none\");");
                mWebView.loadUrl("javascript:document.getElementsByClassName(\"boxoff\")[0].setAttribute(\"style\",\"display:none\");");
                mWebView.loadUrl("javascript:document.getElementsByClassName(\"boxoff\")[1].setAttribute(\"style\",\"display:none\");");
                // Sends the inner HTML of the page's first "title" element back through
                // irObject.showTitle, which reaches the listener as onGetTitle.
                mWebView.loadUrl( "javascript:window.irObject.showTitle(document.getElementsByClassName(\"title\")[0].innerHTML)");
                // One second later, points the first "right" link inside the second "tr" element
                // at irObject.showNumKeyboard. Tapping that link then opens the native number
                // panel instead of following the link.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:document.getElementsByClassName(\"tr\")[1].getElementsByClassName(\"right\")[0].setAttribute(\"href\",\"javascript:irObject.showNumKeyboard()\")");
                    }
                }, 1000);
                if (IrWebFragment.this.skipName) {
                    // The name is quoted twice: once inside the href script, once for the outer script
                    String href = "javascript:addRemote(" + JSONObject.quote(mName) + ")";
                    mWebView.loadUrl( "javascript:document.getElementsByClassName(\"thispage\")[0].setAttribute(\"href\"," + JSONObject.quote(href) + ");" );
                }
                super.onPageFinished(view, url);
            }
        });
        // At most one of the two fields is set; if neither is, nothing is loaded.
        if (mShowData != null) {
            mWebView.loadData(mShowData, "text/html; charset=UTF-8", null);
        } else if (mShowUri != null) {
            mWebView.loadUrl(mShowUri.toString());
        }
    }
    /**
     * Bottom number panel. Its visibility is the open state checked by isSlidingDrawerOpen,
     * isFirstPage and goBack.
     */
    View mSlidingDrawer;
    /**
     * Shows the backdrop at once and animates the panel in. getActivity() is used here, so call
     * this only while the fragment is attached.
     */
    private void openSlidingDrawer() {
        backView.setVisibility(View.VISIBLE);
        AnimUtils.showView(getActivity().getApplicationContext(), mSlidingDrawer, R.anim.bottom_dialog_in);
    }

    private void closeSlidingDrawer() {
        backView.setVisibility(View.GONE);
        AnimUtils.hideView(getActivity().getApplicationContext(), mSlidingDrawer, R.anim.bottom_dialog_out);
    }

    /**
     * Open means the panel view is VISIBLE; there is no separate flag.
     */
    private boolean isSlidingDrawerOpen() {
        return mSlidingDrawer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context throws when the
        // fragment attaches.
        if (context instanceof OnIrObjectListener) {
            mListener = (OnIrObjectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * True only when the WebView has no back history and the panel is closed, so a host can let a
     * back press leave the screen in that case alone.
     */
    public boolean isFirstPage() {
        return  !mWebView.canGoBack() && !isSlidingDrawerOpen();
    }

    /**
     * Closing the panel comes before navigating back, which matches the two conditions isFirstPage
     * checks.
     */
    public void goBack() {
        if (isSlidingDrawerOpen()) {
            closeSlidingDrawer();
        } else {
            mWebView.goBack();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks posted earlier but run after detach skip the listener; every
        // forwarding Runnable checks for null.
        mListener = null;
    }

    private void initNumButton(View view) {
        view.findViewById(R.id.rc_num).setOnClickListener(numClick);
        view.findViewById(R.id.rc_num0).setOnClickListener(numClick);
        view.findViewById(R.id.rc_num1).setOnClickListener(numClick);
        view.findViewById(R.id.rc_num2).setOnClickListener(numClick);
        view.findViewById(R.id.rc_num3).setOnClickListener(numClick);
        view.findViewById(R.id.rc_num4).setOnClickListener(numClick);
        view.findViewById(R.id.rc_num5).setOnClickListener(numClick);
        view.findViewById(R.id.rc_num6).setOnClickListener(numClick);
        view.findViewById(R.id.rc_num7).setOnClickListener(numClick);
        view.findViewById(R.id.rc_num8).setOnClickListener(numClick);
        view.findViewById(R.id.rc_num9).setOnClickListener(numClick);
    }

    /**
     * Maps the pressed key to a number: rc_num0 to rc_num9 give their digit, rc_num gives -1, and
     * any other id falls through to 0. For example, pressing rc_num7 posts onSendNum(7).
     */
    private View.OnClickListener numClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int num = 0;
            int i = v.getId();
            if (i == R.id.rc_num) {
                num = -1;
            } else if (i == R.id.rc_num1) {
                num = 1;
            } else if (i == R.id.rc_num2) {
                num = 2;
            } else if (i == R.id.rc_num3) {
                num =  3;
            } else if (i == R.id.rc_num4) {
                num =  4;
            } else if (i == R.id.rc_num5) {
                num =  5;
            } else if (i == R.id.rc_num6) {
                num = 6;
            } else if (i == R.id.rc_num7) {
                num = 7;
            } else if (i == R.id.rc_num8) {
                num = 8;
            } else if (i == R.id.rc_num9) {
                num = 9;
            } else if (i == R.id.rc_num0) {
                num = 0;
            }
            // num is reassigned above, so the anonymous Runnable needs this final copy. Posting
            // defers delivery until after the click handler returns.
            final int finalNum = num;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onSendNum(finalNum);
                    }
                }
            });
        }
    };

    /**
     * Callbacks to the host activity. The bridge and the number pad deliver them through
     * mMainHandler.
     */
    public interface OnIrObjectListener {
        void onSendIrCmd(int deviceId, int remoteType, int builtin, int productId, String data, int type, int ircmd, int remote_id);
        void onStartStudy();
        void onIrAdded(int port_id, String remote_name, int remote_type, int product_id, int device_code, String data);
        void onIrRemoved(int port_id);
        void onSendNum(int num);
        void onIrModify(String data, int id, String title);
        void onGetTitle(String title);
    }

    /**
     * Methods that page scripts call through irObject. WebView invokes them on a background
     * thread, so each one posts its work to mMainHandler instead of touching the listener or views
     * directly.
     */
    public class IrCallback {
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void sendIrCmd(final int deviceId, final int remoteType, final int builtin, final int productId, final String data, final int type, final int ircmd, final int remote_id) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onSendIrCmd(deviceId, remoteType, builtin, productId,data, type, ircmd, remote_id);
                    }
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void irAdded(final int port_id, final String remote_name, final int remote_type, final int product_id, final int device_code, final String data) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onIrAdded(port_id, remote_name, remote_type, product_id, device_code, data);
                    }
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void irRemoved(final int port) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onIrRemoved(port);
                    }
                }
            });
        }
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void irModify(final int id, final String title) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mId = id;
                    mTitle = title;
                    mWebView.loadUrl( "javascript:window.irObject.showSource($(\"#titlenum\").attr(\"remote_code\"));");
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void showSource(final String remoteCode) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("remoteCode", remoteCode);
                    if (mListener != null) {
                        mListener.onIrModify(remoteCode, mId, mTitle);
                    }
                }
            });
        }
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void showData(final String jsonData) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("======", jsonData);
                }
            });
        }
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void showTitle(final String remoteTitle) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("title", remoteTitle);
                    if (mListener != null) {
                        mListener.onGetTitle(remoteTitle);
                    }
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void startStudy() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onStartStudy();
                    }
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void showNumKeyboard() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    openSlidingDrawer();
                }
            });
        }
    }
}
