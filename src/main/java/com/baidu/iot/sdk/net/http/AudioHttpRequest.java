/*
 * Base for HTTP requests whose doRequest is run by RequestQueue workers. It opens a connection
 * with ten-second timeouts, the session cookie and any headers set earlier, sends the body for
 * POST and PUT, then maps the status code. On success the subclass reads the stream through
 * processResponse and builds the result through getResult; on failure the error stream still goes
 * to processResponse. Listener callbacks are posted to the main thread, and any exception is
 * routed through error, which reports it as an IoTException. Streams and the connection are closed
 * in the finally block.
 */
package com.baidu.iot.sdk.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.iot.sdk.AudioRequestListener;
import com.baidu.iot.sdk.HttpStatus;
import com.baidu.iot.sdk.IoTException;
import com.baidu.iot.sdk.impl.AppConfig;
import com.baidu.iot.sdk.util.CookieUtils;
import com.baidu.iot.sdk.util.IoUtils;
import com.baidu.iot.sdk.util.Logger2;
import com.baidu.iot.sdk.model.AudioPageInfo;
import com.baidu.iot.sdk.net.Request;
import com.baidu.iot.sdk.net.RequestMethod;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * http请求基类
 *
 */
public abstract class AudioHttpRequest<T> extends Request<T> {

    private static final String TAG = AudioHttpRequest.class.getSimpleName();
    private static final boolean DEBUG = AppConfig.DEBUG;

    private static final int DEFAULT_TIME_OUT = 10 * 1000;// 毫秒
    private static final String DEFAULT_CHARSET = "UTF-8";

    private Map<String, String> mHeaderParams;
    private byte[] mPostBody;

    private RequestMethod mRequestMethod;
    private AudioRequestListener<T> mListener;

    protected Context mContext;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, not on the
     * worker that ran the request.
     */
    protected Handler mHandler;
    /**
     * Shared with subclasses, which read the content type and encoding from it inside
     * processResponse.
     */
    protected HttpURLConnection mHttpConnect;
    protected String mUrl;

    /**httpstatus*/
    protected HttpStatus mHttpStatus;
    /**分页类*/
    protected AudioPageInfo mPageInfo;

    /**
     *
     * @param context
     * @param url url地址
     * @param method 方法
     * @param listener 回调
     */
    public AudioHttpRequest(Context context, String url, RequestMethod method, AudioRequestListener<T> listener) {

        // The application context is kept rather than the caller's, and the context passed in must
        // be non-null.
        mContext = context.getApplicationContext();
        mUrl = url;
        mRequestMethod = method;
        mListener = listener;
        mHeaderParams = new HashMap<String, String>();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     *
     * 功能描述 : 请求头
     *
     * @param key 请求头key
     * @param value 请求头值
     */
    public void setHeader(String key, String value) {

        // A later call with the same key replaces the earlier value; headers are applied when the
        // connection is created, so they must be set before the request runs.
        mHeaderParams.put(key, value);
    }

    /**
     *
     * 功能描述 : post请求体
     *
     */
    public void setPostBody(byte[] data) {

        mPostBody = data;
    }

    @Override
    protected void doRequest() {

        DataOutputStream out = null;
        InputStream in = null;

        try {
            mHttpConnect = createHttpURLConnection();
            // GET connects explicitly; for POST and PUT, opening the output stream connects and
            // sends the body, which may be empty. Other methods connect implicitly when the
            // response code is read.
            if (RequestMethod.GET == mRequestMethod) {
                mHttpConnect.setRequestMethod(mRequestMethod.name());
                mHttpConnect.connect();
            } else if (RequestMethod.POST == mRequestMethod || RequestMethod.PUT == mRequestMethod) {
                mHttpConnect.setRequestMethod(mRequestMethod.name());
                mHttpConnect.setDoOutput(true);
                out = new DataOutputStream(mHttpConnect.getOutputStream());
                if (mPostBody != null) {
                    out.write(mPostBody);
                }
                out.flush();
            }

            mHttpStatus = HttpStatus.getEnumByCode(mHttpConnect.getResponseCode());
            // Page info is recreated on each run before processResponse fills it, so a rerun
            // request does not keep the previous paging.
            mPageInfo = new AudioPageInfo();
            if (HttpStatus.isSuccessCode(mHttpStatus)) {
                in = mHttpConnect.getInputStream();
                processResponse(in);
                // The result is built on the worker thread; only its delivery to the listener
                // happens on the main thread.
                final T t = getResult();
                if (mListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(mHttpStatus, t, mPageInfo);
                        }
                    });
                }
            } else {
                // 失败回调
                processResponse(mHttpConnect.getErrorStream());
                if (mListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFailed(mHttpStatus);
                        }
                    });
                }
            }

            if (DEBUG) {
                Logger2.i(TAG, "HttpCode is " + mHttpStatus.toString());
            }

        } catch (ProtocolException e) {
            error(e);
        } catch (IOException e) {
            error(e);
        } catch (Exception e) {
            error(e);
        } finally {
            IoUtils.close(out);
            IoUtils.close(in);
            // mHttpConnect is null here only if creating the connection failed.
            if (mHttpConnect != null) {
                mHttpConnect.disconnect();
            }
        }
    }

    /**
     * 创建HttpURLConnection
     */
    private HttpURLConnection createHttpURLConnection() throws IOException {

        URL url = new URL(mUrl);
        HttpURLConnection connect = (HttpURLConnection) url.openConnection();
        // The method is set here and again in doRequest for GET, POST and PUT; for any other
        // method this is the only place it is set.
        connect.setRequestMethod(mRequestMethod.name());
        // Timeout for a connection / read request
        connect.setConnectTimeout(DEFAULT_TIME_OUT);
        connect.setReadTimeout(DEFAULT_TIME_OUT);
        connect.setDoInput(true);
        setRequestHeader(connect);

        return connect;
    }

    /**
     * 功能描述 : 处理server返回的数据
     *
     * @param in
     */
    protected abstract void processResponse(InputStream in) throws Exception;

    /**
     * 功能描述 : 获取返回的对象
     *
     */
    protected abstract T getResult() throws Exception;

    @Override
    protected void error(Throwable t) {

        if (mListener != null) {
            // The original throwable becomes the cause of the IoTException passed to onError;
            // without a listener the error is dropped.
            final IoTException exception = new IoTException("HttpRequest error !", t);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(exception);
                }
            });
        }
    }

    private void setRequestHeader(HttpURLConnection connect) {
        // The cookie is set first, so a "Cookie" entry added through setHeader replaces it.
        connect.setRequestProperty("Cookie", CookieUtils.getCookie(mContext));
        if (mHeaderParams != null && mHeaderParams.size() > 0) {
            for (Map.Entry<String, String> entry : mHeaderParams.entrySet()) {
                connect.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}
