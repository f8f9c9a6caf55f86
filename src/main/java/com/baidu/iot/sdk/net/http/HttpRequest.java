/*
 * Runs one HTTP exchange on the calling thread and reports its outcome to an IoTRequestListener on
 * the main thread. doRequest opens the connection through createHttpURLConnection, which sets
 * timeouts and signed headers via setRequestHeader. It then writes the optional body for POST and
 * PUT and maps the response code to an HttpStatus. Subclasses supply processResponse, which
 * receives the body or error stream and may read mHttpConnect and fill mPageInfo, and getResult,
 * which builds the value passed to onSuccess. A non-success code becomes onFailed, and any thrown
 * exception becomes onError.
 */
package com.baidu.iot.sdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.baidu.iot.sdk.HttpStatus;
import com.baidu.iot.sdk.IoTException;
import com.baidu.iot.sdk.IoTRequestListener;
import com.baidu.iot.sdk.IoTSDKManager;
import com.baidu.iot.sdk.impl.AppConfig;
import com.baidu.iot.sdk.util.DeviceUtil;
import com.baidu.iot.sdk.util.IoUtils;
import com.baidu.iot.sdk.util.Logger2;
import com.baidu.iot.sdk.util.RandomUtils;
import com.baidu.iot.sdk.model.PageInfo;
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

public abstract class HttpRequest<T> extends Request<T> {

    private static final String TAG = "HttpRequest";
    private static final boolean DEBUG = AppConfig.DEBUG;

    private static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * Applied to both the connect and the read timeout in milliseconds, so 10 * 1000 gives 10,000
     * ms for each.
     */
    private static final int DEFAULT_TIME_OUT = 10 * 1000;

    /**
     * Chooses the branch in doRequest; methods other than GET, POST and PUT keep only the verb set
     * in createHttpURLConnection and send no body.
     */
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
    protected PageInfo mPageInfo;

    /**
     * Listener
     */
    private IoTRequestListener<T> mListener;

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

    /**
     * ak
     */
    private String mAppKey;

    /**
     * sk
     */
    private String mSecretKey;

    /**
     * The Handler is bound to the main looper, so this constructor can run on any thread and
     * listener callbacks still arrive on the main thread.
     */
    public HttpRequest(String url, RequestMethod requestMethod, IoTRequestListener<T> listener) {
        mUrl = url;
        mRequestMethod = requestMethod;
        mListener = listener;
        mHeaderParams = new HashMap<String, String>();
        mHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * set Ak&Sk
     */
    public void setAkSk(final String appKey, final String secretKey) {
        // Each value left null falls back to its AppConfig default on its own when headers are
        // built, so these must be set before doRequest to take effect.
        mAppKey = appKey;
        mSecretKey = secretKey;
    }
    
    /**
     * set request header
     */
    public void setHeader(String headKey, String headValue) {
        // Entries are applied after the X-IOT and Charset headers, so a key such as "Charset" or
        // "X-IOT-Token" replaces the value otherwise sent; a repeated key keeps only the last
        // value.
        mHeaderParams.put(headKey, headValue);
    }
    
    /**
     * set post body
     */
    public void setPostBody(byte[] postBody) {
        // Written only for POST and PUT; null sends an empty body.
        mPostBody = postBody;
    }

    @Override
    protected void doRequest() {
        DataOutputStream postStream = null;
        InputStream resultStream = null;

        try {
            // Any exception from here on, including one raised while fetching the access token for
            // the headers, lands in the catch blocks below and is reported through onError.
            mHttpConnect = createHttpURLConnection();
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

            // getResponseCode also sends the request when connect was not called, which is how
            // methods outside the three branches still go out.
            mHttpStatus = HttpStatus.getEnumByCode(mHttpConnect.getResponseCode());
            // A fresh page info is created before processResponse so the subclass can fill it for
            // this response.
            mPageInfo = new PageInfo();

            if (HttpStatus.isSuccessCode(mHttpStatus)) {
                // request success
                resultStream = mHttpConnect.getInputStream();
                // If processResponse or getResult throws, no onSuccess is posted; the catch
                // reports onError instead.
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
                // The error stream may be null when the server sent no error body, so
                // processResponse receives null in that case.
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
            // Closing quietly and disconnecting here releases the connection on success, failure
            // and exception alike.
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
            // Wraps the cause so the listener gets one exception type; nothing is posted when no
            // listener was given.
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
        // A new 16-character nonce per request feeds the signature and is also sent before a colon
        // in X-IOT-Signature, as "<nonce>:<signature>".
        String nonce = RandomUtils.randomString(16);
        String token = IoTSDKManager.getInstance().getAccessToken().getAccessToken();
        // Only the query part of the URL goes into the signature; getQuery returns null for a URL
        // without one.
        String query = httpConnect.getURL().getQuery();
        // Keys from setAkSk win; otherwise the AppConfig key and the secret joined from its two
        // parts are used.
        String appKey = mAppKey != null ? mAppKey : AppConfig.APP_KEY;
        String secretKey = mSecretKey != null ? mSecretKey
                : AppConfig.SECRET_KEY_HEAD + AppConfig.SECRET_KEY_TAIL;
        httpConnect.setRequestProperty("X-IOT-Signature", nonce + ":" + 
                DeviceUtil.sign(
                        token, 
                        appKey,
                        secretKey, 
                        nonce, query));
        // Uses the same fallback as appKey, so the header names the key that signed the request.
        httpConnect.setRequestProperty("X-IOT-APP", (mAppKey != null) ? mAppKey : 
            AppConfig.APP_KEY); // input AppKey
        httpConnect.setRequestProperty("X-IOT-Token", token);
        httpConnect.setRequestProperty("Charset", DEFAULT_CHARSET);
        
        //签名之后，设置http的header
        if (mHeaderParams != null && mHeaderParams.size() > 0) {
            for (Map.Entry<String,String> entry : mHeaderParams.entrySet()) {
                httpConnect.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Called with the body stream on a success code or the error stream otherwise, possibly null;
     * doRequest closes the success stream itself.
     */
    protected abstract void processResponse(InputStream inputStream) throws Exception;

    /**
     * Called only after processResponse on a success code; its value goes unchanged to onSuccess.
     */
    protected abstract T getResult() throws Exception;

}
