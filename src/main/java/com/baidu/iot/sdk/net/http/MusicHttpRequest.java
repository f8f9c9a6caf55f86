/*
 * Performs one HTTP exchange on the calling thread and delivers the outcome to a
 * MusicRequestListener on the main thread. doRequest builds the connection in
 * createHttpURLConnection, whose setRequestHeader attaches the cookie and X-IOT headers signed
 * with the AppConfig keys. It then writes the optional body for POST and PUT and maps the response
 * code to an HttpStatus. Subclasses implement processResponse, which gets the body or error stream
 * and may fill mPageInfo, and getResult, whose value goes to onSuccess. A non-success code yields
 * onFailed, and any thrown exception yields onError.
 */
package com.baidu.iot.sdk.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.iot.sdk.HttpStatus;
import com.baidu.iot.sdk.IoTException;
import com.baidu.iot.sdk.IoTSDKManager;
import com.baidu.iot.sdk.MusicRequestListener;
import com.baidu.iot.sdk.impl.AppConfig;
import com.baidu.iot.sdk.util.CookieUtils;
import com.baidu.iot.sdk.util.DeviceUtil;
import com.baidu.iot.sdk.util.IoUtils;
import com.baidu.iot.sdk.util.Logger2;
import com.baidu.iot.sdk.util.RandomUtils;
import com.baidu.iot.sdk.model.MusicPageInfo;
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
 * http请求的基类
 *
 */
public abstract class MusicHttpRequest<T> extends Request<T> {
    private static final String TAG = "MusicHttpRequest";
    private static final boolean DEBUG = AppConfig.DEBUG;

    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final int DEFAULT_TIME_OUT = 10 * 1000;
    /**
     * Application context, used to read the cookie for each request.
     */
    protected Context mContext;

    private RequestMethod mRequestMethod;

    /**
     * request url
     */
    protected String mUrl;

    /**
     * http Connection
     */
    protected HttpURLConnection mHttpConnect;

    /**
     * http response Status
     */
    protected HttpStatus mHttpStatus;

    /**
     * page info
     */
    protected MusicPageInfo mPageInfo;

    /**
     * Listener
     */
    private MusicRequestListener<T> mListener;

    /**
     * UI Handler
     */
    protected Handler mHandler;

    /**
     * header param
     */
    private Map<String, String> mHeaderParams;

    /**
     * post body
     */
    private byte[] mPostBody;

    public MusicHttpRequest(Context context, String url, RequestMethod requestMethod, MusicRequestListener<T> listener) {
        // Storing the application context keeps no reference to the caller's own context; context
        // must not be null.
        mContext = context.getApplicationContext();
        mUrl = url;
        mRequestMethod = requestMethod;
        mListener = listener;
        mHeaderParams = new HashMap<String, String>();
        // Bound to the main looper, so callbacks land on the main thread whichever thread built or
        // runs the request.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * set request header
     */
    public void setHeader(String headKey, String headValue) {
        // Custom headers are applied last, so one named Cookie, Content-Type or X-IOT-Token
        // replaces the value otherwise sent; repeating a key keeps the last value.
        mHeaderParams.put(headKey, headValue);
    }

    /**
     * set post body
     */
    public void setPostBody(byte[] postBody) {
        // Sent only for POST and PUT; null produces an empty body.
        mPostBody = postBody;
    }

    @Override
    protected void doRequest() {
        DataOutputStream postStream = null;
        InputStream resultStream = null;

        try {
            // Exceptions while building the connection, including reading the cookie or access
            // token, are caught below and reported with onError.
            mHttpConnect = createHttpURLConnection();
            // GET connects explicitly; a method outside GET, POST and PUT keeps the verb from
            // createHttpURLConnection and is sent by getResponseCode.
            if (RequestMethod.GET == mRequestMethod) {
                mHttpConnect.setRequestMethod(mRequestMethod.name());
                mHttpConnect.connect();
            } else if (RequestMethod.POST == mRequestMethod || RequestMethod.PUT == mRequestMethod) {
                mHttpConnect.setRequestMethod(mRequestMethod.name());
                mHttpConnect.setDoOutput(true);
                postStream = new DataOutputStream(mHttpConnect.getOutputStream());
                if (mPostBody != null) {
                    postStream.write(mPostBody);
                }
                postStream.flush();
            }

            mHttpStatus = HttpStatus.getEnumByCode(mHttpConnect.getResponseCode());
            // Created before processResponse so the subclass fills this response's page info.
            mPageInfo = new MusicPageInfo();

            if (HttpStatus.isSuccessCode(mHttpStatus)) {
                // request success
                resultStream = mHttpConnect.getInputStream();
                // A throw from processResponse or getResult skips onSuccess and ends in onError.
                processResponse(resultStream);

                final T t = getResult();
                if (mListener != null) {
                    // t is captured now, but mHttpStatus and mPageInfo are read as fields when the
                    // runnable runs on the main thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mListener.onSuccess(mHttpStatus, t, mPageInfo);
                        }
                    });
                }

            } else {
                // request failed
                // need processResponse to Sdk Status
                InputStream errorStream = mHttpConnect.getErrorStream();
                // The error stream can be null when no error body came back, so subclasses may
                // receive null here.
                processResponse(errorStream);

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
                Logger2.debug(TAG, "HttpCode is " + mHttpStatus.toString());
            }
        } catch (final ProtocolException e) {
            error(e);
        } catch (final IOException e) {
            error(e);
        } catch (Exception e) {
            error(e);
        } finally {
            // Runs on every path, releasing the streams and the connection even after an
            // exception.
            IoUtils.closeQuietly(postStream);
            IoUtils.closeQuietly(resultStream);
            if (mHttpConnect != null) {
                mHttpConnect.disconnect();
            }
        }
    }

    private HttpURLConnection createHttpURLConnection() throws IOException {
        URL url = new URL(mUrl);
        HttpURLConnection httpConnect = (HttpURLConnection) url.openConnection();
        httpConnect.setRequestMethod(mRequestMethod.name());
        // Both timeouts are 10,000 ms.
        httpConnect.setConnectTimeout(DEFAULT_TIME_OUT);
        httpConnect.setReadTimeout(DEFAULT_TIME_OUT);
        httpConnect.setDoInput(true);

        setRequestHeader(httpConnect);
        return httpConnect;
    }

    /**
     * Reports a request error to the listener on the main thread.
     */
    @Override
    protected void error(Throwable t) {
        if (mListener != null) {
            // The cause is wrapped in IoTException; without a listener the error is not reported
            // anywhere.
            final IoTException ex = new IoTException("HttpRequest error !", t);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mListener.onError(ex);
                }
            });
        }
    }

    private void setRequestHeader(HttpURLConnection httpConnect) {
        // The cookie is read through CookieUtils for the application context and set before the
        // signature headers.
        httpConnect.setRequestProperty("Cookie", CookieUtils.getCookie(mContext));
        // A 16-character nonce is made per request and sent before a colon in X-IOT-Signature, as
        // "<nonce>:<signature>".
        String nonce = RandomUtils.randomString(16);
        String token = IoTSDKManager.getInstance().getAccessToken().getAccessToken();
        // Only the URL query is signed; it is null when the URL has none.
        String query = httpConnect.getURL().getQuery();
        // Always signs with the AppConfig key and the secret joined from its two parts, with no
        // per-request override.
        String appKey = AppConfig.APP_KEY;
        String secretKey = AppConfig.SECRET_KEY_HEAD + AppConfig.SECRET_KEY_TAIL;
        httpConnect.setRequestProperty("X-IOT-Signature", nonce + ":" +
                DeviceUtil.sign(
                        token,
                        appKey,
                        secretKey,
                        nonce, query));
        httpConnect.setRequestProperty("X-IOT-APP", AppConfig.APP_KEY); // input AppKey
        httpConnect.setRequestProperty("X-IOT-Token", token);
        httpConnect.setRequestProperty("Charset", DEFAULT_CHARSET);

        //签名之后，设置http的header
        if (mHeaderParams != null && mHeaderParams.size() > 0) {
            for (Map.Entry<String, String> entry : mHeaderParams.entrySet()) {
                httpConnect.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Receives the body on success or the error stream on failure, possibly null; mHttpConnect
     * stays readable for response headers.
     */
    protected abstract void processResponse(InputStream inputStream) throws Exception;

    /**
     * Called only on a success code after processResponse; the result goes to onSuccess unchanged.
     */
    protected abstract T getResult() throws Exception;
}
