/*
 * Wraps the legacy Camera in a process-wide singleton. openDriver opens the camera on a preview
 * surface in portrait orientation and picks a preview size. startPreview and stopPreview run the
 * preview together with a repeating autofocus loop, and requestPreviewFrame hands a single frame
 * to a handler. The framing square is computed in screen pixels and mapped, with axes swapped,
 * into preview pixels. Both rects are cached until the camera is reopened or closed, and
 * buildLuminanceSource crops each frame to the mapped one. Most methods are synchronized because
 * the scanning code calls them from the main and decode threads.
 */
package com.youth.weibang.library.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * The camera of the QR scanner: opens it on a preview surface, hands preview frames to a decode
 * handler, and knows the framing square that is scanned.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    /**
     * Bounds, in screen pixels, on the side of the framing square.
     */
    private static final int MIN_FRAME = 240;
    private static final int MAX_FRAME = 900;
    /**
     * Delay between the end of one autofocus and the next request.
     */
    private static final long AUTO_FOCUS_INTERVAL = 1500L;

    /**
     * Created lazily by get(); only the first caller's context is kept.
     */
    private static CameraManager sInstance;

    private final Context mContext;
    private Camera mCamera;
    private Rect mFramingRect;
    private Rect mFramingRectInPreview;
    private Point mScreenResolution;
    private Point mPreviewResolution;
    private boolean mPreviewing;
    private Handler mAutoFocusHandler;

    private CameraManager(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized CameraManager get(Context context) {
        if (sInstance == null) {
            sInstance = new CameraManager(context);
        }
        return sInstance;
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // If the camera is already open, it is reused and only the surface and settings are
        // applied again.
        if (mCamera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no camera");
            }
        }
        mCamera.setPreviewDisplay(holder);
        // Rotates only the displayed preview for a portrait screen; frame data stays landscape,
        // and decode() rotates it itself.
        mCamera.setDisplayOrientation(90);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Screen size in pixels at the moment the camera is opened.
        mScreenResolution = new Point(dm.widthPixels, dm.heightPixels);
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Picks the supported size whose pixel count is nearest the screen's, without
                // comparing aspect ratio. For example, on a 1080x1920 screen (2,073,600 px),
                // 1920x1080 matches exactly and beats 1280x720.
                if (best == null || Math.abs(size.width * size.height - mScreenResolution.x * mScreenResolution.y)
                        < Math.abs(best.width * best.height - mScreenResolution.x * mScreenResolution.y)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            mPreviewResolution = new Point(best.width, best.height);
        } else {
            // With no size list, the camera's current preview size is kept.
            Camera.Size size = parameters.getPreviewSize();
            mPreviewResolution = new Point(size.width, size.height);
        }
        try {
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            Timber.w(e, "openDriver >>> parameters refused");
            Camera.Size actual = mCamera.getParameters().getPreviewSize();
            mPreviewResolution = new Point(actual.width, actual.height);
        }
        // Both rects depend on the sizes just set, so they are recomputed on next use.
        mFramingRect = null;
        mFramingRectInPreview = null;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            // Stopping first also cancels any pending autofocus before the release.
            stopPreview();
            mCamera.release();
            mCamera = null;
            mFramingRect = null;
            mFramingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
            // Built on the calling thread's looper, so this must be called from a thread that has
            // one.
            mAutoFocusHandler = new Handler();
            // Starts the focus loop; each autofocus callback schedules the next request.
            requestAutoFocus();
        }
    }

    public synchronized void stopPreview() {
        if (mAutoFocusHandler != null) {
            // Nulling the handler makes a focus callback still in flight schedule nothing.
            mAutoFocusHandler.removeCallbacksAndMessages(null);
            mAutoFocusHandler = null;
        }
        if (mCamera != null && mPreviewing) {
            // Clears any pending frame request, so no frame is delivered after the stop.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    private void requestAutoFocus() {
        // The focus loop ends here once the preview stops or the camera closes.
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (mAutoFocusHandler != null) {
                        mAutoFocusHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestAutoFocus();
                            }
                        }, AUTO_FOCUS_INTERVAL);
                    }
                }
            });
        } catch (RuntimeException e) {
            // If autofocus throws, no callback is registered, so the loop ends.
            Timber.w(e, "requestAutoFocus >>> ");
        }
    }

    /** The next preview frame goes to handler as message what, with width and height as args. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Ignored when the camera is not previewing, so a request made then yields no frame.
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null && mPreviewResolution != null) {
                        // Width and height come from the preview size, not from the frame itself.
                        handler.obtainMessage(what, mPreviewResolution.x, mPreviewResolution.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /** The square, in screen pixels, that the viewfinder shows and that is scanned. */
    public synchronized Rect getFramingRect() {
        if (mFramingRect == null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // The side is 5/8 of the screen width, clamped to 240..900. For example, width 1080
            // gives 675, then left = (1080-675)/2 = 202 and, for height 1920, top = (1920-675)/3 =
            // 415.
            int size = Math.max(MIN_FRAME, Math.min(MAX_FRAME, dm.widthPixels * 5 / 8));
            int left = (dm.widthPixels - size) / 2;
            int top = (dm.heightPixels - size) / 3;
            mFramingRect = new Rect(left, top, left + size, top + size);
        }
        return mFramingRect;
    }

    /** The framing square in preview-frame coordinates (the preview is landscape). */
    public synchronized Rect getFramingRectInPreview() {
        if (mFramingRectInPreview == null) {
            Rect frame = getFramingRect();
            // Stays null until a camera has been opened, and is not cached in that case, so a
            // later call computes it.
            if (mPreviewResolution == null || mScreenResolution == null) {
                return null;
            }
            Rect rect = new Rect();
            // the preview is rotated 90 degrees to the screen
            rect.left = frame.top * mPreviewResolution.x / mScreenResolution.y;
            rect.right = frame.bottom * mPreviewResolution.x / mScreenResolution.y;
            // Screen x scales to preview y. For example, frame left 202 gives top = 202*1080/1080
            // = 202.
            rect.top = frame.left * mPreviewResolution.y / mScreenResolution.x;
            rect.bottom = frame.right * mPreviewResolution.y / mScreenResolution.x;
            mFramingRectInPreview = rect;
        }
        return mFramingRectInPreview;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // A rect reaching past the frame falls back to the whole frame, so the crop stays inside
        // the data.
        if (rect == null || rect.right > width || rect.bottom > height) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        // Crops to the framing square; the final false leaves the image unmirrored.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
