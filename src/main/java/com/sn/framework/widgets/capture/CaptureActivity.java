/*
 * Abstract scanner activity. It sets up CameraManager, waits for the preview surface, and starts a
 * decode HandlerThread on every resume. Each frame goes from CameraManager.requestPreviewFrame to
 * the decode thread, where zxing tries it as delivered and then rotated by 90 degrees. A miss asks
 * for the next frame on the main thread; a hit stops the loop and passes the text to handleText on
 * the main thread. Subclasses resume scanning with restartPreviewAfterDelay, and onPause closes
 * the camera and quits the thread.
 */
package com.sn.framework.widgets.capture;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sn.framework.R;
import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.utils.Logger;
import com.sn.framework.widgets.capture.camera.CameraManager;

import java.io.IOException;

/**
 * 二维码/条码扫描页：预览显示在布局中 id 为 preview_view 的 SurfaceView 上，逐帧在后台线程用 zxing
 * 识别，识别出来后停止取帧并交给 handleText。要继续扫描时调用 restartPreviewAfterDelay。
 */
public abstract class CaptureActivity extends BaseRxTitleBarActivity implements SurfaceHolder.Callback {

    private static final int MSG_DECODE = 1;
    /**
     * Delay in milliseconds before frames are requested again.
     */
    private static final long RESTART_PREVIEW_DELAY = 1500;

    private SurfaceHolder mSurfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume opens the camera only when it is
     * true; otherwise surfaceCreated opens it.
     */
    private boolean mHasSurface;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader shared by every decode attempt. It is used only on the decode thread and is reset
     * after each attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    /**
     * Asks the camera for one frame. It does nothing once onPause has cleared the decode handler.
     */
    private final Runnable mRequestFrame = new Runnable() {
        @Override
        public void run() {
            if (mDecodeHandler != null && CameraManager.get() != null) {
                CameraManager.get().requestPreviewFrame(mDecodeHandler, MSG_DECODE);
            }
        }
    };

    /**
     * 识别结果；手动输入时 format 为 null
     */
    protected abstract void handleText(BarcodeFormat format, String text);

    @Override
    protected void initViewsWithoutTitleBar() {
        // init must run before the CameraManager.get() calls below and in the callbacks.
        CameraManager.init(getApplicationContext());
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void removeListener() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is made on each resume, because onPause quits and drops the previous one.
        mDecodeThread = new HandlerThread("capture-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    // arg1 and arg2 carry the preview width and height, as filled in by
                    // CameraManager.requestPreviewFrame.
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        if (mHasSurface) {
            initCamera(mSurfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        // Pending frame requests are removed first, so a delayed restart cannot ask a closed
        // camera for frames.
        mMainHandler.removeCallbacks(mRequestFrame);
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
        if (mDecodeThread != null) {
            // quit discards decode messages not yet handled. A decode already running may still
            // post mRequestFrame, which then does nothing because mDecodeHandler is null.
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
            CameraManager.get().startPreview();
            // Requests the first frame, which starts the decode loop.
            mRequestFrame.run();
        } catch (IOException | RuntimeException e) {
            // Open failures are only logged, which leaves the page with no preview.
            Logger.w(getLOGTAG(), "open camera fail:" + e.getMessage());
        }
    }

    /** 在解码线程运行 */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Reads the first width x height bytes of the YUV frame as a luminance plane, with no
            // cropping.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // reset runs on success and on failure, so the next attempt starts from a clean
            // reader.
            mReader.reset();
        }
        if (result == null) {
            try {
                // Second attempt on the frame rotated clockwise, with width and height swapped.
                // This catches codes that are turned relative to the frame's own orientation.
                PlanarYUVLuminanceSource rotated = new PlanarYUVLuminanceSource(rotateLuminance(data, width, height), height, width, 0, 0, height, width, false);
                result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(rotated)));
            } catch (ReaderException e) {
                // No code in the rotated frame either.
            } finally {
                mReader.reset();
            }
        }
        if (result == null) {
            // No code found: request the next frame from the main thread, which keeps the loop
            // going.
            mMainHandler.post(mRequestFrame);
        } else {
            final Result found = result;
            // A result ends the loop; no further frame is requested until restartPreviewAfterDelay
            // is called.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleText(found.getBarcodeFormat(), found.getText());
                }
            });
        }
    }

    /** 将亮度平面顺时针旋转 90 度 */
    private static byte[] rotateLuminance(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height-1-y, in an output that is height
                // pixels wide. In a 4x2 frame, (0,0) goes to index 1 and (3,1) goes to index 6.
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return rotated;
    }

    /** 稍后继续取帧识别 */
    protected void restartPreviewAfterDelay() {
        // Removing first means repeated calls leave only one restart pending.
        mMainHandler.removeCallbacks(mRequestFrame);
        mMainHandler.postDelayed(mRequestFrame, RESTART_PREVIEW_DELAY);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        mHasSurface = false;
    }
}
